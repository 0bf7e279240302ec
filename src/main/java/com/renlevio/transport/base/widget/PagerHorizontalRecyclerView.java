/*
 * Wraps a RecyclerView and a BaseQuickAdapter in a horizontal refresh layout and drives paged
 * loading through a LoadListener. A pull to refresh or a retry on the StatusLayout calls refresh,
 * which asks for page 1; the adapter's load-more callback asks for pageIndex + 1. The caller
 * reports each result through onReceiverNotify or stopRefresh. These end the refresh, update
 * pageIndex and replace or append rows. setAdapter must come before any refresh or result, since
 * those paths use mAdapter without a null check. The StatusLayout doubles as the adapter's empty
 * view.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.widget.refreshHorizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * [ description:列表使用的view 结合 refreshLayout  loadMore 使用 ]
 */
public class PagerHorizontalRecyclerView<DATA extends DataPagerListResponse<?>> extends SmartRefreshHorizontal {
    public RecyclerView listView;
    public BaseQuickAdapter mAdapter;
    public StatusLayout statusLayout;
    public RefreshRecyclerView.LoadListener loadListener;
    /**
     * pageIndex is the page number the last successful response reported, not a counter; load-more
     * requests the page after it.
     */
    public int pageSize = 10, pageIndex = 1;
    public boolean enableEmptyView = true;

    public PagerHorizontalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PagerHorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Turning this off hides the StatusLayout and detaches it from the adapter. Turning it on
     * reattaches it only when an adapter is already set; otherwise setUpLoadAdapter attaches it
     * later.
     */
    public void enableEmptyView(boolean enableEmptyView) {
        this.enableEmptyView = enableEmptyView;
        if(enableEmptyView){
            if(mAdapter!=null) {
                mAdapter.setEmptyView(statusLayout);
            }
        }else{
            statusLayout.hide();
            if(mAdapter!=null) {
                mAdapter.removeEmptyView();
            }
        }
    }

    public void initView() {
        setRefreshHeader(new ClassicsHeader(getContext()));
        statusLayout = new StatusLayout(getContext());
        // A retry from the status view follows the same path as a pull to refresh.
        statusLayout.setOnRetryListener(layout -> refresh());
        listView = new RecyclerView(getContext());

        SmartRefreshLayout.LayoutParams params = new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(listView, params);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    /**
     * data must be a DataPagerListResponse or null, because the DATA cast is only checked against
     * that bound. Codes other than 0, 3 and 4 are ignored.
     */
    public void onReceiverNotify(final Object data, int code) {
        switch (code) {
            case 0: {
                setEnabled(true);
                finishRefresh();
                // This runs before the rows change, so if the list ends up empty, the empty view
                // shows the empty state rather than the loading state that load-more set.
                statusLayout.showEmpty();
                DATA dataList = (DATA) data;
                if (dataList != null && dataList.getData() != null) {
                    pageIndex = dataList.getData().getPageNum();
                    // For example, a response with pageNum 3 that is not the first page appends
                    // its rows, and the next load-more asks for page 4. A response with pageNum 1
                    // replaces the list.
                    if (dataList.isFirstPage() || pageIndex == 1) {
                        mAdapter.setNewInstance(dataList.getDataList());
                    } else {
                        mAdapter.addData(dataList.getDataList());
                    }
                }
                // A null response counts as the last page, so load-more ends, with true passed to
                // loadMoreEnd.
                if (dataList == null || dataList.isLastPage()) {
                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                mAdapter.setUseEmpty(true);
                break;
            }
            case 3:
            case 4: {
                setEnabled(true);
                finishRefresh();
                statusLayout.showEmpty();
                // Load-more is re-enabled only when the list already holds more than one page, for
                // example 11 items with pageSize 10. With 10 or fewer items it stays as it was.
                if (null != mAdapter.getLoadMoreModule() && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }
                break;
            }
        }
    }

    public void refresh() {
        setStateRefreshing(false);
        // Load-more is switched off during a refresh so a next-page request cannot overlap the
        // page 1 request. stopRefresh, or codes 3 and 4, may switch it back on.
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (null != loadListener) {
            loadListener.onLoadData(1, pageSize);
        }
    }


    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public PagerHorizontalRecyclerView showEmpty() {
        statusLayout.showEmpty();
        return this;
    }

    public PagerHorizontalRecyclerView showEmpty(@DrawableRes int iconRes, String message) {
        statusLayout.showEmpty();
        return this;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        listView.setLayoutManager(layout);
    }

    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        listView.setAdapter(adapter);
        mAdapter = adapter;
        setUpLoadAdapter(adapter);
    }

    public <T extends BaseQuickAdapter> void setUpLoadAdapter(T adapter) {
        this.mAdapter = adapter;
        // Without a load-more module, neither the empty view nor the load-more listener is
        // installed.
        if (null != mAdapter && null != mAdapter.getLoadMoreModule()) {
            if (enableEmptyView) {
                mAdapter.setEmptyView(statusLayout);
            }
            mAdapter.setUseEmpty(enableEmptyView);
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Pull to refresh is disabled while a page loads; onReceiverNotify or
                    // stopRefresh enable it again.
                    setEnabled(false);
                    statusLayout.showLoading();
                    if (null != loadListener) {
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                    }
                }
            });
        }
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void stopRefresh() {
        statusLayout.showEmpty();
        setEnabled(true);
        finishRefresh();
        if (null != mAdapter.getLoadMoreModule() && mAdapter.getItemCount() > pageSize) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
            if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        }
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        listView.addItemDecoration(decor);
    }

    /**
     * Only the RecyclerView's adapter changes. mAdapter keeps the adapter given to setAdapter, so
     * paging calls still go to it, and setAdapter must have run first.
     */
    public void setConcatAdapter(RecyclerView.Adapter headerAdapter) {
        listView.setAdapter(headerAdapter);
    }

    /**
     * 设置空布局是否启用嵌套滚动
     *
     * @param enable 是否启用
     */
    public void setEmptyViewNestedScrollingEnabled(boolean enable) {
        statusLayout.setNestedScrollingEnabled(enable);
    }
}
