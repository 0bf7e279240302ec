/*
 * Runs the web page's back action. It reads the activity's public webView field at run time, so a
 * WebView that is still null just closes the page.
 */
package task;

import android.webkit.WebView;

import com.dorrivik.ymsh.ui.activity.SDKgoUrlActivity;

/**
 * 网页标题栏的返回：网页能后退就后退一页，否则关闭页面。在主线程上执行。
 */
public class BackClickRunnable implements Runnable {
    public final SDKgoUrlActivity activity;

    public BackClickRunnable(SDKgoUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebView webView = activity.webView;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
