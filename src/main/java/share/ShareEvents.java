/*
 * Groups the Listener callbacks that ShareHelper.share uses to report a share's start, success,
 * failure and cancellation, each keyed by the app's ShareChannel.
 */
package share;

/**
 * 分享过程的回调
 */
public final class ShareEvents {

    private ShareEvents() {
    }

    public interface Listener {

        /** 分享开始 */
        void onStart(ShareChannel channel);

        /** 分享成功 */
        void onSuccess(ShareChannel channel);

        /** 分享失败 */
        void onError(ShareChannel channel, Throwable throwable);

        /** 分享取消，默认不处理 */
        default void onCancel(ShareChannel channel) {
            // An implementer that does not override onCancel gets this logging from
            // ShareEventUtil.
            ShareEventUtil.notifyCancel(this, channel);
        }
    }
}
