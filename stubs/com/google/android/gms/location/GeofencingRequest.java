// Stand-in for Google Play services location: the fences of one add request.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;
    private final List<Geofence> geofences = new ArrayList<>();

    List<Geofence> getGeofences() {
        return geofences;
    }

    public static final class Builder {
        private final GeofencingRequest request = new GeofencingRequest();

        /**
         * Ignores the trigger; Play services keeps it in the built request.
         */
        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            request.geofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            return request;
        }
    }
}
