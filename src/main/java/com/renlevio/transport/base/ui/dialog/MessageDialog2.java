/*
 * Shows a centred confirmation dialog with an optional title, a message, a confirm button and an
 * optional cancel button with a line view beside it. The setters write directly into the views
 * looked up in the constructor. The string-resource overloads resolve the text through getString
 * and then call the CharSequence forms. Both buttons are registered for clicks; each one dismisses
 * the dialog and then calls the matching OnListener method.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

/**
 * 确认框：可选标题、消息、取消和确定两个按钮
 */
public final class MessageDialog2 {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message2);
            setAnimStyle(android.R.style.Animation_Dialog);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_content);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mLineView = findViewById(R.id.v_message_line);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            // Both buttons go to onClick below, which tells them apart by identity.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /**
         * 标题为空时不显示
         */
        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * An empty text (or null) hides the cancel button, leaving only confirm.
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            // The line view always takes the cancel button's visibility, so the two appear and
            // disappear together.
            mLineView.setVisibility(visibility);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Either button closes the dialog first and then tells the listener, if any.
         */
        @Override
        public void onClick(View view) {
            // In both branches the dialog is dismissed before the callback runs, so the listener
            // acts on a dialog that is already closing.
            if (view == mConfirmView) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
            // A listener that implements only onConfirm gets this default, which passes the
            // listener itself and the dialog to DialogActions.onCancel.
            DialogActions.onCancel(this, dialog);
        }
    }
}
