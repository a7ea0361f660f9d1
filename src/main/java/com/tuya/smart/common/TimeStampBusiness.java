package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;

/**
 * The cloud's clock: the server time in seconds.
 */
public class TimeStampBusiness extends Business {
    public void getTimeStamp(ResultListener<Long> listener) {
        // No parameters are sent, and the reply parses as a single Long.
        request("time.get", null, Long.class, listener);
    }
}
