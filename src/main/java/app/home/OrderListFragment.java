/*
 * Shows one tab of a paged order list for one platform and one status, with a skeleton
 * placeholder, pull-to-refresh and load-more. newInstance stores the platform and status index as
 * arguments, and onCreateView reads them and registers for EventBus events. Setup runs at once
 * when pendingInit is set, and otherwise once through lazyInit. loadOrders combines these fields
 * with the date range and keyword held statically in AllPlatformOrderActivity. showOrderList fills
 * the adapter and ends load-more when a page has fewer than pageSize records. OrderSelectTime
 * events reload any initialized tab, and OrderRefresh events reload only search-mode tabs.
 */
package app.home;

import app.common.AppUtils;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.OrderRefresh;
import com.dorrivik.ymsh.model.OrderSelectTime;
import com.dorrivik.ymsh.model.PagingOrderListBean;
import com.dorrivik.ymsh.ui.activity.AllPlatformOrderActivity;

import app.adapter.OrderListAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.OrderListView;
import app.presenter.PagingOrderListCallback;
import app.presenter.SearchGoodsPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import app.util.GridLayoutFactory;

import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

public class OrderListFragment extends BaseMvpFragment implements
        OrderListView, BaseQuickAdapter2.LoadMoreListener, PtrHandler, View.OnClickListener {

    public String platform;
    /**
     * 0 adds no status filter; 1, 2 and 3 send the same value as status, and 4 sends status 0.
     */
    public int statusIndex;
    public PtrClassicFrameLayout refreshLayout;
    public RecyclerView orderList;
    public OrderListAdapter orderAdapter;
    public View emptyView;
    public View rootView;
    public FrameLayout skeletonLayout;
    /**
     * When true, requests leave out the date range and the empty view says the order was not
     * found.
     */
    public boolean searchMode = false;
    public int pageNum = 1;
    public int pageSize = 10;
    public SkeletonScreen skeleton;
    /**
     * Guards the one-time setup of skeleton, list and refresh, and gates the reloads triggered by
     * events.
     */
    public boolean initialized = false;
    /**
     * When true at onCreateView, setup runs there instead of waiting for lazyInit.
     */
    public boolean pendingInit = false;

    public static OrderListFragment newInstance(String platform, int index) {
        OrderListFragment f = new OrderListFragment();
        Bundle args = new Bundle();
        // The key spellings number and platForm must match those read in onCreateView.
        args.putInt("number", index);
        args.putString("platForm", platform);
        f.setArguments(args);
        return f;
    }

    public final void loadOrders() {
        signParams.clear();
        signParams.put("orderType", platform + "");
        if (!searchMode) {
            // The dates and the keyword below are read from static fields when the call is made,
            // so every tab's next request uses whatever those fields currently hold.
            signParams.put("startOrderDate", AllPlatformOrderActivity.startTime);
            signParams.put("endOrderDate", AllPlatformOrderActivity.endTime);
        }
        signParams.put("userId", "1");
        if (statusIndex != 0) {
            if (statusIndex == 1) {
                signParams.put("status", "1");
            } else if (statusIndex == 2) {
                signParams.put("status", "2");
            } else if (statusIndex == 3) {
                signParams.put("status", "3");
            } else if (statusIndex == 4) {
                signParams.put("status", "0");
            }
        }
        signParams.put("keyword", AllPlatformOrderActivity.keyword);
        signParams.put("page", pageNum + "");
        signParams.put("size", pageSize + "");
        // buildSignParams must run after the last put so it covers every key.
        buildSignParams();
        SearchGoodsPresenter presenter = (SearchGoodsPresenter) getPresenter();
        presenter.apiService.pagingOrderList(signParams).enqueue(new PagingOrderListCallback(presenter));
    }

    /**
     * Every reload goes through here: the skeleton covers the list, pageNum restarts at 1, and
     * showOrderList or finishFailedLoad hides the skeleton when the reply arrives.
     */
    public final void showSkeleton() {
        ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(skeletonLayout);
        builder.load(R.layout.ymsh_2021_sekeleton_order_view);
        builder.shimmer(false);
        skeleton = builder.show();
        pageNum = 1;
        loadOrders();
    }

    public final void initList() {
        // The empty view depends on searchMode, so searchMode must be set before this runs.
        if (searchMode) {
            emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
            TextView textView = emptyView.findViewById(R.id.empty_txt);
            textView.setText("找不到该订单");
            textView.setTextColor(getActivity().getResources().getColor(R.color.ymsh_2021_color_666666));
        } else {
            emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty, null);
            ImageView icon = emptyView.findViewById(R.id.empty_img);
            TextView btn = emptyView.findViewById(R.id.refresh_btn);
            btn.setVisibility(View.VISIBLE);
            btn.setText("来去下单");
            // Clicks are handled in onClick through the refresh_btn id.
            btn.setOnClickListener(this);
        }
        orderList.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(getActivity(), false));
        orderAdapter = new OrderListAdapter(getActivity(), statusIndex, platform, true);
        orderList.setAdapter(orderAdapter);
        // Load-more fires when five items remain, and stays off while the first page does not fill
        // the list.
        orderAdapter.setPreLoadNumber(5);
        orderAdapter.setOnLoadMoreListener(this, orderList);
        orderAdapter.disableLoadMoreIfNotFullPage();
    }

    public final void initRefresh() {
        refreshLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        refreshLayout.setDurationToCloseHeader(700);
        // topBar is a base-class header view that serves both as the refresh header and as its UI
        // handler.
        refreshLayout.setHeaderView(topBar);
        refreshLayout.addPtrUIHandler(topBar);
        topBar.setBackgroundColor(Color.parseColor("#f2f2f2"));
        topBar.setTextColor(Color.parseColor("#000000"));
        refreshLayout.setPtrHandler(this);
    }

    public void lazyInit() {
        // Setup runs once; later calls do nothing.
        if (!initialized) {
            initialized = true;
            showSkeleton();
            initList();
            initRefresh();
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list is scrolled to its top.
        return AppUtils.isViewAtTop(orderList);
    }

    @Override
    public void onLoadMore() {
        // A failed reply undoes this increment in finishFailedLoad.
        pageNum++;
        loadOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event(OrderRefresh refresh) {
        // Only tabs that are already initialized and in search mode reload.
        if (initialized && searchMode){
            showSkeleton();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout refreshEvent) {
        // Restarts at page 1, so the reply replaces the list through setNewData.
        pageNum = 1;
        loadOrders();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showOrderList(PagingOrderListBean result) {
        PagingOrderListBean.DataBean data = result.getData();
        int status = result.getCode();
        // Only code 101 with data fills the list; codes 121, 122 and 123 post a DisableData event,
        // and other codes show a toast.
        if (data != null && status == 101) {
            if (skeleton != null) {
                skeleton.hide();
            }
            // Closes the refresh header whether the reply came from a pull, a reload or load-more.
            refreshLayout.refreshComplete();
            if (data.getRecords() != null){
                if (data.getRecords().size() > 0) {
                    // A short page is the last one. Example: with pageSize 10, a page of 7 records
                    // is shown and load-more ends, while a full page of 10 leaves it open.
                    if (data.getRecords().size() < pageSize){
                        Objects.requireNonNull(orderAdapter);
                        if (pageNum > 1){
                            orderAdapter.addData(data.getRecords());
                        }else {
                            orderAdapter.setNewData(data.getRecords());
                        }
                        orderAdapter.loadMoreEnd();
                    }else {
                        if (pageNum > 1){
                            orderAdapter.addData(data.getRecords());
                        }else {
                            orderAdapter.setNewData(data.getRecords());
                        }
                        orderAdapter.loadMoreComplete();
                    }
                }else {
                    // An empty later page only ends load-more and keeps the list; an empty page 1
                    // clears the list and shows the empty view.
                    orderAdapter.loadMoreEnd();
                    if (pageNum == 1){
                        orderAdapter.setNewData(null);
                        orderAdapter.setEmptyView(emptyView);
                    }
                }
            }
        } else if (status == 121 || status == 122 || status == 123) {
            finishFailedLoad();
            EventBus.getDefault().post(new DisableData(result.getMsg()));
        } else {
            finishFailedLoad();
            showToast(result.getMsg() + "");
        }
    }

    /**
     * Undoes onLoadMore's increment, so the next trigger asks for the same page again: a failure
     * on page 4 sets pageNum back to 3, and loadMoreComplete reopens load-more.
     */
    private void finishFailedLoad() {
        if (skeleton != null) {
            skeleton.hide();
        }
        refreshLayout.refreshComplete();
        if (pageNum > 1) {
            pageNum--;
        }
        orderAdapter.loadMoreComplete();
    }

    @Override
    public BasePresenter createPresenter() {
        // loadOrders casts getPresenter() to SearchGoodsPresenter, so the type must match.
        return new SearchGoodsPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event(OrderSelectTime time) {
        // Any initialized tab reloads, because every tab reads the same static date range.
        if (initialized) {
            showSkeleton();
        }
    }


    @Override
    public void onClick(View v) {
        // Closes the hosting activity and posts the string "main" as an event for other
        // subscribers.
        if (v.getId() == R.id.refresh_btn) {
            requireActivity().finish();
            EventBus.getDefault().post("main");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ymsh_2021_fragment_order_my_fragment, null);
        // The isRegistered check avoids a second registration when the view is recreated;
        // unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        skeletonLayout = rootView.findViewById(R.id.skeleton_list_layout);
        refreshLayout = rootView.findViewById(R.id.load_more_ptr_frame);
        orderList = rootView.findViewById(R.id.fragment_order_my_fragment_recycler);
        Bundle bundle = getArguments();
        // Without arguments from newInstance, platform stays null and statusIndex stays 0.
        if (bundle != null) {
            statusIndex = bundle.getInt("number");
            platform = bundle.getString("platForm");
        }
        // Runs the same steps as lazyInit, inline.
        if (pendingInit) {
            initialized = true;
            showSkeleton();
            initList();
            initRefresh();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
