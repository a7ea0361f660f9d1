// Stand-in for the Tuya SDK's callback IGetHomeWetherCallBack.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.DashBoardBean;

import java.util.ArrayList;

public interface IGetHomeWetherCallBack {

    void onSuccess(ArrayList<DashBoardBean> list);

    void onFailure(String errorCode, String errorMsg);
}
