/*
 * A pull-to-refresh RecyclerView container whose responses carry a plain list, with paging counted
 * locally. It also declares the LoadListener that both list containers call with a page number and
 * size. refresh() clears the loadMore flag and asks for page 1, and the load-more listener sets
 * the flag and asks for pageIndex + 1. onReceiverNotify uses that flag to either append and
 * advance pageIndex or replace the list and reset it to 1. It treats any reply shorter than
 * pageSize as the last page.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.http.model.DataResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Unlike the paged variant, DATA's payload is the list itself, so no page number comes from the
 * server.
 */
public class RefreshRecyclerView<DATA extends DataResponse<List<?>>> extends SmartRefreshLayout {
    private RecyclerView listView;
    private BaseQuickAdapter mAdapter;
    private int pageSize = 10;
    private int pageIndex = 1;
    private LoadListener loadListener;
    public StatusLayout statusLayout;
    /**
     * Marks whether the request in flight is a next-page request. onReceiverNotify reads it to
     * choose between appending and replacing.
     */
    private boolean loadMore = false;

    /**
     * pageNum starts at 1; pageSize is the current page size setting.
     */
    public interface LoadListener {
        void onLoadData(int pageNum, int pageSize);
    }

    public RefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        setRefreshHeader(new MyRefreshHeader(getContext()));
        statusLayout = new StatusLayout(getContext());
        // Shown up front but kept hidden by setUseEmpty(false) in setAdapter until the first
        // result arrives.
        statusLayout.showEmpty();
        listView = new RecyclerView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, lp);
        setOnRefreshListener(refreshLayout -> refresh());
    }

    public void onReceiverNotify(Object dataResponse, int stateTag) {
        // stateTag 0 carries a loaded page; 3 and 4 end the request without data
        switch (stateTag) {
            case 0:
                setEnabled(true);
                finishRefresh();
                DATA response = (DATA) dataResponse;
                if (loadMore) {
                    // Advances even when the reply has no data.
                    pageIndex++;
                    if (response != null && response.getData() != null) {
                        mAdapter.addData(response.getData());
                    }
                } else {
                    pageIndex = 1;
                    mAdapter.setNewInstance(response == null ? null : response.getData());
                }

                if (response != null && response.getData() != null) {
                    // With pageSize 10, a reply of 7 items ends load more. A full page of 10 keeps
                    // it open, and the next request may then come back short or empty and end it.
                    if (response.getData().size() < pageSize) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }

                mAdapter.setUseEmpty(true);
                break;

            case 3:
            case 4:
                setEnabled(true);
                finishRefresh();
                // Load more is switched on again only if the end footer is not set to hidden and
                // more than one page is already shown.
                if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone() && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }
                break;
        }
    }

    public void refresh() {
        setStateRefreshing(false);
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }

        if (loadListener != null) {
            // The flag is reset only when a listener exists to send the request.
            loadMore = false;
            loadListener.onLoadData(1, pageSize);
        }
    }

    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        mAdapter = adapter;
        listView.setAdapter(adapter);

        if (adapter != null && adapter.getLoadMoreModule() != null) {
            mAdapter.setEmptyView(statusLayout);
            // Holds back the empty view until the first result turns it on.
            mAdapter.setUseEmpty(false);
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Blocks pull-to-refresh while the next page is loading; onReceiverNotify
                    // enables it again.
                    setEnabled(false);
                    if (loadListener != null) {
                        loadMore = true;
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                    }
                }
            });
        }
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        listView.addItemDecoration(decor);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        listView.setLayoutManager(layout);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Changes the size of the next request and the short-page threshold in onReceiverNotify.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
