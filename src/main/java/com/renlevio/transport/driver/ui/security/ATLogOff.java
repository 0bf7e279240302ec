/*
 * Deletes the user's account after a confirm dialog, the captcha and an SMS code sent to the
 * stored cellphone. The request carries only the user id. Its reply comes through
 * onReceiverNotify, which either shows the failure message or opens the success screen and
 * finishes. Within this class, verifyAndLogOff is called only from the dialog's confirm path.
 */
package com.renlevio.transport.driver.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import activity.UserLogic;

public class ATLogOff extends BaseActivity {

    public TextView mobileView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs mobileView from initView; shows the stored cellphone masked.
        mobileView.setText(StringUtil.hideMobile(SpUtils.getUserInfo().getCellphone()));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mobileView = findViewById(R.id.tvMobile);
        findViewById(R.id.btnConfirm).setOnClickListener(this::showConfirmDialog);
    }

    /**
     * Both button lambdas capture the same builder, so each one dismisses the dialog it belongs
     * to.
     */
    private void showConfirmDialog(View v) {
        CommonDialog.Builder builder = new CommonDialog.Builder<>(this);
        builder.setContent("确定要删除账号吗？")
                .setConfirm("开始删除", view -> onConfirmDelete(builder, view))
                .setCancel("我再想想", view -> dismissDialog(builder, view))
                .show();
    }

    public static void dismissDialog(CommonDialog.Builder d, View v) {
        d.dismiss();
    }

    /**
     * The dialog is closed before verification starts, so it is gone by the time the captcha
     * screen appears.
     */
    private void onConfirmDelete(CommonDialog.Builder d, View v) {
        d.dismiss();
        verifyAndLogOff();
    }

    /**
     * Each nested step runs only on RESULT_OK; cancelling either one leaves the account untouched
     * and shows no progress dialog.
     */
    public void verifyAndLogOff() {
        startActivityForResult(new Intent(ATLogOff.this, ATCaptcha.class),
                new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode != Activity.RESULT_OK) return;
                        startActivityForResult(ATSendSmsCode.createIntent(ATLogOff.this, SpUtils.getUserInfo().getCellphone()),
                                new OnActivityCallback() {
                                    @Override
                                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                                        if (resultCode != Activity.RESULT_OK) return;
                                        // The progress dialog appears only after both checks pass,
                                        // and onReceiverNotify hides it.
                                        showDialog();
                                        UserLogic.getInstance().logOff(multiAction(Actions.User.ACTION_LOGOFF),
                                                SpUtils.getUserInfo().getId() + "");
                                    }
                                });
                    }
                });
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {
        // Type 0 opens the success screen without checking the action, so any success notice
        // delivered here counts as a completed deletion.
        switch (type) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(arg));
                break;
            case 0:
                hideDialog();
                startActivity(ATLogOffSuccess.class);
                finish();
                break;
        }
    }
}
