/*
 * Implements the picture picker's ImageEngine on top of Glide and hands out one shared instance
 * through createGlideEngine. Each load first asks ActivityCompatHelper whether the context can
 * still take a request, and returns silently if it cannot. pauseRequests and resumeRequests skip
 * that check and act directly on the request manager for the context.
 */
package com.renlevio.transport.base.http.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renlevio.transport.base.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 图片加载
 */
public class GlideEngine implements ImageEngine {
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override 180x180 followed by sizeMultiplier 0.5 decodes at 90x90. The bitmap is then
        // center-cropped and given 8 px corners.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(),new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }


    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Glide sizes the decode to maxWidth by maxHeight rather than to the view's measured size.
        RequestBuilder requestBuilder = Glide.with(context).load(url).override(maxWidth, maxHeight);
        requestBuilder.into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    private GlideEngine() {}

    /**
     * The holder class is initialized, and the instance created, only on the first call to
     * createGlideEngine or the first direct access to instance. JVM class initialization makes
     * that creation happen once.
     */
    public static final class InstanceHolder {
        public static final GlideEngine instance = new GlideEngine();

        private InstanceHolder() {}
    }

    public static GlideEngine createGlideEngine() {
        return InstanceHolder.instance;
    }
}
