// Stand-in for the Tuya SDK's BLE scan types.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
