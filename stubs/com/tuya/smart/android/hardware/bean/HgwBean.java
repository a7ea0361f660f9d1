// Stand-in for the Tuya SDK's gateway bean: a gateway found on the local network.
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
    public String gwId;
}
