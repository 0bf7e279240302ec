/*
 * Receives one ticket image from Glide for a banner page. It drops the URL from ImageCache, stores
 * a resized copy in the bitmaps slot for its position, and shows that copy in the page's
 * PhotoView, fitted to center.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ImageCache;
import app.util.ImageLoader;

public class TicketImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final TicketDialog.BannerViewHolder holder;
    public final String url;
    public final int position;
    private final Bitmap[] bitmaps;

    public TicketImageTarget(TicketDialog.BannerViewHolder holder, String url, int position) {
        this.holder = holder;
        this.url = url;
        this.position = position;
        // Captured now, so a later showImages that swaps the static array cannot redirect where
        // this result is written.
        this.bitmaps = TicketDialog.bitmaps;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition glideAnimation) {
        // updateView asks Glide for a bitmap, so this cast holds.
        Bitmap source = (Bitmap) resource;
        // 从ImageCache中移除该图片地址
        ImageCache.cache.remove(url);

        // Scales to at most maxWidth (1080) wide. position must be less than bitmaps.length from
        // the showImages that created this target.
        bitmaps[position] = ImageLoader.resizeBitmap(source, holder.dialog.maxWidth);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.imageView.setImageBitmap(bitmaps[position]); // 只执行一次setImageBitmap
    }
}
