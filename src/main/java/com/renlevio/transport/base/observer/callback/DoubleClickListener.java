/*
 * Click listener that calls onDoubleClick only when two clicks arrive less than 400 ms apart; a
 * single click does nothing.
 */
package com.renlevio.transport.base.observer.callback;

import android.view.View;

/**
 * 说明：快速点击
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    /**
     * 两次点击间隔小于400毫秒视为双击
     */
    private static final long DOUBLE_TIME = 400;
    /**
     * Static, so every instance shares it: quick clicks on two different views also count as a
     * double click.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < DOUBLE_TIME) {
            // Reset so that a third quick click starts a new pair instead of firing again.
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = currentTime;
        }
    }

    public abstract void onDoubleClick(View v);

}
