// Stand-in for the Tuya SDK's BLE operator: it scans for BLE devices in pairing mode.
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

public interface ITuyaBleOperator {

    void startLeScan(int timeoutMs, ScanType type, TyBleScanResponse response);

    void stopLeScan();
}
