/*
 * Lists, page by page, the driver's orders that a complaint can be raised on, and leads either to
 * an order's details or to the complaint form. initData calls refresh on the paging list, whose
 * load listener from initView calls requestOrders, so initView must run first. OrderLogic answers
 * under ACTION_COMPLAINT_ORDER_LSIT, and onReceiverNotify hands the data and error to the list.
 * The title bar's right button opens the complaint history.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.ui.dialog.CountDownMessageDialog;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dispute.adapter.SelectOrderAdapter;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

import activity.OrderLogic;

public class ATSelectDisputeOrder extends BaseActivity {
    public PagerRecyclerView listView;
    public SelectOrderAdapter orderAdapter;

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_dispute_order;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.refresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = (PagerRecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each item gets the dp_8 offset at its sides and the dp_4 offset above and below, so
        // neighbours end up twice dp_4 apart. The list's own dp_4 padding, with clipToPadding off,
        // gives the first and last items the same gap from the edges while content still scrolls
        // under the padding.
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        listView.getListView().setPadding(0, padding, 0, padding);
        listView.getListView().setClipChildren(false);
        listView.getListView().setClipToPadding(false);

        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(margin, padding, margin, padding);
            }
        });
        orderAdapter = new SelectOrderAdapter();
        listView.setAdapter(orderAdapter);

        // Tapping a row opens the details of the order wrapped in that item.
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            openOrderDetail(adapter, view, position);
        });

        // Tapping a child view shows a ten-second countdown notice. Only confirming it opens the
        // complaint form for the item at the position that was tapped.
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            new CountDownMessageDialog.Builder(getContext())
                    .setTotalSeconds(10)
                    .setTitle("温馨提示")
                    .setListener(new CountDownMessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            ATDispute.start(ATSelectDisputeOrder.this, getOrderAdapter(ATSelectDisputeOrder.this).getItem(position));
                        }
                    })
                    .show();

        });

        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNum, int pageSize) {
                requestOrders(pageNum, pageSize);
            }
        });

    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        if (action == Actions.Order.ACTION_COMPLAINT_ORDER_LSIT) {
            // The paging list receives each page result with its error code.
            listView.onReceiverNotify(data, error);
        }
    }

    private void openOrderDetail(BaseQuickAdapter adapter, View view, int position) {
        startActivity(ATOrderDetail.createIntent(this, orderAdapter.getItem(position).getOrder()));
    }

    public void requestOrders(int pageNum, int pageSize) {
        HttpParams params = new HttpParams();
        params.addParam("pageNumber", String.valueOf(pageNum))
                .addParam("pageSize", String.valueOf(pageSize));
        // The page number and size come straight from the list's load callback.
        OrderLogic.getInstance().getOrderComplaintList(multiAction(Actions.Order.ACTION_COMPLAINT_ORDER_LSIT), pageNum, pageSize);
    }

    public static SelectOrderAdapter getOrderAdapter(ATSelectDisputeOrder that){
        return that.orderAdapter;
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        startActivity(ATDisputeHistory.class);
    }
}
