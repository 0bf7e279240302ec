// Stand-in for the Tencent map SDK's Polyline (com.tencent.tencentmap.mapsdk.maps.model): a line on the stand-in map.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的折线。由 TencentMap.addPolyline 创建。
 */
public final class Polyline {

    private final View mapView;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean visible = true;
    private boolean removed;

    /**
     * 由本地地图创建；mapView 用于重绘
     */
    public Polyline(PolylineOptions options, View mapView) {
        this.mapView = mapView;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw();
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    /**
     * 本地地图绘制时据此跳过已移除的折线
     */
    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        redraw();
    }

    private void redraw() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }
}
