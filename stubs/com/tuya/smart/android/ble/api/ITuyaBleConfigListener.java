// Stand-in for the Tuya SDK's BLE pairing listener.
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {

    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
