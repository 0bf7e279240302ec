/*
 * Binds one row of a past ranking. The signed-in user's row gets a highlighted background, places
 * 1 to 3 show a gold, silver or bronze medal, and any other place shows its number as text.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankDetailListResponse;

public class HistoryRankAdapter extends BaseLoadMoreAdapter<HistoryRankDetailListResponse.RankingItem, BaseViewHolder> {

    public HistoryRankAdapter() {
        super(R.layout.item_history_rank_child2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HistoryRankDetailListResponse.RankingItem item) {
        String userId = SpUtils.getUserInfo().getId();
        // The item's user id is turned into a string before comparing, e.g. 1024 becomes "1024"; a
        // null stored id never matches.
        if (TextUtils.equals(userId, item.getUserId() + "")) {
            holder.setBackgroundResource(R.id.layout, R.drawable.bg_rank_item_selected);
        } else {
            holder.setBackgroundResource(R.id.layout, R.color.transparent);
        }
        TextView ivGlod = holder.getView(R.id.ivGlod);
        if (item.getPlace() == 1) {
            ivGlod.setBackgroundResource(R.drawable.icon_gold);
            // Each branch sets both text and background, since a recycled holder keeps the values
            // from the row it showed before.
            ivGlod.setText(null);
        } else if (item.getPlace() == 2) {
            ivGlod.setBackgroundResource(R.drawable.icon_silver);
            ivGlod.setText(null);
        } else if (item.getPlace() == 3) {
            ivGlod.setBackgroundResource(R.drawable.icon_bronze);
            ivGlod.setText(null);
        } else {
            // For example, place 4 shows "No.4" on a transparent background.
            ivGlod.setText("No." + item.getPlace());
            ivGlod.setBackgroundResource(R.color.transparent);

        }
        holder.setText(R.id.tvName, item.getUserName());
        holder.setText(R.id.tvMobile, item.getCellphone());
        holder.setText(R.id.tvPersonCount, item.getValidCount() + "");
    }
}
