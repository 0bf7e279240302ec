/*
 * Renders menu entries, each as a custom CardView whose icon and title come from an IntentItem.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.driver.R;

public class MineItemAdaper extends BaseQuickAdapter<IntentItem, BaseViewHolder> {

  public MineItemAdaper() {
    super(R.layout.layout_mine_card_layout);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, IntentItem item) {
    // The row layout must contain a CardView with this id, because getView is used rather than
    // getViewOrNull.
    CardView cardView = helper.getView(R.id.cardView);
    cardView.setIcon(item.getIcon());
    cardView.setTitle(item.getTitle());
  }
}
