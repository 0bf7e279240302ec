/*
 * Drives one payment through a dialog in two modes. Balance payment sends the charge when the user
 * taps confirm. Bank-card payment starts a request at once, waits for its payment id, then sends
 * that id with the typed SMS code. Every request is tagged with this builder's own action id, and
 * onReceiverNotify routes the replies by wallet action. Starting or resending a code begins the
 * 60-second resend countdown, either confirm reply ends in paySucceeded, and the other reply types
 * only hide the loader and toast. Closing and success both stop the countdown.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;

import activity.WalletLogic;
import util.ToastUtil;

/**
 * 支付弹窗：余额支付（确认后扣款）或已绑定银行卡支付（短信验证码确认），结果回调 {@link PayDialogListener}
 */
public final class PayDialog {

    /** 短信重发倒计时（秒） */
    private static final int RESEND_SECONDS = 60;

    /**
     * 支付结果监听
     */
    public interface PayDialogListener {

        /** 支付成功 */
        void onConfirm(BaseDialog dialog);

        /** 取消支付，默认关闭弹窗 */
        default void onCancel(BaseDialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public static final class Builder extends BaseBuilder<Builder> {

        private final TextView mAmountView;
        private final View mCodeLayout;
        private final EditText mCodeView;
        private final TextView mResendView;
        private final TextView mConfirmView;

        private PayDialogListener mListener;
        /**
         * Fixed per builder and the only id returned by getObserverActions, so this instance
         * receives the replies to the requests it tagged with it.
         */
        private final int mActionId = getAction();

        /** 1 余额支付，2 银行卡支付 */
        private int mPayType;
        /**
         * Sent only with the SMS-code confirm; the balance request does not pass it.
         */
        private int mPayScene;
        private String mPayAmount;
        /**
         * Set only by payByBankCard and sent only with the SMS-code confirm.
         */
        private String mCargoId;
        /** 银行卡支付的指令 id（发起短信支付时返回） */
        private String mPaymentId;
        /**
         * Seconds left before the resend link works again; counted down by mCountdownTask.
         */
        private int mCountdown;

        /**
         * Each tick shows the remaining seconds, decrements, and reposts itself one second later.
         * Starting from 60, the link shows 60s down to 1s and is enabled again on the tick that
         * finds 0, about 60 seconds after the start.
         */
        private final Runnable mCountdownTask = new Runnable() {
            @Override
            public void run() {
                if (mCountdown <= 0) {
                    mResendView.setEnabled(true);
                    mResendView.setText(R.string.ui2f_pay_resend);
                    return;
                }
                mResendView.setEnabled(false);
                mResendView.setText(mCountdown + "s");
                mCountdown--;
                postDelayed(this, 1000);
            }
        };

        public Builder(Context context) {
            super(context);
            // Back presses and outside taps don't close it, so closing goes through cancel(),
            // which also stops the countdown.
            setCancelable(false);
            mAmountView = findViewById(R.id.ui2f_tv_pay_amount);
            mCodeLayout = findViewById(R.id.ui2f_layout_pay_code);
            mCodeView = findViewById(R.id.ui2f_et_pay_code);
            mResendView = findViewById(R.id.ui2f_tv_pay_resend);
            mConfirmView = findViewById(R.id.ui2f_tv_pay_confirm);

            findViewById(R.id.ui2f_iv_pay_close).setOnClickListener(v -> cancel());
            mResendView.setOnClickListener(v -> resendCode());
            mConfirmView.setOnClickListener(v -> confirm());
        }

        public Builder setAmount(String amount) {
            // Only changes the shown text; the amount sent with the requests comes from
            // payByBalance or payByBankCard.
            mAmountView.setText("¥" + amount);
            return this;
        }

        public Builder setListener(PayDialogListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 余额支付：弹窗确认后扣款
         *
         * @param payScene  支付场景（3 货源定金，6 会员）
         * @param payAmount 金额（分）
         */
        public Builder payByBalance(Activity activity, int payScene, String payAmount) {
            // Does nothing when the activity is gone or finishing, so no dialog is shown over that
            // screen.
            if (activity == null || activity.isFinishing()) {
                return this;
            }
            mPayType = 1;
            mPayScene = payScene;
            mPayAmount = payAmount;
            // Balance payment needs no code, so the code row is hidden.
            mCodeLayout.setVisibility(View.GONE);
            show();
            return this;
        }

        /**
         * 已绑定银行卡支付：发起后短信验证码确认
         *
         * @param cargoId   货源 id（没有时传 "0"）
         * @param payScene  支付场景
         * @param payAmount 金额（分）
         */
        public Builder payByBankCard(String cargoId, int payScene, String payAmount) {
            mPayType = 2;
            mCargoId = cargoId;
            mPayScene = payScene;
            mPayAmount = payAmount;
            mCodeLayout.setVisibility(View.VISIBLE);
            show();
            // The loader stays up until the start reply arrives; that reply fills mPaymentId and
            // starts the countdown.
            showDialog();
            WalletLogic.getInstance().startPayBySmsCode(BaseLogic.multiAction(mActionId, Actions.Wallet.ACTION_START_PAY_BY_SMSCODE), payAmount);
            return this;
        }

        private void resendCode() {
            if (TextUtils.isEmpty(mPaymentId)) {
                // 发起失败时重新发起
                showDialog();
                WalletLogic.getInstance().startPayBySmsCode(BaseLogic.multiAction(mActionId, Actions.Wallet.ACTION_START_PAY_BY_SMSCODE), mPayAmount);
                return;
            }
            showDialog();
            // With a payment id already in hand, only the code for that same payment is sent
            // again.
            WalletLogic.getInstance().resendPaySmsCode(BaseLogic.multiAction(mActionId, Actions.Wallet.ACTION_RESEND_PAY_SEMECODE), mPaymentId);
        }

        private void confirm() {
            // Drops rapid repeat taps so a double tap doesn't send two payment requests.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (mPayType == 1) {
                showDialog();
                WalletLogic.getInstance().payByBalance(BaseLogic.multiAction(mActionId, Actions.Wallet.ACTION_PAY_BY_BALANCE), mPayAmount);
                return;
            }
            // mPaymentId stays empty until a start reply carries an id, so the bank-card path
            // refuses to confirm before then; resendCode likewise starts a new payment instead of
            // resending.
            if (TextUtils.isEmpty(mPaymentId)) {
                ToastUtil.show("请先获取验证码");
                return;
            }
            String code = mCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            showDialog();
            WalletLogic.getInstance().confirmPayBySmsCode(BaseLogic.multiAction(mActionId, Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM),
                    mPayScene, mPaymentId, code, mCargoId);
        }

        private void cancel() {
            // Stops the countdown so no tick runs against a closed dialog.
            removeCallbacks(mCountdownTask);
            // A listener that overrides onCancel without dismissing keeps the dialog open; without
            // a listener, the dialog simply closes.
            if (mListener != null) {
                mListener.onCancel(getDialog());
            } else {
                dismiss();
            }
        }

        private void paySucceeded() {
            removeCallbacks(mCountdownTask);
            ToastUtil.show("支付成功");
            if (mListener != null) {
                // The listener receives the dialog before it is dismissed here, so the listener
                // does not have to dismiss it.
                mListener.onConfirm(getDialog());
            }
            dismiss();
        }

        private void startCountdown() {
            // Removing any pending tick first keeps a single chain running; otherwise a resend
            // during a countdown would tick twice per second.
            removeCallbacks(mCountdownTask);
            mCountdown = RESEND_SECONDS;
            post(mCountdownTask);
        }

        @Override
        public void onReceiverNotify(int action, Object data, int type) {
            switch (type) {
                // Both of these types hide the loader and toast the reply data as text, leaving
                // the dialog open for another try.
                case 3:
                case 4:
                    hideDialog();
                    ToastUtil.show(String.valueOf(data));
                    break;
                case 0:
                    hideDialog();
                    if (action == Actions.Wallet.ACTION_START_PAY_BY_SMSCODE) {
                        // A null reply leaves mPaymentId null, so the next resend tap starts a new
                        // payment instead of resending.
                        mPaymentId = data == null ? null : String.valueOf(data);
                        ToastUtil.show("验证码已发送");
                        startCountdown();
                    } else if (action == Actions.Wallet.ACTION_RESEND_PAY_SEMECODE) {
                        ToastUtil.show("验证码已发送");
                        startCountdown();
                    } else if (action == Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM
                            || action == Actions.Wallet.ACTION_PAY_BY_BALANCE) {
                        // Both payment modes finish the same way: stop the countdown, toast,
                        // notify the listener and close.
                        paySucceeded();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] getObserverActions() {
            return new int[]{mActionId};
        }

        @Override
        public void initData() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.ui2f_dialog_pay;
        }
    }
}
