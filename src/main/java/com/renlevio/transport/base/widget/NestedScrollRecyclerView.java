/*
 * Lets this ShapeRecyclerView sit inside another scrolling parent by changing only how its height
 * is measured. An unbounded height spec becomes an upper bound of the same size before
 * RecyclerView measures.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeRecyclerView;

/**
 * 嵌套RecyclerView
 */
public class NestedScrollRecyclerView extends ShapeRecyclerView {
    public NestedScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度不受限时改为 AT_MOST，尺寸不变
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST) : heightMeasureSpec;
        // The width spec, and any EXACTLY or AT_MOST height spec, reach RecyclerView unchanged.
        super.onMeasure(widthMeasureSpec, height);
    }
}
