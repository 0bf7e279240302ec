/*
 * Gives any class that can supply a StatusLayout a set of default methods that show loading,
 * empty, error or custom states, or hide the layout. Every method fetches the layout again and
 * does nothing when it is null, so implementers may return null before their view exists. The
 * resource-id form of showLayout resolves the ids through the layout's own context and then hands
 * off to the Drawable form.
 */
package com.renlevio.transport.base.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.widget.StatusLayout;

/**
 * 状态布局意图：通过页面里的 {@link StatusLayout} 显示加载中、空数据、出错等状态
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        // Fetched on every call rather than stored, so a layout created later is still found.
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    /**
     * 显示加载中，用给定的图标代替默认进度
     */
    default void showLoading(@DrawableRes int iconId) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading(iconId);
        }
    }

    /**
     * 加载完成，隐藏状态布局
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Nothing happens when the layout is already hidden.
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    /**
     * 显示空数据
     */
    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showEmpty();
        }
    }

    /**
     * 显示错误（没有网络时提示检查网络），点重试回调 listener
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showError(listener);
        }
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int iconId, @StringRes int hintId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // An id of 0 stands for no icon or no hint and becomes null; any other id is resolved with
        // the layout's context.
        showLayout(iconId == 0 ? null : ContextCompat.getDrawable(layout.getContext(), iconId),
                hintId == 0 ? null : layout.getContext().getString(hintId), listener);
    }

    /**
     * Every custom state ends up here; the resource-id overload converts its ids and calls this
     * one.
     */
    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLayout(drawable, hint, listener);
        }
    }
}
