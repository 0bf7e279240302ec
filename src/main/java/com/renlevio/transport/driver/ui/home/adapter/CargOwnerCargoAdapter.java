/*
 * Renders cargo rows for a cargo owner's list by reusing the shared cargo binding from
 * FindCargoAdapter, then removes the reward badge and every owner-profile view (avatar, name, deal
 * count, score).
 */
package com.renlevio.transport.driver.ui.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;

public class CargOwnerCargoAdapter extends FindCargoAdapter {

    @Override
    public void convert(@NonNull BaseViewHolder holder, CargoListBean cargoListBean) {
        // The basic binding passes init=false, so the release-date view is always made visible but
        // its text is not set here.
        FindCargoAdapter.bindCargoItemBasic(this,holder, cargoListBean);
        showAd(pageSize, holder, R.id.adNativeViewList);

        holder.setGone(R.id.ivReward, true);
        holder.setGone(R.id.ivAvatar, true);
        holder.setGone(R.id.tvName, true);
        holder.setGone(R.id.labelOrderNum, true);
        holder.setGone(R.id.tvOrderNum, true);
        holder.setGone(R.id.labelScore, true);
        holder.setGone(R.id.tvScore, true);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
