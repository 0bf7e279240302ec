/*
 * Binds each OrderListBean to an item_order row in a load-more list. convert fills in the ad slot,
 * the load date, the addresses, a cargo summary, truck size and type, carrier details, deposit and
 * freight, then shows or hides each action button from the order's status. The constructor
 * registers the contact, comment, cancel and pay ids, so taps on them reach the adapter's
 * child-click listener, while the load and unload buttons are only toggled. The two static colours
 * are resolved from the application context when the class loads, which requires that context to
 * be available by then.
 */
package com.renlevio.transport.driver.ui.order.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderListBean;

public class OrderAdapter extends BaseLoadMoreAdapter<OrderListBean, BaseViewHolder> {
    public OrderAdapter() {
        super(R.layout.item_order);
        // btnLoad and btnUnLoad are shown or hidden in convert but are not in this list, so they
        // produce no child-click events.
        addChildClickViewIds(R.id.btnContact, R.id.btnComment, R.id.btnCancel, R.id.btnPay);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrderListBean item) {
        showAd(6, holder, R.id.adNativeViewList);
        item.setImageView(holder.getView(R.id.tvOrderStatus));
        // Only status 1 shows the load date: the operation time is parsed as yyyy-MM-dd HH:mm:ss,
        // reformatted as a year-month-day date, and joined by a space to the time scope plus its
        // suffix; an empty operation time sets null text.
        if (item.getStatus() == 1) {
            ShipAddress address = item.getShipAddress();
            if (null != address) {
                holder.setText(R.id.tvLoadDate, !StringUtil.isEmpty(address.getOperationTime()) ? StringUtil.formatStr(" ", new String[]{TimeUtil.formatTime(TimeUtil.parseTime(address.getOperationTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日"), address.getTimeScope() + "可装"}) : null);
            }
            // BaseViewHolder.setGone hides the view when its flag is true, so false here shows the
            // date.
            holder.setGone(R.id.tvLoadDate, false);
        } else {
            holder.setGone(R.id.tvLoadDate, true);
        }
        if (null != item.getShipAddress()) {
            holder.setText(R.id.tvStartAddress, item.getShipAddress().getListAddress());
        } else {
            holder.setText(R.id.tvStartAddress, "");
        }
        if (null != item.getPickUpAddress()) {
            holder.setText(R.id.tvEndAddress, item.getPickUpAddress().getListAddress());
        } else {
            holder.setText(R.id.tvEndAddress, "");
        }
        String type = item.getReleaseTypeStr();
        // The four parts are joined with " | ", and commas in the pack method become slashes, so
        // "a,b" is shown as "a/b".
        String cargo = StringUtil.formatStr(" | ", new String[]{item.getTitle(), StringUtil.isEmpty(item.getPackMethod()) ? item.getPackMethod() : item.getPackMethod().replace(",", "/"), item.getCargoNum() + item.getUnitTitle(), type});
        int start = cargo.indexOf(type);
        int end = start + type.length();
        SpannableStringBuilder textColorSpan = new SpannableStringBuilder(cargo);
        holder.setText(R.id.tvCargo, textColorSpan);
        // A size list such as "4.2,6.8" becomes "4.2/6.8" plus the metre suffix; an empty value or
        // the literal unlimited value falls back to the fixed unlimited-length text.
        if (!StringUtil.isEmpty(item.getTruckSize()) && !"不限".equals(item.getTruckSize())) {
            holder.setText(R.id.tvTruckSize, item.getTruckSize().replace(",", "/") + "米");
        } else {
            holder.setText(R.id.tvTruckSize, "不限车长");
        }
        if (!StringUtil.isEmpty(item.getTruckType()) && !"不限".equals(item.getTruckType())) {
            holder.setText(R.id.tvTruckType, item.getTruckType().replace(",", "/"));
        } else {
            holder.setText(R.id.tvTruckType, "不限车型");
        }
        holder.setText(R.id.tvName, item.getCarrierName());
        ImageView imageView = holder.getView(R.id.ivAvatar);
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), imageView,item.getGender());
        holder.setText(R.id.tvOrderNum, item.getAccomplishNumber() + "");
        holder.setText(R.id.tvReturn, item.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）");
        holder.setText(R.id.tvScore, item.getStrScore());
        holder.setText(R.id.tvLoadNum, item.getLoadNum());
        // The deposit amount is divided by 100 before formatting, so 1500 is passed to formatMoney
        // as 15.0.
        holder.setText(R.id.tvDeposit, StringUtil.formatMoney(item.getDepositAmount() / 100.00) + "元");
        holder.setText(R.id.tvFreightMoney, item.getFormatFreightMoney());
        ShapeTextView comment = holder.getView(R.id.btnComment);
        // The comment button appears only at status 4, and its selected state and label follow
        // whether driverEvaluate is 1.
        holder.setGone(R.id.btnComment, item.getStatus() != 4);
        if (item.getStatus() == 4) {
            comment.setVisibility(View.VISIBLE);
            if (item.getDriverEvaluate() == 1) {
                comment.setText("已评价");
                comment.setSelected(true);
            } else {
                comment.setText("评价");
                comment.setSelected(false);
            }
        }
        // setVisible switches between visible and invisible, so the line keeps its space even at
        // status 5 or 6.
        holder.setVisible(R.id.line,item.getStatus()!=5 && item.getStatus()!=6);
        // For example, at status 7 contact, load and unload are hidden while cancel and pay are
        // shown; at status 1 contact, cancel and load are shown.
        holder.setGone(R.id.btnContact, item.getStatus() > 3);
        holder.setGone(R.id.btnCancel, item.getStatus() != 1 && item.getStatus() != 7);
        holder.setGone(R.id.btnLoad, item.getStatus() != 1);
        holder.setGone(R.id.btnUnLoad, item.getStatus() != 2);
        holder.setGone(R.id.btnPay, !(item.getStatus() == 7));
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    public static int orangeColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.orange);
    public static int textPrimaryColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimary);
}
