/*
 * Decides what to do with one geofence transition: enter and exit events are reported to the
 * server while a user is logged in, and otherwise the fence is unregistered so it stops firing.
 * One shared instance, built lazily through the nested holder, owns a GeofenceBusiness that
 * release() tears down. GeofenceManager and UserService are looked up through ServiceLocator on
 * every call, and if no GeofenceManager is registered the event is dropped without a report or a
 * removal.
 */
package com.tuya.smart.common;

import com.google.android.gms.location.Geofence;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;

public class GeofenceHelper {
    private static final String TAG = GeofenceHelper.class.getSimpleName();
    private GeofenceBusiness business;

    private GeofenceHelper() {
        business = new GeofenceBusiness();
    }

    /**
     * The JVM initializes this holder class only on the first getInstance() call, so the helper
     * and its GeofenceBusiness are built once, lazily and without explicit locking.
     */
    static class Holder {
        static final GeofenceHelper INSTANCE = new GeofenceHelper();
    }

    static GeofenceHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void handleTransition(int transitionType, Geofence geofence) {
        String transition;
        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
            transition = "enter";
        } else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
            transition = "exit";
        } else {
            // Any other type, such as a dwell transition, is logged at debug level and dropped
            // without reporting or removal.
            String errorMessage = String.format("Geofence transition error: invalid transition type %1$d", transitionType);
            L.d(TAG, errorMessage);
            return;
        }
        GeofenceManager geofenceManager = ServiceLocator.get(GeofenceManager.class);
        UserService userService = ServiceLocator.get(UserService.class);
        if (geofenceManager != null && userService != null && userService.getUser() != null && userService.getUser().isLogin()) {
            geofenceManager.reportGeofenceEvent(geofence.getRequestId(), transition);
        } else {
            // With a manager but no logged-in user, the fence is removed by its request id, and
            // both outcomes are only logged.
            if (geofenceManager != null) {
                geofenceManager.removeGeofence(geofence.getRequestId(), new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "user is logout,remove " + geofence.getRequestId() + " " + transition + " geofence Success");
                    }

                    @Override
                    public void onFail(Exception e) {
                        L.d(TAG, "user is logout,remove " + geofence.getRequestId() + " " + transition + " geofence Fail");
                    }
                });
            }
        }
    }

    public void release() {
        if (business != null) {
            business.onDestroy();
        }
    }
}
