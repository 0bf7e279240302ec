// Stand-in for the Tencent map SDK's MyLocationStyle (com.tencent.tencentmap.mapsdk.maps.model): my-location dot style (defaults only).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * 我的位置样式，本地地图固定画蓝色圆点。
 */
public class MyLocationStyle {

    public MyLocationStyle() {
    }
}
