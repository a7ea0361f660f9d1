package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Tracks an SDK event by logging its id and params.
 */
public class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();

    public static void track(String eventId, Map<String, Object> params) {
        // params is concatenated with toString, so a null map logs as "null".
        L.d(TAG, eventId + " " + params);
    }
}
