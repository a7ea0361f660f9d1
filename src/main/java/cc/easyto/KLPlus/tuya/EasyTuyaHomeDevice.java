/*
 * Extends the SDK DeviceBean with a room id and fills itself from another DeviceBean.
 * EasyTuyaHomeBean creates one per home device, calls loadFromDevice and then setRoomId, so the
 * result carries the SDK data plus the room that lists it.
 */
package cc.easyto.KLPlus.tuya;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;

public class EasyTuyaHomeDevice extends DeviceBean implements Serializable {
    /**
     * Stays 0 until setRoomId is called; loadFromDevice never touches it, so the value survives a
     * reload from another DeviceBean.
     */
    private long roomId = 0L;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Copies the source's state field by field. Fields reachable from this subclass are assigned
     * directly, and the rest go through their getter and setter pair. Fields not named here keep
     * this object's current values.
     */
    public void loadFromDevice(DeviceBean deviceBean) {
        this.iconUrl = deviceBean.iconUrl;
        this.devId = deviceBean.devId;
        this.name = deviceBean.name;
        this.schema = deviceBean.schema;
        this.ui = deviceBean.ui;
        this.verSw = deviceBean.verSw;
        this.productId = deviceBean.productId;
        this.appRnVersion = deviceBean.appRnVersion;
        this.uiPhase = deviceBean.uiPhase;
        this.rnFind = deviceBean.rnFind;
        this.supportGroup = deviceBean.supportGroup;
        this.time = deviceBean.time;
        this.pv = deviceBean.pv;
        this.bv = deviceBean.bv;
        // Direct assignment copies references, so schemaMap, dps and the other object-typed fields
        // are shared with the source bean; changing one object in place shows through in the
        // other.
        this.schemaMap = deviceBean.schemaMap;
        this.dps = deviceBean.dps;
        this.dpsTime = deviceBean.dpsTime;
        this.uiConfig = deviceBean.uiConfig;
        this.panelConfig = deviceBean.panelConfig;
        this.isShare = deviceBean.isShare;
        this.runtimeEnv = deviceBean.runtimeEnv;
        this.gwType = deviceBean.gwType;
        this.virtual = deviceBean.virtual;
        this.lon = deviceBean.lon;
        this.lat = deviceBean.lat;
        this.ability = deviceBean.ability;
        this.setIp(deviceBean.getIp());
        this.displayMsgs = deviceBean.displayMsgs;
        this.displayDps = deviceBean.displayDps;
        this.quickOpDps = deviceBean.quickOpDps;
        this.i18nTime = deviceBean.i18nTime;
        this.localKey = deviceBean.localKey;
        this.uuid = deviceBean.uuid;
        this.dpCodes = deviceBean.dpCodes;
        // From here to the end every value passes through a getter and setter, so whatever those
        // accessors do also applies to the copy.
        this.setIsOnline(deviceBean.getIsOnline());
        this.setLocalOnline(deviceBean.getIsLocalOnline());
        this.setAttribute(deviceBean.getAttribute());
        this.setSwitchDp(deviceBean.getSwitchDp());
        this.setFaultDps(deviceBean.getFaultDps());
        this.setSchemaExt(deviceBean.getSchemaExt());
        this.setUiName(deviceBean.getUiName());
        this.setHgwBean(deviceBean.getHgwBean());
        this.setProductBean(deviceBean.getProductBean());
        this.setCategory(deviceBean.getCategory());
        this.setTimezoneId(deviceBean.getTimezoneId());
        this.setCadv(deviceBean.getCadv());
        this.setMeshId(deviceBean.getMeshId());
        this.setNodeId(deviceBean.getNodeId());
        this.setTopoType(deviceBean.getTopoType());
        this.setDisplayOrder(deviceBean.getDisplayOrder());
        this.setHomeDisplayOrder(deviceBean.getHomeDisplayOrder());
        this.setDpMaxTime(deviceBean.getDpMaxTime());
        this.setErrorCode(deviceBean.getErrorCode());
        this.setSkills(deviceBean.getSkills());
        this.setDpName(deviceBean.getDpName());
        this.setDevKey(deviceBean.getDevKey());
        this.setMac(deviceBean.getMac());
        this.setParentId(deviceBean.getParentId());
        this.setDevUpgradeStatus(deviceBean.getDevUpgradeStatus());
        this.setSharedTime(deviceBean.getSharedTime());
        this.setDevAttribute(deviceBean.getDevAttribute());
        this.setDeviceCategory(deviceBean.getDeviceCategory());
        this.setCategoryCode(deviceBean.getCategoryCode());
    }
}
