/*
 * A clickable label that flips between a folded and an expanded state, and it keeps no state of
 * its own: the view's selected flag is the only record of which state it is in. A tap goes through
 * toggle, which calls open or fold. Each of those sets the label text, swaps the trailing arrow
 * drawable if arrows are on, and reports the new state to the listener. Labels and arrows come
 * from XML attributes or the defaults below, and giving either arrow attribute turns the arrow on.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.widget.view.DrawableTextView;
import com.renlevio.transport.base.R;

public class CollpaseTextView extends DrawableTextView {
    /**
     * Label shown while folded, as the prompt to expand; textOff is the label shown while
     * expanded.
     */
    private String textOn = "展开";
    private String textOff = "收起";
    private int arrowOn = R.drawable.comm_arrow_up_grey;
    private int arrowOff = R.drawable.comm_arrow_down_grey;
    /**
     * The constructor turns this on when either arrow attribute is present; setShowArrowView can
     * also change it later.
     */
    private boolean showArrowView = false;
    private OnStateChangedListener listener;

    public CollpaseTextView(@NonNull Context context) {
        this(context, null);
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean isExpand);
    }

    public void fold() {
        setText(textOn);
        setSelected(false);
        if (showArrowView) {
            // The intrinsic-bounds variant sizes the new arrow itself, so no separate bounds step
            // is needed here.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), arrowOff), null);
        }
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    public CollpaseTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void open() {
        setSelected(true);
        setText(textOff);
        if (showArrowView) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), arrowOn), null);
        }
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    /**
     * Picks the arrow that matches the current selected state, so it can be called before or after
     * fold or open. A zero width or height in the superclass fields is filled with the drawable's
     * intrinsic size, and a nonzero one is kept. Passing false clears all four compound drawables,
     * not only the arrow.
     */
    public void setShowArrowView(boolean showArrowView) {
        this.showArrowView = showArrowView;
        if (showArrowView) {
            int arrow = isExpand() ? arrowOn : arrowOff;
            Drawable drawable = ContextCompat.getDrawable(getContext(), arrow);
            if (this.mDrawableWidth == 0) {
                this.mDrawableWidth = drawable.getIntrinsicWidth();
            }
            if (this.mDrawableHeight == 0) {
                this.mDrawableHeight = drawable.getIntrinsicHeight();
            }
            setCompoundDrawablesRelative(null, null, drawable, null);
        } else {
            setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    public void toggle() {
        // The constructor leaves the view unselected, so the first tap opens it.
        if (isSelected()) {
            fold();
        } else {
            open();
        }
    }

    public CollpaseTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.comm_ripple_background);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CollpaseTextView);
        if (ta.hasValue(R.styleable.CollpaseTextView_textOn)) {
            this.textOn = ta.getString(R.styleable.CollpaseTextView_textOn);
        }
        if (ta.hasValue(R.styleable.CollpaseTextView_textOff)) {
            this.textOff = ta.getString(R.styleable.CollpaseTextView_textOff);
        }
        if (ta.hasValue(R.styleable.CollpaseTextView_arrowOn)) {
            this.arrowOn = ta.getResourceId(R.styleable.CollpaseTextView_arrowOn, 0);
            this.showArrowView = true;
        }
        if (ta.hasValue(R.styleable.CollpaseTextView_arrowOff)) {
            this.arrowOff = ta.getResourceId(R.styleable.CollpaseTextView_arrowOff, 0);
            this.showArrowView = true;
        }
        // Runs before fold so the arrow starts in the folded direction. No listener can be set
        // yet, so this first fold produces no callback.
        setShowArrowView(showArrowView);
        fold();
        setOnClickListener(v -> toggle());
    }

    public boolean isExpand() {
        return isSelected();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Label setters only store the text; it shows at the next fold or open, not on the current
     * label.
     */
    public void setTextOff(String textOff) {
        this.textOff = textOff;
    }

    public void setTextOn(String textOn) {
        this.textOn = textOn;
    }
}
