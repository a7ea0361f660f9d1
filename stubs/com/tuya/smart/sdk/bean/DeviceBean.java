// Stand-in for the Tuya SDK's device bean: a device's details and its data points (dps).
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;
import java.util.Map;

public class DeviceBean {
    /**
     * This stub has no getDps() or getProductId(), unlike the Tuya SDK's DeviceBean, which offers
     * both; here productId, and dps just below, are read only as public fields, so code that calls
     * those getters will not compile against this stub.
     */
    public String devId, name, iconUrl, productId, uuid, localKey, schema, ui, verSw, appRnVersion, uiPhase,
            runtimeEnv, gwType, lon, lat, pv, bv;
    /** The data points: dp id to value. */
    public Map<String, Object> dps;
    public Map<String, Object> schemaMap, dpsTime, uiConfig, panelConfig, displayMsgs, dpCodes;
    public List<String> displayDps, quickOpDps;
    public boolean rnFind, supportGroup, virtual;
    public Boolean isShare;
    public long time, i18nTime;
    public int ability;
    private String ip;
    private Boolean isOnline, isLocalOnline;
    private long attribute, devAttribute;
    private String switchDp;
    private List<String> faultDps;
    private String schemaExt, uiName;
    private HgwBean hgwBean;
    private Object productBean;
    private String category, timezoneId, cadv, meshId, nodeId;
    private int topoType, displayOrder, homeDisplayOrder;
    private long dpMaxTime;
    private int errorCode;
    private Map<String, Object> skills;
    private Map<String, String> dpName;
    private String devKey, mac, parentId;
    private int devUpgradeStatus;
    private long sharedTime;
    private String deviceCategory, categoryCode;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSchema() {
        return schema;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public String getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(String switchDp) {
        this.switchDp = switchDp;
    }

    public List<String> getFaultDps() {
        return faultDps;
    }

    public void setFaultDps(List<String> faultDps) {
        this.faultDps = faultDps;
    }

    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public Object getProductBean() {
        return productBean;
    }

    public void setProductBean(Object productBean) {
        this.productBean = productBean;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getTopoType() {
        return topoType;
    }

    public void setTopoType(int topoType) {
        this.topoType = topoType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getDevUpgradeStatus() {
        return devUpgradeStatus;
    }

    public void setDevUpgradeStatus(int devUpgradeStatus) {
        this.devUpgradeStatus = devUpgradeStatus;
    }

    public long getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(long sharedTime) {
        this.sharedTime = sharedTime;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
