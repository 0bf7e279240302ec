/*
 * Draws a horizontal track with a rounded label box and a small downward arrow above it, and the
 * box shows a whole-number percentage. progressToX maps a progress value from 0 to 100 to an x
 * coordinate. setProgress applies that value at once. setProgressAnimated instead runs a
 * ValueAnimator from 0; on each frame it recomputes the label text, progressX and barLeft and
 * reports the value to a ProgressListener. onDraw only reads those shared fields. The constructor
 * reads attributes, then sizes, then paints, because the paints take their stroke widths from the
 * sizes.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renlevio.transport.driver.R;

import java.text.DecimalFormat;

/**
 * 自定义进度条view，顶部带百分比提示
 */
public class ProgressBarView extends View {
    /**
     * Set only by measureWidth when the width spec is EXACTLY, and it bounds how far the label box
     * may move. progressToX uses getWidth() instead.
     */
    public int measuredWidth;
    public int measuredHeight;
    public int contentHeight;
    public Paint barPaint, textPaint;
    public Paint bgPaint;
    public Paint progressPaint;
    public Paint auxPaint;
    public ValueAnimator animator;// 进度动画
    public int animDuration = 1000;
    public int animStartDelay = 500;


    /**
     * progress holds the last value given in percent; progressX is where onDraw starts the
     * progress-coloured part of the track.
     */
    public float progressX, progress;// 进度x轴坐标
    /**
     * The box's left edge stays centred on progressX until that would push the box past either
     * view edge; after that it keeps its last value.
     */
    public float barLeft;
    public int barWidth;
    public int barHeight;
    public RectF barRect = new RectF();
    public int indicatorWidth;// bar 线条宽度
    public int lineWidth;// 底部进度线宽度
    public int arrowSize;// 指示箭头大小
    public int lineGap;
    public String progressText = "0";
    public Path arrowPath = new Path();
    public Rect textBounds = new Rect();
    public int cornerRadius;// 提示框圆角
    public int textSize;//进度提示文字大小
    public int defaultLineWidth = 4;// 底部进度线宽度
    public int defaultBarHeight = 15;
    public int defaultBarWidth = 30;
    public int defaultArrowSize = 3;
    public int defaultCornerRadius = 2;
    public int defaultTextSize = 10;
    public int defaultLineGap = 8;
    public int bgColor = 0xffe1e5e8;
    public int progressColor = 0xfff66b12;
    public int barColor = 0xfff66b12;
    public int textColor = Color.WHITE;
    public int placeholderColor = Color.WHITE;
    public ProgressListener progressListener;


    /**
     * This constructor uses the default attribute values for sizes, colours and paints.
     */
    public ProgressBarView(Context context) {
        this(context, null);
    }

    /**
     * Applies the value without animation, and the box follows progressX only when it is at least
     * half a box width from both edges. For example, with barWidth 90 and measuredWidth 400,
     * progressX 30 leaves barLeft unchanged, while progressX 200 gives barLeft 200 - 45 = 155.
     */
    public ProgressBarView setProgress(float progress) {
        this.progress = progress;
        this.progressX = progressToX(progress);
        this.progressText = formatInt(toInt(progress));
        if (progressX >= barWidth / 2
                && progressX <= measuredWidth - barWidth / 2) {
            barLeft = progressX - barWidth / 2;
        }
        invalidate();
        return this;
    }

    /**
     * Stores the target and animates from 0 up to it, so each call replays the whole sweep rather
     * than continuing from the current position.
     */
    public ProgressBarView setProgressAnimated(float progress) {
        this.progress = progress;
        animateProgress();
        return this;
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        readStyleAttributes(typedArray);
        // Must run after the attributes are read, since contentHeight sums them, and before
        // initPaints, which uses indicatorWidth.
        initSizes();
        initPaints();
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public final void readStyleAttributes(TypedArray typedArray) {
        lineWidth = typedArray.getDimensionPixelOffset(4, dpToPx(defaultLineWidth));
        barHeight = typedArray.getDimensionPixelOffset(9, dpToPx(defaultBarHeight));
        barWidth = typedArray.getDimensionPixelOffset(11, dpToPx(defaultBarWidth));
        arrowSize = typedArray.getDimensionPixelOffset(12, dpToPx(defaultArrowSize));
        cornerRadius = typedArray.getDimensionPixelOffset(5, dpToPx(defaultCornerRadius));
        textSize = typedArray.getDimensionPixelOffset(7, spToPx(defaultTextSize));
        lineGap = typedArray.getDimensionPixelOffset(3, dpToPx(defaultLineGap));
        progressColor = typedArray.getColor(2, progressColor);
        barColor = typedArray.getColor(8, barColor);
        bgColor = typedArray.getColor(1, bgColor);
        textColor = typedArray.getColor(6, textColor);
        barColor = typedArray.getColor(8, barColor);
        animDuration = typedArray.getInteger(0, animDuration);
        typedArray.recycle();
    }

    public final void initSizes() {
        indicatorWidth = dpToPx(1);
        contentHeight = barHeight + indicatorWidth + arrowSize + lineWidth + lineGap;
    }

    /**
     * Round caps extend a line by half the stroke width past each end point, which is why onDraw
     * and progressToX inset the track ends by lineWidth / 2.
     */
    public final Paint createPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    public final void initPaints() {
        bgPaint = createPaint(lineWidth, bgColor, Paint.Style.STROKE);
        progressPaint = createPaint(lineWidth, progressColor, Paint.Style.STROKE);
        barPaint = createPaint(indicatorWidth, barColor, Paint.Style.FILL);
        initTextPaint();
    }

    public final void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    public final void animateProgress() {
        animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(animDuration);
        animator.setStartDelay(animStartDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The label uses the value truncated toward zero, while progressX uses the exact
                // float. At 49.7 the text reads 49 but the segment starts at the 49.7 position,
                // and the text shows 100 only once the value reaches 100.
                float value = (float) animation.getAnimatedValue();
                progressText = formatInt(toInt(value));
                progressX = progressToX(value);

                if (progressListener != null) {
                    progressListener.onProgress(value);
                }

                if (progressX >= barWidth / 2
                        && progressX <= measuredWidth - barWidth / 2) {
                    barLeft = progressX - barWidth / 2;
                }
                invalidate();
            }
        });
        animator.start();
    }


    public static String formatInt(int money) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(money);
    }

    public static int toInt(double value) {
        return (int) value;
    }

    /**
     * Maps 0..100 linearly across the width inside the padding, inset by half a stroke at each
     * end, and does not clamp values outside that range. With width 400, no padding and lineWidth
     * 8: 0 gives 4, 50 gives 50 * 392 / 100 + 4 = 200, and 100 gives 396.
     */
    public final float progressToX(float progress) {
        return (progress) * (getWidth() - getPaddingRight() - getPaddingLeft() - lineWidth) / 100 + getPaddingLeft() + lineWidth / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = measureWidth(widthMode, widthSize);
        int height = measureHeight(heightMode, heightSize);

        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST and UNSPECIFIED both take contentHeight and ignore the size the parent offers;
     * EXACTLY takes the given size.
     */
    public final int measureHeight(int heightMode, int heightSize) {
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                measuredHeight = contentHeight;
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            default:
                break;
        }

        return measuredHeight;
    }

    /**
     * Only EXACTLY updates measuredWidth. Any other mode returns the value kept from an earlier
     * pass, which is 0 if no exact width has been seen yet.
     */
    public final int measureWidth(int widthMode, int widthSize) {
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
        }
        return measuredWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float y = barHeight + lineGap + arrowSize + lineWidth / 2;
        // The background colour is drawn across the full track first, then the progress colour is
        // drawn over it from progressX to the right end.
        canvas.drawLine(getPaddingLeft() + lineWidth / 2, y, getWidth() - getPaddingRight() - lineWidth / 2, y, bgPaint);
        canvas.drawLine(progressX, y, getWidth() - getPaddingRight() - lineWidth / 2, y, progressPaint);
        drawIndicator(canvas);
        drawProgressText(canvas, progressText);
    }

    public final void drawProgressText(Canvas canvas, String text) {
        textBounds.left = (int) barLeft;
        textBounds.top = 0;
        textBounds.right = (int) (barLeft + barWidth);
        textBounds.bottom = barHeight;

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Font top is negative and bottom is positive, so this baseline centres the text
        // vertically in the box. For example, a box height of 45 with top -30 and bottom 8 gives
        // (45 + 30 - 8) / 2 = 33.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(text + "%", textBounds.centerX(), baseline, textPaint);
    }

    public final void drawIndicator(Canvas canvas) {
        drawBar(canvas);
        drawArrow(canvas);
    }

    public final void drawArrow(Canvas canvas) {
        arrowPath.moveTo(barWidth / 2 - arrowSize + barLeft, barHeight);
        arrowPath.lineTo(barWidth / 2 + barLeft, barHeight + arrowSize);
        arrowPath.lineTo(barWidth / 2 + arrowSize + barLeft, barHeight);
        canvas.drawPath(arrowPath, barPaint);
        // The path is a reused field, so it is emptied after drawing; otherwise each frame would
        // add another triangle to the same path.
        arrowPath.reset();
    }

    public final void drawBar(Canvas canvas) {
        barRect.set(barLeft, 0, barLeft + barWidth, barHeight);

        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
    }

    /**
     * Has an effect only after setProgressAnimated has created an animator. It replays from 0,
     * start delay included, only when the animator is neither started nor running.
     */
    public void playAnimation() {
        if (animator != null) {
            if (!animator.isRunning() && !animator.isStarted()) {
                animator.start();
            }
        }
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

    public void cancelAnimation() {
        if (animator != null) {
            // end() jumps to the final value and fires a last update, so the label and position
            // land on the target instead of stopping part-way.
            animator.end();
        }
    }


    public interface ProgressListener {
        void onProgress(float progress);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }
}
