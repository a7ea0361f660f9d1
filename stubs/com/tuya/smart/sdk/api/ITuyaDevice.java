// Stand-in for the Tuya SDK's device: its commands and listeners.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {

    void registerDeviceListener(IDeviceListener listener);

    /** dps: JSON text of dp id to value. */
    void publishDps(String dps, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);
}
