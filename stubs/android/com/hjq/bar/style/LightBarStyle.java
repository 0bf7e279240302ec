// Stand-in for com.hjq.bar.style.LightBarStyle (TitleBar library, not served by any registry): the default light look (white bar, dark text, back arrow).
package com.hjq.bar.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.hjq.attrs.NamedAttrs;
import com.hjq.bar.ITitleBarStyle;

public class LightBarStyle implements ITitleBarStyle {

    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        // This stub draws the back chevron in code with a Path (BackArrowDrawable below), whereas
        // the TitleBar library's light style loads its back arrow from a drawable resource that
        // ships with the library.
        return new BackArrowDrawable((int) NamedAttrs.dp(context, 24), NamedAttrs.dp(context, 2), Color.parseColor("#222222"));
    }

    @Override
    public Drawable getLeftTitleBackground(Context context) {
        return pressedBackground();
    }

    @Override
    public Drawable getRightTitleBackground(Context context) {
        return pressedBackground();
    }

    /** a light grey while pressed, nothing otherwise */
    protected Drawable pressedBackground() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x0C000000));
        d.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Override
    public ColorStateList getTitleColor(Context context) {
        return ColorStateList.valueOf(Color.parseColor("#222222"));
    }

    @Override
    public ColorStateList getLeftTitleColor(Context context) {
        return ColorStateList.valueOf(Color.parseColor("#666666"));
    }

    @Override
    public ColorStateList getRightTitleColor(Context context) {
        return ColorStateList.valueOf(Color.parseColor("#666666"));
    }

    @Override
    public float getTitleSize(Context context) {
        return NamedAttrs.sp(context, 17);
    }

    @Override
    public float getLeftTitleSize(Context context) {
        return NamedAttrs.sp(context, 15);
    }

    @Override
    public float getRightTitleSize(Context context) {
        return NamedAttrs.sp(context, 15);
    }

    @Override
    public int getTitleStyle(Context context) {
        return Typeface.BOLD;
    }

    @Override
    public int getDrawablePadding(Context context) {
        return (int) NamedAttrs.dp(context, 4);
    }

    @Override
    public int getChildHorizontalPadding(Context context) {
        return (int) NamedAttrs.dp(context, 12);
    }

    @Override
    public int getChildVerticalPadding(Context context) {
        return (int) NamedAttrs.dp(context, 14);
    }

    @Override
    public boolean isLineVisible(Context context) {
        return true;
    }

    @Override
    public Drawable getLineDrawable(Context context) {
        return new ColorDrawable(Color.parseColor("#ECECEC"));
    }

    @Override
    public int getLineSize(Context context) {
        return 1;
    }

    /** A "<" chevron; tints like any icon. */
    public static class BackArrowDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;
        private ColorStateList mTint;

        public BackArrowDrawable(int size, float strokeWidth, int color) {
            mSize = size;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            mPath.reset();
            mPath.moveTo(b.left + w * 0.62f, b.top + h * 0.2f);
            mPath.lineTo(b.left + w * 0.32f, b.top + h * 0.5f);
            mPath.lineTo(b.left + w * 0.62f, b.top + h * 0.8f);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            mTint = tint;
            if (tint != null) {
                mPaint.setColor(tint.getColorForState(getState(), tint.getDefaultColor()));
            }
            invalidateSelf();
        }

        @Override
        protected boolean onStateChange(int[] state) {
            if (mTint != null) {
                mPaint.setColor(mTint.getColorForState(state, mTint.getDefaultColor()));
                return true;
            }
            return false;
        }

        @Override
        public boolean isStateful() {
            return mTint != null && mTint.isStateful();
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
