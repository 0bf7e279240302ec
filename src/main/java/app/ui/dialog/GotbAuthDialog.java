/*
 * Hosts the Taobao authorization page in a WebView inside the dialog, with JavaScript and DOM
 * storage on. When the context is an Activity, a JavascriptHandler is exposed to the page as live.
 * Every close resets AppConfig2.authCount and stops loading.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.utils.JavascriptHandler;

import app.config.AppConfig2;

/**
 * 淘宝授权页：在对话框里的 WebView 打开授权链接。页面结束时调用 live.isTbAuthSuccess(json)，
 * 由 BaseGoodsActivity 收到 CloseTbAuthData 后关掉本对话框。
 */
public class GotbAuthDialog extends ActionSender<String> {

    public WebView webView;

    public GotbAuthDialog(Context context, String url) {
        super(context, R.layout.ymsh_dialog_gotb_auth, url, true, false);
        // A null url leaves the WebView blank; the dialog still shows.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void convert(ViewHolder holder) {
        webView = (WebView) holder.view.findViewById(R.id.gotb_auth_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 授权过程中的跳转都留在这个 WebView 里
        webView.setWebViewClient(new WebViewClient());
        // Without an Activity no bridge is added, so the page finds no live object.
        if (context instanceof Activity) {
            webView.addJavascriptInterface(new JavascriptHandler((Activity) context, 0), "live");
        }
        holder.setClickListener(R.id.gotb_auth_close, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gotb_auth_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Cancel and back both end here, as does the close button, so the counter reset and
        // stopLoading happen on every close path.
        super.dismiss();
        // 允许下一次授权请求再弹出授权页
        AppConfig2.authCount = 0;
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
