/*
 * Holds app-wide settings as static fields and static methods: service and share addresses,
 * feature flags, the hotline and document codes, network error messages and a debug switch. Most
 * fields are public and mutable, so any caller can change them at runtime and every reader sees
 * the new value. setEnvironment reassigns the API address and the cargo-share address together.
 * setIsDebug drives both isDebug and isLogEnable.
 */
package com.renlevio.transport.base.config;

/**
 *  配置中心:这个类里统一配置一些常量属性值
 */
public class AppConfig {

    public static String BASE_URL = "https://api.example/";
    public static String UPLOAD_HOST = null; // 七牛上传地址（http），为空时按上传凭证自动选择区域
    public static String CARGO_SHARE_URL = "https://share.example/?deviceId="; // 货源分享h5的地址后面拼接唯一机器码
    public static  String URL_CZFL = "https://topup.example/topup/quanyi/index?channel=ysqqy";
    public static boolean isTest = false; //true默认测试环境
    public static boolean testMoney = false; //专供测试余额模块接口

    //  客服热线
    public static String SERVICE_MOBILE = "4000000000";

    //  用户服务协议
    public static String USERAGREEMENT = "ZkbYuF";
    //  隐私政策
    public static String PRIVACYPOLICY = "12QYP2";
    //  钱包功能介绍
    public static String WALLET_POLICY = "z71K7V";
    //  服务费说明
    public static String SERVICE_MONEY_POLICY = "kbe78k";


    //  线路价格分享H5的地址
    public static String FREIGHT_RATE_SHARE_URL = "https://share.example/?FreightSee=1";


    /**
     * 获取解析地址
     */
    public static String getHostUrl() {
        // Returns a constant address; no field or environment setting changes it.
        return "https://www.baidu.com/";
    }

    /**
     * 按环境设置接口地址和货源分享地址
     *
     */
    public static void setEnvironment(boolean isTest) {
        // The argument only selects a branch. It is not stored in the isTest field, so set isTest
        // separately if the two must match.
        if (isTest) {
            BASE_URL = "https://api.example/";
            CARGO_SHARE_URL =  "https://share.example/?deviceId=";
        } else {
            BASE_URL = "https://api.example/";
            CARGO_SHARE_URL =  "https://share.example/?deviceId=";
        }
    }

    /**
     * 获取Bugly的AppId
     */
    public static String getBuglyId() {
        return  "YOUR_BUGLY_APP_ID";
    }

    /**
     * 获取环境
     */
    public static String getBuildType() {
        return "release";
    }

    public static final String ERROR_NO_NETWORK = "无法连接到网络";
    public static final String UNKNOWNEXCEPTION = "请求超时！请稍后重试！";
    public static final String CONNECTTIMEOUT = "连接超时，请重试";

    /**
     * Single switch behind both isLogEnable and isDebug; it stays false until setIsDebug is
     * called.
     */
    private static boolean isDebug = false;

    public static boolean isLogEnable() {
        return isDebug;
    }

    public static boolean isDebug(){return isDebug;}

    public static void setIsDebug(boolean isDebug) {
        AppConfig.isDebug = isDebug;
    }


    public static boolean loginUserinfo = true;

}
