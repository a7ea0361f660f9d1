// Stand-in for the Tuya SDK's callback ITuyaRoomResultCallback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

public interface ITuyaRoomResultCallback {

    void onSuccess(RoomBean room);

    void onError(String errorCode, String errorMsg);
}
