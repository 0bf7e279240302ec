/*
 * Shows the driver's paged history of viewed cargo listings and handles taps on them. The
 * PagerRecyclerView's load listener asks CargoLogic for a page, and onReceiverNotify hands the
 * reply under ACTION_BROWSER_RECORD back to the list. Tapping an item opens the cargo detail
 * screen after a login check. The item's buttons go through onCargoClick, which either dials the
 * shipper or opens the detail screen, depending on the user's status and the listing. A detail
 * screen finishing with RESULT_OK reloads the list.
 */
package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;

import activity.ActivityLogic;
import activity.CargoLogic;

public class ATBrowserHistory extends BaseActivity {

    public PagerRecyclerView listView;
    public BrowserAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_history;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = (PagerRecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        listView.showEmptyAdViewEnable(true);
        listView.getListView().setPadding(0, padding, 0, padding);
        // Each item gets the same padding above and below as the list's own padding. Adjacent
        // items therefore sit two paddings apart, and the first and last items sit two paddings
        // from the list edges.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, padding, 0, padding);
            }
        });
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        listView.showEmptyAdViewEnable(true);

        // Called with a page number and size whenever the list needs data; the answer comes back
        // through onReceiverNotify.
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int pageSize) {
                //获取浏览记录
                CargoLogic.getInstance().getBrowserRecords(multiAction(Actions.Cargo.ACTION_BROWSER_RECORD),
                        page, pageSize);
            }
        });

        adapter = new BrowserAdapter();
        adapter.setLifecycleOwner(this);
        // Starts loading the next page when five items remain before the end of the list.
        adapter.getLoadMoreModule().setPreLoadNumber(5);
        listView.setAdapter(adapter);

        // Opening details requires a login; users who are not logged in go to the login screen and
        // nothing else happens.
        adapter.setOnItemClickListener((ba, view, position) -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (!BaseApplication.isLogin()) {
                //登录
                AppRoute.startLogin();
                return;
            }
            CargoListBean bean = adapter.getItem(position);
            startActivityForResult(ATCargoDetail.buildIntentFromList(ATBrowserHistory.this, bean),
                    ATBrowserHistory.this::onItemDetailResult);
            if (!bean.isTest()) {
                BaseLogic.clickListener("MENU_000205");
            }else {
                BaseLogic.clickListener("MENU_000229");
            }

        });

        // Fires for the btnConfirm and btnCall views registered in the adapter constructor.
        adapter.setOnItemChildClickListener((ba, view, position) -> {
            //点击条目中的按钮
            CargoListBean bean = adapter.getItem(position);
            onCargoClick(bean);
        });
    }

    /**
     * Each of the three result handlers reloads the list when the detail screen reports RESULT_OK.
     */
    private void onItemDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            listView.refresh();
        }
    }

    private void onUnauthDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            listView.refresh();
        }
    }

    private void onAuthedDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            listView.refresh();
        }
    }

    public void onCargoClick(CargoListBean bean) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!BaseApplication.isLogin()) {
            //登录
            AppRoute.startLogin();
            return;
        }
        // Only authorized users with complete profiles, acting on non-test listings, take this
        // branch; everyone else goes to the detail screen.
        if (SpUtils.getUserInfo().isAuthed() && SpUtils.getUserInfo().isCompleteInfo()&&!bean.isTest()) {

            // Quotation type 2 dials directly, except when the listing's status is 3, which the
            // adapter labels 接单中; then the tap does nothing.
            if (2 == bean.getPriceQuotation()) {
                if (3 == bean.getStatus()) {
                    return;
                }
                // A task id stored under call_carrierphone_taskId is reported as completed, with
                // this listing's phone and id, before dialing; with none stored that report is
                // skipped.
                String taskId = SpUtils.getString("call_carrierphone_taskId", "");
                if (!StringUtil.isEmpty(taskId)) {
                    //确认拨打货主电话，上报任务完成接口
                    ActivityLogic.getInstance().completeCargoTask
                            (multiAction(Actions.Activity.ACTION_COMPLTE_TASK),
                                    taskId,
                                    bean.getCellphone(),
                                    bean.getId() + "");
                }
                //上报联系记录
                CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD),
                        bean.getId() + "");
                //拨打电话
                AndroidUtil.showDial(getContext(), bean.getCellphone());
                BaseLogic.clickListener("MENU_000203");
            } else {
                startActivityForResult(ATCargoDetail.buildIntentFromList(ATBrowserHistory.this, bean),
                        ATBrowserHistory.this::onAuthedDetailResult);
                BaseLogic.clickListener("MENU_000204");
            }
            return;
        }
        startActivityForResult(ATCargoDetail.buildIntentFromList(ATBrowserHistory.this, bean),
                ATBrowserHistory.this::onUnauthDetailResult);
        if (bean.isTest()){
            if (2 == bean.getPriceQuotation()) {
                BaseLogic.clickListener("MENU_000228");
            }else {
                BaseLogic.clickListener("MENU_000230");
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object object, int state) {
        // Browser-record replies reach the list in every state. In states 3 and 4 the message is
        // also shown as a toast.
        if (action == Actions.Cargo.ACTION_BROWSER_RECORD) {
            listView.onReceiverNotify(object, state);
        }
        switch (state) {
            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(object));
            }
            break;
        }
    }

    public static class BrowserAdapter extends BaseLoadMoreAdapter<CargoListBean, BaseViewHolder> {

        /**
         * Resolved once when the class loads, from the application context, so BaseApplication
         * must already hold that context by then.
         */
        public static int orangeColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.orange);
        public static int primaryTextColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimary);

        public BrowserAdapter() {
            super(R.layout.layout_browser_item);
            addChildClickViewIds(R.id.btnConfirm, R.id.btnCall);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, CargoListBean item) {
            //显示广告
            showAd(6, helper, R.id.adNativeViewList);
            // FindCargoAdapter binds the shared cargo fields first. This adapter then hides the
            // divider if the layout has one and adds the browse time and status.
            FindCargoAdapter.bindCargoItemBasic(this, helper, item);
            View divider = helper.getViewOrNull(R.id.dividerLine);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            helper.setText(R.id.tvBrowserDate, item.getCreateTime() + " 浏览");
            TextView tvStatus = (TextView) helper.getView(R.id.tvStatus);
            // Statuses 2, 3 and 4 get their own labels; any other value is shown as 货源已下架.
            if (item.getStatus() == 2) {
                tvStatus.setText("待接单");
                tvStatus.setTextColor(Color.parseColor("#3AB53B"));
            } else if (item.getStatus() == 3) {
                tvStatus.setText("接单中");
                tvStatus.setTextColor(Color.parseColor("#FF761C"));
            } else if (item.getStatus() == 4) {
                tvStatus.setText("已接单");
                tvStatus.setTextColor(Color.parseColor("#FF761C"));
            } else {
                tvStatus.setText("货源已下架");
                tvStatus.setTextColor(Color.parseColor("#ACB0BE"));
            }

        }
    }
}
