/*
 * Wraps the Umeng SDK. init sets up analytics with a fixed key and channel, and getOaid passes the
 * device-id request on to the SDK. share turns the app's ShareChannel into a Umeng SHARE_MEDIA
 * through toPlatform, sends the prepared ShareAction to that platform, and relays the SDK's
 * callbacks to a ShareEvents.Listener under the original channel. A channel with no platform
 * mapping ends the call before anything is shared.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟：统计初始化、oaid 获取与分享
 */
public class ShareHelper {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "website";

    /**
     * Logging is switched before init, so the init call already runs under the chosen setting.
     */
    public static void init(Context context, boolean logEnabled) {
        UMConfigure.setLogEnabled(logEnabled);
        // Registers the app with the constant key and channel as a phone-type device.
        UMConfigure.init(context, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 友盟的崩溃收集开关；崩溃由 Bugly 收集
     */
    public static void setEnabled(Context context, boolean enabled) {
        MobclickAgent.setCatchUncaughtExceptions(enabled);
    }

    /**
     * The oaid is delivered through the listener, not returned from this call.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        UMConfigure.getOaid(context, listener);
    }

    /**
     * 把准备好的 ShareAction 分享到 channel 对应的平台。复制、保存不是分享平台，由调用方自己处理。
     * listener 为空时，分享失败的原因以 toast 提示。
     */
    public static void share(final Activity activity, final ShareChannel channel, ShareAction action,
                             final ShareEvents.Listener listener) {
        // A finishing activity or a null action ends the call before any callback is set, so the
        // listener never hears about this attempt.
        if (activity == null || activity.isFinishing() || action == null) {
            return;
        }
        SHARE_MEDIA target = toPlatform(channel);
        // A null channel, COPY and SAVE all map to null, and the call returns without sharing or
        // calling the listener.
        if (target == null) {
            return;
        }
        // setPlatform, setCallback and share are chained on the same ShareAction. The callback
        // converts each platform event back to the caller's channel, so listeners never deal with
        // SHARE_MEDIA.
        action.setPlatform(target)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        if (listener != null) {
                            listener.onStart(channel);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (listener != null) {
                            listener.onSuccess(channel);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        if (listener != null) {
                            listener.onError(channel, t);
                        } else if (t != null && !TextUtils.isEmpty(t.getMessage()) && !activity.isFinishing()) {
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        if (listener != null) {
                            // A listener that keeps the default onCancel just logs the
                            // cancellation through ShareEventUtil.
                            listener.onCancel(channel);
                        }
                    }
                })
                .share();
    }

    /**
     * Example: CIRCLE returns WEIXIN_CIRCLE, while COPY falls to default and returns null, which
     * share treats as nothing to do.
     */
    private static SHARE_MEDIA toPlatform(ShareChannel channel) {
        if (channel == null) {
            return null;
        }
        switch (channel) {
            case WECHAT:
                return SHARE_MEDIA.WEIXIN;
            case CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            default:
                return null;
        }
    }
}
