/*
 * Gives a stable device id for mall requests. The first call stores ANDROID_ID, or a random
 * dash-less UUID when that is missing or the known shared value. Later calls return the stored
 * copy, and a null context yields an empty string.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：商城"猜你喜欢"等接口的 deviceValue。
 */
public final class DeviceUtils {

    private static final String PREFS = "ymsh_device";
    private static final String KEY_DEVICE_ID = "device_id";
    /** 部分机型所有设备都返回这个 ANDROID_ID，不能当作标识 */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtils() {
    }

    /**
     * 取 ANDROID_ID；取不到时生成一个 UUID 存起来，之后一直用它。
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_DEVICE_ID, null);
        // Checking the saved id first keeps the id fixed even if ANDROID_ID later changes or
        // becomes readable.
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id) || BAD_ANDROID_ID.equals(id)) {
            // Removing the four dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        return id;
    }
}
