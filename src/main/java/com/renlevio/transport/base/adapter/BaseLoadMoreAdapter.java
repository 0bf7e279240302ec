/*
 * Paged list adapter built on BaseQuickAdapter's load-more module. A caller registers a
 * LoadListener: refresh() asks it for page 1, and the load-more callback asks it for pageNumber +
 * 1. The caller then passes each result back through one of the onReceiverNotify methods with a
 * result code. Those methods update pageNumber, replace or append the items, finish the load-more
 * state (or a SmartRefreshLayout's), and switch an optional StatusLayout empty view between its
 * plain and ad display. The adapter observes a LifecycleOwner taken from the RecyclerView's
 * context or set explicitly, and on destroy or detach it calls onDestroy on the ad views found in
 * the attached rows.
 */
package com.renlevio.transport.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.ads.widgets.AdNativeViewInList;
import com.renlevio.transport.base.http.model.DataPager;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class BaseLoadMoreAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH>
        implements LifecycleObserver, LoadMoreModule {
    /**
     * Page size sent with every request; the code 3 and 4 paths also compare the item count
     * against it.
     */
    private int pageSize = 10;
    /**
     * Last page number taken from a response; starts at 1, and the next load-more request asks for
     * pageNumber + 1.
     */
    private int pageNumber = 1;

    private RefreshRecyclerView.LoadListener loadListener;

    /**
     * Set when refresh or the load-more callback issues a request; cleared by loadComplete,
     * loadEnd and every handled response code.
     */
    private boolean isLoading = false;
    /**
     * Created by enableEmptyView and set to null when the empty view is disabled, so every use
     * checks for null.
     */
    public StatusLayout statusLayout;
    public boolean enableEmptyView = false;

    public boolean enableAdView = false;

    /**
     * Only onReceiverNotify2 writes this, when it handles code 0.
     */
    public boolean isLoadEndNoMoreData = false;

    private LifecycleOwner lifecycleOwner;

    /**
     * Id of the ad view inside item layouts, recorded by showAd so onDestroy can find those views
     * in the attached rows.
     */
    public int adviewResId;

    public BaseLoadMoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseLoadMoreAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // The load-more footer is EmptyLoadMoreView rather than the library default.
        BaseLoadMoreModule loadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
        loadMoreModule.setLoadMoreView(new EmptyLoadMoreView());
        return loadMoreModule;
    }

    /**
     * 使用空视图时
     *
     * @param enable
     */
    public void enableEmptyAdView(boolean enable) {
        // The owner is passed on only if the status layout already exists and both flags are on;
        // if enableEmptyView runs later, it reads enableAdView and passes the owner itself.
        enableAdView = enable;
        if (statusLayout != null && enableEmptyView && enableAdView) {
            if (lifecycleOwner != null && statusLayout != null) {
                statusLayout.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    public void enableEmptyView(boolean enable) {
        enableEmptyView = enable;
        // Each call builds a new StatusLayout whose retry action runs refresh(); with enable false
        // that layout is dropped again and the empty view removed.
        statusLayout = new StatusLayout(getContext());
        if (enableAdView) {
            if (lifecycleOwner != null) {
                statusLayout.setLifecycleOwner(lifecycleOwner);
            }
        }
        statusLayout.setOnRetryListener(retryLayout -> refresh());
        if (enable) {
            setEmptyView(statusLayout);
        } else {
            statusLayout = null;
            removeEmptyView();
        }
    }

    public void loadComplete() {
        // Clears the loading flag and lets the module accept another load-more request.
        isLoading = false;
        getLoadMoreModule().loadMoreComplete();
    }

    public void loadEnd() {
        // Clears the loading flag and shows the module's end state, so no further pages are
        // requested.
        isLoading = false;
        getLoadMoreModule().loadMoreEnd();
    }

    public void notifyItemChanged(T data) {
        // Finds the item's position in the data; an item that is not in the list gives a negative
        // index and is ignored.
        int index = getItemPosition(data);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The context is adopted as owner only if none is set, so an owner given earlier through
        // setLifecycleOwner is kept.
        if (lifecycleOwner == null) {
            if (recyclerView.getContext() instanceof LifecycleOwner) {
                lifecycleOwner = (LifecycleOwner) recyclerView.getContext();
                lifecycleOwner.getLifecycle().addObserver(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ViewGroup recyclerView = getRecyclerViewOrNull();
        if (recyclerView != null) {
            // Only the rows currently attached to the RecyclerView are visited, and only children
            // with the id recorded by showAd are destroyed.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                View view = childView.findViewById(adviewResId);
                if (view != null && view instanceof AdNativeViewInList) {
                    ((AdNativeViewInList) view).onDestroy();
                }
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops observing the owner, then destroys the ad views at once instead of waiting for
        // ON_DESTROY.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        onDestroy();
    }

    // code 0 carries page data; codes 3 and 4 only finish the current load
    public void onReceiverNotify(DataPager dataPager, int code) {
        // Codes other than 0, 3 and 4 fall through and change nothing.
        switch (code) {
            case 3:
            case 4:
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                // getItemCount includes header and footer rows. With pageSize 10 and 12 rows,
                // load-more is completed and re-enabled unless its end view is gone; with 10 rows
                // or fewer, the whole list is redrawn so the empty view can show.
                if (getLoadMoreModule() != null && getItemCount() > pageSize) {
                    getLoadMoreModule().loadMoreComplete();
                    if (!getLoadMoreModule().isLoadEndMoreGone()) {
                        getLoadMoreModule().setEnableLoadMore(true);
                    }
                } else {
                    notifyDataSetChanged();
                }
                if (statusLayout != null) {
                    // The ad area of the status layout is shown only when there are no data items
                    // and ads are enabled.
                    if (getDefItemCount() == 0 && enableAdView) {
                        statusLayout.showAdView();
                    } else {
                        statusLayout.hideAdView();
                    }
                }
                break;
            case 0:
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                if (dataPager != null) {
                    // A positive page number from the response is taken as is; otherwise the
                    // counter advances, so page 2 followed by a response with page 0 gives 3. Only
                    // page 1 replaces the list, so a response with page 0 is appended.
                    if (dataPager.getPageNum() > 0) {
                        pageNumber = dataPager.getPageNum();
                    } else {
                        pageNumber = pageNumber + 1;
                    }
                    if (dataPager.getPageNum() == 1) {
                        setNewInstance(dataPager.getList());
                    } else {
                        addData(dataPager.getList());
                    }
                } else {
                    notifyDataSetChanged();
                }
                // A null pager counts as the last page; loadMoreEnd(true) hides the end footer.
                if (dataPager == null || dataPager.isLastPage()) {
                    getLoadMoreModule().loadMoreEnd(true);
                } else {
                    getLoadMoreModule().loadMoreComplete();
                }
                if (statusLayout != null) {
                    if (getDefItemCount() == 0 && enableAdView) {
                        statusLayout.showAdView();
                    } else {
                        statusLayout.hideAdView();
                    }
                }
                break;
        }
    }

    public void onReceiverNotify2(Object data, int code) {
        // Defaults to showing the end footer when the last page arrives.
        onReceiverNotify2(data, code, true);
    }

    public void onReceiverNotify2(Object obj, int code, boolean showEndLoad) {
        switch (code) {
            case 3:
            case 4:
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                if (getLoadMoreModule() != null && getItemCount() > pageSize) {
                    getLoadMoreModule().loadMoreComplete();
                } else {
                    notifyDataSetChanged();
                }
                if (statusLayout != null) {
                    if (getDefItemCount() == 0 && enableAdView) {
                        statusLayout.showAdView();
                    } else {
                        statusLayout.hideAdView();
                    }
                }
                break;
            case 0:
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                // obj must be a DataPagerListResponse or null; any other type makes this cast
                // throw.
                DataPagerListResponse dataPagerResponse = (DataPagerListResponse) obj;

                if (dataPagerResponse != null && dataPagerResponse.getData() != null) {
                    pageNumber = dataPagerResponse.getData().getPageNum();
                    // The list is replaced when the response is the first page or reports page 1,
                    // and appended otherwise.
                    if (!dataPagerResponse.isFirstPage() && pageNumber != 1) {
                        addData(dataPagerResponse.getDataList());
                    } else {
                        setNewInstance(dataPagerResponse.getDataList());
                    }
                } else {
                    notifyDataSetChanged();
                }
                if (dataPagerResponse == null || dataPagerResponse.isLastPage()) {
                    // showEndLoad is passed to loadMoreEnd, and the flag records whether the list
                    // has ended.
                    getLoadMoreModule().loadMoreEnd(showEndLoad);
                    isLoadEndNoMoreData = true;
                } else {
                    getLoadMoreModule().loadMoreComplete();
                    isLoadEndNoMoreData = false;
                }
                if (statusLayout != null) {
                    if (getDefItemCount() == 0 && enableAdView) {
                        statusLayout.showAdView();
                    } else {
                        statusLayout.hideAdView();
                    }
                }
                break;
        }
    }

    /**
     * The SmartRefreshLayout argument is used without a null check, so it must be non-null for
     * codes 0, 3 and 4.
     */
    public void onReceiverNotify(Object obj, int code, SmartRefreshLayout smartRefreshLayout) {

        switch (code) {
            case 3:
            case 4:
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                // Here the SmartRefreshLayout drives paging instead of the load-more module. With
                // pageSize items or fewer the list is also redrawn so the empty view shows.
                if (getItemCount() > pageSize) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                } else {
                    notifyDataSetChanged();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
                if (statusLayout != null) {
                    if (getDefItemCount() == 0 && enableAdView) {
                        statusLayout.showAdView();
                    } else {
                        statusLayout.hideAdView();
                    }
                }
                break;
            case 0:
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                setUseEmpty(true);
                isLoading = false;
                // The refresh spinner is stopped before the list changes; the load-more state is
                // finished afterwards, with no more data when the response is null or the last
                // page.
                smartRefreshLayout.finishRefresh();
                DataPagerListResponse dataPagerResponse = (DataPagerListResponse) obj;

                if (dataPagerResponse != null && dataPagerResponse.getData() != null) {
                    pageNumber = dataPagerResponse.getData().getPageNum();
                    if (!dataPagerResponse.isFirstPage() && pageNumber != 1) {
                        addData(dataPagerResponse.getDataList());
                    } else {
                        setNewInstance(dataPagerResponse.getDataList());
                    }

                } else {
                    this.notifyDataSetChanged();
                }
                if (dataPagerResponse == null || dataPagerResponse.isLastPage()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore(true);
                }
                if (statusLayout != null) {
                    if (getDefItemCount() == 0 && enableAdView) {
                        statusLayout.showAdView();
                    } else {
                        statusLayout.hideAdView();
                    }
                }
                break;
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Does nothing until a listener is set. pageNumber is not reset here; the page 1 response
        // sets it.
        if (loadListener != null) {
            if (statusLayout != null) {
                statusLayout.showLoading();
            }
            if (getLoadMoreModule().isEnableLoadMore()) {
                // Load-more is switched off so its callback cannot request another page while page
                // 1 loads; the code 3 and 4 path of onReceiverNotify turns it back on.
                getLoadMoreModule().setEnableLoadMore(false);
            }
            if (loadListener != null) {
                isLoading = true;
                loadListener.onLoadData(1, pageSize);
            }
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Moves the observer from the previous owner to the new one; lifecycleOwner must be
        // non-null.
        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().removeObserver(this);
        }
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
        if (enableAdView) {
            if (statusLayout != null) {
                statusLayout.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    public void setLoadListener(RefreshRecyclerView.LoadListener loadListener) {
        this.loadListener = loadListener;
        if (loadListener != null) {
            // Passing null leaves the module's listener in place, but that listener reads the
            // field, so it stops issuing requests.
            getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (BaseLoadMoreAdapter.this.loadListener != null) {
                        isLoading = true;
                        BaseLoadMoreAdapter.this.loadListener.onLoadData(pageNumber + 1, pageSize);
                    }
                }
            });
        }
    }

    public int getNextPageNumber() {
        // Does not change the counter; only responses and setPageNumber do.
        return pageNumber + 1;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 设置当前页码
     *
     * @param pageNumber  当前页码
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Forwarded to the load-more module, which starts loading this many items before the end of
     * the list.
     */
    public void setPreLoadNumber(int preLoadNumber) {
        getLoadMoreModule().setPreLoadNumber(preLoadNumber);
    }

    public void showAd(int interval,BaseViewHolder holder, @IdRes int viewId) {
        AdNativeViewInList adViewInList = (AdNativeViewInList) holder.getViewOrNull(viewId);
        if (adViewInList != null) {
            adviewResId = viewId;
            // Converts the adapter position to a 1-based index among the data rows, ignoring
            // headers. Example: no headers, adapter position 4 gives 5.
            int position=holder.getAbsoluteAdapterPosition()-getHeaderLayoutCount()+1;
            // Ads appear on every interval-th data row, capped by the data count. With interval 5
            // and 20 items, rows 5, 10, 15 and 20 show ads; with 3 items the divisor becomes 3.
            // Other rows disable and hide the ad view.
            if (position%Math.min(interval, getDefItemCount())==0){
                adViewInList.setEnabled(true);
                adViewInList.showAd();
            }else {
                adViewInList.setEnabled(false);
                adViewInList.setVisibility(View.GONE);
            }

        }
    }

}
