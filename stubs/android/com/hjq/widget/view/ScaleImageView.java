// Stand-in for com.hjq.widget.view.ScaleImageView (AndroidProject "widget" module, not published): an image that shrinks a little while pressed.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.attrs.NamedAttrs;

public class ScaleImageView extends AppCompatImageView {

    /** scale while pressed (app:scaleRatio, 0.9 by default) */
    private float mScaleSize = 0.9f;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NamedAttrs a = new NamedAttrs(context, attrs, "scaleRatio");
        setScaleSize(a.getFloat("scaleRatio", mScaleSize));
        a.recycle();
    }

    public void setScaleSize(float size) {
        mScaleSize = size;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        float scale = pressed ? mScaleSize : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
