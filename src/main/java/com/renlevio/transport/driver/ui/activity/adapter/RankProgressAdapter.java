/*
 * Binds rows listing invited members with name, phone, phone-number region, member type and a
 * two-state verification label with its own text color.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityInviteMember;

public class RankProgressAdapter extends BaseLoadMoreAdapter<ActivityInviteMember, BaseViewHolder> {
    public RankProgressAdapter() {
        super(R.layout.item_invite_progress_list);
    }

    @Override
    public void convert( @NonNull BaseViewHolder helper, ActivityInviteMember item) {
        // An empty invited name is masked as "***".
        helper.setText(R.id.tvName, StringUtil.isEmpty(item.getInvitedName())? "***": item.getInvitedName());
        helper.setText(R.id.tvMobile, item.getInvitedPhone());
        helper.setText(R.id.tvCity, item.getPhoneAttribution());
        helper.setText(R.id.tvIdentity, item.getInvitedTypeStr());
        // Only an isAuth value of 1 takes the first label and color. Any other value takes the
        // second pair.
        if (1 == item.getIsAuth()) {
            helper.setText(R.id.tvStatus, "已认证");
            helper.setTextColor(R.id.tvStatus, Color.parseColor("#11AF2A"));
        } else {
            helper.setText(R.id.tvStatus, "未认证");
            helper.setTextColor(R.id.tvStatus, Color.parseColor("#999999"));
        }
    }
}
