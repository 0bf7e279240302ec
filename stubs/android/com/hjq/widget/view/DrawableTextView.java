// Stand-in for com.hjq.widget.view.DrawableTextView (AndroidProject "widget" module, not published): a TextView whose compound icons get a fixed size.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.attrs.NamedAttrs;

/**
 * app:drawableWidth / app:drawableHeight (or the fields, for subclasses) size every compound
 * icon set through setCompoundDrawables / setCompoundDrawablesRelative; 0 keeps the icon's own
 * size.
 */
public class DrawableTextView extends AppCompatTextView {

    protected int mDrawableWidth;
    protected int mDrawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NamedAttrs a = new NamedAttrs(context, attrs, "drawableWidth", "drawableHeight");
        mDrawableWidth = a.getDimensionPixelSize("drawableWidth", 0);
        mDrawableHeight = a.getDimensionPixelSize("drawableHeight", 0);
        a.recycle();
        refreshDrawablesSize();
    }

    public void setDrawableSize(int width, int height) {
        mDrawableWidth = width;
        mDrawableHeight = height;
        refreshDrawablesSize();
    }

    public void setDrawableWidth(int width) {
        setDrawableSize(width, mDrawableHeight);
    }

    public void setDrawableHeight(int height) {
        setDrawableSize(mDrawableWidth, height);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(size(left), size(top), size(right), size(bottom));
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(size(start), size(top), size(end), size(bottom));
    }

    private void refreshDrawablesSize() {
        Drawable[] relative = getCompoundDrawablesRelative();
        if (relative[0] != null || relative[2] != null) {
            setCompoundDrawablesRelative(relative[0], relative[1], relative[2], relative[3]);
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private Drawable size(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = mDrawableWidth;
        int height = mDrawableHeight;
        if (width <= 0 && height <= 0) {
            // fields are still 0 while the super constructor runs
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
        if (width <= 0) {
            width = drawable.getIntrinsicHeight() > 0
                    ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        } else if (height <= 0) {
            height = drawable.getIntrinsicWidth() > 0
                    ? width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : width;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
