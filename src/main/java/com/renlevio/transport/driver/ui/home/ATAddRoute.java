/*
 * Lets a driver add, edit or delete a frequently run route of up to three loading and three
 * unloading cities, plus an optional truck length and type. initData fills the two city layouts
 * and the truck label from the OftenRoute in the launch intent, or from the user's saved truck
 * profile for a new route. The city and truck dialogs then update the layouts and the
 * truckSize/truckType fields. submitRoute copies the selections back into an OftenRoute and sends
 * it through CargoLogic, as delete does for removal. Both replies arrive in onReceiverNotify,
 * where success closes the screen with RESULT_OK.
 */
package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.ui.dialog.SelectCityRoute;
import com.renlevio.transport.driver.ui.dialog.SelectTruckInfoDialog;
import com.renlevio.transport.driver.widgets.SelectedCityView;

import java.util.ArrayList;
import java.util.List;

import activity.CargoLogic;

public class ATAddRoute extends BaseActivity {

    public TextView tvTruckInfo;
    public ShapeTextView btnStart;
    public ShapeTextView btnEnd;
    public SelectedCityView startLayout;
    public SelectedCityView endLayout;
    /**
     * Route being edited. initData replaces a null from the intent with an empty route that
     * carries the user's truck defaults.
     */
    public OftenRoute route;
    /**
     * Built lazily on first use and then reused, so the dialog keeps its own selection between
     * openings.
     */
    public SelectTruckInfoDialog.Builder truckDialogBuilder;
    /**
     * Comma-separated truck type and length values, or null when unrestricted. The marker 不限 is
     * turned into null on load and back into 不限 on submit.
     */
    public String truckType;
    public String truckSize;

    public View btnDelete;

    /**
     * The route travels as a Parcelable extra under the key data, which initData reads back;
     * passing null opens the screen in add mode.
     */
    public static Intent newIntent(Context context, OftenRoute route) {
        Intent intent = new Intent(context, ATAddRoute.class);
        intent.putExtra("data", route);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_route;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE};
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        btnDelete = findViewById(R.id.btnDelete);
        startLayout = (SelectedCityView) findViewById(R.id.layoutStart);
        endLayout = (SelectedCityView) findViewById(R.id.layoutEnd);
        // Both ends hold at most three cities. Each callback below recomputes its add button from
        // the current child count: two cities enable it, three disable it.
        startLayout.setMaxCount(3);
        endLayout.setMaxCount(3);
        startLayout.setCallBack(new ActivitySimpleCallBack<CityBean>() {
            @Override
            public void onCallBack(CityBean cityBean) {
                btnStart.setEnabled(startLayout.getChildCount() < 3);
            }
        });
        endLayout.setCallBack(new ActivitySimpleCallBack<CityBean>() {
            @Override
            public void onCallBack(CityBean cityBean) {
                btnEnd.setEnabled(endLayout.getChildCount() < 3);
            }
        });

        findViewById(R.id.btnAdd).setOnClickListener(v -> submitRoute());
        tvTruckInfo = (TextView) findViewById(R.id.tvTruckInfo);

        btnDelete.setOnClickListener(this::onDeleteClick);
        findViewById(R.id.laoutSelectTruck).setOnClickListener(this::showTruckSelector);
        btnStart = (ShapeTextView) findViewById(R.id.btnStart);
        btnEnd = (ShapeTextView) findViewById(R.id.btnEnd);
        btnStart.setOnClickListener(this::onStartCityClick);
        btnEnd.setOnClickListener(this::onEndCityClick);
    }

    private void showTruckSelector(View v) {
        // Only the first opening passes truckType and truckSize as the preselection; later
        // openings reuse the same builder and its state.
        if (truckDialogBuilder == null) {
            truckDialogBuilder = new SelectTruckInfoDialog.Builder(this)
                    .applySelection(truckType, truckSize)
                    .setSelectedListener(new SelectTruckInfoDialog.TruckInfoSelectListener() {
                        @Override
                        public void onSelected(String length, String type) {
                            // Builds the label from the comma lists. For example, length 9.6,13
                            // with an empty type gives 9.6/13米 | 不限车型; initData uses the same
                            // format.
                            String content = StringUtil.formatStr(" | ",
                                    (StringUtil.isEmpty(length) ? "不限车长" : length.replace(",", "/") + "米"),
                                    (StringUtil.isEmpty(type) ? "不限车型" : type.replace(",", "/")));
                            tvTruckInfo.setText(content);
                            truckType = type;
                            truckSize = length;
                        }
                    });
        }
        truckDialogBuilder.show();
    }

    /**
     * 将城市列表合并到历史记录中，最多保留最近三条
     */

    public void saveAddressHistory(String key, List<CityBean> cities) {
        // Reads the stored JSON list for this key; a missing value or a null parse result starts a
        // fresh list.
        List<CityBean> routeList = null;
        String routeHistoryList = SpUtils.getString(key, "");
        if (!StringUtil.isEmpty(routeHistoryList)) {
            routeList = GsonHelper.fromJsonToList(routeHistoryList, CityBean.class);
        }
        if (null == routeList) {
            routeList = new ArrayList<>();
        }

        if (null != cities) {
            for (int i = 0; i < cities.size(); i++) {
                // Appends only cities not already present, judged by CityBean equality, so
                // resubmitting a city does not duplicate it.
                if (!routeList.contains(cities.get(i))) {
                    routeList.add(cities.get(i));
                }
            }
        }

        // Drops entries from the front, so the oldest go first: stored A,B plus new C,D leaves
        // B,C,D.
        while (routeList.size() > 3) {
            routeList.remove(0);
        }
        // Clears children so only the city itself is stored. Newly added entries are the caller's
        // own CityBean instances, so this clears their children too.
        for (CityBean cityBean : routeList) {
            cityBean.setChildren(null);
        }
        SpUtils.putString(key, GsonHelper.toJson(routeList));
    }

    private void onDeleteClick(View v) {
        delete();
    }


    /**
     * 拼接城市名与区域名，并去掉城市名末尾的“市”
     */
    public String formatCityRegion(String city, String region) {
        if (StringUtil.isEmpty(city) && StringUtil.isEmpty(region)) {
            return "";
        }
        // Strips a trailing 市 only from names longer than two characters. For example, 上海市 with
        // region 浦东新区 gives 上海 浦东新区, while a two-character name is kept whole.
        if (!StringUtil.isEmpty(city) && city.length() > 2 && "市".equals(city.substring(city.length() - 1))) {
            city = city.substring(0, city.length() - 1);
        }
        if (!StringUtil.isEmpty(region)) {
            city = city + " " + region;
        }
        return city;
    }

    /**
     * 删除常跑路线
     */
    public void delete() {
        showDialog();
        // deleteOftenRoutes takes a list, so the single route is wrapped; the outcome arrives in
        // onReceiverNotify under ACTION_DELETE_OFTEN_ROUTE.
        List<OftenRoute> list = new ArrayList<>();
        list.add(route);
        CargoLogic.getInstance().deleteOftenRoutes(multiAction(Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE), list);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // A missing extra means add mode: the route takes the profile's truck size and type, and
        // the delete button stays hidden.
        route = intent.getParcelableExtra("data");
        if (route == null) {
            route = new OftenRoute();
            route.setTruckSize(SpUtils.getUserInfo().getTruckSize());
            route.setTruckType(SpUtils.getUserInfo().getTruckType());
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
        truckSize = route.getTruckSize();
        truckType = route.getTruckType();
        // Maps the stored 不限 marker to null, so the label shows the default text and the truck
        // dialog gets no preselection.
        if ("不限".equals(truckSize)) {
            truckSize = null;
        }
        if ("不限".equals(truckType)) {
            truckType = null;
        }
        String content = StringUtil.formatStr(" | ",
                (StringUtil.isEmpty(truckSize) ? "不限车长" : truckSize.replace(",", "/") + "米"),
                (StringUtil.isEmpty(truckType) ? "不限车型" : truckType.replace(",", "/")));
        tvTruckInfo.setText(content);
        // getCity returning null marks an empty slot, so only filled send and gather slots A to C
        // are added to the layouts, in that order.
        CityBean sendA = route.getCity(route.getSendCodeA(), route.getSendNameA());
        if (sendA != null) {
            startLayout.addCity(sendA);
        }
        CityBean sendB = route.getCity(route.getSendCodeB(), route.getSendNameB());
        if (sendB != null) {
            startLayout.addCity(sendB);
        }
        CityBean sendC = route.getCity(route.getSendCodeC(), route.getSendNameC());
        if (sendC != null) {
            startLayout.addCity(sendC);
        }
        CityBean gatherA = route.getCity(route.getGatherCodeA(), route.getGatherNameA());
        if (gatherA != null) {
            endLayout.addCity(gatherA);
        }
        CityBean gatherB = route.getCity(route.getGatherCodeB(), route.getGatherNameB());
        if (gatherB != null) {
            endLayout.addCity(gatherB);
        }
        CityBean gatherC = route.getCity(route.getGatherCodeC(), route.getGatherNameC());
        if (gatherC != null) {
            endLayout.addCity(gatherC);
        }
        // Disables each add button once its layout already holds three cities.
        btnStart.setEnabled(startLayout.getChildCount() < 3);
        btnEnd.setEnabled(endLayout.getChildCount() < 3);
    }

    private void onStartCityClick(View v) {
        showCitySelector(true);
    }

    private void onEndCityClick(View v) {
        showCitySelector(false);
    }

    /**
     * 显示城市选择弹窗
     */
    public void showCitySelector(boolean isStartRoute) {
        final List<CityBean> addedCities = new ArrayList<>();
        // Ignores a rapid second tap so two dialogs are not opened.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (isStartRoute) {
            BaseLogic.clickListener("MENU_000211");
        }else {
            BaseLogic.clickListener("MENU_000212");
        }
        new SelectCityRoute.Builder(ATAddRoute.this)
                .setMaxCount(3)
                .setSelectedCities(isStartRoute ? startLayout.getSelectedCities() : endLayout.getSelectedCities()) //已选择城市列表
                .setCallback(new ActivitySimpleCallBack<List<CityBean>>() {
                    @Override
                    public void onCallBack(List<CityBean> cities) {
                        if (isStartRoute) {
                            addedCities.addAll(cities);
                            // Replaces the layout's contents with the returned list rather than
                            // merging.
                            startLayout.removeAllViews();
                            startLayout.addCities(cities);
                            btnStart.setEnabled(startLayout.getChildCount() >= 3 ? false : true);
                            Log.e("CY_", "装货地");
                            // After loading cities are picked, the unloading picker opens
                            // automatically unless that side already has three cities.
                            if (btnEnd.isEnabled()) {
                                btnEnd.performClick();
                            }
                        } else {
                            Log.e("CY_", "卸货地");
                            endLayout.removeAllViews();
                            endLayout.addCities(cities);
                            btnEnd.setEnabled(endLayout.getChildCount() >= 3 ? false : true);
                        }

                    }
                })
                .setStartRoute(isStartRoute)
                .show();
    }

    public void submitRoute() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        List<CityBean> cargoCities = startLayout.getSelectedCities();
        // Both sides need at least one city; otherwise a prompt is shown and nothing is sent.
        if (!StringUtil.isListValidate(cargoCities)) {
            toast("请选择装货城市");
            return;
        }
        List<CityBean> carryCities = endLayout.getSelectedCities();
        if (!StringUtil.isListValidate(carryCities)) {
            toast("请选择卸货城市");
            return;
        }
        showDialog();
        // A new route has no id and is saved with isOpen 0. An existing route is rebuilt as a
        // fresh OftenRoute holding only its id, so any field not set below keeps the OftenRoute
        // default rather than the old value.
        if (StringUtil.isEmpty(route.getId())) {
            route.setIsOpen(0);
        } else {
            String id = route.getId();
            route = new OftenRoute();
            route.setId(id);
        }
        // Slots A, B and C follow the layout order, and slots beyond the list size stay unset.
        // Each code joins parent id and region id with a comma: parent 12 and region 34 give
        // 12,34.
        if (cargoCities.size() > 0) {
            CityBean cityA = cargoCities.get(0);
            route.setSendCodeA(StringUtil.formatStr(",", cityA.getParentId(), cityA.getRegionId()));
            route.setSendNameA(cityA.getName());
        }
        if (cargoCities.size() > 1) {
            CityBean cityB = cargoCities.get(1);
            route.setSendCodeB(StringUtil.formatStr(",", cityB.getParentId(), cityB.getRegionId()));
            route.setSendNameB(cityB.getName());
        }
        if (cargoCities.size() > 2) {
            CityBean cityC = cargoCities.get(2);
            route.setSendCodeC(StringUtil.formatStr(",", cityC.getParentId(), cityC.getRegionId()));
            route.setSendNameC(cityC.getName());
        }

        if (carryCities.size() > 0) {
            CityBean cityA = carryCities.get(0);
            route.setGatherCodeA(StringUtil.formatStr(",", cityA.getParentId(), cityA.getRegionId()));
            route.setGatherNameA(cityA.getName());
        }
        if (carryCities.size() > 1) {
            CityBean cityB = carryCities.get(1);
            route.setGatherCodeB(StringUtil.formatStr(",", cityB.getParentId(), cityB.getRegionId()));
            route.setGatherNameB(cityB.getName());
        }
        if (carryCities.size() > 2) {
            CityBean cityC = carryCities.get(2);
            route.setGatherCodeC(StringUtil.formatStr(",", cityC.getParentId(), cityC.getRegionId()));
            route.setGatherNameC(cityC.getName());
        }
        // Empty truck fields are sent as 不限, the marker initData turns back into null.
        if (StringUtil.isEmpty(truckSize)) {
            truckSize = "不限";
        }
        if (StringUtil.isEmpty(truckType)) {
            truckType = "不限";
        }
        route.setTruckSize(truckSize);
        route.setTruckType(truckType);
        // The save result arrives later in onReceiverNotify. The history below is written right
        // away, whatever that result turns out to be.
        CargoLogic.getInstance().saveOftenRoute(multiAction(Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), route);

        //保存到历史记录
        saveAddressHistory("route_start_address_history", cargoCities);
        saveAddressHistory("route_end_address_history", carryCities);
        BaseLogic.clickListener("MENU_000210");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current route under the same data key used for the launch extra.
        if (route != null) {
            outState.putParcelable("data", route);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object object, int statu) {
        // Status 0 finishes a request. Statuses 3 and 4 hide the progress dialog and show object
        // as a message.
        switch (statu) {
            case 0: {
                hideDialog();
                if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                    // An empty id means the route was newly added, otherwise edited. Either case
                    // returns RESULT_OK to the caller.
                    toastSuccess(TextUtils.isEmpty(route.getId()) ? "添加成功" : "修改成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (action == Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE) {
                    toastSuccess("删除成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            break;

            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(object));
            }
            break;
        }
    }
}
