// Stand-in for the Tuya SDK's weather sketch of a home.
package com.tuya.smart.home.sdk.bean;

public class WeatherBean {
    public String condition;
    public int temp;
}
