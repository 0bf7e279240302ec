/*
 * Snapshot of one location fix copied out of the Tencent SDK result into plain fields, so it can
 * be stored and read back without the SDK object. Fields are only set by fromAmapLocation and are
 * read through getters.
 */
package com.renlevio.transport.base.bean;

import com.tencent.map.geolocation.TencentLocation;

/**
 * 最近一次定位结果，以 JSON 存在本地（SpUtils "myLastLocation"）。
 */
public class LocationBean {

    private double lat;
    private double lon;
    private String address;
    private String province;
    private String city;
    private String district;
    /**
     * 区县行政区划编码
     */
    private String adcode;
    /**
     * 定位时间，毫秒
     */
    private long lastTime;

    /**
     * 由腾讯定位结果生成，lastTime 取当前时间
     */
    public static LocationBean fromAmapLocation(TencentLocation location) {
        // lastTime is the moment of conversion, not a time taken from the fix itself, so age
        // checks measure from when this bean was made.
        LocationBean bean = new LocationBean();
        bean.lat = location.getLatitude();
        bean.lon = location.getLongitude();
        bean.address = location.getAddress();
        bean.province = location.getProvince();
        bean.city = location.getCity();
        bean.district = location.getDistrict();
        bean.adcode = location.getadCode();
        bean.lastTime = System.currentTimeMillis();
        return bean;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public long getLastTime() {
        return lastTime;
    }
}
