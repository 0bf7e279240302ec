/*
 * Maps the JD promotion link reply: data.url is the promotion link, and wechatApp, when present,
 * gives the mini program page path for the same goods.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the JD promotion link generation.
 */
public class JdGenByGoodsBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //推广链接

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
     * Generated links.
     */
    public static class DataBean {
        public String url; //推广链接
        /**
         * Stays null when the reply has no mini program part, so check it before calling getPath.
         */
        public WechatAppBean wechatApp; //微信小程序信息，可为空

        public String getUrl() {
            return url;
        }

        public WechatAppBean getWechatApp() {
            return wechatApp;
        }

        /**
         * WeChat mini program to open the goods in.
         */
        public static class WechatAppBean {
            public String path; //小程序页面路径

            public String getPath() {
                return path;
            }
        }
    }
}
