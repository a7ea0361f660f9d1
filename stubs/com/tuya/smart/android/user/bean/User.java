// Stand-in for the Tuya SDK's user bean: an account and its settings.
package com.tuya.smart.android.user.bean;

import com.tuya.smart.sdk.enums.TempUnitEnum;

public class User {
    public String uid, phoneCode, nickName, timezoneId;
    public TempUnitEnum tempUnit = TempUnitEnum.Celsius;
    /** The session id while the user is logged in, else null. */
    public String sid;

    public boolean isLogin() {
        return sid != null;
    }
}
