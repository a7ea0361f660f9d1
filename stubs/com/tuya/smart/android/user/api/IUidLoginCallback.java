// Stand-in for the Tuya SDK's uid login callback.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IUidLoginCallback {

    /** homeId: the home made at login when asked for, else 0. */
    void onSuccess(User user, long homeId);

    void onError(String code, String error);
}
