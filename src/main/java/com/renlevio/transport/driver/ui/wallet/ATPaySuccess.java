/*
 * Confirmation screen shown after a successful payment; its button closes it, and it listens for
 * no actions.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATPaySuccess extends BaseActivity {


    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            finish();
        });
        // Touches outside the window do not close it, so only the button dismisses it when it is
        // shown as a dialog.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }


    @Override
    public void onReceiverNotify(int action, Object object, int code) {
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
        };
    }
}
