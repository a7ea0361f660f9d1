// Stand-in for the Tuya SDK's listener of one device.
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface IDeviceListener {

    void onDpUpdate(String devId, Map<String, Object> dps);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
