/*
 * Fragment that lists recharge orders of one type in a paging list. The type comes from the "type"
 * argument set by newInstance, or from saved state, and is written back in onSaveInstanceState.
 * The list calls loadOrders to request a page, and the results come back through onReceiverNotify
 * under the recharge-order action, which hands them to the list. Tapping an order's pay button
 * opens the cashier screen with that order's details, and every resume refreshes the list.
 */
package app.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.driver.logic.PrepaidRechargeLogic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.recharge.activity.RechargeCashierActivity;
import com.renlevio.transport.driver.service.recharge.adapter.RechargeOrderAdapter;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;

/**
 * 充值订单列表。
 *
 * <p>根据传入的 type 参数展示充值订单，
 * 点击支付按钮跳转收银台。
 */
public class RechargeOrderFragment extends BaseFragment {

    public PagerRecyclerView mOrderList;

    public int mOrderType;

    public RechargeOrderAdapter mOrderAdapter;

    /**
     * 根据订单类型创建 Fragment 实例
     *
     * @param type 订单类型
     */
    public static RechargeOrderFragment newInstance(int type) {
        // Keeping the type in the arguments lets it survive recreation, because initView and
        // initData read it back.
        RechargeOrderFragment fragment = new RechargeOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_recharge_order;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments take priority over saved state; when neither holds the type, mOrderType keeps
        // its default of 0.
        if (getArguments() != null && getArguments().containsKey("type")) {
            mOrderType = getArguments().getInt("type");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            mOrderType = savedInstanceState.getInt("type");
        }

        mOrderList = (PagerRecyclerView) findViewById(R.id.recharge_order);

        // initRecycler uses mOrderList, so it must run after the findViewById above.
        initRecycler();
    }

    public final void initRecycler() {
        mOrderList.setLayoutManager(new LinearLayoutManager(getContext()));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        mOrderList.setPadding(padding, 0, padding, 0);

        mOrderAdapter = new RechargeOrderAdapter();
        mOrderList.setAdapter(mOrderAdapter);

        mOrderList.showEmptyAdViewEnable(true)
                .setLifecycleOwner(this);

        // The list drives paging by calling loadOrders(page, pageSize).
        mOrderList.setLoadListener(this::loadOrders);
        mOrderAdapter.setOnItemChildClickListener(this::onOrderChildClick);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // Reads the type from the arguments again; without arguments, the value set in
            // initView is kept.
            mOrderType = getArguments().getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initView can restore the type when the arguments are missing.
        outState.putInt("type", mOrderType);
    }

    /**
     * 加载充值订单列表，调用 {@link PrepaidRechargeLogic#queryRechargeOrders} 查询
     *
     * @param page     页码
     * @param pageSize 每页条数
     */
    public final void loadOrders(int page, int pageSize) {
        // Nothing is returned here; onReceiverNotify passes results coded ACTION_RECHARGE_ORDER to
        // the list.
        new PrepaidRechargeLogic().queryRechargeOrders(
                multiAction(Actions.PrepaidRecharge.ACTION_RECHARGE_ORDER),
                mOrderType, page, pageSize);
    }

    /**
     * 订单列表子控件点击事件，点击支付按钮跳转收银台
     */
    private void onOrderChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are dropped, so the cashier screen does not open twice.
        if (AndroidUtil.isFastDoubleClick()) return;

        RechargeOrderBean.ListBean item = mOrderAdapter.getItem(position);

        int viewId = view.getId();
        // Only the pay button reacts; clicks on the order's other child views do nothing.
        if (viewId == R.id.tv_pay) {
            // 跳转至收银台
            startActivity(new Intent(getContext(), RechargeCashierActivity.class)
                    .putExtra("phoneNumber", item.rechargePhone)
                    .putExtra("rechargeProductId", item.rechargeProductId)
                    .putExtra("money", item.rechargePrice)
                    .putExtra("rechargeOrderId", item.rechargeOrderId));
        }
    }

    /**
     * 接收充值订单列表回调并交由 {@link PagerRecyclerView#onReceiverNotify} 处理
     */
    @Override
    public void onReceiverNotify(int code, Object result, int payload) {
        if (code == Actions.PrepaidRecharge.ACTION_RECHARGE_ORDER) {
            // Other codes are ignored; the list handles the result and payload itself.
            mOrderList.onReceiverNotify(result, payload);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the orders, for example after the user returns from the cashier
        // screen.
        mOrderList.refresh();
    }
}
