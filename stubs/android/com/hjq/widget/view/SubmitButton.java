// Stand-in for com.hjq.widget.view.SubmitButton (AndroidProject "widget" module, not published): a button that shows progress, error and success states of a submission.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.attrs.NamedAttrs;

/**
 * {@link #showProgress()} hides the text and spins an arc until {@link #showSucceed()},
 * {@link #showError(long)} (shakes, then resets after the delay) or {@link #reset()}.
 * Clicks are ignored while in progress.
 */
public class SubmitButton extends AppCompatButton {

    private static final int STATE_NONE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_ERROR = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final Runnable mResetRunnable = this::reset;

    private int mState = STATE_NONE;
    private CharSequence mRecordText;
    private int mStartAngle;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(NamedAttrs.dp(context, 2));
    }

    public void showProgress() {
        removeCallbacks(mResetRunnable);
        if (mState == STATE_NONE) {
            mRecordText = getText();
        }
        mState = STATE_PROGRESS;
        setText("");
        invalidate();
    }

    public void showError() {
        showError(0);
    }

    /** back to normal with a shake; the error state lasts delay ms before reset() */
    public void showError(long delay) {
        restoreText();
        mState = STATE_ERROR;
        TranslateAnimation shake = new TranslateAnimation(0, NamedAttrs.dp(getContext(), 6), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        startAnimation(shake);
        removeCallbacks(mResetRunnable);
        postDelayed(mResetRunnable, Math.max(delay, 0));
    }

    public void showSucceed() {
        removeCallbacks(mResetRunnable);
        restoreText();
        mState = STATE_SUCCEED;
        invalidate();
    }

    public void reset() {
        removeCallbacks(mResetRunnable);
        restoreText();
        mState = STATE_NONE;
        invalidate();
    }

    private void restoreText() {
        if (mState == STATE_PROGRESS && mRecordText != null) {
            setText(mRecordText);
        }
    }

    public boolean isProgress() {
        return mState == STATE_PROGRESS;
    }

    public boolean isSucceed() {
        return mState == STATE_SUCCEED;
    }

    public boolean isError() {
        return mState == STATE_ERROR;
    }

    @Override
    public boolean performClick() {
        if (mState == STATE_PROGRESS) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState != STATE_PROGRESS) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawArc(mArcRect, mStartAngle, 270, false, mPaint);
        mStartAngle = (mStartAngle + 12) % 360;
        postInvalidateDelayed(16);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mResetRunnable);
        super.onDetachedFromWindow();
    }
}
