/*
 * Shows a paged list of places near the device, found through the Tencent search service using a
 * keyword from the title and the category filter in type. initView builds the list, adapter and
 * empty view. initData relies on those: it checks the arguments, gets location permission and a
 * fix when needed, then starts the adapter's refresh. Page loads come back through onLoadMore into
 * nearByPoiSearch, whose callbacks fill or extend the adapter and drive its load-more state. Row
 * buttons open navigation or dial the place's phone numbers.
 */
package com.renlevio.transport.driver.service.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.MyPoiItem;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.dialog.DialogUtils;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import resources.R;

import permissions.PermissionRequester;

public class ATNearBy extends BaseActivity {

    public RecyclerView recyclerView;
    public NearbyAdapter adapter;
    public String title;
    public String type;
    /**
     * Built on the first search and reused for every later page, so its boundary stays at the
     * location read on that first call.
     */
    public SearchParam searchParam;
    /**
     * Created lazily in nearByPoiSearch and left null if construction throws, in which case
     * searching stops.
     */
    public TencentSearch tencentSearch = null;
    /**
     * Results requested per page; a page with fewer items than this marks the end of the list.
     */
    public int pageSize = 20;
    public StatusLayout statusLayout;
    /**
     * Hint put into the empty view whenever permission, location or a partial grant prevents a
     * search.
     */
    public String locationFailHint = "无法获取到您的位置信息";

    /**
     * The title must be at least two characters long, because its first two are dropped to form
     * the search keyword; type is a comma-separated list of categories.
     */
    public static void launch(BaseActivity activity, String title, String type) {
        Intent intent = new Intent(activity, ATNearBy.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }


    /**
     * Starts a one-shot location request, because the listener removes itself on its first result.
     * The success flag is not consulted: only whether LocationUtils now holds a last location
     * decides between refreshing the list and showing the failure hint.
     */
    public void requestLocation() {
        LocationUtils.getInstance(getContext()).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean isSuccess) {
                LocationUtils.getInstance(getContext()).removeLocationListener(this);
                if (LocationUtils.getLastLocation() != null) {
                    adapter.refresh();
                } else {
                    hideDialog();
                    statusLayout.setHint(locationFailHint);
                    adapter.setUseEmpty(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }).startLocation(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_nearby;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments come from the launch extras first; saved state is used only when both values
        // are empty.
        title = getString("title");
        type = getString("type");
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(type) && savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            type = savedInstanceState.getString("type");
        }
        // Without a title there is no keyword to search, so the screen closes.
        if (StringUtil.isEmpty(title)) {
            finish();
            return;
        }
        setTitle(title);
        // The loading dialog stays up until a search answers or locating fails; each of those
        // paths calls hideDialog.
        showDialog();
        // When LocationUtils.isNeedLocation asks for a new fix, both location permissions are
        // requested before locating; otherwise the list refreshes straight away.
        if (LocationUtils.isNeedLocation(300)) {
            PermissionRequester.with(getContext())
                    .permissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .request(new PermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            hideDialog();
                            super.onDenied(permissions, doNotAskAgain);
                            statusLayout.setHint(locationFailHint);
                            adapter.setUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {
                            // A partial grant is treated like a denial: the list shows the
                            // location hint instead of searching.
                            if(isAll) {
                                requestLocation();
                            } else {
                                statusLayout.setHint(locationFailHint);
                                adapter.setUseEmpty(true);
                                adapter.notifyDataSetChanged();
                                hideDialog();
                            }
                        }
                    });
        } else {
            adapter.refresh();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new NearbyAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter asks for further pages through onLoadMore, which runs a search for the given
        // page number.
        adapter.setLoadListener(this::onLoadMore);
        statusLayout = new StatusLayout(this);
        statusLayout.showEmpty();
        adapter.setEmptyView(statusLayout);
        // Kept off until a search or location attempt finishes, so the empty view does not show
        // during the first load.
        adapter.setUseEmpty(false);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The field is named explicitly because the lambda parameter shadows it; a missing
            // item or a fast double tap ends the click.
            MyPoiItem myPoiItem = this.adapter.getItemOrNull(position);
            if (myPoiItem == null || AndroidUtil.isFastDoubleClick())
                return;
            // Only the call and navigation buttons are registered as child views, so any click
            // that is not ivNav comes from the call button.
            if (view.getId() == R.id.ivNav) {
                if (myPoiItem.getLatLonPoint() == null) {
                    toastShort("未获取到导航地址");
                    return;
                }
                // Navigation takes a ShipAddress holding the coordinates as strings, built here
                // from the item's title and point.
                ShipAddress shipAddress = new ShipAddress();
                shipAddress.setAddress(myPoiItem.getTitle());
                shipAddress.setLat(myPoiItem.getLatLonPoint().getLatitude() + "");
                shipAddress.setLon(myPoiItem.getLatLonPoint().getLongitude() + "");
                NavUtils.navDialog(this, shipAddress);
                return;
            }

            if (StringUtil.isEmpty(myPoiItem.getTel())) {
                toastShort("未获取到电话");
                return;
            }
            // Several numbers share one string separated by semicolons. For example "a;b" splits
            // into two entries and opens a picker, while a single number is dialled at once.
            String[] tels = myPoiItem.getTel().split(";");
            if (tels == null || tels.length <= 1) {
                AndroidUtil.showDial(this, myPoiItem.getTel());
                return;
            }
            List<String> telList = Arrays.asList(tels);
            new MenuDialog.Builder(this)
                    .setListener(new MenuDialog.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            DialogUtils.dismiss(this, dialog);
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position, Object object) {
                            // The chosen position indexes the same list given to setList, so it
                            // maps straight to a number.
                            AndroidUtil.showDial(ATNearBy.this, telList.get(position));
                        }
                    })
                    .setList(telList)
                    .show();
        });
    }

    /* 搜索 */
    public final void nearByPoiSearch(int page) {
        // The last location is read on every call but applied only when searchParam is first
        // built; if it is null then, the search has no nearby boundary.
        LocationBean locationBean = LocationUtils.getLastLocation();
        if (searchParam == null) {
            searchParam = new SearchParam();
            if (locationBean != null) {
                // The radius passed is Integer.MAX_VALUE, with autoExtend enabled.
                searchParam.boundary(new SearchParam.Nearby(
                        new LatLng(locationBean.getLat(), locationBean.getLon()), Integer.MAX_VALUE).autoExtend(true));
            }
        }

        // Keyword, filter and paging are set again on each call. The keyword drops the title's
        // first two characters, so each four-character title from ATNearByMain searches on its
        // last two; a type of "a,b" becomes two filter values.
        searchParam
                .keyword(title.substring(2, title.length()))
                .filter(type.split(","))
                .pageSize(pageSize)
                .pageIndex(page);
        // Construction is tried again on later calls for as long as the client is still null.
        if (tencentSearch == null) {
            try {
                tencentSearch = new TencentSearch(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a client no request is made; only the dialog closes, and the load-more state is
        // left as it was.
        if (tencentSearch == null) {
            hideDialog();
            return;
        }
        tencentSearch.search(searchParam, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int statusCode, SearchResultObject searchResultObject) {
                hideDialog();
                // Only a status-ok response updates the list; any other response is reported as a
                // failed load.
                if (searchResultObject.isStatusOk()) {
                    adapter.setUseEmpty(true);
                    adapter.setPageNumber(page);
                    List<MyPoiItem> list = new ArrayList<>();
                    if (StringUtil.isListValidate(searchResultObject.data)) {
                        for (int i = 0; i < searchResultObject.data.size(); i++) {
                            list.add(MyPoiItem.create(searchResultObject.data.get(i)));
                        }
                    }
                    // Page 1 replaces the whole list, clearing results from an earlier refresh;
                    // higher pages append.
                    if (page == 1) {
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // When nothing has been found, a full notify makes the newly enabled empty
                    // view appear.
                    if (adapter.getItemCount() == 0) {
                        adapter.notifyDataSetChanged();
                    }
                    // A short page ends paging. With pageSize 20, a page of 12 results calls
                    // loadMoreEnd, while exactly 20 completes this load and keeps load-more
                    // enabled, even if the next page turns out empty.
                    if (list.size() < pageSize) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // Failures are logged and shown as a failed load; the empty view is enabled so
                // that an empty list displays it.
                hideDialog();
                AppLog.printE("搜索失败 errorCode = " + statusCode + "   errorMsg = " + responseString);
                adapter.setUseEmpty(true);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initData can restore the arguments when the extras are empty.
        outState.putString("title", title);
        outState.putString("type", type);
    }

    /**
     * The adapter's page size argument is ignored; the field pageSize is always used.
     */
    private void onLoadMore(int pageNumber, int pageSize) {
        nearByPoiSearch(pageNumber);
    }

    /**
     * No observer actions are registered, so onReceiverNotify has nothing to handle.
     */
    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {}
}
