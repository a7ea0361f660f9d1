// Stand-in for the Tuya SDK's room instance: one room of the logged-in user's homes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    private RoomBean room() {
        return Cloud.room(Cloud.homeWithRoom(roomId), roomId);
    }

    public void updateRoom(String name, IResultCallback callback) {
        RoomBean room = room();
        Cloud.answer(callback, room, "room " + roomId, () -> room.name = name);
    }

    /** Moves a device of the room's home into the room, out of any other. */
    public void addDevice(String devId, IResultCallback callback) {
        HomeBean home = Cloud.homeWithRoom(roomId);
        DeviceBean device = Cloud.device(home, devId);
        Cloud.answer(callback, device, "device " + devId + " of room " + roomId + "'s home", () -> {
            home.rooms.forEach(r -> r.deviceList.remove(device));
            Cloud.room(home, roomId).deviceList.add(device);
        });
    }

    public void removeDevice(String devId, IResultCallback callback) {
        RoomBean room = room();
        DeviceBean device = room == null ? null : Cloud.find(room.deviceList, d -> d.getDevId().equals(devId));
        Cloud.answer(callback, device, "device " + devId + " in room " + roomId, () -> room.deviceList.remove(device));
    }

    public void addGroup(long groupId, IResultCallback callback) {
        HomeBean home = Cloud.homeWithRoom(roomId);
        GroupBean group = Cloud.group(home, groupId);
        Cloud.answer(callback, group, "group " + groupId + " of room " + roomId + "'s home", () -> {
            home.rooms.forEach(r -> r.groupList.remove(group));
            Cloud.room(home, roomId).groupList.add(group);
        });
    }

    public void removeGroup(long groupId, IResultCallback callback) {
        RoomBean room = room();
        GroupBean group = room == null ? null : Cloud.find(room.groupList, g -> g.id == groupId);
        Cloud.answer(callback, group, "group " + groupId + " in room " + roomId, () -> room.groupList.remove(group));
    }
}
