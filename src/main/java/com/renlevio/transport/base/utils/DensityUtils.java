/*
 * Converts dp values to pixels using the display density from the context's resources, and reads
 * the screen width in pixels.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which is cast to 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dip 转 px，同 dp2px
     */
    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
