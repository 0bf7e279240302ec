/*
 * Binds CargoListBean rows into item_find_cargo for a paged cargo list. convert delegates to the
 * static bindCargoItem, which other adapters reuse through bindCargoItemBasic, and then adds the
 * reward icon and showAd. setSelectMode flips the reward-icon mode and forces a full rebind only
 * when the value changes. pageSize is handed to showAd on every bind and can be changed with
 * setPageSize2.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;

import java.util.Locale;

public class FindCargoAdapter extends BaseLoadMoreAdapter<CargoListBean, BaseViewHolder> {
    /**
     * Both colors are resolved once when the class loads, so BaseApplication's context must
     * already exist before this class is first referenced.
     */
    public static int orangeColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.orange);
    public static int textColorPrimary = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimary);
    public int pageSize = 6;
    public boolean selectMode = false;

    public FindCargoAdapter() {
        super(R.layout.item_find_cargo);
        addChildClickViewIds(R.id.btnConfirm, R.id.btnCall);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CargoListBean cargoListBean) {
        bindCargoItem(true,this,holder, cargoListBean);
        // The reward icon keeps its space (invisible, not gone) and shows only in select mode for
        // items whose priceQuotation is 2.
        holder.setVisible(R.id.ivReward, isSelectMode() && 2 == cargoListBean.getPriceQuotation());
        showAd(pageSize, holder, R.id.adNativeViewList);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 设置选择模式
     */
    public boolean setSelectMode(boolean selectMode) {
        // Returns true only when the mode actually changes; an equal value skips the refresh.
        if (this.selectMode != selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 基本绑定逻辑（公共逻辑）
     */
    public static void bindCargoItemBasic(BaseQuickAdapter adapter,BaseViewHolder holder, CargoListBean bean) {
        bindCargoItem(false,adapter,holder,bean);
    }

    /**
     * init=true also sets the release date text and hides it for real cargo; init=false only
     * forces that view visible.
     */
    public static void bindCargoItem(boolean init,BaseQuickAdapter adapter,BaseViewHolder holder, CargoListBean bean) {
        // 距装货地距离
        if (StringUtil.isEmpty(bean.getDistance())) {
            // An empty distance removes the view; a distance of "12" reads "约12km装货".
            holder.setGone(R.id.tvDistance, true);
        } else {
            holder.setGone(R.id.tvDistance, false);
            holder.setText(R.id.tvDistance, "约" + bean.getDistance() + "km装货");
        }
        LoadImageUitl.loadAvatar(bean.getAvatar(), holder.getView(R.id.ivAvatar), String.valueOf(bean.getGender()));
        holder.setText(R.id.tvStartAddress, bean.getStartAddress());
        holder.setText(R.id.tvLoadNum, bean.getListLoadNum());
        holder.setGone(R.id.iconVip, bean.isRealCargo());
        holder.setText(R.id.tvEndAddress, bean.getEndAddress());

        if(init){
            // 发布日期（如果真实货源，则不显示）
            holder.setVisible(R.id.tvReleaseDate, !bean.isRealCargo());
            holder.setText(R.id.tvReleaseDate, bean.getReleaseTime());
        }else {
            holder.setVisible(R.id.tvReleaseDate,true);
        }

        // 需要的车辆数目
        holder.setText(R.id.tvTruckCount, "需要车辆：" + bean.getNeedTruckNumber() + "辆");
        // Counts of 0 or 1 hide the line, so only multi-truck loads show, e.g. "需要车辆：3辆".
        holder.setGone(R.id.tvTruckCount, bean.getNeedTruckNumber() <= 1);

        // 运费处理
        if (1 == bean.getPriceQuotation()) {
            holder.setText(R.id.tvMoney, bean.getFreightAmountStr());
            holder.setGone(R.id.tvExpectFreight, true);
            holder.setText(R.id.btnConfirm, "去抢单");
            holder.setVisible(R.id.btnConfirm, true);
            holder.setGone(R.id.btnCall, true);
        } else {
            holder.setText(R.id.tvMoney, "议价");
            // Invisible when there is no amount, though the formatted text is still set below.
            holder.setVisible(R.id.tvExpectFreight, !StringUtil.isEmpty(bean.getFreightAmountStr()));
            holder.setText(R.id.tvExpectFreight, String.format(Locale.getDefault(), "（期望运费%s）", bean.getFreightAmountStr()));
            // Status 3 shows only the confirm button labelled "洽谈中"; any other status shows only
            // the call button.
            if (bean.getStatus() == 3) {
                holder.setText(R.id.btnConfirm, "洽谈中");
                holder.setGone(R.id.btnCall, true);
                holder.setVisible(R.id.btnConfirm, true);
            } else {
                holder.setGone(R.id.btnCall, false);
                holder.setVisible(R.id.btnConfirm, false);
            }
        }

        // 货源标题
        String releaseTypeStr = bean.getReleaseTypeStr();
        // Title, pack method, quantity with unit and release type are joined by
        // StringUtil.formatStr with " | "; commas in a non-empty pack method become slashes.
        String cargotxt = StringUtil.formatStr(" | ", bean.getTitle(), (StringUtil.isEmpty(bean.getPackMethod()) ? bean.getPackMethod() : bean.getPackMethod().replace(",", "/")),
                bean.getCargoNum() + bean.getUnitTitle(), releaseTypeStr);
        int start = cargotxt.indexOf(releaseTypeStr);
        int end = start + releaseTypeStr.length();


        // 车辆类型车长
        holder.setText(R.id.tvCargo, cargotxt);
        // Empty or "不限" reads "不限车长"; otherwise "9.6,13" becomes "9.6/13米".
        if (StringUtil.isEmpty(bean.getTruckSize()) || "不限".equals(bean.getTruckSize())) {
            holder.setText(R.id.tvTruckSize, "不限车长");
        } else {
            holder.setText(R.id.tvTruckSize, bean.getTruckSize().replace(",", "/") + "米");
        }
        if (StringUtil.isEmpty(bean.getTruckType()) || "不限".equals(bean.getTruckType())) {
            holder.setText(R.id.tvTruckType, "不限车型");
        } else {
            holder.setText(R.id.tvTruckType, bean.getTruckTypeNotNull().replace(",", "/"));
        }

        // 货主信息
        holder.setText(R.id.tvName, bean.getCarrierName());
        holder.setText(R.id.tvOrderNum, bean.getNumberDeal() + "");
        holder.setText(R.id.tvScore, bean.getStrScore());

        // 分割线
        View divider = holder.getViewOrNull(R.id.dividerLine);
        if (divider != null) {
            // Only the last data row can hide its divider, and only when the load-more module
            // reports its end view as gone; a null adapter always shows it.
            if(adapter!=null&&isLastItem(adapter,holder)){
                if (adapter.getLoadMoreModule() != null && adapter.getLoadMoreModule().isLoadEndMoreGone()) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    public static boolean isLastItem(BaseQuickAdapter adapter, BaseViewHolder helper){
        // Subtracts header rows from the binding position and compares with the last data index: 1
        // header and 5 items at binding position 5 gives 5-1=4 >= 4, so true.
        return helper.getBindingAdapterPosition() - adapter.getHeaderLayoutCount() >= (adapter.getData().size() -  1);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Takes effect on later binds only; rows already shown keep the old value.
     */
    public void setPageSize2(int pageSize) {
        this.pageSize = pageSize;
    }
}
