/*
 * Fills the native_ad_item layout from an ATNativeMaterial and records in an ATNativePrepareInfo
 * which views hold the title, description, call-to-action, icon, main media, source label, ad logo
 * and close button, along with the views that respond to clicks. Every view is first reset, with
 * text cleared, containers emptied and everything made visible, so an already used layout can be
 * bound again. Each element is then filled, hidden when empty, or replaced by a fallback view. For
 * the main media it chooses the network's media view, then a VideoView for a video URL, then an
 * image, all at the caller's height. AdNativeViewInList calls it with WRAP_CONTENT before
 * renderAdContainer and prepare.
 */
package com.renlevio.transport.base.ads.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.List;

public class SelfRenderViewUtil {

    /**
     * selfRenderView must contain every id looked up below except the logo container, the only one
     * checked for null.
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial nativeAd, final View selfRenderView,
                                          ATNativePrepareInfo atNativePrepareInfo, int height) {

        TextView titleView = selfRenderView.findViewById(R.id.native_ad_title);
        TextView descView = selfRenderView.findViewById(R.id.native_ad_desc);
        TextView callToAction = selfRenderView.findViewById(R.id.native_ad_install_btn);
        TextView adFromView = selfRenderView.findViewById(R.id.native_ad_from);
        FrameLayout iconView = selfRenderView.findViewById(R.id.native_ad_image);
        FrameLayout mediaView = selfRenderView.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView iconImageView = selfRenderView.findViewById(R.id.native_ad_logo);
        View closeView = selfRenderView.findViewById(R.id.native_ad_close);

        titleView.setText("");
        descView.setText("");
        callToAction.setText("");
        adFromView.setText("");
        titleView.setText("");
        mediaView.removeAllViews();
        iconView.removeAllViews();
        iconImageView.setImageDrawable(null);
        FrameLayout logoContainer = selfRenderView.findViewById(R.id.native_ad_logo_container);
        if (logoContainer != null) {
            logoContainer.removeAllViews();
        }

        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        callToAction.setVisibility(View.VISIBLE);
        iconImageView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        adFromView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

        // When the caller passes null, a new object is created that stays local to this method, so
        // its registrations are not visible to the caller.
        if (atNativePrepareInfo == null) {
            atNativePrepareInfo = new ATNativePrepareInfo();
        }
        List<View> clickViews = new ArrayList<>();
        //Used to register the view that you expected to respond to a click.
        //用于注册你期望响应点击的view
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDescriptionText();
        View adIconView = nativeAd.getAdIconView();
        String iconImageUrl = nativeAd.getIconImageUrl();
        String cta = nativeAd.getCallToActionText();
        View mainView = nativeAd.getAdMediaView(mediaView);
        String adChoiceIconUrl = nativeAd.getAdChoiceIconUrl();
        String fromText = nativeAd.getAdFrom();
        View mAdLogoView = nativeAd.getAdLogoView();

        titleView.setText(title);
        atNativePrepareInfo.setTitleView(titleView);
        clickViews.add(titleView);

        descView.setText(desc);
        atNativePrepareInfo.setDescView(descView);
        clickViews.add(descView);

        // An empty call-to-action text hides the button, but it is still registered as the
        // call-to-action view and as clickable.
        if (!TextUtils.isEmpty(cta)) {
            callToAction.setText(cta);
        } else {
            callToAction.setVisibility(View.GONE);
        }
        atNativePrepareInfo.setCtaView(callToAction);
        clickViews.add(callToAction);


        ATNativeImageView imageView = new ATNativeImageView(context);
        // A network icon view is preferred; otherwise the image view created above loads
        // iconImageUrl.
        if (adIconView == null) {
            iconView.addView(imageView);
            imageView.setImage(iconImageUrl);
            atNativePrepareInfo.setIconView(imageView);
            clickViews.add(imageView);
        } else {
            iconView.addView(adIconView);
            atNativePrepareInfo.setIconView(adIconView);
            clickViews.add(adIconView);
        }

        if (mainView != null) {
            // A View can have only one parent, so the media view is detached from any earlier
            // container before it is added here.
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.CENTER;
            mainView.setLayoutParams(lp);
            mediaView.addView(mainView, lp);
            clickViews.add(mainView);
        } else if (!TextUtils.isEmpty(nativeAd.getVideoUrl())) {
            View videoView = initializePlayer(context, nativeAd.getVideoUrl());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.CENTER;
            videoView.setLayoutParams(lp);
            mediaView.addView(videoView, lp);
            clickViews.add(videoView);
        } else {
            // Image fallback: unlike the two branches above, this view is also registered as the
            // main image view.
            ATNativeImageView mainImageView = new ATNativeImageView(context);
            mainImageView.setImage(nativeAd.getMainImageUrl());
            int width = nativeAd.getMainImageWidth();
            int mainHeight = nativeAd.getMainImageHeight();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mainImageView.setLayoutParams(lp);
            mediaView.addView(mainImageView, lp);
            atNativePrepareInfo.setMainImageView(mainImageView);
            clickViews.add(mainImageView);
        }
        if (!TextUtils.isEmpty(fromText)) {
            adFromView.setText(fromText);
        } else {
            adFromView.setVisibility(View.GONE);
        }
        atNativePrepareInfo.setAdFromView(adFromView);

        // The ad-choice icon URL takes priority; otherwise the network's logo view goes into the
        // container, registered only if that container exists.
        if (!TextUtils.isEmpty(adChoiceIconUrl)) {
            iconImageView.setImage(adChoiceIconUrl);
            atNativePrepareInfo.setAdLogoView(iconImageView);
        } else if (mAdLogoView != null) {
            FrameLayout logoLayout = selfRenderView.findViewById(R.id.native_ad_logo_container);
            if (logoLayout != null) {
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.addView(mAdLogoView);
                atNativePrepareInfo.setAdLogoView(mAdLogoView);
            }

        }
        // Example: at density 3.0 the choice view gets 120 x 30 px (40 and 10 dp), anchored
        // bottom-right.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(context, 40f), dip2px(context, 10f));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        atNativePrepareInfo.setChoiceViewLayoutParams(lp);

        atNativePrepareInfo.setCloseView(closeView);

        atNativePrepareInfo.setClickViewList(clickViews);

        // The call-to-action is also registered as a creative click view only when the info object
        // is the extended subtype.
        if(atNativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeClickViews = new ArrayList<>();
            creativeClickViews.add(callToAction);
            ((ATNativePrepareExInfo)atNativePrepareInfo).setCreativeClickViewList(creativeClickViews);
        }
    }

    //play video
    private static View initializePlayer(final Context context, String videoUrl) {
        // Builds a VideoView, sets its URI and starts playback before it is attached; the caller
        // adds it to the media container.
        final VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        videoView.start();
        return videoView;
    }


    private static int dip2px(Context mContext, float f) {
        float f2 = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, for example
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((f * f2) + 0.5f);
    }
}
