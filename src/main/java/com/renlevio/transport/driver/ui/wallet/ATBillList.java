/*
 * Lists the user's bill history as month groups, and each group holds its own list of income and
 * expense entries. initData sends one bill query, and the reply, a single BillBean, becomes a
 * one-item list for the outer adapter. Each outer row carries a nested RecyclerView. Its
 * BillDetailAdapter is created once per view holder and refilled on every bind.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BillBean;

import java.util.ArrayList;
import java.util.List;

import activity.WalletLogic;

public class ATBillList extends BaseActivity {

    public RecyclerView billRecyclerView;
    public BillMonthAdapter billAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    @Override
    public int[] getObserverActions() {
        // Only the bill list action is observed, and the query passes that action directly.
        return new int[]{Actions.Wallet.ACTION_BILL_LIST};
    }

    @Override
    public void initView(Bundle bundle) {
        billRecyclerView = findViewById(R.id.listView);
        billRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        billAdapter = new BillMonthAdapter();
        // With setUseEmpty, the adapter shows the StatusLayout empty view whenever the list has no
        // items.
        billAdapter.setEmptyView(new StatusLayout(this).showEmpty());
        billAdapter.setUseEmpty(true);
        billRecyclerView.setAdapter(billAdapter);
    }

    @Override
    public void initData(Bundle bundle) {
        // All four filter arguments are null.
        WalletLogic.getInstance().queryBillList(Actions.Wallet.ACTION_BILL_LIST, null, null, null, null);
    }

    @Override
    public void onReceiverNotify(int action, Object msg, int reqrestatus) {
        switch (reqrestatus) {
            // success
            case 0:
                if (action == Actions.Wallet.ACTION_BILL_LIST) {
                    BillBean billBean = (BillBean) msg;
                    showBill(billBean);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(msg));
                break;
            default:
                break;
        }
    }

    public void showBill(BillBean loadMoreBean) {
        // A null reply leaves whatever is already shown.
        if (loadMoreBean == null) {
            return;
        }
        // The reply is wrapped in a one-item list, so each reply replaces the outer list with
        // exactly one month group.
        List<BillBean> billBeanList = new ArrayList<>();
        billBeanList.add(loadMoreBean);
        billAdapter.setNewInstance(billBeanList);
    }

    public static class BillMonthAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

        public BillMonthAdapter() {
            super(R.layout.item_bill_list);
        }

        @Override
        public void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
            // The inner list is set up once here rather than in convert, so recycled holders do
            // not collect extra dividers or adapters.
            super.onItemViewHolderCreated(viewHolder, viewType);
            RecyclerView listView = viewHolder.getView(R.id.listView);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(listView.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(listView.getContext(), R.drawable.common_line2));
            listView.addItemDecoration(dividerItemDecoration);
            // Nested scrolling is off so that only the outer list scrolls and the inner list lays
            // out at its full height.
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new WrapLinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            listView.setAdapter(new BillDetailAdapter());
        }

        @Override
        public void convert(@NonNull BaseViewHolder viewHolder, BillBean item) {
            viewHolder.setText(R.id.tvDate, item.getYear() + "年" + item.getMonth() + "月");
            // The income and expense sums are turned into text as they are, without the division
            // by 100 applied to entry amounts.
            viewHolder.setText(R.id.tvIncome, item.getIncomeSam() + "");
            viewHolder.setText(R.id.tvExpend, item.getExpendSam() + "");
            RecyclerView listView = viewHolder.getView(R.id.listView);
            // The cast relies on onItemViewHolderCreated having set a BillDetailAdapter on this
            // holder's inner list.
            BillDetailAdapter billDetailAdapter = (BillDetailAdapter) listView.getAdapter();
            billDetailAdapter.setNewInstance(item.getList());
        }
    }

    public static class BillDetailAdapter extends BaseQuickAdapter<BillBean.ListDTO, BaseViewHolder> {

        public BillDetailAdapter() {
            super(R.layout.item_child_bill);
        }

        @Override
        public void convert(@NonNull BaseViewHolder viewHolder, BillBean.ListDTO item) {
            viewHolder.setText(R.id.tvRemark, item.getRemark());
            viewHolder.setText(R.id.tvDate, item.getCreateTime());
            // An inOrOut of 1 shows a plus sign in yellow; any other value shows a minus sign in
            // the dark text color.
            if (item.getInOrOut() == 1) {
                // The amount string is parsed as a float with a default of 0.0 and then divided by
                // 100. For example, "1250" shows as "+12.5".
                viewHolder.setText(R.id.tvMoney, "+" + StringUtil.parseFloat(item.getAmount(), 0.0f) / 100);
                viewHolder.setTextColorRes(R.id.tvMoney, R.color.yellow);
            } else {
                viewHolder.setText(R.id.tvMoney, "-" + StringUtil.parseFloat(item.getAmount(), 0.0f) / 100);
                viewHolder.setTextColorRes(R.id.tvMoney, R.color.textcolorPrimaryDark);
            }

        }
    }
}
