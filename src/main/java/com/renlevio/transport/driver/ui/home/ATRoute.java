/*
 * Shows the driver's saved routes as a paged list, where the user can add, edit and delete routes,
 * switch broadcasting on or off per route, and switch one overall voice subscription. The
 * adapter's load listener calls requestRouteList, which sends a CargoLogic request tagged with an
 * action, and every result comes back through onReceiverNotify, which feeds the adapter, syncs the
 * switch and starts or stops the notification service. While the screen is resumed, a 20-second
 * timer keeps reloading the list. Route and switch toggles change the UI at once and are undone
 * when the result state is 3 or 4.
 */
package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.SubmitButton;
import com.hjq.widget.view.SwitchButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.ui.home.adapter.RouteAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import activity.CargoLogic;

import permissions.PermissionRequester;

/**
 * 常用路线设置
 */
public class ATRoute extends BaseActivity {

    public TextView editText;

    public RouteAdapter routeAdapter;

    public RecyclerView recyclerView;

    public SubmitButton addButton;

    public SwitchButton voiceSwitch;

    public Disposable refreshDisposable;

    /**
     * The route last flipped by toggleRouteOpen, kept so a failed save can flip it back; only the
     * failure branch reads and clears it.
     */
    private OftenRoute pendingOftenRoute;

    /**
     * Reloads the list only when ATAddRoute returns RESULT_OK, so a cancelled add or edit leaves
     * the list as it is.
     */
    public OnActivityCallback activityCallback = new BaseActivity.OnActivityCallback() {
        @Override
        public void onActivityResult(int resultCode, @Nullable Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                routeAdapter.refresh();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_route;
    }

    @Override
    public int[] getObserverActions() {
        // When ACTION_REFRESH_ROUTE arrives, onReceiverNotify reloads the list and returns before
        // hideDialog runs.
        return new int[]{uiAction(), Actions.Cargo.ACTION_ADD_OFTEN_ROUTE, Actions.Common.ACTION_REFRESH_ROUTE};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        voiceSwitch = findViewById(R.id.switchButton);
        editText = findViewById(R.id.btnEdit);
        editText.setOnClickListener(v -> {
            routeAdapter.toggleEditMode();
            updateEditButton();
        });

        routeAdapter = new RouteAdapter();
        // This 10 reaches onLoadData as pageSize and is sent with every list request.
        this.routeAdapter.setPageSize(10);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(routeAdapter);

        addButton = findViewById(R.id.btnAdd);
        // The empty view is inflated against the list for its layout params but not attached.
        // setUseEmpty(false) keeps it off until the first list response turns it on, so it does
        // not show before any data has loaded.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_route_empty, recyclerView, false);
        routeAdapter.setEmptyView(emptyView);
        routeAdapter.setUseEmpty(false);

        routeAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                requestRouteList(pageNumber, pageSize);
            }
        });

        addButton.setOnClickListener(v -> onAddClick(v));

        // Dispatches child clicks by view id. The voice and delete buttons use getItemOrNull, so a
        // stale position yields null, which toggleRouteOpen and delete both ignore.
        routeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btnEdit) {
                startActivityForResult(ATAddRoute.newIntent(getContext(), routeAdapter.getItem(position)), activityCallback);
            } else if (view.getId() == R.id.ivVoice) {
                toggleRouteOpen(routeAdapter.getItemOrNull(position));
            } else if (view.getId() == R.id.btnDelete) {
                delete(routeAdapter.getItemOrNull(position));
            }
        });

        // In edit mode a tap changes the row's selection; otherwise it opens the cargo list for
        // that route.
        routeAdapter.setOnItemClickListener((adapter, view, position) -> {
            OftenRoute oftenRoute = routeAdapter.getItem(position);
            if (routeAdapter.isEditMode()) {
                routeAdapter.toggleSelection(oftenRoute);
                onEditItemSelected();
            } else {
                ATRouteCargoList.startRouteCargoList(getContext(), oftenRoute);
            }
        });

        this.voiceSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                setVoiceSubscription(checked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode through the edit button's own click path, which
        // toggles the mode and updates the label, and the screen stays open.
        if (routeAdapter.isEditMode()) {
            editText.performClick();
            return;
        }
        super.onBackPressed();
    }

    public void onEditItemSelected() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // The refresh timer runs only between onResume and onPause.
        stopAutoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoRefresh();
    }

    /**
     * 加载列表
     *
     * @param pageNumber
     * @param pageSize
     */
    public void requestRouteList(int pageNumber, int pageSize) {

        // When logged out, no request is made: edit mode is forced off and the adapter gets a null
        // result with state 0.
        if (!BaseApplication.isLogin()) {
            exitEditMode(true);
            routeAdapter.onReceiverNotify(null, 0);
            return;
        } else {
            // The response arrives in onReceiverNotify as ACTION_OFTEN_ROUTE_LIST, either as data
            // or as failure state 3 or 4.
            CargoLogic.getInstance().getOftenRouteList(multiAction(Actions.Cargo.ACTION_OFTEN_ROUTE_LIST), pageNumber, pageSize);
        }
    }

    /**
     * 请求权限
     */
    public void requestOverlayPermission() {
        PermissionRequester.request(getContext(), "android.permission.SYSTEM_ALERT_WINDOW");
    }

    /**
     * 主动同步通知栏服务
     */
    public void syncNotificationService() {
        // The service is wanted if at least one loaded route is open; an empty or invalid list
        // gives false. For example, routes [closed, open] store true and start the service, and
        // [closed, closed] store false and stop it.
        List<OftenRoute> routes = routeAdapter.getData();
        boolean isOpen = false;
        if (StringUtil.isListValidate(routes)) {
            for (int i = 0; i < routes.size(); i++) {
                OftenRoute item = routes.get(i);
                if (item.isOpen()) {
                    isOpen = true;
                    break;
                }
            }
        }

        SpUtils.putBoolean("tts_notification_enable", isOpen);
        if (isOpen) {

            // From Android O (API 26) the service is started as a foreground service; older
            // versions use a plain startService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getContext(), MyNotificationService.class));
            } else {
                startService(new Intent(getContext(), MyNotificationService.class));
            }
        } else {
            stopService(new Intent(getContext(), MyNotificationService.class));
        }
    }

    /**
     * 更新编辑按钮文本
     */
    public void updateEditButton() {
        // The label reads "Done" while editing and "Edit" otherwise.
        if (routeAdapter.isEditMode()) {
            editText.setText("完成");
        } else {
            editText.setText("编辑");
        }
    }

    /**
     * 删除路线
     */
    private void delete(OftenRoute oftenRoute) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // deleteOftenRoutes takes a list, so the single route is wrapped in one. A null route
        // returns before the progress dialog is shown.
        List<OftenRoute> oftenRouteList = new ArrayList<>();
        if (null != oftenRoute) {
            oftenRouteList.add(oftenRoute);
        }
        if (!StringUtil.isListValidate(oftenRouteList)) {
            return;
        }
        // onReceiverNotify hides this dialog on both success and failure.
        showDialog();
        CargoLogic.getInstance().deleteOftenRoutes(multiAction(Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE), oftenRouteList);
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode(boolean force) {
        // With force true, edit mode is switched off if it is on; with false, only the label is
        // synced to the current mode.
        if (force) {
            if (routeAdapter.isEditMode()) {
                routeAdapter.toggleEditMode();
            }
        }
        updateEditButton();
    }

    public final void startAutoRefresh() {
        // Disposes any running timer first, so repeated onResume calls never stack timers.
        stopAutoRefresh();
        // interval(0, 20s) fires at once and then every 20 seconds on the main thread. A tick is
        // skipped while the adapter is still loading, so refreshes never overlap, and timer errors
        // are swallowed.
        refreshDisposable = Observable
                .interval(0, 20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        second -> {
                            if (!routeAdapter.isLoading()) {
                                routeAdapter.refresh();
                            }
                        },
                        t -> {
                        }
                );
    }

    public void stopAutoRefresh() {
        if (null != refreshDisposable && ((!refreshDisposable.isDisposed()))) {
            refreshDisposable.dispose();
        }
    }

    private void onAddClick(View view) {

        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // A null or empty user is sent to login instead of to the add screen.
        UserInfoBean userInfo = SpUtils.getUserInfo();
        if (null == userInfo || userInfo.isEmptyUser()) {
            AppRoute.startLogin();
            return;
        }
        startActivityForResult(ATAddRoute.class, activityCallback);
        BaseLogic.clickListener("MENU_000209");
    }

    /**
     * Flips the route's open flag before the server confirms and records it in pendingOftenRoute.
     * The save result comes back as ACTION_ADD_OFTEN_ROUTE. Turning a route on also requests the
     * overlay permission.
     */
    public void toggleRouteOpen(OftenRoute oftenRoute) {
        if (null == oftenRoute) {
            return;
        }
        oftenRoute.toggle();
        pendingOftenRoute = oftenRoute;
        CargoLogic.getInstance().saveOftenRoute(multiAction(Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), oftenRoute);
        if (oftenRoute.isOpen()) {
            requestOverlayPermission();
        }
    }

    /**
     * The switch already shows the new state when this runs; a failed result flips it back in
     * onReceiverNotify.
     */
    public void setVoiceSubscription(boolean open) {
        CargoLogic.getInstance().toggleOftenRouteVoice(multiAction(Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE), open);
        if (open) {
            requestOverlayPermission();
        }
    }


    @Override
    public void onReceiverNotify(int action, Object data, int state) {
        // State 0 is handled as success and states 3 and 4 as failure; any other state is ignored.
        if (state == 0) {
            if (action == Actions.Common.ACTION_REFRESH_ROUTE) {
                routeAdapter.refresh();
                return;
            }
            hideDialog();
            if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_LIST) {
                // Turns on the empty view now that a real response exists.
                routeAdapter.setUseEmpty(true);
                DataPagerListResponse dataPagerListResponse = (DataPagerListResponse) data;
                routeAdapter.onReceiverNotify2(dataPagerListResponse, state);
                if (null != dataPagerListResponse) {
                    List<OftenRoute> oftenRoutes = dataPagerListResponse.getDataList();
                    // The switch is checked only if every route on the returned page is open.
                    // Pages of [open, open], and empty or null lists, give checked; [open, closed]
                    // gives unchecked.
                    boolean isOpen = true;
                    for (int i = 0; null != oftenRoutes && i < oftenRoutes.size(); i++) {
                        OftenRoute oftenRoute = oftenRoutes.get(i);
                        if (!oftenRoute.isOpen()) {
                            isOpen = false;
                            break;
                        }
                    }
                    this.voiceSwitch.setChecked(isOpen, false);
                }
                // Edit mode is forced off when the adapter holds no routes; otherwise only the
                // label is synced.
                exitEditMode(!StringUtil.isListValidate(routeAdapter.getData()));
                // 通道播报服务
                syncNotificationService();
            } else if (action == Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE) {
                hideDialog();
                routeAdapter.refresh();

                // The payload is read as the list of deleted routes, each of which is removed from
                // the adapter locally, and then the selection is cleared.
                List<OftenRoute> oftenRoutes = (List<OftenRoute>) data;
                if (null != oftenRoutes) {
                    for (int i = 0; i < oftenRoutes.size(); i++) {
                        OftenRoute oftenRoute = oftenRoutes.get(i);
                        routeAdapter.remove(oftenRoute);
                    }
                    routeAdapter.clearSelection();
                }
                exitEditMode(!StringUtil.isListValidate(routeAdapter.getData()));
                // 通道播报服务
                syncNotificationService();
            } else if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                hideDialog();
                OftenRoute oftenRoute = (OftenRoute) data;
                // Redraws only the row at the route's position.
                routeAdapter.notifyItemChanged(routeAdapter.getItemPosition(oftenRoute));

                // The toast reports the route's new state: broadcasting on or off.
                if (oftenRoute.isOpen()) {
                    toastSystem("您已开启该路线货源播报");
                } else {
                    toastSystem("您已关闭该路线货源播报");
                }
                // 通道播报服务
                syncNotificationService();
            } else if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE) {
                // The toast wording follows the switch's current state, not the payload.
                if (voiceSwitch.isChecked()) {
                    toastSystem("已开启订阅新货源播报");
                } else {
                    toastSystem("已关闭订阅新货源播报");
                }
                routeAdapter.refresh();
            }
        } else if (state == 3 || state == 4) {

            // A failed list load passes the state to the adapter and returns without hiding the
            // dialog or showing a toast.
            if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_LIST) {
                this.routeAdapter.onReceiverNotify2(null, state);
                return;
            } else if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                // Undoes the flip made in toggleRouteOpen and clears the pending route so it
                // cannot be reverted twice.
                OftenRoute oftenRoute = pendingOftenRoute;
                pendingOftenRoute = null;
                if (null != oftenRoute) {
                    oftenRoute.toggle();
                    routeAdapter.notifyItemChanged(routeAdapter.getItemPosition(oftenRoute));
                }
            } else if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE) {
                // Puts the switch back to its state before the failed request.
                voiceSwitch.setChecked(!voiceSwitch.isChecked(), false);
            }

            hideDialog();
            // The failure payload is passed to toast.
            toast(data);
        }

    }
}
