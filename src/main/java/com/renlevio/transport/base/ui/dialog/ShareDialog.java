/*
 * Builds a bottom share sheet with one text row per channel in CHANNELS plus a cancel row. A tap
 * on a channel closes the sheet and first offers the channel to OnItemClickListener.onIntercept.
 * If it is not intercepted, channels that map to a platform start a share of the configured web
 * link through the share SDK. ShareCallback then turns the SDK's per-platform callbacks into
 * per-channel calls on ShareEvents.Listener. The link, the item listener and the result listener
 * are plain fields read only at tap time, so they can be set in any order before the user taps.
 */
package com.renlevio.transport.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;
import share.ShareEvents;

/**
 * 分享弹框：列出分享渠道，点中的渠道先交给监听器拦截，未拦截时用设置的链接分享到该平台，
 * 然后回调 onItemClick（复制链接等由调用方处理）
 */
public final class ShareDialog {

    /** 弹框里依次显示的渠道 */
    private static final ShareChannel[] CHANNELS = {
            ShareChannel.WECHAT, ShareChannel.CIRCLE, ShareChannel.QQ, ShareChannel.QZONE, ShareChannel.COPY
    };

    /**
     * Channel rows are created once in the constructor, so CHANNELS fixes which channels appear
     * and in what order.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mChannelLayout;
        private final TextView mCancelView;

        private UMWeb mShareLink;
        private OnItemClickListener mItemClickListener;
        private ShareEvents.Listener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_share);
            setAnimStyle(android.R.style.Animation_InputMethod);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            mChannelLayout = findViewById(R.id.ll_share_channels);
            mCancelView = findViewById(R.id.tv_share_cancel);
            // Routes the cancel row to this builder's onClick.
            setOnClickListener(mCancelView);

            for (ShareChannel channel : CHANNELS) {
                mChannelLayout.addView(createChannelView(channel));
            }
        }

        /**
         * 分享到平台时用的网页链接
         */
        public Builder setShareLink(UMWeb web) {
            mShareLink = web;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
            return this;
        }

        /**
         * 分享到平台后的结果回调
         */
        public Builder setListener(ShareEvents.Listener listener) {
            mListener = listener;
            return this;
        }

        private TextView createChannelView(final ShareChannel channel) {
            TextView view = new TextView(getContext());
            // Width 0 with weight 1 gives every channel row an equal share of the layout's free
            // space.
            view.setLayoutParams(new LinearLayout.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.dlg_item_height), 1));
            view.setGravity(Gravity.CENTER);
            view.setText(getChannelName(channel));
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimary));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
            DialogListRows.setClickBackground(view);
            view.setOnClickListener(v -> onChannelClick(channel));
            return view;
        }

        private String getChannelName(ShareChannel channel) {
            // Anything outside the four platform channels, including COPY, gets the copy label.
            switch (channel) {
                case WECHAT:
                    return getString(R.string.dlg_share_wechat);
                case CIRCLE:
                    return getString(R.string.dlg_share_circle);
                case QQ:
                    return getString(R.string.dlg_share_qq);
                case QZONE:
                    return getString(R.string.dlg_share_qzone);
                default:
                    return getString(R.string.dlg_share_copy);
            }
        }

        /**
         * The dialog closes first. An intercepting listener takes over completely; otherwise a
         * platform channel shares the link (when one is set) and onItemClick follows.
         */
        private void onChannelClick(ShareChannel channel) {
            // Closing comes before any callback or share, so the sheet is gone even when the
            // listener intercepts.
            dismiss();
            if (mItemClickListener != null && mItemClickListener.onIntercept(channel)) {
                return;
            }
            // COPY maps to no platform, so it skips the share and only reaches onItemClick. The
            // share also needs a link and a host activity; without either it is skipped with no
            // callback.
            SHARE_MEDIA platform = getPlatform(channel);
            Activity activity = getActivity();
            if (platform != null && mShareLink != null && activity != null) {
                // Each share gets its own callback, bound to the tapped channel and to the result
                // listener held at tap time.
                new ShareAction(activity)
                        .withMedia(mShareLink)
                        .setPlatform(platform)
                        .setCallback(new ShareCallback(channel, mListener))
                        .share();
            }
            // Also reached right after a share is started, so onItemClick fires without waiting
            // for the share result.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(channel);
            }
        }

        /** 复制、保存等不是分享平台，返回 null */
        private static SHARE_MEDIA getPlatform(ShareChannel channel) {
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

        @Override
        public void onClick(View view) {
            // Only the cancel row is registered here; channel rows carry their own click
            // listeners.
            if (view == mCancelView) {
                dismiss();
            }
        }
    }

    /** 把友盟的分享回调转成按渠道的回调 */
    private static final class ShareCallback implements UMShareListener {

        /**
         * Fixed when the share starts, so every result reports the tapped channel instead of the
         * SDK's platform value.
         */
        private final ShareChannel mChannel;
        private final ShareEvents.Listener mListener;

        ShareCallback(ShareChannel channel, ShareEvents.Listener listener) {
            mChannel = channel;
            mListener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onStart(mChannel);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The SDK's result callback is the success case, so it becomes onSuccess.
            if (mListener != null) {
                mListener.onSuccess(mChannel);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mListener != null) {
                mListener.onError(mChannel, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onCancel(mChannel);
            }
        }
    }

    /**
     * Implementers must write only onItemClick; onIntercept has a default.
     */
    public interface OnItemClickListener {

        /**
         * 点击了某个渠道（拦截时不回调）
         */
        void onItemClick(ShareChannel channel);

        /**
         * 返回 true 表示自己处理这次分享，弹框不再分享也不回调 onItemClick
         */
        default boolean onIntercept(ShareChannel channel) {
            return ShareDialogInterceptHelper.onIntercept(this, channel);
        }
    }
}
