/*
 * First step of changing the phone number: shows the current number masked and, on confirm, makes
 * the user pass the captcha and then an SMS code sent to that current number before the new-number
 * screen opens. Each nested callback goes on only on RESULT_OK, so cancelling either step leaves
 * the user here. After the SMS step succeeds it opens ATChangePone and finishes, so going back
 * does not return to this tip.
 */
package com.renlevio.transport.driver.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class ATChangePhoneTip extends BaseActivity {

    public TextView mobileView;
    public TextView contentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_tip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on mobileView from initView; hideMobile formats the stored cellphone for display.
        mobileView.setText(StringUtil.hideMobile(SpUtils.getUserInfo().getCellphone()));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mobileView = findViewById(R.id.tvMobile);
        contentView = findViewById(R.id.textView);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            startActivityForResult(new Intent(ATChangePhoneTip.this, ATCaptcha.class),
                    new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if (resultCode != Activity.RESULT_OK) return;
                            // The SMS result extra is not read here; passing the SMS step is only
                            // a gate before the next screen.
                            startActivityForResult(ATSendSmsCode.createIntent(ATChangePhoneTip.this, SpUtils.getUserInfo().getCellphone()),
                                    new OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                                            if (resultCode != Activity.RESULT_OK) return;
                                            startActivity(ATChangePone.class);
                                            finish();
                                        }
                                    });
                        }
                    });
        });
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object arg, int type) {

    }
}
