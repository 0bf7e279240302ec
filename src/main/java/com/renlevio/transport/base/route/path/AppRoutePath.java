/*
 * Route path constants shared by AppRoute and the routed screens. Each is a two-segment string
 * whose first segment is the ARouter group. The nested Service class holds the paths under
 * /service.
 */
package com.renlevio.transport.base.route.path;

public class AppRoutePath {

    public static final String APP_SERVICE = "/app/service";


    public static final String SPLASH_ACTIVITY = "/app/splashActivity"; //闪屏启动页

    public static final String LOGIN = "/app/loginActivity";

    public static final String MAIN = "/app/mainActivity";

    public static final String COSTCALCULATION_ACTIVITY = "/app/CostCalculationActivity"; //计算费用页面的路由

    public static class Service {
        public final static String FRAGMENT_SERVICE_HOME = "/service/home";
        public final static String RECRUIT_HOME = "/service/recruit/home";

    }


    public static final String OPEN_VIP = "/app/OpenVip"; //开通会员
}
