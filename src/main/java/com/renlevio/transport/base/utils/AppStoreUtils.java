/*
 * Reads the install channel from the manifest meta-data and uses it to decide store-review status
 * through Umeng remote config, and whether the build is a Xiaomi channel.
 */
package com.renlevio.transport.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renlevio.transport.base.app.BaseApplication;
import com.umeng.cconfig.UMRemoteConfig;

/**
 * 应用市场工具类
 */
public class AppStoreUtils {

    /**
     * 获取当前应用渠道ID
     */
    public static String getChannel() {
        // Any failure, including a missing meta-data bundle, falls through to "defaultChannel".
        try {
            PackageManager pm = BaseApplication.getMyAppContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(BaseApplication.getMyAppContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL", "defaultChannel");
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "defaultChannel";
    }

    /**
     * 是否在提交所属市场后审核
     *
     * @return true:已过审
     */
    public static boolean isAppStorePassed() {
        //默认渠道是已通过的
        if ("defaultChannel".equals(AppStoreUtils.getChannel())) {
            return true;
        }
        // The channel name itself is the remote config key. Only the exact string "true" counts as
        // passed, so a missing or null value means not passed.
        String c = UMRemoteConfig.getInstance().getConfigValue(AppStoreUtils.getChannel());

        return "true".equals(c);
    }

    /**
     * 当前渠道是否为小米
     *
     * @return true:小米渠道
     */
    public static boolean isXiaoMi() {
        String channel = getChannel();
        // The substring match is case-sensitive, so "Xiaomi" would not match while "xm_store"
        // would.
        return channel != null && (channel.contains("xiaomi") || channel.contains("xm"));
    }
}
