/*
 * A shape RecyclerView whose measured height is capped by a maximum read from XML or set in code;
 * a value of zero turns the cap off.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.renlevio.transport.base.R;

public class MaxHeightRecyclerView extends ShapeRecyclerView {

    /**
     * In pixels; 0 or less means no cap.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView, defStyleAttr, 0);
        int cIndex = (R.styleable.MaxHeightRecyclerView_rv_maxHeight);
        mMaxHeight = a.getDimensionPixelSize(cIndex, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = heightMeasureSpec;
        if (mMaxHeight > 0) {
            // The parent's spec is replaced, not combined. With a cap of 600, content of 900 px is
            // held to 600, even if the parent offered an exact 800.
            newHeight = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeight);
    }

    /**
     * Stores the cap for the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        invalidate();
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs, defStyle);
    }
}
