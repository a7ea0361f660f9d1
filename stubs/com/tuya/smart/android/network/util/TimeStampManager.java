// Stand-in for the Tuya SDK's network layer: the server time the app last synced.
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();
    private volatile long timeStamp;

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public void updateTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** Read-back: the server time last given (seconds), 0 before any. */
    public long getTimeStamp() {
        return timeStamp;
    }
}
