/*
 * Shows a web page inside a WebView after a chain of signed server calls made through the
 * presenter, whose replies arrive in the AppInitView callbacks. A successful app-set reply starts
 * a login or register call, and a successful login stores ids, requests app config and only then
 * loads the page from the intent. The WebViewClient routes every navigation: custom app schemes go
 * to other apps through VIEW intents, a few are rewritten to web addresses, and http or https
 * links stay in the WebView. A canOpenUrl flag limits explicit loads to one per finished page.
 * EventBus string and WebAuthClose events let other screens run page JavaScript or close this
 * screen, and the back key walks WebView history first.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.dialog.AlipayDialog;
import app.widget.ActionSheetDialog;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppSetBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.NavTemplateBean;
import com.dorrivik.ymsh.model.RegisterOrLoginBean;
import com.dorrivik.ymsh.model.ShortLinkBean;
import com.dorrivik.ymsh.model.WebAuthClose;
import com.dorrivik.ymsh.utils.JavascriptHandler;
import com.dorrivik.ymsh.views.ProgressView;

import app.presenter.AppInitView;
import app.presenter.AppSetPresenter2;

import app.base.mvp.BasePresenter;

import task.BackClickRunnable;

import java.util.HashMap;
import java.util.Map;

import app.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.base.mvp.BaseActivity2;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

/**
 * Acts as its own AppInitView, so presenter replies land in the show methods below, and as the
 * single click listener for every toolbar button, which onClick then tells apart by view id.
 */
public class SDKgoUrlActivity extends BaseGoodsActivity implements AppInitView, View.OnClickListener {
    public View titleBar;
    /**
     * The only WebView on this screen; both clients and the JavaScript bridge are attached in
     * onCreate, and the handlers below call loadUrl on it for rewrites and scripted calls.
     */
    public WebView webView;
    public ProgressView progressView;
    public View closeButton;
    /**
     * Overlay that onPageStarted shows when no network is available; tapping it reloads the
     * current page.
     */
    public View networkMask;
    public View reloadButton;
    public TextView titleText;
    public boolean pageFinished;
    public LinearLayout titleLayout;
    /**
     * Read from the intent extras under AppConfig2.urlKey; its text decides whether the title row
     * is shown, and it is loaded only after showRegisterOrLogin receives code 101.
     */
    public String url;


    /**
     * Holds the action sheet built on each sel_layout tap, so item listeners created before the
     * sheet exists can still cancel it when they run.
     */
    public ActionSheetDialog menuDialog;


    @Override
    public BasePresenter createPresenter() {
        // Every request in this class casts presenter back to AppSetPresenter2, so those casts
        // depend on this method returning that type.
        return new AppSetPresenter2(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.ymsh_2021_activity_auth_web_view);

        titleBar = findViewById(R.id.bar);
        webView = (WebView) this.findViewById(R.id.web);
        progressView = (ProgressView) this.findViewById(R.id.web_progress);

        networkMask = this.findViewById(R.id.network_mask);

        titleLayout = findViewById(R.id.web_title);
        titleText = findViewById(R.id.mTitle);

        LinearLayout tipsBtn = findViewById(R.id.web_tips);
        LinearLayout dicountLayout = findViewById(R.id.web_discount_layout);
        LinearLayout dicountBtn = findViewById(R.id.web_discount_btn);


        LinearLayout buyLayout = findViewById(R.id.web_buy_layout);

        TextView dicountText = findViewById(R.id.web_discount_btn_text);


        closeButton = findViewById(R.id.close);
        reloadButton = findViewById(R.id.reload_layout);

        View selLayout = findViewById(R.id.sel_layout);
        selLayout.setOnClickListener(this);

        View closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);

        // The title bar spacer is resized to the status bar height only when a positive height was
        // recorded; otherwise the layout's own height stays.
        if (AppConfig2.statusBarHeight > 0) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);

        }

        AppConfig2.webPageOpened = true;
        progressView.setMax(100);
        // getExtras() is dereferenced directly, so the starting intent must carry extras, and the
        // url must be non-null for the contains check further down.
        url = getIntent().getExtras().getString(AppConfig2.urlKey);

        // Defaults to false when the extra is absent; it only decides the close button's
        // visibility below.
        isAgreement = getIntent().getBooleanExtra("isAgreement", false);
        new AlipayDialog(this);

        // The no-network overlay doubles as a retry button that reloads whatever page the WebView
        // holds.
        networkMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });

        // SDK初始化
        AlibcTradeSDK.asyncInit(this.getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {

                // Init failure is only logged and does not stop the page from loading.
                ImageLoader.log("AlibcTradeSDK failure, code = " + code + "  msg = " + msg);
            }

            @Override
            public void onSuccess() {
                ImageLoader.log("AlibcTradeSDK success");
            }
        });


        // The first request of the chain: signParams is cleared so values from an earlier request
        // never enter this sign, and the sign is added last so it is not part of its own input.
        showLoading();
        signParams.clear();
        signParams.put("devVersion", "1.4.3");
        signParams.put("appKey", AppConfig2.appKey);
        signParams.put("appPlatform", "1");
        signParams.put("packageName", AppConfig2.packageName);
        // The sign is computed over the joined parameters followed by a fixed suffix string.
        signParams.put("sign", ImageLoader.sign(ImageLoader.joinParams(signParams) + "YOUR_SIGN_SALT"));
        ((AppSetPresenter2) presenter).loadAppSet(signParams);


        // Any url containing customNav=1 hides the native title row, for example a url ending in
        // ?id=5&customNav=1; any other url shows it.
        if (url.contains("customNav=1")){
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        // Reload is GONE in both branches, so it stays hidden; only the close button differs,
        // hidden in agreement mode and shown otherwise.
        if (isAgreement) {
            closeButton.setVisibility(View.GONE);
            reloadButton.setVisibility(View.GONE);

        } else {
            closeButton.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.GONE);
        }


        WebSettings webSettings = webView.getSettings();
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        // The cache, including disk files, is cleared before the first load; LOAD_DEFAULT then
        // caches normally from that point on.
        webView.clearCache(true);


        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setInitialScale(100);
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        webView.setOnCreateContextMenuListener(this);
        // Page scripts reach JavascriptHandler under the global name live; the value 4 is passed
        // through as is.
        webView.addJavascriptInterface(new JavascriptHandler(this, 4), "live");

        webSettings.setDatabaseEnabled(true);
        // getDir creates the app-private database directory if it is missing; geolocation must be
        // enabled for the chrome client's permission prompt to be called.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);


        // Listeners are bound last, after every view has been looked up.
        bindClickListeners();
    }

/**
 * Created during field initialisation, before onCreate runs, so it is ready when
 * setWebChromeClient is called.
 */
public WebChromeClient chromeClient = new WebChromeClient() {


    // 地理定位权限
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be dismissed without a choice, and invoke is passed retain false, so
        // the answer is not remembered and the same origin is asked again next time.
        new AlertDialog.Builder(SDKgoUrlActivity.this)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Focus is requested on every progress update, so the WebView takes focus as soon as
        // loading begins.
        webView.requestFocus();
        // WebView progress runs from 0 to 100, matching the setMax(100) done in onCreate.
        progressView.setProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, final String title) {
        super.onReceivedTitle(webView, title);
        // The page title replaces the native title text each time one is received.
        titleText.setText(title);
    }
};

    // 为false时不再加载新链接，页面加载完成后恢复
    public boolean canOpenUrl = true;


    /**
     * Created during field initialisation like chromeClient; it owns the navigation gate and the
     * scheme routing.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {

            // Reopens the gate that shouldOverrideUrlLoading closes, so the next http link can be
            // loaded explicitly again.
            canOpenUrl = true;
            pageFinished = false;

            // Progress is hidden here and shown again by onPageStarted only when a network is
            // available.
            progressView.setVisibility(View.GONE);

            // The match is case-insensitive. Each javascript: load runs as a separate script, so
            // the first defines hideOther, which removes the last header element, the second calls
            // it, and the third defines and calls setTop to hide the .toolbar-footer element.
            if (url.toLowerCase().contains("mlapp/cart")) {
                webView.loadUrl("javascript:function hideOther() {var headers = document.getElementsByTagName('header');var lastHeader = headers[headers.length-1];lastHeader.remove();}");
                webView.loadUrl("javascript:hideOther();");
                webView.loadUrl("javascript:function setTop(){document.querySelector('.toolbar-footer').style.display=\"none\";}setTop();");
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {


            // Checked at every page start: with a network the mask is hidden and progress shown;
            // without one the mask is shown for retry and a toast is attempted, with any toast
            // error ignored.
            if (AppUtils.isNetworkAvailable(SDKgoUrlActivity.this)) {
                networkMask.setVisibility(View.GONE);

                progressView.setVisibility(View.VISIBLE);
            } else {
                networkMask.setVisibility(View.VISIBLE);
                try {
                    AppUtils.showToast(SDKgoUrlActivity.this, "网络中断，请先检查您的网络");
                } catch (Exception e) {

                }
            }

        }

        // Older String overload; the WebResourceRequest overload below has the same branches in
        // the same order, so a change must be made in both. Returning true stops the WebView from
        // loading the url itself, and false lets it continue.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // Any exception in routing, such as startActivity finding no app for an intent, falls
            // to the catch, which returns true so the WebView does not try to load the custom url.
            try {
                // For schemes guarded by a package check, the VIEW intent is started only when
                // either install check reports the package; otherwise a toast is shown, and true
                // is returned in both cases.
                if (url.startsWith("pinduoduo://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.xunmeng.pinduoduo") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.xunmeng.pinduoduo")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(SDKgoUrlActivity.this, "未安装拼多多App");
                    }
                    return true;
                } else if (url.startsWith("vipshop://")) {
                    // Unlike the neighbouring branches, a missing app gives no toast here; the url
                    // is consumed silently.
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.achievo.vipshop") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.achievo.vipshop")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("hap://app/com.VIP.VIPQuickAPP")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);

                    return true;
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Toast.makeText(SDKgoUrlActivity.this, "请安装微信App", Toast.LENGTH_LONG).show();
                        } catch (Exception e2) {

                        }
                    }
                    try {
                        return true;
                    } catch (Exception e) {

                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    try {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", webView.getUrl());
                        webView.loadUrl(url, extraHeaders);

                    } catch (Exception e) {
                        try {
                            Toast.makeText(SDKgoUrlActivity.this, "请安装微信App", Toast.LENGTH_LONG).show();
                        } catch (Exception e2) {

                        }
                    }
                    try {
                        return true;
                    } catch (Exception e) {

                    }
                } else if (url.toLowerCase().contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("openapp.jdmobile://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.jingdong.app.mall") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.jingdong.app.mall")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(SDKgoUrlActivity.this, "未安装京东App");
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("alipays://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.eg.android.AlipayGphone") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.eg.android.AlipayGphone")) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } else {
                        AppUtils.showToast(SDKgoUrlActivity.this, "请安装支付宝~");
                        return true;
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("taobao://")) {//跳转到淘宝
                    ImageLoader.openTaobaoUrl(SDKgoUrlActivity.this, url.replace("taobao://", "https://"), null);
                    return true;
                } else if (url.toLowerCase().startsWith("tmall://")) {
                    boolean isLogin = getIntent().getBooleanExtra("isCheck", false);
                    if (!isLogin) {
                        // With the app installed a VIEW intent is started and true returned;
                        // otherwise the prefix is swapped for a web scheme, loaded in the WebView,
                        // and false returned.
                        if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.tmall.wireless") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.tmall.wireless")) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } else if (url.toLowerCase().startsWith("https://")) {
                            webView.loadUrl(url.replace("tmall://", "https://"));
                            return false;
                        } else {
                            webView.loadUrl(url.replace("tmall://", "http://"));
                            return false;
                        }
                        return true;
                    }
                } else if (url.toLowerCase().startsWith("dmj://")) {
                    webView.loadUrl(url.replace("dmj://", "http://"));
                    return false;
                }
                // Every remaining non-http scheme goes to an outside app, started with NEW_TASK
                // and SINGLE_TOP; if none can handle it the catch returns true.
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                } else {
                    // Only the first http link while canOpenUrl is true clears the gate and is
                    // loaded explicitly; later links before onPageFinished skip that load, and
                    // false is returned either way so the WebView handles the navigation as well.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (canOpenUrl) {
                            canOpenUrl = false;
                            webView.loadUrl(url);
                        }
                    }
                    return false;
                }
            } catch (Exception e) {
                return true;
            }
        }

        // Used on API 21 and later in place of the String overload; a change to the routing must
        // be made in both.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            try {
                // Concatenating with an empty string turns the request's Uri into its text, so the
                // same prefix checks can run.
                String url = webResourceRequest.getUrl() + "";
                if (url.startsWith("pinduoduo://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.xunmeng.pinduoduo") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.xunmeng.pinduoduo")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(SDKgoUrlActivity.this, "未安装拼多多App");
                    }
                    return true;
                } else if (url.startsWith("vipshop://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.achievo.vipshop") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.achievo.vipshop")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("hap://app/com.VIP.VIPQuickAPP")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);

                    startActivity(intent);

                    return true;
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Toast.makeText(SDKgoUrlActivity.this, "请安装微信App", Toast.LENGTH_LONG).show();
                        } catch (Exception e2) {

                        }
                    }
                    try {
                        return true;
                    } catch (Exception e) {

                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    try {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", webView.getUrl());
                        webView.loadUrl(url, extraHeaders);

                    } catch (Exception e) {
                        try {
                            Toast.makeText(SDKgoUrlActivity.this, "请安装微信App", Toast.LENGTH_LONG).show();
                        } catch (Exception e2) {

                        }
                    }
                    try {
                        return true;
                    } catch (Exception e) {

                    }
                } else if (url.toLowerCase().contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("openapp.jdmobile://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.jingdong.app.mall") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.jingdong.app.mall")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(SDKgoUrlActivity.this, "未安装京东App");
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("alipays://")) {
                    if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.eg.android.AlipayGphone") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.eg.android.AlipayGphone")) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } else {
                        AppUtils.showToast(SDKgoUrlActivity.this, "请安装支付宝~");
                        return true;
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("taobao://")) {//跳转到淘宝
                    ImageLoader.openTaobaoUrl(SDKgoUrlActivity.this, url.replace("taobao://", "https://"), null);
                    return true;
                } else if (url.toLowerCase().startsWith("tmall://")) {
                    boolean isLogin = getIntent().getBooleanExtra("isCheck", false);
                    if (!isLogin) {
                        if (ImageLoader.isAppInstalled(SDKgoUrlActivity.this, "com.tmall.wireless") || ImageLoader.isPackageInstalled(SDKgoUrlActivity.this, "com.tmall.wireless")) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } else if (url.toLowerCase().startsWith("https://")) {
                            webView.loadUrl(url.replace("tmall://", "https://"));
                            return false;
                        } else {
                            webView.loadUrl(url.replace("tmall://", "http://"));
                            return false;
                        }
                        return true;
                    }
                } else if (url.toLowerCase().startsWith("dmj://")) {
                    webView.loadUrl(url.replace("dmj://", "http://"));
                    return false;
                }
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                } else {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (canOpenUrl) {
                            canOpenUrl = false;
                            webView.loadUrl(url);
                        }
                    }
                    return false;
                }
            } catch (Exception e) {
                return true;
            }
        }
    };

    /**
     * Overwritten from the intent in onCreate and read only there.
     */
    public boolean isAgreement = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showRegisterOrLogin(RegisterOrLoginBean bean) {
        // Location permissions are requested with code 111 when either one is missing, on every
        // reply and before the reply is examined.
        dismissLoading();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        }
        RegisterOrLoginBean.DataBeanX dataX = bean.getData();
        int loginStatus = bean.getCode();
        // Code 101 with data stores four ids as strings, where "" + value turns a null into the
        // text "null", then starts the app config request, checks the clipboard and finally loads
        // the page.
        if (dataX != null && loginStatus == 101) {
            RegisterOrLoginBean.DataBeanX.DataBean data = dataX.getData();
            if (data != null) {
                AppUtils.putPreference(SDKgoUrlActivity.this, "app_key", "" + data.getAppKey());
                AppUtils.putPreference(SDKgoUrlActivity.this, "user_id", "" + data.getUserId());

                AppUtils.putPreference(SDKgoUrlActivity.this, "merchant_id", "" + data.getMerchantId());

                AppUtils.putPreference(SDKgoUrlActivity.this, "app_id", "" + data.getAppId());


                showLoading();
                signParams.clear();
                signParams.put("appType", BaseActivity2.appType);
                appendCommonParams();
                ((AppSetPresenter2) presenter).loadAppConfig(signParams);
                checkClipboardSearch();

                // The page loads only when url is non-empty, so an empty extra leaves the WebView
                // blank.
                if (webView != null && !url.equals("")) {
                    webView.loadUrl(url);
                }

            }

        } else if (loginStatus == 121 || loginStatus == 122 || loginStatus == 123) {
            // Codes 121 to 123 are broadcast as DisableData carrying the server message; every
            // other code only shows that message.
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            // Prefixing with an empty string keeps a null message from reaching the toast as null;
            // it shows the text "null" instead.
            String msg = "" + bean.getMsg();
            try {
                AppUtils.showToast(this, msg);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void showNavTemplate(NavTemplateBean bean) {

    }

    @Override
    public void showShortLink(ShortLinkBean bean) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAppSetConfig(AppSetBean bean) {
        dismissLoading();
        AppSetBean.DataBean data = bean.getData();
        int status = bean.getCode();
        if (data != null) {
            if (status == 101) {
                showLoading();
                signParams.clear();

                // Each value gets + "" so a null field is signed and sent as the text "null"
                // rather than being dropped.
                signParams.put("appKey", AppConfig2.appKey + "");

                signParams.put("thirdUserId", AppConfig2.deviceId + "");

                signParams.put("devVersion", "1.4.3");

                signParams.put("mobile", AppConfig2.mobile + "");

                signParams.put("nickName", AppConfig2.nickName + "");

                signParams.put("avatar", AppConfig2.avatar + "");

                // The sign covers the joined parameters before the sign key itself is added.
                String string = ImageLoader.joinParams(signParams);
                signParams.put("sign", ImageLoader.sign(string + "YOUR_SIGN_SALT"));
                ((AppSetPresenter2) presenter).loginOrRegister(signParams);
            } else if (status == 121 || status == 122 || status == 123) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else if (status == 102) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String msg = "" + bean.getMsg();
                try {
                    AppUtils.showToast(this, msg);
                } catch (Exception e) {

                }
            }


        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAppSetStatus(AppSetBean bean) {
        dismissLoading();
        AppSetBean.DataBean data = bean.getData();
        int status = bean.getCode();

        if (data != null && status == 101) {
            AppUtils.putPreference(SDKgoUrlActivity.this, "shareText", "" + data.getShareText());

            AppUtils.putPreference(SDKgoUrlActivity.this, "shareLink", "" + data.getShareLink());

            AppUtils.putPreference(SDKgoUrlActivity.this, "shareTpwd", "" + data.getShareTpwd());

            AppUtils.putPreference(SDKgoUrlActivity.this, AppConfig2.integralNameKey, "" + data.getIntegralName());

            int isOpenReturnCommission = data.getIsOpenReturnCommission();
            AppUtils.putPreference(this, AppConfig2.openReturnCommissionKey, Integer.valueOf(isOpenReturnCommission));

            int isOpenIntegral = data.getIsOpenIntegral();
            AppUtils.putPreference(this, AppConfig2.openIntegralKey, Integer.valueOf(isOpenIntegral));


        } else if (status == 121 || status == 122 || status == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            String msg = "" + bean.getMsg();
            try {
                AppUtils.showToast(this, msg);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Every id here must exist in the layout, since a missing view makes setOnClickListener fail
     * on null; close is bound again although onCreate already holds it.
     */
    public final void bindClickListeners() {
        this.findViewById(R.id.back).setOnClickListener(this);
        this.findViewById(R.id.close).setOnClickListener(this);


        this.findViewById(R.id.web_discount_btn).setOnClickListener(this);
        this.findViewById(R.id.web_discount_layout).setOnClickListener(this);
        this.findViewById(R.id.web_tips).setOnClickListener(this);
        this.findViewById(R.id.web_share_btn).setOnClickListener(this);
        this.findViewById(R.id.web_buy_btn).setOnClickListener(this);
        this.findViewById(R.id.reload_layout).setOnClickListener(this);
    }

    /**
     * Called on the main thread for every String posted, alongside event2; only tbAuthEvent runs
     * toTbAuth in the page, and errors such as a missing page function in the bridge call are
     * ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String text) {
        try {
            if (text.equals(AppConfig2.tbAuthEvent)) {
                webView.loadUrl("javascript:toTbAuth()");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shares the String event stream with the method above, so the menu's "main" post finishes
     * this screen along with any other subscriber to that text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event2(String text) {
        if (text.equals("main")) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        int tempId = view.getId();
        if (tempId == R.id.back) {

            // The back button runs BackClickRunnable on the UI thread rather than walking WebView
            // history as the back key does.
            this.runOnUiThread(new BackClickRunnable(this));
        } else if (tempId == R.id.reload_layout) {
            if (webView != null) {
                webView.reload();
            }
        } else if (tempId == R.id.close) {
            // A result of 0 equals RESULT_CANCELED before the activity finishes.
            setResult(0);
            finish();
        } else if (view.getId() == R.id.sel_layout) {

            // A new sheet is built on each tap with three items, reload, post "main" and post
            // "disable_finish", each of which cancels the sheet after acting.
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                    }
                    menuDialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("main");
                    menuDialog.cancel();

                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("disable_finish");
                    menuDialog.cancel();

                }
            });
            // No title is shown, but a cancel row is, and its listener only closes the sheet.
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    menuDialog.cancel();

                }
            };
            builder.cancelItem.listener = onClickListener;
            ActionSheetDialog dialog = builder.build();
            // Assigned before show, so by the time any item is tapped, menuDialog already points
            // at this sheet.
            menuDialog = dialog;
            menuDialog.show();


        } else if (view.getId() == R.id.close_layout) {
            // Closing goes through the "disable_finish" event instead of finish(), leaving the
            // actual close to whatever subscribes to it.
            EventBus.getDefault().post("disable_finish");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WebAuthClose text) {
        try {
            // 作为JS字符串字面量传入，避免破坏脚本
            webView.loadUrl("javascript:isTbAuthSuccess(" + JSONObject.quote(String.valueOf(text.getText())) + ")");
        } catch (Exception e) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back history the WebView steps back and the key is consumed; with none, the default
        // handling runs and the activity is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
