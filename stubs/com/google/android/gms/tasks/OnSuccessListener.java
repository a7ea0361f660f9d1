// Stand-in for Google Play services tasks: the listener of a task's success.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
