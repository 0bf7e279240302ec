/*
 * Shows a centred verification dialog that sends an SMS code to a given phone number and collects
 * the code the user types. Tapping the countdown view asks SmsLogic to send the code under an
 * action that combines this dialog's own action with ACTION_GET_SMS. The reply arrives in
 * onReceiverNotify, which hides the progress and then either starts the countdown or shows the
 * returned text. Confirm passes the unmasked phone number and the trimmed code to OnListener.
 * setPhone must be called first; without a number the countdown view does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.CountdownView;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;


/**
 * 身份校验框：向手机号发短信验证码（倒计时后可重发），确定时把手机号和填的验证码交给监听器
 */
public final class SafeDialog {

    public static final class Builder extends BaseBuilder<Builder> {

        private final TextView mPhoneView;
        private final EditText mCodeView;
        private final CountdownView mCountdownView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        /**
         * One SmsLogic per dialog, used only for the send request.
         */
        private final SmsLogic mSmsLogic = new SmsLogic();
        /**
         * Kept unmasked for sending and for onConfirm; only the displayed text goes through
         * hideMobile.
         */
        private String mPhone;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setAnimStyle(android.R.style.Animation_Dialog);

            mPhoneView = findViewById(R.id.tv_safe_phone);
            mCodeView = findViewById(R.id.et_safe_code);
            mCountdownView = findViewById(R.id.cv_safe_countdown);
            mCancelView = findViewById(R.id.tv_safe_cancel);
            mConfirmView = findViewById(R.id.tv_safe_confirm);
            mCountdownView.setCountdownText(getString(R.string.dlg_safe_sent));
            setOnClickListener(mCountdownView, mCancelView, mConfirmView);
        }

        @Override
        public int getLayoutId() {
            // The layout is supplied here instead of through setContentView, so the views can be
            // found right after super(context) in the constructor.
            return R.layout.dialog_safe;
        }

        /** 短信结果按本弹框自己的 action 回来 */
        @Override
        public int[] getObserverActions() {
            return new int[]{getAction()};
        }

        @Override
        public void initData() {
        }

        /**
         * 接收验证码的手机号
         */
        public Builder setPhone(String phone) {
            mPhone = phone;
            mPhoneView.setText(getString(R.string.dlg_safe_phone, StringUtil.hideMobile(phone)));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCountdownView) {
                if (TextUtils.isEmpty(mPhone)) {
                    return;
                }
                // The progress shown here is hidden in onReceiverNotify when the send result
                // arrives.
                showDialog();
                mSmsLogic.sendSms(BaseLogic.multiAction(getAction(), Actions.Common.ACTION_GET_SMS), mPhone);
            } else if (view == mConfirmView) {
                // an empty code is refused with the field's hint
                String code = mCodeView.getText().toString().trim();
                if (code.isEmpty()) {
                    AndroidUtil.showToast(getContext(), getString(R.string.dlg_safe_code_hint));
                    return;
                }
                // The code is passed trimmed, so " 1234 " arrives as "1234", and the dialog is
                // dismissed before the callback runs.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), mPhone, code);
                }
            } else if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * The countdown starts only once the server has accepted the send, so a failed send can
         * be retried at once; a failure shows the server's message.
         */
        @Override
        public void onReceiverNotify(int action, Object value, int status) {
            // Any other action that reaches this observer is ignored.
            if (action != Actions.Common.ACTION_GET_SMS) {
                return;
            }
            if (status == 0) {
                hideDialog();
                mCountdownView.start();
            } else if (status == 3 || status == 4) {
                hideDialog();
                AndroidUtil.showToast(getContext(), String.valueOf(value));
            }
        }

    }

    /**
     * onCancel has an empty default, so a listener need only implement onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定，带上手机号和验证码
         */
        void onConfirm(BaseDialog dialog, String phone, String code);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
