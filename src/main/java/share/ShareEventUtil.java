/*
 * Supplies the fallback that ShareEvents.Listener.onCancel uses, logging the cancelled channel
 * under the ShareEvents tag.
 */
package share;

import android.util.Log;

/**
 * 分享回调的默认处理
 */
public final class ShareEventUtil {

    private ShareEventUtil() {
    }

    /** 取消分享：只记一条日志 */
    public static void notifyCancel(ShareEvents.Listener listener, ShareChannel channel) {
        Log.d("ShareEvents", "share cancelled: " + channel);
    }
}
