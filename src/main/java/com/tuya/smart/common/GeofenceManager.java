package com.tuya.smart.common;

import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;

/**
 * Registers the account's geofences on the device and reports their transitions to the cloud.
 */
public interface GeofenceManager {
    /**
     * Each call's outcome arrives through its statusListener, not as a return value.
     */
    void addGeofence(int transitionType, LocationInfo locationInfo, OnTuyaGeoFenceStatusListener statusListener);

    void removeGeofence(String geofenceId, OnTuyaGeoFenceStatusListener statusListener);

    void removeAllGeofences(OnTuyaGeoFenceStatusListener statusListener);

    void syncGeofences();

    void reportGeofenceEvent(String geofenceId, String event);
}
