/*
 * Shows one paged list of payment orders, filtered by a platform status derived from paymentType,
 * inside an ATPaymentOrder host. The list widget requests pages through loadPaymentOrders, which
 * adds status and paging values to the host's filter params, asks the host to refresh its badge
 * and sends the request through OrderLogic; replies come back to onReceiverNotify and go to the
 * list. A row tap opens the payment order detail screen, and the child click dials the first ship
 * address contact.
 */
package app.order.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.ui.order.ATPaymentOrder;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.order.adapter.PaymentOrderAdapter;
import com.hyy.phb.driver.R;

import activity.OrderLogic;

public class PaymentOrderListFragment extends BaseFragment {

    public int paymentType;
    public PagerRecyclerView pagerList;
    public PaymentOrderAdapter adapter;

    public static PaymentOrderListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        PaymentOrderListFragment fragment = new PaymentOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction(),
                Actions.Order.ACTION_REFRESH_PAYMENT_ORDER_LIST};
    }

    @Override
    public void initData() {
        // Reads the arguments without a null check, so the fragment must come from newInstance;
        // refresh needs pagerList, which initView assigns.
        paymentType = getArguments().getInt("type");
        pagerList.refresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments win over saved state; with neither, paymentType stays 0 and no platform status
        // is added.
        if(getArguments() != null && getArguments().containsKey("type")) {
            paymentType = getArguments().getInt("type");
        }else if(savedInstanceState != null && savedInstanceState.containsKey("type")){
            paymentType = savedInstanceState.getInt("type");
        }
        pagerList = findViewById(R.id.listView);
        pagerList.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 5dp list padding plus 5dp item offsets on each side put cards 10dp apart and 10dp from
        // the list edges.
        int dp5 = getResources().getDimensionPixelOffset(com.king.keyboard.R.dimen.dp_5);
        pagerList.getListView().setPadding(dp5,dp5,dp5,dp5);
        pagerList.getListView().setClipChildren(false);
        pagerList.getListView().setClipToPadding(false);
        pagerList.showEmptyAdViewEnable(true);
        pagerList.setLifecycleOwner(this);
        pagerList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(dp5,dp5,dp5,dp5);
            }
        });

        pagerList.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageIndex, int pageSize) {
                loadPaymentOrders(String.valueOf(pageIndex),String.valueOf(pageSize));
            }
        });
        adapter = new PaymentOrderAdapter();
        pagerList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) ->
                openPaymentOrderDetail(adapter, view, position)
        );

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PaymentOrderListBean item = PaymentOrderListFragment.this.adapter.getItem(position);
                // Only the first address's number is dialled, and only when isListValidate accepts
                // the address list; other rows ignore the tap.
                if(StringUtil.isListValidate(item.getShipAddress())){
                    AndroidUtil.showDial(getContext(), item.getShipAddress().get(0).getPersonCellphone());
                }
            }
        });
    }

    private void openPaymentOrderDetail(BaseQuickAdapter adapter, View view, int position) {
        ATPaymentOrderDetail.start(getContext(),this.adapter.getItem(position));
    }

    /**
     * The host is cast before any type check, so this must only run while attached to an
     * ATPaymentOrder.
     */
    public void loadPaymentOrders(String pageIndex,String pageSize) {
        HttpParams params = ((ATPaymentOrder) getAttachActivity()).getFilterParams();
        if(params == null) {
            params = new HttpParams();
        }
        // paymentPlatformStatus is paymentType minus one, so type 1 sends 0 and type 3 sends 2;
        // type 0 keeps the filter's own value.
        if(paymentType > 0){
            params.removeParam("paymentPlatformStatus");
            params.addParam("paymentPlatformStatus",String.valueOf(paymentType-1));
        }
        // Runs on every page load, including later pages, so the host's badge is refreshed each
        // time.
        if (getAttachActivity() != null && getAttachActivity() instanceof ATPaymentOrder) {
            ((ATPaymentOrder) getAttachActivity()).refreshPaymentBadge();
        }
        // Page values arrive as strings because the load listener converts them before calling
        // this method.
        params.addParam("pageNumber",pageIndex).addParam("pageSize",pageSize);
        OrderLogic.getInstance().getPaymentOrderList(multiAction(Actions.Order.ACTION_PAYMENT_ORDER_LSIT), params);
    }

    @Override
    public void onReceiverNotify(int action, Object value, int code) {
        // The list widget gets every page reply, successful or not, together with its code.
        if(action == Actions.Order.ACTION_PAYMENT_ORDER_LSIT){
            pagerList.onReceiverNotify(value,code);
        }
        // Codes 3 and 4 show value as a toast; a refresh broadcast is acted on only when it
        // carries code 0.
        if(code != 0){
            if(code == 3 || code == 4){
                toast(String.valueOf(value));
            }
        }else if(action == Actions.Order.ACTION_REFRESH_PAYMENT_ORDER_LIST){
            pagerList.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initView can restore paymentType when arguments are missing.
        outState.putInt("type",paymentType);
    }
}
