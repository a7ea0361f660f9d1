// Stand-in for Google Play services location: the geofencing client, over the fences the device
// keeps registered (by request id, with the PendingIntent their transitions go to).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static final Map<String, PendingIntent> FENCES = new HashMap<>();

    /**
     * This registers without any permission check, unlike Play services, which refuses fences
     * without location permission.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (FENCES) {
            for (Geofence fence : request.getGeofences()) {
                FENCES.put(fence.getRequestId(), pendingIntent);
            }
        }
        return new Task<>();
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (FENCES) {
            FENCES.keySet().removeAll(requestIds);
        }
        return new Task<>();
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (FENCES) {
            FENCES.values().removeAll(Collections.singleton(pendingIntent));
        }
        return new Task<>();
    }

    /**
     * The other side: the device crosses a registered fence (or the service fails, errorCode not
     * 0) and the fence's PendingIntent is sent with the event. False if no such fence is registered.
     */
    public static boolean fire(Context context, int transition, int errorCode, String requestId) throws PendingIntent.CanceledException {
        PendingIntent pendingIntent;
        synchronized (FENCES) {
            pendingIntent = FENCES.get(requestId);
        }
        if (pendingIntent == null) {
            return false;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(requestId);
        Intent event = new Intent().putExtra(GeofencingEvent.TRANSITION, transition)
                .putExtra(GeofencingEvent.ERROR, errorCode).putStringArrayListExtra(GeofencingEvent.IDS, ids);
        pendingIntent.send(context, 0, event);
        return true;
    }
}
