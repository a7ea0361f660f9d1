/*
 * Asks the server for its timestamp on each syncTimeStamp() call and hands the answer to the
 * shared TimeStampManager instance; a failed request is ignored, so nothing is updated.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;

public class TimeStampSync {
    public static void syncTimeStamp() {
        TimeStampBusiness business = new TimeStampBusiness();
        business.getTimeStamp(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long timeStamp, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long timeStamp, String apiName) {
                // The received value is passed on as given, with no check on the result.
                TimeStampManager.instance().updateTimeStamp(timeStamp);
            }
        });
    }
}
