/*
 * Static notice screen whose only behaviour is to close itself from its confirm button; it
 * registers for no notifications.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATWalletAuthIng extends BaseActivity {


    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> finish());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_authing;
    }


    @Override
    public void onReceiverNotify(int action, Object object, int error) {

    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

}
