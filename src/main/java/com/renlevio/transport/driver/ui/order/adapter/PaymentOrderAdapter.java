/*
 * Binds each PaymentOrderListBean to an item_order_payment row for the platform-payment order
 * list. convert fills in the cargo summary, deposit, first ship and pick-up address, a status
 * badge, freight amount and unit, and carrier details. The only child view registered for clicks
 * is btnCall.
 */
package com.renlevio.transport.driver.ui.order.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;

/**
 * Description: 待平台支付订单状态
 */

public class PaymentOrderAdapter extends BaseLoadMoreAdapter<PaymentOrderListBean, BaseViewHolder> {

    public PaymentOrderAdapter() {
        super(R.layout.item_order_payment);
        addChildClickViewIds(R.id.btnCall);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PaymentOrderListBean item) {
        showAd(6, holder, R.id.adNativeViewList);
        // Title, count plus unit, and load number are joined with " | ".
        holder.setText(R.id.tvCargo, StringUtil.formatStr(" | ", new String[]{item.getTitle(), item.getCargoNum() + item.getUnitTitle(), item.getLoadNum()}));
        // The deposit amount is divided by 100 before formatting, so 2000 becomes 20.0 followed by
        // the yuan suffix.
        holder.setText(R.id.tvDeposit, String.format("%s元", StringUtil.formatMoney(item.getDepositAmount() / 100.00)));
        holder.setText(R.id.tvReturn, item.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）");
        // Only the first address of each list is shown; an empty list gives an empty field.
        if (StringUtil.isListValidate(item.getShipAddress())) {
            holder.setText(R.id.tvStartAddress, item.getShipAddress().get(0).getListAddress());
        } else {
            holder.setText(R.id.tvStartAddress, "");
        }
        if (StringUtil.isListValidate(item.getPickUpAddress())) {
            holder.setText(R.id.tvEndAddress, item.getPickUpAddress().get(0).getListAddress());
        } else {
            holder.setText(R.id.tvEndAddress, "");
        }
        ShapeTextView textView = holder.getView(R.id.tvOrderStatus);
        // The status badge is visible only for statuses below 3 and hidden for every other status.
        if (item.getStatus() < 3) {
            textView.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 3) {
           textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.GONE);
        }
        // Index 0 holds the amount text and index 1 its unit, and they go into separate views.
        String[] freight = item.getFormatFreightMoney();
        holder.setText(R.id.tvFreightMoney, freight[0]);
        holder.setText(R.id.tvFreightUnit, freight[1]);
        holder.setText(R.id.tvName, item.getCarrierName());
        ImageView imageView = holder.getView(R.id.ivAvatar);
        // The numeric gender is turned into a string because loadAvatar takes the gender as text.
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), imageView,item.getCarrierGender()+"");
        holder.setText(R.id.tvOrderNum, item.getDealCount() + "");
        holder.setText(R.id.tvScore, item.getStrScore());
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

}
