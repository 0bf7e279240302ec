/*
 * Draws one dotted line across the top edge or down the left edge of the view. The constructor
 * reads width, gap, colour and orientation from XML. It builds a paint whose path effect stamps a
 * small circle along any stroked path. onDraw then rebuilds a single straight path on each draw
 * for that paint to stamp.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;

public class DashLineView extends View {

    private Paint mPaint;
    /**
     * 0 draws horizontally along y = 0; any other value draws vertically along x = 0.
     */
    private int orientation;
    private Path mPath;

    public DashLineView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The constructor first used this same Path as the stamp shape; here it is cleared and
        // reused as the line to draw.
        mPath.reset();
        mPath.moveTo(0, 0);
        if (orientation == 0) {
            mPath.lineTo(getWidth(), 0);
        } else {
            mPath.lineTo(0, getHeight());
        }
        canvas.drawPath(mPath, mPaint);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DashLine);

        int lineWidth = typedArray.getDimensionPixelSize(R.styleable.DashLine_line_width, DensityUtils.dp2px(getContext(), 3));
        int dash_gap = typedArray.getDimensionPixelSize(R.styleable.DashLine_line_dashGap, DensityUtils.dp2px(getContext(), 3));
        int lineColor = typedArray.getColor(R.styleable.DashLine_line_color, Color.parseColor("#999999"));

        orientation = typedArray.getInt(R.styleable.DashLine_line_orientation, 0);

        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(lineWidth);

        mPath = new Path();
        // A circle of radius 3 px centred on the origin is the dot stamped at each step.
        mPath.addCircle(0, 0, 3, Path.Direction.CW);
        // Dots are placed every dash_gap pixels starting at phase 0. For example, a 300 px wide
        // view with a 9 px gap gets stamps at 0, 9, … 297, about 34 dots.
        mPaint.setPathEffect(new PathDashPathEffect(mPath, dash_gap, 0, PathDashPathEffect.Style.ROTATE));
    }
}
