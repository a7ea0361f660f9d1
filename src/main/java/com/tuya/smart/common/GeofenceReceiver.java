package com.tuya.smart.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The target of the geofences' PendingIntent: each transition goes to GeofenceIntentService as
 * queued work.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread with a short time limit, so the transition is queued
        // rather than handled here.
        GeofenceIntentService.enqueue(context, intent);
    }
}
