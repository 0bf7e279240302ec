/*
 * Shows the user's withdrawal records as a paged vertical list. onCreate sizes the status bar
 * spacer, builds the list with a skeleton placeholder, prepares an empty view and requests page 1
 * through loadRecords. showWithdrawRecords, the WithdrawRecordView method, takes each page result
 * and either replaces or appends adapter rows according to the shared page counter, which
 * onLoadMore advances before each further request. The menu sheet can restart from page 1 or post
 * the strings "main" or "disable_finish" on EventBus, and the event subscriber finishes the screen
 * when "main" arrives.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WithdrawRecordAdapter;
import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.PagingDetailPresenter;
import app.presenter.PagingWithdrawRecordCallback;
import app.presenter.WithdrawRecordView;

import app.widget.ActionSheetDialog;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.PagingWithdrawRecordBean;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

/**
 *
 * 功能描述:提现记录
 */
public class WithdrawalRecordActivity extends BaseGoodsActivity implements WithdrawRecordView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {
    /**
     * Created in initRecyclerView and hidden by the first successful response, so it must exist
     * before any result can arrive.
     */
    public SkeletonScreen skeletonScreen;
    public TextView titleText;
    public RecyclerView recyclerView;
    public FrameLayout skeletonLayout;
    public WithdrawRecordAdapter adapter;
    /**
     * 1-based page number shared by loadRecords, onLoadMore and the menu refresh; it is sent as
     * the "page" field and also decides in showWithdrawRecords whether rows replace or append.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Inflated once in initEmptyView and attached to the adapter after every successful response,
     * so it shows whenever the list holds no rows.
     */
    public View emptyView;
    /**
     * Holds the sheet currently shown; the item listeners read this field at click time, by which
     * point onClick has assigned it.
     */
    public ActionSheetDialog dialog;
    public View barView;
    @Override
    public BasePresenter createPresenter() {
        // loadRecords casts the presenter to PagingDetailPresenter, so this type must stay in step
        // with that cast.
        return new PagingDetailPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showWithdrawRecords(PagingWithdrawRecordBean bean) {
        // Loading is dismissed first so it closes on every path, including the toast and
        // DisableData branches.
        dismissLoading();
        PagingWithdrawRecordBean.DataBean data = bean.getData();
        int code = bean.getCode();
        // Only code 101 with a data body touches the list; codes 121, 122 and 123 are forwarded as
        // a DisableData event carrying the message, and any other code is shown as a toast.
        if (data != null && code == 101) {
            skeletonScreen.hide();
            List<PagingWithdrawRecordBean.DataBean.RecordsBean> records = data.getRecords();
            if (records!=null) {
                // A non-empty page appends when page > 1 and replaces otherwise: page 2 with 10
                // rows adds them after the first 10, while a menu refresh resets page to 1 and
                // replaces everything.
                if (records.size()>0){
                    if (page>1){
                        adapter.addData(records);
                    }else {
                        adapter.setNewData(records);
                    }
                    adapter.loadMoreComplete();
                }else {
                    adapter.loadMoreEnd();
                    if (page==1){
                        adapter.setNewData(records);
                    }
                }
                adapter.setEmptyView(emptyView);
            }
        }else if (code == 121||code == 122||code == 123){
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        }else {
            // Concatenating with "" gives the toast a non-null String even when getMsg returns
            // null; any exception from showing the toast is caught so the handler still returns.
            String msg = bean.getMsg()+"";
            try {
                AppUtils.showToast(WithdrawalRecordActivity.this, msg);
            } catch (Exception e) {
            }
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadRecords() {
        showLoading();
        // signParams is shared and reused between requests, so it is cleared before the page
        // fields go in, keeping keys from an earlier call out of this one.
        signParams.clear();
        signParams.put("page", page+"");
        signParams.put("size", pageSize+"");
        buildSignParams();
        PagingDetailPresenter detailPresenter = (PagingDetailPresenter) presenter;
        // The call is queued asynchronously; page is read when the map is filled, so changing it
        // afterwards does not alter this request.
        detailPresenter.apiService.pagingWithdrawRecord(signParams).enqueue(new PagingWithdrawRecordCallback(detailPresenter));
    }
    public final void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data; rows arrive only through showWithdrawRecords.
        adapter = new WithdrawRecordAdapter(R.layout.ymsh_2021_withdrawal_record_item,null);
        recyclerView.setAdapter(adapter);
        // Registers this activity as the load-more listener on this RecyclerView, which is how
        // onLoadMore gets called.
        adapter.setOnLoadMoreListener(this, recyclerView);
        ViewSkeletonScreen.Builder pb = new ViewSkeletonScreen.Builder(skeletonLayout);
        pb.load(R.layout.ymsh_2021_sekeleton_withdrawal_record_view);
        pb.shimmer(false);
        // Shimmer is off; the returned screen is stored so showWithdrawRecords can hide it.
        skeletonScreen = pb.show();
    }
    public final void initEmptyView(){
        // Inflated with a null parent, so the root's XML layout params are not applied; they are
        // set explicitly below to fill the parent.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        TextView empty_txt = (TextView) emptyView.findViewById(R.id.empty_txt);
        empty_txt.setText("暂无数据");
        empty_txt.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // page advances before the request, so loadRecords sends the next number and
        // showWithdrawRecords sees page > 1 and appends.
        page++;
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String action) {
        // Any "main" string on the bus finishes this activity, including one posted by its own
        // menu item.
        if (action.equals("main")) {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }else if (v.getId()== R.id.sel_layout){
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(WithdrawalRecordActivity.this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    page = 1;
                    loadRecords();
                    dialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("main");
                    dialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("disable_finish");
                    dialog.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            ActionSheetDialog.ActionSheet action = builder.cancelItem;
            action.text = "取消";
            action.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            // dialog is assigned before show, so the listeners, which read the field when clicked,
            // cancel this same sheet.
            dialog = builder.build();
            dialog.show();
        }else if (v.getId()== R.id.close_layout){
            EventBus.getDefault().post("disable_finish");
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_with_drawal_record);
        titleText = (TextView) findViewById(R.id.title_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        skeletonLayout = (FrameLayout) findViewById(R.id.skeleton_list_layout);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        barView = findViewById(R.id.bar);
        // The bar spacer takes the stored status bar height only when it is positive; otherwise
        // the layout's height stays. The cast requires the bar to sit in a RelativeLayout.
        if(AppConfig2.statusBarHeight>0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            layoutParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(layoutParams);
        }
        titleText.setText("提现记录");
        // Order matters: the adapter, skeleton and empty view are all created before loadRecords,
        // so the response handler finds each of them in place.
        initRecyclerView();
        initEmptyView();
        loadRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
