package com.evdavex.core.log;

import android.util.Log;

/**
 * The library's log, written through android.util.Log.
 */
public class Logger {

    /**
     * Every message goes out at debug level under this one tag.
     */
    private static final String TAG = "evdavex";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
