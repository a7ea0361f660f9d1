// Stand-in for Google Play services location: the event a fence's PendingIntent carries, read
// from plain extras.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String TRANSITION = "gms.geofence.transition";
    static final String ERROR = "gms.geofence.error";
    static final String IDS = "gms.geofence.ids";
    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    /** Null when the intent carries no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null || !intent.hasExtra(TRANSITION) ? null : new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return getErrorCode() != 0;
    }

    public int getErrorCode() {
        return intent.getIntExtra(ERROR, 0);
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(TRANSITION, -1);
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> fences = new ArrayList<>();
        for (String id : intent.getStringArrayListExtra(IDS)) {
            fences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return fences;
    }
}
