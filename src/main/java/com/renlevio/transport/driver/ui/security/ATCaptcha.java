/*
 * Shows a slider captcha over one of eight bundled images and finishes with RESULT_OK once the
 * user passes it. A failed attempt never finishes the screen: it shows a notice and swaps in
 * another random image, so the user stays here until they pass or leave.
 */
package com.renlevio.transport.driver.ui.security;

import android.app.Activity;
import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.widget.captcha.Captcha;
import com.renlevio.transport.driver.R;

import java.util.Random;

public class ATCaptcha extends BaseActivity {

    public Captcha captchaView;

    /**
     * These are the candidate images; the index expression used below must stay within these eight
     * entries.
     */
    public int[] captchaImages = new int[]{R.drawable.captcha1, R.drawable.captcha2, R.drawable.captcha3,
            R.drawable.captcha4, R.drawable.captcha5, R.drawable.captcha6, R.drawable.captcha7, R.drawable.captcha8};

    @Override
    public int getLayoutId() {
        return R.layout.activity_captcha;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        captchaView = findViewById(R.id.captCha);
        captchaView.setMode(Captcha.MODE_BAR);
        // Setting the failure limit to Integer.MAX_VALUE keeps the user retrying here instead of
        // reaching the max-failed branch.
        captchaView.setMaxFailedCount(Integer.MAX_VALUE);
        captchaView.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // RESULT_OK is the signal that each caller in this package checks before it moves
                // on to its SMS step.
                setResult(Activity.RESULT_OK);
                finish();
                return "验证通过";
            }

            @Override
            public String onFailed(int count) {
                toastSystem("验证失败");
                // nextInt(100) gives 0 to 99, and % 8 maps that to 0 to 7. For example, 37 % 8 = 5
                // selects captcha6.
                captchaView.setBitmap(captchaImages[new Random().nextInt(100) % 8]);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                return "可以走了";
            }
        });
        captchaView.setBitmap(captchaImages[new Random().nextInt(100) % 8]);
    }

    @Override
    public boolean isStatusBarDarkFont() {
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
    public void onReceiverNotify(int action, Object arg, int type) {

    }
}
