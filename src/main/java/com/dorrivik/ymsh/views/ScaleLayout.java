/*
 * When both ratios are positive and the width is constrained, forces both measure specs to
 * EXACTLY. The height is derived from the width, and the incoming height spec is ignored.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorrivik.ymsh.R;

/**
 * FrameLayout that keeps its width : height at sl_widthRatio : sl_heightRatio (for example a
 * banner at 690:280). The height follows the width; without both ratios it measures like a plain
 * FrameLayout.
 */
public class ScaleLayout extends FrameLayout {

    public float widthRatio;
    public float heightRatio;

    public ScaleLayout(Context context) {
        this(context, null);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLayout);
            widthRatio = a.getFloat(R.styleable.ScaleLayout_sl_widthRatio, 0);
            heightRatio = a.getFloat(R.styleable.ScaleLayout_sl_heightRatio, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no usable size, so the ratio is skipped in that case.
        if (widthRatio > 0 && heightRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a ratio of 690:280 and a width of 345 give a height of round(345 × 280
            // / 690) = 140.
            int height = Math.round(width * heightRatio / widthRatio);
            // Exact specs make the children measure against the fixed box.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
