// Stand-in for the Tencent map SDK's Marker (com.tencent.tencentmap.mapsdk.maps.model): a point on the stand-in map, drawn as a dot.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.Projection;

/**
 * 地图上的标记。由 TencentMap.addMarker 创建。
 */
public final class Marker {

    private final Projection projection;
    private final View mapView;
    private LatLng position;
    private final String title;
    private Object tag;
    private boolean visible = true;
    private boolean removed;
    /**
     * 固定在屏幕上的点，不随地图移动
     */
    private boolean fixed;
    private int fixX;
    private int fixY;
    private Animation animation;
    private ValueAnimator animator;

    /**
     * 由本地地图创建；projection 用于屏幕坐标换算，mapView 用于重绘
     */
    public Marker(MarkerOptions options, Projection projection, View mapView) {
        this.projection = projection;
        this.mapView = mapView;
        this.position = options.position;
        this.title = options.title;
        this.tag = options.tag;
    }

    /**
     * 位置；固定在屏幕上的标记返回其屏幕点下方的经纬度
     */
    public LatLng getPosition() {
        if (fixed) {
            return projection.fromScreenLocation(new Point(fixX, fixY));
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        fixed = false;
        redraw();
    }

    public void setFixingPoint(int x, int y) {
        fixed = true;
        fixX = x;
        fixY = y;
        redraw();
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw();
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    /**
     * 本地地图绘制时据此跳过已移除的标记
     */
    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        if (animator != null) {
            animator.cancel();
        }
        redraw();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * 播放 setAnimation 设置的动画；平移动画按插值器在起点与目标点之间移动
     */
    public boolean startAnimation() {
        // Only TranslateAnimation is played; any other animation type returns false and does
        // nothing, while the SDK also plays its alpha, scale and rotate animations.
        if (!(animation instanceof TranslateAnimation) || removed) {
            return false;
        }
        final TranslateAnimation translate = (TranslateAnimation) animation;
        if (translate.target == null) {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        final boolean fixedStart = fixed;
        final int startX = fixX;
        final int startY = fixY;
        final LatLng start = getPosition();
        if (start == null) {
            return false;
        }
        final Point end = projection.toScreenLocation(translate.target);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(translate.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float input = a.getAnimatedFraction();
                float f = translate.interpolator != null ? translate.interpolator.getInterpolation(input) : input;
                if (fixedStart) {
                    fixX = Math.round(startX + (end.x - startX) * f);
                    fixY = Math.round(startY + (end.y - startY) * f);
                } else {
                    position = new LatLng(start.latitude + (translate.target.latitude - start.latitude) * f,
                            start.longitude + (translate.target.longitude - start.longitude) * f);
                }
                redraw();
            }
        });
        animator.start();
        return true;
    }

    private void redraw() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }
}
