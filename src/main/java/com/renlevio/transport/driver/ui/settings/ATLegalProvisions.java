/*
 * Legal provisions screen with no data or notifications; all of its work happens in initView.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

public class ATLegalProvisions extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_provisions;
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
        ViewGroup layoutView = findViewById(R.id.layout);
        // Every direct child of R.id.layout present at this point gets the same listener, which
        // opens the PRIVACYPOLICY rule page. The child count is read once, so children added later
        // get no listener.
        for(int i=0, len=layoutView.getChildCount();i<len;i++){
            View view = layoutView.getChildAt(i);
            view.setOnClickListener(v->AppBrowserActivity.showRuleByType(this, AppConfig.PRIVACYPOLICY));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {

    }
}
