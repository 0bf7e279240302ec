/*
 * Lets a page expose its TitleBar and receive the bar's clicks through OnTitleBarListener. Default
 * helpers set the right-hand icon and find a bar by searching a view tree.
 */
package com.renlevio.transport.base.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图：找出页面里的 {@link TitleBar}，并接收它左、中、右的点击
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * 页面里的标题栏，没有时为 null
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 设置标题栏右边的图标
     */
    default void setRightIcon(Drawable drawable) {
        // When there is no title bar, the icon is ignored without error.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    /**
     * 递归找出布局里的第一个标题栏
     */
    @Nullable
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Searches depth-first in child order, so a bar nested inside an earlier child wins over a
        // direct child that comes later.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        // Also returned for an empty group or one with no bar anywhere below it.
        return null;
    }
}
