// Stand-in for the Tuya SDK's home manager: the logged-in user's homes and their listeners.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaHomeManager {

    TuyaHomeManager() {
    }

    /**
     * This stub calls back before returning, while the Tuya SDK answers later, once its cloud
     * request completes.
     */
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (Cloud.user == null) {
            callback.onError(Cloud.NOT_LOGGED_IN, "not logged in");
            return;
        }
        callback.onSuccess(Cloud.myHomes());
    }

    /** Makes a home owned by the logged-in user, with a room for each non-blank name. */
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        if (Cloud.user == null) {
            callback.onError(Cloud.NOT_LOGGED_IN, "not logged in");
            return;
        }
        HomeBean home = new HomeBean();
        home.homeId = Cloud.newId();
        home.name = name;
        home.lon = lon;
        home.lat = lat;
        home.geoName = geoName;
        for (String room : rooms) {
            if (!room.trim().isEmpty()) {
                home.rooms.add(Cloud.newRoom(room.trim()));
            }
        }
        Cloud.homes.add(home);
        Cloud.scenes.put(home.homeId, new ArrayList<>());
        Cloud.newMember(home.homeId, Cloud.user.uid, Cloud.user.nickName, Cloud.OWNER, Cloud.ACCEPTED);
        Cloud.homeListeners.forEach(l -> l.onHomeAdded(home.homeId));
        callback.onSuccess(home);
    }

    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        Cloud.homeListeners.add(listener);
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        Cloud.homeListeners.remove(listener);
    }
}
