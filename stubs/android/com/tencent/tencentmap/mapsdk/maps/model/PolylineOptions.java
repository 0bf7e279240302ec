// Stand-in for the Tencent map SDK's PolylineOptions (com.tencent.tencentmap.mapsdk.maps.model).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线的创建参数。
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    float width = 9f;
    int color = 0xFF2867E8;

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng... points) {
        if (points != null) {
            for (LatLng p : points) {
                if (p != null) {
                    this.points.add(p);
                }
            }
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng p : points) {
                if (p != null) {
                    this.points.add(p);
                }
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
