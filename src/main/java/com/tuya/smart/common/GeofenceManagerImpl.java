/*
 * Registers circular geofences with Play services and keeps the ids it has registered in a set
 * mirrored to preferences, so that the same fence is not added twice. The constructor loads that
 * set and empties it when the device's boot time has moved, since the stored ids then no longer
 * match live registrations. syncGeofences() fetches fences from the server, turns each into a
 * LocationInfo and goes through addGeofence(), which first removes any old registration with the
 * same id and then registers anew. Confirmed adds put the id into the set and confirmed removals
 * take it out, and each change rewrites the stored copy. reportGeofenceEvent() sends an enter or
 * exit event for an id to the server.
 */
package com.tuya.smart.common;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.sdk.map.bean.TuyaGeoFence;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GeofenceManagerImpl implements GeofenceManager {
    /**
     * Tolerance in milliseconds for jitter in the boot-time estimate used by isRestartNeeded().
     */
    public static final int START_INTERVAL_MS = 5000;
    private static final String TAG = GeofenceManagerImpl.class.getSimpleName();
    /**
     * Ids whose registration Play services confirmed; every change is written back whole under
     * key_geofence_ids.
     */
    private HashSet<String> geofenceIds;
    private PendingIntent pendingIntent;
    /**
     * Created lazily only in removeGeofence() and removeAllGeofences(); registerGeofence() relies
     * on one of those having run first.
     */
    private GeofencingClient geofencingClient;
    private Context context;

    public GeofenceManagerImpl(Context context) {
        this.context = context.getApplicationContext();
        this.geofenceIds = PreferencesUtil.getStringSet("key_geofence_ids");
        if (isRestartNeeded()) {
            clearGeofenceIds();
        }
    }

    /**
     * currentTimeMillis minus elapsedRealtime estimates the boot moment in wall-clock time, which
     * stays put across process restarts and moves on reboot. Example: last stored 1,000,000 and
     * now 1,000,010 gives 10, not over 5000, so no restart; after a reboot estimated at 9,000,000
     * the difference is 8,000,000 and the ids are cleared. The new value is stored on every call,
     * and a clock set backward gives a negative difference and so false.
     */
    private boolean isRestartNeeded() {
        long lastStartTime = PreferencesUtil.getLong("key_start_time");
        long currentStartTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        PreferencesUtil.set("key_start_time", currentStartTime);
        return currentStartTime - lastStartTime > START_INTERVAL_MS;
    }

    /**
     * Empties the in-memory geofenceIds set and its stored copy.
     */
    private void clearGeofenceIds() {
        geofenceIds.clear();
        PreferencesUtil.set("key_geofence_ids", new HashSet<String>());
    }

    /**
     * INITIAL_TRIGGER_ENTER makes Play services fire an enter event right away if the device is
     * already inside the fence when it is registered.
     */
    private GeofencingRequest buildRequest(Geofence fence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(fence);
        return builder.build();
    }

    /**
     * The intent is cached so that adds and removeAllGeofences() use the same PendingIntent;
     * removal by intent only matches fences registered with it.
     */
    private PendingIntent getPendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }


    @Override
    public void addGeofence(int transitionType, LocationInfo locationInfo, final OnTuyaGeoFenceStatusListener statusListener) {
        // Any failure here, including one from the Geofence builder, reaches the listener as an
        // Exception, and a non-Exception Throwable is wrapped in one.
        try {
            final Geofence geofence = new Geofence.Builder()
                    .setRequestId(locationInfo.getGeoFenceId())
                    .setCircularRegion(locationInfo.getLat(), locationInfo.getLng(), locationInfo.getGeoFenceRadius())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(transitionType)
                    .build();
            // Without fine location permission nothing is registered and the listener is never
            // called.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // An id already in the set ends the call without notifying the listener.
                if (geofenceIds.contains(locationInfo.getGeoFenceId())) {
                    L.d(TAG, locationInfo.getGeoFenceId() + " is already register");
                    return;
                }
                // The old registration with this id is removed first, and registration proceeds
                // whether that removal succeeds or fails; this call also creates geofencingClient,
                // which registerGeofence() needs.
                removeGeofence(locationInfo.getGeoFenceId(), new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {
                        registerGeofence(geofence, locationInfo, statusListener);
                    }

                    @Override
                    public void onFail(Exception e) {
                        registerGeofence(geofence, locationInfo, statusListener);
                    }
                });
            } else {
                L.d(TAG, Manifest.permission.ACCESS_FINE_LOCATION + " is denied");
            }
        } catch (Throwable t) {
            if (null != statusListener) {
                statusListener.onFail(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        }
    }

    /**
     * Each request holds a single fence; the id joins the set and the stored copy only once Play
     * services confirms the add.
     */
    private void registerGeofence(Geofence geofence, final LocationInfo locationInfo, final OnTuyaGeoFenceStatusListener statusListener) {
        geofencingClient.addGeofences(buildRequest(geofence), getPendingIntent()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                L.d(TAG, locationInfo.getGeoFenceId() + " geofence add success");
                geofenceIds.add(locationInfo.getGeoFenceId());
                PreferencesUtil.set("key_geofence_ids", geofenceIds);
                if (null != statusListener) {
                    statusListener.onSuccess();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                L.d(TAG, locationInfo.getGeoFenceId() + " geofence add fail " + e.toString());
                if (null != statusListener) {
                    statusListener.onFail(e);
                }

            }
        });
    }

    @Override
    public void removeAllGeofences(final OnTuyaGeoFenceStatusListener statusListener) {
        try {
            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }
            // Removing by the shared PendingIntent drops every fence this class registered through
            // getPendingIntent() at once.
            geofencingClient.removeGeofences(getPendingIntent()).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (null != statusListener) {
                        statusListener.onFail(e);
                    }
                    L.d(TAG, "geofence remove all fail " + e.toString());
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (null != statusListener) {
                        statusListener.onSuccess();
                    }
                    // The stored ids are emptied only after a confirmed removal, and after the
                    // listener has been called.
                    clearGeofenceIds();
                    L.d(TAG, "geofence remove all success");
                }
            });
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void removeGeofence(final String geofenceId, final OnTuyaGeoFenceStatusListener statusListener) {
        try {
            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }
            List<String> requestIds = new ArrayList<>();
            requestIds.add(geofenceId);
            // If creating the client or starting the removal throws, the catch below swallows it
            // and the listener is never called, so addGeofence() then registers nothing.
            geofencingClient.removeGeofences(requestIds).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (null != statusListener) {
                        statusListener.onFail(e);
                    }
                    L.d(TAG, geofenceId + " geofence remove fail" + e.toString());
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (null != statusListener) {
                        statusListener.onSuccess();
                    }
                    // The id leaves the set after the listener runs, so a listener that starts a
                    // new registration still sees it in the set at that point.
                    removeGeofenceId(geofenceId);
                    L.d(TAG, geofenceId + " geofence remove success");
                }
            });
        } catch (Throwable t) {

        }

    }

    private void removeGeofenceId(String geofenceId) {
        geofenceIds.remove(geofenceId);
        PreferencesUtil.set("key_geofence_ids", geofenceIds);
    }


    @Override
    public void syncGeofences() {
        fetchGeofences();
    }

    /**
     * Each fetch uses a new GeofenceBusiness. A failed request is only logged, and on success each
     * fence is registered one by one, with already-known ids skipped inside addGeofence().
     */
    private void fetchGeofences() {
        final GeofenceBusiness business = new GeofenceBusiness();
        business.getGeofences(new Business.ResultListener<ArrayList<TuyaGeoFence>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TuyaGeoFence> result, String apiName) {
                L.d(TAG, bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TuyaGeoFence> result, String apiName) {
                L.d(TAG, bizResponse.getResult());
                if (result != null && result.size() > 0) {
                    for (TuyaGeoFence fence : result) {
                        registerFence(fence);
                    }
                }
            }
        });
    }

    /**
     * Fences missing an id, an expression, readable extra info, a center, or latitude or longitude
     * are skipped without notice.
     */
    private void registerFence(TuyaGeoFence fence) {
        if (fence.getFenceId() == null || fence.getExpr() == null) {
            return;
        }
        final LocationInfo locationInfo = new LocationInfo();
        locationInfo.setGeoFenceId(fence.getFenceId());
        // Extra info is JSON text that carries the fence's center map and radius.
        ConditionExtraInfoBean extraInfo = JSON.parseObject(fence.getExtraInfo(), ConditionExtraInfoBean.class);
        if (extraInfo == null) {
            return;
        }
        Map<String, Double> center = extraInfo.getCenter();

        if (center == null) {
            return;
        }

        // The center map must carry both the "latitude" and "longitude" keys, or the fence is
        // dropped below.
        Double lat = center.get("latitude");
        Double lng = center.get("longitude");

        if (lat == null || lng == null) {
            return;
        }

        locationInfo.setLat(lat);
        locationInfo.setLng(lng);
        // The radius is passed on unchecked, so a value that the Geofence builder rejects ends in
        // that listener's onFail.
        locationInfo.setGeoFenceRadius(extraInfo.getRadius());

        // Any expression not containing "enter" is treated as exit.
        final int type = fence.getExpr().contains("enter") ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;

        // For example, an expression that contains "enter" registers an enter-only fence; the
        // outcome of the add is only logged.
        addGeofence(type, locationInfo, new OnTuyaGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
                L.d(TAG, locationInfo.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence success");
            }

            @Override
            public void onFail(Exception e) {
                L.d(TAG, locationInfo.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence Fail");
            }
        });
    }

    /**
     * A null or empty id sends nothing. The event is the text passed in, "enter" or "exit" when it
     * comes from GeofenceHelper, and the server's answer is only logged.
     */
    @Override
    public void reportGeofenceEvent(final String geofenceId, final String event) {
        GeofenceBusiness business = new GeofenceBusiness();
        if (!TextUtils.isEmpty(geofenceId)) {
            business.reportEvent(geofenceId, event, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                    L.d(TAG, geofenceId + " " + event + " report onFailure");

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                    L.d(TAG, geofenceId + " " + event + " report onSuccess");

                }
            });
        }
    }
}
