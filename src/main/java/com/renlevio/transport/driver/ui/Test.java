/*
 * An activity with almost nothing in it: it inflates activity_test, does no view or data setup,
 * subscribes to no observer actions and ignores every notification it receives.
 */
package com.renlevio.transport.driver.ui;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class Test extends BaseActivity {
    public boolean enabled = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int tag) {

    }


}
