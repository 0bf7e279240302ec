/*
 * Final screen after account deletion. Closing it, whether through the button or any other call to
 * finish, clears app data and exits the application.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.driver.R;

public class ATLogOffSuccess extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_off_success;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        BaseApplication.clearData();
        BaseApplication.exitApp();
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {

    }
}
