/*
 * Shows the rules of a city activity taken from the launch intent under "data". It renders HTML in
 * a BrowserView when that text is present, and otherwise loads an image from the rule content.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.entity.CityActivity;

public class ATCityActivityRule extends BaseActivity {

    public ImageView ruleImage;
    public BrowserView ruleBrowser;
    public CityActivity cityActivity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_activity_rule;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the extra is missing, neither view is made visible here.
        cityActivity = (CityActivity) getIntentData("data");
        if (cityActivity != null) {
            if (!StringUtil.isEmpty(cityActivity.getQuestionAnswerImg())) {
                // The text is loaded as HTML with no base URL, so relative links in it have
                // nothing to resolve against.
                ruleBrowser.loadDataWithBaseURL(null, cityActivity.getQuestionAnswerImg(), "text/html", "utf-8", null);
                ruleBrowser.setVisibility(View.VISIBLE);
            } else {
                ruleImage.setVisibility(View.VISIBLE);
                LoadImageUitl.loadImage(cityActivity.getRuleContent(), ruleImage);
            }
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        ruleImage = findViewById(R.id.imageView);
        ruleBrowser = findViewById(R.id.textView);
        // Ties the browser to this activity's lifecycle.
        ruleBrowser.setLifecycleOwner(this);
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes to no actions, so onReceiverNotify stays empty.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int type, Object data, int errorCode) {

    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }
}
