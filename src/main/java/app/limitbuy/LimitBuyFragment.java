/*
 * Shows the flash-sale goods for one start time, paging them into a grid with pull-to-refresh and
 * load-more. onCreateView reads the start time from the arguments and turns it into dateState,
 * which the adapter receives once. loadData, onRefreshBegin and onLoadMore all request through
 * loadGoods, which sends the shared page and pageSize. showLimitBuyGoods uses that same page to
 * choose between replacing and appending the list, so page must be set before each request.
 */
package app.limitbuy;

import app.common.AppUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import app.base.mvp.BaseLazyFragment;
import app.base.mvp.BasePresenter;
import app.adapter.LimitBuyGoodsAdapter;
import app.presenter.LimitBuyView;
import app.presenter.LimitBuyGoodsCallback;
import app.presenter.LimitBuyPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.LimitBuyGoodsListData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import app.util.GridLayoutFactory;
import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;

import in.srain.cube.views.ptr.PtrHandler;

public class LimitBuyFragment extends BaseLazyFragment implements PtrHandler, LimitBuyView, BaseQuickAdapter2.OnItemClickListener, BaseQuickAdapter2.LoadMoreListener {
    public LimitBuyGoodsAdapter adapter;
    /**
     * Computed once in onCreateView and passed to the adapter constructor, so a refresh never
     * changes it.
     */
    public int dateState;
    /**
     * Start time in "yyyy-MM-dd HH:mm" form, from the "limitTime" argument; sent as couponStart.
     */
    public String limitTime = "";
    /**
     * One-based page; refresh resets it to 1 and load-more raises it before each request.
     */
    public int page = 1;
    /**
     * A response shorter than this ends load-more.
     */
    public int pageSize = 10;
    public RecyclerView recyclerView;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGoods() {
        showLoading();
        // Cleared first so that keys from an earlier request do not carry over.
        params.clear();
        params.put("couponStart", limitTime);
        params.put("page", "" + page);
        params.put("size", "" + pageSize);
        addCommonParams();
        LimitBuyPresenter presenter = (LimitBuyPresenter) getPresenter();
        // Returns without waiting; the response is handled by LimitBuyGoodsCallback, built on this
        // fragment's presenter.
        presenter.apiService.shopFlashSale((Map) params).enqueue(new LimitBuyGoodsCallback(presenter));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showLimitBuyGoods(LimitBuyGoodsListData bean) {
        hideLoading();
        LimitBuyGoodsListData.DataBean data = bean.getData();
        int code = bean.getCode();
        // Only code 101 with non-null data counts as success; an empty or null record list just
        // ends load-more.
        if (data != null && code == 101) {
            ArrayList<LimitBuyGoodsListData.DataBean.RecordsBean> records = (ArrayList) data.getRecords();
            if (records != null && records.size() > 0) {
                // Page 1 replaces the list, so a refresh drops stale rows; later pages append.
                if (this.page > 1) {
                    this.adapter.addData(records);
                } else {
                    this.adapter.setNewData(records);
                }
                // A full page means more may follow: with pageSize 10, 10 records keep load-more
                // on, while 7 end it.
                if (records.size() >= this.pageSize) {
                    this.adapter.loadMoreComplete();
                } else {
                    this.adapter.loadMoreEnd();
                }
            } else {
                this.adapter.loadMoreEnd();
            }
        } else if (code != 121 && code != 122 && code != 123) {
            showToast("" + bean.getMsg());
        } else {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadMore() {
        this.page++;
        loadGoods();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onItemClick(BaseQuickAdapter2 adapter, View view, int i) {
        LimitBuyGoodsListData.DataBean.RecordsBean recordsBean = (LimitBuyGoodsListData.DataBean.RecordsBean) adapter.getData().get(i);
        // The item counts as sold out when the progress string equals couponCount as text, e.g.
        // "50" and 50; then no screen opens.
        if (recordsBean.getProgress().equals(recordsBean.getCouponCount() + "")) {
            showToast("商品已抢光");
            return;
        }
        Intent intent = new Intent(getActivity(), CommodityActivity290.class);
        intent.putExtra("tbGoodsId", recordsBean.getTbGoodsId());
        intent.putExtra("thirdSource", recordsBean.getThirdSource());
        intent.putExtra("goodsSource", recordsBean.getGoodsSource());
        getActivity().startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onRefreshBegin(PtrFrameLayout refreshView) {
        this.page = 1;
        loadGoods();
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ymsh_2022_fragment_limit, null);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.fragment_limit_recycler);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("currPos");
            this.limitTime = arguments.getString("limitTime");
        }
        this.recyclerView.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(getActivity(), false));
        // 0: already started, 1: starts later today, 2: starts tomorrow or later
        long startMillis = ImageLoader.toMillis(this.limitTime, "yyyy-MM-dd HH:mm");
        // Both times are parsed at minute precision, so a start equal to the current minute counts
        // as state 0.
        if (startMillis > ImageLoader.toMillis(ImageLoader.getCurrentTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            long startMillisForCutoff = ImageLoader.toMillis(this.limitTime, "yyyy-MM-dd HH:mm");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Adds one day; formatting with "yyyy-MM-dd" then drops the time,
            // giving tomorrow at midnight as the cutoff for state 2.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // The cutoff is tomorrow's midnight: at 22:00, a start at 23:30 today gives 1, and one
            // at 00:00 tomorrow gives 2.
            if (startMillisForCutoff >= ImageLoader.toMillis(simpleDateFormat.format(calendar.getTime()), "yyyy-MM-dd")) {
                this.dateState = 2;
            } else {
                this.dateState = 1;
            }
        } else {
            this.dateState = 0;
        }
        this.adapter = new LimitBuyGoodsAdapter(getActivity(), this.dateState);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setPreLoadNumber(5);
        this.adapter.setOnItemClickListener(this);
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        this.adapter.disableLoadMoreIfNotFullPage();
        return inflate;
    }

    @Override
    public BasePresenter createPresenter() {
        return new LimitBuyPresenter(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadData() {
        loadGoods();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout refreshView, View view, View view2) {
        // Pull-to-refresh may start only while the list is scrolled to its top.
        return AppUtils.isViewAtTop(this.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
