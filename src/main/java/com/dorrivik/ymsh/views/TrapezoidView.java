/*
 * Draws one filled trapezoid that spans the full height of the view. The colour and both insets
 * are read once from XML attributes in the constructor. The outline is rebuilt in every onDraw
 * from the current width and height, so the shape follows size changes without any extra call.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dorrivik.ymsh.R;

/**
 * Fills an isosceles trapezoid: the top edge spans the view less tv_topInset on each side, the
 * bottom edge less tv_bottomInset (default a tenth of the width). Used as a coloured backdrop
 * behind a banner; setFillColor changes the colour.
 */
public class TrapezoidView extends View {

    /**
     * Anti-aliased so the slanted sides are drawn smoothly.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw and reset first, so earlier outlines never pile up.
     */
    public final Path path = new Path();
    public float topInset;
    // 小于 0 表示取宽度的十分之一
    public float bottomInset = -1;

    public TrapezoidView(Context context) {
        this(context, null);
    }

    public TrapezoidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes the colour stays 0, a fully transparent ARGB value, until
        // setFillColor is called.
        int color = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrapezoidView);
            color = a.getColor(R.styleable.TrapezoidView_tv_fillColor, 0);
            topInset = a.getDimension(R.styleable.TrapezoidView_tv_topInset, 0);
            // The -1 default keeps the width-based bottom inset unless the attribute is given.
            bottomInset = a.getDimension(R.styleable.TrapezoidView_tv_bottomInset, -1);
            a.recycle();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // A zero-sized view has nothing to draw, so the path is not built.
        if (w == 0 || h == 0) {
            return;
        }
        // Example: a width of 300 with no bottom attribute gives 30, so the bottom edge runs from
        // x=30 to x=270.
        float bottom = bottomInset < 0 ? w / 10f : bottomInset;
        path.reset();
        // Points go clockwise: top left, top right, bottom right, bottom left.
        path.moveTo(topInset, 0);
        path.lineTo(w - topInset, 0);
        path.lineTo(w - bottom, h);
        path.lineTo(bottom, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
