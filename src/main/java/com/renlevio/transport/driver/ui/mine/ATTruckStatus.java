/*
 * Shows the activity_truck_status layout with no views wired, no data loaded and no observed
 * actions, leaving every lifecycle and notify hook empty.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

public class ATTruckStatus extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_truck_status;
    }

    @Override
    public int[] getObserverActions() {
        // An empty array subscribes to nothing.
        return new int[0];
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object result, int error) {

    }
}
