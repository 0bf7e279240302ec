/*
 * Shows trucks in a compact list, each with its plate number coloured via PlateColor and its size
 * and type text, and never shows more than three rows.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.driver.R;

public class TrucksAdapterPersonal extends BaseQuickAdapter<TruckBean, BaseViewHolder> {

  public TrucksAdapterPersonal() {
    super(R.layout.item_truck_personal);
  }

  @Override
  public int getDefItemCount() {
    // Caps the row count at three, so five trucks show three rows and two trucks show two; the
    // data list itself keeps every item.
    return Math.min(super.getDefItemCount(), 3);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, TruckBean bean) {
    helper.setText(R.id.tvPlateNumber, bean.getPlateNumber());
    helper.setTextColorRes(R.id.tvPlateNumber, PlateColor.getTextColor(bean.getPlateColorId()));
    helper.setBackgroundResource(R.id.tvPlateNumber, PlateColor.getBgRes(bean.getPlateColorId()));

    helper.setText(R.id.tvTruckType, bean.getSizeType());
  }

}
