// Stand-in for the Tencent map SDK's TranslateAnimation (com.tencent.tencentmap.mapsdk.maps.model): moves a marker towards a point.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * 平移动画：标记位置 = 起点 + (target - 起点) × 插值进度。
 */
public class TranslateAnimation extends Animation {

    final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
