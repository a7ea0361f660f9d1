/*
 * Keeps a copy of a home's id, name, place name and coordinates, taken from the SDK's HomeBean by
 * loadFromHomeBean, without its rooms, devices or groups. Serializable lets the copy be written
 * out apart from the bean.
 */
package cc.easyto.KLPlus.tuya;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.io.Serializable;

/**
 * A home's own details, without its rooms, devices and groups.
 */
public class EasyTuyaHomeModel implements Serializable {
    private long homeId;
    private String name;
    private String geoName;
    private double lon;
    private double lat;

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public String getGeoName() {
        return geoName;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Overwrites all five fields from the bean, so a second call replaces every earlier value. A
     * null bean throws before any field changes.
     */
    public void loadFromHomeBean(HomeBean homeBean) {
        this.homeId = homeBean.getHomeId();
        this.name = homeBean.getName();
        this.geoName = homeBean.getGeoName();
        this.lon = homeBean.getLon();
        this.lat = homeBean.getLat();
    }
}
