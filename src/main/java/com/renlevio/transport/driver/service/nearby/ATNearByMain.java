/*
 * Menu of nearby-service shortcuts. Each of four views launches ATNearBy with a display title and
 * a category string; the title's first two characters are dropped to form the keyword, and commas
 * separate several categories.
 */
package com.renlevio.transport.driver.service.nearby;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.logic.BaseLogic;

import resources.R;

public class ATNearByMain extends BaseActivity{

    public RecyclerView recyclerView;
    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_nearby_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reports this menu code through BaseLogic when the screen's data is set up.
        BaseLogic.clickListener("MENU_000300");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.bank).setOnClickListener(v -> ATNearBy.launch(this, "附近银行", "银行"));
        findViewById(R.id.car).setOnClickListener(this::openCarRepair);
        findViewById(R.id.oil).setOnClickListener(this::openGasStation);
        findViewById(R.id.hotel).setOnClickListener(this::openHotel);
    }

    private void openCarRepair(View v) {
        // Two comma-separated categories become two search filters.
        ATNearBy.launch(this, "附近汽修", "汽车维修,汽车养护");
    }

    private void openGasStation(View v) {
        ATNearBy.launch(this, "附近加油", "加油站");
    }

    private void openHotel(View v) {
        ATNearBy.launch(this, "附近住宿", "酒店宾馆");
    }

    /**
     * Subscribes to no observer actions.
     */
    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {}
}
