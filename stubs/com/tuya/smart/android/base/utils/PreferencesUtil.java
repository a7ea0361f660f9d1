// Stand-in for the Tuya SDK's preferences helper: values in SharedPreferences of the context
// TuyaSdk.init got.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashSet;
import java.util.Set;

public class PreferencesUtil {
    private static SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_preferences", Context.MODE_PRIVATE);
    }

    /** A copy the caller may change; empty when nothing is stored. */
    public static HashSet<String> getStringSet(String key) {
        return new HashSet<>(preferences().getStringSet(key, new HashSet<String>()));
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0);
    }

    public static void set(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void set(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }
}
