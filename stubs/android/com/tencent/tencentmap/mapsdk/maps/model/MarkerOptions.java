// Stand-in for the Tencent map SDK's MarkerOptions (com.tencent.tencentmap.mapsdk.maps.model).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * 标记的创建参数。
 */
public final class MarkerOptions {

    LatLng position;
    /**
     * Marker reads only position, title and tag, so the anchor, icon and info-window settings
     * change nothing here, unlike the SDK.
     */
    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;
    String title;
    Object tag;
    boolean infoWindowEnable = true;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
