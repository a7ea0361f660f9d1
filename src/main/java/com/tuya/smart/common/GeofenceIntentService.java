/*
 * Runs geofence broadcasts as background work. enqueue() schedules an intent, onHandleWork()
 * parses it into a GeofencingEvent, and each triggering fence is passed, with the event's
 * transition type, to the shared GeofenceHelper. Intents without geofencing data are ignored, and
 * events that carry an error code are only logged with a readable message.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeofenceIntentService extends JobIntentService {
    private static final String TAG = GeofenceIntentService.class.getSimpleName();

    public static void enqueue(Context context, Intent intent) {
        // 111 is the job id handed to JobIntentService; every enqueue for this service uses that
        // same id, as JobIntentService expects one id per service class.
        enqueueWork(context, GeofenceIntentService.class, 111, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        handleGeofenceEvent(intent);
    }

    protected void handleGeofenceEvent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // fromIntent yields null when the intent carries no geofencing data, so such intents end
        // here.
        if (geofencingEvent == null) {
            return;
        }

        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorMessage(geofencingEvent.getErrorCode());
            L.e(TAG, errorMessage);
            return;
        }

        int transitionType = geofencingEvent.getGeofenceTransition();
        List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();
        dispatchTransitions(triggeredGeofences, transitionType);
    }


    /**
     * Fences are handled in list order with one helper call each; the collected request ids serve
     * only the single debug log line after the loop.
     */
    private void dispatchTransitions(List<Geofence> triggerList, int transitionType) {
        List<String> transitionIds = new ArrayList<>();
        for (Geofence fence : triggerList) {
            transitionIds.add(fence.getRequestId());
            GeofenceHelper.getInstance().handleTransition(transitionType, fence);
        }
        L.d(TAG, "1: " + Arrays.toString(transitionIds.toArray()));
    }

    /**
     * Maps the three listed status codes to text; any other code falls through to the default
     * message.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                return " Unknown error: the Geofence service is not available now";
        }
    }
}
