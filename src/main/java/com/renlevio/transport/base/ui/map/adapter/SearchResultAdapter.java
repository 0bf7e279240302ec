/*
 * Binds each MyPoiItem to a result row that shows its title and snippet; paging support comes from
 * the adapter library's LoadMoreModule.
 */
package com.renlevio.transport.base.ui.map.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.bean.MyPoiItem;

/**
 * POI rows of the location picker (nearby places and keyword results), with load-more paging.
 */
public class SearchResultAdapter extends BaseQuickAdapter<MyPoiItem, BaseViewHolder> implements LoadMoreModule {

    public SearchResultAdapter() {
        super(R.layout.map_item_search_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyPoiItem item) {
        holder.setText(R.id.tvPoiTitle, item.getTitle());
        String snippet = item.getSnippet();
        holder.setText(R.id.tvPoiSnippet, snippet);
        // Set on every bind because rows are recycled: a row that hid an empty snippet must be
        // shown again for an item that has one.
        holder.getView(R.id.tvPoiSnippet).setVisibility(TextUtils.isEmpty(snippet) ? View.GONE : View.VISIBLE);
    }
}
