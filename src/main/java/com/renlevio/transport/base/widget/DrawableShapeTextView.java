/*
 * A shape text view that forces its compound drawables to a fixed width and height. For the side
 * drawables, it can also lift them to line up with the first text line instead of the vertical
 * centre. Size and alignment come from XML or the setters. Each setter and each drawable change
 * ends in refreshDrawablesSize, which rewrites the bounds through limitDrawableSize. While the
 * view is detached that work is skipped, and onSizeChanged applies it once the view has a size and
 * a line count.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.view.ShapeTextView;

import res.R;

public class DrawableShapeTextView extends ShapeTextView {
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * When false, left and right drawables move up to the first line instead of centring on the
     * whole text block.
     */
    private boolean isAliganCenter = true;

    public DrawableShapeTextView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * postion is the slot in the drawable array: 0 and 2 are the side slots, 1 and 3 are top and
     * bottom. If the width or height is zero, the drawable keeps its own bounds.
     */
    private Drawable limitDrawableSize(Drawable drawable, int postion) {
        if (drawable == null) {
            return null;
        }

        if (this.mDrawableWidth == 0 || this.mDrawableHeight == 0) {
            return drawable;
        }

        int top;
        int bottom = this.mDrawableHeight;

        if ((postion == 0) || (postion == 2)) {
            if (isAliganCenter) {
                top = 0;
            } else {
                // TextView centres side drawables on the text block. Moving the top up by half the
                // block and then down by half a line puts the drawable on the first line. With 3
                // lines of 40 px, top = -60 + 20 = -40.
                top = -(this.getLineCount() * getLineHeight()) / 2 + getLineHeight() / 2;
            }
            bottom = top + this.mDrawableHeight;
        } else {
            top = 0;
        }

        drawable.setBounds(0, top, this.mDrawableWidth, bottom);
        return drawable;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshDrawablesSize();
    }

    public void refreshDrawablesSize() {
        if (this.mDrawableWidth == 0 || this.mDrawableHeight == 0) {
            return;
        }

        // The absolute drawables are read first. The relative start and end ones are used only
        // when all four absolute slots are null, and the matching setter writes them back.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] == null && drawables[1] == null && drawables[2] == null && drawables[3] == null) {
            drawables = getCompoundDrawablesRelative();
            // super is called directly so the overridden setters below do not call back into this
            // method.
            super.setCompoundDrawablesRelative(limitDrawableSize(drawables[0], 0), limitDrawableSize(drawables[1], 1), limitDrawableSize(drawables[2], 2), limitDrawableSize(drawables[3], 3));
        } else {
            super.setCompoundDrawables(limitDrawableSize(drawables[0], 0), limitDrawableSize(drawables[1], 1), limitDrawableSize(drawables[2], 2), limitDrawableSize(drawables[3], 3));
        }
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Before the view is attached, the bounds are left for the constructor's refresh or for
        // onSizeChanged to apply.
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    public void setDrawableHeight(int mDrawableHeight) {
        this.mDrawableHeight = mDrawableHeight;
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    public void setDrawableSize(int mDrawableWidth, int mDrawableHeight) {
        this.mDrawableWidth = mDrawableWidth;
        this.mDrawableHeight = mDrawableHeight;
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    public void setDrawableWidth(int mDrawableWidth) {
        this.mDrawableWidth = mDrawableWidth;
        if (!isAttachedToWindow()) {
            return;
        }
        refreshDrawablesSize();
    }

    public DrawableShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A zero from either dimension attribute turns resizing off entirely; alignment defaults
        // to centred.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        mDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        isAliganCenter = typedArray.getBoolean(R.styleable.DrawableTextView_drawableAlignCenter, true);
        typedArray.recycle();

        // The superclass constructor sets any XML drawables before these fields are read, so they
        // are resized here.
        refreshDrawablesSize();
    }
}
