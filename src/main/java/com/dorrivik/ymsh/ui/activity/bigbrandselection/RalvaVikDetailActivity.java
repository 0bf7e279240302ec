/*
 * Shows one brand's header, with logo, name and introduction, above a paged grid of its goods. The
 * brand id comes from the launching intent's "id" extra; loadGoods sends it with the shared page
 * and pageSize, and showRalvaVikDetail fills the header and replaces or appends goods according to
 * page. Pull-to-refresh resets page to 1, onLoadMore advances it, and a failed response steps it
 * back so the same page is asked for again. Tapping a goods item opens CommodityActivity290 with
 * that item's ids, and the menu sheet and EventBus subscriber work as on the sibling screens.
 */
package com.dorrivik.ymsh.ui.activity.bigbrandselection;

import app.common.AppUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RalvaVikDetailAdapter;
import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.AppSetPresenter;
import app.presenter.RalvaVikDetailCallback;
import app.presenter.RalvaVikDetailView;

import app.widget.ActionSheetDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikDetailData;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

import app.util.GridLayoutFactory;
import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

import app.config.AppConfig2;

/**
 * The activity serves as its own refresh handler, view callback, click listener and adapter
 * listener, so every entry point shares page and goodsAdapter.
 */
public class RalvaVikDetailActivity extends BaseGoodsActivity implements PtrHandler, RalvaVikDetailView, View.OnClickListener, BaseQuickAdapter2.OnItemClickListener, BaseQuickAdapter2.LoadMoreListener {
    public LinearLayout backView;
    public View barView;
    public PtrClassicFrameLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextPaint titlePaint;
    public ImageView brandImage;
    public TextView brandNameView;
    public TextView brandDescView;
    public RalvaVikDetailAdapter goodsAdapter;
    /**
     * 1-based page sent as "page"; a value above 1 makes showRalvaVikDetail append, and it is
     * lowered again when a load fails.
     */
    public int page = 1;
    /**
     * Also the full-page threshold: a page with fewer than 10 goods ends load-more.
     */
    public int pageSize = 10;
    public ActionSheetDialog dialog;
    public TextView titleView;
    @Override
    public BasePresenter createPresenter() {
        // loadGoods casts presenter to AppSetPresenter, so this return type must stay in step with
        // that cast.
        return new AppSetPresenter(this);
    }

    @Override
    public void showRalvaVikDetail(RalvaVikDetailData data) {
        if (data != null) {
            int code = data.getCode();
            if (data.getData() != null&&data.getCode() == 101) {
                RalvaVikDetailData.DataBean dataDTO = data.getData();
                // The header fields are rewritten from every successful response, including
                // load-more pages.
                ImageLoader.load(this, dataDTO.getBrandLogo(), brandImage);
                brandNameView.setText(dataDTO.getBrandName());
                brandDescView.setText(dataDTO.getBrandIntroduce());
                // The cast requires getGoodsList to return an ArrayList; any other List type
                // throws ClassCastException here.
                ArrayList<RalvaVikDetailData.DataBean.goodsListBean> goodsListDTOS = (ArrayList<RalvaVikDetailData.DataBean.goodsListBean>) dataDTO.getGoodsList();
                if (goodsListDTOS.size()>0){
                    if (page>1){
                        goodsAdapter.addData(goodsListDTOS);
                    }else {
                        goodsAdapter.setNewData(goodsListDTOS);
                    }
                    // Fewer rows than pageSize marks the last page: with pageSize 10, a page of 10
                    // keeps load-more open while a page of 7 calls loadMoreEnd.
                    if (goodsListDTOS.size()>=pageSize){
                        goodsAdapter.loadMoreComplete();
                    }else {
                        goodsAdapter.loadMoreEnd();
                    }
                }else {
                    // An empty page ends load-more but leaves the rows already shown, even when
                    // page is 1.
                    goodsAdapter.loadMoreEnd();
                }
                refreshLayout.refreshComplete();
            }else if (code == 121||code == 122||code == 123){
                EventBus.getDefault().post(new DisableData(data.getMsg()));
            }else {
                String msg = data.getMsg()+"";
                try {
                    AppUtils.showToast(RalvaVikDetailActivity.this, msg);
                } catch (Exception e) {
                }
            }
        }
        // Runs for every result that is not a success, including null data and codes 121 to 123:
        // page steps back so the next load retries it, e.g. onLoadMore moved page from 2 to 3, the
        // request fails, page returns to 2 and the next load-more asks for 3 again; page 1 is
        // never lowered. Load-more and the refresh header are both released.
        if (data == null || data.getData() == null || data.getCode() != 101) {
            if (page > 1) {
                page--;
            }
            goodsAdapter.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
        // Dismissed last so the loading indicator closes on both the success and failure paths.
        dismissLoading();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGoods() {
        showLoading();
        signParams.clear();
        // The brand id comes from the "id" string extra on the intent that started this screen.
        signParams.put("brandId",getIntent().getStringExtra("id"));
        signParams.put("page", "" + page);
        signParams.put("size", "" + pageSize);
        buildSignParams();
        AppSetPresenter setPresenter = (AppSetPresenter) presenter;
        setPresenter.apiService.singleBrandDetail(signParams).enqueue(new RalvaVikDetailCallback(setPresenter));
    }

    @Override
    public void onLoadMore() {
        // page advances before the request; showRalvaVikDetail undoes the step if the load fails.
        page++;
        loadGoods();
    }

    @Override
    public void onItemClick(BaseQuickAdapter2 adapter, View view, int pos) {
        // pos indexes the adapter's current data, whose rows are goodsListBean items.
        RalvaVikDetailData.DataBean.goodsListBean list = (RalvaVikDetailData.DataBean.goodsListBean) adapter
                .getData().get(pos);
        // A new CommodityActivity290 is started without finishing this one, so back returns to
        // this grid.
        startActivity(new Intent(RalvaVikDetailActivity.this, CommodityActivity290.class)
                .putExtra("tbGoodsId", list.getTbGoodsId())
                .putExtra("thirdSource", list.getThirdSource())
                .putExtra("goodsSource", list.getGoodsSource()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String action) {
        if (action.equals("main")) {
            finish();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull restarts from page 1, so the response replaces the grid instead of appending to
        // it.
        page = 1;
        loadGoods();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }else if (v.getId()== R.id.sel_layout){
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(RalvaVikDetailActivity.this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // This menu refresh goes back to page 1 so the response replaces the grid.
                    page = 1;
                    loadGoods();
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
            // dialog is assigned before show; each item listener reads the field at click time to
            // cancel this sheet.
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
        setContentView(R.layout.ymsh_2022_activity_ralvavik_detail);
        barView = findViewById(R.id.bar);
        backView = (LinearLayout) findViewById(R.id.back);
        backView.setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        recyclerView = findViewById(R.id.brand_detail_list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_ptr_frame);
        brandImage = (ImageView)findViewById(R.id.ralvavik_detail_image);
        brandNameView = findViewById(R.id.brand_name);
        brandDescView = findViewById(R.id.brand_desc);
        titleView = findViewById(R.id.title);
        // The spacer takes the stored status bar height only when positive; the cast requires the
        // bar to sit in a LinearLayout.
        if(AppConfig2.statusBarHeight>0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            layoutParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(RalvaVikDetailActivity.this, false));
        goodsAdapter = new RalvaVikDetailAdapter(this);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setPreLoadNumber(5);
        goodsAdapter.setOnItemClickListener(this);
        goodsAdapter.setOnLoadMoreListener(this, recyclerView);
        goodsAdapter.disableLoadMoreIfNotFullPage();
        // ScrollingMovementMethod lets a long brand introduction scroll inside its own TextView.
        brandDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titlePaint = brandNameView.getPaint();
        titlePaint.setFakeBoldText(true);
        // titlePaint is reused: the brand name is bolded first, then the title.
        titlePaint = titleView.getPaint();
        titlePaint.setFakeBoldText(true);
        // -1 is the ARGB int for opaque white, used for the refresh header's text.
        headerView.setTextColor(-1);
        // The header takes 700 ms to close once a refresh completes.
        refreshLayout.setDurationToCloseHeader(700);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        // This activity decides both when a pull may start, in checkCanDoRefresh, and what it
        // does, in onRefreshBegin.
        refreshLayout.setPtrHandler(this);
        showLoading();
        // page is still 1 here, so the first response replaces the empty grid.
        loadGoods();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only while AppUtils.isViewAtTop reports the goods list at its top.
        return AppUtils.isViewAtTop(recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
