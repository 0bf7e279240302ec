/*
 * List adapter with load-more support that shows each nearby place's title and address in one row,
 * and exposes the row's call and navigation buttons as child click targets.
 */
package com.renlevio.transport.driver.service.nearby;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.MyPoiItem;

import resources.R;

public class NearbyAdapter extends BaseLoadMoreAdapter<MyPoiItem, BaseViewHolder> {

    public NearbyAdapter() {
        super(R.layout.ser_item_nearby_poi);
        // Only these two views report child clicks, which lets ATNearBy tell the buttons apart by
        // id.
        addChildClickViewIds(R.id.ivCall, R.id.ivNav);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MyPoiItem data) {
        holder.setText(R.id.tvTitle, data.getTitle())
                .setText(R.id.tvAddress, data.getSnippet());
    }
}
