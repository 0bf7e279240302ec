/*
 * Builds the notification-style tip view from notification_dialog. It exposes the message TextView
 * under android.R.id.message and attaches the click listener stored earlier through
 * setOnClickListener.
 */
package com.renlevio.transport.base.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlevio.transport.base.R;

import toastconfig.BaseActivity2;

/**
 *  根布局通知提示样式
 */

public class NotificationToastStyle implements BaseActivity2<View> {
    private View.OnClickListener clickListener;

    @Override
    public View createView(Context context) {
        // 正常显示
        View view = LayoutInflater.from(context).inflate(R.layout.notification_dialog, null, false);
        ((TextView) view.findViewById(R.id.tv_tips_message)).setId(android.R.id.message);
        // The listener is applied on each createView, so call setOnClickListener first; views
        // already built keep the listener they had.
        view.setOnClickListener(clickListener);
        return view;
    }

    /**
     *   点击事件处理
     * @param clickListener
     */
    public NotificationToastStyle setOnClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
        return this;
    }
}
