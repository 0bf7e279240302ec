/*
 * Binds rows of an invitation ranking list, showing place, phone, name and valid invite count. It
 * highlights the row whose user id matches the signed-in user stored by SpUtils.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.RankListBean;

public class RankAdapter extends BaseLoadMoreAdapter<RankListBean.UserRankingDTO, BaseViewHolder> {
    public RankAdapter() {
        super(R.layout.item_invite_rank_list);
    }

    @Override
    public void convert( @NonNull BaseViewHolder helper, RankListBean.UserRankingDTO item) {
       // The top three places show a badge image with empty text. Other places show the number on
       // a transparent background, so place 7 shows "7". Each branch sets both text and
       // background, so a recycled row never mixes the two.
       if (item.getPlace() == 1) {
           helper.setBackgroundResource(R.id.tvNo, R.drawable.img_no1);
           helper.setText(R.id.tvNo, "");
       } else if (item.getPlace() == 2) {
           helper.setBackgroundResource(R.id.tvNo, R.drawable.img_no2);
           helper.setText(R.id.tvNo, "");
       } else if (item.getPlace() == 3) {
           helper.setBackgroundResource(R.id.tvNo, R.drawable.img_no3);
           helper.setText(R.id.tvNo, "");
       } else {
           helper.setBackgroundResource(R.id.tvNo,R.color.transparent);
           helper.setText(R.id.tvNo, item.getPlace() + "");
       }
        helper.setText(R.id.tvMobile, item.getCellphone());
        helper.setText(R.id.tvName, item.getUserName());
        helper.setText(R.id.tvPersonCount, item.getValidCount() + "");
        // The item's user id is turned into a string to compare with the stored id. The else
        // branch clears the highlight from a recycled row.
        if (TextUtils.equals(SpUtils.getUserInfo().getId(), item.getUserId() + "")) {
            helper.setBackgroundResource(R.id.layout, R.drawable.bg_rank_item_selected);
        } else {
            helper.setBackgroundResource(R.id.layout,R.color.transparent);
        }
    }
}
