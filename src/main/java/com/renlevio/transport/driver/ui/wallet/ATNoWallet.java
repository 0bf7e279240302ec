/*
 * Screen shown when no wallet is open. Its one button opens ATOpenWallet and closes this screen,
 * so back navigation skips it; it ignores all notifications.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATNoWallet extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_auth;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.button).setOnClickListener(v -> {
            startActivity(ATOpenWallet.class);
            finish();
        });
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultStatus) {

    }
}
