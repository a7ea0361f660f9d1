// Stand-in for the Tuya SDK's callback IIGetHomeWetherSketchCallBack.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.WeatherBean;

public interface IIGetHomeWetherSketchCallBack {

    void onSuccess(WeatherBean weather);

    void onFailure(String errorCode, String errorMsg);
}
