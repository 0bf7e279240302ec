/*
 * Shows a paged, two-column staggered grid of recommended goods loaded from a remote API through
 * an MVP presenter. onCreateView builds the list, the empty view and the no-auth view, and starts
 * the first request only when loadOnCreate was set beforehand. loadData sends page, pageSize and a
 * device id as signed parameters, and the asynchronous reply reaches showGuessLikeGoods, which
 * replaces or appends adapter data. onLoadMore and showGuessLikeGoods share page and hasMore, so a
 * failed later page is rolled back and requested again on the next load-more.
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
import app.presenter.RalvaVikGuessLikeCallback;
import app.presenter.RalvaVikInfoPresenter;
import app.presenter.GuessLikeListView2;

import java.util.List;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;

public class GuessLikeFragment2 extends BaseMvpFragment implements GuessLikeListView2, View.OnClickListener,
        BaseQuickAdapter2.LoadMoreListener {


    public View noAuthView;
    public View emptyView;

    public RecyclerView recyclerView;
    public GuessLikeGoodsAdapter adapter;

    /**
     * One-based page number; page 1 makes showGuessLikeGoods replace the grid, any higher page
     * appends to it.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Guards onLoadMore; cleared when a page comes back empty, so paging stops for good until the
     * fields are reset.
     */
    public boolean hasMore = true;
    public boolean loading = false;
    public String sortKey = "", filterKey = "", keyword = "";

    /**
     * Only read in onCreateView, so it has to be set before the view is created to have any
     * effect.
     */
    public boolean loadOnCreate = false;
    public boolean loaded = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        showLoading();
        // signParams is shared base-class state, so it is cleared first to drop keys left by any
        // earlier request, and buildSignParams runs only after every key is in place.
        signParams.clear();
        signParams.put("page", page + "");
        signParams.put("size", pageSize + "");
        // The device id from ImageLoader is sent as deviceValue, tagged with the device type
        // UTDID.
        String mac = ImageLoader.getDeviceId(getActivity());
        signParams.put("deviceType","UTDID");
        signParams.put("deviceValue",mac);
        signParams.put("deviceEncrypt","");
        buildSignParams();
        RalvaVikInfoPresenter presenter = (RalvaVikInfoPresenter) getPresenter();
        // enqueue returns at once; the result comes back later through a callback built on this
        // presenter.
        presenter.apiService.pddGoods(signParams).enqueue(new RalvaVikGuessLikeCallback(presenter));
    }

    public final void createEmptyView(){
        // Inflated without a parent, so MATCH_PARENT layout params are set explicitly at the end
        // to make the view fill the list when the adapter shows it as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        View rootView = emptyView.findViewById(R.id.nodata_layout);
        View contentView = emptyView.findViewById(R.id.content_layout);
        TextView tv=(TextView)emptyView.findViewById(R.id.empty_txt);
        rootView.setBackgroundResource(R.color.Transparent00000000);
        tv.setText("没有相关商品");
        tv.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void createNoAuthView() {
        noAuthView = getLayoutInflater().inflate(R.layout.ymsh_2022_view_empty_nopddauth, null);
        View goAuth = noAuthView.findViewById(R.id.go_main);
        goAuth.setOnClickListener(this);
        noAuthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initList() {
        // Two columns scrolling vertically; the adapter starts with a null list and gets rows only
        // from showGuessLikeGoods.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new GuessLikeGoodsAdapter(R.layout.ymsh_2021_pubu_item, null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registers this fragment so the adapter calls onLoadMore for the next page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GuessLikeFragment2.this.recyclerView.getLayoutManager();
            }

        });

    }

    @Override
    public BasePresenter createPresenter() {
        return new RalvaVikInfoPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ymsh_2021_fragment_guess_you_like, null);
        recyclerView = rootView.findViewById(R.id.fragment_four_one_list);
        initList();

        createNoAuthView();

         createEmptyView();

         // Runs after initList and createEmptyView, so adapter and emptyView already exist when
         // showGuessLikeGoods handles the reply.
         if (loadOnCreate) {
             loadData();
             loaded = true;
         }

        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeGoods(GuessLikeGoodsListBean jsonBean) {
        dismissLoading();
        GuessLikeGoodsListBean.DataBean dataBean = jsonBean.getData();
        int code = jsonBean.getCode();
        // Missing data or any code other than 101 counts as failure. On a later page, page is
        // decremented and hasMore restored to undo onLoadMore, so page 3 failing sets page back to
        // 2 and the next load-more asks for 3 again.
        if (dataBean == null || code != 101) {
            if (page > 1) {
                page--;
                hasMore = true;
                adapter.loadMoreComplete();
            }
            // Codes 121, 122 and 123 post a DisableData event carrying the server message instead
            // of showing a toast.
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(jsonBean.getMsg()));
                return;
            }

            showToast(jsonBean.getMsg() + "");
            return;
        }

        List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = dataBean.getRecords();
        // A null record list returns without touching the list, the load-more state or the empty
        // view.
        if (records == null) return;
        // An empty page ends paging but clears the grid only on page 1, so an empty page 4 keeps
        // the items from pages 1 to 3.
        if (records.size() > 0) {
            if (page > 1) {
                adapter.addData(records);
            } else {
                adapter.setNewData(records);
            }
            hasMore = true;
            adapter.loadMoreComplete();
        } else {
            hasMore = false;
            if (page == 1) {
                adapter.setNewData(records);
            }
            adapter.loadMoreEnd();

        }

        // Set after every successful reply, so the adapter can show emptyView whenever the data is
        // empty.
        adapter.setEmptyView(emptyView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // hasMore is cleared before the request so repeated scroll events send only one. A
        // response with records or a failed request turns it back on.
        if (!hasMore) return;
        hasMore = false;
        page++;
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_main) {
            throw new NullPointerException();
        }
    }
}
