/*
 * Shows one paged list of driver orders, filtered by the status number held in orderType, and
 * handles the buttons on each row. The PagerRecyclerView asks for pages through loadOrders, which
 * merges a copy of the hosting ATOrder's filter params with status and paging values and sends the
 * request through OrderLogic; the reply comes back to onReceiverNotify under ACTION_ORDER_LIST and
 * is handed to the list. Row buttons start evaluate, pay, dial or cancel flows, and the pay and
 * detail flows broadcast ACTION_REFRESH_ORDER_LIST, to which this fragment also listens. orderType
 * is restored from arguments or saved state and written back in onSaveInstanceState.
 */
package app.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.order.ATEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrder;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.adapter.OrderAdapter;
import com.renlevio.transport.driver.ui.order.dialog.CancelDialog;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.hyy.phb.driver.R;

import activity.OrderLogic;

public class OrderListFragment extends BaseFragment {

    public int orderType;
    public PagerRecyclerView pagerList;
    public OrderAdapter adapter;

    /**
     * The type is stored under the "type" key, which initView and initData read back; a type of 0
     * or less leaves any status from the activity filter in place, as loadOrders shows.
     */
    public static OrderListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static accessor used from the anonymous evaluate callback to reach this fragment's list.
     */
    public static PagerRecyclerView getPagerList(OrderListFragment fragment) {
        return fragment.pagerList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public int[] getObserverActions() {
        // ACTION_ORDER_POST_LAODINFO has no branch of its own in onReceiverNotify, so only the
        // shared code 3 and 4 handling there applies to it.
        return new int[]{uiAction(), Actions.Order.ACTION_REFRESH_ORDER_LIST, Actions.Order.ACTION_ORDER_POST_LAODINFO};
    }

    @Override
    public void initData() {
        // Reads the arguments without a null check, so the fragment must be created with
        // arguments, as newInstance does; refresh needs pagerList, which initView assigns.
        orderType = getArguments().getInt("type");
        pagerList.refresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments win over saved state; if neither holds "type", orderType keeps its field
        // default 0, which means no status override.
        if(getArguments() != null && getArguments().containsKey("type")) {
            orderType = getArguments().getInt("type");
        }else if(savedInstanceState != null && savedInstanceState.containsKey("type")){
            orderType = savedInstanceState.getInt("type");
        }
        pagerList = findViewById(R.id.listView);
        pagerList.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The 10dp and 6dp sizes feed both the list padding and the item offsets; disabling
        // clipping lets children draw into the padded area instead of being cut off at it.
        int dp10 = getResources().getDimensionPixelOffset(com.king.keyboard.R.dimen.dp_10);
        int dp6 = getResources().getDimensionPixelOffset(com.king.keyboard.R.dimen.dp_6);
        pagerList.getListView().setPadding(0,dp6,0,dp6);
        pagerList.getListView().setClipChildren(false);
        pagerList.getListView().setClipToPadding(false);
        pagerList.showEmptyAdViewEnable(true);
        pagerList.setLifecycleOwner(this);
        pagerList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets the same offsets, so adjacent cards are 12dp apart vertically
                // (6dp below one plus 6dp above the next) and 10dp in from each side.
                outRect.set(dp10,dp6,dp10,dp6);
            }
        });
        adapter = new OrderAdapter();
        adapter.setLifecycleOwner(this);
        pagerList.setAdapter(adapter);
        // The lambda parameter named adapter hides the field; the handlers look items up through
        // this.adapter, the typed OrderAdapter.
        adapter.setOnItemClickListener((adapter, view, position) ->
                openOrderDetail(adapter, view, position)
        );
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                handleChildClick(adapter, view, position)
        );
        // Each page request from the list widget goes to loadOrders with the index and size the
        // widget chose.
        pagerList.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageIndex, int pageSize) {
                loadOrders(pageIndex,pageSize);
            }
        });
    }

    /**
     * Dispatches on the clicked child view's id; a click on any other child does nothing.
     */
    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.btnComment){
            // A driverEvaluate of 1 makes the comment button do nothing for that row, so an order
            // is not evaluated twice.
            if(this.adapter.getItem(position).getDriverEvaluate() == 1){
                return;
            }
            ATEvaluate.startEvaluate(this, this.adapter.getItem(position), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if(resultCode == Activity.RESULT_OK) {
                        // Only this list reloads after a successful evaluation, unlike the pay and
                        // detail flows, which broadcast a refresh.
                        getPagerList(OrderListFragment.this).refresh();
                    }
                }
            });
        }else if(view.getId() == com.dorrivik.ymsh.R.id.btnCancel){
            cancelOrder(this.adapter.getItem(position));
        }else if(view.getId() == R.id.btnContact){
            ShipAddress item = this.adapter.getItem(position).getShipAddress();
            // Rows without a ship address have no number to dial, so the contact tap is ignored.
            if(item != null) {
                AndroidUtil.showDial(getContext(), item.getPersonCellphone());
            }
        }else if(view.getId() == R.id.btnPay){
            ATPay.startFromFragment(this, this.adapter.getItem(position), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if(resultCode == Activity.RESULT_OK) {
                        // The refresh broadcast and the switch to tab 1 happen only when the pay
                        // screen returns RESULT_OK with a true "data" extra; the tab switch also
                        // needs the host to be an ATOrder.
                        if (data != null && data.getBooleanExtra("data",false)) {
                            ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
                            if(getAttachActivity() instanceof ATOrder){
                                ((ATOrder)getAttachActivity()).selectTab(1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * On RESULT_OK every observer of ACTION_REFRESH_ORDER_LIST reloads; if the result also carries
     * "pager" true and an OrderListBean under "data", the host ATOrder selects the tab at status +
     * 1, so a bean with status 2 selects tab 3.
     */
    private void openOrderDetail(BaseQuickAdapter adapter, View view, int position) {
        startActivityForResult(ATOrderDetail.createIntent(getAttachActivity(), this.adapter.getItem(position)), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
                    if(data != null && data.getBooleanExtra("pager",false)){
                        OrderListBean bean = data.getParcelableExtra("data");
                        if(bean != null && getAttachActivity() instanceof ATOrder){
                            ((ATOrder)  getAttachActivity()).selectTab(bean.getStatus()+1);
                        }
                    }
                }
            }
        });
    }

    /**
     * A logged-out user gets no request, and stopRefresh is called so the refresh indicator does
     * not keep running; otherwise the reply arrives as ACTION_ORDER_LIST in onReceiverNotify.
     */
    public void loadOrders(int pageIndex,int pageSize) {
        if(!BaseApplication.isLogin()) {
            pagerList.stopRefresh();
            return;
        }
        HttpParams params = null;
        // The instanceof test already rejects null; any host other than ATOrder gets a request
        // with only status and paging values.
        if (getAttachActivity() != null && getAttachActivity() instanceof ATOrder) {
            params = ((ATOrder) getAttachActivity()).getFilterParams();
        }
        // Work on a copy so the activity's filter params stay untouched
        if(params == null) {
            params = new HttpParams();
        }else{
            HttpParams localParams = new HttpParams();
            params.copyParam(localParams);
            params = localParams;
        }
        // A positive orderType replaces any status from the activity filter, so orderType 2 sends
        // status=2; 0 keeps the filter's own status, if it has one.
        if(orderType > 0){
            params.removeParam("status");
            params.addParam("status",String.valueOf(orderType));
        }
        // Paging values go onto the copy, so they never reach the activity's own params.
        params.addParam("pageNumber",String.valueOf(pageIndex)).addParam("pageSize",String.valueOf(pageSize));
        OrderLogic.getInstance().getOrderList(multiAction(Actions.Order.ACTION_ORDER_LIST), params);
    }

    @Override
    public void onReceiverNotify(int action, Object value, int code) {
        // The null check covers a refresh notification that arrives before initView has assigned
        // pagerList.
        if (action == Actions.Order.ACTION_REFRESH_ORDER_LIST) {
            if(pagerList != null) {
                pagerList.refresh();
            }
        }
        if(action == Actions.Order.ACTION_ORDER_LIST){
            pagerList.onReceiverNotify(value,code);
            // After a successful page load the order badge numbers are asked to refresh as well.
            if(code == 0){
                ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, null, 0);
            }

        }
        // Codes 3 and 4 close the progress dialog and toast value as text whatever action they
        // came with; other non-zero codes get no handling beyond the list branch above.
        if(code != 0){
            if(code == 3 || code == 4){
                hideDialog();
                toast(String.valueOf(value));
            }
        }else if(action == Actions.Order.ACTION_CANCEL_ORDER){
            hideDialog();
            OrderListBean bean = (OrderListBean) value;
            bean.setStatus(5);
            adapter.notifyItemChanged(adapter.getItemPosition(bean));
            ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, null, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.printD("onResume " + orderType);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initView recover orderType when it runs without arguments.
        outState.putInt("type",orderType);
    }

    /**
     * The dialog's onCancel path does not cancel the order: it calls contactCarrier with the
     * waybill number and, on success, closes the dialog and dials the ship address contact.
     * onConfirm sends the cancel request, whose reply arrives as ACTION_CANCEL_ORDER in
     * onReceiverNotify, where the progress dialog is hidden.
     */
    public void cancelOrder(OrderListBean bean) {
        new CancelDialog.Builder(getContext())
                .setCancelable(true)
                .bindOrder(bean)
                .setListener(new CancelDialog.CancelListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        showDialog();
                        OrderLogic.getInstance().contactCarrier(bean.getWaybillNo(), new SimpleHttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                hideDialog();
                                dialog.dismiss();
                                ShipAddress item = bean.getShipAddress();
                                if(item != null) {
                                    AndroidUtil.showDial(getContext(), item.getPersonCellphone());
                                }
                            }

                            @Override
                            public void onFailed(String errMsg) {
                                hideDialog();
                                // dialog.dismiss is not called here, so the cancel dialog stays
                                // open after a failed call.
                                toastShort(errMsg);
                            }
                        });
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showDialog();
                        OrderLogic.getInstance().cancelOrder(multiAction(Actions.Order.ACTION_CANCEL_ORDER),bean);
                    }
                }).show();
    }
}
