/*
 * Lists the driver's trucks, showing each plate number in the text and background colours that
 * PlateColor maps from the plate colour id. The edit button is registered as a child click view,
 * so taps on it reach the adapter's child click listener along with the row position.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.driver.R;

public class MyTrucksAdapter extends BaseQuickAdapter<TruckBean, BaseViewHolder> implements LoadMoreModule {

  public MyTrucksAdapter() {
    super(R.layout.item_mytrucks);
    addChildClickViewIds(R.id.btnEdit);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, TruckBean bean) {
    helper.setText(R.id.tvPlateNumber, bean.getPlateNumber());
    helper.setTextColorRes(R.id.tvPlateNumber, PlateColor.getTextColor(bean.getPlateColorId()));
    helper.setBackgroundResource(R.id.tvPlateNumber, PlateColor.getBgRes(bean.getPlateColorId()));
  }

  @Override
  public @NonNull BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
    // Supplies the module that the LoadMoreModule interface asks for, which gives this adapter its
    // paging.
    return new BaseLoadMoreModule(baseQuickAdapter);
  }
}
