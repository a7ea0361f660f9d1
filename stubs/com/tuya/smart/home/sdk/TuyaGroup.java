// Stand-in for the Tuya SDK's group instance: devices of one product controlled together.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

public class TuyaGroup {
    private final long groupId;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    /** The group's devices become these devices of its home. */
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        HomeBean home = Cloud.homeWithGroup(groupId);
        GroupBean group = Cloud.group(home, groupId);
        String unknown = group == null ? null : Cloud.find(devIds, devId -> Cloud.device(home, devId) == null);
        if (unknown != null) {
            callback.onError(Cloud.NOT_FOUND, "device " + unknown + " not found");
            return;
        }
        Cloud.answer(callback, group, "group " + groupId, () -> {
            group.devIds.clear();
            group.devIds.addAll(devIds);
        });
    }

    public void renameGroup(String name, IResultCallback callback) {
        GroupBean group = Cloud.group(Cloud.homeWithGroup(groupId), groupId);
        Cloud.answer(callback, group, "group " + groupId, () -> group.name = name);
    }

    public void dismissGroup(IResultCallback callback) {
        HomeBean home = Cloud.homeWithGroup(groupId);
        GroupBean group = Cloud.group(home, groupId);
        Cloud.answer(callback, group, "group " + groupId, () -> {
            home.groupList.remove(group);
            home.rooms.forEach(r -> r.groupList.remove(group));
        });
    }

    /** Sends the dps (JSON text) to every device of the group. */
    public void publishDps(String dps, IResultCallback callback) {
        HomeBean home = Cloud.homeWithGroup(groupId);
        GroupBean group = Cloud.group(home, groupId);
        Map<String, Object> values = JSON.parseObject(dps);
        // Each device's dps change and its listeners' onDpUpdate calls happen before this
        // callback, within this call; the Tuya SDK sends the command over the network and reports
        // device changes later.
        Cloud.answer(callback, group, "group " + groupId,
                () -> group.devIds.forEach(devId -> Cloud.publish(Cloud.device(home, devId), values)));
    }
}
