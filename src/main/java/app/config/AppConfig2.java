package app.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * APP 构建配置。
 */
public final class AppConfig2 {

    /**
     * Fixed build values; DEBUG is false, so any debug-only branch that depends on it stays off.
     */
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.hjq.widget";

    /** 渠道名称 */
    public static final String DEFAULT_CHANNEL = "defaultChannel";

    /**
     * The base address that the network layer joins request paths onto.
     */
    public static final String BASE_URL = "https://www.baidu.com/";

    /** 商城接口地址（可设置：测试指向本机的替身服务） */
    public static String MALL_BASE_URL = "https://api.shop.example/";

    /**
     * The third-party keys below must be set to real values before these services can work.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";
    public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";

    public static final String CHANNEL_APP_KEY = "YOUR_CHANNEL_APP_KEY";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_SHARE_KEY = "YOUR_WECHAT_SHARE_KEY";

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * A general switch that callers read; its effect is outside this class.
     */
    public static final boolean ENABLED = true;

    // ---- 商城 SDK 运行时配置：由 Options 的入口方法写入，页面读取 ----

    /** 宿主传入的用户 ID（接口里的 thirdUserId） */
    public static String deviceId = "";
    /** 手机号 */
    public static String mobile = "";
    /** 昵称 */
    public static String nickName = "";
    /** 头像地址 */
    public static String avatar = "";

    /** 商城 appKey（Options.init 写入，签名参数用） */
    public static String appKey = "";
    /** 宿主包名 */
    public static String packageName = "";
    /** 微信 AppId */
    public static String wxAppId = "";
    /** QQ AppId */
    public static String qqAppId = "";
    /** 分享图标资源 id */
    public static int shareLogo;
    /** 拼多多授权框的标题图资源 id，0 用布局里的图 */
    public static int pddLoginImage;

    /** 系统状态栏高度（px），0 表示未知，页面保留布局里的高度 */
    public static int statusBarHeight;
    /** 进入方式：2 为宿主入口进入，隐藏标题栏并按状态栏高度留白 */
    public static int entryType;
    /** goPathActivity 传入的路径，如 /ymsh/integral、/ymsh/activity... */
    public static String path = "";
    /** entrance 传入的页面值（首页导航 id） */
    public static String pageValue = "";

    /** 积分名称 */
    public static String integralName = "积分";
    /** 积分开关：1 显示积分 */
    public static int integralSwitch = 1;
    /** 返佣开关：1 显示返佣 */
    public static int commissionSwitch = 1;

    /** 淘宝授权状态：0 授权中，1 成功，2 失败 */
    public static int authState;
    /** 本次运行中收到授权请求的次数，只有第一次弹授权框 */
    public static int authCount;
    /** SDKgoUrlActivity 已打开过 */
    public static boolean webPageOpened;
    /** 打开中的推荐页，超过 4 个时关掉最早的 */
    public static List<Activity> activities = new ArrayList<>();

    /** 网页链接的 Intent extra 名 */
    public static final String urlKey = "url";
    /** 网页收到这条 EventBus 消息时调起淘宝授权 */
    public static final String tbAuthEvent = "tbAuth";

    /** 偏好设置键：积分名称 */
    public static final String integralNameKey = "integral_name";
    /** 偏好设置键：是否开启返佣，1 开启 */
    public static final String openReturnCommissionKey = "is_open_return_commission";
    /** 偏好设置键：是否开启积分（积分商城入口），1 开启 */
    public static final String openIntegralKey = "is_open_integral";
    /** 偏好设置键：个性化推荐开关，"1" 开启 */
    public static final String recommendSwitchKey = "recommend_switch";
}
