/*
 * Gathers small Android helpers plus one process-wide click timer. Most helpers return early or
 * fall back on null or missing input, so callers can pass what they have without their own checks.
 */
package com.renlevio.transport.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Android 常用工具：防重复点击、网络、拨号、Toast、剪贴板、版本号等
 */
public class AndroidUtil {

    /** 两次点击的最小间隔（毫秒） */
    private static final long CLICK_INTERVAL = 500;

    /**
     * One timestamp shared by all callers, so a tap on any view counts against taps on every
     * other.
     */
    private static long lastClickTime;

    /**
     * 距上次点击不足 500ms 时返回 true（调用方应忽略本次点击）
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        // Only accepted clicks move the timer: after an accepted click at 1000 ms, a tap at 1300
        // is refused and one at 1600 is accepted. A negative difference, from a clock set back,
        // counts as accepted and resets the timer.
        if (diff >= 0 && diff < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkConnection(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both read as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开拨号界面并填入号码（不直接拨出）
     */
    public static void showDial(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can handle the dial intent, startActivity throws and the failure toast shows
        // instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(context, "拨打电话失败");
        }
    }

    /**
     * 短时 Toast
     */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Empty messages are skipped, and the toast uses the application context rather than the
        // caller's.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时 Toast
     */
    public static void showLongToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 复制文本到剪贴板
     */
    public static void clipboardCopyText(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 取选择的图片/视频的本地路径：裁剪图 > 压缩图 > 沙盒路径 > 真实路径 > 原始 path
     */
    public static String getPathFromMedia(LocalMedia media) {
        if (media == null) {
            return null;
        }
        // A flag alone is not enough: its path must also be non-empty, or the next source is
        // tried.
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getSandboxPath())) {
            return media.getSandboxPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        // Last fallback, returned even when empty.
        return media.getPath();
    }

    /**
     * 应用版本号（versionCode），取不到返回 0
     */
    @SuppressWarnings("deprecation")
    public static int getVerCode(Context context) {
        // A null context throws inside the try and also yields 0.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 应用版本名（versionName），取不到返回 ""
     */
    public static String getVerName(Context context) {
        // As with getVerCode, any failure, including a null context, returns the empty string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isPhoneNumb(String mobile) {
        // Matches exactly 11 digits: a leading 1, then 3 to 9, then nine more digits; spaces or a
        // country prefix fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 隐藏软键盘
     */
    public static void hideIME(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used instead.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
