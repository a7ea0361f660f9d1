// Stand-in for the Tuya SDK's room instance: one room of the logged-in user's homes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    public void updateRoom(String name, IResultCallback callback) {
        RoomBean room = Cloud.room(Cloud.homeWithRoom(roomId), roomId);
        Cloud.answer(callback, room, "room " + roomId, () -> room.name = name);
    }

    public void addDevice(String devId, IResultCallback callback) {
        HomeBean home = Cloud.homeWithRoom(roomId);
        add(callback, home, Cloud.device(home, devId), "device " + devId, r -> r.deviceList);
    }

    public void removeDevice(String devId, IResultCallback callback) {
        remove(callback, d -> d.getDevId().equals(devId), "device " + devId, r -> r.deviceList);
    }

    public void addGroup(long groupId, IResultCallback callback) {
        HomeBean home = Cloud.homeWithRoom(roomId);
        add(callback, home, Cloud.group(home, groupId), "group " + groupId, r -> r.groupList);
    }

    public void removeGroup(long groupId, IResultCallback callback) {
        remove(callback, g -> g.id == groupId, "group " + groupId, r -> r.groupList);
    }

    /** Moves an item of the room's home into the room, out of any other room. */
    private <T> void add(IResultCallback callback, HomeBean home, T item, String what,
                         Function<RoomBean, List<T>> list) {
        Cloud.answer(callback, item, what + " of room " + roomId + "'s home", () -> {
            home.rooms.forEach(r -> list.apply(r).remove(item));
            list.apply(Cloud.room(home, roomId)).add(item);
        });
    }

    private <T> void remove(IResultCallback callback, Predicate<T> test, String what,
                            Function<RoomBean, List<T>> list) {
        RoomBean room = Cloud.room(Cloud.homeWithRoom(roomId), roomId);
        T item = room == null ? null : Cloud.find(list.apply(room), test);
        Cloud.answer(callback, item, what + " in room " + roomId, () -> list.apply(room).remove(item));
    }
}
