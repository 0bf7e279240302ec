package com.renlevio.transport.driver.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.wallet.ATWallet;

public class MessageAdapter extends BaseLoadMoreAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.layout_message_item);
        setOnItemClickListener(itemClickListener);
    }

    public int blueColor = Color.parseColor("#2AB2FE");
    public int greenColor = Color.parseColor("#24E1AB");
    public int orangeColor = Color.parseColor("#FFA93C");


    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            MessageBean data = getItemOrNull(position);
            if (data == null) {
                return;
            }
            if (data.getSkipType() == 1) {
                CargoBean order = new CargoBean();
                order.setId(StringUtil.parseInt(data.getSkipId(), 0));
                getContext().startActivity(ATCargoDetail.buildIntent(getContext(), order));
            } else if (data.getSkipType() == 2) {
                OrderListBean order = new OrderListBean();
                order.setWaybillNo(data.getSkipId());
                getContext().startActivity(ATOrderDetail.createIntent(getContext(), order));
            } else if (data.getSkipType() == 3) {
                PaymentOrderListBean order = new PaymentOrderListBean();
                order.setWaybillOn(data.getSkipId());
                ATPaymentOrderDetail.start(getContext(), order);
            } else if (data.getSkipType() == 4) {
                // The wallet opens only when it is activated and bound
                WalletStatusInfo status = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
                if (status == null
                        || status.getAccountStatus() != WalletStatusInfo.WALLET_STATUS_OPENED
                        || status.getBindStatus() != 1) {
                    return;
                } else {
                    getContext().startActivity(new Intent(getContext(), ATWallet.class));
                }
            } else {
                data.getSkipType();
            }
        }
    };

    @Override
    public void convert(@NonNull BaseViewHolder holder, MessageBean item) {
        showAd(6, holder, R.id.adNativeViewList);
        holder.setText(R.id.tvTitle, item.getInformTitle());
        holder.setText(R.id.tvContent, item.getInformContent());
        holder.setText(R.id.tvDate, item.getCreateTime());

        holder.setGone(R.id.ivRead, item.getIsRead() == 1);

        if (item.getInformType() == 1){
            holder.setImageResource(R.id.imageview, R.drawable.ic_msg_order);
            holder.setGone(R.id.layoutOrder, item.getSource() == null);
            if (item.getSource() != null) {
                holder.setText(R.id.tvName, item.getSource().getName());
                LoadImageUitl.loadAvatar(item.getSource().getAvatar(), holder.getView(R.id.ivAvatar));
               holder.setText(R.id.tvCargo, StringUtil.formatStr(" | ", item.getSource().getTitle(), item.getSource().getCargoNum() + item.getSource().getUnitTitle()));
                holder.setText(R.id.tvStartAddress, item.getSource().getStartCity());
                holder.setText(R.id.tvEndAddress, item.getSource().getEndCity());
            }
        } else if (item.getInformType() == 2) {
            holder.setImageResource(R.id.imageview, R.drawable.ic_msg_account);
            holder.setGone(R.id.layoutOrder, true);
        } else {
            holder.setImageResource(R.id.imageview, R.drawable.ic_msg_service);
            holder.setGone(R.id.layoutOrder, true);
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
