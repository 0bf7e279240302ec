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

import app.glide.a_2;

import n3.i_2;

import o2.c_2;

import y2.k_2;

import z2.b_2;

@c_2
public final class GlideConfig extends a_2 {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes; the product still fits in an int, so the cache
     * factory receives a positive size.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500*1024*1024;//图片缓存文件最大值为500Mb

    @Override
    public void applyOptions(@NonNull final Context context, @NonNull final GlideBuilder builder) {
        //自定义配置磁盘缓存路径和大小
        final File directory = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would stop mkdirs from creating the directory, so it is
        // removed first.
        if (directory.exists() && directory.isFile()) {
            directory.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The factory is a lambda, so the disk cache is built only when the builder asks for it,
        // after the directory step above.
        builder.j(() -> DiskLruCacheWrapper.c(directory, IMAGE_DISK_CACHE_MAX_SIZE));

        //设置内存缓存和图片池大小，均为默认计算值的1.2倍
        final MemorySizeCalculator calculator = new MemorySizeCalculator
                .Builder(context).a();
        final int defaultMemoryCacheSize = calculator.d();
        final int defaultBitmapPoolSize = calculator.b();
        // The int cast truncates: a default of 10,000,000 bytes becomes 12,000,000, and 10,000,001
        // becomes 12,000,001.
        builder.q(new b_2((int) (defaultMemoryCacheSize
                * 1.2)));
        builder.e(new k_2((int) (defaultBitmapPoolSize * 1.2)));

        // 添加全剧默认图片
        i_2 requestOptions = new i_2();
        int defaultIc = R.drawable.image_loading_ic;
        requestOptions.x0(defaultIc).y(defaultIc);

        // These options become the global defaults; every request without its own placeholder or
        // error image shows image_loading_ic.
        builder.h(requestOptions);
    }

    @Override
    public void registerComponents(@NonNull final Context context,
                                   @NonNull final Glide glide, @NonNull final Registry registry) {
        //使用OkHttp发送Glide的网络请求
        registry.y(c3.b_2.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false; //不需要走默认的配置解析
    }
}
