/*
 * Shows one flash-sale session. It reads the session start time from the "time" extra and hosts a
 * LimitBuyFragment in limit_content with that time and position 0. On a restore the fragment
 * manager brings the fragment back, so it is looked up instead of being added again.
 */
package com.dorrivik.ymsh.ui.activity.limitBuy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrivik.ymsh.R;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import app.config.AppConfig2;
import app.limitbuy.LimitBuyFragment;
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;

/**
 * 限时抢购页：首页限时抢购模块点商品进来，extra "time" 是所点场次的开始时间 (yyyy-MM-dd HH:mm)，
 * 页面里放这个场次的商品列表 LimitBuyFragment。
 */
public class LimitActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    /**
     * An empty string means no time was given, so the fragment always receives a non-null value.
     */
    public String limitTime = "";
    public LimitBuyFragment limitBuyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2022_activity_limit);
        // 标题栏上方的状态栏占位
        View barView = findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barView.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(params);
        }
        findViewById(R.id.back).setOnClickListener(this);

        String time = getIntent().getStringExtra("time");
        // A missing extra or the literal text "null" leaves limitTime empty.
        if (time != null && !"null".equals(time)) {
            limitTime = time;
        }
        // Adding only on a fresh start avoids a second, stacked copy of the fragment after
        // rotation or a process restore.
        if (savedInstanceState == null) {
            limitBuyFragment = new LimitBuyFragment();
            Bundle args = new Bundle();
            args.putInt("currPos", 0);
            args.putString("limitTime", limitTime);
            limitBuyFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.limit_content, limitBuyFragment).commit();
        } else {
            // This is null if no fragment was restored in that container.
            limitBuyFragment = (LimitBuyFragment) getSupportFragmentManager().findFragmentById(R.id.limit_content);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
