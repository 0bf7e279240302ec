/*
 * Draws a prize wheel of alternating coloured pie sectors, each with a label and an icon, plus a
 * centre bitmap, and spins it. The rotation field is the shared state: startSpin drives it with an
 * endless 0–360 animator whose frames invalidate the view, onDraw reads it to offset both the
 * sectors and the rotated labels, and spinTo retargets that same animator toward a chosen sector.
 * A tap inside the centre box starts a spin, and SpinListener reports the start and the final
 * position. Sizes and colours come from styled attributes read in the constructor, and the view
 * requires equal width and height.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.renlevio.transport.driver.R;

import java.util.List;

public class LuckView extends View {


    /**
     * 文字颜色
     */
    @ColorInt
    public int textColor;

    /**
     * 文字颜色
     */
    @ColorInt
    public final int defaultTextColor = Color.rgb(255, 255, 255);

    /**
     * 文字大小
     */
    public float textSize;

    /**
     * 默认的文字大小
     */
    public final float defaultTextSize;

    /**
     * 文字与边的偏移率
     */
    public float textOffset;

    /**
     * 默认的文字与边的偏移率
     */
    public final float defaultTextOffset = 0.85f;

    /**
     * 背景颜色1
     */
    @ColorInt
    public int evenColor;

    public final int defaultEvenColor = Color.rgb(255, 133, 132);

    /**
     * 背景颜色2
     */
    @ColorInt
    public int oddColor;

    public final int defaultOddColor = Color.rgb(254, 104, 105);

    /**
     * 图标宽度的偏移率：占整个转盘的偏移率
     */
    public float iconWidth;
    /**
     * Used as half the icon width relative to the radius: at radius 100 the icon spans x from
     * -12.5 to 12.5.
     */
    public final float defaultIconWidth = 0.125f;

    /**
     * 图标高度的顶部偏移率：占整个转盘的偏移率
     */
    public float iconOffsetTop;
    public float defaultIconOffsetTop = 0.125f;
    /**
     * 图标高度的底部偏移率：占整个转盘的偏移率
     */
    public float iconOffsetBottom;
    /**
     * drawIcon puts the icon's top edge at -radius*(top+bottom) and its bottom edge at
     * radius*(top-bottom); with these defaults and radius 100 that is -72.5 to -47.5, a 25-pixel
     * box above the centre.
     */
    public final float defaultIconOffsetBottom = 0.6f;

    /**
     * 是否能够点击
     */
    public boolean touchEnabled = true;

    /**
     * 能够点击的 X 偏移量
     */
    public float touchRangeX;
    /**
     * Half-extent of the centre box as a fraction of the radius; it bounds both the drawn centre
     * bitmap and the tap area, so radius 100 gives a 40 by 40 box around the centre.
     */
    public final float defaultTouchRangeX = 0.2f;


    /**
     * 能够点击的 Y 偏移量
     */
    public float touchRangeY;
    public final float defaultTouchRangeY = 0.2f;


    /**
     * Reused on every draw: arcBounds holds the full square for the sectors, and bitmapBounds
     * holds the centre box in centre-translated coordinates.
     */
    public RectF arcBounds = new RectF();
    public RectF bitmapBounds = new RectF();

    /**
     * 当前所在角度
     */
    public float rotation = 0;
    /**
     * Milliseconds for one full revolution of the spin animator.
     */
    public final int defaultDuration = 800;

    /**
     * 转一圈的时间
     */
    public int duration;

    public int bitmapResId;
    public Bitmap bitmap;

    public TextPaint textPaint;

    public Paint evenPaint;
    public Paint oddPaint;

    /**
     * Half of the smaller view side, assigned only in onDraw; until the first draw it is 0, so the
     * tap box in onTouchEvent has no size.
     */
    public int radius;

    public List<Prize> prizes;

    public SpinListener listener;
    public ValueAnimator animator;
    /**
     * Set by startSpin and cleared when a spin ends or spinTo gets an out-of-range position; while
     * set, startSpin returns without building a second animator.
     */
    public boolean running;
    /**
     * Pixel size that measureSize falls back to when the parent doesn't fix the size; the
     * constructor sets it to 200dp.
     */
    public int defaultSize;

    /**
     * Each shorter constructor delegates to the three-argument one, which reads the attributes and
     * builds the paints.
     */
    public LuckView(Context context) {
        this(context, null);
    }


    /**
     * The colour and size setters rebuild all paints and redraw, because the paints copy these
     * values when they are created.
     */
    public void setTextColor(@ColorInt int color) {
        this.textColor = color;
        refreshPaints();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        refreshPaints();
    }

    public void setEvenColor(@ColorInt int color) {
        this.evenColor = color;
        refreshPaints();
    }

    /**
     * Retargets the animator that startSpin creates, so startSpin must have run first and prizes
     * must be set. The end angle is the sector offset plus one extra turn: with 8 prizes (45°
     * each) and position 2, target = 6*45 + 360 = 630°, animated from the current rotation on a
     * decelerating curve. A position outside 0..n-1 cancels the animator and clears running
     * without calling onSpinEnd.
     */
    public void spinTo(int position) {
        int n = prizes.size();

        if (position < 0 || position >= n) {
            animator.cancel();
            running = false;
            return;
        }


        float interval = 360f / n;
        // 多转一圈后停在目标奖品所在的扇区
        float target = (n - position) * interval + 360f;

        animator.setFloatValues(rotation, target);
        animator.setInterpolator(new DecelerateInterpolator());
        // Replaces the endless repeat (-1) set by startSpin, giving the animator a finite run so
        // it can reach onAnimationEnd.
        animator.setRepeatCount(1);
        // The end callback reports the requested position and clears running, so a new spin can be
        // started.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSpinEnd(position);
                }

                running = false;
            }
        });
    }

    /**
     * Builds a fresh animator whenever no spin is running. It sweeps 0 to 360 linearly over
     * getDuration() ms and restarts forever, copying each value into rotation and invalidating.
     * The wheel therefore turns at constant speed until spinTo changes the animator.
     */
    public final void startSpin() {
        if (running) {
            return;
        }

        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(getDuration());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();

        // onStart fires after the animator has started and before running is set.
        if (listener != null) {
            listener.onStart();
        }
        running = true;
    }


    /**
     * Draws in the canvas frame that onDraw has translated to the centre and rotated to the
     * current sector, so the box sits above the centre and turns with the wheel; the icon is
     * scaled to fill the box.
     */
    public final void drawIcon(Canvas canvas, Bitmap icon) {
        float left = -radius * getIconWidth();
        float top = radius * (-getIconOffsetTop() + -getIconOffsetBottom());

        float right = radius * getIconWidth();
        float bottom = radius * (getIconOffsetTop() + -getIconOffsetBottom());

        RectF rectF = new RectF(left, top, right, bottom);

        canvas.drawBitmap(icon, null, rectF, null);
    }


    /**
     * A bitmap set directly takes priority; otherwise the resource is decoded on each call without
     * being stored, and null is returned when neither is set.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && bitmapResId != 0) {
            return BitmapFactory.decodeResource(getResources(), bitmapResId);
        }
        return bitmap;
    }

    /**
     * Reads by index from the NewLuckView styleable array, each with a fallback default;
     * defaultTextSize must already be set, which the constructor does before calling this.
     */
    public final void readAttributes(TypedArray styled) {
        textSize = styled.getDimension(11, defaultTextSize);
        textColor = styled.getColor(9, defaultTextColor);
        textOffset = styled.getFloat(10, defaultTextOffset);
        evenColor = styled.getColor(8, defaultEvenColor);
        oddColor = styled.getColor(1, defaultOddColor);

        iconWidth = styled.getFloat(7, defaultIconWidth);
        iconOffsetTop = styled.getFloat(5, defaultIconOffsetTop);
        iconOffsetBottom = styled.getFloat(6, defaultIconOffsetBottom);
        bitmapResId = styled.getResourceId(2, 0);

        touchRangeX = styled.getFloat(4, defaultTouchRangeX);
        touchRangeY = styled.getFloat(3, defaultTouchRangeY);
        duration = styled.getInteger(0, defaultDuration);
    }

    /**
     * Builds fresh paints from the current colour and size fields; text is centred horizontally,
     * so each label sits over the middle of its sector.
     */
    public final void initPaints() {
        evenPaint = new Paint();
        evenPaint.setColor(evenColor);
        evenPaint.setStyle(Paint.Style.FILL);
        evenPaint.setAntiAlias(true);

        oddPaint = new Paint();
        oddPaint.setColor(oddColor);
        oddPaint.setStyle(Paint.Style.FILL);
        oddPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    public void refreshPaints() {
        initPaints();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (prizes == null || prizes.isEmpty()) {
            return;
        }
        int diameter = Math.min(getWidth(), getHeight());
        radius = diameter / 2;

        arcBounds.set(0, 0, diameter, diameter);

        int n = prizes.size();
        float interval = 360f / n;
        // 270° points straight up in canvas angles, so subtracting half a sector centres sector 0
        // on the top: with 4 prizes, sector 0 spans 225° to 315° before rotation is added.
        float degrees = 270f - interval / 2f + rotation;

        for (int i = 0; i < n; ++i, degrees += interval) {
            // Even and odd indexes alternate paints; with an odd prize count, the last sector and
            // the first share a colour.
            if (i % 2 == 0) {
                canvas.drawArc(arcBounds, degrees, interval, true, evenPaint);
            } else {
                canvas.drawArc(arcBounds, degrees, interval, true, oddPaint);
            }
        }

        // From here the origin is the wheel centre, which the centre box and the label and icon
        // offsets rely on.
        canvas.translate(radius, radius);

        float cLeft = radius * -getTouchRangeX();
        float cTop = radius * -getTouchRangeY();
        float cRight = radius * getTouchRangeX();
        float cBottom = radius * getTouchRangeY();
        bitmapBounds.set(cLeft, cTop, cRight, cBottom);
        Bitmap centre = getBitmap();
        if (centre != null) {
            canvas.drawBitmap(centre, null, bitmapBounds, null);
        }

        // Rotating by the same rotation as the sectors keeps prize 0's label and icon at the top
        // of sector 0; each loop step then turns one sector further clockwise, matching the order
        // in which the arcs were drawn.
        canvas.rotate(rotation);

        for (int i = 0; i < n; ++i) {
            String label = prizes.get(i).label;
            drawLabel(canvas, label);

            Bitmap icon = prizes.get(i).icon;
            drawIcon(canvas, icon);

            canvas.rotate(interval);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw takes the smaller side as the diameter, while the touch check uses each half
        // separately; unequal sides end in a RuntimeException here.
        if (w != h) {
            throw new RuntimeException("the width of luck view must be the same as it's height");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled the event isn't consumed and passes on to the parent.
        if (!touchEnabled) {
            return false;
        }

        // Half the measured sides give the wheel centre in view coordinates.
        int width = getMeasuredWidth() / 2;
        int height = getMeasuredHeight() / 2;
        if (width <= 0 || height <= 0) {
            return true;
        }

        // Hit test against the centre box: with radius 200 and touchRangeX 0.2, x must lie within
        // 40 px of the centre. Only ACTION_DOWN inside the box starts a spin. While touch is
        // enabled, every event is consumed, whether it hits the box or not.
        if (Math.abs(event.getX() - width) <= touchRangeX * radius
                && Math.abs(event.getY() - height) <= touchRangeY * radius) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startSpin();
            }

            return true;
        }

        return true;
    }

    /**
     * Stores the list as given and redraws; a null or empty list makes onDraw draw nothing.
     */
    public void setItems(List<Prize> prizes) {
        this.prizes = prizes;
        invalidate();
    }

    /**
     * EXACTLY takes the parent's size; AT_MOST takes the smaller of that size and defaultSize, so
     * a 300px limit with a 550px defaultSize gives 300; UNSPECIFIED takes defaultSize.
     */
    public final int measureSize(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);

        int result;
        if (mode == MeasureSpec.EXACTLY) {
            //如果match_parent或者具体的值，直接赋值
            result = specSize;
        } else {
            int contentSize = defaultSize;
            if (mode == MeasureSpec.AT_MOST) {
                // wrap_content,取最小值
                result = Math.min(specSize, contentSize);
            } else {
                result = contentSize;
            }
        }
        return result;
    }

    /**
     * Places the text baseline radius*textOffset above the centre, for example 85 px at radius 100
     * with the default 0.85.
     */
    public final void drawLabel(Canvas canvas, String label) {
        canvas.drawText(label, 0, -radius * getTextOffset(), textPaint);
    }

    /**
     * Returns a new bitmap rotated by alpha degrees, without filtering; a null input gives null.
     */
    public final Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }

        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        return newBM;
    }

    /**
     * One wheel entry: the label text and the icon drawn in its sector.
     */
    public static class Prize {

        public String label;
        public Bitmap icon;

    }

    /**
     * onStart is called from startSpin; onSpinEnd receives the position passed to spinTo once that
     * animation ends.
     */
    public interface SpinListener {

        void onStart();

        void onSpinEnd(int position);

    }


    public LuckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LuckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The pixel defaults must be computed before readAttributes, which falls back to
        // defaultTextSize; the paints are built last so they pick up the values just read.
        defaultTextSize = dpToPx(context, 14);
        defaultSize = dpToPx(context, 200);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NewLuckView, defStyleAttr, 0);
        readAttributes(array);
        array.recycle();
        initPaints();
    }


    /**
     * This setter, like the icon and touch setters, doesn't redraw; the new value takes effect on
     * the next draw or touch.
     */
    public void setTextOffset(float textOffset) {
        this.textOffset = textOffset;
    }

    public void setOddColor(@ColorInt int oddColor) {
        this.oddColor = oddColor;
        refreshPaints();
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIconOffsetTop(float iconOffsetTop) {
        this.iconOffsetTop = iconOffsetTop;
    }

    public void setIconOffsetBottom(float iconOffsetBottom) {
        this.iconOffsetBottom = iconOffsetBottom;
    }

    public void setTouchRangeX(float touchRangeX) {
        this.touchRangeX = touchRangeX;
    }

    public void setTouchRangeY(float touchRangeY) {
        this.touchRangeY = touchRangeY;
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBitmapResId(int bitmapResId) {
        this.bitmapResId = bitmapResId;
        invalidate();
    }

    public void setListener(SpinListener listener) {
        this.listener = listener;
    }

    /**
     * Only affects spins started afterwards, because startSpin reads duration when it builds the
     * animator.
     */
    public void setDuration2(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public float getTouchRangeY() {
        return touchRangeY;
    }

    public float getTouchRangeX() {
        return touchRangeX;
    }


    public float getIconOffsetTop() {
        return iconOffsetTop;
    }

    public float getIconOffsetBottom() {
        return iconOffsetBottom;
    }


    public float getIconWidth() {
        return iconWidth;
    }

    public float getTextOffset() {
        return textOffset;
    }

    /**
     * 是否能够点击
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * 能够点击
     *
     * @param touchEnabled true 正常点击 false不能点击
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Rounds to the nearest pixel: 14dp at density 2.75 gives 38.5 + 0.5, which truncates to 39.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
