/*
 * Starts password recovery from a typed phone number. The number must pass
 * StringUtil.isPhoneNumber, then the user clears the captcha and an SMS code sent to that number,
 * and finally the reset screen opens with that number and the SMS result. The submit button
 * follows validity as the user types. No server calls are made here, so the observer hooks are
 * empty.
 */
package com.renlevio.transport.driver.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class ATForgetPassword extends BaseActivity {

    public EditText phoneEdit;
    public SubmitButton submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.et_mobile);
        submitButton = findViewById(R.id.btnConfirm);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                String phone = phoneEdit.getText().toString();
                // The enabled state follows the text on every change, so the button turns off
                // again as soon as the number stops matching.
                submitButton.setEnabled(StringUtil.isPhoneNumber(phone));
            }
        });
        submitButton.setOnClickListener(v -> {
            String phone = phoneEdit.getText().toString();
            // The keyboard is hidden even when the check below then fails.
            hideKeyboard(this);
            // The click repeats the format check rather than relying on the button state.
            if (!StringUtil.isPhoneNumber(phone)) {
                toast("请输入正确手机号");
                return;
            }
            startActivityForResult(new Intent(ATForgetPassword.this, ATCaptcha.class),
                    new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if (resultCode != Activity.RESULT_OK) return;
                            // phone is captured at click time, so later edits to the field do not
                            // change the number used for SMS and reset.
                            startSmsVerify(phone);
                        }
                    });
        });
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Unlike the change-password flow, this uses the number typed here, not the stored cellphone.
     */
    public void startSmsVerify(String mobile) {
        startActivityForResult(ATSendSmsCode.createIntent(ATForgetPassword.this, mobile),
                new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode != Activity.RESULT_OK) return;
                        ATChangePasssword.startResetPassword(ATForgetPassword.this,
                                mobile, data.getStringExtra("data"));
                        // Finishing hands navigation to the reset screen; a result other than OK
                        // leaves this screen open for another attempt.
                        finish();
                    }
                });
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {

    }
}
