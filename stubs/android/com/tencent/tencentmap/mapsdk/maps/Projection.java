// Stand-in for the Tencent map SDK's Projection (com.tencent.tencentmap.mapsdk.maps): Web Mercator screen/coordinate conversion.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 经纬度与地图视图像素坐标互换（Web 墨卡托，视图中心为当前视角中心）。
 */
public final class Projection {

    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = map.worldSize(map.zoom);
        double x = lonToX(latLng.longitude, world) - lonToX(map.target.longitude, world);
        double y = latToY(latLng.latitude, world) - latToY(map.target.latitude, world);
        // The result ignores rotation and tilt because the stub camera has neither, whereas the
        // SDK projection follows a rotated or tilted map.
        return new Point((int) Math.round(map.viewWidth() / 2.0 + x), (int) Math.round(map.viewHeight() / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = map.worldSize(map.zoom);
        double x = lonToX(map.target.longitude, world) + point.x - map.viewWidth() / 2.0;
        double y = latToY(map.target.latitude, world) + point.y - map.viewHeight() / 2.0;
        return new LatLng(yToLat(y, world), xToLon(x, world));
    }

    static double lonToX(double lon, double world) {
        return (lon + 180.0) / 360.0 * world;
    }

    static double latToY(double lat, double world) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    static double xToLon(double x, double world) {
        return x / world * 360.0 - 180.0;
    }

    static double yToLat(double y, double world) {
        double n = Math.PI - 2 * Math.PI * y / world;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
