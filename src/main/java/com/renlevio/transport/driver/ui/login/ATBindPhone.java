/*
 * Screen that binds a phone number, started with a data string that is kept across recreation. The
 * user requests an SMS code with requestSmsCode, then submits with bindPhone. bindPhone validates
 * the input and calls LoginLogic.loginWechat with the phone, that data and the code. Replies
 * arrive in onReceiverNotify: SMS success starts the countdown, and bind success triggers
 * requestUserInfo. User-info success broadcasts a cargo list refresh and opens ATMain. Status 3 or
 * 4 closes the progress dialog and shows the info as a toast.
 */
package com.renlevio.transport.driver.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.ui.ATMain;

import activity.UserLogic;

/**
 * 绑定手机号
 */
public class ATBindPhone extends BaseActivity {

    public ClearEditText phoneInput;
    public RegexEditText codeInput;
    public CountdownView smsButton;
    public SubmitButton submitButton;

    public String extraData;
    /**
     * Key shared by the launch intent extra and the saved instance state.
     */
    private static String EXTRA_DATA = "data";

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, ATBindPhone.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public int[] getObserverActions() {
        // User info is listed so that the follow-up request made after a successful bind is
        // delivered here.
        return new int[]{uiAction(), Actions.User.ACTION_GET_MY_USERINFO};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.extraData = getString(EXTRA_DATA);
        // Falls back to the saved bundle when the first lookup is empty; with neither, the screen
        // finishes, since binding needs this value.
        if (StringUtil.isEmpty(this.extraData) && savedInstanceState != null) {
            this.extraData = savedInstanceState.getString(EXTRA_DATA);
        }

        if (StringUtil.isEmpty(this.extraData)) {
            // 为空，则返回
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneInput = findViewById(R.id.et_mobile);
        codeInput = findViewById(R.id.et_code);
        smsButton = findViewById(R.id.tv_getSms);
        submitButton = findViewById(R.id.btnLogin);

        smsButton.setOnClickListener((v) -> requestSmsCode());

        submitButton.setOnClickListener((v) -> bindPhone());
    }

    @Override
    public void onReceiverNotify(int actionId, Object info, int status) {
        // Status 3 or 4 is a failure for any action: the dialog closes and the info is shown, but
        // the submit button is reset only for the bind request.
        if (status == 3 || status == 4) {
            hideDialog();
            if (actionId == Actions.LoginAction.ACTION_BIND_PHONE) {
                // 绑定手机失败
                submitButton.reset();
            }
            toastShort(String.valueOf(info));

        } else if (status == 0) {
            if (actionId == Actions.Common.ACTION_GET_SMS) {
                // 获取短信成功
                hideDialog();
                // 开始倒计时
                smsButton.start();
                toastSuccess("验证码已发送");

            } else if (actionId == Actions.LoginAction.ACTION_BIND_PHONE) {
                // 绑定手机成功
                requestUserInfo();

            } else if (actionId == Actions.User.ACTION_GET_MY_USERINFO) {
                // The progress dialog opened in bindPhone stays up through the user-info request
                // and closes only here.
                hideDialog();
                submitButton.showSucceed();
                // Cargo list observers are told to reload before the home screen opens.
                ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST,  null, 0);
                //  成功直接去首页
                startActivity(ATMain.class);
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the data so initData can recover it after the activity is recreated.
        outState.putString(EXTRA_DATA, this.extraData);
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo(){
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone() {
        // Repeated fast taps are ignored, so one bind request is sent per tap burst.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            submitButton.showError(2000);
            toast("请输入手机号");
            return;
        }

        // Checks run in order (empty phone, phone format, empty code); the first failure shakes
        // the field, shows the button error for 2000 ms and returns before any request.
        if (!StringUtil.isPhoneNumber(phone)) {
            phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            submitButton.showError(2000);
            toast("请输入正确的手机号");
            return;
        }

        if (StringUtil.isEmpty(codeInput.getText().toString())) {
            AnimatorUtils.shakeView(codeInput);
            submitButton.showError(2000);
            toast("请收入验证码");
            return;
        }
        showDialog();

        // The result comes back as ACTION_BIND_PHONE, which leads to requestUserInfo on success or
        // a button reset on failure.
        new LoginLogic(this).loginWechat(
                multiAction(Actions.LoginAction.ACTION_BIND_PHONE),
                phone,
                this.extraData,
                codeInput.getText().toString()
        );
    }

    /**
     * 申请短信验证码
     */
    public void requestSmsCode() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            // The error is shown on the submit button for 3000 ms; no code is needed at this step.
            submitButton.showError(3000);
            toast("请输入手机号");
            return;
        }

        if (!StringUtil.isPhoneNumber(phone)) {
            phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            submitButton.showError(3000);
            toast("请输入正确的手机号");
            return;
        }
        showDialog();
        // The countdown starts only after ACTION_GET_SMS succeeds in onReceiverNotify, so a failed
        // send leaves the SMS button usable.
        new SmsLogic().sendSms(multiAction(Actions.Common.ACTION_GET_SMS), phone);
    }
}
