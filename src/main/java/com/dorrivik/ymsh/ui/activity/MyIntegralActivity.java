/*
 * Shows the user's points records as a paged list, with a skeleton placeholder until the first
 * successful response. onCreate binds the views, builds the list and skeleton, inflates the empty
 * view and then requests page one. Later pages come through the adapter's load-more callback, and
 * the action sheet's refresh item goes back to page one. Every response reaches
 * showIntegralRecords, which reads the shared page field to decide whether to replace or append
 * rows, so page must already hold the requested number when a response is handled.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.PagingIntegralRecordBean;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import app.presenter.DefaultPresenter;
import app.presenter.IntegralRecordView;
import app.presenter.IntegralRecordCallback;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

import app.adapter.PagingIntegralRecordAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;
import app.config.AppConfig2;

/**
 * 我的积分记录
 */
public class MyIntegralActivity extends BaseGoodsActivity implements IntegralRecordView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {

    public TextView titleText;
    public View statusBar;
    public FrameLayout skeletonLayout;
    public TextView ruleText;
    public SkeletonScreen skeletonScreen;
    public RecyclerView recyclerView;
    public PagingIntegralRecordAdapter adapter;
    /**
     * page is 1-based and holds the page last requested; pageSize is sent as the size parameter of
     * every request.
     */
    public int page = 1, pageSize = 10;
    public View emptyView;
    public ActionSheetDialog dialog;

    /**
     * Sends the current page and pageSize as strings, so page 3 gives page=3 and size=10, and
     * enqueues the call with a callback bound to the presenter. The cast holds only because
     * createPresenter returns a DefaultPresenter.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        onLoadstart();
        // The shared map is cleared first so that no keys from an earlier request go out with this
        // one.
        map.clear();
        map.put("page", page + "");
        map.put("size", pageSize + "");
        onHttpLoading();
        DefaultPresenter defaultPresenter = (DefaultPresenter) presenter;
        defaultPresenter.apiService.pagingIntegralRecord(map).enqueue(new IntegralRecordCallback(defaultPresenter));
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data, and rows arrive later through setNewData or addData.
        // Registering this activity as load-more listener makes scrolling to the end call
        // onLoadMore.
        adapter = new PagingIntegralRecordAdapter(R.layout.ymsh_2021_my_integral_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation();
        ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(skeletonLayout);
        builder.load(R.layout.ymsh_2021_sekeleton_my_integral_view);
        builder.shimmer(false);
        // show() returns the screen that showIntegralRecords hides on success, so this field must
        // be set before any response is handled.
        skeletonScreen = builder.show();
    }

    public final void showEmptyView() {
        // Inflated with no parent and built once. It is handed to the adapter after every
        // successful response so that it shows whenever the list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.empty_txt);
        emptyTxt.setText("暂无数据");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // Advances page before loading so the response is appended. After the first page, page
        // becomes 2 and showIntegralRecords takes the addData branch.
        page++;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        if (event.equals("main")) {
            finish();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_with_drawal_record);
        titleText = (TextView) findViewById(R.id.title_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        skeletonLayout = (FrameLayout) findViewById(R.id.skeleton_list_layout);
        ruleText = (TextView) findViewById(R.id.rule_text);
        titleText.setText("我的" + AppConfig2.integralName);
        ruleText.setVisibility(View.VISIBLE);
        ruleText.setOnClickListener(this);
        statusBar = findViewById(R.id.bar);
        // The bar height is overridden only when a positive height is known. The cast requires the
        // bar to sit in a RelativeLayout in this layout.
        if (AppConfig2.statusBarHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            statusBar.setLayoutParams(params);
        }
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The adapter and skeleton screen must exist before loadData, since the response handler
        // uses both.
        initRecyclerView();
        showEmptyView();
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.rule_text) {
            startActivity(new Intent(this, AliAuthWebViewActivity.class).putExtra(AppConfig2.urlKey, "https://mall-h5.example/h5/integral-rule"));
        } else if (v.getId() == R.id.sel_layout) {
            // A new sheet is built on each tap and kept in dialog. The item listeners read that
            // field only when clicked, by which time it holds the sheet being shown.
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this)
                    .addSheetItem("刷新", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View v) {
                            // Resetting page to 1 makes the response replace the list instead of
                            // being appended to it.
                            page = 1;
                            loadData();
                            dialog.cancel();
                        }
                    })
                    .addSheetItem("返回首页", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("main");
                            dialog.cancel();
                        }
                    })
                    .addSheetItem("退出商城", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("disable_finish");
                            dialog.cancel();
                        }
                    });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            dialog = builder.build();
            dialog.show();
        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showIntegralRecords(PagingIntegralRecordBean bean) {
        offLoadend();
        PagingIntegralRecordBean.DataBean data = bean.getData();
        int code = bean.getCode();
        // Only code 101 with non-null data counts as success. Codes 121, 122 and 123 are posted as
        // a DisableData event carrying the message, and any other code becomes a toast. Because of
        // the string concatenation a null message shows as the text null, and errors from the
        // toast call are swallowed.
        if (data == null || code != 101) {
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String msg = "" + bean.getMsg();
                try {
                    AppUtils.showToast(this, msg);
                } catch (Exception e) {
                }
            }
        } else {
            // The skeleton is hidden only on this path, so after an error response it stays
            // visible.
            skeletonScreen.hide();
            List<PagingIntegralRecordBean.DataBean.RecordsBean> list = data.getRecords();
            // A non-empty page replaces the rows when page is 1 and appends them otherwise, then
            // marks loading complete so another load-more can fire. An empty page ends load-more,
            // and on page 1 it also clears the old rows so the empty view appears. A null list
            // leaves the adapter untouched.
            if (list != null) {
                if (list.size() > 0) {
                    if (page > 1) {
                        adapter.addData(list);
                    } else {
                        adapter.setNewData(list);
                    }
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                    if (page == 1) {
                        adapter.setNewData(list);
                    }
                }
                adapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
