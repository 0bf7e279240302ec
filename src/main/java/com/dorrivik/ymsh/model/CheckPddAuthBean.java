/*
 * Holder for a reply with a status code, a message and nested data: a web address, a scheme
 * address and an optional nested app object with an id and a page path. All fields are public with
 * plain getters and no logic.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the Pinduoduo authorization check: the auth page and the mini program to open.
 */
public class CheckPddAuthBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //授权信息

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
     * Where to send the user for authorization.
     */
    public static class DataBean {
        public String url; //授权网页地址
        public String schemaUrl; //拼多多app唤起地址
        public WechatAppBean wechatApp; //微信小程序信息，可为空

        public String getUrl() {
            return url;
        }

        public String getSchemaUrl() {
            return schemaUrl;
        }

        /**
         * Returns the field as it is, which is null when the reply had no such object, so check it
         * before calling getAppId or getPath.
         */
        public WechatAppBean getWechatApp() {
            return wechatApp;
        }

        /**
         * WeChat mini program that can do the authorization instead.
         */
        public static class WechatAppBean {
            public String appId; //小程序id
            public String path; //小程序页面路径

            public String getAppId() {
                return appId;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
