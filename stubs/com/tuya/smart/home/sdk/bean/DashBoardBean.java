// Stand-in for the Tuya SDK's weather dashboard item: one reading of a home's weather.
package com.tuya.smart.home.sdk.bean;

public class DashBoardBean {
    public String fieldName, value, unit;
}
