/*
 * Shows a paged list of past track records for the key passed in the "data" extra, and opens map
 * navigation or a route view from a record's track points. initData first fills currentLocation
 * from the cached fix, or from a location request after the user agrees and grants location
 * permission, then calls pagerView.refresh(). The pager's load listener sends each page request
 * through requestTrackDetail to TrackQueryLogic, along with currentLocation. Results come back
 * through onReceiverNotify and are handed to pagerView. currentLocation is shared state: only
 * requests sent after it is set carry the user's position.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

import u6.R;

import permissions.PermissionRequester;

public class ATTrackHistory extends BaseActivity {
    /**
     * Assigned in initView and then used by initData and by every callback, so initView has to run
     * before any of them.
     */
    public PagerRecyclerView pagerView;
    /**
     * One query object serves every page request the list makes.
     */
    public TrackQueryLogic trackRequest = new TrackQueryLogic();
    // "lon,lat" of the last known location
    public String currentLocation;
    /**
     * Read from the "data" extra; it is shown as the title and sent as the query key with every
     * page request.
     */
    public String trackData;
    public MyAdapter adapter;

    /**
     * The extra key "data" must match the key that initData reads.
     */
    public static void start(Context context, String data) {
        Intent starter = new Intent(context, ATTrackHistory.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_track_history;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        trackData = getString("data");
        setTitle(trackData);
        LocationBean lastLocation = LocationUtils.getLastLocation();
        // With no cached fix, the user is asked before any permission request. Every path ends in
        // exactly one refresh: refusing the dialog, a denial or partial grant, or a finished
        // location attempt.
        // Without a fix, currentLocation stays null and the list still loads.
        if (lastLocation == null) {
            CommonDialog.Builder dialog = new CommonDialog.Builder<>(this);
            dialog.setContent("是否允许应用访问你的位置信息?");
            dialog.setCancel("拒绝", view -> {
                dialog.dismiss();
                pagerView.refresh();
            });
            dialog.setConfirm("同意", view -> {
                dialog.dismiss();
                // Both location permissions are asked for together, so the callback's all flag is
                // true only when both are granted.
                PermissionRequester.with(this).permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // Only a full grant starts a location attempt; the list is
                                    // then refreshed from the location listener instead of here.
                                    requestLocation();
                                } else {
                                    pagerView.refresh();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                super.onDenied(permissions, never);
                                // A partial grant has refreshed in onGranted; with none granted
                                // the list loads here, without a position.
                                if (permissions.contains("android.permission.ACCESS_FINE_LOCATION") && permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                                    pagerView.refresh();
                                }
                            }
                        });
            });
            dialog.show();
        } else {
            // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9", longitude first.
            currentLocation = lastLocation.getLon() + "," + lastLocation.getLat();
            pagerView.refresh();
        }
    }

    /**
     * Registers a listener that fires once and starts a location attempt. The result flag is
     * ignored: after the attempt, whatever fix is cached is read. If there is still no fix,
     * currentLocation keeps its earlier value, which is null on this path.
     */
    public final void requestLocation() {
        LocationUtils.getInstance(this).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean result) {
                // The listener removes itself on the first result, so later location updates don't
                // refresh the list again.
                LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(this);
                LocationBean lastLocation = LocationUtils.getLastLocation();
                if (lastLocation != null) {
                    currentLocation = lastLocation.getLon() + "," + lastLocation.getLat();
                    pagerView.refresh();
                } else {
                    pagerView.refresh();
                }
            }
        }).startLocation(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pagerView = findViewById(R.id.listView);
        pagerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The same padding is used for the list's top and bottom padding and for each item's
        // offsets. If dp_6 resolves to 18 px, the gap between two neighbouring items is 36 px (18
        // below plus 18 above). The first item sits 36 px below the list's top edge. Because
        // clipToPadding is off, items scroll through the padded area.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        pagerView.getListView().setPadding(0, padding, 0, padding);
        pagerView.getListView().setClipToPadding(false);
        pagerView.getListView().setClipChildren(false);
        pagerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, padding, 0, padding);
            }
        });
        adapter = new MyAdapter();
        pagerView.setAdapter(adapter);
        // Refreshes and load-more requests both arrive here with a page and a size, and both end
        // in requestTrackDetail.
        pagerView.setLoadListener((page, size) -> onLoadMore(page, size));
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The outer field is used because the parameter named adapter shadows it;
                // getItemOrNull gives null for a position outside the list.
                TrackBean item = ATTrackHistory.this.adapter.getItemOrNull(position);
                // Navigation only needs one point: the first track point, labelled with
                // startNav().
                if (view.getId() == R.id.btnNav) {
                    if (item != null && StringUtil.isListValidate(item.getTrackArray())) {
                        LatLng latLng = new LatLng(item.getTrackArray().get(0).getLat(), item.getTrackArray().get(0).getLon());
                        showNavDialog(item.startNav(), latLng);
                    }
                } else {
                    // The constructor registers only btnNav and btnRoute, so this branch handles
                    // btnRoute. A route needs at least two points. With five points, index 0
                    // becomes the start and index 4 becomes the end.
                    if (item != null && StringUtil.isListValidate(item.getTrackArray())) {
                        if (StringUtil.isListValidate(item.getTrackArray()) && item.getTrackArray().size() > 1) {
                            TrackBean.TrackArrayDTO trackArrayDTO = item.getTrackArray().get(0);
                            TrackBean.TrackArrayDTO trackArrayDTO1 = item.getTrackArray().get(item.getTrackArray().size() - 1);
                            ShipAddress start = new ShipAddress();
                            // Coordinates are turned into text by concatenating them with an empty
                            // string before they go into ShipAddress.
                            start.setLat(trackArrayDTO.getLat() + "");
                            start.setLon(trackArrayDTO.getLon() + "");
                            start.setAddress(item.startNav());

                            ShipAddress end = new ShipAddress();
                            end.setLat(trackArrayDTO1.getLat() + "");
                            end.setLon(trackArrayDTO1.getLon() + "");
                            end.setAddress(item.endNav());
                            NavUtils.showRoute(ATTrackHistory.this, start, end);
                        }
                    }
                }
            }
        });
    }

    private void onLoadMore(int page, int size) {
        requestTrackDetail(page, size);
    }

    public void requestTrackDetail(int page, int pageSize) {
        // currentLocation may still be null here, for example after a refused prompt, and is
        // passed on as it is.
        trackRequest.queryTrackRecords(multiAction(Actions.TrackQuery.ACTION_TRACK_DETAIL_HISTORY), trackData, page, pageSize, currentLocation);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {
        // Only this action feeds the list. The progress dialog is hidden on state 3 or 4 whatever
        // the action.
        if (action == Actions.TrackQuery.ACTION_TRACK_DETAIL_HISTORY) {
            pagerView.onReceiverNotify(data, state, false);
        }
        if (state == 3 || state == 4) {
            hideDialog();
        }

    }

    /**
     * Binds TrackBean rows. Child clicks reach onItemChildClick only for the view ids registered
     * with addChildClickViewIds.
     */
    public static class MyAdapter extends BaseLoadMoreAdapter<TrackBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.ser_item_track_history);
            addChildClickViewIds(R.id.btnNav, R.id.btnRoute);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            BaseLoadMoreModule loadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
            EmptyLoadMoreView loadMoreView = new EmptyLoadMoreView();
            loadMoreView.setNoMoreDataTip("暂无更多记录");
            loadMoreModule.setLoadMoreView(loadMoreView);
            return loadMoreModule;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, TrackBean bean) {
            holder.setText(R.id.tv_start_city, bean.startCity());
            holder.setText(R.id.tv_start_address, bean.getOrigin());
            holder.setText(R.id.tv_end_city, bean.endCity());
            holder.setText(R.id.tv_end_address, bean.getDestination());
            holder.setText(R.id.tvMileage, bean.getTravelDistance());
            holder.setText(R.id.tvSpeed, bean.getHourSpeed());
            holder.setText(R.id.tvDuration, bean.getDuration());
            // Only the route distance and the distance to the first point fall back to "--" when
            // empty; the other fields are shown exactly as the bean returns them.
            holder.setText(R.id.tvRouteDistance, StringUtil.isEmpty(bean.getMileage()) ? "--" : bean.getMileage());
            holder.setText(R.id.tvDate, bean.getFormatTimeForHistory());

            holder.setText(R.id.tvDistance, StringUtil.isEmpty(bean.getFirstlyDistance()) ? "--" : bean.getFirstlyDistance());
        }
    }

    /**
     * Lets the user pick one of three map apps and hands each the same address and point, latitude
     * first, both as text.
     */
    public void showNavDialog(String address, LatLng latLng) {
        new MenuDialog.Builder(this)
                .setList("高德地图", "百度地图", "腾讯地图")
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        // Positions follow the setList order. Any position other than 0 or 1 goes
                        // to the third entry.
                        if (position == 0) {
                            NavUtils.gaodeRoute(ATTrackHistory.this, address, latLng.latitude + "", latLng.longitude + "");
                        } else if (position == 1) {
                            NavUtils.baiduRoute(ATTrackHistory.this, address, latLng.latitude + "", latLng.longitude + "");
                        } else {
                            NavUtils.tencentGuide(ATTrackHistory.this, address, latLng.latitude + "", latLng.longitude + "");
                        }
                    }
                })
                .show();
    }
}
