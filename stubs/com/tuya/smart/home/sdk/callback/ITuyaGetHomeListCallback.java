// Stand-in for the Tuya SDK's callback ITuyaGetHomeListCallback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface ITuyaGetHomeListCallback {

    void onSuccess(List<HomeBean> homes);

    void onError(String errorCode, String errorMsg);
}
