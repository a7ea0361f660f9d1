// Stand-in for the Tuya SDK's user manager: accounts and the logged-in user's settings.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

public class TuyaUser {

    TuyaUser() {
    }

    /**
     * The first login of a uid registers it with the password; later ones must give the same.
     * No home is made at login here (the module asks for none).
     */
    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, boolean createHome,
                                       IUidLoginCallback callback) {
        String known = Cloud.passwords.get(uid);
        if (known != null && !known.equals(passwd)) {
            callback.onError(Cloud.DENIED, "wrong password");
            return;
        }
        User user = Cloud.users.get(uid);
        if (user == null) {
            user = new User();
            user.uid = uid;
            user.nickName = uid;
            user.phoneCode = countryCode;
            Cloud.users.put(uid, user);
            Cloud.passwords.put(uid, passwd);
        }
        if (Cloud.user != null) {
            Cloud.user.sid = null;
        }
        user.sid = "session" + Cloud.newId();
        Cloud.user = user;
        callback.onSuccess(user, 0);
    }

    /** The logged-in user, null when nobody is. */
    public User getUser() {
        return Cloud.user;
    }

    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        Cloud.answer(callback, Cloud.user, "logged-in user", () -> Cloud.user.tempUnit = unit);
    }

    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        Cloud.answer(callback, Cloud.user, "logged-in user", () -> Cloud.user.timezoneId = timezoneId);
    }

    public void updateNickName(String name, IReNickNameCallback callback) {
        if (Cloud.user == null) {
            callback.onError(Cloud.NOT_LOGGED_IN, "not logged in");
            return;
        }
        Cloud.user.nickName = name;
        callback.onSuccess();
    }

    public void logout(ILogoutCallback callback) {
        if (Cloud.user == null) {
            callback.onError(Cloud.NOT_LOGGED_IN, "not logged in");
            return;
        }
        Cloud.user.sid = null;
        Cloud.user = null;
        callback.onSuccess();
    }

    /** Deletes the account and its memberships, and ends its session. */
    public void cancelAccount(IResultCallback callback) {
        User user = Cloud.user;
        Cloud.answer(callback, user, "logged-in user", () -> {
            Cloud.users.remove(user.uid);
            Cloud.passwords.remove(user.uid);
            Cloud.members.removeIf(m -> m.account.equals(user.uid));
            user.sid = null;
            Cloud.user = null;
        });
    }
}
