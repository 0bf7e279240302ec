/*
 * Shares one piece of content to a social channel through the share SDK. Every public helper
 * funnels into share. That method picks a single media object, in the order web page, then image,
 * then video. It maps the app's ShareChannel to the SDK platform, attaches title and text, and
 * starts the share with a CustomShareListener that shows errors as toasts.
 */
package com.renlevio.transport.base.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareUtil {
    /**
     * The Activity is needed both by ShareAction and to build the thumbnails. Any URL argument may
     * be null or empty. Only the first non-empty one, in the order web, photo, video, is used.
     * When all three are empty, no media is attached and only the text is shared.
     */
    public static void share(Activity act, ShareChannel channel, String webUrl, String webThumb,
                             String vidoeUrl, String videoThumb, String photoUrl,
                             String shareTitle, String shareContent) {

        ShareAction shareAction = new ShareAction(act);
        // Null or empty content falls back to a fixed default sentence, so the helpers that pass
        // null still send a description.
        if (StringUtil.isEmpty(shareContent)) {
            shareContent = "记录美好时刻";
        }
        if (!TextUtils.isEmpty(webUrl)) {
            UMWeb web = new UMWeb(webUrl);
            web.setTitle(shareTitle);
            web.setDescription(shareContent);
            // Without a thumbnail URL the bundled share icon is used, the same fallback the video
            // branch applies below.
            if (!TextUtils.isEmpty(webThumb)) {
                web.setThumb(new UMImage(act, webThumb));
            } else {
                web.setThumb(new UMImage(act, R.drawable.share_wechat_ic));
            }
            shareAction.withMedia(web);
        } else if (!TextUtils.isEmpty(photoUrl)) {
            UMImage image;
            // A string starting with http is loaded as a remote image; any other string is read as
            // a local file path.
            if (photoUrl.startsWith("http")) {
                image = new UMImage(act, photoUrl);
            } else {
                image = new UMImage(act, new File(photoUrl));
            }
            // The image always gets the bundled icon as its thumbnail, whatever the photo is.
            image.setThumb(new UMImage(act, R.drawable.share_wechat_ic)); //缩略图
            shareAction.withMedia(image);
        } else if (!TextUtils.isEmpty(vidoeUrl)) {
            UMVideo video = new UMVideo(vidoeUrl);
            if (!TextUtils.isEmpty(videoThumb)) {
                video.setThumb(new UMImage(act, videoThumb));
            } else {
                video.setThumb(new UMImage(act, R.drawable.share_wechat_ic));
            }
            video.setTitle(shareTitle);//视频的标题
            video.setDescription(shareContent);//视频的描述
            shareAction.withMedia(video);
        }

        // Four channels map directly. Any other value, including null, falls through to the WeChat
        // favourites platform.
        SHARE_MEDIA mPlatType;
        if (channel == ShareChannel.QQ) {
            mPlatType = SHARE_MEDIA.QQ;
        } else if (channel == ShareChannel.QZONE) {
            mPlatType = SHARE_MEDIA.QZONE;
        } else if (channel == ShareChannel.WECHAT) {
            mPlatType = SHARE_MEDIA.WEIXIN;
        } else if (channel == ShareChannel.CIRCLE) {
            mPlatType = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else {
            mPlatType = SHARE_MEDIA.WEIXIN_FAVORITE;
        }
        // Title and content are set as text and subject even when the media object already carries
        // them.
        shareAction.withText(shareTitle)
                .withSubject(shareContent)
                .setPlatform(mPlatType)
                .setCallback(new CustomShareListener(act))
                .share();
    }

    public static void shareWeb(Activity act, ShareChannel channel, String webUrl, String webThumb,
                                String shareTitle) {
        // Passing null content here means share substitutes its default description.
        share(act, channel, webUrl, webThumb, null, null, null, shareTitle, null);
    }

    public static void shareWeb(Activity act, ShareChannel channel, String webUrl, String webThumb,
                                String shareTitle, String shareContent) {
        share(act, channel, webUrl, webThumb, null, null, null, shareTitle, shareContent);
    }

    public static void shareImage(Activity act, ShareChannel channel, String photoUrl,
                                  String shareTitle, String shareContent) {
        share(act, channel, null, null, null, null, photoUrl, shareTitle, shareContent);
    }

    public static void shareVideo(Activity act, ShareChannel channel, String videoUrl,
                                  String videoThumb, String shareTitle) {
        share(act, channel, null, null, videoUrl, videoThumb, null, shareTitle, null);
    }

    /**
     * Only share creates instances, since the constructor is private.
     */
    public static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            // Held weakly so that a pending share callback does not keep a finished Activity
            // alive.
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            } else if (platform == SHARE_MEDIA.MORE || platform == SHARE_MEDIA.SMS ||
                    platform == SHARE_MEDIA.EMAIL || platform == SHARE_MEDIA.FLICKR ||
                    platform == SHARE_MEDIA.FOURSQUARE || platform == SHARE_MEDIA.TUMBLR ||
                    platform == SHARE_MEDIA.POCKET || platform == SHARE_MEDIA.PINTEREST ||
                    platform == SHARE_MEDIA.INSTAGRAM || platform == SHARE_MEDIA.GOOGLEPLUS ||
                    platform == SHARE_MEDIA.YNOTE || platform == SHARE_MEDIA.EVERNOTE) {
            } else {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors from the listed platforms are ignored. For every other platform the error
            // message is shown as a long toast through the application context, which does not
            // depend on the sharing Activity still existing.
            if (platform == SHARE_MEDIA.MORE || platform == SHARE_MEDIA.SMS ||
                    platform == SHARE_MEDIA.EMAIL || platform == SHARE_MEDIA.FLICKR ||
                    platform == SHARE_MEDIA.FOURSQUARE || platform == SHARE_MEDIA.TUMBLR ||
                    platform == SHARE_MEDIA.POCKET || platform == SHARE_MEDIA.PINTEREST ||
                    platform == SHARE_MEDIA.INSTAGRAM || platform == SHARE_MEDIA.GOOGLEPLUS ||
                    platform == SHARE_MEDIA.YNOTE || platform == SHARE_MEDIA.EVERNOTE) {
            } else {
                Context context = BaseApplication.getMyAppContext();
                AndroidUtil.showLongToast(context, t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.printD(" 分享取消了");
        }
    }
}
