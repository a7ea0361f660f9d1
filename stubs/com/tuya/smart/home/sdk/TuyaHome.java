// Stand-in for the Tuya SDK's home instance: one home of the logged-in user in the cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.DashBoardBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.WeatherBean;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TuyaHome implements ITuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    private String missing() {
        return "home " + homeId + " not found";
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        // The answer comes from the in-memory cloud before this call returns; the Tuya SDK gets it
        // by a network request and answers later.
        HomeBean home = Cloud.home(homeId);
        if (home == null) {
            callback.onError(Cloud.NOT_FOUND, missing());
        } else {
            callback.onSuccess(home);
        }
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        HomeBean home = Cloud.home(homeId);
        Cloud.answer(callback, home, "home " + homeId, () -> {
            home.name = name;
            home.lon = lon;
            home.lat = lat;
            home.geoName = geoName;
            Cloud.homeListeners.forEach(l -> l.onHomeInfoChanged(homeId));
        });
    }

    /** Only the owner may dismiss a home; its members and scenes go with it. */
    @Override
    public void dismissHome(IResultCallback callback) {
        HomeBean home = Cloud.home(homeId);
        MemberBean member = Cloud.membership(homeId);
        if (home != null && member.role != Cloud.OWNER) {
            callback.onError(Cloud.DENIED, "only the owner may dismiss home " + homeId);
            return;
        }
        Cloud.answer(callback, home, "home " + homeId, () -> {
            Cloud.homes.remove(home);
            Cloud.members.removeIf(m -> m.homeId == homeId);
            Cloud.scenes.remove(homeId);
            Cloud.homeListeners.forEach(l -> l.onHomeRemoved(homeId));
        });
    }

    @Override
    public void addRoom(String name, ITuyaRoomResultCallback callback) {
        HomeBean home = Cloud.home(homeId);
        if (home == null) {
            callback.onError(Cloud.NOT_FOUND, missing());
            return;
        }
        RoomBean room = Cloud.newRoom(name);
        home.rooms.add(room);
        callback.onSuccess(room);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        HomeBean home = Cloud.home(homeId);
        RoomBean room = Cloud.room(home, roomId);
        Cloud.answer(callback, room, "room " + roomId, () -> home.rooms.remove(room));
    }

    /** Puts the rooms in the order of the ids; rooms not named keep their order after them. */
    @Override
    public void sortRoom(List<?> roomIds, IResultCallback callback) {
        HomeBean home = Cloud.home(homeId);
        if (home == null) {
            callback.onError(Cloud.NOT_FOUND, missing());
            return;
        }
        List<RoomBean> sorted = new ArrayList<>();
        for (Object id : roomIds) {
            RoomBean room = Cloud.room(home, ((Number) id).longValue());
            if (room == null) {
                callback.onError(Cloud.NOT_FOUND, "room " + id + " not found");
                return;
            }
            sorted.add(room);
        }
        home.rooms.removeAll(sorted);
        sorted.addAll(home.rooms);
        home.rooms.clear();
        home.rooms.addAll(sorted);
        callback.onSuccess();
    }

    @Override
    public void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack callback) {
        if (Cloud.home(homeId) == null) {
            callback.onFailure(Cloud.NOT_FOUND, missing());
            return;
        }
        // The weather is worked out from the arguments, not fetched: the condition from lon and
        // the temperature from lat, so lat 40 gives 30 - 20 = 10; the Tuya SDK gets the weather
        // from its cloud.
        WeatherBean weather = new WeatherBean();
        weather.condition = Cloud.condition(lon);
        weather.temp = Cloud.temperature(lat);
        callback.onSuccess(weather);
    }

    /** The first limit readings of temperature (in the unit asked for), humidity and condition. */
    @Override
    public void getHomeWeatherDetail(int limit, Map<String, Object> units, IGetHomeWetherCallBack callback) {
        HomeBean home = Cloud.home(homeId);
        if (home == null) {
            callback.onFailure(Cloud.NOT_FOUND, missing());
            return;
        }
        // The readings are worked out from the stored home's coordinates, not live weather; with
        // lat 40, the 10 °C reading becomes round(10 * 1.8 + 32) = 50 °F when units holds tempUnit
        // 2.
        int celsius = Cloud.temperature(home.lat);
        boolean fahrenheit = Integer.valueOf(2).equals(units.get("tempUnit"));
        ArrayList<DashBoardBean> list = new ArrayList<>();
        list.add(reading("temp", fahrenheit ? Math.round(celsius * 1.8 + 32) : celsius, fahrenheit ? "°F" : "°C"));
        list.add(reading("humidity", Cloud.humidity(home.lon), "%"));
        list.add(reading("condition", Cloud.condition(home.lon), ""));
        callback.onSuccess(new ArrayList<>(list.subList(0, Math.max(0, Math.min(limit, list.size())))));
    }

    private static DashBoardBean reading(String fieldName, Object value, String unit) {
        DashBoardBean bean = new DashBoardBean();
        bean.fieldName = fieldName;
        bean.value = String.valueOf(value);
        bean.unit = unit;
        return bean;
    }

    @Override
    public void queryDeviceListToAddGroup(long groupId, String productId,
                                          ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        queryZigbeeDeviceListToAddGroup(groupId, productId, "", callback);
    }

    /** The home's devices of the product (and mesh, when one is given), checked when in the group. */
    @Override
    public void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String meshId,
                                                ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        HomeBean home = Cloud.home(homeId);
        GroupBean group = Cloud.group(home, groupId);
        if (group == null) {
            callback.onError(Cloud.NOT_FOUND, "group " + groupId + " not found");
            return;
        }
        List<GroupDeviceBean> list = new ArrayList<>();
        for (DeviceBean device : home.deviceList) {
            if (productId.equals(device.productId) && (meshId.isEmpty() || meshId.equals(device.getMeshId()))) {
                GroupDeviceBean bean = new GroupDeviceBean();
                bean.deviceBean = device;
                bean.checked = group.devIds.contains(device.getDevId());
                list.add(bean);
            }
        }
        callback.onSuccess(list);
    }

    /** A group of the home's devices, all of the product. */
    @Override
    public void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback) {
        HomeBean home = Cloud.home(homeId);
        if (home == null) {
            callback.onError(Cloud.NOT_FOUND, missing());
            return;
        }
        for (String devId : devIds) {
            DeviceBean device = Cloud.device(home, devId);
            if (device == null || !productId.equals(device.productId)) {
                callback.onError(Cloud.NOT_FOUND, "device " + devId + " of product " + productId + " not found");
                return;
            }
        }
        callback.onSuccess(newGroup(home, productId, name, null, devIds).id);
    }

    /** An empty group in the Zigbee mesh; its devices come with updateDeviceList. */
    @Override
    public void createZigbeeGroup(String productId, String meshId, String name,
                                  ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        HomeBean home = Cloud.home(homeId);
        if (home == null) {
            callback.onError(Cloud.NOT_FOUND, missing());
            return;
        }
        GroupBean group = newGroup(home, productId, name, meshId, new ArrayList<>());
        CloudZigbeeGroupCreateBean bean = new CloudZigbeeGroupCreateBean();
        bean.groupId = group.id;
        callback.onSuccess(bean);
    }

    private static GroupBean newGroup(HomeBean home, String productId, String name, String meshId, List<String> devIds) {
        GroupBean group = new GroupBean();
        group.id = Cloud.newId();
        group.name = name;
        group.productId = productId;
        group.meshId = meshId;
        group.devIds.addAll(devIds);
        home.groupList.add(group);
        return group;
    }
}
