/*
 * Runs the points mall screen: a header with the user's points, red-packet balance, a seven-day
 * sign-in row and red-packet amounts, above a paged list of suggested goods. Requests go out
 * through the IntegralHomePresenter's apiService as enqueued calls, and results come back through
 * the IntegralAndSignView methods showIntegralHome, showGuessLikeGoods, showSign and
 * showDrawRedPacket. Those methods share state with the request side: page decides whether goods
 * are appended or replaced, homeData feeds the sign-in update, and two flags decide what onResume
 * reloads. Each response handler treats code 101 as success, posts a DisableData event for 121 to
 * 123, and shows the message as a toast otherwise.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.widget.dialog.PointsDialog;
import lib.ui.widget.dialog.RedPacketDialog;
import lib.ui.widget.dialog.RuleDialog;
import lib.ui.widget.dialog.SignDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adapter.GuessLikeGoodsAdapter2;
import app.adapter.RedPacketAmountAdapter;
import app.adapter.SignRecordAdapter;

import app.presenter.IntegralAndSignView;
import app.presenter.IntegralHomeCallback;
import app.presenter.IntegralHomePresenter;
import app.presenter.GuessLikeListCallback2;
import app.presenter.SignCallback;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;

import app.widget.ActionSheetDialog;

import app.config.AppConfig2;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.DrawRedPacketBean;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.model.SignBean;
import com.dorrivik.ymsh.views.PtrClassicRefreshLayout;

import in.srain.cube.views.ptr.PtrHandler;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分商城页面
 */

public class PointsMallActivity extends BaseGoodsActivity implements IntegralAndSignView, PtrHandler, View.OnClickListener, BaseQuickAdapter2.LoadMoreListener {
    /**
     * Set again from redPacketDialog each time a draw succeeds, then filled with the drawn amount.
     */
    public TextView redPkgCountText;
    public TextView integralText;
    public TextView signDayText;
    public TextView moneyText;
    public TextView titleText;
    public RecyclerView signInRecyclerView;
    public RecyclerView likeRecyclerView;
    public RecyclerView changeMoneyRecyclerView;
    public SignRecordAdapter signAdapter;
    public GuessLikeGoodsAdapter2 guessLikeAdapter;
    public RedPacketAmountAdapter redPacketAdapter;
    /**
     * Rebuilt on every tap of sel_layout; the sheet item listeners cancel whatever this field
     * holds when they run, which is the latest built sheet.
     */
    public ActionSheetDialog optionsDialog;
    public SignDialog signDialog;
    //第一次进入界面需要重新请求首页数据。
    public boolean needReloadHome = true;
    //从提现界面返回时需要重新请求首页数据。
    public boolean needReloadOnResume = false;
    public RedPacketDialog redPacketDialog;
    public RuleDialog ruleDialog;
    /**
     * Last successful home data. It stays null until showIntegralHome succeeds, and showSign reads
     * its sign records.
     */
    public IntegralHomeDataBean.DataBean homeData;
    public View emptyView;
    public PtrClassicRefreshLayout refreshLayout;
    /**
     * One-based page of the goods list. Refresh resets it to 1 and onLoadMore raises it;
     * showGuessLikeGoods uses it to choose between replacing and appending.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Header holding the points, sign-in and red-packet views; it is added as the goods adapter's
     * header, so it scrolls with the list.
     */
    public View headerView2;
    public TextView integralRedPkgTitleText;
    public TextView myIntegralNameText;

    @Override
    public BasePresenter createPresenter() {
        // The load methods cast presenter to IntegralHomePresenter, so this must keep returning
        // that type.
        return new IntegralHomePresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_points_mall);
        // initViews must run first: the refresh and list setup calls below use the views it looks
        // up, including the inflated header.
        initViews();
        initRefreshLayout();
        setupGuessLikeList();
        setupSignList();
        setupRedPacketList();
        signDialog = new SignDialog(PointsMallActivity.this, "");
        redPacketDialog = new RedPacketDialog(PointsMallActivity.this, "");
        new PointsDialog(PointsMallActivity.this, "");
        ruleDialog = new RuleDialog(PointsMallActivity.this, "");
        // Home data is not requested here; onResume requests it because needReloadHome starts
        // true.
        initEmptyView();
        loadGuessLikeGoods();
    }

    public final void initEmptyView() {
        // Inflated without a parent; showGuessLikeGoods attaches it to the goods adapter as its
        // empty view.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        TextView view = (TextView) emptyView.findViewById(R.id.empty_txt);
        view.setText("暂无数据");
    }

    public final void initRefreshLayout() {
        // bottomView is both the pull header and a UI handler of the layout, so it draws the pull
        // progress itself.
        bottomView.setTextColor(Color.WHITE);
        refreshLayout.setDurationToClose(700);
        refreshLayout.setHeaderView(bottomView);
        refreshLayout.addPtrUIHandler(bottomView);
        // Hands pull control to this class: checkCanDoRefresh gates the pull and onRefreshBegin
        // reloads both lists.
        refreshLayout.setPtrHandler(this);
        refreshLayout.setBackground(this.getResources().getDrawable(R.color.ymsh_2021_color_ff2155));

    }

    public final void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        refreshLayout = (PtrClassicRefreshLayout) findViewById(R.id.load_more_ptr_frame);
        likeRecyclerView = (RecyclerView) findViewById(R.id.like_recyclerview);
        headerView2 = LayoutInflater.from(this).inflate(R.layout.ymsh_2021_points_mall_header, null, false);
        // Header views are looked up on headerView2, not the activity, because the header lives in
        // the goods adapter rather than the content layout.
        signInRecyclerView = (RecyclerView) headerView2.findViewById(R.id.sign_in_recyclerview);
        changeMoneyRecyclerView = (RecyclerView) headerView2.findViewById(R.id.change_money_recyclerview);

        integralText = (TextView) headerView2.findViewById(R.id.jiefn_text);
        moneyText = (TextView) headerView2.findViewById(R.id.money_text);
        signDayText = (TextView) headerView2.findViewById(R.id.sign_day_text);
        integralRedPkgTitleText = (TextView) headerView2.findViewById(R.id.integral_red_pkg_title);
        headerView2.findViewById(R.id.rule_layout).setOnClickListener(this);
        headerView2.findViewById(R.id.my_integral_text).setOnClickListener(this);
        myIntegralNameText = (TextView) headerView2.findViewById(R.id.my_integral_name_text);
        headerView2.findViewById(R.id.red_pkg_money_text).setOnClickListener(this);
        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        // Titles are built from AppConfig2.integralName, so the points name shown on screen
        // follows that config value.
        titleText.setText(AppConfig2.integralName + "商城");
        myIntegralNameText.setText("我的" + AppConfig2.integralName);
        integralRedPkgTitleText.setText(AppConfig2.integralName + "抽现金红包");

    }

    public final void setupRedPacketList() {
        // Starts with no data; showIntegralHome fills it from the home response's red-packet
        // amounts.
        redPacketAdapter = new RedPacketAmountAdapter(R.layout.ymsh_2021_red_envelope_item2, null);
        redPacketAdapter.activity = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        changeMoneyRecyclerView.setLayoutManager(linearLayoutManager);
        changeMoneyRecyclerView.setAdapter(redPacketAdapter);
    }

    public final void setupSignList() {
        //动态获取签到记录item的宽度
        int mScreenWidth;
        // Item width is the real display width minus 20dp of margin, split across seven days;
        // getRealSize needs API 17, which is why callers carry the JELLY_BEAN_MR1 requirement.
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        if (wm == null) {
            mScreenWidth = -1;
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            mScreenWidth = point.x;
        }
        float density = getResources().getDisplayMetrics().density;
        // Example: a 1080 px wide display at density 3 gives 20 * 3 + 0.5 = 60.5, cast to 60, so
        // 1020 px remain and each of the seven items is 1020 / 7 = 145 px wide.
        mScreenWidth = mScreenWidth - (int) (20 * density + 0.5f);
        mScreenWidth /= 7;
        signAdapter = new SignRecordAdapter(R.layout.ymsh_2021_red_envelope_item, null);
        signAdapter.itemWidth = mScreenWidth;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signInRecyclerView.setLayoutManager(linearLayoutManager);
        signInRecyclerView.setAdapter(signAdapter);

    }

    public final void setupGuessLikeList() {
        guessLikeAdapter = new GuessLikeGoodsAdapter2(R.layout.ymsh_2021_adapter_four_fragment, null);
        guessLikeAdapter.addHeaderView(headerView2);
        LinearLayoutManager sellLayoutManager = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(sellLayoutManager);
        likeRecyclerView.setAdapter(guessLikeAdapter);
        // Nested scrolling is off and touch focus is taken from the list; requestFocus then gives
        // it focus.
        likeRecyclerView.setNestedScrollingEnabled(false);
        likeRecyclerView.setFocusableInTouchMode(false);
        likeRecyclerView.requestFocus();
        // Scrolling to the end calls onLoadMore, which fetches the next page.
        guessLikeAdapter.setOnLoadMoreListener(this, likeRecyclerView);
        guessLikeAdapter.disableLoadMoreIfNotFullPage();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGuessLikeGoods() {
        // params is a shared map, so it is cleared before the page, size and device fields are put
        // in; otherwise values from the last request would go along with this one.
        prepareRequest();
        params.clear();
        params.put("page", page + "");
        params.put("size", pageSize + "");
        // The device identifier comes from ImageLoader.getUtdid and is sent with the fixed type
        // "UTDID".
        String utdid = ImageLoader.getUtdid(this);
        params.put("deviceType", "UTDID");
        params.put("deviceValue", utdid);
        params.put("deviceEncrypt", "");
        // The loading indicator shown here is dismissed in showGuessLikeGoods when the response
        // arrives.
        showLoading();
        IntegralHomePresenter homePresenter = (IntegralHomePresenter) presenter;
        homePresenter.apiService.getGuessLikeGoodsList(params).enqueue(new GuessLikeListCallback2(homePresenter));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadIntegralData() {
        // Sends the home request with an empty parameter map; the response lands in
        // showIntegralHome.
        prepareRequest();
        params.clear();
        showLoading();
        IntegralHomePresenter homePresenter = (IntegralHomePresenter) presenter;
        homePresenter.apiService.getIntegralHomeData(params).enqueue(new IntegralHomeCallback(homePresenter));

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.withdraw_btn) {
            // Marks that home data must be refetched when this screen resumes after the withdrawal
            // screen; the other navigation targets set no flag.
            needReloadOnResume = true;
            startActivity(new Intent(this, WithdrawalCenterActivity.class));
        } else if (view.getId() == R.id.my_integral_text) {
            startActivity(new Intent(this, MyIntegralActivity.class));
        } else if (view.getId() == R.id.red_pkg_money_text) {
            startActivity(new Intent(this, RedPkgMoneyActivity.class));
        } else if (view.getId() == R.id.rule_layout) {
            ruleDialog.showDialog();
        } else if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.sel_layout) {

            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(PointsMallActivity.this);
            builder.addSheetItem("刷新", new View.OnClickListener() {

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    //调用刷新
                    reloadIntegralData(PointsMallActivity.this);
                    // page is reset after the home reload starts but before loadGuessLikeGoods,
                    // which reads it, so the goods list starts again from page 1.
                    page = 1;
                    loadGuessLikeGoods();
                    optionsDialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //跳转回首页
                    EventBus.getDefault().post("main");
                    optionsDialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //退出 禁止页面
                    EventBus.getDefault().post("disable_finish");
                    optionsDialog.cancel();
                }
            });
            // The sheet shows no title and a cancel row labelled "取消" that only closes it.
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionsDialog.cancel();
                }
            };
            // Stored before show, so the item listeners find this sheet in optionsDialog when
            // tapped.
            optionsDialog = builder.build();
            optionsDialog.show();
        } else if (view.getId() == R.id.close_layout) {
            //退出 禁止页面
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRefreshBegin(PtrFrameLayout ev) {
        loadIntegralData();
        page = 1;
        loadGuessLikeGoods();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showIntegralHome(IntegralHomeDataBean bean) {
        dismissLoading();
        IntegralHomeDataBean.DataBean data = bean.getData();
        int code = bean.getCode();
        if (data != null && code == 101) {
            homeData = data;
            needReloadHome = false;
            integralText.setText(data.getIntegral() + "");
            moneyText.setText(data.getRedPacket() + "");
            refreshLayout.setPreferHorizontal(true);
            if (!needReloadOnResume) {
                if (data.getSignRecords() != null) {
                    List<IntegralHomeDataBean.DataBean.SignRecordsBean> signBeans = data.getSignRecords();
                    // Flags the first unsigned day other than day 7 as next. Example: days 1 to 3
                    // signed means day 4 gets the flag; if only day 7 is unsigned, nothing is
                    // flagged.
                    for (int i = 0; i < signBeans.size(); i++) {
                        IntegralHomeDataBean.DataBean.SignRecordsBean signBean = signBeans.get(i);
                        if (signBean.getIsSigned() == 0 && signBean.getDayNum() != 7) {
                            signBean.setNextNotOpen(true);
                            break;
                        }
                    }
                    signAdapter.setNewData(signBeans);
                }

                if (data.getRedPacketAmounts() != null) {
                    redPacketAdapter.setNewData(data.getRedPacketAmounts());
                }
                if (null != ruleDialog) {
                    // Appending "" turns a null description into the text "null"; Android N and
                    // later need the mode argument to Html.fromHtml.
                    String html = data.getRedPacketDescription() + "";
                    Spanned htmlSpanned = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        htmlSpanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        htmlSpanned = Html.fromHtml(html);
                    }
                    ruleDialog.contentText.setText(htmlSpanned);
                }

                // An unsigned user is signed in right away; homeData is already set at this point,
                // which showSign relies on when the response comes back.
                if (data.getIsSigned() == 0) {
                    prepareRequest();
                    params.clear();
                    showLoading();
                    IntegralHomePresenter signPresenter = (IntegralHomePresenter) presenter;
                    signPresenter.apiService.signIn(params).enqueue(new SignCallback(signPresenter));
                } else {
                    signDayText.setText("已签到" + data.getSignNum() + "天");
                }
            }
            needReloadOnResume = false;
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            String message = bean.getMsg() + "";
            try {
                AppUtils.showToast(this, message);
            } catch (Exception e) {
            }
        }
        // Runs on every branch so a pull refresh always ends, even on failure.
        refreshLayout.refreshComplete();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeGoods(GuessLikeGoodsListBean bean) {
        dismissLoading();
        GuessLikeGoodsListBean.DataBean data = bean.getData();
        int code = bean.getCode();
        if (data != null && code == 101) {
            List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = data.getRecords();
            if (null != records) {
                if (records.size() > 0) {
                    if (page > 1) {
                        guessLikeAdapter.addData(records);
                    } else {
                        guessLikeAdapter.setNewData(records);
                    }
                    guessLikeAdapter.loadMoreComplete();
                } else {
                    if (page == 1) {
                        guessLikeAdapter.setNewData(records);
                    }
                    guessLikeAdapter.loadMoreEnd();

                }
                guessLikeAdapter.setEmptyView(emptyView);
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            String message = bean.getMsg() + "";
            try {
                AppUtils.showToast(this, message);
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        // Other strings are ignored; the MAIN thread mode makes finish run on the UI thread.
        if (event.equals("main")) {
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showDrawRedPacket(DrawRedPacketBean bean) {
        dismissLoading();
        if (bean != null) {
            DrawRedPacketBean.DataBean data = bean.getData();
            int code = bean.getCode();
            if (data != null && bean.getCode() == 101) {
                integralText.setText(data.getTotalIntegral() + "");
                moneyText.setText(String.format("%.2f", data.getTotalRedPacket()) + "");
                //还弹出领红包成功页面
                redPacketDialog.showDialog();
                // The count view is looked up after showDialog and prefixed with the yuan sign.
                redPkgCountText = (TextView) redPacketDialog.findViewById(R.id.get_red_pkg_count);
                redPkgCountText.setText("¥" + data.getAmount());
            } else if (data != null && bean.getCode() == 120) {
                String message = bean.getMsg() + "";
                try {
                    AppUtils.showToast(PointsMallActivity.this, message);
                } catch (Exception e) {
                }
            } else if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String message = bean.getMsg() + "";
                try {
                    AppUtils.showToast(PointsMallActivity.this, message);
                } catch (Exception e) {
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // page is raised before the request so loadGuessLikeGoods asks for the next page, and
        // showGuessLikeGoods then appends it.
        page++;
        loadGuessLikeGoods();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on first entry until a home load succeeds, and after returning from the
        // withdrawal screen.
        if (needReloadHome || needReloadOnResume) {
            loadIntegralData();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showSign(SignBean bean) {
        dismissLoading();
        int code = bean.getCode();
        if (code == 101) {
            // homeData is set by showIntegralHome before it sends the sign request, so it is
            // present when that request's result arrives.
            List<IntegralHomeDataBean.DataBean.SignRecordsBean> signBeans = homeData.getSignRecords();
            if (signBeans != null) {
                for (int i = 0; i < signBeans.size(); i++) {
                    IntegralHomeDataBean.DataBean.SignRecordsBean signBean = signBeans.get(i);
                    signBean.setNextNotOpen(false);
                }
                if (bean.getData() != null) {
                    if (bean.getData().getDayNum() < 7) {
                        signBeans.get(bean.getData().getDayNum()).setNextNotOpen(true);
                    }
                    signBeans.get(bean.getData().getDayNum() - 1).setIsSigned(1);
                    signAdapter.setNewData(signBeans);
                }
            }
            if (bean.getData() != null) {
                signDayText.setText("已签到" + bean.getData().getDayNum() + "天");
                integralText.setText(bean.getData().getTotalIntegral() + "");
            }
            if (null != signDialog) {
                signDialog.show();
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            String message = bean.getMsg() + "";
            try {
                AppUtils.showToast(this, message);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ev, View frameLayout, View content) {
        // A pull refresh may start only while the goods list is scrolled to its top.
        return AppUtils.isViewAtTop(likeRecyclerView);
    }

    /**
     * Lets the refresh sheet item's listener reload the header data for the given activity.
     */
    public static void reloadIntegralData(final PointsMallActivity activity) {
        activity.loadIntegralData();
    }
}
