// Stand-in for RollingTextView (YvesCheung, not served): a one-line text view whose new text rolls in
// from below when set with animation.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * Draws its text as one line in the paint's size and colour, and when setText is given animate
 * true and a string that differs from the current one, a 750 ms animator slides the old line up
 * and out while the new line rises in from below. Characters passed to addCharOrder are only
 * appended to a buffer that drawing never reads, so this stub rolls the whole line as one piece,
 * unlike the library, which rolls each changed character through the added character orders.
 */
public class RollingTextView extends View {
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder charOrder = new StringBuilder();
    private CharSequence text = "";
    private CharSequence previousText = "";
    private float progress = 1f;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        int color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
            textSize = a.getDimension(0, textSize);
            color = a.getColor(1, color);
            gravity = a.getInt(2, gravity);
            a.recycle();
        }
        paint.setTextSize(textSize);
        paint.setColor(color);
    }

    /** Characters the digits roll through; kept for the roll order. */
    public void addCharOrder(CharSequence order) {
        if (order != null) {
            charOrder.append(order);
        }
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence newText, boolean animate) {
        CharSequence value = newText == null ? "" : newText;
        if (animator != null) {
            animator.cancel();
        }
        previousText = text;
        text = value;
        requestLayout();
        if (animate && !previousText.toString().equals(value.toString())) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(750);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            progress = 0f;
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(Math.max(paint.measureText(text.toString()), paint.measureText(previousText.toString())))
                + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.bottom - fm.top;
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight) / 2f - fm.top;
        int save = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (progress < 1f) {
            drawLine(canvas, previousText.toString(), baseline - lineHeight * progress);
            drawLine(canvas, text.toString(), baseline + lineHeight * (1f - progress));
        } else {
            drawLine(canvas, text.toString(), baseline);
        }
        canvas.restoreToCount(save);
    }

    private void drawLine(Canvas canvas, String value, float baseline) {
        float width = paint.measureText(value);
        float left;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2f;
        } else if (horizontal == Gravity.RIGHT) {
            left = getWidth() - getPaddingRight() - width;
        } else {
            left = getPaddingLeft();
        }
        canvas.drawText(value, left, baseline, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
