/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds the corners,
 * with a radius given in dp and turned into pixels at transform time. equals, hashCode and
 * updateDiskCacheKey all depend only on radius, so Glide treats two instances with the same radius
 * as the same transformation for memory and disk caching.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先按目标尺寸居中裁剪，再把四个角切成圆角。radius 单位 dp，
 * 超过短边一半时即为圆形（头像传 100）。
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * ID must stay unique to this class because it seeds both hashCode and the disk cache key.
     */
    private static final String ID = "app.util.RoundedCornersTransform";

    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Rounds to the nearest pixel using the system display density: 10 dp at density 2.75 is
        // 27.5, plus 0.5 truncates to 28.
        int radiusPx = (int) (radius * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        // A zero or negative radius skips rounding and returns just the crop.
        if (radiusPx <= 0) {
            return cropped;
        }
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radiusPx);
        // The intermediate crop goes back to the pool only when it is a new bitmap, neither the
        // input Glide owns nor the bitmap being returned.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
