// Stand-in for the Tuya SDK's map layer: a geofence as the cloud lists it.
package com.tuya.sdk.map.bean;

public class TuyaGeoFence {
    private String fenceId;
    private String expr;
    private String extraInfo;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    /** JSON text of a ConditionExtraInfoBean. */
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
