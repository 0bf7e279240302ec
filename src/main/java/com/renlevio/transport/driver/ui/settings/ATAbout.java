/*
 * About screen that shows the launcher icon, the app name joined with the version name, and two
 * links. Each link hands an AppConfig rule type to AppBrowserActivity.showRuleByType, and nothing
 * else is loaded, so initData and onReceiverNotify are empty.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.widget.view.ScaleImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

/**
 * 关于
 */
public class ATAbout extends BaseActivity {

    public ScaleImageView logoImage;
    public TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        logoImage = findViewById(R.id.imageview);
        versionText = findViewById(R.id.tvVersion);

        logoImage.setImageResource(R.mipmap.app_launcher);
        // The name and version are joined with no separator, so any gap must come from the string
        // resource itself.
        versionText.setText(getString(R.string.app_name) + AndroidUtil.getVerName(this));
        findViewById(R.id.tvUserAgreement).setOnClickListener(v -> {
            // USERAGREEMENT is used here and PRIVACYPOLICY in openPrivacyPolicy. Both listeners
            // pass this activity as the context.
            AppBrowserActivity.showRuleByType(this, AppConfig.USERAGREEMENT);
        });
        findViewById(R.id.tvPrivacy).setOnClickListener(this::openPrivacyPolicy);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {

    }

    private void openPrivacyPolicy(View view) {
        AppBrowserActivity.showRuleByType(this, AppConfig.PRIVACYPOLICY);
    }
}
