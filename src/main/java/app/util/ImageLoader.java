/*
 * Static helpers for the mall screens, most exposed under several alias names that forward to one
 * implementation each. Every image request first passes canLoad, which skips finishing or
 * destroyed activities, then goes through Glide. Rounded and bordered loads convert dp to px
 * before building their transformations. Time, count and masking helpers only transform their
 * input strings, while joinParams and digest produce the sorted parameter string and its MD5 for
 * request signing. The launch helpers fall back from an app scheme to an in-app page, a WebView or
 * the browser.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.dorrivik.ymsh.ui.activity.HomeSearchActivity;
import com.dorrivik.ymsh.ui.activity.SDKgoUrlActivity;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import app.common.AppUtils;
import app.config.AppConfig2;

/**
 * 商城工具类：图片加载(Glide)、尺寸换算、时间格式化、请求签名、剪贴板、设备标识、
 * 应用检测与跳转（拼多多、淘宝、协议页、搜索页）。
 */
public class ImageLoader {

    private static final String TAG = "ymsh";
    private static final String PDD_TYPE = "pdd";
    /**
     * Same preferences file as DeviceUtils but a different key, so the two fallback ids are
     * generated and stored independently.
     */
    private static final String DEVICE_PREFS = "ymsh_device";
    private static final String DEVICE_KEY = "utdid";

    private ImageLoader() {
    }

    // ------------------------------------------------------------------ 日志

    public static void log(String msg) {
        // Concatenating with an empty string turns a null message into the text null, so Log.d
        // never receives null.
        Log.d(TAG, "" + msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    // ------------------------------------------------------------------ 图片加载

    /**
     * A finishing or destroyed Activity (also behind a ContextWrapper) gets no Glide request.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        Context c = context;
        // Unwraps wrapper contexts until an Activity or the bottom of the chain is reached; a base
        // that is null or the wrapper itself stops the walk so it cannot loop forever. A themed
        // wrapper around an activity is unwrapped to that activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Application and other non-Activity contexts have no lifecycle to check here, so loading
        // goes ahead.
        return true;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Glide is given the original context, not the unwrapped one.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆角图片，radius 单位 dp（100 即圆形图标）
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        // All the rounded-image names here funnel into loadRoundedImage, so changing the rounding
        // there changes every one of them.
        loadRoundedImage(context, url, imageView, radius);
    }

    /**
     * 本地图片资源
     */
    public static void loadImage(Context context, @DrawableRes int resId, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadDrawable(Context context, @DrawableRes int resId, ImageView imageView) {
        loadImage(context, resId, imageView);
    }

    /**
     * load, loadDrawable and the other short names are aliases; the variants with a radius take it
     * in dp.
     */
    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, url, imageView, radius);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, url, imageView, radius);
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, url, imageView, radius);
    }

    public static void loadShareImage(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, url, imageView, radius);
    }

    /**
     * 居中裁剪后加圆角，radius 单位 dp
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        // dp2px rounds, so a 4dp radius at density 2.75 becomes 11px (4 × 2.75 = 11.0, plus 0.5,
        // truncated).
        loadCornerImage(context, url, imageView, dp2px(context, radius));
    }

    /**
     * 居中裁剪后加圆角，radiusPx 单位 px
     */
    public static void loadCornerImage(Context context, String url, ImageView imageView, int radiusPx) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Zero or a negative radius, including a dp value that rounds to 0 px, skips
        // RoundedCorners and only crops.
        if (radiusPx <= 0) {
            Glide.with(context).load(url).centerCrop().into(imageView);
            return;
        }
        // CenterCrop runs before RoundedCorners so the corners are cut on the final cropped shape
        // rather than on the source image.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                .into(imageView);
    }

    /**
     * 圆形图片加描边，borderWidth 单位 dp
     */
    public static void loadBorderedImage(Context context, String url, ImageView imageView,
                                         int borderWidth, int borderColor) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The border width is converted to px here; the colour is an ARGB int passed through
        // unchanged.
        Glide.with(context).load(url)
                .transform(new CircleBorderTransformation(dp2px(context, borderWidth), borderColor))
                .into(imageView);
    }

    /**
     * 按最大宽度等比缩小，不超过时原图返回
     */
    public static Bitmap resizeBitmap(Bitmap source, int maxWidth) {
        // Null input, a non-positive maxWidth or a bitmap already narrow enough returns the same
        // instance, so callers cannot assume a new bitmap.
        if (source == null || maxWidth <= 0 || source.getWidth() <= maxWidth) {
            return source;
        }
        // Height keeps the ratio: 1000×500 with maxWidth 400 scales by 0.4 to 400×200, and
        // Math.max keeps a very flat image at least 1 px high.
        int height = Math.max(1, Math.round(source.getHeight() * (maxWidth / (float) source.getWidth())));
        return Bitmap.createScaledBitmap(source, maxWidth, height, true);
    }

    /**
     * Center-crops to a circle and draws a ring of the given colour on its edge.
     */
    private static final class CircleBorderTransformation extends BitmapTransformation {
        /**
         * ID feeds both hashCode and the disk-cache key, so it must stay unique to this class.
         */
        private static final String ID = "app.util.ImageLoader.CircleBorderTransformation";

        private final int borderWidth;
        private final int borderColor;

        CircleBorderTransformation(int borderWidth, int borderColor) {
            // Negative widths are clamped to 0, which later means no ring is drawn.
            this.borderWidth = Math.max(0, borderWidth);
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // circleCrop gives the circular image; the ring is then drawn on a second pooled
            // bitmap sized to its smaller side.
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            if (borderWidth == 0) {
                return circle;
            }
            int size = Math.min(circle.getWidth(), circle.getHeight());
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The cropped circle is redrawn through a shader so the image fills a circle of the
            // full size, under the ring.
            imagePaint.setShader(new BitmapShader(circle, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float center = size / 2f;
            canvas.drawCircle(center, center, center, imagePaint);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so the radius is pulled in by half the width: size
            // 100 and border 6 give radius 47 and a ring from 44 to 50, fully inside the bitmap.
            canvas.drawCircle(center, center, center - borderWidth / 2f, borderPaint);
            // Detaching the bitmap drops the canvas reference to the result before it is returned.
            canvas.setBitmap(null);
            // Only the intermediate circle goes back to the pool; the input bitmap belongs to
            // Glide and must not be put back here.
            if (circle != toTransform) {
                pool.put(circle);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CircleBorderTransformation)) {
                return false;
            }
            CircleBorderTransformation other = (CircleBorderTransformation) o;
            // Equality on width and colour lets Glide treat two requests with the same border as
            // the same transformation when caching.
            return other.borderWidth == borderWidth && other.borderColor == borderColor;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal transformations share a hash
            // code.
            return ID.hashCode() + borderWidth * 31 + borderColor * 17;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk key spells out both fields: width 6 and colour 0xFFFFFFFF give the ID
            // followed by 6_-1.
            messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(Charset.forName("UTF-8")));
        }
    }

    // ------------------------------------------------------------------ 尺寸

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3dp at
        // density 1.5 is 4.5, plus 0.5, giving 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * dimen 资源的像素值
     */
    public static int dimenToPx(Context context, @DimenRes int dimenId) {
        // getDimensionPixelSize rounds the scaled value, unlike a plain cast of getDimension.
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * getDimen and every getDimension* name below are aliases that return exactly what dimenToPx
     * returns.
     */
    public static int getDimen(Context context, @DimenRes int dimenId) {
        return dimenToPx(context, dimenId);
    }

    public static int getDimension(Context context, @DimenRes int dimenId) {
        return dimenToPx(context, dimenId);
    }

    public static int getDimensionPixel(Context context, @DimenRes int dimenId) {
        return dimenToPx(context, dimenId);
    }

    public static int getDimensionPixels(Context context, @DimenRes int dimenId) {
        return dimenToPx(context, dimenId);
    }

    public static int getDimensionPixelSize(Context context, @DimenRes int dimenId) {
        return dimenToPx(context, dimenId);
    }

    public static int getDimensionPx(Context context, @DimenRes int dimenId) {
        return dimenToPx(context, dimenId);
    }

    // ------------------------------------------------------------------ 时间

    public static String getCurrentTime(String pattern) {
        // All the "now" helpers share formatTime, so SimpleDateFormat pattern rules apply to each
        // of them.
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String formatNow(String pattern) {
        return getCurrentTime(pattern);
    }

    public static String getNowTime(String pattern) {
        return getCurrentTime(pattern);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter per call means no SimpleDateFormat instance is shared across calls or
        // threads; Locale.CHINA fixes month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 时间字符串转毫秒，解析失败返回 0
     */
    public static long toMillis(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            // 0 stands both for a failure and for the epoch instant, so callers cannot tell them
            // apart; only ParseException is caught, so a malformed pattern still throws.
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 今天往前推 amount 个单位（"day"、"week"、"month"、"year"）的日期，格式 yyyy-MM-dd
     */
    public static String getTimeBefore(String unit, int amount) {
        Calendar calendar = Calendar.getInstance();
        if ("month".equals(unit)) {
            calendar.add(Calendar.MONTH, -amount);
        } else if ("year".equals(unit)) {
            calendar.add(Calendar.YEAR, -amount);
        } else if ("week".equals(unit)) {
            calendar.add(Calendar.DAY_OF_MONTH, -7 * amount);
        } else {
            // Any unit other than month, year or week, including null, counts as days; week with
            // amount 2 steps back 14 days.
            calendar.add(Calendar.DAY_OF_MONTH, -amount);
        }
        return formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    // ------------------------------------------------------------------ 文本格式

    /**
     * 销量显示：一万及以上显示为 "1.2万"，其余原样
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            double value = Double.parseDouble(count.trim());
            if (value >= 10000) {
                // Floors to one decimal of ten-thousands: 12999 becomes floor(12.999) = 12, then
                // 1.2, so the value is truncated, not rounded.
                double wan = Math.floor(value / 1000) / 10;
                // A whole result drops the decimal: 20000 gives 2.0, shown as 2万.
                if (wan == Math.floor(wan)) {
                    return (long) wan + "万";
                }
                return String.format(Locale.CHINA, "%.1f万", wan);
            }
            // Values below 10000, negatives included, are returned trimmed as typed, so 9999.0
            // stays 9999.0.
            return count.trim();
        } catch (NumberFormatException e) {
            // Non-numeric text comes back unchanged and untrimmed.
            return count;
        }
    }

    /**
     * formatNumber, formatSalesNum and formatSalesCount are aliases of formatCount.
     */
    public static String formatNumber(String count) {
        return formatCount(count);
    }

    public static String formatSalesNum(String count) {
        return formatCount(count);
    }

    public static String formatSalesCount(String count) {
        return formatCount(count);
    }

    /**
     * 实名脱敏：只显示最后一个字，如 "**明"
     */
    public static String formatRealName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        // Every character but the last is masked, so ABC becomes **C and a two-letter name keeps
        // one star.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 账号脱敏：手机号 138****5678，邮箱 abc****@qq.com
     */
    public static String formatAccountNo(String account) {
        // The literal text null is treated like an empty account.
        if (TextUtils.isEmpty(account) || "null".equals(account)) {
            return "";
        }
        int at = account.indexOf('@');
        if (at > 0) {
            String head = account.substring(0, Math.min(3, at));
            return head + "****" + account.substring(at);
        }
        // Seven or more characters keep the first three and last four, so an 11-digit phone number
        // shows 3 and 4 digits around four stars.
        if (account.length() >= 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        // Three to six characters keep only the ends, so 12345 becomes 1****5; one or two
        // characters are returned unmasked.
        if (account.length() > 2) {
            return account.charAt(0) + "****" + account.charAt(account.length() - 1);
        }
        return account;
    }

    // ------------------------------------------------------------------ 签名

    /**
     * 参数按 key 升序拼成 key=value&key=value，跳过空值和 sign 本身
     */
    public static String joinParams(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            // A null map gives an empty string.
            return "";
        }
        // TreeMap sorts keys in natural String order, so b=2 and a=1 become a=1&b=2 whatever the
        // input map's order.
        TreeMap<String, Object> sorted = new TreeMap<>(params);
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // The sign key and values whose text is empty are skipped, so {a=1, sign=x, c=""}
            // yields a=1.
            if (key == null || "sign".equals(key) || value == null || "".equals(value.toString())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended through toString without URL encoding, so the signed string is
            // the raw text.
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * mapToString and buildSignString return the same string as joinParams.
     */
    public static String mapToString(Map<String, ?> params) {
        return joinParams(params);
    }

    public static String buildSignString(Map<String, ?> params) {
        return joinParams(params);
    }

    /**
     * MD5，32 位小写十六进制
     */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Prefixing with an empty string makes a null input hash as the four letters null
            // rather than throwing.
            byte[] bytes = md.digest(("" + text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes in 0..255, and %02x pads each to two
                // lowercase hex digits, giving 32 characters for 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of a hash.
            return "";
        }
    }

    /**
     * sign, hash and generateSign are all the plain MD5 of the text, with nothing added to it.
     */
    public static String sign(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static String generateSign(String text) {
        return digest(text);
    }

    // ------------------------------------------------------------------ 剪贴板、键盘、设备

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Only plain text is placed on the clipboard, replacing what was there; the label is
            // just text.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    /**
     * 剪贴板中的文字，没有时返回 ""
     */
    public static String readClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also converts items holding a URI or an intent. Only the first item is
        // read, and a null result becomes an empty string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * view 为 null 时用当前焦点或整个窗口
     */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            // Falling back to the decor view gives a window token even when nothing has focus.
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * 设备标识：ANDROID_ID，取不到时用本机保存的 UUID
     */
    public static String getDeviceId(Context context) {
        // Unlike DeviceUtils, ANDROID_ID is read on every call and preferred when usable; the
        // stored UUID is only a fallback, created once.
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // Rejects the empty value and the same fixed ANDROID_ID that DeviceUtils rejects.
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        id = sp.getString(DEVICE_KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(DEVICE_KEY, id).apply();
        }
        return id;
    }

    /**
     * Alias of getDeviceId here, with the same ANDROID_ID-first rule.
     */
    public static String getUtdid(Context context) {
        return getDeviceId(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName gives an empty string rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ------------------------------------------------------------------ 应用检测

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Succeeds for any installed package, even one without a launcher entry.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在已安装应用列表中查找
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Scans the full installed list instead of asking for one package, so cost grows with the
        // number of installed apps.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean canOpenApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // True only when the package has a launchable activity, which is what starting it needs.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Reports the enabled flag, so an installed but disabled package gives false.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ 跳转

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A non-Activity context needs a new task to start an activity; Activity contexts keep
            // the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 用 scheme 拉起拼多多；scheme 为空或无人处理时打开网页版。path 是小程序页面路径，
     * 拉起 App 时页面已在 scheme 中，不再使用。
     */
    public static void openSchemeOrUrl(Context context, String schemeUrl, String webUrl, String path) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(schemeUrl)) {
            try {
                // If no app handles the scheme, startActivity throws ActivityNotFoundException,
                // which is logged before falling through to the web page.
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)));
                return;
            } catch (ActivityNotFoundException e) {
                log("no app for " + schemeUrl);
            }
        }
        if (!TextUtils.isEmpty(webUrl)) {
            // The in-app page gets the web url and type pdd; if both urls are empty nothing opens,
            // and path is never used.
            start(context, new Intent(context, WebPagePJWActivity.class)
                    .putExtra("url", webUrl).putExtra("type", PDD_TYPE));
        }
    }

    /**
     * openPdd, openPddApp, openPddPage and startPddAuth are all names for openSchemeOrUrl and
     * behave the same.
     */
    public static void openPdd(Context context, String schemeUrl, String webUrl, String path) {
        openSchemeOrUrl(context, schemeUrl, webUrl, path);
    }

    public static void openPddApp(Context context, String schemeUrl, String webUrl, String path) {
        openSchemeOrUrl(context, schemeUrl, webUrl, path);
    }

    public static void openPddPage(Context context, String schemeUrl, String webUrl, String path) {
        openSchemeOrUrl(context, schemeUrl, webUrl, path);
    }

    /**
     * 拼多多授权：打开授权页（App 或网页）
     */
    public static void startPddAuth(Context context, String schemeUrl, String webUrl, String path) {
        openSchemeOrUrl(context, schemeUrl, webUrl, path);
    }

    /**
     * 已安装淘宝时用 taobao:// 打开，否则在给定 WebView 中加载，没有 WebView 时交给浏览器
     */
    public static void openTaobaoUrl(Activity activity, String url, WebView webView) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (isAppInstalled(activity, "com.taobao.taobao")) {
            // Only a leading http or https scheme is swapped, so an https url keeps its host and
            // path behind the taobao scheme; a url without one is passed unchanged.
            String taobaoUrl = url.replaceFirst("^https?://", "taobao://");
            try {
                // activity.startActivity is used directly because an Activity needs no new-task
                // flag.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(taobaoUrl)));
                return;
            } catch (ActivityNotFoundException e) {
                log("no app for " + taobaoUrl);
            }
        }
        // Without the app, or when the scheme fails, the page is loaded into the caller's WebView
        // when one is given.
        if (webView != null) {
            webView.loadUrl(url);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no browser either, the failure is only logged.
            log("no browser for " + url);
        }
    }

    /**
     * 协议页：type "1" 用户协议，"2" 隐私政策；地址在商城接口域名下
     */
    public static void openAgreement(Context context, String type) {
        // The type is appended as given, so type 1 gives the API base url followed by
        // agreement?type=1, and a null type becomes the text null.
        String url = AppUtils.getApiClient().baseUrl() + "agreement?type=" + type;
        start(context, new Intent(context, SDKgoUrlActivity.class)
                .putExtra(AppConfig2.urlKey, url)
                .putExtra("isAgreement", true));
    }

    /**
     * 打开搜索页并直接搜索 keyword
     */
    public static void startSearch(Context context, String keyword, int searchMode) {
        // The keyword doubles as the hint text, and searchMode is passed through for the search
        // screen to read.
        start(context, new Intent(context, HomeSearchActivity.class)
                .putExtra("keyword", keyword)
                .putExtra("hintText", keyword)
                .putExtra("searchMode", searchMode));
    }
}
