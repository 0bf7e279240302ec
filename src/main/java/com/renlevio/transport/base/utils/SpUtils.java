/*
 * Wraps the default MMKV instance as a typed key-value store and keeps the logged-in user cached
 * in a static field. The primitive getters and setters pass straight to MMKV, while objects are
 * stored as Gson JSON strings and read back through getObject. getUserInfo, setCurrentUser and
 * clear are synchronized on the class, so the cached user and its stored copy change together. The
 * cache is filled on the first read and reset by setCurrentUser or clear.
 */
package com.renlevio.transport.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.tencent.mmkv.MMKV;

/**
 * 本地键值存储（基于 MMKV）。对象以 Gson 序列化成 JSON 字符串保存。
 * 需要先在 Application 中调用 MMKV.initialize()。
 */
public class SpUtils {

    /** 当前登录用户的存储键 */
    private static final String KEY_USER_INFO = "user_info";

    private static final Gson GSON = new Gson();

    /** 内存中共享的当前用户，getUserInfo() 每次返回同一个实例 */
    private static UserInfoBean sUserInfo;

    private static MMKV kv() {
        // The default instance is looked up on each call rather than held in a field, so nothing
        // touches MMKV before its first use.
        return MMKV.defaultMMKV();
    }

    public static String getString(String key, String defValue) {
        return kv().decodeString(key, defValue);
    }

    /**
     * value 为 null 时删除该键。
     */
    public static void putString(String key, String value) {
        if (value == null) {
            // Storing null removes the key instead, so a later getString returns the caller's
            // defValue.
            kv().removeValueForKey(key);
        } else {
            kv().encode(key, value);
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return kv().decodeBool(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    public static int getInt(String key, int defValue) {
        return kv().decodeInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        kv().encode(key, value);
    }

    public static long getLong(String key, long defValue) {
        return kv().decodeLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        kv().encode(key, value);
    }

    /**
     * 读取以 JSON 保存的对象；没有保存或解析失败时返回 null。
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = kv().decodeString(key, null);
        // An empty stored string is treated the same as a missing key.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 以 JSON 保存对象；value 为 null 时删除该键。
     */
    public static void putObject(String key, Object value) {
        if (value == null) {
            kv().removeValueForKey(key);
        } else {
            kv().encode(key, GSON.toJson(value));
        }
    }

    /**
     * 当前用户，从不返回 null：没有保存用户时返回 id 为 UserInfoBean.NULL_ID 的空用户
     * （isEmptyUser() 为 true）。返回的是共享实例，对它的修改在内存中对其它调用方可见。
     */
    public static synchronized UserInfoBean getUserInfo() {
        // The first call reads and parses the stored JSON; later calls return the cached object
        // without touching MMKV until setCurrentUser or clear resets it.
        if (sUserInfo == null) {
            UserInfoBean user = getObject(KEY_USER_INFO, UserInfoBean.class);
            if (user == null) {
                user = new UserInfoBean();
                user.setId(UserInfoBean.NULL_ID);
            }
            sUserInfo = user;
        }
        return sUserInfo;
    }

    /**
     * 保存当前用户；传 null 等于清除当前用户。
     */
    public static synchronized void setCurrentUser(UserInfoBean user) {
        // The JSON is written before the cache is replaced; the cache then holds the caller's own
        // object, so later edits to it show in memory but reach storage only when setCurrentUser
        // is called again.
        putObject(KEY_USER_INFO, user);
        // 为 null 时下次 getUserInfo() 重新生成空用户
        sUserInfo = user;
    }

    /**
     * 清空所有保存的数据（包括当前用户），用于退出登录。
     */
    public static synchronized void clear() {
        // clearAll wipes every key in the default instance, not only the user entry; resetting the
        // cache makes the next getUserInfo return a fresh empty user.
        kv().clearAll();
        sUserInfo = null;
    }
}
