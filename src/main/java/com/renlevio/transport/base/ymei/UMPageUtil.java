/*
 * Wraps the Options singleton of the mall SDK. initInApplication registers the application with
 * the app key, the two share app ids and the application icon. The open methods read the saved
 * user from SpUtils and pass its id, phone, nickname and avatar to open either the mall home or a
 * given page.
 */
package com.renlevio.transport.base.ymei;

import com.dorrivik.ymsh.entrance.Options;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.utils.SpUtils;

/**
 * 司机商城入口：初始化商城 SDK，带着当前用户打开商城首页或商城内的页面
 */
public class UMPageUtil {

    // 商城平台分配的 appKey 与分享用的第三方 AppId
    private static final String YM_APP_KEY = "YOUR_YM_APP_KEY";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static void initInApplication() {
        BaseApplication app = BaseApplication.getMyAppContext();
        Options.getInstance().init(app, YM_APP_KEY, WECHAT_APP_ID, QQ_APP_ID, app.getApplicationInfo().icon);
    }

    public static void openHomePage() {
        UserInfoBean user = SpUtils.getUserInfo();
        // entrance takes an empty string in the last slot, where goUrlPage below takes the page
        // URL.
        Options.getInstance().entrance(user.getId(), user.getCellphone(), user.getNickname(), user.getAvatar(), "");
    }

    public static void openUrlPage(String url) {
        UserInfoBean user = SpUtils.getUserInfo();
        Options.getInstance().goUrlPage(user.getId(), user.getCellphone(), user.getNickname(), user.getAvatar(), url);
    }
}
