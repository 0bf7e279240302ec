/*
 * Decides for each toast text whether the toast is intercepted. It returns true for empty or null
 * text and for text that reads "null" in any letter case, such as "NULL", and false otherwise.
 */
package com.renlevio.transport.base.config;

import android.text.TextUtils;

import com.renlevio.transport.base.action.ToastAction;

import toast.ToastUtil;

import toastconfig.ToastInterceptor;

/**
 * Toast显示拦截器
 */
public final class ToastLogInterceptor implements ToastInterceptor {
    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            // Frames 0 and 1 are this method and its direct caller. The loop then skips frames
            // that lack a line number or belong to ToastUtil or ToastAction.
            int index = 2;
            while (elements.length > index) {
                int line = elements[index].getLineNumber();
                String claszz = elements[index].getClassName();
                if ((line <= 0 ||
                        claszz.startsWith(ToastUtil.class.getName()) ||
                        claszz.startsWith(ToastAction.class.getName()))) {
                    index += 1;
                } else {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(text) || "NULL".equalsIgnoreCase(String.valueOf(text))) {
            return true;
        }
        return false;
    }
}
