// Stand-in for the Tencent map SDK's UiSettings (com.tencent.tencentmap.mapsdk.maps): map control switches (remembered, not drawn).
package com.tencent.tencentmap.mapsdk.maps;

/**
 * 地图控件设置。本地地图不画这些控件，只记住设置。
 */
public final class UiSettings {

    private float logoScale = 1f;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setLogoScale(float scale) {
        this.logoScale = scale;
    }

    public float getLogoScale() {
        return logoScale;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
