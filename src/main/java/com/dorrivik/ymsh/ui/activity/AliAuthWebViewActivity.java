/*
 * Hosts a full-screen web page inside the shop, passed by URL in the intent, with a title bar, a
 * progress bar and an offline mask. onCreate configures the WebView, wires the page and chrome
 * clients plus the JavaScript bridge, and then loads the URL. PageClient keeps web links inside
 * and hands other schemes to the system, while ProgressClient drives the progress bar and the
 * title. The authorization result arrives as an EventBus event on the main thread and is pushed
 * into the page. Lifecycle callbacks forward pause and resume to the WebView and tear it down on
 * destroy, after which webView is null.
 */
package com.dorrivik.ymsh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.WebAuthClose;
import com.dorrivik.ymsh.utils.JavascriptHandler;
import com.dorrivik.ymsh.views.ProgressView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import app.common.AppUtils;
import app.config.AppConfig2;

/**
 * 商城里的网页（活动页、轮播和包邮链接、积分规则等），地址由 AppConfig2.urlKey 传入。
 * 网页经 "live" 接口（JavascriptHandler，位置 4）调用原生功能，能让本页后退（isBack）或关闭（isClose）；
 * 网页里发起的淘宝授权结束后，结果（WebAuthClose，空串为成功）交给网页的 isTbAuthSuccess。
 * http/https 留在页面里，其他协议（淘宝、天猫、支付宝、微信等）交给系统打开，没装对应应用就忽略。
 */
public class AliAuthWebViewActivity extends BaseGoodsActivity<BasePresenter> implements View.OnClickListener {

    // JavascriptHandler 按这个位置把 isBack/isClose 交给本页
    public static final int JS_POSITION = 4;

    public WebView webView;
    public ProgressView progressView;
    public View networkMask;
    public View reloadLayout;
    public TextView titleText;
    public String url;

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_ali_auth_web);
        webView = findViewById(R.id.web);
        progressView = findViewById(R.id.web_progress);
        networkMask = findViewById(R.id.network_mask);
        titleText = findViewById(R.id.title_text);
        reloadLayout = findViewById(R.id.reload_layout);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        networkMask.setOnClickListener(this);

        // 已知状态栏高度时按它设置占位栏，否则保持布局里的高度
        if (AppConfig2.statusBarHeight > 0) {
            View bar = findViewById(R.id.bar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
            lp.height = AppConfig2.statusBarHeight;
            bar.setLayoutParams(lp);
        }

        progressView.setMax(100);
        // initWebView runs before the URL check, so an empty URL finishes the screen only after
        // the WebView is set up; onDestroy then tears it down as usual.
        initWebView();

        url = getIntent().getStringExtra(AppConfig2.urlKey);
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(this, "链接为空");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // An https page may not load http sub-resources; such items fail to load.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ProgressClient());
        // Scripts reach the handler under the name live; it gets this activity and JS_POSITION so
        // its calls can act on this page.
        webView.addJavascriptInterface(new JavascriptHandler(this, JS_POSITION), "live");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Goes through onBackPressed, so the back arrow steps back in the page history first,
            // like the hardware key.
            onBackPressed();
        } else if (v.getId() == R.id.close) {
            // Close skips the page history and leaves the screen at once.
            finish();
        } else if (v.getId() == R.id.reload_layout || v.getId() == R.id.network_mask) {
            // Both the reload strip and the offline mask retry the current page; onPageStarted
            // then rechecks the network and hides the mask if it is back.
            webView.reload();
        }
    }

    /** 网页能后退就后退，否则关闭本页；网页的 isBack 也走这里 */
    @Override
    public void onBackPressed() {
        // The null check covers calls that arrive after onDestroy has released the WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /** 淘宝授权结束：把结果交给网页，网页据此刷新或提示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthClose(WebAuthClose event) {
        if (webView == null) {
            return;
        }
        // 作为 JS 字符串字面量传入，结果里的引号不会破坏脚本
        webView.loadUrl("javascript:isTbAuthSuccess(" + JSONObject.quote(String.valueOf(event.getText())) + ")");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView pauses before the activity does, mirroring onResume, where it resumes after
        // the activity.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Detaching from the parent keeps the destroyed view out of the layout; stopLoading
            // halts any request in flight before destroy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
            // Cleared so that onBackPressed, onAuthClose and the other null-checked paths skip the
            // released view.
            webView = null;
        }
        super.onDestroy();
    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Returning false lets the WebView load ordinary web links itself; a null link is
            // treated the same way.
            if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
                return false;
            }
            try {
                // Any other scheme is offered to the system; if no app can open it, the exception
                // is swallowed and the link still counts as handled, so the page stays where it
                // is.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String link, Bitmap favicon) {
            super.onPageStarted(view, link, favicon);
            // 断网时盖上遮罩，点遮罩重新加载
            if (AppUtils.isNetworkAvailable(AliAuthWebViewActivity.this)) {
                networkMask.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                networkMask.setVisibility(View.VISIBLE);
                AppUtils.showToast(AliAuthWebViewActivity.this, "网络中断，请先检查您的网络");
            }
        }

        @Override
        public void onPageFinished(WebView view, String link) {
            super.onPageFinished(view, link);
            // Hides the bar even if progress never reported 100.
            progressView.setVisibility(View.GONE);
        }
    }

    public class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressView.setProgress(newProgress);
            // At 100 the bar hides, and below 100 it shows again, so a new navigation brings it
            // back.
            progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleText.setText(title);
        }
    }
}
