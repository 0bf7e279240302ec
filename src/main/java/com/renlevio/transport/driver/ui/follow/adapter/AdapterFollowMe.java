/*
 * Binds FollowUser rows to item_follow_me in a paged list: avatar, name, and a follow button whose
 * text, selected state and icon come from isFollowed. btnFollow is registered for child clicks, so
 * the host handles follow taps. The adapter itself never changes the follow flag.
 */
package com.renlevio.transport.driver.ui.follow.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.FollowUser;

public class AdapterFollowMe  extends BaseLoadMoreAdapter<FollowUser, BaseViewHolder> {

    public AdapterFollowMe() {
        super(R.layout.item_follow_me);
        addChildClickViewIds(R.id.btnFollow);
    }

    /**
     * Pixel size of dp_10, read once per adapter from the application context and passed with the
     * add icon to setDrawable.
     */
    public int iconPadding = BaseApplication.getMyAppContext().getResources().getDimensionPixelSize(R.dimen.dp_10);

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, FollowUser item) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        // The gender value is concatenated with "" so loadAvatar receives it as a String.
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), ivAvatar, item.getCarrierGender() + "");
        holder.setText(R.id.tvName, item.getCarrierName());

        DrawableCenterTextView2 tvFollow = holder.getView(R.id.btnFollow);
        // Both branches set text, selected state and drawable, so a recycled row shows none of its
        // previous user's button state.
        if (item.isFollowed()) {
            tvFollow.setText("已关注");
            tvFollow.setSelected(true);
            tvFollow.setDrawable(0,null,0,0);
        } else {
            tvFollow.setText("关注");
            tvFollow.setSelected(false);
            final Drawable icAdd = ContextCompat.getDrawable(tvFollow.getContext(), R.drawable.ic_add_dark);
            tvFollow.setDrawable(0,icAdd,iconPadding,iconPadding);
        }
    }
}
