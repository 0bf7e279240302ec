// Stand-in for com.hjq.widget.view.SwitchButton (AndroidProject "widget" module, not published): an on/off switch drawn as a rounded track with a sliding knob.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.attrs.NamedAttrs;

/**
 * A click toggles it and tells the {@link OnCheckedChangeListener};
 * {@link #setChecked(boolean, boolean)} can change it without telling. android:checked gives the
 * first state.
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mCheckedColor = Color.parseColor("#4CD964");
    private int mUncheckedColor = Color.parseColor("#E5E5E5");

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            mChecked = attrs.getAttributeBooleanValue(NamedAttrs.ANDROID_NS, "checked", false);
        }
        setClickable(true);
        super.setOnClickListener(v -> setChecked(!mChecked, true));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) NamedAttrs.dp(getContext(), 50) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) NamedAttrs.dp(getContext(), 30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** callback false: the listener is not told */
    public void setChecked(boolean checked, boolean callback) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (callback && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setCheckedColor(int color) {
        mCheckedColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        mRect.set(left, top, left + width, top + height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckedColor);
        if (!isEnabled()) {
            mPaint.setAlpha(128);
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = height * 0.08f;
        float knob = radius - inset;
        float cx = mChecked ? left + width - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knob, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
