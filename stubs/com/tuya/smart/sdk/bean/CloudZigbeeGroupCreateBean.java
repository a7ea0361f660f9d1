// Stand-in for the Tuya SDK's answer to a new Zigbee group: its id.
package com.tuya.smart.sdk.bean;

public class CloudZigbeeGroupCreateBean {
    public long groupId;
}
