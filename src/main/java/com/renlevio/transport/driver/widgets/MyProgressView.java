/*
 * Draws a progress indicator over a rounded image: a round-capped line runs from the current point
 * to the right end, with a point bitmap centred on it. Progress ranges from 0 to 100, and pointX
 * is its x position. progressToX converts one to the other and is rerun on measure, on size
 * changes and on every animation frame. animateProgress stores the target at once and animates
 * pointX from the previous value, reporting each frame to ProgressListener.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.hjq.widget.view.RoundCornerImageView;
import com.renlevio.transport.driver.R;

import java.text.DecimalFormat;

public class MyProgressView extends RoundCornerImageView {

    /**
     * Percent from 0 to 100; during an animation it already holds the target value.
     */
    public float progress = 0L;

    public int lineColor = 0xFFF66B12;

    public int animationDelay = 500;
    public int animationDuration = 1000;

    public float pointX;

    public Paint linePaint;

    public int strokeWidth;

    public Bitmap pointBitmap;

    public ValueAnimator animator;

    public ProgressListener listener;

    public MyProgressView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads attributes; the one-argument constructor leaves strokeWidth at 0
     * and pointBitmap null, so no point bitmap is drawn.
     */
    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);

        readAttributes(typedArray);
    }

    /**
     * The pattern "0" prints the integer with no grouping separators, so 12345 becomes "12345".
     */
    public static String formatNumber(int number) {
        String pattern = "0";
        String formattedNumber = new DecimalFormat(pattern).format(number);
        return formattedNumber;
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    /**
     * Jumps straight to the value without animation; the value is not clamped here.
     */
    public MyProgressView setProgress(float progress) {
        this.progress = progress;
        pointX = progressToX(progress);

        invalidate();
        return this;
    }

    /**
     * Clamps only the upper end to 100, then animates from the previous progress.
     */
    public MyProgressView animateProgress(float progress) {
        progress = Math.min(progress, 100f);
        float lastProgress = this.progress;
        this.progress = progress;
        animateFrom(lastProgress);
        return this;
    }

    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }


    public float getProgress() {
        return progress;
    }

    /**
     * Starts the last animator only when it is neither running nor started, for example after it
     * has been ended.
     */
    public void startAnimation() {
        if (animator != null && !animator.isRunning() && !animator.isStarted()) {
            animator.start();
        }
    }

    public void endAnimation() {
        if (animator != null) {
            animator.end();
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * The cast truncates the applyDimension result rather than rounding it.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initLinePaint();
        int endPointRadius = getPointRadius();
        // The line covers the remaining part of the track, from the point to the right edge minus
        // the padding and the point radius.
        canvas.drawLine(pointX, getHeight() / 2,
                getWidth() - getPaddingRight() - endPointRadius, getHeight() / 2, linePaint);
        if (pointBitmap != null) {
            // Offsets by half the bitmap size so the bitmap's centre sits on pointX at the
            // vertical middle.
            canvas.drawBitmap(pointBitmap,
                    pointX - pointBitmap.getWidth() / 2, getHeight() / 2 - pointBitmap.getHeight() / 2, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // pointX depends on the width, so it is recalculated whenever the size may have changed.
        pointX = progressToX(progress);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pointX = progressToX(progress);
    }

    /**
     * Reads by index with the current fields as defaults, then recycles the array, so the array
     * must not be read again afterwards.
     */
    public final void readAttributes(TypedArray typedArray) {
        lineColor = typedArray.getColor(2, lineColor);
        animationDuration = typedArray.getInteger(0, animationDuration);
        strokeWidth = typedArray.getDimensionPixelOffset(4, 0);
        typedArray.recycle();
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_progress_point);
    }


    /**
     * Maps 0–100 onto the track between the two point radii: width 300, no padding and strokeWidth
     * 20 give radius 10 and a 280 px track, so 50 maps to 140 + 10 = 150.
     */
    public float progressToX(float progress) {
        return progress * (getWidth() - getPaddingLeft() - getPaddingRight() - getPointRadius() * 2) / 100f + getPaddingLeft() + getPointRadius();
    }

    public final Paint createPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    /**
     * With no stroke width, the point radius is half the content height; otherwise it is half the
     * stroke width.
     */
    public int getPointRadius() {
        int result;
        if (strokeWidth == 0) {
            result = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        } else {
            result = strokeWidth / 2;
        }
        return result;
    }

    /**
     * Each call replaces the animator; the run starts after animationDelay ms, lasts
     * animationDuration ms and moves linearly.
     */
    public final void animateFrom(float startProgress) {
        animator = ValueAnimator.ofFloat(startProgress, progress);
        animator.setDuration(animationDuration);
        animator.setStartDelay(animationDelay);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progressResult = (float) valueAnimator.getAnimatedValue();

                pointX = progressToX(progressResult);

                if (listener != null) {
                    listener.onProgress(progressResult);
                }
                invalidate();
            }
        });
        animator.start();
    }


    /**
     * Built once, on the first draw, from lineColor and strokeWidth as they are at that time.
     */
    public final void initLinePaint() {
        if (linePaint == null) {
            linePaint = createPaint(strokeWidth, lineColor, Paint.Style.STROKE);
        }
    }


    /**
     * Casts the value, dropping the fraction toward zero: 2.9 gives 2, and -2.9 gives -2.
     */
    public static int doubleToInt(double data) {
        return (int) data;
    }


    /**
     * Receives each animated progress value from animateFrom.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    public ProgressListener getListener() {
        return listener;
    }
}
