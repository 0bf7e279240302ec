/*
 * Lists prize winners with phone, prize level name and win time, with paging support from the list
 * library.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WinRecordBean;

public class WinRecordAdapter extends BaseQuickAdapter<WinRecordBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Called by the library because the adapter implements LoadMoreModule; it installs
     * EmptyLoadMoreView as the footer shown while paging.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        BaseLoadMoreModule module = new BaseLoadMoreModule(adapter);
        module.setLoadMoreView(new EmptyLoadMoreView());
        return module;
    }

    public WinRecordAdapter() {
        super(R.layout.item_luck_win_record);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WinRecordBean winRecordBean) {
        // Values are shown as the bean returns them, with no formatting here.
        holder.setText(R.id.tvMobile, winRecordBean.getWinnerPhone());
        holder.setText(R.id.tvPrize, winRecordBean.getLevelName());
        holder.setText(R.id.tvDate, winRecordBean.getWinTime());
    }
}
