/*
 * Shows a non-cancelable message dialog whose single confirm button counts down before it is
 * enabled. Showing the dialog posts the builder itself as a Runnable. Each run lowers
 * mTotalSecond, writes the remaining seconds into the button and reposts itself one second later,
 * until it finally enables the button with the plain label. A confirm tap dismisses the dialog and
 * then passes it to the optional OnListener.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;


public final class CountDownMessageDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements Runnable {

        private final TextView mMessageView;

        private final TextView mTitleView;

        private final TextView mButton;

        /**
         * Label that run writes for both the countdown and the final text, so once the countdown
         * starts it overrides any text given to setButtonText.
         */
        private String confirmText = "我已知晓";

        /**
         * 总秒数
         */
        private int mTotalSecond = 10;
        /**
         * 监听器
         */
        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.layout_countdown_message_dialog);
            setAnimStyle(R.style.ui2e_DialogScaleAnim);
            setGravity(Gravity.CENTER);

            mMessageView = findViewById(R.id.tv_ui_content);
            mTitleView = findViewById(R.id.tv_ui_title);
            mButton = findViewById(R.id.tv_ui_confirm);

            // Back presses and outside taps cannot close the dialog, which leaves the button as
            // the only way to close it.
            setCancelable(false);
            setOnClickListener(mButton);
            addOnShowListener(new BaseDialog.OnShowListener() {
                @Override
                public void onShow(BaseDialog dialog) {
                    // Posting from the show callback starts the countdown when the dialog appears,
                    // not when the builder is created.
                    post(Builder.this);
                }
            });
        }

        /**
         * 设置信息
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setButtonText(CharSequence buttonText) {
            mButton.setText(buttonText);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        /**
         * A value of zero or below makes the first run enable the button at once.
         */
        public Builder setTotalSeconds(int mTotalSecond) {
            this.mTotalSecond = mTotalSecond;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Taps that AndroidUtil.isFastDoubleClick reports as too quick are dropped before the
            // id is checked.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // The dialog is dismissed before the listener runs, and the listener receives that
                // same dialog through getDialog().
                dismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            }
        }

        @Override
        public void run() {
            // mTotalSecond is used up in place, so after it reaches zero a later show of the same
            // dialog enables the button on the first run.
            if (mTotalSecond <= 0) {
                mButton.setEnabled(true);
                mButton.setText(confirmText);
                return;
            }
            // The count drops before it is shown: with the default of 10, the runs show 9s down to
            // 0s, and the eleventh run, about ten seconds after showing, enables the button.
            mTotalSecond--;
            mButton.setText(confirmText + "（" + mTotalSecond + "s）");
            // The runnable reposts itself every second until the zero branch returns without
            // reposting.
            postDelayed(this, 1000);
        }
    }

    /**
     * Optional callback that onClick invokes only for the confirm button, after the dialog is
     * dismissed.
     */
    public interface OnListener {
        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

    }
}
