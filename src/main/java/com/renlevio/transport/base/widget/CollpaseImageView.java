/*
 * Arrow button that switches between folded and expanded on each click, keeping the state in the
 * view's selected flag and swapping between a down and an up arrow image. fold and open each set
 * both image and flag and then notify the listener; toggle picks one of them from the current
 * flag.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.renlevio.transport.base.R;

/**
 * 箭头按钮，点击在折叠和展开状态间切换
 */
public class CollpaseImageView extends AppCompatImageButton {

    /**
     * At most one listener; setting a new one replaces the old, and null stops notifications.
     */
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void onStateChanged(boolean expand);
    }

    public CollpaseImageView(@NonNull Context context) {
        this(context, null);
    }

    public CollpaseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollpaseImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.comm_ripple_background);
        // Runs before any listener can be set, so the button starts folded without a callback.
        fold();
        setOnClickListener(v -> toggle());
    }

    /**
     * Calling setSelected directly changes this state without updating the arrow or notifying the
     * listener.
     */
    public boolean isExpand() {
        return isSelected();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies even when already folded, so repeated calls repeat the callback.
     */
    public void fold() { //折叠
        setImageResource(R.drawable.comm_arrow_down_grey);
        setSelected(false);
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    public void open() { //展开
        setSelected(true);
        setImageResource(R.drawable.comm_arrow_up_grey);
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    public void toggle() {
        if (isSelected()) {
            fold();
        } else {
            open();
        }
    }
}
