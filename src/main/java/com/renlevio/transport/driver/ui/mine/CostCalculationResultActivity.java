/*
 * Shows a driving route between the start and end points carried in the ParameterBean and turns
 * the route's length into a trip cost. On load it asks the Tencent route search for three routes.
 * The tab 1 route is drawn on the map and priced, while the tab 2 and 3 requests only store and
 * display their distances. Tapping a tab restyles the tabs, removes the drawn route, shows a
 * dialog and requests that tab's route again; the success callback hides the dialog, draws the new
 * route and prices it with the stored distance. The navigation button passes the same start and
 * end points to NavUtils, and start, resume, pause, restart and destroy are forwarded to the map
 * view.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import overlay.DrivingRouteOverlay;

/**
 * 成本计算 结果
 *
 */
public class CostCalculationResultActivity extends BaseActivity {

    /**
     * Assigned in initView; the route callbacks, tab styling and cost code all write to these
     * views and assume initView has already run.
     */
    public MapView mapView;
    public RelativeLayout shortestDistanceLayout;
    public TextView shortestDistanceTitle;
    public TextView shortestDistanceValue;
    public RelativeLayout leastTimeLayout;
    public TextView leastTimeTitle;
    public TextView leastTimeValue;
    public RelativeLayout highSpeedLayout;
    public TextView highSpeedTitle;
    public TextView highSpeedValue;
    public TextView highSpeedFee;
    public TextView fuelCostsDetail;
    public TextView fuelCosts;
    public TextView otherCostsDetail;
    public TextView otherCosts;
    public TextView totalCost;
    public ShapeTextView navigationButton;

    /**
     * Read from the "parameter" intent extra in initData. It supplies the start and end
     * coordinates, the city names and the per-kilometre fuel and other costs, and every route
     * request, the cost code and the navigation handler dereference it.
     */
    public ParameterBean parameter;
    public TencentMap tencentMap;
    /**
     * Only created or emptied in initMap.
     */
    public List<Marker> markers;// 地图标记集合
    /**
     * Created lazily by whichever request method runs first, then shared by both request methods.
     */
    public TencentSearch search;

    /**
     * Route lengths in kilometres for tabs 1, 2 and 3, written by the route callbacks; each stays
     * 0 until its matching response arrives.
     */
    public float shortestDistance;
    public float leastTimeDistance;
    public float highSpeedDistance;
    /**
     * Taken from the first route of the latest requestRouteAndShowCost response, with 0f passed to
     * parseFloat as the fallback, and added unchanged to the total cost.
     */
    public float toll;// 路桥费
    /**
     * The most recently drawn route; initData and selectTab take it off the map before a new
     * request replaces it.
     */
    public DrivingRouteOverlay routeOverlay;// 路线展示层

    @Override
    public int getLayoutId() {
        return R.layout.activity_cost_calculation_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mapView = findViewById(R.id.aMapView);
        shortestDistanceLayout = findViewById(R.id.rl_shortest_distance);
        shortestDistanceTitle = findViewById(R.id.tv_shortest_distance_text);
        shortestDistanceValue = findViewById(R.id.tv_shortest_distance);
        leastTimeLayout = findViewById(R.id.rl_least_time);
        leastTimeTitle = findViewById(R.id.tv_least_time_text);
        leastTimeValue = findViewById(R.id.tv_least_time);
        highSpeedLayout = findViewById(R.id.rl_high_speed);
        highSpeedTitle = findViewById(R.id.tv_high_speed_text);
        highSpeedValue = findViewById(R.id.tv_high_speed);
        highSpeedFee = findViewById(R.id.tv_high_speed_fee);
        fuelCostsDetail = findViewById(R.id.tv_fuel_costs_detail);
        fuelCosts = findViewById(R.id.tv_fuel_costs);
        otherCostsDetail = findViewById(R.id.tv_other_costs_detail);
        otherCosts = findViewById(R.id.tv_other_costs);
        totalCost = findViewById(R.id.tv_total_cost);
        navigationButton = findViewById(R.id.tv_navigation);

        // initMap runs before the listeners are bound, so tencentMap is set before any tap can
        // draw a route on it.
        initMap(savedInstanceState);
        bindClickListeners();
    }

    public final void initMap(Bundle savedInstanceState) {
        // The map is fetched only once, and later calls reuse it.
        if (tencentMap == null) {
            tencentMap = mapView.getMap();
        }

        // On a repeat call, each held marker is taken off the map before the list is emptied, so
        // no stale markers stay drawn.
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        tencentMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This must be read before the requests below, because buildDrivingParam and the callbacks
        // read coordinates and costs from it.
        parameter = getIntent().getParcelableExtra("parameter");

        // Clears any route left from an earlier load before the tab 1 route is drawn again.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }

        // Tab 1 is both drawn and priced. Tabs 2 and 3 are fetched only for their distances, which
        // their tab taps later use for pricing.
        requestRouteAndShowCost(1);
        requestRouteDistance(2);
        requestRouteDistance(3);
    }

    /**
     * Fetches a tab's first route and only records and displays its length; it neither draws the
     * route nor touches the cost views.
     */
    public final void requestRouteDistance(final int tab) {
        DrivingParam param = buildDrivingParam(tab);

        if (search == null) {
            search = new TencentSearch(this);
        }

        search.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int i, DrivingResultObject resultObject) {
                // A null result or an empty route list is ignored, leaving the stored distance and
                // its text as they were.
                if (resultObject != null && resultObject.result != null && StringUtil.isListValidate(resultObject.result.routes)) {
                    DrivingResultObject.Route route = resultObject.result.routes.get(0);
                    if (1 == tab) {
                        // route.distance is divided by 1000 to give kilometres; for example,
                        // 123456 becomes 123.456 before StringUtil.floatFrom formats it.
                        shortestDistance = (float) route.distance / 1000;
                        shortestDistanceValue.setText(String.format("%s公里", StringUtil.floatFrom(shortestDistance)));
                    } else if (2 == tab) {
                        leastTimeDistance = (float) route.distance / 1000;
                        leastTimeValue.setText(String.format("%s公里", StringUtil.floatFrom(leastTimeDistance)));
                    } else if (3 == tab) {
                        highSpeedDistance = (float) route.distance / 1000;
                        highSpeedValue.setText(String.format("%s公里", StringUtil.floatFrom(highSpeedDistance)));
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Only the failure path hides the dialog here; on success the dialog is left to
                // requestRouteAndShowCost.
                hideDialog();
            }
        });
    }

    /**
     * Builds a route request from the start and end coordinates in parameter. All tabs use
     * LEAST_TIME, and only the preference differs. Tab 1 uses LEAST_FEE, tab 2 uses REAL_TRAFFIC,
     * and any other value uses HIGHWAY_FIRST. parameter must already be set by initData.
     */
    public DrivingParam buildDrivingParam(final int tab) {
        DrivingParam param = new DrivingParam(new LatLng(parameter.startLat, parameter.startLon),
                new LatLng(parameter.endLat, parameter.endLon));

        if (tab == 1) {
            param.policy(DrivingParam.Policy.LEAST_TIME, DrivingParam.Preference.LEAST_FEE);
        } else if (tab == 2) {
            param.policy(DrivingParam.Policy.LEAST_TIME, DrivingParam.Preference.REAL_TRAFFIC);
        } else {
            param.policy(DrivingParam.Policy.LEAST_TIME, DrivingParam.Preference.HIGHWAY_FIRST);
        }
        return param;
    }

    /**
     * Fetches a tab's route, draws its first route, zooms the map to it and fills the cost views.
     * Only for tab 1 does the priced distance come from this response; tabs 2 and 3 use the
     * distance stored earlier by requestRouteDistance.
     */
    public final void requestRouteAndShowCost(final int tab) {
        if (search == null) {
            search = new TencentSearch(this);
        }

        final DrivingParam param = buildDrivingParam(tab);

        search.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int i, DrivingResultObject resultObject) {
                // The dialog is hidden before the result is checked, so an empty response still
                // ends the loading state.
                hideDialog();
                if (resultObject != null && resultObject.result != null && StringUtil.isListValidate(resultObject.result.routes)) {
                    DrivingResultObject.Route route = resultObject.result.routes.get(0);
                    // The toll is kept in a field because updateCostTexts reads it from there.
                    toll = StringUtil.parseFloat(route.toll, 0f);

                    routeOverlay = new DrivingRouteOverlay(BaseApplication.getMyAppContext(), tencentMap, route,
                            new LatLng(parameter.startLat, parameter.startLon),
                            new LatLng(parameter.endLat, parameter.endLon), null);

                    routeOverlay.setRouteWidth(getResources().getDimensionPixelSize(R.dimen.dp_4));
                    routeOverlay.setNodeIconVisible(false);
                    routeOverlay.setThroughPointVisible(true);
                    // removeFromMap is called on the new overlay before addToMap. The previous
                    // overlay was already removed by initData or selectTab before this request was
                    // sent.
                    routeOverlay.removeFromMap();
                    routeOverlay.addToMap(); // 展示路线
                    routeOverlay.zoomToSpan(); // 将路线全览

                    if (1 == tab) {
                        // Tab 1 prices with the distance it has just received and also refreshes
                        // its distance text.
                        shortestDistance = (float) route.distance / 1000;
                        shortestDistanceValue.setText(String.format("%s公里", StringUtil.floatFrom(shortestDistance)));
                        updateCostTexts(shortestDistance);
                    } else if (2 == tab) {
                        // Uses the distance stored by requestRouteDistance(2) during initData;
                        // this response does not refresh it.
                        updateCostTexts(leastTimeDistance);
                    } else if (3 == tab) {
                        updateCostTexts(highSpeedDistance);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                hideDialog();
            }
        });
    }

    /**
     * Each view routes to one handler; the three tab handlers differ only in the tab number they
     * pass on.
     */
    public final void bindClickListeners() {
        shortestDistanceLayout.setOnClickListener(v -> onShortestDistanceClick(v));
        leastTimeLayout.setOnClickListener(v -> onLeastTimeClick(v));
        highSpeedLayout.setOnClickListener(v -> onHighSpeedClick(v));
        navigationButton.setOnClickListener(v -> onNavigationClick(v));
    }

    private void onShortestDistanceClick(View v) {
        // Taps that isFastDoubleClick reports are ignored, so a burst of taps sends a single
        // request.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // The tab is restyled and the old route cleared first; then the dialog is shown, and the
        // request callback hides it.
        selectTab(1);
        showDialog();
        requestRouteAndShowCost(1);
    }

    private void onLeastTimeClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        selectTab(2);
        showDialog();
        requestRouteAndShowCost(2);
    }

    private void onHighSpeedClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        selectTab(3);
        showDialog();
        requestRouteAndShowCost(3);
    }

    private void onNavigationClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // Coordinates are turned into text by concatenating them with an empty string, and the
        // city name is used as the address.
        ShipAddress start = new ShipAddress();
        start.setLat("" + parameter.startLat);
        start.setLon("" + parameter.startLon);
        start.setAddress(parameter.startCity);

        ShipAddress end = new ShipAddress();
        end.setLat("" + parameter.endLat);
        end.setLon("" + parameter.endLon);
        end.setAddress(parameter.endCity);

        NavUtils.showRoute(this, start, end);
    }

    /**
     * Highlights the chosen tab with the shape_function_9_bg background and green text, and resets
     * the other two to no background and grey text. Values other than 1 to 3 change no styling but
     * still remove the drawn route.
     */
    public final void selectTab(final int tab) {
        if (1 == tab) { // 最短里程
            shortestDistanceLayout.setBackgroundResource(R.drawable.shape_function_9_bg);
            shortestDistanceTitle.setTextColor(Color.parseColor("#4AC89F"));
            shortestDistanceValue.setTextColor(Color.parseColor("#3EAB87"));

            leastTimeLayout.setBackgroundResource(0);
            leastTimeTitle.setTextColor(Color.parseColor("#666666"));
            leastTimeValue.setTextColor(Color.parseColor("#333333"));

            highSpeedLayout.setBackgroundResource(0);
            highSpeedTitle.setTextColor(Color.parseColor("#666666"));
            highSpeedValue.setTextColor(Color.parseColor("#333333"));
        } else if (2 == tab) { // 最少时间
            leastTimeLayout.setBackgroundResource(R.drawable.shape_function_9_bg);
            leastTimeTitle.setTextColor(Color.parseColor("#4AC89F"));
            leastTimeValue.setTextColor(Color.parseColor("#3EAB87"));

            shortestDistanceLayout.setBackgroundResource(0);
            shortestDistanceTitle.setTextColor(Color.parseColor("#666666"));
            shortestDistanceValue.setTextColor(Color.parseColor("#333333"));

            highSpeedLayout.setBackgroundResource(0);
            highSpeedTitle.setTextColor(Color.parseColor("#666666"));
            highSpeedValue.setTextColor(Color.parseColor("#333333"));
        } else if (3 == tab) {
            highSpeedLayout.setBackgroundResource(R.drawable.shape_function_9_bg);
            highSpeedTitle.setTextColor(Color.parseColor("#4AC89F"));
            highSpeedValue.setTextColor(Color.parseColor("#3EAB87"));

            shortestDistanceLayout.setBackgroundResource(0);
            shortestDistanceTitle.setTextColor(Color.parseColor("#666666"));
            shortestDistanceValue.setTextColor(Color.parseColor("#333333"));

            leastTimeLayout.setBackgroundResource(0);
            leastTimeTitle.setTextColor(Color.parseColor("#666666"));
            leastTimeValue.setTextColor(Color.parseColor("#333333"));
        }

        // Takes the current route off the map so that it is not shown under the newly selected tab
        // while the new request is pending.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }

    /**
     * Prices a trip as the fuel rate times the distance, plus the other-cost rate times the
     * distance, plus the stored toll. For example, 100 km at a fuel rate of 2 and an other rate of
     * 0.5, with a toll of 30, gives 200 + 50 + 30 = 280. The detail lines show the rate and
     * distance behind each figure.
     */
    public final void updateCostTexts(final float kilometer) {
        // The toll shown is whatever the latest requestRouteAndShowCost response stored.
        highSpeedFee.setText(String.format("¥%s", StringUtil.floatFrom(toll)));

        fuelCostsDetail.setText(String.format("%s/公里*%s公里", parameter.fuelCosts, StringUtil.floatFrom(kilometer)));
        float fuelCost = parameter.fuelCosts * kilometer;
        fuelCosts.setText(String.format("¥%s", StringUtil.floatFrom(fuelCost)));

        otherCostsDetail.setText(String.format("%s/公里*%s公里", parameter.otherCosts, StringUtil.floatFrom(kilometer)));
        float otherCost = parameter.otherCosts * kilometer;
        otherCosts.setText(String.format("¥%s", StringUtil.floatFrom(otherCost)));

        float total = fuelCost + otherCost + toll;
        totalCost.setText(String.format("¥%s", StringUtil.floatFrom(total)));
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override forwards to the map view before calling the base class.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        mapView.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        mapView.onStart();
        super.onStart();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        // Returns an empty array, and onReceiverNotify below does nothing.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {

    }
}
