/*
 * Hosts one web page in a WebView built in code, with a 3 dp progress bar over its top. The URL is
 * loaded at most once per view: loadPendingUrl sets loaded, and onDestroyView clears it. A load
 * requested before the view exists is kept in pendingLoad and run by onViewCreated. link and title
 * may be set by the host; otherwise they come from the saved state or the arguments, and they are
 * saved again with the instance.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrivik.ymsh.utils.JavascriptHandler;

/**
 * 商城里的网页页面：首页底部"自定义"导航（HomeActivity，linkType 3）和二级页面（SecondLevelActivity）用它。
 * 宿主在 add 之后设置 link；作为导航页时等宿主切到它再 loadPendingUrl()，二级页面创建后直接加载。
 */
public class WebFragment extends Fragment {

    /**
     * The same keys serve the arguments and the saved state, so a restored fragment reads back
     * what onSaveInstanceState wrote.
     */
    private static final String KEY_LINK = "url";
    private static final String KEY_TITLE = "title";

    /** 导航名称 */
    public String title;
    /** 要打开的网址 */
    public String link;
    /** 由 SecondLevelActivity 承载（独立页面，不是首页的一个导航） */
    public boolean fromSecondLevel;
    /** 创建后马上可见：视图建好就加载，不等 loadPendingUrl() */
    public boolean currentType;

    public WebView webView;
    public ProgressBar progressBar;
    /** 网址已交给 WebView */
    public boolean loaded;
    /** 宿主要求加载时视图还没建好，建好后补上 */
    public boolean pendingLoad;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, and host-set fields win over both, because each is read
        // only while it is still empty.
        Bundle source = savedInstanceState != null ? savedInstanceState : getArguments();
        if (source != null) {
            if (TextUtils.isEmpty(link)) {
                link = source.getString(KEY_LINK);
            }
            if (TextUtils.isEmpty(title)) {
                title = source.getString(KEY_TITLE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // 3 dp in pixels: at density 2.0 the bar is 6 px tall.
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * inflater.getContext().getResources().getDisplayMetrics().density)));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ProgressClient());
        Activity activity = getActivity();
        if (activity != null) {
            // Scripts in the page reach the handler as window.live; with no activity attached, the
            // handler is not added.
            webView.addJavascriptInterface(new JavascriptHandler(activity, 0), "live");
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads now when the page is visible at creation, is a second-level page, was asked for
        // before the view existed, or is being restored. A home tab otherwise waits for the host
        // to call loadPendingUrl.
        if (currentType || fromSecondLevel || pendingLoad || savedInstanceState != null) {
            loadPendingUrl();
        }
    }

    /**
     * 还没加载过就加载 link；视图未建好时记下，建好后再加载。
     */
    public void loadPendingUrl() {
        // Order matters: after a load this does nothing, and before onCreateView it only sets
        // pendingLoad. An empty link returns without setting loaded, so a later call with a link
        // still loads.
        if (loaded) {
            return;
        }
        if (webView == null) {
            pendingLoad = true;
            return;
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        pendingLoad = false;
        loaded = true;
        webView.loadUrl(link);
    }

    /** 重新加载当前页；还没加载过就加载 link */
    public void reloadWebView() {
        // Before the view exists this only marks a pending load, so onViewCreated later does a
        // first load rather than a reload.
        if (webView == null) {
            pendingLoad = true;
            return;
        }
        if (loaded) {
            webView.reload();
        } else {
            loadPendingUrl();
        }
    }

    /** 网页能后退就后退，否则关闭所在页面 */
    public void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LINK, link);
        outState.putString(KEY_TITLE, title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls after onDestroyView has released the WebView.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Removed from its parent before destroy, then set to null so the other methods treat
            // the view as gone and fall back to pendingLoad.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        // Cleared so that a view built again later loads link anew.
        loaded = false;
        super.onDestroyView();
    }

    /** http/https 留在页面里打开，其他协议（淘宝、拼多多、微信等）交给系统，没装对应应用就忽略 */
    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself; returning true tells it this
            // client handled the URL.
            if (url == null) {
                return false;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            // A scheme that no installed app handles throws ActivityNotFoundException, which is
            // swallowed; returning true still keeps the WebView from loading it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at page start and hidden at finish; ProgressClient also hides it once progress
            // reaches 100.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress runs from 0 to 100 and fills the bar directly: 40 shows it at 40 of 100, and 100
     * hides it.
     */
    public class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
