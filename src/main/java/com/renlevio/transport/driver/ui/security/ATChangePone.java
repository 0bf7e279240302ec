/*
 * Collects a new phone number and runs a three-step chain: a server check of the number, an SMS
 * code sent to it, then the change request carrying the user id, number and code. The steps are
 * linked through onReceiverNotify. A success for the validate action opens the SMS screen, and a
 * success for the change action updates the cached cellphone and moves to the success screen. Any
 * failure notice hides the dialog and shows its message, leaving the input for another try.
 */
package com.renlevio.transport.driver.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import activity.UserLogic;

public class ATChangePone extends BaseActivity {

    public ClearEditText phoneInput;
    public SubmitButton submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneInput = findViewById(R.id.inputView);
        submitButton = findViewById(R.id.btnConfirm);
        submitButton.setOnClickListener(v -> {
            String phone = phoneInput.getText().toString();
            // The format is checked first, and only then is the substring below applied.
            if (!StringUtil.isPhoneNumber(phone)) {
                toast("手机号有误，请重新输入");
                return;
            }
            // Compares the last 11 characters with the stored cellphone. For an 11-character input
            // that is the whole string; for a 13-character input it is characters 2 to 12.
            if (phone.substring(phone.length() - 11, phone.length()).equals(SpUtils.getUserInfo().getCellphone())) {
                toast("新手机号不能与原手机号相同");
                return;
            }
            validatePhone(phone);
        });
    }

    public void validatePhone(String phone) {
        showDialog();
        UserLogic.getInstance().validatePhone(multiAction(Actions.User.ACTION_VALIDATE_PHONE), phone);
    }

    /**
     * Reads the input again when called, so the number sent for SMS is the current text, which is
     * also what changePhone sends.
     */
    public void sendSmsCode() {
        String phone = phoneInput.getText().toString();
        startActivityForResult(ATSendSmsCode.createIntent(ATChangePone.this, phone),
                new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode != Activity.RESULT_OK) return;
                        // The SMS screen's data extra becomes the code argument of the change
                        // request.
                        String result = data.getStringExtra("data");
                        changePhone(phone, result);
                    }
                });
    }

    public void changePhone(String phone, String code) {
        showDialog();
        // The user id is turned into a String by concatenating it with an empty string.
        UserLogic.getInstance().changePhone(multiAction(Actions.User.ACTION_CHANGE_PHONE), SpUtils.getUserInfo().getId() + "", phone, code);
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {
        switch (type) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(arg));
                break;
            case 0:
                if (action == Actions.User.ACTION_VALIDATE_PHONE) {
                    hideDialog();
                    sendSmsCode();
                } else if (action == Actions.User.ACTION_CHANGE_PHONE) {
                    hideDialog();
                    // Stores the full input text as the cellphone in SpUtils, so later screens
                    // read the new number from there.
                    SpUtils.getUserInfo().setCellphone(phoneInput.getText().toString());
                    startActivity(ATChangePhoneSuccess.class);
                    finish();
                }
                break;
        }
    }
}
