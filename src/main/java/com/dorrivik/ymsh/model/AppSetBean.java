/*
 * Holder for the settings reply: a status code and message plus a nested object of share texts and
 * switches, all public fields with plain getters and no logic.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of getAppSet: share texts and the integral and commission switches of the mall.
 */
public class AppSetBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //应用设置

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Mall settings that the screens copy into preferences.
     */
    public static class DataBean {
        /**
         * The string fields stay null when they are not set, so callers have to allow for null.
         */
        public String shareText; //分享文案
        public String shareLink; //分享链接
        public String shareTpwd; //分享淘口令
        public String integralName; //积分名称
        /**
         * The switches are ints rather than booleans, so an unset switch reads as 0.
         */
        public int isOpenReturnCommission; //是否开启返佣，1开启
        public int isOpenIntegral; //是否开启积分，1开启

        public String getShareText() {
            return shareText;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareTpwd() {
            return shareTpwd;
        }

        public String getIntegralName() {
            return integralName;
        }

        public int getIsOpenReturnCommission() {
            return isOpenReturnCommission;
        }

        public int getIsOpenIntegral() {
            return isOpenIntegral;
        }
    }
}
