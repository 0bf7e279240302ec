// Stand-in for an obfuscated Tencent map SDK internal class (com.tencent.mapsdk.internal.c7) that hands out the SDK's user/device ids.
package com.tencent.mapsdk.internal;

/**
 * 地图 SDK 的用户/设备标识。本地实现不上报任何标识，两者都为空串，调用方据此不带 __suid/__duid。
 */
public class c7 {

    private c7() {
    }

    /**
     * SDK 用户标识（__suid）
     */
    public static String A() {
        return "";
    }

    /**
     * 设备标识（__duid）
     */
    public static String z() {
        return "";
    }
}
