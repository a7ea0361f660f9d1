// Stand-in for the Tuya SDK's API: the outcome of a geofence add or removal.
package com.tuya.smart.sdk.api;

public interface OnTuyaGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception e);
}
