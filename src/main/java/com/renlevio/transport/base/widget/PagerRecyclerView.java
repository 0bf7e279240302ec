/*
 * A pull-to-refresh container that puts a RecyclerView inside a SmartRefreshLayout and loads its
 * data in pages through a LoadListener. Pulling down and the status view's retry both call
 * refresh(), which asks for page 1. The adapter's load-more module asks for pageIndex + 1. Each
 * result comes back through onReceiverNotify, which takes the page number from the response into
 * pageIndex, replaces or appends the adapter's data, and then sets the load-more footer and the
 * empty and ad views. Call setAdapter before any refresh or result, because those paths use
 * mAdapter without a null check.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.utils.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * DATA sets the type that onReceiverNotify casts an incoming result to before it reads page
 * fields.
 */
public class PagerRecyclerView<DATA extends DataPagerListResponse<?>> extends SmartRefreshLayout {
    public RecyclerView listView;
    public BaseQuickAdapter mAdapter;
    /**
     * Sent with every request, and also the threshold in the failure paths: load more comes back
     * only when the adapter holds more than this many items.
     */
    public int pageSize = 10;
    /**
     * Taken from the server's page number in each response rather than counted locally, so after a
     * response with pageNum 3 the next load-more asks for page 4.
     */
    public int pageIndex = 1;
    public RefreshRecyclerView.LoadListener loadListener;
    public boolean enableEmptyView = true;
    public StatusLayout statusLayout;
    public boolean showAdViewEnable;

    public PagerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Enabling attaches the status view as the empty view but keeps it hidden with
     * setUseEmpty(false) until onReceiverNotify turns it on. Disabling hides the status view and
     * detaches it.
     */
    public PagerRecyclerView enableEmptyView(boolean enableEmptyView) {
        this.enableEmptyView = enableEmptyView;
        if (enableEmptyView) {
            if (mAdapter != null) {
                mAdapter.setEmptyView(statusLayout);
                mAdapter.setUseEmpty(false);
            }
        } else {
            statusLayout.hide();
            if (mAdapter != null) {
                mAdapter.removeEmptyView();
            }
        }

        return this;
    }

    public void initView() {
        setRefreshHeader(new MyRefreshHeader(getContext()));
        statusLayout = new StatusLayout(getContext());
        // A retry on the status view runs the same page-1 reload as pulling down.
        statusLayout.setOnRetryListener(v -> refresh());
        listView = new RecyclerView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, lp);
        setOnRefreshListener(refreshLayout -> refresh());
    }

    public void onReceiverNotify(Object dataResponse, int stateTag) {
        onReceiverNotify(dataResponse, stateTag, false);
    }

    /**
     * gone goes to loadMoreEnd, where true hides the end-of-list footer instead of showing it.
     */
    public void onReceiverNotify(Object dataResponse, int stateTag, boolean gone) {
        // stateTag 0 carries a loaded page; 3 and 4 end the request without data
        switch (stateTag) {
            case 0:
                setEnabled(true);
                finishRefresh();
                DATA response = (DATA) dataResponse;
                if (response != null && response.getData() != null) {
                    pageIndex = response.getData().getPageNum();
                    // Either flag replaces the list, so a page-1 reply drops any pages appended
                    // earlier.
                    if (response.isFirstPage() || pageIndex == 1) {
                        mAdapter.setNewInstance(response.getDataList());
                    } else {
                        mAdapter.addData(response.getDataList());
                    }
                }

                // A null response counts as the last page and ends load more.
                if (response != null && !response.isLastPage()) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreEnd(gone);
                }

                // The empty view is allowed only from the first delivered result on, so it does
                // not flash before any data arrives.
                mAdapter.setUseEmpty(true);

                if (showAdViewEnable && !StringUtil.isListValidate(mAdapter.getData())) {
                    statusLayout.showAdView();
                } else {
                    statusLayout.hideAdView();
                }
                if (enableEmptyView && !StringUtil.isListValidate(mAdapter.getData())) {
                    statusLayout.showEmpty();
                    // Rebinds the list so the empty view shown just above is drawn.
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
            case 4:
                setEnabled(true);
                finishRefresh();
                statusLayout.showEmpty();

                // With pageSize 10, 15 loaded items reset the footer and allow load more again,
                // while 8 items leave it as it is.
                if (mAdapter.getLoadMoreModule() != null && mAdapter.getItemCount() > pageSize) {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }

                if (showAdViewEnable && !StringUtil.isListValidate(mAdapter.getData())) {
                    statusLayout.showAdView();
                } else {
                    statusLayout.hideAdView();
                }
                break;
        }
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        listView.addItemDecoration(decor);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public PagerRecyclerView setAdId(String adId) {
        statusLayout.setAdId(adId);
        return this;
    }

    /**
     * Shows an adapter without storing it in mAdapter or wiring load more. Refresh and result
     * handling still use the adapter given to setAdapter or setUpLoadAdapter.
     */
    public void setConcatAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setEmptyViewNestedScrollingEnabled(boolean enable) {
        statusLayout.setNestedScrollingEnabled(enable);
    }

    public PagerRecyclerView setHintTextColor(int color) {
        statusLayout.setHintTextColor(color);
        return this;
    }

    public PagerRecyclerView setHintTextSize(int sp) {
        statusLayout.setHintTextSize(sp);
        return this;
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        listView.setLayoutManager(layout);
    }

    public PagerRecyclerView setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        statusLayout.setLifecycleOwner(lifecycleOwner);
        return this;
    }

    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public PagerRecyclerView showEmpty() {
        statusLayout.showEmpty();
        return this;
    }

    public PagerRecyclerView showEmptyAdViewEnable(boolean enable) {
        this.showAdViewEnable = enable;
        return this;
    }

    public void refresh() {
        // Starts the refreshing state without notifying the refresh listener, which would call
        // refresh again.
        setStateRefreshing(false);
        // Load more is switched off while page 1 reloads, so scrolling cannot ask for the next
        // page in the middle of a reset.
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (loadListener != null) {
            loadListener.onLoadData(1, pageSize);
        }
    }

    /**
     * Sends the same page-1 request as refresh but does not start the refresh header.
     */
    public void refreshData() {
        if (mAdapter.getLoadMoreModule().isEnableLoadMore()) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (loadListener != null) {
            loadListener.onLoadData(1, pageSize);
        }
    }

    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        listView.setAdapter(adapter);
        mAdapter = adapter;
        setUpLoadAdapter(adapter);
    }

    public PagerRecyclerView setEmpty(@DrawableRes int icon, String tip) {
        statusLayout.setEmptyTip(tip);
        statusLayout.setEmptyIcon(icon);
        return this;
    }

    public PagerRecyclerView setEmptyHint(String hint) {
        if (statusLayout != null) {
            statusLayout.setEmptyTip(hint);
        }
        return this;
    }

    /**
     * Also usable on its own, so an adapter shown through setConcatAdapter can still drive paging.
     * The empty view and load-more listener are set only when the adapter has a load-more module.
     */
    public <T extends BaseQuickAdapter> void setUpLoadAdapter(T adapter) {
        mAdapter = adapter;
        if (adapter != null && adapter.getLoadMoreModule() != null) {
            if (enableEmptyView) {
                mAdapter.setEmptyView(statusLayout);
            }
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Pull-to-refresh stays disabled while the next page loads. onReceiverNotify
                    // or stopRefresh enables it again.
                    setEnabled(false);
                    statusLayout.showLoading();
                    if (loadListener != null) {
                        loadListener.onLoadData(pageIndex + 1, pageSize);
                    }
                }
            });
        }
    }

    /**
     * Ends a request that failed or was cancelled in the same way as states 3 and 4 of
     * onReceiverNotify, but leaves the ad view as it is.
     */
    public void stopRefresh() {
        statusLayout.showEmpty();
        setEnabled(true);
        finishRefresh();
        if (mAdapter.getLoadMoreModule() != null && mAdapter.getItemCount() > pageSize) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
            if (!mAdapter.getLoadMoreModule().isLoadEndMoreGone()) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        }
    }
}
