// Stand-in for the Tuya SDK's device instance: commands go to the device in the cloud.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

class TuyaDevice implements ITuyaDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        Cloud.deviceListeners(devId).add(listener);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        DeviceBean device = Cloud.device(Cloud.homeWithDevice(devId), devId);
        // Listeners get onDpUpdate before the callback succeeds, all within this call; in the Tuya
        // SDK, success only means the command was sent, and the device's report comes later.
        Cloud.answer(callback, device, "device " + devId, () -> Cloud.publish(device, JSON.parseObject(dps)));
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        HomeBean home = Cloud.homeWithDevice(devId);
        DeviceBean device = Cloud.device(home, devId);
        Cloud.answer(callback, device, "device " + devId, () -> Cloud.removeDevice(home, device));
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        DeviceBean device = Cloud.device(Cloud.homeWithDevice(devId), devId);
        Cloud.answer(callback, device, "device " + devId, () -> {
            device.name = name;
            Cloud.deviceListeners(devId).forEach(l -> l.onDevInfoUpdate(devId));
        });
    }
}
