/*
 * Loads the driver's cargo list with the request flag interestCarrier set to true. It reuses
 * FindCargoFragment's filter view, region selections, saved route and sort state, and hands the
 * result to the same cargo-list action through multiAction. It also hides the inherited app bar
 * and turns the negotiating-list, countdown and status-bar hooks into no-ops, so those parent
 * behaviours do nothing here.
 */
package app.follow;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.ui.home.FindCargoFragment;
import com.hyy.phb.driver.R;

import activity.CargoLogic;

public class FollowCargoFragment extends FindCargoFragment {

    @Override
    public void loadCargoList(final int pageNumber, final int rowsPerPage) {
        // The filter view may return null params; a fresh HttpParams is used then, so the place,
        // sort and paging fields below always have somewhere to go.
        HttpParams params = filterView.buildParams();
        if (params == null) {
            params = new HttpParams();
        }
        // Fall back to the saved route only when no region has been picked
        if (shipProvince == null && shipCity == null && shipDistrict == null && oftenRoute != null) {
            // Each saved sending code has its commas stripped and empty codes become null before
            // StringUtil.formatStr gets them with a comma separator, while the else branch passes
            // the picked region ids with an empty separator.
            params.addParamNotNull("shipPlaceCode", StringUtil.formatStr(",", StringUtil.isEmpty(oftenRoute.getSendCodeA()) ? null : oftenRoute.getSendCodeA().replace(",", ""), StringUtil.isEmpty(oftenRoute.getSendCodeB()) ? null : oftenRoute.getSendCodeB().replace(",", ""), StringUtil.isEmpty(oftenRoute.getSendCodeC()) ? null : oftenRoute.getSendCodeC().replace(",", "")));
        } else {
            params.addParamNotNull("shipPlaceCode", StringUtil.formatStr("", shipProvince == null ? null : shipProvince.getRegionId(), shipCity == null ? null : shipCity.getRegionId(), shipDistrict == null ? null : shipDistrict.getRegionId()));
        }
        // The discharge side follows the same rule as shipping: the saved gather codes are used
        // only when none of province, city or district is picked.
        if (dischargeProvince == null && dischargeCity == null && dischargeDistrict == null && oftenRoute != null) {
            params.addParamNotNull("dischargePlaceCode", StringUtil.formatStr(",", StringUtil.isEmpty(oftenRoute.getGatherCodeA()) ? null : oftenRoute.getGatherCodeA().replace(",", ""), StringUtil.isEmpty(oftenRoute.getGatherCodeB()) ? null : oftenRoute.getGatherCodeB().replace(",", ""), StringUtil.isEmpty(oftenRoute.getGatherCodeC()) ? null : oftenRoute.getGatherCodeC().replace(",", "")));
        } else {
            params.addParamNotNull("dischargePlaceCode", StringUtil.formatStr("", dischargeProvince == null ? null : dischargeProvince.getRegionId(), dischargeCity == null ? null : dischargeCity.getRegionId(), dischargeDistrict == null ? null : dischargeDistrict.getRegionId()));
        }
        if (!StringUtil.isEmpty(currentSortType)) {
            // sortBy maps the sort choice: smart gives 1, latest keeps the default 2, and any
            // other non-empty choice, nearby included, gives 3.
            int sortBy = 2;
            if (sortSmart.equals(currentSortType)) {
                sortBy = 1;
            } else if (!sortLatest.equals(currentSortType)){
                sortBy = 3;
            }
            params.addParam("sortBy", String.valueOf(sortBy));
            // Coordinates are sent only for nearby sorting and only when LocationUtils has a last
            // location; otherwise the request goes out with sortBy 3 and no position.
            if (sortNearby.equals(currentSortType)) {
                //附近
                LocationBean location = LocationUtils.getLastLocation();
                if (location != null) {
                    params.addParamNotNull("myLat", String.valueOf(location.getLat()));
                    params.addParamNotNull("myLon", String.valueOf(location.getLon()));
                }
            }
        }
        // Paging values go as strings, e.g. page 2 of 20 rows sends pageNumber "2" and pageSize
        // "20".
        params.addParam("pageNumber", pageNumber + "");
        params.addParam("pageSize", rowsPerPage + "");
        params.addParam("interestCarrier", "true");
        CargoLogic.getInstance().getFollowCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), params);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout may have no appBarLayout, so the null check lets initView run either way.
        View view = findViewById(R.id.appBarLayout);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadNegotiatingList() {

    }

    @Override
    public void startCountDown() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_cargo;
    }

    @Override
    public void setupStatusBar() {

    }
}
