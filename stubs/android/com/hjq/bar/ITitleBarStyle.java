// Stand-in for com.hjq.bar.ITitleBarStyle (TitleBar library, not served by any registry): the look a TitleBar takes unless its XML attributes say otherwise.
package com.hjq.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Set for all bars with {@link TitleBar#setDefaultStyle(ITitleBarStyle)}; extend
 * {@link com.hjq.bar.style.LightBarStyle} to change only a few of these. Sizes are in pixels.
 */
public interface ITitleBarStyle {

    /** the bar's background */
    Drawable getTitleBarBackground(Context context);

    /** the back icon shown at the left when the layout gives no leftIcon (null: none) */
    Drawable getBackButtonDrawable(Context context);

    /** press feedback behind the left and right views (null: none) */
    Drawable getLeftTitleBackground(Context context);

    Drawable getRightTitleBackground(Context context);

    ColorStateList getTitleColor(Context context);

    ColorStateList getLeftTitleColor(Context context);

    ColorStateList getRightTitleColor(Context context);

    float getTitleSize(Context context);

    float getLeftTitleSize(Context context);

    float getRightTitleSize(Context context);

    /** a Typeface style for the title, e.g. Typeface.BOLD */
    int getTitleStyle(Context context);

    /** gap between an icon and the text next to it */
    int getDrawablePadding(Context context);

    int getChildHorizontalPadding(Context context);

    int getChildVerticalPadding(Context context);

    boolean isLineVisible(Context context);

    Drawable getLineDrawable(Context context);

    int getLineSize(Context context);
}
