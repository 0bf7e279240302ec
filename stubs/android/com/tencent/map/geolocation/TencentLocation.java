// Stand-in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation): one location fix.
package com.tencent.map.geolocation;

/**
 * 一次定位结果。只有 error 为 ERROR_OK 时各字段才有意义。
 */
public interface TencentLocation {

    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;
    int ERROR_WGS84 = 4;
    int ERROR_UNKNOWN = 404;

    String GPS_PROVIDER = "gps";
    String NETWORK_PROVIDER = "network";

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();

    String getProvince();

    String getCity();

    String getDistrict();

    /**
     * 区县行政区划编码，如 370102
     */
    String getadCode();

    String getAddress();
}
