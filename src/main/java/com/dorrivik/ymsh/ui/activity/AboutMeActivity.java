/*
 * Shows the about screen: app version, a status-bar spacer, two agreement rows, back, a menu and a
 * close control. It talks to other screens only through the EventBus default bus with plain
 * strings, posting "main" and "disable_finish", and its subscriber method finishes the activity on
 * "main". The menu is an ActionSheetDialog built afresh on each tap and kept in dialog so its item
 * listeners can cancel it.
 */
package com.dorrivik.ymsh.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;

import app.config.AppConfig2;

import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

public class AboutMeActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {
    /**
     * Assigned before show(), so by the time any sheet item is tapped the listeners see the
     * current dialog.
     */
    public ActionSheetDialog dialog;

    /**
     * ThreadMode.MAIN delivers on the Android main thread, where finish() is called; any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (msg.equals("main")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yhxy_layout) {
            // The two rows differ only in the argument passed to openAgreement.
            ImageLoader.openAgreement(AboutMeActivity.this, "1");
        } else if (v.getId() == R.id.ysxy_layout) {
            ImageLoader.openAgreement(AboutMeActivity.this, "2");
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sel_layout) {
            // Each tap builds a new builder and dialog, replacing the previous reference.
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(AboutMeActivity.this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Broadcasts "main" to every subscriber on the default bus before closing the
                    // sheet.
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
            // Options are set as builder fields before build(), which produces the dialog.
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
            // Posts the same message as the sheet's third item, without opening the sheet.
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ymsh_2022_activity_about_me);

        TextView version_code_text = (TextView) findViewById(R.id.version_code_text);
        View bar = findViewById(R.id.bar);
        // Only a positive stored height overrides the spacer; otherwise the layout's own height
        // stays. The cast requires bar's parent to be a LinearLayout.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar.getLayoutParams();
            layoutParams.height = AppConfig2.statusBarHeight;
            bar.setLayoutParams(layoutParams);
        }

        String version = ImageLoader.getVersionName(this);
        // A version name of "1.2" shows as "Version 1.2".
        version_code_text.setText("Version " + version);

        findViewById(R.id.yhxy_layout).setOnClickListener(this);
        findViewById(R.id.ysxy_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }
}
