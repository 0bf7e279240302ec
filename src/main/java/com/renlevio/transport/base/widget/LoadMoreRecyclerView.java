/*
 * A RecyclerView that drives paged loading for a BaseQuickAdapter with a load-more module, plus an
 * optional SwipeRefreshLayout. A pull or a call to refresh asks the load listener for page 1. A
 * load-more asks for the page after the last one received. The caller feeds each result back
 * through onReceiverNotify, which replaces or appends data and then ends or completes the
 * load-more. Refresh and load-more switch each other off while running, and refresh and
 * onReceiverNotify use the adapter without a null check, so it must be set first.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.http.model.DataPagerListResponse;

public class LoadMoreRecyclerView<DATA extends DataPagerListResponse<?>> extends RecyclerView {

    private BaseQuickAdapter mAdapter;

    public SwipeRefreshLayout refreshLayout;
    public StatusLayout statusLayout;

    private RefreshRecyclerView.LoadListener loadListener;

    /**
     * Requested size of each page; also the item count above which status 3 or 4 re-enables
     * load-more.
     */
    private int pageSize = 10;
    /**
     * Page number of the latest successful response; load-more requests the page after it.
     */
    private int pageIndex = 1;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public void bindSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
        this.refreshLayout.setColorSchemeResources(R.color.common_accent_color, R.color.yellow);
        this.refreshLayout.setOnRefreshListener(this::refresh);
    }

    public void initView() {
        statusLayout = new StatusLayout(getContext());
        // Created in the empty state; setUpLoadAdapter makes it the adapter's empty view.
        statusLayout.showEmpty();
        statusLayout.setNestedScrollingEnabled(false);
    }

    /**
     * statusCode 0 carries a page response. Codes 3 and 4 share a path that only restores the
     * refresh and load-more controls. Any other code does nothing.
     */
    public void onReceiverNotify(Object data, int statusCode) {
        switch (statusCode) {
            case 0:
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }
                DATA dataPagerListResponse = (DATA) data;
                if (null != dataPagerListResponse && null != dataPagerListResponse.getData()) {
                    // Taken from the response instead of counted here, so a refresh that returns
                    // page 1 resets the next load-more to page 2.
                    this.pageIndex = dataPagerListResponse.getData().getPageNum();
                    if (dataPagerListResponse.isFirstPage()) {
                        mAdapter.setNewInstance(dataPagerListResponse.getDataList());
                    } else {
                        mAdapter.addData(dataPagerListResponse.getDataList());
                    }
                }
                // A null response also ends load-more, so the footer stops asking for more.
                if (null == dataPagerListResponse || dataPagerListResponse.isLastPage()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // The empty view stays off until the first result arrives, so the list does not
                // show as empty while it is still loading.
                mAdapter.setUseEmpty(true);
                break;
            case 3:
            case 4:
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }
                // With a pageSize of 10, a list of 15 items gets load-more back, while a list of 8
                // is left as it is.
                if (null != mAdapter.getLoadMoreModule() && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }
                break;
        }
    }

    public void refresh() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(true);
        }
        // Load-more is switched off during a refresh, so a next-page request cannot start while
        // page 1 is loading.
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (null != loadListener) {
            loadListener.onLoadData(1, pageSize);
        }
    }

    /**
     * Overloads RecyclerView.setAdapter for quick adapters and also wires up the load-more
     * callback.
     */
    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
        setUpLoadAdapter(adapter);
    }

    public <T extends BaseQuickAdapter> void setUpLoadAdapter(T adapter) {
        mAdapter = adapter;
        // An adapter without a load-more module is attached as a plain adapter, with no empty view
        // and no paging.
        if (null != mAdapter && null != mAdapter.getLoadMoreModule()) {
            mAdapter.setEmptyView(statusLayout);
            mAdapter.setUseEmpty(false);
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (refreshLayout != null) {
                        // The pull gesture is off during load-more; onReceiverNotify turns it back
                        // on.
                        refreshLayout.setEnabled(false);
                    }
                    if (null != loadListener) {
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                    }
                }
            });
        }
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every constructor reaches this one, so statusLayout exists before any adapter is set.
        initView();
    }

    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
