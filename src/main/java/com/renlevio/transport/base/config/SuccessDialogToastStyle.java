/*
 * Builds the success tip toast view from success_tips_dialog and gives its message TextView the
 * platform id android.R.id.message, so code looking up that id reaches it.
 */
package com.renlevio.transport.base.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlevio.transport.base.R;

import toastconfig.BaseActivity2;

/**
 *  window toast轻提示样式,成功样式
 */

public class SuccessDialogToastStyle implements BaseActivity2<View> {

    @Override
    public View createView(Context context) {
        // 正常显示
        View view = LayoutInflater.from(context).inflate(R.layout.success_tips_dialog, null, false);
        ((TextView) view.findViewById(R.id.tv_tips_message)).setId(android.R.id.message);
        return view;
    }
}
