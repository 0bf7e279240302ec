/*
 * Shows a titled placeholder screen whose one button closes it and broadcasts a request to show
 * the cargo list. The title travels as an intent extra put by start and read back in initData.
 */
package com.renlevio.transport.driver.service.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;

import res.R;

/**
 * 空页面<br>
 */
public class ATEmpty extends BaseActivity {

    @Override
    public int[] getObserverActions() {
        // An empty action array subscribes this screen to no notifications, which is why
        // onReceiverNotify has no body.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object extras, int accountId) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.button).setOnClickListener(v -> {
            // The screen finishes before the broadcast goes out. The cargo-list request carries no
            // extras and account id 0.
            finish();
            //发送消息跳转到货源界面
            ObserverManager.getInstence().notifyUi(Actions.Common.ACTIONS_SHOW_CARGO_LIST, null, 0);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString("title"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_empty;
    }


    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ATEmpty.class);
        intent.putExtra("title", title);
        // A non-Activity context, such as an application or service context, has no task to launch
        // into, so Android requires the new-task flag here or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
