/*
 * Binds one invited member's progress row. Name, phone and city fall back to asterisks when empty,
 * and progress is counted against a threshold that depends on the invite type. Colours and a done
 * badge reflect authentication and the same-city setting. Both colours are resolved once in the
 * constructor; setAccentColor can replace the accent and rebinds every row.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityInviteMember;

public class CityProgressAdapter extends BaseLoadMoreAdapter<ActivityInviteMember, BaseViewHolder> {
    public int defaultTextColor;
    public int accentColor;

    public CityProgressAdapter() {
        super(R.layout.item_city_invite_progress);
        defaultTextColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimaryDark);
        accentColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.common_accent_color);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ActivityInviteMember item) {
        //tvName  tvMobile tvCity tvIdentity tvDays tvStatus ivDone
        holder.setText(R.id.tvName, StringUtil.isEmpty(item.getInvitedName()) ? "***" : item.getInvitedName());
        holder.setText(R.id.tvMobile, StringUtil.isEmpty(item.getInvitedPhone()) ? "***" : item.getInvitedPhone());
        holder.setText(R.id.tvCity, StringUtil.isEmpty(item.getAddress()) ? "**" : item.getAddress());
        holder.setText(R.id.tvIdentity, item.getInvitedTypeStr());
        // Threshold shared by the displayed count and the completion check below: 3 for invite
        // type 1 and 7 for any other type.
        int standard = 3;
        if (1 == item.getInvitedType()) {
            standard = 3;
            // The count is capped at the threshold, e.g. taskVolume 5 with type 1 shows "3/3次",
            // and taskVolume 2 with another type shows "2/7天".
            holder.setText(R.id.tvDays, Math.min(item.getTaskVolume(), standard) + "/3次");
        } else {
            standard = 7;
            holder.setText(R.id.tvDays, Math.min(item.getTaskVolume(), standard) + "/7天");
        }
        if (1 == item.getIsAuth()) {
            holder.setText(R.id.tvStatus, "已认证");
            holder.setTextColor(R.id.tvStatus, accentColor);
            holder.setTextColor(R.id.tvDays, accentColor);
        } else {
            //未认证
            holder.setText(R.id.tvStatus, "未认证");
            holder.setTextColor(R.id.tvStatus, defaultTextColor);
            holder.setTextColor(R.id.tvDays, defaultTextColor);
        }
        // When sameCityOn is 1, the done badge replaces the count once the threshold is reached
        // and the member is authenticated. Otherwise delLine is shown and the colours set above
        // are reset to the default.
        if (item.getSameCityOn() == 1) {
            //仅本城
            holder.setGone(R.id.delLine, true);
            if (item.getTaskVolume() >= standard && 1 == item.getIsAuth()) {
                //完成任务
                holder.setVisible(R.id.ivDone, true);
                holder.setVisible(R.id.tvDays, false);
            } else {
                holder.setVisible(R.id.ivDone, false);
                holder.setVisible(R.id.tvDays, true);
            }
        } else {
            holder.setGone(R.id.delLine, false);
            holder.setTextColor(R.id.tvStatus, defaultTextColor);
            holder.setTextColor(R.id.tvDays, defaultTextColor);
            holder.setVisible(R.id.ivDone, false);
            holder.setVisible(R.id.tvDays, true);
        }


    }

    public void setAccentColor(String color) {
        try {
            // Color.parseColor throws on a string it cannot parse, e.g. "#12"; the exception is
            // caught, the previous accent stays and no rebind happens. On success
            // notifyDataSetChanged rebinds every row with the new colour.
            accentColor = Color.parseColor(color);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
