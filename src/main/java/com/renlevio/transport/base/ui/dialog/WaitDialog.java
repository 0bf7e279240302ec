/*
 * Builds a loading dialog whose message row is shown or hidden by setMessage; the page that opened
 * it must dismiss it itself.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

/**
 * 等待加载对话框：圆角深色底上一个转圈进度和一行提示
 */
public final class WaitDialog {

    /**
     * Only the nested Builder is meant to be used.
     */
    private WaitDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            // 不压暗背景，也不随点外面或返回键消失（由页面在请求结束时关掉）
            setBackgroundDimEnabled(false);
            setCancelable(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        /**
         * Resolves the resource and goes through the text overload, so both overloads hide the row
         * in the same way.
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        /**
         * 提示文字，空时只显示进度
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
