/*
 * Fetches the points rule description from the server and displays it. onCreate sets the title and
 * calls loadData. The 刷新 menu item also reaches loadData through refreshData.
 * showIntegralDescription loads the returned HTML into the WebView when the code is 101 and data
 * is present. Codes 121 to 123 are posted as DisableData, and any other code shows the server
 * message as a toast.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.IntegralDescriptionBean;

import app.presenter.IntegralDescriptionCallback;
import app.presenter.IntegralDescriptionPresenter;
import app.presenter.IntegralDescriptionView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

/**
 * Shows the points rule text from the server as HTML in a WebView. The title is
 * AppConfig2.integralName followed by 规则.
 */
public class IntegralRuleActivity extends BaseGoodsActivity implements IntegralDescriptionView, View.OnClickListener {

    public TextView titleText;
    public WebView webView;

    public ActionSheetDialog optionDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        showLoading();
        signParams.clear();
        // The set is cleared and signed with no keys added, so the request carries only what
        // buildSignParams itself adds.
        buildSignParams();
        // This cast depends on createPresenter returning an IntegralDescriptionPresenter.
        IntegralDescriptionPresenter descriptionPresenter = (IntegralDescriptionPresenter) presenter;
        descriptionPresenter.apiService.getIntegralDescription(signParams).enqueue(new IntegralDescriptionCallback(descriptionPresenter));
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_integral_rule);

        titleText = findViewById(R.id.title_text);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        webView = findViewById(R.id.webview);

        // 标题栏高度适配状态栏
        View titleBar = findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            // The cast requires the bar to sit in a LinearLayout; nothing changes when
            // statusBarHeight is 0.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
        }

        // The title is set before loadData, so it is already visible while the loading indicator
        // shows.
        titleText.setText(AppConfig2.integralName + "规则");
        loadData();

    }

    @Override
    public BasePresenter createPresenter() {
        return new IntegralDescriptionPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showIntegralDescription(IntegralDescriptionBean info) {
        dismissLoading();
        IntegralDescriptionBean.DataBean data = info.getData();
        int code = info.getCode();
        if (data != null && code == 101) {
            // The server text is placed inside a body. For example, "<p>a</p>" becomes
            // "<html>\n<body><p>a</p></body>\n</html>".
            String html = "<html>\n" +
                    "<body>" + data.getIntegralDescription() + "</body>\n" +
                    "</html>";
            // A null base URL gives the page no origin for resolving relative links. The content
            // is declared as text/html in utf-8.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true); //支持js
            WebChromeClient webChromeClient = new WebChromeClient();
            // This runs on every successful response, so each refresh replaces the previous chrome
            // client.
            webView.setWebChromeClient(webChromeClient);
        } else if (code != 121 && code != 122 && code != 123) {
            // A null message becomes the text "null", and an exception thrown while showing the
            // toast is swallowed.
            String s = info.getMsg() + "";
            try {
                AppUtils.showToast(this, s);
            } catch (Exception e) {

            }
        } else {
            EventBus.getDefault().post(new DisableData(info.getMsg()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String s) {
        // Only "main", which the 返回首页 item posts, closes this screen.
        if (s.equals("main")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Reloads the description, showing the loading indicator again, and then
                    // closes the menu.
                    refreshData(IntegralRuleActivity.this);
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
            // Posts the same "disable_finish" event as the 退出商城 menu item.
            EventBus.getDefault().post("disable_finish");
        }
    }

    /**
     * Static wrapper that lets the menu's anonymous listener call loadData on this activity.
     */
    public static void refreshData(IntegralRuleActivity activity) {
        activity.loadData();
    }
}
