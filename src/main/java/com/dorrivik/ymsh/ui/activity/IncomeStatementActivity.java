/*
 * Shows the user's commission and income report and a paged set of ProfitFragment tabs for the
 * report periods. loadData runs on every onResume and sends a request with timeType "0" through
 * the presenter's apiService. showCommissionReport is the view method that renders the report: it
 * fills four amounts and builds the pager from the server's selection list. Response code 101
 * means success. Codes 121, 122 and 123 are posted on EventBus as DisableData, and any other code
 * shows the server message as a toast. The menu and the close button post the strings "main" and
 * "disable_finish", and "main" also finishes this screen.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.widget.ActionSheetDialog;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CommissionReportBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.views.RiseNumberTextView;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.presenter.CommissionReportAltView;
import app.presenter.CommissionReportPresenterCallback;
import app.presenter.CommissionReportAltPresenter;

import indicator.PageTitleClickHandler;

import app.home.ProfitFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.FragmentListPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

public class IncomeStatementActivity extends BaseGoodsActivity implements CommissionReportAltView, View.OnClickListener {

    /**
     * Holds each period from the server's selection as a string, such as 2 becoming "2".
     * showCommissionReport appends to this list and never clears it.
     */
    public ArrayList<String> timeTypes = new ArrayList<>();//0:今日 1:昨日 2:近7日 3:本月 4:上月

    public String[] timeLabels = {"今日", "昨日", "近7日", "本月", "上月"};

    public View titleBar;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public RiseNumberTextView accumulativeText;
    public TextView totalCommissionText, withdrawnText, unsettledText;

    public FragmentListPagerAdapter incomeAdapter;
    /**
     * One pager page per period type "0" to "4". They are added to the adapter in this fixed
     * order, so page index i holds type i whatever order the server sends.
     */
    public ProfitFragment timeFragment0, timeFragment1, timeFragment2, timeFragment3, timeFragment4;

    public ActionSheetDialog optionDialog;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        showLoading();
        // The params are cleared first so that no key from an earlier request is sent.
        // buildSignParams runs after timeType is put, so it sees that key.
        signParams.clear();
        signParams.put("timeType", "0");

        buildSignParams();
        // This cast relies on createPresenter returning a CommissionReportAltPresenter; any other
        // presenter type would throw a ClassCastException here.
        CommissionReportAltPresenter reportPresenter = (CommissionReportAltPresenter) presenter;
        reportPresenter.apiService.getCommissionReport(signParams).enqueue(new CommissionReportPresenterCallback(reportPresenter));
    }


    public IncomeStatementActivity() {
        new DecimalFormat("#.00");
    }

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated layout.
     * All five clickable views share onClick, which tells them apart by id.
     */
    public final void initViews() {
        titleBar = findViewById(R.id.bar);
        magicIndicator = findViewById(R.id.profit_magic);
        viewPager = findViewById(R.id.profit_content);
        accumulativeText = findViewById(R.id.profit_accumulative);

        totalCommissionText = findViewById(R.id.money_01);
        withdrawnText = findViewById(R.id.money_02);
        unsettledText = findViewById(R.id.money_03);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.mydetail).setOnClickListener(this);
        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_profit);

        // initViews has to run before the status-bar adjustment below, which reads titleBar.
        initViews();

        // 标题栏高度适配状态栏
        if (AppConfig2.statusBarHeight > 0) {
            // The cast assumes the bar sits in a LinearLayout. With statusBarHeight 72 the bar
            // becomes 72 px tall; with 0 the layout's own height stays.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
        }


    }

    /**
     * Runs on the main thread for every String event. Only "main" closes the screen; other strings
     * such as "disable_finish" are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String s) {
        if (s.equals("main")) {
            finish();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        // Reloading here means the amounts are fetched again each time the user comes back, for
        // example from the withdrawal screen.
        loadData();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showCommissionReport(CommissionReportBean info) {
        dismissLoading();
        CommissionReportBean.DataBean data = info.getData();
        int code = info.getCode();
        if (data != null && code == 101) {
            // %.2f rounds to two decimals, so an amount of 12.5 shows as "12.50".
            accumulativeText.setText("" + String.format("%.2f", data.getWithdrawAbleAmount()));
            totalCommissionText.setText("" + String.format("%.2f", data.getTotalCommission()));
            withdrawnText.setText("" + String.format("%.2f", data.getWithdrawedMoney()));
            unsettledText.setText("" + String.format("%.2f", data.getUnsettleCommission()));

            List<CommissionReportBean.DataBean.SelectionBean> selection = data.getSelection();
            // When selection is null, only the four amounts are updated and the pager is left as
            // it was.
            if (selection != null) {
                for (int i = 0; i < selection.size(); i++) {
                    timeTypes.add(selection.get(i).getTimeType() + "");
                }

                FragmentManager fm = this.getSupportFragmentManager();
                final ArrayList<Fragment> mFragment = new ArrayList<>();
                for (String type : timeTypes) {
                    if ("0".equals(type)) {
                        timeFragment0 = ProfitFragment.newInstance(type);
                    } else if ("1".equals(type)) {
                        timeFragment1 = ProfitFragment.newInstance(type);
                    } else if ("2".equals(type)) {
                        timeFragment2 = ProfitFragment.newInstance(type);
                    } else if ("3".equals(type)) {
                        timeFragment3 = ProfitFragment.newInstance(type);
                    } else if ("4".equals(type)) {
                        timeFragment4 = ProfitFragment.newInstance(type);
                    }
                }
                mFragment.add(timeFragment0);
                mFragment.add(timeFragment1);
                mFragment.add(timeFragment2);
                mFragment.add(timeFragment3);
                mFragment.add(timeFragment4);

                // Every page is handed to the adapter at once. Together with the offscreen limit
                // of 5 set below, this keeps all five pages alive while swiping.
                incomeAdapter = new FragmentListPagerAdapter(fm, mFragment);
                viewPager.setAdapter(incomeAdapter);

                magicIndicator.setBackgroundColor(Color.WHITE);

                CommonNavigator commonNavigator = new CommonNavigator(this);
                commonNavigator.setAdjustMode(true);
                commonNavigator.setAdapter(new PageTitleClickHandler(this));

                magicIndicator.setNavigator(commonNavigator);
                // Called only after setNavigator, so the indicator already has its navigator when
                // it is bound to the pager.
                AppUtils.bindIndicatorToPager(magicIndicator, viewPager);

                viewPager.setOffscreenPageLimit(5);
            }
        } else if (code != 121 && code != 122 && code != 123) {
            String s = info.getMsg() + "";
            // Any exception from showing the toast is swallowed, so a failed toast does not break
            // handling of the response.
            try {
                AppUtils.showToast(this, s);
            } catch (Exception e) {

            }
        } else {
            EventBus.getDefault().post(new DisableData(info.getMsg()));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new CommissionReportAltPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.withdraw_btn) {
            startActivity(new Intent(this, WithdrawalActivity.class));
        } else if (v.getId() == R.id.mydetail) {
            startActivity(new Intent(this, MyDetailActivity.class));
        } else if (v.getId() == R.id.sel_layout) {
            // The listeners read the optionDialog field when clicked, and it is assigned before
            // show, so cancel always reaches the dialog that is open.
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    refreshData(IncomeStatementActivity.this);
                    optionDialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("main");
                    optionDialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("disable_finish");
                    optionDialog.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionDialog.cancel();
                }
            };
            optionDialog = builder.build();
            optionDialog.show();

        } else if (v.getId() == R.id.close_layout) {
            // Posts the same event as the 退出商城 menu item.
            EventBus.getDefault().post("disable_finish");
        }


    }

    /**
     * Static entry used by the 刷新 menu item; it shows loading and sends a new report request.
     */
    public static void refreshData(IncomeStatementActivity activity) {
        activity.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
