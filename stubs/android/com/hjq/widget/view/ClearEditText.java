// Stand-in for com.hjq.widget.view.ClearEditText (AndroidProject "widget" module, not published): an input with a clear icon at the end while it has focus and text.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ClearEditText extends RegexEditText implements View.OnTouchListener,
        View.OnFocusChangeListener {

    private final Drawable mClearDrawable;

    private View.OnTouchListener mTouchListener;
    private View.OnFocusChangeListener mFocusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub uses the platform's clear icon, scaled to a square of the text size (a 42px
        // text size gives a 42x42 icon). The module's ClearEditText draws its own delete icon at
        // that icon's intrinsic size.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel).mutate();
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        setDrawableVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    private void setDrawableVisible(boolean visible) {
        if (mClearDrawable.isVisible() == visible) {
            return;
        }
        mClearDrawable.setVisible(visible, false);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mFocusChangeListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setDrawableVisible(hasFocus && getText() != null && getText().length() > 0);
        if (mFocusChangeListener != null) {
            mFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        boolean onIcon = mClearDrawable.isVisible() && (rtl
                ? x < getPaddingStart() + mClearDrawable.getBounds().width()
                : x > getWidth() - getPaddingEnd() - mClearDrawable.getBounds().width());
        if (onIcon) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return mTouchListener != null && mTouchListener.onTouch(view, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also called while the super constructor sets the first text
        if (mClearDrawable != null && isFocused()) {
            setDrawableVisible(text.length() > 0);
        }
    }
}
