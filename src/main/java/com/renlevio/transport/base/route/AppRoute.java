/*
 * Static shortcuts for screen navigation through ARouter. Most methods build a route from an
 * AppRoutePath constant and navigate with no extras. The personal-info and authentication entries
 * instead look up the IAppService provider and delegate to it, so their target screens are opened
 * by whichever module implements that interface.
 */
package com.renlevio.transport.base.route;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.route.path.AppRoutePath;
import com.renlevio.transport.base.route.service.IAppService;

public class AppRoute {


    /**
     * 打开开通会员界面
     */
    public static void openVip() {
        ARouter.getInstance().build(AppRoutePath.OPEN_VIP)
                .navigation();
    }

    /**
     * 登陆
     */
    public static void startLogin() {
        ARouter.getInstance().build(AppRoutePath.LOGIN).navigation();
    }

    /**
     * 主页
     */
    public static void startMain() {
        ARouter.getInstance().build(AppRoutePath.MAIN).navigation();
    }

    /**
     * 闪屏页
     */
    public static void startSplash() {
        ARouter.getInstance().build(AppRoutePath.SPLASH_ACTIVITY).navigation();
    }

    /**
     * AppService 业务模块化通讯
     */
    public static void startPersonalInfo(Context context) {
        // Looks the provider up by its interface type. When none is registered the result is null
        // and the call does nothing; the two methods below use the same guard.
        IAppService service = ARouter.getInstance().navigation(IAppService.class);
        if (service != null) {
            service.startPersonalInfo(context);
        }
    }

    public static void startAuthInfo(BaseActivity activity) {
        IAppService service = ARouter.getInstance().navigation(IAppService.class);
        if (service != null) {
            service.startAuthInfo(activity);
        }
    }

    public static void startAuthStatus(BaseActivity activity) {
        IAppService service = ARouter.getInstance().navigation(IAppService.class);
        if (service != null) {
            service.startAuthStatus(activity);
        }
    }

    public static void startRecruitHome() {
        // This is the only route here that carries an extra: the int source is set to 1001 for the
        // receiving screen.
        ARouter.getInstance().build(AppRoutePath.Service.RECRUIT_HOME)
                .withInt("source", 1001)
                .navigation();
    }

    public static void startCostcalculation() {
        ARouter.getInstance().build(AppRoutePath.COSTCALCULATION_ACTIVITY).navigation();
    }
}
