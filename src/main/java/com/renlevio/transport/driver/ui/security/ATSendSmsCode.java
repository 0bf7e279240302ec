/*
 * Sends an SMS code to the number passed under the "data" extra, then checks the six-digit entry
 * and hands it back to the caller. initView reads the number and wires the countdown button and
 * the code view. initData sends the first code at once, or closes the screen when the number is
 * empty. Both requests go through SmsLogic, and their outcomes arrive in onReceiverNotify. After a
 * send it starts the countdown. After a successful check it sets RESULT_OK with the code under
 * "data" and the number under "mobile".
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SmartTextView;
import com.hjq.widget.view.verificationCodeView.VerificationCodeView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class ATSendSmsCode extends BaseActivity {

    public CountdownView countdownView;
    public VerificationCodeView codeView;
    public TextView mobileTextView;
    public SmartTextView errorTextView;
    public String mobile;
    public SmsLogic smsLogic = new SmsLogic();

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_sms_code;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * Callers should build the intent here so the number lands under the "data" key that initView
     * reads.
     */
    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, ATSendSmsCode.class);
        intent.putExtra("data", mobile);
        return intent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // mobile was read in initView, so an intent without the extra closes the screen instead of
        // sending.
        if (!TextUtils.isEmpty(this.mobile)) {
            sendSmsCode();
        } else {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.codeView = this.findViewById(R.id.vertifyView);
        this.mobile = getString("data");
        this.mobileTextView = findViewById(R.id.tvMobile);
        this.errorTextView = findViewById(R.id.tvError);
        this.countdownView = findViewById(R.id.btnConfirm);
        countdownView.setCountdownText("已发送");
        mobileTextView.setText(String.format("验证码将发送至 %s", StringUtil.hideMobile(this.mobile)));

        // The countdown button doubles as the resend button, and each tap sends a new code. The
        // countdown itself starts only once the send reports success.
        countdownView.setOnClickListener(view -> {
            sendSmsCode();
        });
        countdownView.setOnCountdownListener(new CountdownView.OnCountdownListener() {
            @Override
            public void onCountdownStart() {
                countdownView.setTextColor(getColor(R.color.textcolorSecondary));
            }

            @Override
            public void onCountdownEnd() {
                countdownView.setTextColor(Color.parseColor("#FFB800"));
            }
        });

        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String code = ATSendSmsCode.this.codeView.getInputContent();
                // Validation starts only when exactly 6 characters are entered. The error text is
                // cleared either way.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    validateSmsCode(code);
                }
                errorTextView.setText("");
            }

            @Override
            public void deleteContent() {
                errorTextView.setText("");
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {

        switch (status) {
            case 0:
                hideDialog();

                if (action == Actions.Common.ACTION_GET_SMS) {
                    countdownView.start();
                    mobileTextView.setText( "验证码已发送至 " +StringUtil.hideMobile(this.mobile));
                } else if (action == Actions.Common.VALIDATE_SMSCODE) {
                    Intent data = new Intent();
                    data.putExtra("data", codeView.getInputContent());
                    data.putExtra("mobile",this.mobile);
                    // The entered code and the number are returned to the caller, which gates its
                    // next step on RESULT_OK.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                if (action == Actions.Common.ACTION_GET_SMS) {

                    toast(String.valueOf(bean));
                    errorTextView.setText(String.valueOf(bean));
                } else if (action == Actions.Common.VALIDATE_SMSCODE) {
                    toast(String.valueOf(bean));
                    errorTextView.setText(String.valueOf(bean));
                    // Only status 3 clears the entered digits; status 4 shows the message but
                    // leaves the input as typed.
                    if (status==3)
                        codeView.clearInputContent();
                }
                break;

        }
    }

    public void sendSmsCode() {
        showDialog();
        // multiAction tags the request so its reply returns under ACTION_GET_SMS and is matched in
        // onReceiverNotify.
        smsLogic.sendSms(multiAction(Actions.Common.ACTION_GET_SMS), this.mobile);
    }

    public void validateSmsCode(String smsCode) {
        hideKeyboard(this);
        showDialog();
        smsLogic.validateSmsCode(multiAction(Actions.Common.VALIDATE_SMSCODE), this.mobile, smsCode);
    }

}
