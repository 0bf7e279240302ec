/*
 * Holds the register-or-login reply, whose payload is nested twice: data is a DataBeanX, and its
 * own data is the DataBean with the app key, user id, merchant id and app id. Reaching a
 * credential takes getData().getData(), with a null check at each level.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the mall register-or-login call: the mall user and the app credentials.
 */
public class RegisterOrLoginBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBeanX data; //登录数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Login payload wrapping the user data.
     */
    public static class DataBeanX {
        public DataBean data; //用户数据

        public DataBean getData() {
            return data;
        }

        /**
         * Mall user and app credentials kept in preferences.
         */
        public static class DataBean {
            /**
             * All four credentials are text with no defaults, so any one of them can be null on
             * its own.
             */
            public String appKey; //应用key
            public String userId; //用户id
            public String merchantId; //商家id
            public String appId; //应用id

            public String getAppKey() {
                return appKey;
            }

            public String getUserId() {
                return userId;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public String getAppId() {
                return appId;
            }
        }
    }
}
