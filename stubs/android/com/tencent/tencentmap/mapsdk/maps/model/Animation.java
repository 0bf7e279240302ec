// Stand-in for the Tencent map SDK's marker Animation (com.tencent.tencentmap.mapsdk.maps.model).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

/**
 * 标记动画的基类。
 */
public abstract class Animation {

    long duration = 250;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
