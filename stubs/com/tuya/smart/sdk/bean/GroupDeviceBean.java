// Stand-in for the Tuya SDK's device that may join a group, checked when it is in it.
package com.tuya.smart.sdk.bean;

public class GroupDeviceBean {
    public DeviceBean deviceBean;
    public boolean checked;
}
