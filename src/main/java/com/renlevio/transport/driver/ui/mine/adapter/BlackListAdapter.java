/*
 * Binds each blocked-user entry to a row, filling title, name, phone number and identity card
 * number from the bean and calling showAd on the row's ad view. The load-more module it supplies
 * lets the list page in further entries.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BlackListBean;

public class BlackListAdapter extends BaseLoadMoreAdapter<BlackListBean, BaseViewHolder> {

  public BlackListAdapter() {
    super(R.layout.item_black_list);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, BlackListBean item) {
    showAd(6, helper, R.id.adNativeViewList);
    helper.setText(R.id.tv_title, item.remark);
    helper.setText(R.id.tv_name, item.userName);
    helper.setText(R.id.tv_phone_number, item.cellphone);
    helper.setText(R.id.tv_card_number, item.identityCardNum);
  }

  @Override
  public @NonNull BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
    // Builds a new module bound to the given adapter so the base adapter can attach paging to this
    // list.
    return new BaseLoadMoreModule(baseQuickAdapter);
  }
}
