/*
 * Wraps two cloud calls in the inherited request helper. getGeofences asks "geofence.list" with no
 * params and parses the answer as a list of TuyaGeoFence. reportEvent sends a fence id and event
 * name to "geofence.event.report" and parses a Boolean. Each answer goes to the caller's listener.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.map.bean.TuyaGeoFence;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The cloud's geofence API: the account's fence list and transition reports.
 */
public class GeofenceBusiness extends Business {
    public void getGeofences(ResultListener<ArrayList<TuyaGeoFence>> listener) {
        // The anonymous TypeReference subclass keeps the list's element type, which
        // ArrayList.class alone would lose.
        request("geofence.list", null, new TypeReference<ArrayList<TuyaGeoFence>>() {
        }.getType(), listener);
    }

    public void reportEvent(String geofenceId, String event, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("fenceId", geofenceId);
        params.put("event", event);
        request("geofence.event.report", params, Boolean.class, listener);
    }
}
