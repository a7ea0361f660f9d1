// Stand-in for the Tuya SDK's BLE operator and manager: a scan finds two devices in pairing mode,
// a BLE-only one and a dual-mode (BLE and Wi-Fi) one, and pairing makes one join the home.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class TuyaBle implements ITuyaBleOperator {

    TuyaBle() {
    }

    @Override
    public void startLeScan(int timeoutMs, ScanType type, TyBleScanResponse response) {
        for (String configType : new String[]{"config_type_single", "config_type_wifi"}) {
            ScanDeviceBean bean = new ScanDeviceBean();
            bean.uuid = "ble" + Cloud.newId();
            bean.configType = configType;
            response.onResult(bean);
        }
    }

    /** A scan ends as soon as it has found its devices, so there is nothing left to stop. */
    @Override
    public void stopLeScan() {
    }

    /** wifi: "ssid", "password" and a "token" of the home, for a dual-mode device; null for BLE only. */
    public void startBleConfig(long homeId, String uuid, Map<String, Object> wifi, ITuyaBleConfigListener listener) {
        if (wifi != null && !Long.valueOf(homeId).equals(Cloud.tokens.get(wifi.get("token")))) {
            listener.onFail(Cloud.NOT_FOUND, "token " + wifi.get("token") + " is not of home " + homeId, null);
            return;
        }
        if (wifi != null && !Cloud.joinsWifi((String) wifi.get("password"))) {
            listener.onFail(Cloud.TIMEOUT, "device " + uuid + " did not get online", null);
            return;
        }
        DeviceBean device = wifi == null ? Cloud.join(homeId, uuid, "blePlug", "BLE plug")
                : Cloud.join(homeId, uuid, "bleWifiPlug", "BLE and Wi-Fi plug");
        if (device == null) {
            listener.onFail(Cloud.NOT_FOUND, "home " + homeId + " not found", null);
        } else {
            listener.onSuccess(device);
        }
    }
}
