/*
 * Static confirmation screen that loads nothing, observes no actions and only closes itself when
 * the confirm button is tapped.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATSetPasswordSuccess extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password_success;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {

    }

}
