package com.renlevio.transport.driver.ui.mine.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.Tip;
import com.renlevio.transport.driver.R;

/**
 * Lists address search hits: the name as the title and the address below it.
 */
public class SearchAddressResultAdapter extends BaseLoadMoreAdapter<Tip, BaseViewHolder> {

  public SearchAddressResultAdapter() {
    super(R.layout.item_search_address_result);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, Tip item) {
    helper.setText(R.id.tv_title, item.getName());
    if (!TextUtils.isEmpty(item.getAddress())) {
      helper.setText(R.id.tv_subtitle, item.getAddress());
      helper.setGone(R.id.tv_subtitle, false);
    } else {
      // The subtitle is hidden when the address is empty and shown again when a recycled row binds
      // a non-empty address.
      helper.setGone(R.id.tv_subtitle, true);
    }
  }

}
