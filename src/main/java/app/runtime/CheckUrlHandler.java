/*
 * Receives the outcome of a URL check and either opens the URL directly or hands it to
 * JdAppLauncher.openWithCode with a status code chosen from the result code. The launcher and URL
 * are fixed at construction, and every branch acts on that same URL.
 */
package app.runtime;

import app.common.AppUtils;
import com.kepler.jd.Listener.CheckUrlCallback;
import com.kepler.jd.Listener.OpenAppAction;

public class CheckUrlHandler implements CheckUrlCallback {
    /**
     * Launcher that receives every outcome of the check, through either openUrl or the static
     * openWithCode.
     */
    public final JdAppLauncher opener;
    public final String url;

    public CheckUrlHandler(JdAppLauncher opener, String url) {
        this.opener = opener;
        this.url = url;
    }

    @Override
    public void checkUrlBack(int code, String result) {
        AppUtils.logUnionMessage(JdAppLauncher.TAG, "checkJDUrl-逆向解析结果：" + "code：" + code + "  msg：" + result);

        // 检查结果码 0 直接打开链接，其余映射为状态码
        switch (code) {
            // Mapping in this switch: -99 becomes 13, -1 becomes 11, 1 becomes 12 and 2 becomes
            // 10.
            case -99: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 13, url);
            } break;
            case -1: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 11, url);
            } break;
            case 0: {
                opener.openUrl(url);
            } break;
            case 1: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 12, url);
            } break;
            case 2: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 10, url);
            } break;
            case 3: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 9, url);
            } break;
            // The two large negative codes map to the highest status codes, -10000 to 14 and
            // -10001 to 15.
            case -10000: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 14, url);
            } break;
            case -10001: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 15, url);
            } break;
            // Any unlisted code gets 9, the same status as code 3.
            default: {
                OpenAppAction action = opener.openAction;
                JdAppLauncher.openWithCode(opener, 9, url);
            } break;
        }
    }
}
