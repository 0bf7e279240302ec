// Stand-in for com.hjq.widget.view.PasswordEditText (AndroidProject "widget" module, not published): a password input with an icon at the end that shows or hides the password.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class PasswordEditText extends RegexEditText implements View.OnTouchListener,
        View.OnFocusChangeListener {

    private final Drawable mToggleDrawable;

    private View.OnTouchListener mTouchListener;
    private View.OnFocusChangeListener mFocusChangeListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        mToggleDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view).mutate();
        int size = (int) getTextSize();
        mToggleDrawable.setBounds(0, 0, size, size);
        setDrawableVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    private void setDrawableVisible(boolean visible) {
        if (mToggleDrawable.isVisible() == visible) {
            return;
        }
        mToggleDrawable.setVisible(visible, false);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mToggleDrawable : null, drawables[3]);
    }

    /** true while the text is shown in the clear */
    public boolean isPasswordVisible() {
        return !(getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    public void setPasswordVisible(boolean visible) {
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
        // dim the icon while the password is hidden
        mToggleDrawable.setAlpha(visible ? 255 : 128);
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
        boolean onIcon = mToggleDrawable.isVisible() && (rtl
                ? x < getPaddingStart() + mToggleDrawable.getBounds().width()
                : x > getWidth() - getPaddingEnd() - mToggleDrawable.getBounds().width());
        if (onIcon) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setPasswordVisible(!isPasswordVisible());
            }
            return true;
        }
        return mTouchListener != null && mTouchListener.onTouch(view, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also called while the super constructor sets the first text
        if (mToggleDrawable != null && isFocused()) {
            setDrawableVisible(text.length() > 0);
        }
    }
}
