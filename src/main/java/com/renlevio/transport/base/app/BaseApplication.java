/*
 * Application subclass that splits startup into four init steps around a stored privacy-consent
 * flag. On every launch, onCreate runs the pre-consent steps: MMKV, a per-process WebView data
 * directory, the shared OkHttp client, the activity manager, the router, and the toast, title bar
 * and refresh-layout defaults. The post-consent steps cover the ad aggregation SDK, analytics and
 * OAID, crash reporting, map and location consent, and push. onCreate runs them only when consent
 * is already stored, and setPrivacyState runs them at the moment consent is granted. Most work is
 * limited to the main process by isMainProcess.
 */
package com.renlevio.transport.base.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebStorage;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.anythink.core.api.ATSDK;
import com.anythink.network.ks.KSATCustomController;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.config.DialogToastStyle;
import com.renlevio.transport.base.config.LongToastStrategy;
import com.renlevio.transport.base.config.TitleBarStyle;
import com.renlevio.transport.base.config.ToastLogInterceptor;
import com.renlevio.transport.base.http.HeaderParamsInterceptor;
import com.renlevio.transport.base.http.NetCacheInterceptor;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.kwad.sdk.api.KsCustomController;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mmkv.MMKV;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import toast.ToastUtil;

import share.ShareHelper;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import app.json.GsonProvider;

public class BaseApplication extends Application {

    /**
     * Set in onCreate before any init step runs, because every step and the static helpers
     * (logout, clearData) reach the instance through getMyAppContext; before onCreate it is null.
     */
    private static BaseApplication mAppContext;
    /**
     * Request number passed to every JPush alias/tag call and incremented after each use, so each
     * request in this process gets a distinct number. It is not persisted and restarts at 0 on
     * every launch.
     */
    private int sequence;

    public static BaseApplication getMyAppContext() {
        return mAppContext;
    }

    public Context getAppContext() {
        return this;
    }

    public boolean isPrivacyAgree() {
        return SpUtils.getBoolean("privacy_state", false);
    }

    /**
     * Stores the flag first, then runs both post-consent steps right away so a user who agrees on
     * first run gets them without a restart. Passing false only stores false and undoes nothing
     * already set up; passing true again runs the steps again.
     */
    public void setPrivacyState(boolean state) {
        SpUtils.putBoolean("privacy_state", state);
        if (state) {
            getMyAppContext().initAfterPrivacy();
            getMyAppContext().initAfterPrivacyInBackground();
        }
    }

    // 用户同意隐私协议之后初始化的框架
    public void initAfterPrivacy() {
        initADSdk();
    }

    public void initADSdk() {
        // Reported to the ad SDK in place of IMEI, MAC and OAID. It is the OAID saved by
        // initAfterPrivacyInBackground; if none is saved yet (on first consent the OAID callback
        // comes later), a random UUID is used for this call only and is not stored here.
        String oaid = SpUtils.getString("device_oaid", UUID.randomUUID().toString());
        // Controller for the TT network adapter: phone state, Wi-Fi state and the alist flag are
        // denied, while location, external-write and location-provider answers fall through to the
        // SDK defaults via super.
        TTATInitManager.getInstance().setTtCustomController(new TTCustomController() {
            /**
             * 是否允许SDK主动使用手机状态信息
             */
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            /**
             * 以 oaid 代替 imei
             * @return oaid
             */
            @Override
            public String getDevImei() {
                return oaid;
            }

            /**
             * 是否允许SDK主动使用ACCESS_WIFI_STATE权限
             */
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            /**
             * 以 oaid 代替 Mac 地址
             * @return oaid
             */
            @Override
            public String getMacAddress() {
                return oaid;
            }

            @Override
            public boolean alist() {
                return false;
            }

            /**
             * oaid
             * @return oaid
             */
            @Override
            public String getDevOaid() {
                return oaid;
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public LocationProvider getTTLocation() {
                return super.getTTLocation();
            }
        });
        // Controller for the KS network adapter: ICCID and MAC reads are denied; the nearby Wi-Fi
        // list and the nested controller keep the SDK defaults. Both network controllers are set
        // before ATSDK.init below.
        KSATInitManager.getInstance().setKSATCustomController(new KSATCustomController() {
            @Override
            public boolean getCanReadICCID() {
                return false;
            }
            @Override
            public boolean getCanReadMacAddress() {
                return false;
            }

            @Override
            public boolean getCanReadNearbyWifiList() {
                return super.getCanReadNearbyWifiList();
            }

            @Override
            public KsCustomController getKsCustomeController() {
                return super.getKsCustomeController();
            }
        });
        // 广告聚合核心SDK初始化
        ATSDK.setNetworkLogDebug(AppConfig.isDebug());
        ATSDK.integrationChecking(getApplicationContext());
        ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        // 设置非个性化推荐
        ATSDK.setPersonalizedAdStatus(2);
    }

    // 隐私同意后初始化的框架
    public void initAfterPrivacyInBackground() {
        // Analytics, OAID, crash reporting, map consent and page tracking are set up only in the
        // main process; push init at the end of this method is outside the check and runs in every
        // process that calls it.
        if (isMainProcess()) {
            // 友盟统计
            ShareHelper.init(this, AppConfig.isLogEnable());
            ShareHelper.setEnabled(getMyAppContext(), false);
            ShareHelper.getOaid(getMyAppContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    // 将获取到的oaid写入磁盘
                    if (!StringUtil.isEmpty(oaid)) {
                        SpUtils.putString("device_oaid", oaid);
                    }
                }
            });
            // 初始化 Bugly
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getMyAppContext());

            // The crash user id is set only when a stored user exists; the id is turned into a
            // string by concatenation.
            UserInfoBean userInfoBean = SpUtils.getUserInfo();
            if (null != userInfoBean) {
                CrashReport.setUserId(getMyAppContext(), userInfoBean.getId() + "");
            }
            strategy.setAppChannel("website");
            strategy.setUploadProcess(true);
            CrashReport.initCrashReport(getMyAppContext(),
                    AppConfig.getBuglyId(), false, strategy);
            // Every JSON type mismatch (class, field path, and the type the server actually sent)
            // is logged in debug output and also reported to crash reporting as a caught
            // IllegalArgumentException.
            GsonProvider.setJsonCallback((clazz, path, typeToken) -> {
                AppLog.printD("类型解析异常：" + clazz + "#" + path
                        + "，后台返回的类型为：" + typeToken);
                // 手动上报到 Bugly
                CrashReport.postCatchedException(new IllegalArgumentException("类型解析异常：" + clazz
                        + "#" + path + "，后台返回的类型为：" + typeToken));
            });
            // Both the location and the map SDK are told consent is given; this code is reached
            // only after the stored flag is true or setPrivacyState(true) was called.
            TencentLocationManager.setUserAgreePrivacy(true);
            // 同意用户隐私并更新地图
            TencentMapInitializer.setAgreePrivacy(true);
            // 友盟
            UMPageUtil.initInApplication();
        }
        // Push debug mode follows the app's debug flag, and push is initialised in every process
        // that reaches this method.
        JPushInterface.setDebugMode(AppConfig.isDebug());
        JPushInterface.init(this);
    }

    // 隐私同意前需要马上启动或使用的框架
    public void initBeforePrivacy() {
        // 初始化 MMKV
        MMKV.initialize(getMyAppContext());
        // From API 28 a WebView data directory cannot be shared between processes, so every
        // non-main process gets a suffix named after itself, while the main process keeps the
        // default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        if (isMainProcess()) {
            // The single OkHttp client is built only in the main process and handed to
            // OkHttpClientManager. The disk cache holds up to 10 * 1024 * 1024 bytes = 10 MiB.
            // NetCacheInterceptor is a network interceptor, so it sees only requests that actually
            // go to the network; the header interceptor is an application interceptor and runs
            // once per call.
            final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                    // 设置连接超时时间
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    // 设置读取超时时间
                    .readTimeout(25L, TimeUnit.SECONDS)
                    // 设置写入超时时间
                    .writeTimeout(45L, TimeUnit.SECONDS)
                    // 支持请求失败重试
                    .retryOnConnectionFailure(true)
                    .cache(new Cache(new File(StorageUtil.getHttpCahce(getMyAppContext())), 10 * 1024 * 1024))
                    // 设置请求的缓存的管理
                    .addNetworkInterceptor(new NetCacheInterceptor())
                    // 设置请求头参数
                    .addInterceptor(new HeaderParamsInterceptor(getApplicationContext()));
            // 调试模式下打印请求日志
            if (AppConfig.isDebug()) {
                // Added after the header interceptor, so the logged requests already carry the
                // headers it adds; BODY level logs full request and response bodies under the
                // httpdata tag.
                final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                        message -> AppLog.printD("httpdata", message));
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpBuilder.addInterceptor(loggingInterceptor);
            }
            if (AppConfig.isTest) {
                httpBuilder.sslSocketFactory(createSSLSocketFactory(), trustManager);
            }
            // 配置okhttp
            OkHttpClient okHttpClient = httpBuilder.build();
            OkHttpClientManager.init(getMyAppContext(), okHttpClient);
            // 初始化activity管理
            MyActivityManager.getInstance().init(getMyAppContext());
            if (AppConfig.isDebug()){
                ARouter.openLog();// 打印日志
                ARouter.openDebug();// 开启调试模式
            }
            ARouter.init(this);// 尽可能早，推荐在Application中初始化
        }
    }

    // 隐私同意前初始化的界面相关框架
    public void initBeforePrivacyInBackground() {
        if (isMainProcess()) {
            // Title bar, toast and refresh-layout defaults are installed only in the main process.
            TitleBar.setDefaultStyle(new TitleBarStyle());
            final DialogToastStyle dialogToastStyle = new DialogToastStyle();
            ToastUtil.init(getMyAppContext(), dialogToastStyle);
            ToastUtil.setStrategy(new LongToastStrategy());
            ToastUtil.setStyle(dialogToastStyle);
            ToastUtil.setDebugMode(AppConfig.isDebug());
            ToastUtil.setInterceptor(new ToastLogInterceptor());
            // 设置全局默认配置（优先级最低，会被其他设置覆盖）
            SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
                // Auto load-more and load-more both start disabled, so a page that wants pull-up
                // loading has to turn it on for its own layout.
                layout.setEnableAutoLoadMore(false);//是否启用自动加载更多
                layout.setEnableLoadMore(false);
                layout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
                layout.setEnableOverScrollBounce(true);//是否启用越界回弹
                layout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
                layout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
                layout.setFooterMaxDragRate(4);//显示加载更多时下拉的最大高度高度
                layout.setFooterHeight(45);
            });
            // 设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
                layout.setEnableHeaderTranslationContent(true);
                //指定为经典Header
                return new ClassicsHeader(context).setTimeFormat(new SimpleDateFormat(""));
            });
            // 设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
                //指定为经典Footer
                return new ClassicsFooter(context);
            });
        }

    }

    /**
     * Compares the current process name with the package name. A null name counts as the main
     * process, while an empty name (getCurrentProcessName found no matching pid) counts as a
     * secondary one. For example, a process named "<package>:push" gives false.
     */
    public boolean isMainProcess() {
        boolean mainProcess;
        String packageName = getPackageName();
        String processName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            processName = getCurrentProcessName();
        }
        mainProcess = processName == null || processName.equals(packageName);
        return mainProcess;
    }

    /**
     * Fallback below API 28: scans the running processes for the entry whose pid equals this
     * process's pid and returns its name, or an empty string if none matches. If several match,
     * the last one wins.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (pid == appProcess.pid) {
                processName = appProcess.processName;
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
        // 隐私同意前初始化
        initBeforePrivacy();
        if (isPrivacyAgree()) {
            initAfterPrivacy();
        }
        initBeforePrivacyInBackground();
        if (isPrivacyAgree()) {
            initAfterPrivacyInBackground();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 低内存的时候释放掉图片缓存的相关数据
        Glide.get(this).onLowMemory();
        // 低内存的时候释放掉位置缓存的相关数据
        LocationUtils.getInstance(this).clearCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
        // Glide trims images for every level. The location cache is cleared at any level at or
        // above TRIM_MEMORY_UI_HIDDEN, and also at TRIM_MEMORY_RUNNING_CRITICAL. For example,
        // level 20 takes the second branch, while level 10 (RUNNING_LOW) clears nothing.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            // 低内存的时候释放掉位置缓存的相关数据
            LocationUtils.getInstance(this).clearCache();
        } else if (level >= TRIM_MEMORY_UI_HIDDEN
                || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            // 低内存的时候释放掉位置缓存的相关数据
            LocationUtils.getInstance(this).clearCache();
        }
    }

    public final X509TrustManager trustManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String
                authType) {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String
                authType) {
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new java.security.cert.X509Certificate[0];
        }
    };

    public SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * With no logged-in user, removes the alias and tags and clears notifications. With a
     * logged-in user, sets the alias to the user id and the three fixed tags, unless the stored
     * flags say they are already configured; this method only reads those flags. Each JPush call
     * uses a new sequence number.
     */
    public void setAlias() {
        if (SpUtils.getUserInfo().isEmptyUser()) {//未登录
            JPushInterface.deleteAlias(getMyAppContext(), getMyAppContext().sequence++);
            JPushInterface.cleanTags(getMyAppContext(), getMyAppContext().sequence++);
            JPushInterface.clearAllNotifications(getMyAppContext());
        } else {
            if (!SpUtils.getBoolean("jpush_alias_is_configured", false)) {//未设置alias
                JPushInterface.setAlias(getAppContext(), sequence++, SpUtils.getUserInfo().getId());
            }
            if (!SpUtils.getBoolean("jpush_tag_is_configured", false)) {//未设置tag
                Set<String> set = new HashSet();
                set.add("android");
                set.add("driver");
                set.add("android_driver");
                // Drops any tag the push SDK would reject before the set is sent.
                Set<String> tags = JPushInterface.filterValidTags(set);
                JPushInterface.setTags(getAppContext(), sequence++, tags);
            }
        }
    }

    /**
     * Order: wipe stored data and the push binding, finish all activities, sign out of analytics,
     * then start the main screen and after it the login screen, so login is started last.
     */
    public static void logout() {
        clearData();
        exitApp();
        MobclickAgent.onProfileSignOff();
        AppRoute.startMain();
        AppRoute.startLogin();
    }

    public static void exitApp() {
        MyActivityManager.getInstance().finishAllActivities();
    }

    /**
     * Clears all stored preferences (including the access_token and user that isLogin checks),
     * WebView storage and cached files. It then unbinds the push alias and tags, each with a fresh
     * sequence number.
     */
    public static void clearData() {
        SpUtils.clear();
        WebStorage.getInstance().deleteAllData();
        StorageUtil.clearAllCache(getMyAppContext());

        JPushInterface.deleteAlias(getMyAppContext(), getMyAppContext().sequence++);
        JPushInterface.cleanTags(getMyAppContext(), getMyAppContext().sequence++);
        JPushInterface.clearAllNotifications(getMyAppContext());
    }

    /**
     * True only when a non-empty access_token is stored and the stored user exists and is not the
     * empty user; getUserInfo is read twice.
     */
    public static boolean isLogin() {
        if (!TextUtils.isEmpty(SpUtils.getString("access_token", "")) &&
                SpUtils.getUserInfo() != null && !SpUtils.getUserInfo().isEmptyUser()) {
            return true;
        }
        return false;
    }
}
