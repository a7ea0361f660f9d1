// Stand-in for the Tuya SDK's callback ITuyaHomeResultCallback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHomeResultCallback {

    void onSuccess(HomeBean home);

    void onError(String errorCode, String errorMsg);
}
