package com.tuya.smart.common;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The SDK's current user, or null when nobody is logged in.
 */
public class UserService {
    public User getUser() {
        // Asks the SDK on every call; nothing is kept here.
        return TuyaHomeSdk.getUserInstance().getUser();
    }
}
