/*
 * Draws a horizontal progress bar: the background color fills the view, then a rectangle from the
 * left edge covers progress/max of the view's width.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制进度条
 */
public class ProgressView extends View {
    public Paint paint;
    public int progress;
    public int progressColor = 0xFFF33027;
    public int max;
    public int backgroundColor = 0x00000000;

    public ProgressView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        super.onDraw(canvas);
        // With max 0 only the background is drawn, which avoids dividing by zero below.
        if (max == 0) {
            return;
        }
        // The color is set on every draw, so the black from initPaint is never used for the bar.
        paint.setColor(progressColor);
        // Integer arithmetic before the float conversion truncates: width 300, progress 1, max 7
        // gives 300/7 = 42, not 42.86.
        float right = (getRight() - getLeft()) * progress / max;
        float bottom = getBottom() - getTop();
        canvas.drawRect(0, 0, right, bottom, paint);
    }
}
