/*
 * Converts an SDK HomeBean into a serializable home holder. loadFromBean builds a home model and
 * copies the home id. It wraps each device as an EasyTuyaHomeDevice tagged with the room that
 * lists it, then adds the rooms and groups. The shared device and group lists are filled only
 * through their setters, never by loadFromBean. Each list starts empty, so the getters return
 * non-null unless a setter was given null.
 */
package cc.easyto.KLPlus.tuya;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EasyTuyaHomeBean implements Serializable{
    private EasyTuyaHomeModel homeModel = null; //所在家庭模型
    private long homeId;
    private List<RoomBean> roomList = new ArrayList<>();
    private List<EasyTuyaHomeDevice> deviceList = new ArrayList<>();
    private List<GroupBean> groupList = new ArrayList<>();
    private List<EasyTuyaHomeDevice> sharedDeviceList = new ArrayList<>();
    private List<GroupBean> sharedGroupList = new ArrayList<>();

    public EasyTuyaHomeModel getHomeModel() {
        return homeModel;
    }

    public void setHomeModel(EasyTuyaHomeModel homeModel) {
        this.homeModel = homeModel;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public List<RoomBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomBean> roomList) {
        this.roomList = roomList;
    }

    public List<EasyTuyaHomeDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<EasyTuyaHomeDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<EasyTuyaHomeDevice> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<EasyTuyaHomeDevice> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    /**
     * Adds to the current lists rather than replacing them, and skips any list that is null in
     * homeBean. Room lookup reads homeBean's rooms directly, so tagging devices before roomList is
     * filled gives the same result.
     */
    public void loadFromBean(HomeBean homeBean) {
        EasyTuyaHomeModel homeModel = new EasyTuyaHomeModel();
        homeModel.loadFromHomeBean(homeBean);
        this.setHomeModel(homeModel);
        this.setHomeId(homeBean.getHomeId());
        if (homeBean.getDeviceList() != null) {
            for (DeviceBean deviceBean: homeBean.getDeviceList()) {
                EasyTuyaHomeDevice device =  new EasyTuyaHomeDevice();
                device.loadFromDevice(deviceBean);
                // Every loaded device gets an explicit room id here, which replaces the device's
                // default of 0 with a found id or -1.
                device.setRoomId(findRoomId(homeBean.getRooms(), device.getDevId()));
                this.deviceList.add(device);
            }
        }
        if (homeBean.getRooms() != null) {
            this.roomList.addAll(homeBean.getRooms());
        }
        if (homeBean.getGroupList() != null) {
            this.groupList.addAll(homeBean.getGroupList());
        }
    }

    /**
     * Scans rooms in order and returns the id of the first room whose device list holds devId;
     * e.g. a device listed only in the second room, id 12, gives 12. No rooms, empty device lists
     * or no match all give -1.
     */
    private Long findRoomId(List<RoomBean> rooms, String devId) {
        if (rooms != null && !rooms.isEmpty()) {
            for (RoomBean room: rooms) {
                if (room.getDeviceList() != null && !room.getDeviceList().isEmpty()) {
                    for (DeviceBean deviceBean : room.getDeviceList()) {
                        if (devId.equals(deviceBean.getDevId())) {
                            return room.getRoomId();
                        }
                    }
                }
            }
        }
        return -1L;
    }
}
