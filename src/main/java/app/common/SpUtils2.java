/*
 * Thin guards around the AppUtils preference calls. put drops the call when context, key or value
 * is null, so a null never reaches AppUtils.putPreference. isEmpty only delegates.
 */
package app.common;

import android.content.Context;

/**
 * 商城的 SharedPreferences 工具，与 AppUtils.putPreference/getPreference 共用 "share_data" 文件
 */
public class SpUtils2 {

    // Stored by the value's type (String, Integer, Boolean, Float, Long, else its toString()).
    public static void put(Context context, String key, Object value) {
        if (context == null || key == null || value == null) {
            return;
        }
        AppUtils.putPreference(context, key, value);
    }

    // null, "", "null" and "0" count as empty, the same as AppUtils.isEmptyValue.
    public static boolean isEmpty(Object value) {
        return AppUtils.isEmptyValue(value);
    }
}
