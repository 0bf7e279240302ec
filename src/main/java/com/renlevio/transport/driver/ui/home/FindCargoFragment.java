/*
 * Shows a paged list of cargo with a section of negotiating cargo above it, filtered by ship
 * place, discharge place, a filter panel and a sort type. initView builds the drop-down menus and
 * puts the negotiating adapter before the cargo adapter in one ConcatAdapter. initData then seeds
 * the ship place from the last known location and triggers the first refresh. Each load goes
 * through loadCargoList, which turns the place beans or a passed-in OftenRoute, the sort label and
 * the filter panel into HttpParams; results come back by action id in onReceiverNotify. A
 * repeating timer redraws negotiating countdowns and polls the route badge count; it starts on
 * resume or when shown, and stops on stop, hide or view destruction.
 */
package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.dropdownmenu.DropDownMenu;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;
import com.renlevio.transport.driver.widgets.CityMenuView;
import com.renlevio.transport.driver.widgets.HomeFilterView;
import com.renlevio.transport.driver.widgets.HomeMenuTabView2;
import com.renlevio.transport.driver.service.widgets.SortMenuView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import activity.ActivityLogic;
import activity.CargoLogic;

import adapter.NegotiatingCargoAdapter;

import permissions.PermissionRequester;

/**
 * All state lives in public mutable fields. Menu listeners, the location callback and
 * onReceiverNotify write the place and sort fields, and loadCargoList reads them on the next
 * refresh.
 */
public class FindCargoFragment extends TitleBarFragment {

    public PagerRecyclerView cargoRecyclerView;
    /**
     * Route read from the "data" argument. For a side whose three place beans are all null, the
     * route's codes are sent for that side. Clearing either city menu discards the route for both
     * sides.
     */
    public OftenRoute oftenRoute;
    public FindCargoAdapter findCargoAdapter;
    public NegotiatingCargoAdapter negotiatingAdapter;
    public TextView routeMessageView;
    public DropDownMenu dropDownMenu;
    public HomeMenuTabView2 shipPlaceTab;
    public HomeMenuTabView2 dischargePlaceTab;
    public HomeFilterView filterView;
    public SortMenuView sortMenuView;
    /**
     * Ship-side selection from province down to district. Any level may be null, and when all
     * three are null the ship side has no menu selection.
     */
    public CityBean shipProvince;
    public CityBean shipCity;
    public CityBean shipDistrict;
    public CityBean dischargeProvince;
    public CityBean dischargeCity;
    public CityBean dischargeDistrict;
    /**
     * The three labels serve both as tab titles and as keys. loadCargoList compares them with
     * equals to pick sortBy 1, 2, or 3 for anything else.
     */
    public String sortSmart = "智能排序";
    public String sortLatest = "最新发布";
    public String sortNearby = "离我最近";
    /**
     * Always holds one of the three labels. Reward mode switches it to sortNearby, and leaving
     * reward mode switches it back to sortSmart.
     */
    public String currentSortType = sortSmart;
    /**
     * Subscription of the countdown timer. When it is null or disposed no timer runs, which
     * startCountDown checks before subscribing again.
     */
    public Disposable countDownDisposable;
    /**
     * Set to true as soon as the user clears or picks a city in either menu. After that, a
     * location result that arrives late no longer overwrites the ship place.
     */
    public boolean locationHandled = false;
    public Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
            // ignore
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    /**
     * Besides its UI action, the fragment listens for outside requests to refresh the list and to
     * toggle reward-cargo mode. Replies to its own requests arrive under multiAction ids and are
     * handled in onReceiverNotify.
     */
    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction(),
                Actions.Cargo.ACTION_REFRESH_CARGO_LIST,
                Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST
        };
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The title bar's right button opens the ATBrowserHistory screen.
        startActivity(ATBrowserHistory.class);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setupStatusBar();
        routeMessageView = findViewById(R.id.tvRouteMsg);
        // The subscribe button goes through onSubscribeClick, which drops double taps and requires
        // login.
        findViewById(R.id.btnSubscribe).setOnClickListener(this::onSubscribeClick);

        dropDownMenu = findViewById(R.id.dropdownMenu);
        cargoRecyclerView = findViewById(R.id.dd_container_view);
        cargoRecyclerView.setEmptyHint("暂无更多货源~");
        // Clipping is disabled and the bottom padding equals the bottom bar height. This lets the
        // last rows scroll clear of the bottom bar while the list still draws under it.
        cargoRecyclerView.getListView().setClipToPadding(false);
        cargoRecyclerView.getListView().setClipChildren(false);
        int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.bottombar_height);
        cargoRecyclerView.getListView().setPadding(0, 0, 0, bottomHeight);
        cargoRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        cargoRecyclerView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int limit) {
                // A page-1 load also reloads the negotiating section, so both sections stay in
                // step. Later pages only append to the cargo list.
                loadCargoList(page, limit);
                if (page == 1) {
                    loadNegotiatingList();
                }
            }
        });

        // Must run before the adapters are wired and before initData. It creates shipPlaceTab,
        // dischargePlaceTab and the HomeFilterView that loadCargoList reads, and it loads
        // oftenRoute from the arguments.
        initFilterMenus();

        findCargoAdapter = new FindCargoAdapter();
        findCargoAdapter.setLifecycleOwner(this);
        // The next page starts loading when five items remain below the visible rows.
        findCargoAdapter.getLoadMoreModule().setPreLoadNumber(5);
        findCargoAdapter.setOnItemClickListener(this::onCargoItemClick);
        findCargoAdapter.setOnItemChildClickListener(this::onCargoItemChildClick);

        negotiatingAdapter = new NegotiatingCargoAdapter();
        negotiatingAdapter.setOnItemClickListener(this::onNegotiatingItemClick);
        negotiatingAdapter.setRefreshCallBack(this::onRefreshRequested);
        // With isolateViewTypes false, ConcatAdapter shares view type ids between the two
        // adapters, so a type id used by both must stand for the same kind of holder. The
        // negotiating adapter is passed first, so its rows appear above the paged list.
        ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build();
        ConcatAdapter concatAdapter = new ConcatAdapter(config, negotiatingAdapter, findCargoAdapter);
        cargoRecyclerView.setConcatAdapter(concatAdapter);
        // Only findCargoAdapter is tied to paging; the negotiating section is filled separately
        // through loadNegotiatingList.
        cargoRecyclerView.setUpLoadAdapter(findCargoAdapter);
    }

    @Override
    public void initData() {
        // The ship place is seeded only when nothing is chosen and no route came in. For example,
        // with a cached fix the tab shows the cached city name, falling back to the province name,
        // and the first page is requested before a fresh fix arrives.
        if (shipProvince == null && shipCity == null && shipDistrict == null && oftenRoute == null) {
            LocationBean location = LocationUtils.getLastLocation();
            if (location != null) {
                shipProvince = LocationUtils.getLastProvince();
                shipCity = LocationUtils.getLastCity();
                shipPlaceTab.setText(shipCity != null ?
                        shipCity.getName() : (shipProvince != null ? shipProvince.getName() : "全国"));
            }
            cargoRecyclerView.refresh();
            // If location permission is already granted, a fresh fix is requested. startLocation4
            // may then replace the seeded place and refresh a second time.
            boolean granted = PermissionRequester.isGranted(getContext(), "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION");
            if (granted) {
                startLocation4();
            } else {
                SpUtils.getInt("request_location_count", 0);
            }
        } else {
            // Places or a route already exist, so the list loads with them as they are.
            cargoRecyclerView.refresh();
        }
    }

    /**
     * Puts the route's three send names and three gather names on the two tabs, combined by
     * StringUtil.formatStr with a comma. Does nothing when there is no route.
     */
    public void showRouteNames() {
        if (oftenRoute == null) {
            return;
        }
        shipPlaceTab.setText(StringUtil.formatStr(",", new String[]{oftenRoute.getSendNameA(),
                oftenRoute.getSendNameB(), oftenRoute.getSendNameC()}));

        dischargePlaceTab.setText(StringUtil.formatStr(",", new String[]{oftenRoute.getGatherNameA(),
                oftenRoute.getGatherNameB(), oftenRoute.getGatherNameC()}));
    }

    /**
     * Stores the route and relabels the tabs but does not refresh. Its codes only take effect on
     * the next load, and only for a side whose place beans are all null.
     */
    public void applyOftenRoute(OftenRoute oftenRoute) {
        this.oftenRoute = oftenRoute;
        showRouteNames();
    }

    /**
     * Dismisses the dialog first, then asks for fine and coarse location, and starts locating once
     * access is granted.
     */
    private void requestLocationPermission(CommonDialog.Builder builder, View view) {
        builder.dismiss();
        PermissionRequester.with(getContext()).permission("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        startLocation4();
                    }
                });
    }

    /**
     * Dismisses the dialog and raises the stored "request_location_count" by one, for example from
     * 2 to 3; a missing value counts as 0, so it becomes 1.
     */
    public static void countLocationRequest(CommonDialog.Builder builder, View view) {
        builder.dismiss();
        int count = SpUtils.getInt("request_location_count", 0);
        SpUtils.putInt("request_location_count", count + 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the timer here keeps its ticks from touching the adapter and views after the
        // view is gone.
        stopCountDown();
    }

    /**
     * Hiding the fragment, such as when switching tabs, pauses the timer, and showing it again
     * resumes it. startCountDown does nothing if a timer is already running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopCountDown();
        } else {
            startCountDown();
        }
    }

    /**
     * Double taps are dropped, and a logged-out user is sent to login instead of ATRoute.
     */
    private void onSubscribeClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        startActivity(ATRoute.class);
    }

    /**
     * Reloads both sections; the params passed in by the negotiating adapter are not read.
     */
    private void onRefreshRequested(String[] params) {
        cargoRecyclerView.refresh();
        loadNegotiatingList();
    }

    /**
     * Opens ATCargoDetail for the tapped row and records one of two click codes chosen by isTest.
     * A RESULT_OK from the detail screen refreshes the list.
     */
    private void onCargoItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        CargoListBean listBean = findCargoAdapter.getItem(position);
        startActivityForResult(ATCargoDetail.buildIntentFromList(getAttachActivity(), listBean), this::onCargoDetailResult);
        if (!listBean.isTest()) {
            BaseLogic.clickListener("MENU_000205");
        } else {
            BaseLogic.clickListener("MENU_000229");
        }
    }

    private void onCargoDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            cargoRecyclerView.refresh();
        }
    }

    /**
     * Taps on a child view inside a row go to handleCargoClick, which applies the login, auth and
     * price-quotation rules.
     */
    private void onCargoItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CargoListBean item = findCargoAdapter.getItem(position);
        handleCargoClick(item);
    }

    /**
     * When checkUserAuth returns true the tap is ignored. Otherwise the item's priceQuotation is
     * set to 2 before ATCargoDetail is opened for it.
     */
    private void onNegotiatingItemClick(BaseQuickAdapter adapter, View view, int position) {
        boolean isAuthed = checkUserAuth();
        if (isAuthed) {
            return;
        }
        CargoListBean item = negotiatingAdapter.getCargoItem(position);
        item.setPriceQuotation(2);
        startActivityForResult(ATCargoDetail.buildIntentFromList(getAttachActivity(), item), this::onNegotiatingDetailResult);
    }

    /**
     * A RESULT_OK from the detail screen refreshes only the paged list here.
     */
    private void onNegotiatingDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            cargoRecyclerView.refresh();
        }
    }

    public void loadCargoList(int page, int limit) {
        // The filter panel's params are the base. A null result falls back to empty HttpParams so
        // that place, sort and paging can still be added.
        HttpParams httpParams = filterView.buildParams();
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        // The route is used only when the ship side has no menu selection. Each route code has its
        // commas stripped, then the non-empty codes are combined with a comma, so commas only
        // separate the A, B and C parts.
        if (shipProvince == null && shipCity == null && shipDistrict == null && oftenRoute != null) {
            String place = StringUtil.formatStr(",", new String[]{
                    (StringUtil.isEmpty(oftenRoute.getSendCodeA())) ? null : oftenRoute.getSendCodeA().replace(",", ""),
                    (StringUtil.isEmpty(oftenRoute.getSendCodeB())) ? null : oftenRoute.getSendCodeB().replace(",", ""),
                    (StringUtil.isEmpty(oftenRoute.getSendCodeC())) ? null : oftenRoute.getSendCodeC().replace(",", "")
                    });
            httpParams.addParamNotNull("shipPlaceCode", place);
        } else {
            // Otherwise the region ids of the chosen province, city and district are combined with
            // an empty separator, with null for any level not chosen.
            String place = StringUtil.formatStr("", new String[]{
                    shipProvince == null ? null : shipProvince.getRegionId(),
                    shipCity == null ? null : shipCity.getRegionId(),
                    shipDistrict == null ? null : shipDistrict.getRegionId()});
            httpParams.addParamNotNull("shipPlaceCode", place);
        }
        // The discharge side follows the same rule with the route's gather codes.
        if (dischargeProvince == null && dischargeCity == null && dischargeDistrict == null && oftenRoute != null) {
            String place = StringUtil.formatStr(",", new String[]{
                    (StringUtil.isEmpty(oftenRoute.getGatherCodeA())) ? null : oftenRoute.getGatherCodeA().replace(",", ""),
                    (StringUtil.isEmpty(oftenRoute.getGatherCodeB())) ? null : oftenRoute.getGatherCodeB().replace(",", ""),
                    (StringUtil.isEmpty(oftenRoute.getGatherCodeC())) ? null : oftenRoute.getGatherCodeC().replace(",", "")
                    });
            httpParams.addParamNotNull("dischargePlaceCode", place);
        } else {
            String place = StringUtil.formatStr("", new String[]{
                    dischargeProvince == null ? null : dischargeProvince.getRegionId(),
                    dischargeCity == null ? null : dischargeCity.getRegionId(),
                    dischargeDistrict == null ? null : dischargeDistrict.getRegionId()});
            httpParams.addParamNotNull("dischargePlaceCode", place);
        }
        // Worked example: with sortLatest, sortBy is "2". With sortNearby, sortBy is "3", and if a
        // last fix exists, myLat, myLon and the fix's province, city and area codes are added too.
        if (!StringUtil.isEmpty(currentSortType)) {
            httpParams.addParam("sortBy",
                    String.valueOf(sortSmart.equals(currentSortType)
                            ? 1 : (sortLatest.equals(currentSortType) ? 2 : 3)));
            if (sortNearby.equals(currentSortType)) {
                LocationBean location = LocationUtils.getLastLocation();
                if (location != null) {
                    httpParams.addParamNotNull("myLat", String.valueOf(location.getLat()));
                    httpParams.addParamNotNull("myLon", String.valueOf(location.getLon()));
                    String location1 = StringUtil.formatStr("", new String[]{
                            LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode(),
                            LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode(),
                            LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAreaCode()});
                    httpParams.addParamNotNull("myLocation", location1);
                }
            }
        }
        httpParams.addParam("pageNumber", "" + page);
        httpParams.addParam("pageSize", "" + limit);
        // In reward select mode the request adds isTest "0".
        if (findCargoAdapter.isSelectMode()) {
            httpParams.addParam("isTest", "0");
        }
        // The reply arrives in onReceiverNotify under ACTION_CARGO_LIST and is handed to the
        // recycler view for paging.
        CargoLogic.getInstance().getCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), httpParams);
    }

    public void loadNegotiatingList() {
        if (!BaseApplication.isLogin()) {
            return;
        }
        // Skipped when logged out, so the negotiating adapter keeps whatever it already holds.
        CargoLogic.getInstance().getNegotiateList(multiAction(Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT));
    }

    public void initFilterMenus() {
        // The route is read here, inside initView, so initData already sees it when it decides
        // whether to seed the ship place from location.
        oftenRoute = (OftenRoute) getParcelable("data");
        CityMenuView shipPlaceMenu = new CityMenuView(getContext());
        shipPlaceMenu.setOnCityChangeListener(new CityMenuView.OnCityChangeListener() {
            @Override
            public void onCityCleared() {
                // Clearing the ship menu also drops the route. The discharge side then loses any
                // route codes too and falls back to its own beans.
                locationHandled = true;
                oftenRoute = null;
                shipDistrict = null;
                shipCity = null;
                shipProvince = null;
                updateShipText();
                cargoRecyclerView.refresh();
            }

            @Override
            public void onCitySelected(CityBean provinceBean, CityBean cityBean, CityBean districtBean) {
                // The menu closes and all three levels are replaced together, some possibly null.
                // The tab shows the most specific name available.
                locationHandled = true;
                dropDownMenu.closeMenu();
                shipProvince = provinceBean;
                shipCity = cityBean;
                shipDistrict = districtBean;
                updateShipText();
                cargoRecyclerView.refresh();
            }
        });
        shipPlaceTab = new HomeMenuTabView2(getContext());
        updateShipText();
        shipPlaceTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shipPlaceTab.setTypeface(shipPlaceTab.getTypeface(), Typeface.BOLD);
        shipPlaceTab.setUnselectedColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimary));
        // The ship tab becomes menu position 0 in onMenuOpened.
        dropDownMenu.addCustomTab(shipPlaceTab, shipPlaceMenu, 0, null);

        // The arrow is a plain tab item with no menu, with 16dp margins on each side.
        ImageView arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.img_arrow_find);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = params.rightMargin = DensityUtils.dp2px(getContext(), 16);
        arrowView.setLayoutParams(params);
        dropDownMenu.addTabItem(arrowView, 0);

        CityMenuView dischargePlaceMenu = new CityMenuView(getContext());
        // The discharge menu mirrors the ship menu. Clearing it also drops oftenRoute for both
        // sides.
        dischargePlaceMenu.setOnCityChangeListener(new CityMenuView.OnCityChangeListener() {
            @Override
            public void onCityCleared() {
                locationHandled = true;
                oftenRoute = null;
                dischargeDistrict = null;
                dischargeCity = null;
                dischargeProvince = null;
                updateDischargeText();
                cargoRecyclerView.refresh();
            }

            @Override
            public void onCitySelected(CityBean provinceBean, CityBean cityBean, CityBean districtBean) {
                locationHandled = true;
                dropDownMenu.closeMenu();
                dischargeProvince = provinceBean;
                dischargeCity = cityBean;
                dischargeDistrict = districtBean;
                updateDischargeText();
                cargoRecyclerView.refresh();
            }
        });
        dischargePlaceTab = new HomeMenuTabView2(getContext());
        updateDischargeText();
        dischargePlaceTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dischargePlaceTab.setUnselectedColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimary));
        dischargePlaceTab.setTypeface(dischargePlaceTab.getTypeface(), Typeface.BOLD);
        // The discharge tab becomes menu position 1.
        dropDownMenu.addCustomTab(dischargePlaceTab, dischargePlaceMenu, 0, null);

        // An empty view with weight 1.5 fills the space and pushes the filter tab to the end.
        dropDownMenu.addTabItem(new View(getContext()), 1.5f);

        // Applying the filter closes the menu and refreshes. loadCargoList later reads the panel
        // through buildParams rather than through the callback's arguments.
        filterView = new HomeFilterView(getContext()).setCallBack(new ActivityCallBack<HttpParams>() {
            @Override
            public void onActivityCallBack(HttpParams... args) {
                dropDownMenu.closeMenu();
                cargoRecyclerView.refresh();
            }
        });

        // This local TextView shadows the field of the same name. From here on, the HomeFilterView
        // is reached as this.filterView or FindCargoFragment.this.filterView.
        TextView filterView = new TextView(getContext());
        filterView.setText("筛选");
        filterView.setGravity(Gravity.CENTER);
        filterView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        filterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        filterView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark));
        filterView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_home_fiter), null);
        dropDownMenu.addCustomTab(filterView, this.filterView, 0, null);

        // Positions 0, 1 and 2 map to the ship, discharge and filter menus. Each menu loads its
        // data only when opened and records its own click code.
        dropDownMenu.setOnMenuListener(new DropDownMenu.OnMenuListener() {
            @Override
            public void onMenuOpened(int position) {
                if (position == 0) {
                    shipPlaceMenu.loadData();
                    BaseLogic.clickListener("MENU_000206");
                } else if (position == 1) {
                    dischargePlaceMenu.loadData();
                    BaseLogic.clickListener("MENU_000207");
                } else if (position == 2) {
                    FindCargoFragment.this.filterView.loadData();
                    BaseLogic.clickListener("MENU_000215");
                }
            }

            @Override
            public void onMenuClosed() {

            }
        });
    }

    /**
     * Decides what a tap on a row's child view does: open detail, dial the shipper, or nothing.
     * Double taps are dropped, and a logged-out user is sent to login.
     */
    public void handleCargoClick(CargoListBean cargoListBean) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        // Counts as authed only when the stored user info reports both isAuthed and
        // isCompleteInfo.
        boolean isAuthed = SpUtils.getUserInfo().isAuthed() && SpUtils.getUserInfo().isCompleteInfo();
        // An unauthed user, or any test cargo, always goes to the detail screen. For test cargo
        // the click code depends on whether priceQuotation is 2.
        if (!isAuthed || cargoListBean.isTest()) {
            startActivityForResult(ATCargoDetail.buildIntentFromList(getAttachActivity(), cargoListBean), this::onTestCargoDetailResult);
            if (cargoListBean.isTest()) {
                if (2 == cargoListBean.getPriceQuotation()) {
                    BaseLogic.clickListener("MENU_000228");
                } else {
                    BaseLogic.clickListener("MENU_000230");
                }
            }
            return;
        }
        // For an authed user and non-test cargo with priceQuotation 2, the tap dials the shipper
        // instead of opening detail. A status of 3 returns without doing anything.
        if (2 == cargoListBean.getPriceQuotation()) {
            if (3 == cargoListBean.getStatus()) {
                return;
            }
            // A task id stored under "call_carrierphone_taskId" is completed with this cargo's
            // phone and id. This happens before the contact record is added and the dialer is
            // shown.
            String contactTaskId = SpUtils.getString("call_carrierphone_taskId", "");
            if (!StringUtil.isEmpty(contactTaskId)) {
                ActivityLogic.getInstance().completeCargoTask(multiAction(Actions.Activity.ACTION_COMPLTE_TASK),
                        contactTaskId, cargoListBean.getCellphone(), "" + cargoListBean.getId());
            }
            CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), "" + cargoListBean.getId());
            AndroidUtil.showDial(getContext(), cargoListBean.getCellphone());
            BaseLogic.clickListener("MENU_000203");
            return;
        }
        // Any other priceQuotation opens the detail screen for an authed user.
        startActivityForResult(ATCargoDetail.buildIntentFromList(getAttachActivity(), cargoListBean), this::onAuthedCargoDetailResult);
        BaseLogic.clickListener("MENU_000204");
    }

    private void onTestCargoDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            cargoRecyclerView.refresh();
        }
    }

    private void onAuthedCargoDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            cargoRecyclerView.refresh();
        }
    }

    /**
     * 按就近搜索，请求定位并刷新列表~
     */
    public void requestNearbySort() {
        // On grant, the sort switches to sortNearby, the sort menu (if created) and tab 2's title
        // are synced, and a fresh fix is requested. startLocation4 refreshes the list only if the
        // ship place changes.
        PermissionRequester.with(getContext()).permission("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        currentSortType = sortNearby;
                        if (sortMenuView != null) {
                            sortMenuView.selectByText(currentSortType);
                        }
                        dropDownMenu.setTabTitle(2, currentSortType);
                        startLocation4();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Denial leaves the sort type and tab title as they were.
                        super.onDenied(permissions, never);
                    }
                });
    }

    /**
     * The most specific level wins. For example, with a province and city set but no district, the
     * tab shows the city name; with nothing set it shows "全国".
     */
    public void updateShipText() {
        shipPlaceTab.setText(shipDistrict != null ? shipDistrict.getName() :
                (shipCity != null ? shipCity.getName() : (shipProvince != null ? shipProvince.getName() : "全国")));
    }

    public void updateDischargeText() {
        dischargePlaceTab.setText(dischargeDistrict != null ? dischargeDistrict.getName() :
                (dischargeCity != null ? dischargeCity.getName() : (dischargeProvince != null ? dischargeProvince.getName() : "全国")));
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int code) {
        if (actionId == Actions.Cargo.ACTION_CARGO_LIST) {
            if (code == 0) {
                // After a successful list load, the empty hint is enabled only if the negotiating
                // section is also empty. A page with no cargo but some negotiating items therefore
                // shows no hint.
                cargoRecyclerView.enableEmptyView(negotiatingAdapter.getItemCount() == 0);
            }
            // Every list result, success or failure, reaches the recycler view so it can finish
            // its refresh or load-more state.
            cargoRecyclerView.onReceiverNotify(data, code);
        }
        if (code == 0) {
            if (actionId == Actions.Cargo.ACTION_REFRESH_CARGO_LIST) {
                // Outside refresh requests are acted on only while the fragment is visible.
                if (isVisible()) {
                    cargoRecyclerView.refresh();
                }
            } else if (actionId == Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT) {
                // A non-empty negotiating list turns the empty hint off even when the cargo page
                // was empty. An empty or null list leaves the hint as it was.
                DataListResponse<CargoListBean> listResponse = (DataListResponse<CargoListBean>) data;
                if (listResponse != null) {
                    negotiatingAdapter.setCargoList(listResponse.getData());
                    if (StringUtil.isListValidate(listResponse.getData())) {
                        cargoRecyclerView.enableEmptyView(false);
                    }
                }
            } else if (actionId == Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST) {
                // data is turned into text before parsing, so only text equal to "true", ignoring
                // case, enables reward mode.
                boolean isReward = Boolean.parseBoolean(String.valueOf(data));
                if (isReward) {
                    // Entering reward mode turns on select mode, clears all six place levels, and
                    // switches to sortNearby before refreshing. oftenRoute is left as it is, so if
                    // it is set, its codes apply to both sides on this load.
                    findCargoAdapter.setSelectMode(true);
                    shipDistrict = null;
                    shipCity = null;
                    shipProvince = null;
                    dischargeDistrict = null;
                    dischargeCity = null;
                    dischargeProvince = null;
                    updateShipText();
                    updateDischargeText();
                    dropDownMenu.setTabTitle(2, currentSortType = sortNearby);
                    cargoRecyclerView.refresh();
                } else if (findCargoAdapter.setSelectMode(false)) {
                    dropDownMenu.setTabTitle(2, currentSortType = sortSmart);
                    cargoRecyclerView.refresh();
                }
            } else if (actionId == Actions.Common.ACTION_ROUTE_BADGE_NUMBER) {
                // A value that does not parse becomes 0, which hides the badge.
                int number = StringUtil.parseInt(data, 0);
                routeMessageView.setText(String.valueOf(number));
                routeMessageView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
            }
        } else if (code == 3 || code == 4) {
            // For codes 3 and 4 the dialog is hidden. The message is toasted for every action
            // except the two list loads, which report through the recycler view and the empty
            // hint.
            hideDialog();
            if (actionId != Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT && actionId != Actions.Cargo.ACTION_CARGO_LIST) {
                toast(String.valueOf(data));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountDown();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopCountDown();
    }

    public void startCountDown() {
        // A running subscription is kept, so repeated onResume and onHiddenChanged calls never
        // stack timers. The timer's first tick (value 0) comes after 1 second, then one tick every
        // 3 seconds on the main thread.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            return;
        }
        // refreshes the negotiating countdowns and polls the route badge number
        countDownDisposable = Observable.interval(1000, 3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks while logged out or not visible do nothing: no redraw and no badge
                        // request.
                        if (!BaseApplication.isLogin() || !isVisible()) {
                            return;
                        }
                        if (negotiatingAdapter.getItemCount() > 0) {
                            // Passes the "countDown" payload so the adapter can do a partial
                            // rebind of the visible negotiating rows instead of a full one.
                            negotiatingAdapter.notifyItemRangeChanged(0, negotiatingAdapter.getItemCount(), "countDown");
                        }
                        // Tick n arrives about 1 + 3n seconds after start. Ticks 0, 3 and 6 arrive
                        // at about 1, 10 and 19 seconds, so the badge count is requested roughly
                        // every nine seconds.
                        if (aLong == 1000 || aLong % 3 == 0) {
                            CargoLogic.getInstance().getOftenRouteBadgeNumber(multiAction(Actions.Common.ACTION_ROUTE_BADGE_NUMBER));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void stopCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            // The field is cleared after disposing, so the next startCountDown always builds a
            // fresh subscription.
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    /**
     * Requests one location fix and may replace the ship province and city with it.
     */
    public void startLocation4() {
        LocationUtils.getInstance(getContext()).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean result) {
                // The listener removes itself on its first result, so each call handles exactly
                // one fix.
                LocationUtils.getInstance(getContext()).removeLocationListener(this);
                if (locationHandled) {
                    return;
                }
                LocationBean location = LocationUtils.getLastLocation();
                if (location != null) {
                    String provinceCode = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode();
                    String cityCode = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode();
                    // If the fix's province and city codes already match the chosen ones, nothing
                    // changes and no extra refresh happens.
                    if (shipProvince != null && shipCity != null) {
                        if (TextUtils.equals(provinceCode, shipProvince.getRegionId()) &&
                                TextUtils.equals(cityCode, shipCity.getRegionId())) {
                            return;
                        }
                    }
                    // Builds new province and city beans from the fix's codes and names, then
                    // refreshes. shipDistrict is not touched here.
                    shipProvince = new CityBean(provinceCode, location.getProvince());
                    shipCity = new CityBean(cityCode, location.getCity());
                    shipPlaceTab.setText(shipCity != null ? shipCity.getName() : (shipProvince != null ? shipProvince.getName() : "全国"));
                    cargoRecyclerView.refresh();
                }
            }
        }).startLocation(false);
    }

    public void setupStatusBar() {
        //设置标题栏沉浸
        ImmersionBar.setTitleBar(getAttachActivity(), findViewById(R.id.statusBarView));
    }

    /**
     * Returns the result of UserInfoBean.checkAuth() unchanged. onNegotiatingItemClick ignores the
     * tap when this is true.
     */
    public boolean checkUserAuth() {
        if (UserInfoBean.checkAuth()) {
            return true;
        }
        return false;
    }
}
