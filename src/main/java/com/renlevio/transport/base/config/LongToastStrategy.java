/*
 * Makes every toast use Toast.LENGTH_LONG, whatever its text or length.
 */
package com.renlevio.transport.base.config;

import android.widget.Toast;

import toast.TopFragment;

/**
 * 自定义Toast显示策略
 */
public class LongToastStrategy extends TopFragment {

    @Override
    public int getToastDuration(CharSequence text) {
        return Toast.LENGTH_LONG;
    }
}
