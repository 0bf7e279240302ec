/*
 * A WebView that applies fixed settings in its constructor, follows an AndroidX lifecycle to
 * pause, resume and destroy itself, and provides client classes for link handling and page
 * callbacks. Once setLifecycleOwner registers it, ON_PAUSE and ON_RESUME toggle both this view and
 * the WebView timers, and ON_DESTROY unregisters it and tears it down. BrowserViewClient keeps
 * http and https navigation inside the view and passes other schemes to the system, while
 * BrowserChromeClient only holds the view it serves.
 */
package com.renlevio.transport.base.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 网页控件：统一设置，跟随页面生命周期暂停/恢复/销毁
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        // The webViewStyle attribute keeps the platform's default WebView styling when no custom
        // style is given.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode lets pages fit the screen width, and zooming is
        // turned off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // https 页面仅允许加载 http 图片、媒体等被动资源，不加载 http 脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 绑定生命周期，页面销毁时一并销毁网页
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // The lifecycle replays events already passed to a new observer, so registering after
        // resume delivers ON_RESUME at once.
        owner.getLifecycle().addObserver(this);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        super.setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        super.setWebChromeClient(client);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers affect every WebView in the process, not only this
                // one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed before destruction, so no later event reaches a
                // destroyed view.
                source.getLifecycle().removeObserver(this);
                onDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * 销毁：先从父布局移除再销毁，避免内存泄漏
     */
    public void onDestroy() {
        stopLoading();
        clearHistory();
        // The view is detached from its parent before destroy, so the destroyed view no longer
        // stays in the hierarchy.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * 页面事件：http/https 在本控件打开，其它协议（电话、短信、应用跳转）交给系统
     */
    public static class BrowserViewClient extends WebViewClient {

        /**
         * Only the String overload is overridden; on newer systems the framework's default request
         * overload calls this one.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null) {
                // A null URL or a URL without a scheme returns false, which lets the WebView
                // handle the load itself.
                return false;
            }
            // The scheme is lower-cased with the ROOT locale, so HTTPS and Http match too.
            scheme = scheme.toLowerCase(java.util.Locale.ROOT);
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // The URL is loaded here and true is returned, so the original navigation is
                // cancelled and the page opens in this view.
                view.loadUrl(url);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is added because the view's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // true is returned even when no app handles the scheme, so the WebView never tries to
            // load tel:, sms: or app links itself.
            return true;
        }
    }

    /**
     * 页面进度、标题、图标等回调
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Set once in the constructor, so subclasses can reach the view in their callbacks through
         * getBrowserView.
         */
        private final BrowserView mBrowserView;

        public BrowserChromeClient(BrowserView view) {
            mBrowserView = view;
        }

        public BrowserView getBrowserView() {
            return mBrowserView;
        }
    }
}
