/*
 * Collects a new payment password twice, then chains two result screens before sending it: first
 * ATCaptcha, then ATSendSmsCode for the cached user's cellphone. Only when both return RESULT_OK
 * does it call WalletLogic.changePayPassword with the typed password. A success notification for
 * that action shows a toast and closes the screen. Statuses 3 and 4 only hide the loading dialog
 * and toast the message.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;

import androidx.annotation.Nullable;

import com.hjq.widget.view.PasswordEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;

import activity.WalletLogic;

public class ATSetPayPassword extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    public PasswordEditText passwordEdit;
    public PasswordEditText confirmEdit;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            submitPayPassword();
        });

        passwordEdit = findViewById(R.id.et_password);
        confirmEdit = findViewById(R.id.et_password_reset);

        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {
        switch (status) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(bean));
                break;
            case 0:
                hideDialog();
                if(action == Actions.Wallet.ACTION_CHANGE_PAY_PASSWORD){
                    toastSuccess("修改成功");
                    finish();
                }
                break;

        }
    }

    public void submitPayPassword() {
        String password = passwordEdit.getText().toString();
        String confirma = confirmEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast("请输入支付密码");
            return;
        }

        // Only a minimum length is enforced here: "12345" is rejected with a shake, while
        // "1234567" passes. Digits are not checked at this step.
        if (password.length() < 6) {
            toast("密码长度为6位数字，请重新输入");
            AnimatorUtils.shakeView(passwordEdit);
            return;
        }
        // The mismatch check runs after the length check, so a short first entry is reported as
        // too short even when the two entries differ.
        if (!password.equals(confirma)) {
            toast("两次密码输入不一致");
            return;
        }
        // The lambdas capture the password as read at submit time, so edits made while the captcha
        // or SMS screen is open do not change what is sent.
        startActivityForResult(new Intent(ATSetPayPassword.this, ATCaptcha.class), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Only the SMS screen's resultCode gates submission. The code and mobile it
                // returns in data are not read here.
                startActivityForResult(ATSendSmsCode.createIntent(ATSetPayPassword.this, SpUtils.getUserInfo().getCellphone()), new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            showDialog();
                            WalletLogic.getInstance().changePayPassword(multiAction(Actions.Wallet.ACTION_CHANGE_PAY_PASSWORD), password);
                        }
                    }
                });
            }
        });
    }


    /**
     * Three entry points so a plain Context, a BaseActivity or a BaseFragment can open this
     * screen.
     */
    public static void startPayPasswordActivity(Context context) {
        Intent intent = new Intent(context, ATSetPayPassword.class);
        context.startActivity(intent);
    }

    public static void startPayPasswordActivity(BaseActivity ba) {
        ba.startActivity(ATSetPayPassword.class);
    }

    public static void startPayPasswordActivity(BaseFragment bf) {
        bf.startActivity(ATSetPayPassword.class);
    }
}
