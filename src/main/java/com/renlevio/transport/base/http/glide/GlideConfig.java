/*
 * Configures Glide for the whole app through the annotation-processed module. applyOptions sets a
 * 500 MB disk cache under the app cache directory, enlarges the memory cache and bitmap pool, and
 * gives requests a shared placeholder and error image. registerComponents routes network fetches
 * for GlideUrl models through OkHttp, and manifest module parsing is turned off.
 */
package com.renlevio.transport.base.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.renlevio.transport.base.R;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

@GlideModule
public final class GlideConfig extends AppGlideModule {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500*1024*1024;//图片缓存文件最大值为500Mb

    @Override
    public void applyOptions(@NonNull final Context context, @NonNull final GlideBuilder builder) {
        //自定义配置磁盘缓存路径和大小
        final File directory = new File(context.getCacheDir(), "glide");
        // A plain file named glide would block mkdirs, so it is removed first; an existing
        // directory is left as it is.
        if (directory.exists() && directory.isFile()) {
            directory.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Glide calls this factory to build the disk cache in that directory, capped at
        // IMAGE_DISK_CACHE_MAX_SIZE bytes.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(directory, IMAGE_DISK_CACHE_MAX_SIZE));

        //设置内存缓存和图片池大小，均为默认计算值的1.2倍
        final MemorySizeCalculator calculator = new MemorySizeCalculator
                .Builder(context).build();
        final int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        final int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // The int cast truncates, so a default of 10,000,001 bytes becomes 12,000,001.
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize
                * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));

        // 添加全剧默认图片
        RequestOptions requestOptions = new RequestOptions();
        int defaultIc = R.drawable.image_loading_ic;
        // These defaults apply to each request unless that request sets its own placeholder or
        // error image.
        requestOptions.placeholder(defaultIc).error(defaultIc);

        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(@NonNull final Context context,
                                   @NonNull final Glide glide, @NonNull final Registry registry) {
        //使用OkHttp发送Glide的网络请求
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false; //不需要走默认的配置解析
    }
}
