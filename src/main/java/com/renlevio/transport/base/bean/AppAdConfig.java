/*
 * Keeps ad settings for two slots, banner and scrn, as one object stored through SpUtils under the
 * key "app_adconfig". Every static getter reloads that object via getConfig, so a save is seen by
 * the next call. When the object or its slot is missing, string getters return "" and flag getters
 * return false.
 */
package com.renlevio.transport.base.bean;

import com.renlevio.transport.base.utils.SpUtils;

public class AppAdConfig {

    private Item banner;

    private Item scrn;

    /**
     * Prefers the scrn slot's app id and falls back to the banner only when scrn is null. A scrn
     * slot whose appId is null still wins and yields null.
     */
    public static String getAppId() {
        AppAdConfig config = getConfig();
        if (config != null) {
            if (config.getScrn() != null) {
                return config.getScrn().getAppId();
            } else if (config.getBanner() != null) {
                return config.getBanner().getAppId();
            }
        }
        return "";
    }

    public static AppAdConfig getConfig() {
        return SpUtils.getObject("app_adconfig", AppAdConfig.class);
    }

    public static String getBannerId() {

        AppAdConfig config = getConfig();
        if (config != null) {
            if (config.getBanner() != null) {
                return config.getBanner().getAdUnitId();
            }
        }
        return "";
    }


    public static String getStartId() {

        AppAdConfig config = getConfig();
        if (config != null) {
            if (config.getScrn() != null) {
                return config.getScrn().getAdUnitId();
            }
        }
        return "";
    }


    public static boolean isBannerShow() {

        AppAdConfig config = getConfig();

        // Only an isShow of exactly 1 counts as shown. The int default 0, or any other value,
        // hides the banner.
        if (config != null && config.getBanner() != null && config.getBanner().getIsShow() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isStartShow() {
        AppAdConfig config = getConfig();
        if (config != null && config.getScrn() != null && config.getScrn().getIsShow() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites the whole stored object, so both slots must be set on the value being saved or
     * the missing one is lost.
     */
    public static void save(AppAdConfig value) {
        SpUtils.putObject("app_adconfig", value);
    }

    public Item getBanner() {
        return banner;
    }

    public Item getScrn() {
        return scrn;
    }

    public void setBanner(Item banner) {
        this.banner = banner;
    }

    public void setScrn(Item scrn) {
        this.scrn = scrn;
    }

    public static class Item {

        private String adUnitId;

        private String appId;

        /**
         * Read as a flag by isBannerShow and isStartShow, where 1 means show.
         */
        private int isShow;

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getAppId() {
            return appId;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }
}
