/*
 * Shows a paged two-column staggered list of guess-you-like goods. loadGuessGoods sends page, size
 * and device fields, and replies are handled in showGuessLikeGoods. That method replaces the list
 * on page 1, appends later pages and ends load-more when a page is empty. onLoadMore advances
 * pageNum under the canLoadMore guard, and a failed reply rolls pageNum back so the same page is
 * requested again. The first request is sent from onCreateView only when pendingLoad is true.
 */
package app.home;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;

import app.adapter.GuessLikeGoodsAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.GuessLikeGoodsView;
import app.presenter.GuessLikeItemsCallback;
import app.presenter.GuessLikePresenter2;

import app.util.DeviceUtils;

import recycler.BaseQuickAdapter2;

import java.util.List;

public class GuessLikeFragment extends BaseMvpFragment implements GuessLikeGoodsView, BaseQuickAdapter2.LoadMoreListener {
    public View emptyView;
    public RecyclerView goodsList;
    public GuessLikeGoodsAdapter goodsAdapter;
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Cleared by onLoadMore when it sends a request and set again by replies that allow more.
     */
    public boolean canLoadMore = true;
    /**
     * When true at onCreateView, the first request is sent there and loaded is set.
     */
    public boolean pendingLoad = false;
    public boolean loaded =false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGuessGoods() {
        showLoading();
        // signParams is shared base-class state: it is cleared so keys from another request do not
        // carry over, and buildSignParams runs after the last put.
        signParams.clear();
        signParams.put("page", pageNum + "");
        signParams.put("size", pageSize + "");
        String deviceValue = DeviceUtils.getDeviceId(getActivity());
        signParams.put("deviceType", "UTDID");
        signParams.put("deviceValue", deviceValue);
        signParams.put("deviceEncrypt", "");
        buildSignParams();
        GuessLikePresenter2 presenter = (GuessLikePresenter2) getPresenter();
        // Replies are handled in showGuessLikeGoods, the view method this fragment implements.
        presenter.apiService.getGuessLikeGoodsList(signParams).enqueue(new GuessLikeItemsCallback(presenter));
    }


    public final void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        View nodata_layout = emptyView.findViewById(R.id.nodata_layout);
        View contentLayout = emptyView.findViewById(R.id.content_layout);
        TextView text = emptyView.findViewById(R.id.empty_txt);
        // The transparent background lets the fragment's own background show behind the empty
        // message.
        nodata_layout.setBackgroundResource(R.color.Transparent00000000);
        text.setText("没有相关商品");
        text.setTextColor(this.getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void initAdapter() {
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        goodsAdapter = new GuessLikeGoodsAdapter(R.layout.ymsh_2021_pubu_item, null);
        goodsList.setLayoutManager(gridLayoutManager);
        goodsList.setAdapter(goodsAdapter);
        // No header is added; the empty view is attached after each reply instead.
        goodsAdapter.setOnLoadMoreListener(this, goodsList);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeGoods(GuessLikeGoodsListBean result) {
        // Loading is dismissed first, so every exit path, including the early returns, leaves no
        // loader showing.
        dismissLoading();
        GuessLikeGoodsListBean.DataBean data = result.getData();
        int status = result.getCode();
        if (data == null || status != 101) {
            // A failure on a later page steps pageNum back and reopens load-more. Example: page 3
            // fails, pageNum returns to 2, and the next onLoadMore asks for page 3 again.
            if (pageNum > 1) {
                pageNum--;
                canLoadMore = true;
                goodsAdapter.loadMoreComplete();
            }
            // Codes 121, 122 and 123 post a DisableData event; any other failure shows the message
            // as a toast.
            if (status == 121 || status == 122 || status == 123) {
                EventBus.getDefault().post(new DisableData(result.getMsg()));
            } else {
                showToast(result.getMsg() + "");
            } return;
        }
        List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = data.getRecords();
        if (records == null) {
            return;
        }
        if (records.size() > 0) {
            //有数据
            if (pageNum > 1) {
                goodsAdapter.addData(records);
            } else {
                goodsAdapter.setNewData(records);
            }
            Log.e("hsdsdc", "6");
            canLoadMore = true;
            goodsAdapter.loadMoreComplete();
        } else {
            //没数据
            canLoadMore = false;
            // An empty page 1 clears old items so the empty view can show; an empty later page
            // keeps what is already listed.
            if (pageNum == 1) {
                goodsAdapter.setNewData(records);
            }
            goodsAdapter.loadMoreEnd();
        }
        // Set after every handled reply; the adapter shows it only while it holds no items.
        goodsAdapter.setEmptyView(emptyView);
    }

    @Override
    public BasePresenter createPresenter() {
        return new GuessLikePresenter2(this);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // Example: from page 1, the first trigger sends page 2, and further triggers are ignored
        // until that reply sets canLoadMore again.
        if (canLoadMore) {
            canLoadMore = false;
            pageNum ++;
            loadGuessGoods();
        }
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ymsh_2021_fragment_guess_you_like, null);
        goodsList = view.findViewById(R.id.fragment_four_one_list);
        // The adapter and empty view must exist before loadGuessGoods, because the reply handler
        // uses both.
        initAdapter();
        initEmptyView();
        if (pendingLoad){
            Log.e("hsdsdc", "4");
            loadGuessGoods();
            loaded =true;
        }
        return view;
    }
}
