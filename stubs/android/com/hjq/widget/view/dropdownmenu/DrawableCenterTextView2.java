// Stand-in for com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2 (AndroidProject "widget" module copy, not published): a TextView that keeps its icon and text centred together.
package com.hjq.widget.view.dropdownmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A left or right icon is drawn right next to the text and the pair is centred in the view
 * (a plain TextView puts the icon at the edge). Icons are set with
 * {@link #setDrawable(int, Drawable, int, int)}.
 */
public class DrawableCenterTextView2 extends AppCompatTextView {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public DrawableCenterTextView2(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableCenterTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the icon at one side (LEFT, TOP, RIGHT, BOTTOM) and clears the others; a null drawable
     * removes it. width / height of 0 keep the icon's own size.
     */
    public void setDrawable(int direction, Drawable drawable, int width, int height) {
        if (drawable != null) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, w, h);
        }
        switch (direction) {
            case TOP:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case RIGHT:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case BOTTOM:
                setCompoundDrawables(null, null, null, drawable);
                break;
            case LEFT:
            default:
                setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null || right != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int iconWidth = left != null ? left.getBounds().width() : right.getBounds().width();
            float bodyWidth = textWidth + iconWidth + getCompoundDrawablePadding();
            float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (space > 0) {
                // laid out against the icon's edge, then shifted so icon and text sit in the middle
                int gravity = (left != null ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
                if (getGravity() != gravity) {
                    setGravity(gravity);
                }
                canvas.save();
                canvas.translate(left != null ? space / 2 : -space / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
