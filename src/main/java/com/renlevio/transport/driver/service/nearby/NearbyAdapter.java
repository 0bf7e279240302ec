package com.renlevio.transport.driver.service.nearby;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.MyPoiItem;

import resources.ResourceIds;

/**
 * List of nearby places showing title and address, with call and navigation buttons per row.
 */
public class NearbyAdapter extends BaseLoadMoreAdapter<MyPoiItem, BaseViewHolder> {

    public NearbyAdapter() {
        super(ResourceIds.layout.ser_item_nearby_poi);
        // These ids are what the activity's child-click listener checks to pick navigation or
        // calling.
        addChildClickViewIds(ResourceIds.id.ivCall, ResourceIds.id.ivNav);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MyPoiItem data) {
        holder.setText(ResourceIds.id.tvTitle, data.getTitle())
                .setText(ResourceIds.id.tvAddress, data.getSnippet());
    }
}
