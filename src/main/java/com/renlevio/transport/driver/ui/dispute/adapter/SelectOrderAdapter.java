/*
 * Binds ComplaintOrder rows to item_select_order with the same route, name, waybill, status and
 * date fields as the dispute list, but without a status badge. The row's button is registered for
 * child clicks, so the host learns which order was picked through the adapter's child click
 * listener.
 */
package com.renlevio.transport.driver.ui.dispute.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;

public class SelectOrderAdapter extends BaseQuickAdapter<ComplaintOrder, BaseViewHolder> implements LoadMoreModule {
    public SelectOrderAdapter() {
        super(R.layout.item_select_order);
        // Registering the id routes taps on this button to the adapter's child click listener
        // instead of the row click.
        addChildClickViewIds(R.id.button);
    }

    @Override
    @NonNull
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ComplaintOrder item) {
        // Here the phone number is shown unmasked.
        holder.setText(R.id.tvMobile, "手机号:" + item.getCarrierCellphone());
        // The route is written only when both addresses are present; otherwise tvAddress is not
        // touched in this call.
        if (null != item.getShipAddress() && null != item.getPickUpAddress()) {
            holder.setText(R.id.tvAddress, "路线信息：" + item.getShipAddress().getCityName() + item.getShipAddress().getAreaName()
                    + "——" + item.getPickUpAddress().getCityName() + item.getPickUpAddress().getAreaName());
        }
        holder.setText(R.id.tvName, "对方姓名：" + item.getCarrierName());
        holder.setText(R.id.tvOrderNo, "运单编号：" + item.getWaybillNo());
        holder.setText(R.id.tvOrderStatus, "运单状态：" + item.getStatusStr());
        holder.setText(R.id.tvDate, "运单时间：" + item.getCreateTime());
    }
}
