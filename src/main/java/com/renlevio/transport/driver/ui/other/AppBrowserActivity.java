/*
 * Shows a web page inside the app, either from a URL passed by the caller or from a rule document
 * whose URL is fetched by a type key. The static start helpers and showRuleByType put the URL,
 * title or type into Intent extras, and initData reads them back. initData attaches a page client
 * and a chrome client to the BrowserView and loads the URL, and when a type is present it also
 * requests the real URL over HTTP and loads that. The two clients drive the progress bar, the
 * status layout and the title bar. When a finished page is on the driver name authentication path,
 * the page records the cached auth status, opens identity auth and closes. When the page stops or
 * is destroyed, a logged-in user's info is requested again.
 */
package com.renlevio.transport.driver.ui.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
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
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.tencent.bugly.crashreport.CrashReport;

import status.StatusHelper;

import activity.UserLogic;

/*
 * 网页加载
 */
public class AppBrowserActivity extends BaseActivity implements StatusAction {

    //网页地址
    public static final String URL = "url";
    /**
     * Comes from the "title" extra. When it is non-empty, onReceivedTitle never replaces it with
     * the page's own title.
     */
    public String titleText;
    /**
     * Comes from the "type" extra. When it is non-empty, initData calls getUrlByType to fetch the
     * page address.
     */
    public String type;

    /**
     * 跳转网页显示
     */
    public static void showRuleByType(Context context, String type) {
        // An unknown type key leaves the title null, so initData sets no title and the page's own
        // title is used instead.
        String title = null;
        if (AppConfig.USERAGREEMENT.equals(type)) {
            title = "用户协议";
        } else if (AppConfig.PRIVACYPOLICY.equals(type)) {
            title = "隐私政策";
        } else if (AppConfig.WALLET_POLICY.equals(type)) {
            title = "电子钱包协议";
        } else if (AppConfig.SERVICE_MONEY_POLICY.equals(type)) {
            title = "配货宝平台服务费协议";
        }
        // Only type and title are put in the Intent; the address to show is requested later by
        // getUrlByType from the type.
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动网页
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        // A null or empty url returns quietly and starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(AppBrowserActivity.URL, url);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动网页
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(AppBrowserActivity.URL, url);
        // A non-empty title here keeps the title bar fixed, and page titles are ignored.
        intent.putExtra("title", title);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动网页
     *
     * @param activity
     * @param url
     */
    public static void start(BaseActivity activity, String title, String url, BaseActivity.OnActivityCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, AppBrowserActivity.class);
        intent.putExtra(AppBrowserActivity.URL, url);
        intent.putExtra("title", title);

        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With a callback, the result is delivered through BaseActivity's callback-based
        // startActivityForResult. The result is RESULT_OK, because initData sets it up front.
        if (callback != null) {
            activity.startActivityForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    public StatusLayout statusLayout;
    public ProgressBar progressBar;
    public BrowserView browserView;


    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        browserView = findViewById(R.id.wv_browser_view);
        //设置生命周期管理
        browserView.setLifecycleOwner(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The result is set before anything loads, so a caller waiting on the callback sees
        // RESULT_OK however the page is left.
        setResult(RESULT_OK);
        // The loading state stays until onPageFinished, or progress reaching 100, calls
        // showComplete.
        showLoading();
        //设置WebView 客户端
        browserView.setBrowserViewClient(new WebPageClient());
        //设置WebChrome 客户端
        browserView.setBrowserChromeClient(new WebChromeHandler(browserView));
        //加载网页
        browserView.loadUrl(getString(URL));

        titleText = getString("title");
        type = getString("type");
        if (!TextUtils.isEmpty(titleText)) {
            setTitle(titleText);
        }
        if (!StringUtil.isEmpty(type)) {
            getUrlByType();
        }
    }

    public void getUrlByType() {
        // The request path is the protocol prefix with the type appended. Loading is posted
        // through ObserverManager rather than done inside the callback.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(Actions.Common.ACTION_PROTOCOL, UrlConstants.Dict.URL_PROTOCOL + type, new BaseLogic<String>() {
            @Override
            public void success(int actionId, int type, String data, Object entity) {
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is the "data" field of the JSON response; for example,
                        // {"data":"<address>"} loads that address.
                        String url = GsonHelper.getValue(data, "data");
                        browserView.loadUrl(url);
                    }
                });
            }
        }, null);
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            // Back returns to the previous page while the WebView has history; otherwise it goes to
            // the default handling and closes the page.
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int[] getObserverActions() {
        // An empty array registers no observer actions, which leaves onReceiverNotify empty.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int errorCode) {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * The error view's retry calls this through reloadPage, and it reloads the current page.
     */
    public final void reload() {
        browserView.reload();
    }

    @Override
    public void showComplete() {
        StatusHelper.showComplete(this);
    }

    @Override
    public void showEmpty() {
        StatusHelper.showEmpty(this);
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusHelper.showError(this, listener);
    }

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, drawableId, stringId, listener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, drawable, hint, listener);
    }

    @Override
    public void showLoading() {
        StatusHelper.showLoading(this);
    }

    @Override
    public void showLoading(int id) {
        StatusHelper.showLoading(this, id);
    }


    /**
     * [页面事件处理]
     */
    public class WebPageClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.printD("onPageStarted url = " + url);
            // The bar is shown when a page starts and hidden when it finishes; onProgressChanged
            // fills it in between.
            getProgressBar(AppBrowserActivity.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getProgressBar(AppBrowserActivity.this).setVisibility(View.GONE);
            // onProgressChanged also calls showComplete at 100, so it can run twice for one page.
            showComplete();

            // Reaching the driver name auth page counts as done: the cached user's auth status is
            // set to 1, identity auth opens, and this page finishes. The result stays RESULT_OK.
            if (!StringUtil.isEmpty(url) && isDriverNameAuthUrl(url)) {
                setResult(RESULT_OK);
                SpUtils.getUserInfo().setAuthStatus(1);
                ATAuth.openAuthByIdentity(AppBrowserActivity.this);
                finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //微信支付页面交由 WebView 自行加载
            try {
                // Returning false lets the WebView load URLs containing that payment host itself.
                // Every other URL follows BrowserViewClient's rule. The catch also covers a null
                // url, where contains throws.
                if (url.contains("wx.tenpay.com")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //通过 post 显示错误页，点击重试时重新加载
            ObserverManager.getInstence().post(() -> showError(it -> reloadPage(AppBrowserActivity.this)));
        }
    }

    /**
     * [页面链接处理]
     */
    public class WebChromeHandler extends BrowserView.BrowserChromeClient {

        public WebChromeHandler(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Turns on crash-report JavaScript monitoring for the WebView on every progress
            // update.
            CrashReport.setJavascriptMonitor(view, true);

            getProgressBar(AppBrowserActivity.this).setProgress(newProgress);
            // Any value of 100 or more counts as loaded, which hides the loading state even if
            // onPageFinished comes later.
            if (newProgress >= 100) {
                showComplete();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is used only when no title came in the Intent; for example,
            // start(context, "Help", url) keeps "Help".
            if (title != null && TextUtils.isEmpty(getTitleText(AppBrowserActivity.this))) {
                setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // Null icons are skipped; otherwise the page icon becomes the title bar's right icon.
            if (icon == null) return;
            setRightIcon(new BitmapDrawable(getResources(), icon));
        }
    }

    public static ProgressBar getProgressBar(AppBrowserActivity activity) {
        return activity.progressBar;
    }

    private static boolean isDriverNameAuthUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        // The leading dot in the suffix check means a host that only ends in the same letters,
        // without a dot separator, does not match.
        boolean hostMatches = host.equals("freight.example") || host.endsWith(".freight.example");
        return hostMatches && path.startsWith("/user-auth/auth/driver/name");
    }

    public static void reloadPage(AppBrowserActivity activity) {
        activity.reload();
    }

    public static String getTitleText(AppBrowserActivity activity) {
        return activity.titleText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same refresh runs in onStop, so the user's info is requested again whenever a
        // logged-in user leaves or closes the page.
        if (BaseApplication.isLogin()) {
            UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseApplication.isLogin()) {
            UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        }
    }

    /**
     * 加载资源回调
     */
    public class JsSourceBridge {

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void getSource(String html) {
            AppLog.printD(html);
        }
    }

}
