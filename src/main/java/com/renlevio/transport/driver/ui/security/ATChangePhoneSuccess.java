/*
 * Confirms a finished phone change and, when created, asks UserLogic to reload the current user's
 * info; the confirm button only closes the screen.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.driver.R;

import activity.UserLogic;

public class ATChangePhoneSuccess extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_success;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The action id is passed without multiAction and getObserverActions is empty, so this
        // screen neither waits for nor reacts to the reply.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(v -> finish());
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {

    }
}
