/*
 * Resolves and creates the app's cache directories for HTTP data and images, hands out unused
 * image file names, and wipes cached content. Image paths prefer the external cache directory when
 * external storage is mounted and fall back to the internal cache otherwise. Clearing walks both
 * cache roots recursively and removes everything beneath them, leaving the root directories in
 * place.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录工具：网络缓存、图片缓存及清除缓存。
 */
public class StorageUtil {

    private static final String DIR_HTTP = "http";
    private static final String DIR_IMAGE = "image";

    /**
     * OkHttp / 上传记录使用的缓存目录（内部缓存下的 http 目录），不存在时创建。
     */
    public static String getHttpCahce(Context context) {
        // This directory is always under the internal cache, whatever the external storage state.
        File dir = new File(context.getCacheDir(), DIR_HTTP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片缓存目录（优先外部缓存，不可用时用内部缓存），不存在时创建。
     */
    public static String getImageCachePath(Context context) {
        File dir = new File(getCacheRoot(context), DIR_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 在图片缓存目录中返回一个新的、尚不存在的 jpg 文件（每次调用都不同）。
     */
    public static synchronized File getImageCacheFile(Context context) {
        String dir = getImageCachePath(context);
        // Names come from the current millisecond; on a clash the value is increased until the
        // name is free, so if IMG_1000.jpg exists, IMG_1001.jpg is returned. The file itself is
        // not created here.
        long time = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + time + ".jpg");
        while (file.exists()) {
            time++;
            file = new File(dir, "IMG_" + time + ".jpg");
        }
        return file;
    }

    /**
     * 清除内部缓存和外部缓存目录中的全部内容。
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        // The external cache is only cleared while external storage is mounted; a null external
        // directory is ignored by deleteChildren.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static File getCacheRoot(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalCacheDir();
            // getExternalCacheDir can return null even when storage is mounted, and the internal
            // cache is used in that case.
            if (external != null) {
                return external;
            }
        }
        return context.getCacheDir();
    }

    // 删除目录下的所有文件和子目录，目录本身保留
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, which is treated as nothing to delete.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursive(child);
        }
    }

    private static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            // Children are removed first because File.delete only removes empty directories.
            deleteChildren(file);
        }
        // The delete result is ignored, so an entry that can't be removed is left in place without
        // notice.
        file.delete();
    }
}
