// Stand-in for the Tencent location SDK's TencentLocationUtils (com.tencent.map.geolocation): great-circle distance.
package com.tencent.map.geolocation;

public class TencentLocationUtils {

    /**
     * 地球平均半径，米
     */
    private static final double EARTH_RADIUS = 6371008.8;

    private TencentLocationUtils() {
    }

    /**
     * 两点间的球面距离（haversine），单位米
     */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EARTH_RADIUS * c;
    }
}
