/*
 * Collects a truck, a start place, an end place and per-trip costs, checks them, and opens
 * CostCalculationResultActivity with a ParameterBean built from them. The truck plate arrives
 * through onReceiverNotify after loadMyTrucks, or from the screen opened by onCarInfoClick. Places
 * come from SearchAddressActivity results or the "data" extra. The four coordinate fields are
 * shared state: they are filled from the extra, from a picked Tip's point, or later by the
 * asynchronous geocodeAddress callback, and startCalculation copies whatever they hold at tap
 * time. initData writes to the views, so it relies on initView having assigned them first.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.Tip;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import activity.UserLogic;

@Route(path = "/app/CostCalculationActivity")
public class CostCalculationActivity extends BaseActivity {
    public ShapeLinearLayout carInfoLayout;
    public TextView carInfoText;
    public RelativeLayout startCityLayout;
    public TextView startCityText;
    public RelativeLayout endCityLayout;
    public TextView endCityText;
    public EditText fuelCostsInput;
    public LinearLayout warningLayout;
    public EditText otherCostsInput;
    public View startCountingView;
    /**
     * These stay 0.0 until filled; a tap on start counting before a pending geocode returns sends
     * the earlier values.
     */
    public double startLongitude;
    public double startLatitude;
    public double endLongitude;
    public double endLatitude;
    /**
     * The car text doubles as a state marker: while it equals this hint, onCarInfoClick opens the
     * add-truck screen and startCalculation refuses to continue.
     */
    public final String defaultCarInfoHint = "新增车辆信息";

    @Override
    public int getLayoutId() {
        return R.layout.activity_cost_calculation;
    }

    @Override
    public int[] getObserverActions() {
        // Only uiAction() is observed; the truck list response reaches this screen through
        // onReceiverNotify.
        return new int[]{uiAction()};
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        loadMyTrucks();

        // A ParameterBean passed under "data" prefills both places; the dark gray color marks the
        // fields as filled so they no longer look like hints.
        ParameterBean tempParameter = getIntent().getParcelableExtra("data");
        if (tempParameter != null) {
            startCityText.setText(tempParameter.startCity);
            startCityText.setTextColor(Color.parseColor("#333333"));
            endCityText.setText(tempParameter.endCity);
            endCityText.setTextColor(Color.parseColor("#333333"));
            startLongitude = tempParameter.startLon;
            startLatitude = tempParameter.startLat;
            endLongitude = tempParameter.endLon;
            endLatitude = tempParameter.endLat;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        carInfoLayout = findViewById(R.id.ll_car_info);
        carInfoText = findViewById(R.id.tv_car_info);
        startCityLayout = findViewById(R.id.rl_start_city);
        startCityText = findViewById(R.id.tv_start_city);
        endCityLayout = findViewById(R.id.rl_end_city);
        endCityText = findViewById(R.id.tv_end_city);
        fuelCostsInput = findViewById(R.id.et_fuel_costs);
        warningLayout = findViewById(R.id.ll_warning);
        otherCostsInput = findViewById(R.id.et_other_costs);
        startCountingView = findViewById(R.id.tv_start_counting);
        bindListeners();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int what) {
        // what 0 carries a response payload for the given action; 3 and 4 carry a message that is
        // shown as a toast; other values are ignored.
        switch (what) {
            case 0:
                if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
                    // Only the first truck of the returned page is shown, replacing any plate on
                    // screen.
                    DataPagerListResponse<TruckBean> simpleInfo = (DataPagerListResponse) obj;
                    if (simpleInfo != null && simpleInfo.getData() != null && StringUtil.isListValidate(simpleInfo.getDataList())) {
                        showPlateNumber(simpleInfo.getData().getList().get(0).getPlateNumber());
                    }
                }
                break;
            case 3:
            case 4:
                toast(String.valueOf(obj));
                break;
        }
    }

    /**
     * Must run after the views are assigned, since every listener is attached to a field set in
     * initView.
     */
    public final void bindListeners() {
        carInfoLayout.setOnClickListener(this::onCarInfoClick);
        startCityLayout.setOnClickListener(this::onStartCityClick);
        endCityLayout.setOnClickListener(this::onEndCityClick);
        fuelCostsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // The warning is only hidden here; clearing the field again does not bring it back
                // until startCalculation finds the field empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    warningLayout.setVisibility(View.GONE);
                }
            }
        });
        startCountingView.setOnClickListener(this::onStartCountingClick);
    }

    private void onCarInfoClick(View v) {
        // Rapid repeat taps are dropped so a second screen is not stacked on top of the first.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // With no truck shown, the user adds one; otherwise the list screen is opened with source
        // "1" to pick one.
        if (defaultCarInfoHint.equals(carInfoText.getText().toString())) {
            startActivityForResult(new Intent(this, ATAddTruck.class), (resultCode, intent) -> handleAddTruckResult(resultCode, intent));
        } else {
            startActivityForResult(new Intent(this, ATMyTrucks.class).putExtra("source", "1"), (resultCode, intent) -> handleMyTrucksResult(resultCode, intent));
        }
    }

    private void handleMyTrucksResult(int resultCode, Intent data) {
        // The chosen truck comes back only as its plate string under "plateNumber".
        if (resultCode == RESULT_OK && data != null) {
            String plateNumber = data.getStringExtra("plateNumber");
            showPlateNumber(plateNumber);
        }
    }

    private void handleAddTruckResult(int resultCode, Intent data) {
        // The result intent is not read; the truck list is reloaded and its first entry is shown
        // through onReceiverNotify.
        if (resultCode == RESULT_OK) {
            loadMyTrucks();
        }
    }

    // Shows the plate number with a separator dot after the region prefix
    public final void showPlateNumber(String plateNumber) {
        // The plate must be non-null with at least two characters, or StringBuilder throws; for
        // "京A12345" the text becomes "京A·12345".
        StringBuilder sb = new StringBuilder(plateNumber);
        sb.insert(2, "·");
        carInfoText.setText(sb.toString());
    }

    private void onStartCityClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Both ends use the same search screen; only the result handler decides which field is
        // filled.
        startActivityForResult(new Intent(this, SearchAddressActivity.class), (resultCode, intent) -> handleStartAddressResult(resultCode, intent));
    }

    private void handleStartAddressResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The picked Tip comes back under "address"; a known point is used directly, otherwise
            // flag 1 sends it to geocoding for the start coordinates.
            Tip tip = data.getParcelableExtra("address");
            startCityText.setText(tip.getName());
            startCityText.setTextColor(Color.parseColor("#333333"));
            if (tip.getPoint() != null) {
                startLatitude = tip.getPoint().getLatitude();
                startLongitude = tip.getPoint().getLongitude();
            } else {
                geocodeAddress(tip, 1);
            }
            hideKeyboard(CostCalculationActivity.this);
        }
    }

    private void onEndCityClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startActivityForResult(new Intent(this, SearchAddressActivity.class), (resultCode, intent) -> handleEndAddressResult(resultCode, intent));
    }

    private void handleEndAddressResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Same as the start handler, but flag 2 routes the geocoded point into the end
            // coordinates.
            Tip tip = data.getParcelableExtra("address");
            endCityText.setText(tip.getName());
            endCityText.setTextColor(Color.parseColor("#333333"));
            if (tip.getPoint() != null) {
                endLatitude = tip.getPoint().getLatitude();
                endLongitude = tip.getPoint().getLongitude();
            } else {
                geocodeAddress(tip, 2);
            }
            hideKeyboard(CostCalculationActivity.this);
        }
    }

    // flag 1 fills the start coordinates, any other value the end coordinates
    public final void geocodeAddress(Tip tip, final int flag) {
        // The query is the Tip's address text; a non-empty city name is added as the region to
        // narrow matches.
        Address2GeoParam param = new Address2GeoParam(tip.getAddress());
        if (!StringUtil.isEmpty(tip.getCityName())) {
            param.region(tip.getCityName());
        }
        // The call returns before the result; coordinates change only later in onSuccess, and only
        // when a latLng is present.
        TencentSearch search = new TencentSearch(BaseApplication.getMyAppContext());
        search.address2geo(param, new HttpResponseListener<Address2GeoResultObject>() {
            @Override
            public void onSuccess(int statusCode, Address2GeoResultObject address2GeoResultObject) {
                if (address2GeoResultObject != null && address2GeoResultObject.result != null && address2GeoResultObject.result.latLng != null) {
                    if (1 == flag) {
                        startLatitude = address2GeoResultObject.result.latLng.latitude;
                        startLongitude = address2GeoResultObject.result.latLng.longitude;
                    } else {
                        endLatitude = address2GeoResultObject.result.latLng.latitude;
                        endLongitude = address2GeoResultObject.result.latLng.longitude;
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // 地址请求失败
            }
        });
    }

    private void onStartCountingClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startCalculation();
    }

    public final void startCalculation() {
        // Checks run in a fixed order and each returns on the first failure, so one tap reports at
        // most one problem.
        String carInfo = carInfoText.getText().toString();
        String startCity = startCityText.getText().toString();
        String endCity = endCityText.getText().toString();
        String fuelCosts = fuelCostsInput.getText().toString();
        String otherCosts = otherCostsInput.getText().toString();
        if (defaultCarInfoHint.equals(carInfo)) {
            toastShort("请先认证车辆");
            return;
        } else if ("必填,请输入出发地".equals(startCity)) {
            startCityText.setTextColor(Color.parseColor("#FB3838"));
            startCityText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        } else if ("必填,请输入目的地".equals(endCity)) {
            endCityText.setTextColor(Color.parseColor("#FB3838"));
            endCityText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        } else if (startCityText.getText().toString().equals(endCityText.getText().toString())) {
            toastShort("目的地不能与出发地相同");
            return;
        } else if (TextUtils.isEmpty(fuelCosts)) {
            // An empty fuel field shows the warning row that the fuel watcher hides again once
            // text is entered.
            warningLayout.setVisibility(View.VISIBLE);
            fuelCostsInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        } else if (isInvalidCost(fuelCosts)) {
            toastShort("请输入正确的油费成本");
            fuelCostsInput.setText("");
            return;
        } else if (!TextUtils.isEmpty(otherCosts) && isInvalidCost(otherCosts)) {
            toastShort("请输入正确的其他成本");
            otherCostsInput.setText("");
            return;
        }
        ParameterBean parameterBean = new ParameterBean();
        parameterBean.startCity = startCityText.getText().toString();
        parameterBean.startLon = startLongitude;
        parameterBean.startLat = startLatitude;
        parameterBean.endCity = endCityText.getText().toString();
        parameterBean.endLon = endLongitude;
        parameterBean.endLat = endLatitude;
        // This parse cannot throw here, because isInvalidCost already parsed the same text
        // successfully.
        parameterBean.fuelCosts = Float.parseFloat(fuelCosts);
        // When left empty, otherCosts keeps the ParameterBean default.
        if (!TextUtils.isEmpty(otherCosts)) {
            parameterBean.otherCosts = Float.parseFloat(otherCosts);
        }
        // The result screen reads the bean under "parameter", a different key from the "data"
        // extra read in initData.
        startActivity(new Intent(this, CostCalculationResultActivity.class).putExtra("parameter", parameterBean));
    }

    /**
     * Returns true for text that does not parse or for values above 1000; 1000 itself passes, and
     * so does a negative value such as "-5".
     */
    private static boolean isInvalidCost(String text) {
        try {
            return Float.parseFloat(text) > 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public final void loadMyTrucks() {
        // Requests page 1 with 10 trucks; the response comes back through onReceiverNotify under
        // ACTION_LIST_MY_TRUCKS.
        UserLogic.getInstance().getMyTrucks(multiAction(Actions.User.ACTION_LIST_MY_TRUCKS), 1, 10);
    }
}
