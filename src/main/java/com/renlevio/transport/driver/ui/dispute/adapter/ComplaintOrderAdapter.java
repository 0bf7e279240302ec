/*
 * Binds each ComplaintOrder to an item_dispute row in a paged list. convert fills the labelled
 * text fields and picks a status badge text and colour from the complaint status code.
 * addLoadMoreModule supplies the paging helper that the LoadMoreModule interface asks for.
 */
package com.renlevio.transport.driver.ui.dispute.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;

public class ComplaintOrderAdapter extends BaseQuickAdapter<ComplaintOrder, BaseViewHolder> implements LoadMoreModule {
    public ComplaintOrderAdapter() {
        // Layout whose view ids convert looks up for every row.
        super(R.layout.item_dispute);
    }

    @Override
    @NonNull
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Builds a fresh load-more helper tied to the adapter it is given.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ComplaintOrder item) {
        // The phone number goes through StringUtil.hideMobile before display, so the full number
        // is not shown in this list.
        holder.setText(R.id.tvMobile, "手机号：" + StringUtil.hideMobile(item.getCarrierCellphone()));
        // The route text is set only when both addresses exist; otherwise this call leaves
        // tvAddress as it is.
        if (null != item.getShipAddress() && null != item.getPickUpAddress()) {
            holder.setText(R.id.tvAddress, "路线信息：" + item.getShipAddress().getCityName() + item.getShipAddress().getAreaName()
                    + "——" + item.getPickUpAddress().getCityName() + item.getPickUpAddress().getAreaName());
        }
        holder.setText(R.id.tvName, "对方姓名：" + item.getCarrierName());
        holder.setText(R.id.tvOrderNo, "运单编号：" + item.getWaybillNo());
        holder.setText(R.id.tvOrderStatus, "运单状态：" + item.getStatusStr());
        holder.setText(R.id.tvDate, "运单时间：" + item.getCreateTime());
        ShapeTextView tvStatus = holder.getView(R.id.tvStatus);
        // The builder collects the badge colour, and the change reaches the view's background only
        // through intoBackground below.
        ShapeDrawableBuilder shapeDrawableBuilder = tvStatus.getShapeDrawableBuilder();
        // Putting the literal first means a null status does not throw. Codes "0" and "1" get
        // their own text and colour, and any other value, null included, falls to the last branch.
        if ("0".equals(item.getCoStatus())){
            tvStatus.setText("待投诉");
            shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(tvStatus.getContext(),R.color.solid_color));
        }else if ("1".equals(item.getCoStatus())){
            tvStatus.setText("进行中");
            shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFAE08"));
        }else {
            tvStatus.setText("已结束");
            shapeDrawableBuilder.setSolidColor(Color.parseColor("#34C759"));
        }
        // Pushes the solid colour chosen in the branch above onto the badge background.
        shapeDrawableBuilder.intoBackground();
    }
}
