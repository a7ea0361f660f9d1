// Stand-in for the Tuya SDK's BLE scan result: a device found in pairing mode.
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
    public String uuid;
    /** "config_type_wifi" for a BLE and Wi-Fi (dual-mode) device, "config_type_single" for BLE only. */
    public String configType;

    public String getUuid() {
        return uuid;
    }

    public String getConfigType() {
        return configType;
    }
}
