/*
 * Clips the whole draw pass, background and children alike, to a rounded-rectangle path. The path
 * is rebuilt whenever the size or the radius changes, and draw clips only when the radius is
 * positive.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorrivik.ymsh.R;

/**
 * FrameLayout whose background and children are cut to rounded corners (radius in px, from the
 * rl_radius attribute or setRadius / setCornerRadius).
 */
public class RoundLayoutNew extends FrameLayout {

    /**
     * Corner radius in pixels; 0 or below turns clipping off.
     */
    public float radius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundLayoutNew(Context context) {
        this(context, null);
    }

    public RoundLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutNew);
            radius = a.getDimension(R.styleable.RoundLayoutNew_rl_radius, 0);
            a.recycle();
        }
        // draw() 里要裁剪背景，所以不能跳过绘制
        setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Uses the current size, which is 0 by 0 before the first layout; onSizeChanged rebuilds
        // the path once a real size is known.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    // 与 setRadius 相同，两个名字都有调用方
    public void setCornerRadius(int radius) {
        setRadius(radius);
    }

    public void updatePath(int w, int h) {
        clipPath.reset();
        bounds.set(0, 0, w, h);
        // The same radius is used for x and y, so the corners are circular arcs.
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        // Restoring to the saved count removes the clip afterwards, so anything drawn later on
        // this canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
