/*
 * Reuses the find-cargo list for one subscribed route. loadCargoList starts from the filter view's
 * parameters, adds shipping and delivery place codes, sort options and paging, and sends the
 * request tagged ACTION_CARGO_LIST. The view setup hides the app bar and gives the dropdown menu a
 * white background.
 */
package com.renlevio.transport.driver.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import activity.CargoLogic;

public class FragmentRouteCargo extends FindCargoFragment {

    @Override
    public void loadCargoList(int pageNumber, int pageSize) {
        HttpParams httpParams = this.filterView.buildParams();
        // A null result from the filter still gets a fresh parameter set, so place codes and
        // paging are always sent.
        if (null == httpParams) {
            httpParams = new HttpParams();
        }
        // 发货地
        if (null == this.shipProvince && shipCity == null && shipDistrict == null && null != oftenRoute) {
            httpParams.addParamNotNull("shipPlaceCode",
                    StringUtil.formatStr(",", new String[]{StringUtil.isEmpty(oftenRoute.getSendCodeA()) ? null : oftenRoute.getSendCodeA().replace(",", ""),
                            StringUtil.isEmpty(oftenRoute.getSendCodeB()) ? null : oftenRoute.getSendCodeB().replace(",", ""),
                            StringUtil.isEmpty(oftenRoute.getSendCodeC()) ? null : oftenRoute.getSendCodeC().replace(",", "")}));
        } else {
            httpParams.addParamNotNull("shipPlaceCode",
                    StringUtil.formatStr("", new String[]{
                            this.shipProvince == null ? null : this.shipProvince.getRegionId(),
                            this.shipCity == null ? null : this.shipCity.getRegionId(),
                            this.shipDistrict == null ? null : this.shipDistrict.getRegionId()}));
        }

        // 收货地
        if (null == this.dischargeProvince && dischargeCity == null && dischargeDistrict == null && null != oftenRoute) {
            httpParams.addParamNotNull("dischargePlaceCode",
                    StringUtil.formatStr(",", new String[]{StringUtil.isEmpty(oftenRoute.getGatherCodeA()) ? null : oftenRoute.getGatherCodeA().replace(",", ""),
                            StringUtil.isEmpty(oftenRoute.getGatherCodeB()) ? null : oftenRoute.getGatherCodeB().replace(",", ""),
                            StringUtil.isEmpty(oftenRoute.getGatherCodeC()) ? null : oftenRoute.getGatherCodeC().replace(",", "")}));
        } else {
            httpParams.addParamNotNull("dischargePlaceCode",
                    StringUtil.formatStr("", new String[]{
                            this.dischargeProvince == null ? null : this.dischargeProvince.getRegionId(),
                            this.dischargeCity == null ? null : this.dischargeCity.getRegionId(),
                            this.dischargeDistrict == null ? null : this.dischargeDistrict.getRegionId()}));
        }
        if (StringUtil.isEmpty(currentSortType) == false) {

            // sortBy is "1" for smart, "2" for latest, and "3" for any other non-empty type, which
            // includes nearby.
            httpParams.addParam("sortBy",
                    sortSmart.equals(currentSortType) ? "1"
                            : (sortLatest.equals(currentSortType) ? "2" : "3"));

            // Nearby sorting also sends the last known latitude, longitude and joined province,
            // city and area codes; with no last location, only sortBy is added.
            if (sortNearby.equals(currentSortType)) {
                LocationBean locationBean = LocationUtils.getLastLocation();
                if (locationBean != null) {
                    httpParams.addParamNotNull("myLat", String.valueOf(locationBean.getLat()));
                    httpParams.addParamNotNull("myLon", String.valueOf(locationBean.getLon()));
                    httpParams.addParamNotNull("myLocation", StringUtil.formatStr("", new String[]{
                            LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode(),
                            LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode(),
                            LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAreaCode()}));
                }
            }
        }
        // Paging is added last, after the filter and place parameters.
        httpParams.addParam("pageNumber", pageNumber + "");
        httpParams.addParam("pageSize", pageSize + "");
        CargoLogic.getInstance().getSubscribeRouteCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), httpParams);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Both lookups are null-checked, so a layout without these views still works.
        View appBarLayout = findViewById(R.id.appBarLayout);
        if (appBarLayout != null)
            appBarLayout.setVisibility(View.GONE);

        View dropdownMenu = findViewById(R.id.dropdownMenu);
        if (dropdownMenu != null) {
            dropdownMenu.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Left empty so this fragment applies no status bar settings of its own.
     */
    @Override
    public void setupStatusBar() {

    }
}
