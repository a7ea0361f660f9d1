// Stand-in for the Tuya BLE library's string helpers.
package com.tuya.sdk.blelib.utils;

public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
