/*
 * Global title bar look built on LightBarStyle, overriding only colours, sizes and drawables.
 * Every value is read from resources through the given context each time a title bar asks for it.
 */
package com.renlevio.transport.base.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.hjq.attrs.NamedAttrs;
import com.hjq.bar.style.LightBarStyle;
import com.renlevio.transport.base.R;

/**
 * 标题栏全局样式：白底、深色标题（#333333，17sp）和返回箭头
 */
public class TitleBarStyle extends LightBarStyle {

    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        // The arrow is built from 24dp and 2dp values, converted to pixels with NamedAttrs, in the
        // primary text colour.
        return new BackArrowDrawable((int) NamedAttrs.dp(context, 24), NamedAttrs.dp(context, 2),
                ContextCompat.getColor(context, R.color.textcolorPrimary));
    }

    @Override
    public ColorStateList getTitleColor(Context context) {
        return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textcolorPrimary));
    }

    /**
     * The left and right texts share the title colour, so one resource change recolours all three.
     */
    @Override
    public ColorStateList getLeftTitleColor(Context context) {
        return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textcolorPrimary));
    }

    @Override
    public ColorStateList getRightTitleColor(Context context) {
        return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textcolorPrimary));
    }

    @Override
    public float getTitleSize(Context context) {
        return NamedAttrs.sp(context, 17);
    }

    @Override
    public Drawable getLineDrawable(Context context) {
        // Bottom divider drawn in common_line_color.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.common_line_color));
    }
}
