/*
 * Decides whether a downloaded APK file is a newer build of the running app, and launches the
 * system installer for it. checkAPKIsExists reads the archive's package name and version through
 * PackageManager and compares them with the installed package; versionCode chooses the long or the
 * legacy version field by OS level. install builds a VIEW intent that uses a FileProvider content
 * URI on Android 7.0 and later, and a file URI below that.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装包检查与安装。
 */
public class InstallUtil {

    /**
     * 安装包文件存在、能被解析、包名与本应用相同且版本号高于当前已安装版本时返回 true
     * （下载不完整或旧的安装包返回 false）。
     */
    public static boolean checkAPKIsExists(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it can't parse, such as a partial
            // download, and the next check treats that as unusable.
            PackageInfo apkInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (apkInfo == null || !context.getPackageName().equals(apkInfo.packageName)) {
                return false;
            }
            PackageInfo current = pm.getPackageInfo(context.getPackageName(), 0);
            // Equal versions give false, so an APK of the build that is already installed is not
            // accepted.
            return versionCode(apkInfo) > versionCode(current);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown by PackageManager are caught and reported as false instead of reaching
            // the caller.
            return false;
        }
    }

    /**
     * 打开系统安装界面安装 apk。7.0 及以上通过 FileProvider（authority 为 包名 + ".provider"）授权。
     */
    public static void install(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths set
            // up for that authority; the read grant lets the installer open the content URI.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private static long versionCode(PackageInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getLongVersionCode exists from API 28 and also includes the major version bits;
            // older systems only have the int field.
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }
}
