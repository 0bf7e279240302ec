/*
 * Builds a centered order-cancellation prompt from layout_cancel_dialog that touches outside
 * cannot close. bindOrder picks the message and button labels from the order's status and
 * price-quotation flag. Clicks on the confirm and cancel views go to onClick, which passes them to
 * the optional CancelListener. bindOrder may replace the cancel view's handler with one that only
 * dismisses, so call it after construction and before showing.
 */
package com.renlevio.transport.driver.ui.order.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderListBean;

import anim.AnimStyles;

/**
 *    desc   : 消息提示框
 */
public class CancelDialog {


    /**
     * Callbacks for the two buttons; each receives the dialog so the caller can dismiss or inspect
     * it.
     */
    public interface CancelListener {
        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog);
        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /**
         * May stay null; onClick checks it before every call, so a dialog without a listener still
         * works.
         */
        @Nullable
        public CancelListener mListener;

        /** 标题显示控件 */
        public final TextView titleView;

        public final TextView confirmView;
        public final TextView cancelView;

        /** 文本显示控件 */
        public final TextView contentView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.layout_cancel_dialog);
            setAnimStyle(AnimStyles.dialogAnim);
            setGravity(Gravity.CENTER);
            contentView = findViewById(R.id.tv_ui_content);
            titleView = findViewById(R.id.tv_ui_title);
            confirmView = findViewById(R.id.tv_ui_confirm);
            cancelView = findViewById(R.id.tv_ui_cancel);

            // Both views send their clicks to onClick; a View holds one click listener, so a later
            // setOnClickListener on cancelView replaces this one.
            setOnClickListener(confirmView, cancelView);
            setTitleText("提示");
            setCanceledOnTouchOutside(false);
        }

        /**
         * Status is checked first, so status 7 wins over the quotation flag. Status 7, or
         * quotation 1 within 30 minutes: a plain confirm prompt with relabelled buttons, and the
         * cancel button then only dismisses. Quotation 1 past 30 minutes: a service-fee warning
         * with the layout's default labels. Any other order: a warning about the full service fee
         * plus 50% deposit. In the last two cases the cancel button still reaches onClick.
         */
        public Builder bindOrder(OrderListBean orderBean){
            if(orderBean.getStatus() == 7){
                setContentText("是否确认取消运单");
                cancelView.setText("暂不取消");
                confirmView.setText("确认取消");
                cancelView.setOnClickListener(this::onKeepClick);
            }else  if(orderBean.getPriceQuotation() == 1){
                if(orderBean.isMoreThan30Minutes()){
                    setContentText("接单时间超过30分钟，若确认取消运单，将扣除服务费，建议您联系货主达成谅解，若货主主动取消运单，您将免于处罚。");
                }else{
                    setContentText("是否确认取消运单");
                    cancelView.setText("暂不取消");
                    confirmView.setText("确认取消");
                    cancelView.setOnClickListener(this::onKeepOrderClick);
                }
            }else{
                setContentText("若您确认取消运单，将扣除全部服务费和50%订金。\n建议您联系货主达成谅解，若货主主动取消运单，您将免于处罚。");
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // Ignores a second tap that comes too soon, so one confirm cannot fire the listener
            // twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Dismisses before the listener check, so confirm always closes the dialog, with
                // or without a listener.
                dismiss();

                if (mListener == null) {
                    return;
                }

                mListener.onConfirm(getDialog());

            } else if (viewId == R.id.tv_ui_cancel) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * Set by bindOrder in place of onClick; it closes the dialog without calling onCancel.
         */
        private void onKeepClick(View v){
            dismiss();
        }

        private void onKeepOrderClick(View v){
            dismiss();
        }

        public Builder setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public Builder setListener(CancelListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 设置内容
         */
        public Builder setContentRes(@StringRes int id) {
            // Looks up the string resource and hands it to setContentText.
            return setContentText(getString(id));
        }

        public Builder setContentText(CharSequence text) {
            contentView.setText(text);
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitleText(CharSequence text) {
            titleView.setText(text);
            return this;
        }
    }
}
