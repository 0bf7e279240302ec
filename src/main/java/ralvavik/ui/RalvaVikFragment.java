/*
 * Lazily loaded list screen for one category, whose catId comes from the fragment arguments: a
 * header strip of brands in a horizontal scroll with a SeekBar indicator, followed by a paged grid
 * of goods. loadData fires two signed requests through the ReportPresenter, whose callbacks
 * deliver results to showRalvaVikInfo and showRalvaVikGoods. Paging state lives in page and
 * showLoading: pull-to-refresh resets page to 1, load-more increments it, and both switch off the
 * loading indicator. The header view is attached to the goods adapter as its header, so it scrolls
 * with the list.
 */
package ralvavik.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.common.AppUtils;
import app.adapter.RalvaVikAdapter;
import app.adapter.RalvaVikAdapter2;
import app.base.mvp.BaseLazyFragment;
import app.base.mvp.BasePresenter;
import app.util.GridLayoutFactory;
import app.util.ImageLoader;
import in.srain.cube.views.ptr.PtrHandler;
import app.presenter.RalvaVikGoodsCallback;
import app.presenter.RalvaVikInfoCallback;
import app.presenter.RalvaVikListView;
import app.presenter.ReportPresenter;
import recycler.BaseQuickAdapter2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import com.dorrivik.ymsh.model.RalvaVikInfoListData;
import com.dorrivik.ymsh.ui.activity.bigbrandselection.RalvaVikDetailActivity;
import com.dorrivik.ymsh.views.PtrClassicRefreshLayout;
import com.dorrivik.ymsh.views.StrongerHorizontalScrollView;

import java.util.List;

/**
 * 大牌精选列表页面
 */
public class RalvaVikFragment extends BaseLazyFragment implements PtrHandler, RalvaVikListView, BaseQuickAdapter2.OnItemClickListener, BaseQuickAdapter2.LoadMoreListener {

    /**
     * Inflated once in onCreateView; initViews pulls the brand strip views from it and installs it
     * as the goods adapter's header.
     */
    public View headView;
    public LinearLayout headLayout;
    public SeekBar seekBar;
    public RecyclerView headRecycler,recyclerView;
    public StrongerHorizontalScrollView headScrollView;
    public String catId;
    public RalvaVikAdapter goodsAdapter;
    /**
     * True only until the first pull-to-refresh or load-more; after that, loadGoods no longer
     * calls showLoading.
     */
    public boolean showLoading = true;
    public PtrClassicRefreshLayout refreshLayout;
    /**
     * page is 1-based. It is sent with pageSize as "page" and "size", and showRalvaVikGoods treats
     * a response shorter than pageSize as the last page.
     */
    public int page = 1,pageSize = 10;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ymsh_2022_fragment_ralvavik, null);
        // The header must exist before initViews runs, because initViews looks up its children and
        // adds it to the adapter.
        headView = View.inflate(getActivity(), R.layout.ymsh_2022_ralvavik_fragment_headview, null);
        refreshLayout = rootView.findViewById(R.id.load_more_ptr_frame);
        recyclerView = rootView.findViewById(R.id.fragment_bbrand_recycler);
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getString("catId");
        }
        initViews();
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initViews() {
        //屏幕宽度
        WindowManager manager = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // The pixel width of the screen is handed to the goods adapter.
        int screenWidth = outMetrics.widthPixels;
        headLayout = headView.findViewById(R.id.ralvavik_head_layout);
        seekBar = headView.findViewById(R.id.slide_seek);
        headRecycler = headView.findViewById(R.id.ralvavik_head_recycler);
        headScrollView = headView.findViewById(R.id.brand_content_layout_hs);
        headRecycler.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(getActivity(), true));
        headRecycler.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(getActivity(), false));
        goodsAdapter = new RalvaVikAdapter(getActivity(), screenWidth);
        goodsAdapter.addHeaderView(headView);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        goodsAdapter.setPreLoadNumber(5);
        goodsAdapter.setOnItemClickListener(this);
        goodsAdapter.setOnLoadMoreListener(this, recyclerView);
        goodsAdapter.disableLoadMoreIfNotFullPage();
        //刷新控件
        topBar.setTextColor(Color.WHITE);
        refreshLayout.setDurationToCloseHeader(700);
        refreshLayout.setHeaderView(topBar);
        refreshLayout.addPtrUIHandler(topBar);
        refreshLayout.setPreferHorizontal(true);
        refreshLayout.setPtrHandler(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void loadData() {
        // The shared signParams map is cleared first, so entries from an earlier request, such as
        // page and size, do not carry into this one.
        signParams.clear();
        signParams.put("catId", catId);
        buildSignParams();
        ReportPresenter presenter = (ReportPresenter) getPresenter();
        //大牌列表
        presenter.apiService.getBrandInfoList(signParams).enqueue(new RalvaVikInfoCallback(presenter));
        // 刷新商品列表
        loadGoods();
    }

    /**
     * 刷新商品
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGoods() {
        if (showLoading) {
            showLoading();
        }
        signParams.clear();
        signParams.put("catId", catId);
        // Page and size travel as strings, e.g. page 3 with pageSize 10 sends "3" and "10".
        signParams.put("page", page + "");
        signParams.put("size", pageSize + "");
        buildSignParams();
        ReportPresenter presenter = (ReportPresenter) getPresenter();
        presenter.apiService.getBrandAndGoodsList(signParams).enqueue(new RalvaVikGoodsCallback(presenter));
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter is built around this fragment, and the response callbacks created in
        // loadData and loadGoods receive it.
        return new ReportPresenter(this);
    }

    @Override
    public void showRalvaVikInfo(RalvaVikInfoListData data) {
        List<RalvaVikInfoListData.DataBean> list = data.getData();
        // An empty brand list hides the whole header strip.
        if (list.size() > 0) {
            headLayout.setVisibility(View.VISIBLE);
            // Each brand cell gets one fifth of the screen width after subtracting the dp_20
            // dimension; e.g. a 1080 px screen with dp_20 at 60 px gives (1080 - 60) / 5 = 204 px.
            BaseQuickAdapter2<RalvaVikInfoListData.DataBean, ?> adapter = new RalvaVikAdapter2(getActivity(), (screenWidth - ImageLoader.getDimensionPixelSize(getActivity(), R.dimen.dp_20)) / 5);
            headRecycler.setAdapter(adapter);
            adapter.addData(list);
            adapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter2 baseQuickAdapter2, View view, int position) {
                    // Opens the detail screen with the clicked brand's id, read from the list
                    // captured from this response.
                    startActivity(new Intent(getActivity(), RalvaVikDetailActivity.class)
                            .putExtra("id",list.get(position).getBrandId()));
                }
            });
            //去除进度条默认padding,使seekbar宽度和滑动条宽度一致
            seekBar.setPadding(0, 0, 0, 0);
            //去除seekbar滑块的宽度
            seekBar.setThumbOffset(0);

            // The SeekBar mirrors the horizontal scroll. Its max is content width minus viewport
            // width, the largest possible scrollX, so progress can simply equal scrollX. E.g. 8
            // brands of 204 px make 1632 px of content; in a 1080 px viewport, max is 552, and a
            // full scroll to the right sets progress to 552.
            headScrollView.setOnScrollChangedListener(new StrongerHorizontalScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(StrongerHorizontalScrollView horizontalScrollView, int x, int y, int oldX, int oldY) {
                    //scrollview可视区域宽度
                    int width = horizontalScrollView.getWidth();
                    //scrollview子view宽度
                    int childWidth = (screenWidth - ImageLoader.getDimensionPixelSize(getActivity(), R.dimen.dp_20)) / 5 * list.size();
                    //左右滑动距离
                    int scrollX = horizontalScrollView.getScrollX();
                    //设置SeekBar滑块最大距离
                    seekBar.setMax(childWidth - width);
                    //去除seekbar宽度，使seekbar滑动末尾和scrollview末尾相同
                    if (x == 0) {
                        // x is the new scroll offset; at 0 the bar is pinned to its start.
                        seekBar.setProgress(0);
                    } else if (x > 0) {
                        seekBar.setProgress(scrollX);
                    } else if (x < 0) {
                        seekBar.setProgress(scrollX);
                    }
                }
            });
        } else {
            headLayout.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showRalvaVikGoods(RalvaVikGoodsListData data) {
        dismissLoading();
        List<RalvaVikGoodsListData.DataBean.RecordsBean> list = data.getData().getRecords();
        if (list.size() > 0) {
            // Page 1, from a first load or a refresh, replaces the adapter's items; later pages
            // append to them.
            if (page > 1) {
                goodsAdapter.addData(list);
            }else {
                goodsAdapter.setNewData(list);
            }
            // A full page keeps load-more enabled. A shorter or empty page marks the end, e.g. 7
            // records with pageSize 10 stops paging.
            if (list.size() >= pageSize){
                goodsAdapter.loadMoreComplete();
            }else {
                goodsAdapter.loadMoreEnd();
            }
        } else {
            goodsAdapter.loadMoreEnd();
        }
        // Ends the pull-to-refresh header animation; this runs for every goods response delivered
        // here, including load-more pages.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onItemClick(BaseQuickAdapter2 adapter, View view, int position) {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout refreshEvent, View view, View view1) {
        // A refresh may start only when the goods list is scrolled to its top, so a downward drag
        // in the middle of the list scrolls it instead.
        return AppUtils.isViewAtTop(recyclerView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRefreshBegin(PtrFrameLayout refreshEvent) {
        // A refresh reloads goods from page 1 only; the brand header is not requested again.
        page = 1;
        showLoading = false;
        loadGoods();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        showLoading = false;
        // The page number is raised before the request, e.g. after page 2 a load-more requests
        // page 3.
        page += 1;
        loadGoods();
    }
}
