package app.config;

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
}
