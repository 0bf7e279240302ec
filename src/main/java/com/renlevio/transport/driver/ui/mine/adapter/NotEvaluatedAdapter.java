/*
 * Binds orders still awaiting an evaluation: the cargo summary, truck size and type, deposit and
 * freight amounts, the carrier's avatar, name, deal count and score, and the route. The confirm
 * button is a child click view, and the divider under the last row depends on the state of the
 * load-more module.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;

public class NotEvaluatedAdapter extends BaseLoadMoreAdapter<OrderBean, BaseViewHolder> {

  public NotEvaluatedAdapter() {
    super(R.layout.item_not_evaluated);
    addChildClickViewIds(R.id.btnConfirm);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, OrderBean item) {
    showAd(3, helper, R.id.adNativeViewList);
    //货物的重量和单位
    float weight = StringUtil.parseFloat(item.getMatrixingWeight(), 0);
    // The parsed weight is divided by 1000, so "2500" becomes 2.5 before formatMoney runs and the
    // unit title is appended.
    weight = weight / 1000;
    String titleText = StringUtil.formatStr(".", new String[]{item.getTitle(), StringUtil.formatMoney(weight) + item.getUnitTitle()});
    helper.setText(R.id.tvCargo, titleText);

    helper.setText(R.id.tvTruckSize, item.getTruckSize());
    helper.setText(R.id.tvTruckType, item.getTruckType());

    // Amounts are divided by 100 before formatting, so a deposit of 12345 is formatted from
    // 123.45.
    helper.setText(R.id.tvMoney, String.format("订金：%s元", StringUtil.getLongFloatString(item.getDepositAmount() / 100f, 2)));
    // Only the value 1 shows the refundable label; any other value shows the non-refundable one.
    helper.setText(R.id.tvExpectFreight, item.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）");
    helper.setText(R.id.tvFreightMoney, "运费：" + StringUtil.formatMoney(item.getFreightAmount() / 100f) + "元");

    LoadImageUitl.loadAvatar(item.getAvatar(), (ImageView) helper.getView(R.id.ivAvatar), String.valueOf(item.getGender()));

    helper.setText(R.id.tvLoading, item.getStartAddress());
    helper.setText(R.id.tvLoadNum, item.getLoadNum());
    helper.setText(R.id.tvUnLoading, item.getEndAddress());

    String releaseTypeStr = item.getReleaseTypeStr();
    // Replaces the cargo text set above, so this joined line is what the row shows. replace runs
    // only when isEmpty is false, and comma-separated pack methods then appear separated by
    // slashes.
    helper.setText(R.id.tvCargo, StringUtil.formatStr(" | ", new String[]{item.getTitle(), StringUtil.isEmpty(item.getPackMethod()) ? item.getPackMethod() : item.getPackMethod().replace(",", "/"), item.getCargoNum() + item.getUnitTitle(),
            releaseTypeStr}));

    // An empty size or 不限 shows a fixed label; otherwise commas become slashes and 米 is appended,
    // so "4.2,6.8" shows as 4.2/6.8米.
    if (StringUtil.isEmpty(item.getTruckSize()) || "不限".equals(item.getTruckSize())) {
      helper.setText(R.id.tvTruckSize, "不限车长");
    } else {
      helper.setText(R.id.tvTruckSize, item.getTruckSize().replace(",", "/") + "米");
    }

    if (StringUtil.isEmpty(item.getTruckType()) || "不限".equals(item.getTruckType())) {
      helper.setText(R.id.tvTruckType, "不限车型");
    } else {
      helper.setText(R.id.tvTruckType, item.getTruckTypeNotNull().replace(",", "/"));
    }

    helper.setText(R.id.tvName, item.getCarrierName());
    helper.setText(R.id.tvOrderNum, item.getNumberDeal() + "");
    helper.setText(R.id.tvScore, item.getScore()+"%");

    //判断是否是最后一个
    View view = helper.getViewOrNull(R.id.dividerLine);
    if (view != null) {
      // Every branch sets visibility, because a recycled holder keeps whatever an earlier row set.
      // The divider is hidden only on the last row, and only when a load-more module exists and
      // its end view is gone.
      if (FindCargoAdapter.isLastItem(this, helper)) {
        if (getLoadMoreModule() != null && getLoadMoreModule().isLoadEndMoreGone()) {
          view.setVisibility(View.GONE);
        } else {
          view.setVisibility(View.VISIBLE);
        }
      } else {
        view.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public @NonNull BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
    return new BaseLoadMoreModule(baseQuickAdapter);
  }
}
