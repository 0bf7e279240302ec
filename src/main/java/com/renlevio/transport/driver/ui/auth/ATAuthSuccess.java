/*
 * Confirmation screen shown after authentication: its button closes it, and initData asks
 * UserLogic to reload the user's own info under ACTION_GET_MY_USERINFO.
 */
package com.renlevio.transport.driver.ui.auth;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.driver.R;

import activity.UserLogic;

/** 认证成功 */
public class ATAuthSuccess extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View button = findViewById(R.id.button);
        button.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The result is not handled in this activity, because getObserverActions returns an empty
        // array.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);

    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object T, int errCode) {

    }
}
