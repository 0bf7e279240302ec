/*
 * Loads one link from the "url" extra in a WebView. It shows a platform-based title until the page
 * supplies its own, a progress bar while loading, and a tap-to-reload mask when offline. Every
 * navigation passes through openOutside, which keeps http and https in the WebView and hands other
 * schemes to the system. The back button and back key walk the page history before closing, and
 * the EventBus messages "main" or "disable_finish" close the screen. onDestroy unregisters and
 * tears the WebView down, leaving webView null.
 */
package com.dorrivik.ymsh.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.views.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.mvp.BaseActivity2;
import app.common.AppUtils;

/**
 * 拼多多、京东等平台的 H5 页面：未装对应 App 也未装微信时用它打开商品或授权链接。
 * extras: "url" 要打开的链接；"type" 平台（"pdd" 拼多多、"jd" 京东，可不传），决定默认标题。
 * 页面里跳 App 的链接（pinduoduo://、openapp.jdmobile:// 等）交给系统，没有能打开的 App 时忽略。
 */
public class WebPagePJWActivity extends BaseActivity2 implements View.OnClickListener {
    public static final String TYPE_PDD = "pdd";
    public static final String TYPE_JD = "jd";

    public WebView webView;
    public ProgressView progressView;
    public View networkMask;
    public TextView titleText;
    public String url;
    public String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_web_pjw);

        webView = findViewById(R.id.web);
        progressView = findViewById(R.id.web_progress);
        networkMask = findViewById(R.id.network_mask);
        titleText = findViewById(R.id.mTitle);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        networkMask.setOnClickListener(this);

        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        titleText.setText(defaultTitle());
        progressView.setMax(100);

        // Registration happens before the empty-url check, so the early finish still leaves a
        // registration for onDestroy to undo.
        EventBus.getDefault().register(this);

        // A missing or empty link shows a toast and closes without configuring or loading the
        // WebView.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(this, getString(R.string.ymsh_web_empty_url));
            finish();
            return;
        }

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let script-driven pages run and keep local storage; wide
        // viewport with overview mode zooms the page out to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed-content control exists from Lollipop on; NEVER_ALLOW stops an https page from
        // loading http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Both clients are field initialisers created with the activity. Their callbacks only
        // touch the views after loadUrl, when those fields are already set.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        webView.loadUrl(url);
    }

    // 网页给出标题前显示的标题：按平台
    public String defaultTitle() {
        if (TYPE_PDD.equals(type)) {
            return getString(R.string.ymsh_web_pdd_title);
        } else if (TYPE_JD.equals(type)) {
            return getString(R.string.ymsh_web_jd_title);
        }
        return "";
    }

    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100, matching setMax(100) in onCreate.
            progressView.setProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 网页没有标题，或标题只是链接本身时保留默认标题
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                titleText.setText(title);
            }
        }
    };

    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            // When offline, the mask covers the page and the progress bar is left as it was;
            // tapping the mask reloads.
            if (AppUtils.isNetworkAvailable(WebPagePJWActivity.this)) {
                networkMask.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                networkMask.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            // Hidden whenever a load finishes; the next onPageStarted shows it again if the
            // network is up.
            progressView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Both overloads route to openOutside, so link handling is the same whichever one the
            // platform calls.
            return openOutside(link);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return openOutside(String.valueOf(request.getUrl()));
        }
    };

    /**
     * http/https 链接留在本页加载（返回 false）；其它协议交给系统打开对应 App，打不开就忽略。
     */
    public boolean openOutside(String link) {
        // A null link is swallowed by returning true, so the WebView loads nothing for it.
        if (link == null) {
            return true;
        }
        String lower = link.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没装对应 App，留在网页
        } catch (RuntimeException e) {
            // 链接格式不对
        }
        // Returns true for every non-web link, so the WebView never tries to load a custom scheme
        // itself, even when no app took it.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Steps back through the page history first; only at the first page does back close
            // the screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.network_mask) {
            // Retries the current page after the offline mask was shown.
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when the WebView has history; otherwise the activity's
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 回商城首页或退出商城时关闭本页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        // Comparing from the constant side never dereferences msg; any other message is ignored.
        if ("main".equals(msg) || "disable_finish".equals(msg)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no later message reaches this screen while it is being destroyed.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.stopLoading();
            // The WebView is stopped and detached from its parent before destroy. The field is
            // then cleared, so later checks such as the one in onKeyDown see null.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
