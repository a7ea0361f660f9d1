// Stand-in for the Tuya SDK's BLE scan listener.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {

    void onResult(ScanDeviceBean bean);
}
