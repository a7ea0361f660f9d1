// Stand-in for the Tuya SDK's base: the app it runs in and the phone's location.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;
    private static String latitude, longitude;

    /**
     * Ignores both keys, which the Tuya SDK uses.
     */
    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    /** The Application given to init, null before. */
    public static Application getApplication() {
        return application;
    }

    public static void setLatAndLong(String lat, String lng) {
        latitude = lat;
        longitude = lng;
    }

    /** Read-back for tests: the location last set, "lat,lng". */
    public static String getLatAndLong() {
        return latitude + "," + longitude;
    }
}
