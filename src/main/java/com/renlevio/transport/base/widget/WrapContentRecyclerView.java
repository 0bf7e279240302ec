package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeRecyclerView;

public class WrapContentRecyclerView extends ShapeRecyclerView {

    public WrapContentRecyclerView(Context context) {
        super(context);
    }

    // 宽高均按父布局给出的尺寸精确测量（高度未限定时按内容测量）
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to EXACTLY at the parent's size, except an UNSPECIFIED height. This replaces wrap_content
        // or AT_MOST measuring, so the view fills the size offered rather than its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY);

        int expandheightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        // With an UNSPECIFIED parent spec, the height stays unspecified so the list wraps its content.
        super.onMeasure(expandSpec, expandheightSpec);
    }

    public WrapContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
