/*
 * Settings screen that sizes the status bar spacer to the known height and opens
 * WechatNumSetActivity when the wx_num_set_layout row is tapped.
 */
package com.dorrivik.ymsh.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

public class SettingActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_setting);
        View barView = findViewById(R.id.bar);
        // The height is changed only when it is positive, and otherwise the layout's own value
        // stays. The cast assumes the bar's parent is a LinearLayout.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barLayoutParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barLayoutParams);
        }
        findViewById(R.id.wx_num_set_layout).setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Only the wx_num_set_layout row has this listener, so each click starts a new
        // WechatNumSetActivity.
        if (v.getId() == R.id.wx_num_set_layout) {
            Intent intent = new Intent(this, WechatNumSetActivity.class);
            startActivity(intent);
        }
    }
}
