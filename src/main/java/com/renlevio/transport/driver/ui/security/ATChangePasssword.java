/*
 * Lets the user either change the login password with the old one (type 0) or set a new one after
 * SMS verification (type 1); the mode, mobile number and verification data come from the launching
 * intent. In type 0 a forgot link chains the captcha and an SMS code sent to the stored cellphone,
 * then relaunches this screen in type 1 with the SMS result and finishes. submitPassword checks
 * the fields, shows a progress dialog and hands the request to UserLogic. The outcome arrives
 * later in onReceiverNotify, which hides the dialog and either shows the message or opens the
 * success screen.
 */
package com.renlevio.transport.driver.ui.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.widget.view.PasswordEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;

import activity.UserLogic;

public class ATChangePasssword extends BaseActivity {

    public PasswordEditText oldPasswordEdit;
    public PasswordEditText newPasswordEdit;
    public PasswordEditText resetPasswordEdit;
    public SubmitButton submitButton;
    public View forgetView;
    public TextView titleView;

    /**
     * This is the verification result from the SMS step, passed unchanged to resetPassword; it
     * only matters in type 1.
     */
    public String data;
    public String mobile;
    /**
     * 0 means change with the old password and 1 means reset; initData overwrites this from the
     * intent extra.
     */
    public int type = 0;

    /**
     * Opens type 1, where the old-password field and the forgot link are hidden and submit sends
     * the phone, new password and data instead of the old password.
     */
    public static void startResetPassword(Context context, String phone, String data) {
        Intent intent = new Intent(context, ATChangePasssword.class);
        intent.putExtra("type", 1);
        intent.putExtra("data", data);
        intent.putExtra("mobile", phone);
        context.startActivity(intent);
    }

    /**
     * Opens type 0 with no mobile or data extras, because the change request uses the stored
     * cellphone.
     */
    public static void startSetPassword(Context context) {
        Intent intent = new Intent(context, ATChangePasssword.class);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    private void onSubmitClick(View view) {
        submitPassword();
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: old password
     * present (type 0 only), new password present, at least 6 characters, different from the old
     * one (type 0 only), and equal to the confirmation. For example, in type 1 a 5-character new
     * password shakes the field and returns before the confirmation is compared.
     */
    public void submitPassword() {
        String oldPswd = oldPasswordEdit.getText().toString();
        String newPswd = newPasswordEdit.getText().toString();
        String resetPswd = resetPasswordEdit.getText().toString();
        if (type == 0 && TextUtils.isEmpty(oldPswd)) {
            toast("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPswd)) {
            toast("请输入新密码");
            return;
        }
        if (newPswd.length() < 6) {
            toast("密码长度最少为6位，请重新输入");
            AnimatorUtils.shakeView(newPasswordEdit);
            return;
        }
        if (type == 0 && newPswd.equals(oldPswd)) {
            toast("新密码不能和旧密码相同，请重新输入");
            return;
        }
        if (!newPswd.equals(resetPswd)) {
            toast("两次密码输入不一致");
            return;
        }

        // The dialog stays up until onReceiverNotify gets a result for this screen.
        showDialog();
        if (type == 0) {
            UserLogic.getInstance().changePassword(multiAction(Actions.User.ACTION_CHANGE_PASSWORD),
                    SpUtils.getUserInfo().getCellphone(), oldPswd, newPswd);
        } else {
            // A reset sends the mobile and SMS data from the intent, and it is tagged with the
            // same action id as the change request.
            UserLogic.getInstance().resetPassword(multiAction(Actions.User.ACTION_CHANGE_PASSWORD),
                    mobile, newPswd, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_passsword;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        oldPasswordEdit = findViewById(R.id.et_password_old);
        newPasswordEdit = findViewById(R.id.et_password);
        resetPasswordEdit = findViewById(R.id.et_password_reset);
        submitButton = findViewById(R.id.btnConfirm);
        forgetView = findViewById(R.id.btnForget);
        titleView = findViewById(R.id.tvTitle);
        // Each step continues only on RESULT_OK, so any other result from the captcha or SMS
        // screen leaves this screen as it is.
        forgetView.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, ATCaptcha.class),
                    new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if (resultCode != Activity.RESULT_OK) return;
                            startActivityForResult(ATSendSmsCode.createIntent(ATChangePasssword.this, SpUtils.getUserInfo().getCellphone()),
                                    new OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                // Relaunching in type 1 and then finishing replaces
                                                // this screen instead of leaving the type 0 copy
                                                // underneath.
                                                startResetPassword(ATChangePasssword.this, SpUtils.getUserInfo().getCellphone(),
                                                        data.getStringExtra("data"));
                                                finish();
                                            }
                                        }
                                    });
                        }
                    });
        });
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the mode and data from the launch extras. This uses views assigned in initView, so
        // initView must have run first.
        type = getInt("type");
        data = getString("data");
        if (type == 1) {
            mobile = getString("mobile");
            setTitle("重置密码");
            titleView.setText("重置密码");
            oldPasswordEdit.setVisibility(View.GONE);
            forgetView.setVisibility(View.GONE);
        } else {
            setTitle("设置登录密码");
            titleView.setText("设置登录密码");
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {
        // Here the parameter type hides the mode field and holds the notification kind. Kinds 3
        // and 4 are handled alike: the dialog is hidden and arg is shown as text.
        switch (type) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(arg));
                break;
            case 0:
                hideDialog();
                // Both action branches open the same success screen, and in either case this
                // screen then finishes.
                if (action == Actions.User.ACTION_CHANGE_PASSWORD) {
                    startActivity(ATSetPasswordSuccess.class);
                } else if (action == Actions.User.ACTION_RESET_PASSWORD) {
                    startActivity(ATSetPasswordSuccess.class);
                }
                finish();
                break;
        }
    }

}
