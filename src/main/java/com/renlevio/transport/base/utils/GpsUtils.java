/*
 * Converts coordinates from WGS-84 to GCJ-02 and from GCJ-02 to BD-09, always taking and returning
 * latitude before longitude, so the two methods can be chained to go from WGS-84 to BD-09.
 * gps84_To_Gcj02 first tests a latitude/longitude rectangle and returns points outside it
 * unchanged. Otherwise it evaluates two polynomial-plus-sine offset functions around a fixed
 * origin and turns those offsets into degrees using the ellipsoid's meridian and parallel radii.
 * gcj02_To_Bd09 works separately on the point's polar form and has no rectangle check.
 */
package com.renlevio.transport.base.utils;

/**
 * 坐标系转换：WGS-84（GPS）→ GCJ-02（国测局，腾讯/高德）→ BD-09（百度）。
 * 返回值均为 {纬度, 经度}。
 */
public class GpsUtils {

    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // 克拉索夫斯基椭球参数
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 转 GCJ-02；中国境外的坐标原样返回。
     */
    public static double[] gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        // Both offset functions take the longitude relative to 105 as x and the latitude relative
        // to 35 as y, so the argument order is the same for both.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 - EE·sin²(lat); with sqrtMagic it forms the meridian radius
        // A(1-EE)/magic^1.5 and the parallel radius A/√magic·cos(lat), which divide the offsets
        // below to give degree shifts.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    /**
     * GCJ-02 转 BD-09。
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        double x = lon;
        double y = lat;
        // The point is treated in polar form: z is its distance from the origin in degree space
        // and theta is its angle, each adjusted by a small periodic term of the other axis before
        // the fixed shift is added back.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }

    private static boolean outOfChina(double lat, double lon) {
        // Only this rectangle is tested: lat 60, lon 100 fails lat > 55.8271 and comes back
        // unchanged, while any point inside all four bounds is shifted.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        // Returns the raw latitude offset; Math.abs inside the square root keeps it defined for
        // negative x, that is, points west of 105.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        // Same structure as transformLat but for the longitude offset; the polynomial terms
        // differ, and the later sine groups use x where transformLat uses y.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
