// Stand-in for the Tencent map SDK's CameraUpdate (com.tencent.tencentmap.mapsdk.maps): a pending camera move.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

/**
 * 视角变化，由 CameraUpdateFactory 创建，交给 TencentMap.moveCamera/animateCamera 执行。
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
