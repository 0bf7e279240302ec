/*
 * Renders each recharge order as a list row, turning its numeric carrier and status codes into an
 * icon, label, colour, remark and pay-button visibility. The constructor registers the pay button
 * for child clicks, convert fills a recycled row from one ListBean, and addLoadMoreModule supplies
 * the paging helper that LoadMoreModule requires.
 */
package com.renlevio.transport.driver.service.recharge.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;

import resources.R;

public class RechargeOrderAdapter extends BaseQuickAdapter<RechargeOrderBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public RechargeOrderAdapter() {
        super(R.layout.ser_item_recharge_order);
        // Registering tv_pay lets the host's child-click listener receive pay-button taps
        // separately from whole-row clicks.
        addChildClickViewIds(R.id.tv_pay);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RechargeOrderBean.ListBean item) {
        // Only codes 0, 1 and 2 are mapped; any other code sets nothing, so the recycled icon and
        // carrier name stay as they were.
        switch (item.rechargeServiceType){
            case 0:
                holder.setBackgroundResource(R.id.iv_operator, R.drawable.ser_icon_zgyd);
                holder.setText(R.id.tv_operator, "中国移动");
                break;
            case 1:
                holder.setBackgroundResource(R.id.iv_operator, R.drawable.ser_icon_zglt);
                holder.setText(R.id.tv_operator, "中国联通");
                break;
            case 2:
                holder.setBackgroundResource(R.id.iv_operator, R.drawable.ser_icon_zgdx);
                holder.setText(R.id.tv_operator, "中国电信");
                break;
        }

        holder.setText(R.id.tv_order_number, "订单号：" + item.rechargeOrderId);
        holder.setText(R.id.tv_phone_number, item.rechargePhone);
        // The price string is shown as received with a yuan sign in front; no number formatting
        // happens here.
        holder.setText(R.id.tv_money, "¥" + item.rechargePrice);

        // Each handled status sets the pay button's visibility explicitly because rows are
        // recycled; only status 5, unpaid, makes it visible, while status 4 and unlisted codes set
        // nothing.
        switch (item.rechargeStatus){
            case 0://充值中
                holder.setText(R.id.tv_state, "充值中");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FEB822"));
                holder.setText(R.id.tv_remark_info, "特惠产品72小时内到账,请注意");
                holder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 1://充值成功
                holder.setText(R.id.tv_state, "充值成功");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#6393FF"));
                holder.setText(R.id.tv_remark_info, "特惠产品72小时内到账,请注意");
                holder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 2://充值失败
                holder.setText(R.id.tv_state, "充值失败");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF8739"));
                // Failed orders get a refund notice instead of the 72-hour arrival notice used for
                // statuses 0, 1 and 5.
                holder.setText(R.id.tv_remark_info, "支付金额预计1-3个工作日内退回至支付账户，请注意查收");
                holder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 3://充值取消
                holder.setText(R.id.tv_state, "充值取消");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
                holder.setText(R.id.tv_remark_info, "订单已取消");
                holder.getView(R.id.tv_pay).setVisibility(View.GONE);
                break;
            case 5://未支付
                holder.setText(R.id.tv_state, "未支付");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF4646"));
                holder.setText(R.id.tv_remark_info, "特惠产品72小时内到账，请注意");
                holder.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
                break;
        }

        holder.setText(R.id.tv_time, item.rechargeTime);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

}
