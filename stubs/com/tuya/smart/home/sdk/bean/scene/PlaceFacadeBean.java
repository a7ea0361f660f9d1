// Stand-in for the Tuya SDK's place bean: the city at some coordinates.
package com.tuya.smart.home.sdk.bean.scene;

public class PlaceFacadeBean {
    public long cityId;
    public String province, city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
