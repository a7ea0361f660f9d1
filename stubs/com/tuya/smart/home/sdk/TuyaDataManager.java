// Stand-in for the Tuya SDK's data cache: rooms and groups of the logged-in user's homes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaDataManager {

    TuyaDataManager() {
    }

    public RoomBean getRoomBean(long roomId) {
        return Cloud.room(Cloud.homeWithRoom(roomId), roomId);
    }

    public GroupBean getGroupBean(long groupId) {
        return Cloud.group(Cloud.homeWithGroup(groupId), groupId);
    }

    /** The group's devices, null for an unknown group. */
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        HomeBean home = Cloud.homeWithGroup(groupId);
        GroupBean group = Cloud.group(home, groupId);
        if (group == null) {
            return null;
        }
        List<DeviceBean> list = new ArrayList<>();
        group.devIds.forEach(devId -> list.add(Cloud.device(home, devId)));
        return list;
    }
}
