/*
 * In-app web browser with a progress bar and a loading/error status layout. Callers pass either a
 * URL or a protocol type. With a type, the real address is fetched from the server and loaded when
 * the response arrives. Two client classes feed WebView events back into the Activity. Page start
 * and finish drive the progress bar and the status layout, while a load error shows a retry view
 * that reloads. The page title fills the title bar unless the Intent supplied one.
 */
package com.renlevio.transport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.StatusAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.base.widget.StatusLayout;
import com.tencent.bugly.crashreport.CrashReport;

public final class BrowserActivity extends BaseActivity implements StatusAction {

    /**
     * Extra key for the page address; initData reads it back with the same key.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    private AppBrowserViewClient appBrowserViewClient;
    private BrowserView mBrowserView;
    private ProgressBar mProgressBar;
    private StatusLayout mStatusLayout;
    /**
     * Title from the Intent; when it is set, page titles cannot replace it.
     */
    private String title;
    /**
     * Protocol type from the Intent. When it is non-empty, getUrlByType fetches the address to
     * load.
     */
    private String protocolType;

    /**
     * 打开浏览器显示协议
     *
     * @param type    类型，可根据接口getUrlByType方法而定
     */
    public static void showRuleByType(Context context, String type) {

        // Known protocol types get a fixed title. An unknown type leaves the title null, so the
        // page's own title is shown instead.
        String title = null;
        if (AppConfig.USERAGREEMENT
                .equals(type)) {
            title = "用户协议";
        } else if (AppConfig.PRIVACYPOLICY
                .equals(type)) {
            title = "隐私政策";
        } else if (AppConfig.WALLET_POLICY
                .equals(type)) {
            title = "电子钱包协议";
        } else if (AppConfig.SERVICE_MONEY_POLICY
                .equals(type)) {
            title = "配货宝平台服务费协议";
        }

        // No url extra is set here; the address is loaded later by getUrlByType, using the type
        // extra.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null or empty URL opens nothing; the other URL overloads follow the same rule.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(BaseActivity activity, String title, String url,
                             BaseActivity.OnActivityCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With a callback, the launch goes through BaseActivity's startActivityForResult overload
        // that takes the callback; otherwise it is a plain start.
        if (callback != null) {
            activity.startActivityForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }

    }

    /**
     * Reloads the current page; it serves as the retry action after a load error.
     */
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    //控件初始化
    @Override
    public void initView(Bundle savedInstanceState) {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
    }

    //完成数据绑定
    @Override
    public void initData(Bundle savedInstanceState) {
        //同时显示loadingView
        showLoading();
        // The clients must be set before loadUrl so that the first page's start, progress and
        // finish events reach them. This step relies on initView having already assigned the
        // views.
        appBrowserViewClient = new AppBrowserViewClient();
        mBrowserView.setBrowserViewClient(appBrowserViewClient);
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
        title = getString("title");
        protocolType = getString("type");

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Once the request succeeds, the fetched address replaces whatever was loaded from the url
        // extra.
        if (!StringUtil.isEmpty(protocolType)) {
            getUrlByType();
        }

        // Allows third-party cookies for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mBrowserView, true);


    }

    public class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        private AppBrowserViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Either this callback or onProgressChanged reaching 100 percent ends the loading
            // state, whichever comes first.
            mProgressBar.setVisibility(View.GONE);
            showComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.printD("onPageStarted url = " + url);
            // The progress bar is shown again for every navigation, including links followed
            // inside the page.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Addresses containing wx.tenpay.com are loaded by the WebView itself, skipping
                // BrowserView's default handling. The catch covers a null url.
                if (url.contains("wx.tenpay.com")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // The error view is shown through ObserverManager.post rather than directly inside the
            // WebView callback. Its retry action reloads the current page.
            ObserverManager.getInstence().post(new Runnable() {
                @Override
                public void run() {
                    showError(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            reload();
                        }
                    });
                }
            });
        }
    }

    public class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            CrashReport.setJavascriptMonitor(view, true); //开启H5页面捕获
            mProgressBar.setProgress(newProgress);
            // At 100 percent the status layout is cleared even if onPageFinished has not fired
            // yet.
            if (newProgress >= 100) {
                showComplete();
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page title applies only when the Intent gave no title. BrowserActivity.this.title
            // is needed here because the parameter shadows the field.
            if (title != null && TextUtils.isEmpty(BrowserActivity.this.title)) {
                setTitle(title);
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 通过类型读取第三方协议网址
     */
    public void getUrlByType() {
        // Requests the address for protocolType. On success it reads the data field of the JSON
        // response and loads that address into the browser.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                Actions.Common.ACTION_PROTOCOL,
                UrlConstants.Dict.URL_PROTOCOL + protocolType, new BaseLogic<String>() {
                    @Override
                    public void success(int action, int code, String result, Object obj) {

                        // The load is handed to ObserverManager.post instead of being run from
                        // inside the HTTP callback.
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                //设置最新的网址
                                String url = GsonHelper.getValue(result, "data");
                                mBrowserView.loadUrl(url);
                            }
                        });
                    }
                },
                null);
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onLeftClick(TitleBar bar) {
        // The title bar's back button closes the screen at once. The hardware back key differs: it
        // first steps back through page history.
        finish();
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object obj, int code) {
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void showLoading() {
        // This override and those below only forward to the StatusAction default implementations,
        // so their behaviour stays that of the interface.
        StatusAction.super.showLoading();
    }

    @Override
    public void showLoading(int iconId) {
        StatusAction.super.showLoading(iconId);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(iconId, hintId, listener);
    }

    @Override
    public void showLayout(Drawable d, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(d, hint, listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only on the first page does the key fall
        // through to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
