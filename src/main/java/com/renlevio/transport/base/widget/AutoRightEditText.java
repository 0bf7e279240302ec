/*
 * An EditText that switches its horizontal gravity: text sits at the end while it fits and the
 * field is unfocused, and moves to the start on focus or when it is wider than the content area.
 * All three constructors attach a text watcher, and focus and size changes also recompute gravity,
 * so every trigger goes through updateGravity.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 单行输入框：内容放得下时靠右显示，获得焦点或内容超出宽度时靠左，方便看到光标和开头
 */
public class AutoRightEditText extends AppCompatEditText {

    public AutoRightEditText(Context context) {
        super(context);
        init();
    }

    public AutoRightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoRightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGravity();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateGravity();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGravity();
    }

    private void updateGravity() {
        // The compound padding covers drawables as well as ordinary padding, so this is the width
        // left for text.
        int avail = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        float textWidth = text == null ? 0 : getPaint().measureText(text.toString());
        // Before layout the width is 0, so avail isn't positive and overflow stays false;
        // onSizeChanged runs this again once the real width is known.
        boolean overflow = avail > 0 && textWidth > avail;
        int horizontal = (hasFocus() || overflow) ? Gravity.START : Gravity.END;
        // Vertical centring is always added, which replaces any vertical gravity set in the
        // layout.
        int gravity = horizontal | Gravity.CENTER_VERTICAL;
        // The current gravity is compared first, so repeated triggers with the same result skip
        // setGravity.
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
