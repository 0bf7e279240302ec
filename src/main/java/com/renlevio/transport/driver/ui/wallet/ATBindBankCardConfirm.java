/*
 * Verification-code step for binding a bank card. It reads the bind id, phone and card data from
 * its launching intent, starts a resend countdown, and submits the code once six characters are
 * entered. A resend repeats the bind request and swaps in the bind id it returns, so later
 * confirmations use the newest id. A successful confirmation finishes the screen with RESULT_OK,
 * which the launching screen waits for before closing itself.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.verificationCodeView.VerificationCodeView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import activity.WalletLogic;

public class ATBindBankCardConfirm extends BaseActivity {

    public TextView hintView;
    public VerificationCodeView codeView;
    public CountdownView countdownView;

    /**
     * Holds the id returned by the bind request. Each successful resend replaces it, and it is
     * sent with the code on confirm.
     */
    public String bindId;
    public String mobile;
    /**
     * Card number taken from the "data" extra. It is reused both to confirm and to request a new
     * code.
     */
    public String bankData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card_confirm;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM};
    }

    /**
     * The extras are keyed "id", "mobile" and "data", and initData reads the same keys, so both
     * places must change together. The callback receives this screen's result.
     */
    public static void startConfirm(BaseActivity activity, String bindId, String mobile, String bankData, OnActivityCallback callback){
        Intent intent = new Intent(activity, ATBindBankCardConfirm.class);
        intent.putExtra("id", bindId);
        intent.putExtra("mobile", mobile);
        intent.putExtra("data", bankData);
        activity.startActivityForResult(intent, callback);
    }

    public void submitCode(String code){
        showDialog();
        // The confirm action is passed as is rather than through multiAction, matching the action
        // this screen lists in getObserverActions.
        WalletLogic.getInstance().confirmBindBankCard(Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM, bindId, bankData, code);
    }

    public void requestCode(){
        showDialog();
        // A resend repeats the whole bind call with the card data and phone, and its reply carries
        // a new bind id.
        WalletLogic.getInstance().bindBankCard(multiAction(Actions.Wallet.ACTION_BIND_BANK_CARD), bankData, mobile);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindId = getString("id");
        mobile = getString("mobile");
        bankData = getString("data");
        // If any extra is missing, the screen closes at once, before the countdown starts, so no
        // confirm is sent without all three values.
        if (StringUtil.isEmpty(bindId) || StringUtil.isEmpty(mobile) || StringUtil.isEmpty(bankData)){
            finish();
            return;
        }
        // The countdown starts on entry because the hint reports a code as already sent; the phone
        // is shown masked by StringUtil.hideMobile.
        countdownView.start();
        hintView.setText("验证码已发送至 " + StringUtil.hideMobile(mobile));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        hintView = findViewById(R.id.tvMobile);
        codeView = findViewById(R.id.vertifyView);
        countdownView = findViewById(R.id.btnConfirm);
        countdownView.setOnClickListener(v->{
            requestCode();
        });
        // The text turns to the secondary colour while counting and back to the accent colour when
        // the countdown ends.
        countdownView.setOnCountdownListener(new CountdownView.OnCountdownListener() {
            @Override
            public void onCountdownStart() {
                countdownView.setTextColor(getColor(R.color.textcolorSecondary));
            }

            @Override
            public void onCountdownEnd() {
                countdownView.setTextColor(ContextCompat.getColor(ATBindBankCardConfirm.this, R.color.common_accent_color));
            }
        });
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void deleteContent() {

            }

            @Override
            public void inputComplete() {
                String text = codeView.getInputContent();
                // Only an entry of exactly six characters is submitted, so "12345" sends nothing.
                if (!TextUtils.isEmpty(text) && text.length() == 6){
                    submitCode(text);
                }
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultStatus) {
        // 0: success; 3 and 4: failure
        if (resultStatus == 0){
            if (action == Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM){
                hideDialog();
                // The success data is shown as a message, then RESULT_OK lets ATBindBankCard
                // finish too.
                toast(data);
                setResult(RESULT_OK);
                finish();
                return;
            }
            if (action == Actions.Wallet.ACTION_BIND_BANK_CARD){
                hideDialog();
                // A successful resend answers a new bind id, which the code is confirmed with,
                // and restarts the countdown.
                bindId = String.valueOf(data);
                countdownView.start();
                toast(data);
            }
        }else if (resultStatus == 3 || resultStatus == 4){
            hideDialog();
            toast(String.valueOf(data));
        }
    }
}
