/*
 * Builds a centred confirmation dialog with a message and cancel and buy buttons, and calls an
 * optional BuyCallback once the buy button has dismissed it.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renlevio.transport.base.ui.dialog.BaseBuilder;

import res.R;

public class BuyHintDialog {

    /**
     * Invoked only from the buy button, after the dialog is dismissed.
     */
    public interface BuyCallback {
        void onBuy();
    }

    public static class Builder extends BaseBuilder<Builder> {

        public TextView messageText;
        public TextView cancelView;
        public TextView buyView;

        public String message;

        public BuyCallback callback;

        /**
         * Views are found and click listeners bound during construction, so the setters only store
         * values; the text from setMessage is applied in initData.
         */
        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            initView();
        }

        @Override
        public int[] getObserverActions() {
            return new int[0];
        }

        @Override
        public void initData() {
            // A null or empty message keeps the text from the layout.
            if (!TextUtils.isEmpty(message)) messageText.setText(message);
        }

        public void initView() {
            messageText = (TextView) findViewById(R.id.tv_message);
            cancelView = (TextView) findViewById(R.id.tv_cancel);
            buyView = (TextView) findViewById(R.id.tv_buy);
            bindListeners();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public int getLayoutId() {
            return R.layout.ser_dialog_buy_hint;
        }

        public Builder setCallback(BuyCallback callback) {
            this.callback = callback;
            return this;
        }

        private void onCancelClicked(View v) {
            dismiss();
        }

        /**
         * The dialog is dismissed before the callback runs; without a callback, buying is the same
         * as cancelling.
         */
        private void onBuyClicked(View v) {
            dismiss();
            if (callback != null) callback.onBuy();
        }

        public final void bindListeners() {
            cancelView.setOnClickListener(v -> onCancelClicked(v));
            buyView.setOnClickListener(v -> onBuyClicked(v));
        }

        @Override
        public void onReceiverNotify(int action, Object obj, int errCode) {

        }
    }
}
