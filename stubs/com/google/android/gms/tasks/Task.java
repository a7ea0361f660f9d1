// Stand-in for Google Play services tasks: the stand-in's requests are done at once and never
// fail; as with a done task of Play services, each success listener is posted to the main thread
// (with no result: all tasks here are Task<Void>).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null);
            }
        });
        return this;
    }

    /**
     * Ignored; Play services calls it on failure.
     */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
