/*
 * Help-and-service screen that sends taps to dispute, feedback and phone actions. It listens for
 * no actions, so onReceiverNotify stays empty. initView wires five views: three entries that first
 * call UserInfoBean.checkerLogin and stop when it returns true, a dial button using
 * AppConfig.SERVICE_MOBILE, and an online button bound to a static method with no body. initData
 * only passes a fixed menu code to BaseLogic.clickListener when the screen opens.
 */
package com.renlevio.transport.driver.ui.service;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dispute.ATDisputeHistory;
import com.renlevio.transport.driver.ui.dispute.ATSelectDisputeOrder;
import com.renlevio.transport.driver.ui.settings.ATFeedback;

/**
 * 帮助与服务-在线客服
 */
public class ATCustomerService extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000261");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // When checkerLogin returns true, the listener returns before starting the dispute order
        // picker. openFeedback and openDisputeHistory use the same guard.
        findViewById(R.id.layoutDispute).setOnClickListener(v -> {
            if(UserInfoBean.checkerLogin())return;
            startActivity(ATSelectDisputeOrder.class);
        });
        findViewById(R.id.layoutFeedback).setOnClickListener(this::openFeedback);
        findViewById(R.id.layoutProgress).setOnClickListener(this::openDisputeHistory);
        findViewById(R.id.btnMobile).setOnClickListener(this::callService);
        findViewById(R.id.btnOnline).setOnClickListener(ATCustomerService::onlineService);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
    }

    private void openFeedback(View view) {
        if(UserInfoBean.checkerLogin())return;
        startActivity(ATFeedback.class);
        // The menu code is sent only after startActivity, so a tap stopped by the guard records
        // nothing.
        BaseLogic.clickListener("MENU_000263");
    }

    private void openDisputeHistory(View view) {
        if(UserInfoBean.checkerLogin())return;
        startActivity(ATDisputeHistory.class);
    }

    private void callService(View view) {
        // Dialing and the menu code run with no login check, unlike the three guarded entries.
        AndroidUtil.showDial(this, AppConfig.SERVICE_MOBILE);
        BaseLogic.clickListener("MENU_000262");
    }

    public static void onlineService(View view) {
        // 在线客服按钮暂无操作
    }
}
