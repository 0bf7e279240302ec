/*
 * Shows the layout for setting a WeChat number, sizes its top bar to the stored status bar height,
 * and closes itself when the EventBus string "main" arrives; it sends no requests.
 */
package com.dorrivik.ymsh.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import org.greenrobot.eventbus.Subscribe;

import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;

import org.greenrobot.eventbus.ThreadMode;

public class WechatNumSetActivity extends BaseGoodsActivity implements PlainView {


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        // Any other posted string is ignored here.
        if (msg.equals("main")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_wechat_num_set);
        View barView = (View) findViewById(R.id.bar);
        //获取状态栏高度
        int bh = AppConfig2.statusBarHeight;
        // The cast below needs the bar's parent to be a LinearLayout, and a height of zero or less
        // leaves the layout's own height.
        if (bh > 0) {
            //调整顶部状态栏所在控件的高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)barView.getLayoutParams();
            layoutParams.height = bh;
            barView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

}
