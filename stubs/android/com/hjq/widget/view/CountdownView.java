// Stand-in for com.hjq.widget.view.CountdownView (AndroidProject "widget" module, not published): the "get SMS code" button that counts down before it can be pressed again.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * {@link #start()} disables the view and shows the seconds left each second; at the end the
 * original text comes back and the view is enabled again. The {@link OnCountdownListener} hears
 * of the start and the end (e.g. to change the text colour).
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** seconds unit shown after the number */
    private static final String TIME_UNIT = "S";

    private int mTotalSecond = 60;
    private int mCurrentSecond;
    private CharSequence mRecordText;
    /** shown in front of the seconds while counting, e.g. 已发送 */
    private CharSequence mCountdownText;
    private OnCountdownListener mListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTotalTime(int totalTime) {
        mTotalSecond = totalTime;
    }

    /** text shown in front of the seconds while counting down */
    public void setCountdownText(CharSequence text) {
        mCountdownText = text;
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        mListener = listener;
    }

    public boolean isCounting() {
        return mCurrentSecond > 0;
    }

    public void start() {
        if (!isCounting()) {
            mRecordText = getText();
        }
        removeCallbacks(this);
        setEnabled(false);
        mCurrentSecond = mTotalSecond;
        if (mListener != null) {
            mListener.onCountdownStart();
        }
        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        if (mRecordText != null) {
            setText(mRecordText);
        }
        setEnabled(true);
        if (mListener != null) {
            mListener.onCountdownEnd();
        }
    }

    @Override
    public void run() {
        if (mCurrentSecond <= 0) {
            stop();
            return;
        }
        if (mCountdownText != null && mCountdownText.length() > 0) {
            setText(mCountdownText + "(" + mCurrentSecond + TIME_UNIT.toLowerCase() + ")");
        } else {
            setText(mCurrentSecond + " " + TIME_UNIT);
        }
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // no ticks after the screen is gone
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public interface OnCountdownListener {

        /** counting has started (the view is disabled) */
        void onCountdownStart();

        /** counting is over (the view is enabled again) */
        void onCountdownEnd();
    }
}
