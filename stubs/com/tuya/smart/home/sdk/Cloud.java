// Stand-in for the Tuya cloud and its devices: the one in-memory store behind the SDK stand-in's
// managers. It keeps accounts, homes with their rooms, devices and groups, members, scenes and
// pairing tokens, and tells the registered listeners of changes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Cloud {
    static final String NOT_LOGGED_IN = "401", DENIED = "403", NOT_FOUND = "404", TIMEOUT = "408";
    static final int INVITED = 1, ACCEPTED = 2, OWNER = 2;

    static final Map<String, User> users = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    /** The logged-in user, null when nobody is. */
    static User user;
    static final List<HomeBean> homes = new ArrayList<>();
    static final List<MemberBean> members = new ArrayList<>();
    /** Each home's scenes, by home id. */
    static final Map<Long, List<SceneBean>> scenes = new HashMap<>();
    /** Pairing tokens and the home each belongs to. */
    static final Map<String, Long> tokens = new HashMap<>();
    static final List<ITuyaHomeChangeListener> homeListeners = new ArrayList<>();
    static final List<ISmartUpdateListener> sceneListeners = new ArrayList<>();
    private static final Map<String, Set<IDeviceListener>> deviceListeners = new HashMap<>();
    private static long lastId;

    private Cloud() {
    }

    static synchronized long newId() {
        return ++lastId;
    }

    static <T> T find(Collection<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** The logged-in user's membership of a home, accepted or not. */
    static MemberBean membership(long homeId) {
        return user == null ? null : find(members, m -> m.homeId == homeId && user.uid.equals(m.account));
    }

    /** The homes the logged-in user is an accepted member of: all they can see. */
    static List<HomeBean> myHomes() {
        List<HomeBean> list = new ArrayList<>();
        for (HomeBean home : homes) {
            MemberBean member = membership(home.homeId);
            if (member != null && member.memberStatus == ACCEPTED) {
                list.add(home);
            }
        }
        return list;
    }

    static HomeBean home(long homeId) {
        return find(myHomes(), h -> h.homeId == homeId);
    }

    static HomeBean homeWithRoom(long roomId) {
        return find(myHomes(), h -> room(h, roomId) != null);
    }

    static RoomBean room(HomeBean home, long roomId) {
        return home == null ? null : find(home.rooms, r -> r.roomId == roomId);
    }

    static HomeBean homeWithDevice(String devId) {
        return find(myHomes(), h -> device(h, devId) != null);
    }

    static DeviceBean device(HomeBean home, String devId) {
        return home == null ? null : find(home.deviceList, d -> d.getDevId().equals(devId));
    }

    static HomeBean homeWithGroup(long groupId) {
        return find(myHomes(), h -> group(h, groupId) != null);
    }

    static GroupBean group(HomeBean home, long groupId) {
        return home == null ? null : find(home.groupList, g -> g.id == groupId);
    }

    /** The scene list of the logged-in user's home that holds the scene, or null. */
    static List<SceneBean> scenesWith(String sceneId) {
        for (HomeBean home : myHomes()) {
            if (find(scenes.get(home.homeId), s -> s.id.equals(sceneId)) != null) {
                return scenes.get(home.homeId);
            }
        }
        return null;
    }

    static SceneBean scene(String sceneId) {
        List<SceneBean> list = scenesWith(sceneId);
        return list == null ? null : find(list, s -> s.id.equals(sceneId));
    }

    /** Runs the change and answers success, or answers that what is missing was not found. */
    static void answer(IResultCallback callback, Object found, String what, Runnable change) {
        if (found == null) {
            callback.onError(NOT_FOUND, what + " not found");
        } else {
            change.run();
            callback.onSuccess();
        }
    }

    static RoomBean newRoom(String name) {
        RoomBean room = new RoomBean();
        room.roomId = newId();
        room.name = name;
        return room;
    }

    static MemberBean newMember(long homeId, String account, String nickName, int role, int status) {
        MemberBean member = new MemberBean();
        member.memberId = newId();
        member.homeId = homeId;
        member.account = account;
        member.nickName = nickName;
        member.role = role;
        member.memberStatus = status;
        members.add(member);
        return member;
    }

    /**
     * The other side: a device in pairing mode that joins the home, a switch whose dp "1" is off.
     * Null when the logged-in user has no such home.
     */
    static DeviceBean join(long homeId, String devId, String productId, String name) {
        HomeBean home = home(homeId);
        if (home == null) {
            return null;
        }
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.uuid = devId;
        device.productId = productId;
        device.name = name;
        device.dps = new LinkedHashMap<>();
        device.dps.put("1", false);
        device.setIsOnline(true);
        device.time = System.currentTimeMillis() / 1000;
        home.deviceList.add(device);
        return device;
    }

    /**
     * Whether a device can get online with this Wi-Fi password: none for an open network, or WPA's
     * 8 to 63 characters. Else it never reaches the router, and its pairing times out.
     */
    static boolean joinsWifi(String password) {
        return password == null || password.isEmpty() || password.length() >= 8 && password.length() <= 63;
    }

    static Set<IDeviceListener> deviceListeners(String devId) {
        return deviceListeners.computeIfAbsent(devId, id -> new LinkedHashSet<>());
    }

    /** Sets the device's dps and tells its listeners. */
    static void publish(DeviceBean device, Map<String, Object> dps) {
        device.dps.putAll(dps);
        deviceListeners(device.getDevId()).forEach(l -> l.onDpUpdate(device.getDevId(), dps));
    }

    static void removeDevice(HomeBean home, DeviceBean device) {
        String devId = device.getDevId();
        home.deviceList.remove(device);
        home.rooms.forEach(r -> r.deviceList.remove(device));
        home.groupList.forEach(g -> g.devIds.remove(devId));
        deviceListeners(devId).forEach(l -> l.onRemoved(devId));
        deviceListeners.remove(devId);
    }

    static void scenesChanged() {
        sceneListeners.forEach(ISmartUpdateListener::onSmartUpdateListener);
    }

    /** Weather from the coordinates: colder away from the equator, damper by longitude. */
    static int temperature(double lat) {
        return (int) Math.round(30 - Math.abs(lat) / 2);
    }

    static int humidity(double lon) {
        return (int) Math.round(60 + 20 * Math.sin(Math.toRadians(lon)));
    }

    static String condition(double lon) {
        int humidity = humidity(lon);
        return humidity >= 75 ? "rainy" : humidity >= 55 ? "cloudy" : "sunny";
    }
}
