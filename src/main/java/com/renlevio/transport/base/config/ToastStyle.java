/*
 * Supplies the toast's look: padding, background and text size. Each value is read from the given
 * context's dimension resources, so it follows the device density.
 */
package com.renlevio.transport.base.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.renlevio.transport.base.R;

import toastbase.BaseToastStyle;

/**
 * 自定义Toast样式
 */
public final class ToastStyle extends BaseToastStyle {

    @Override
    public int getHorizontalPadding(Context context) {
        // getDimension returns pixels as a float, and the int cast truncates them, so 24.6 becomes
        // 24.
        return (int) context.getResources().getDimension(R.dimen.sp_24);
    }

    @Override
    public int getVerticalPadding(Context context) {
        return (int) context.getResources().getDimension(R.dimen.sp_16);
    }

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Black at alpha 0x88 out of 0xFF, roughly half transparent, so content behind the toast
        // shows through.
        drawable.setColor(Color.parseColor("#88000000"));
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int) context.getResources().getDimension(R.dimen.dp_10),
                context.getResources().getDisplayMetrics()));
        return drawable;
    }

    @Override
    public float getTextSize(Context context) {
        return context.getResources().getDimension(R.dimen.sp_14);
    }
}
