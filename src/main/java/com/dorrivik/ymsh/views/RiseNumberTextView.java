/*
 * Text view whose constructors and onFinishInflate only defer to AppCompatTextView, so it displays
 * and measures like a plain AppCompatTextView.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RiseNumberTextView extends AppCompatTextView {

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnRiseListener {

    }

    public void setOnRiseListener(OnRiseListener listener) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
