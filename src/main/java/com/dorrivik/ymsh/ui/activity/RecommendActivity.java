/*
 * Shows a two-column list of recommended goods and loads it page by page from one of three API
 * calls, chosen by the "goodsSource" intent extra ("1", "2" or "3"). onCreate, onLoadMore and the
 * refresh menu item all branch on the same source and call the matching request method. Each
 * request method fills the shared signParams from the page, pageSize and tbGoodsId fields and
 * enqueues a callback built around the presenter. Responses arrive in showGuessLikeList,
 * showGuessLikeHistory or showGuessLikeRecommend, which share one rule: page 1 replaces the rows
 * and later pages append them. The activity also caps a static activity list and finishes when
 * "main" is posted on EventBus.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import app.presenter.GuessLikeListView;
import app.presenter.RecommendGoodsCallback;
import app.presenter.GuessLikeGoodsCallback2;
import app.presenter.GuessLikeListPresenter;
import app.presenter.GuessLikeViewCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

import app.adapter.GoodsListAdapter2;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

/**
 * 商品推荐列表页面
 */
public class RecommendActivity extends BaseGoodsActivity implements GuessLikeListView, View.OnClickListener, BaseQuickAdapter2.LoadMoreListener {

    public RecyclerView recyclerView;
    public FrameLayout skeletonLayout;
    public SkeletonScreen skeletonHelper;
    /**
     * Starts at 1, is raised by onLoadMore and reset by refresh. The response handlers read it
     * after the call returns to choose between replacing and appending rows.
     */
    public int page = 1;
    public int pageSize = 10;
    public GoodsListAdapter2 adapter;
    public View emptyView;
    public ActionSheetDialog menuDialog;
    /**
     * Read from the intent in initViews. Any value other than "1", "2" or "3" makes onCreate,
     * onLoadMore and refresh send no request.
     */
    public String goodsSource;    //商品来源，决定使用哪个接口请求列表
    private List<GuessLikeGoodsListBean.DataBean.RecordsBean> likeGoodsList = new ArrayList<>();
    /**
     * Sent under the key "tbGoodsId" by requestByTbGoodsId and under "id" by requestById and
     * requestByCategory.
     */
    public String tbGoodsId = "";    //请求数据时使用的商品id

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_recommend_layout);
        // Keeps at most four of these pages open: opening a fifth makes the size 5, which is over
        // 4, so the entry at index 0 is finished. Its onDestroy then removes it from the list.
        AppConfig2.activities.add(this);
        if (AppConfig2.activities.size() > 4) {
            AppConfig2.activities.get(0).finish();
        }

        // Must run before the branch below, because goodsSource and tbGoodsId are only read from
        // the intent inside initViews.
        initViews();
        initEmptyView();
        if (goodsSource.equals("1")) {
            requestByTbGoodsId();
        } else if (goodsSource.equals("2")) {
            requestById();
        } else if (goodsSource.equals("3")) {
            requestByCategory();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent, so the request carries the next page
        // number and the handler sees page > 1 and appends. Example: after the first load page is
        // 1, and the first load-more requests page 2.
        page = page + 1;
        if (goodsSource.equals("1")) {
            requestByTbGoodsId();
        } else if (goodsSource.equals("2")) {
            requestById();
        } else if (goodsSource.equals("3")) {
            requestByCategory();
        }
    }

    public final void initEmptyView() {
        // Inflated once with no parent and handed to the adapter again after each successful
        // response.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        TextView emptyTxt = emptyView.findViewById(R.id.empty_txt);
        emptyTxt.setText("暂无数据");
    }

    //根据商品id请求推荐列表
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void requestById() {
        // Clears the shared signParams first so keys from an earlier request do not carry over,
        // then puts page, size and id before buildSignParams runs on the full set. The "" + prefix
        // turns the values into strings, and a null tbGoodsId becomes the text "null".
        showLoading();
        this.signParams.clear();
        this.signParams.put("page", "" + this.page);
        this.signParams.put("size", "" + this.pageSize);
        this.signParams.put("id", "" + tbGoodsId);
        this.buildSignParams();
        // The cast holds because createPresenter returns a GuessLikeListPresenter.
        GuessLikeListPresenter shopPresenter = (GuessLikeListPresenter) this.presenter;
        shopPresenter.apiService.jdGetSimilarRecommendList(this.signParams).enqueue(new RecommendGoodsCallback(shopPresenter));
    }

    public final void initViews() {
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        findViewById(R.id.bar);
        findViewById(R.id.back).setOnClickListener(this);
        skeletonLayout = findViewById(R.id.skeleton_list_layout);
        recyclerView = findViewById(R.id.recomend_rv);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new GoodsListAdapter2();
        recyclerView.setAdapter(adapter);
        // Registers this activity as the adapter's load-more listener, whose onLoadMore requests
        // the next page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        goodsSource = getIntent().getStringExtra("goodsSource");
        tbGoodsId = getIntent().getStringExtra("tbGoodsId");
        ViewSkeletonScreen.Builder skeletonBuilder;
        skeletonBuilder = new ViewSkeletonScreen.Builder(skeletonLayout);
        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_tuijian_view);
        skeletonBuilder.shimmer(false);
        // The skeleton stays over skeletonLayout until a response with code 101 and non-null data
        // hides it. Responses with error codes leave it showing.
        skeletonHelper = skeletonBuilder.show();
    }

    @Override
    public BasePresenter createPresenter() {
        return new GuessLikeListPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeList(GuessLikeGoodsListBean b) {
        // Loading is dismissed before any branch, so it closes on error codes too. Only non-null
        // data together with code 101 takes the list branch. Example: page 2 with 10 records
        // appends them and calls loadMoreComplete, and page 3 with 0 records keeps the list and
        // calls loadMoreEnd. If records is null, the adapter and the empty view are not touched.
        this.dismissLoading();
        GuessLikeGoodsListBean.DataBean d = b.getData();
        int code = b.getCode();
        if (d != null && code == 101) {
            skeletonHelper.hide();
            List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = d.getRecords();

            if (records != null) {
                if (records.size() > 0) {
                    // On page 1 setNewData receives the records, which is also used on refresh.
                    // On later pages addData receives them.
                    if (page > 1) {
                        adapter.addData(records);
                    } else {
                        adapter.setNewData(records);
                    }
                    adapter.loadMoreComplete();

                } else {
                    // An empty first page still goes to setNewData, so refreshing onto an empty
                    // result replaces the old rows. An empty later page leaves the list as it is.
                    if (page == 1) {
                        adapter.setNewData(records);
                    }

                    adapter.loadMoreEnd();
                }
                // Set on every response whose records list is non-null, whether or not it had
                // rows.
                adapter.setEmptyView(emptyView);
            }
        } else if (code == 121 || code == 122 || code == 123) {
            // Codes 121, 122 and 123 post a DisableData event carrying the server message, and the
            // list is not changed.
            EventBus.getDefault().post(new DisableData(b.getMsg()));
        } else {
            // A null message becomes the text "null". Any exception thrown while showing the toast
            // is swallowed.
            String showMsg = b.getMsg() + "";
            try {
                AppUtils.showToast(this, showMsg);
            } catch (Exception ex) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeHistory(GuessLikeGoodsListBean b) {
        // Same handling as showGuessLikeList, step for step: dismiss loading, replace or append by
        // page, end loading on an empty page, post DisableData for codes 121 to 123, otherwise
        // show a toast.
        this.dismissLoading();
        GuessLikeGoodsListBean.DataBean d = b.getData();
        int code = b.getCode();
        if (d != null && code == 101) {
            skeletonHelper.hide();
            List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = d.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    if (page > 1) {
                        adapter.addData(records);
                    } else {
                        adapter.setNewData(records);
                    }
                    adapter.loadMoreComplete();

                } else {
                    if (page == 1) {
                        adapter.setNewData(records);
                    }

                    adapter.loadMoreEnd();
                }
                adapter.setEmptyView(emptyView);
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(b.getMsg()));
        } else {
            String showMsg = b.getMsg() + "";
            try {
                AppUtils.showToast(this, showMsg);
            } catch (Exception ex) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeRecommend(GuessLikeGoodsListBean b) {
        // Same handling as showGuessLikeList and showGuessLikeHistory, so a change to the paging
        // rule must be made in all three methods.
        this.dismissLoading();
        GuessLikeGoodsListBean.DataBean d = b.getData();
        int code = b.getCode();
        if (d != null && code == 101) {
            skeletonHelper.hide();
            List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = d.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    if (page > 1) {
                        adapter.addData(records);
                    } else {
                        adapter.setNewData(records);
                    }
                    adapter.loadMoreComplete();

                } else {
                    if (page == 1) {
                        adapter.setNewData(records);
                    }

                    adapter.loadMoreEnd();
                }
                adapter.setEmptyView(emptyView);
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(b.getMsg()));
        } else {
            String showMsg = b.getMsg() + "";
            try {
                AppUtils.showToast(this, showMsg);
            } catch (Exception ex) {
            }
        }
    }

    //根据淘宝商品id请求推荐列表
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void requestByTbGoodsId() {
        // Same parameter build as requestById, but the id goes under "tbGoodsId" and the call is
        // getSimilarRecommendList with a GuessLikeViewCallback.
        showLoading();
        this.signParams.clear();
        this.signParams.put("page", "" + this.page);
        this.signParams.put("size", "" + this.pageSize);
        this.signParams.put("tbGoodsId", "" + tbGoodsId);
        this.buildSignParams();
        GuessLikeListPresenter shopPresenter = (GuessLikeListPresenter) this.presenter;
        shopPresenter.apiService.getSimilarRecommendList(this.signParams).enqueue(new GuessLikeViewCallback(shopPresenter));
    }

    //根据商品id请求类似商品
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void requestByCategory() {
        // Sends the same "id" key as requestById, but through pddGetSimilarRecommendList with a
        // GuessLikeGoodsCallback2.
        showLoading();
        this.signParams.clear();
        this.signParams.put("page", "" + this.page);
        this.signParams.put("size", "" + this.pageSize);
        this.signParams.put("id", "" + tbGoodsId);
        this.buildSignParams();
        GuessLikeListPresenter shopPresenter = (GuessLikeListPresenter) this.presenter;
        shopPresenter.apiService.pddGetSimilarRecommendList(this.signParams).enqueue(new GuessLikeGoodsCallback2(shopPresenter));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sel_layout) {
            // A new action sheet is built on each tap and stored in menuDialog. The item listeners
            // read menuDialog when clicked, after build has assigned it.
            ActionSheetDialog.ActionSheetBuilder skeletonBuilder = new ActionSheetDialog.ActionSheetBuilder(this);
            skeletonBuilder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Refresh restarts at page 1, so the response goes to setNewData rather than addData.
                    page = 1;
                    if (goodsSource.equals("1")) {
                        requestByTbGoodsId();
                    } else if (goodsSource.equals("2")) {
                        requestById();
                    } else if (goodsSource.equals("3")) {
                        requestByCategory();
                    }
                    menuDialog.cancel();
                }
            })
                    .addSheetItem("返回首页", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts "main" on EventBus, and this activity's own String handler
                            // finishes on it.
                            EventBus.getDefault().post("main");
                            menuDialog.cancel();
                        }
                    })
                    .addSheetItem("退出商城", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "disable_finish" is not handled by this activity's String handler,
                            // so it only reaches other subscribers.
                            EventBus.getDefault().post("disable_finish");
                            menuDialog.cancel();
                        }
                    });
            skeletonBuilder.showTitle = false;
            skeletonBuilder.showCancel = true;
            skeletonBuilder.cancelItem.text = "取消";
            View.OnClickListener cancelClicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancel();
                }
            };
            skeletonBuilder.cancelItem.listener = cancelClicker;
            menuDialog = skeletonBuilder.build();
            menuDialog.show();
        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String s) {
        // Only "main" finishes this page, and every other String post is ignored here.
        if (s.equals("main")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate, so the static list never keeps a destroyed page, including
        // one finished by the four-page cap.
        AppConfig2.activities.remove(this);
    }
}
