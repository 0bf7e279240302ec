package share;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * 友盟：统计初始化与 oaid 获取
 */
public class ShareHelper {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "website";

    public static void init(Context context, boolean logEnabled) {
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.init(context, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 友盟的崩溃收集开关；崩溃由 Bugly 收集
     */
    public static void setEnabled(Context context, boolean enabled) {
        MobclickAgent.setCatchUncaughtExceptions(enabled);
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        UMConfigure.getOaid(context, listener);
    }
}
