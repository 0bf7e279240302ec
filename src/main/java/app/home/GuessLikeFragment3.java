/*
 * Shows a paged "guess you like" product list in a two-column staggered grid. loadData builds the
 * request parameters from pageNum, pageSize and the device id and sends them through the
 * presenter's service. showGuessLike then applies the response: the first page replaces the list,
 * later pages are appended, and failures roll pageNum back. pageNum and hasMore are shared by
 * onLoadMore and showGuessLike. Together they keep one request at a time and let a failed page be
 * retried.
 */
package app.home;

import android.os.Build;
import android.os.Bundle;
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
import app.presenter.GuessLikeCallback3;
import app.presenter.GuessLikePresenter;
import app.presenter.GuessLikeView;

import java.util.List;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;

public class GuessLikeFragment3 extends BaseMvpFragment implements GuessLikeView, BaseQuickAdapter2.LoadMoreListener {
    public GuessLikeGoodsAdapter adapter;
    /**
     * Set true only when onCreateView performs the first load.
     */
    public boolean loaded = false;
    /**
     * Must be true before onCreateView runs for the first page to be requested there.
     */
    public boolean pendingLoad = false;
    /**
     * The page is 1-based. onLoadMore advances it before each request, and showGuessLike undoes
     * that step when a later page fails.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public View emptyView;
    /**
     * Gates onLoadMore. It goes false when a request starts or when an empty page arrives, and
     * true after a non-empty page or a failed later page.
     */
    public boolean hasMore = true;
    public RecyclerView recyclerView;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        showLoading();
        // The shared parameter map is cleared first so keys from an earlier request do not carry
        // over.
        this.signParams.clear();
        this.signParams.put("page", this.pageNum + "");
        this.signParams.put("size", this.pageSize + "");
        String utdid = ImageLoader.getUtdid(getActivity());
        this.signParams.put("deviceType", "UTDID");
        this.signParams.put("deviceValue", utdid);
        this.signParams.put("deviceEncrypt", "");
        // Runs after every key is put, so it sees the complete parameter set.
        buildSignParams();
        GuessLikePresenter presenter = (GuessLikePresenter) getPresenter();
        presenter.apiService.jdGoods(this.signParams).enqueue(new GuessLikeCallback3(presenter));
    }

    public final void initEmptyView() {
        this.emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, (ViewGroup) null);
        View noDataLayout = this.emptyView.findViewById(R.id.nodata_layout);
        this.emptyView.findViewById(R.id.content_layout);
        TextView textView = (TextView) this.emptyView.findViewById(R.id.empty_txt);
        noDataLayout.setBackgroundResource(R.color.Transparent00000000);
        textView.setText("没有相关商品");
        textView.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        // The empty view is MATCH_PARENT in both directions, so it fills the list area.
        this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initRecyclerView() {
        // Two spans; orientation 1 is vertical, so items flow down in two columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        this.adapter = new GuessLikeGoodsAdapter(R.layout.ymsh_2021_pubu_item, null);
        this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Registers this fragment so reaching the list end calls onLoadMore.
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
                GuessLikeFragment3.this.recyclerView.getLayoutManager();
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showGuessLike(GuessLikeGoodsListBean guessLikeGoodsListBean) {
        dismissLoading();
        GuessLikeGoodsListBean.DataBean data = guessLikeGoodsListBean.getData();
        int code = guessLikeGoodsListBean.getCode();
        // Any code other than 101, or a missing data block, is treated as a failure.
        if (data == null || code != 101) {
            // Example: onLoadMore moved pageNum from 2 to 3. On failure it returns to 2 and
            // hasMore is true again, so the next load-more requests page 3 once more. A failure on
            // page 1 leaves pageNum unchanged.
            if (this.pageNum > 1) {
                this.pageNum--;
                this.hasMore = true;
                this.adapter.loadMoreComplete();
            }
            // Codes 121 to 123 are posted as a DisableData event on the default EventBus. Every
            // other failure shows the message as a toast, and "" + makes a null message print as
            // "null".
            switch (code) {
                case 121:
                case 122:
                case 123:
                    EventBus.getDefault().post(new DisableData(guessLikeGoodsListBean.getMsg()));
                    return;
                default:
                    showToast("" + guessLikeGoodsListBean.getMsg());
                    return;
            }
        } else {
            List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = data.getRecords();
            if (records != null) {
                // A non-empty page 1 replaces the list, while later pages are appended to it.
                if (records.size() > 0) {
                    if (this.pageNum > 1) {
                        this.adapter.addData(records);
                    } else {
                        this.adapter.setNewData(records);
                    }
                    this.hasMore = true;
                    this.adapter.loadMoreComplete();
                } else {
                    this.hasMore = false;
                    // An empty first page still replaces the list with the empty records, so the
                    // empty view can show. An empty later page keeps the rows already loaded.
                    if (this.pageNum == 1) {
                        this.adapter.setNewData(records);
                    }
                    this.adapter.loadMoreEnd();
                }
                // Only reached when records is non-null; a success without records leaves the
                // adapter unchanged.
                this.adapter.setEmptyView(this.emptyView);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadMore() {
        // hasMore is set false before the request so repeated load-more callbacks cannot skip
        // pages; a successful non-empty page or a failed request sets it true again.
        if (this.hasMore) {
            this.hasMore = false;
            this.pageNum++;
            loadData();
        }
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.ymsh_2021_fragment_guess_you_like, (ViewGroup) null);
        this.recyclerView = rootView.findViewById(R.id.fragment_four_one_list);
        initRecyclerView();
        // initEmptyView must run before any response arrives, because showGuessLike passes
        // emptyView to the adapter.
        initEmptyView();
        if (this.pendingLoad) {
            loadData();
            this.loaded = true;
        }
        return rootView;
    }

    @Override
    public BasePresenter createPresenter() {
        return new GuessLikePresenter(this);
    }
}
