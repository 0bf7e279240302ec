/*
 * Holds the parsed reply of the authorization status check: code and msg give the outcome, and
 * data carries the result, the authorization page url and a hint text for the user.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the Taobao authorization status check.
 */
public class CheckUserAuthorizeStatusBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //授权状态

    /**
     * code is a plain int, so if the reply never sets it, it stays at Java's default 0, which
     * differs from the success value 101.
     */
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
     * Authorization state; result "3" means the user still has to authorize.
     */
    public static class DataBean {
        public String result; //授权结果，"3"为未授权
        public String url; //授权地址
        public String msgstr; //提示文字

        public String getResult() {
            return result;
        }

        public String getUrl() {
            return url;
        }

        public String getMsgstr() {
            return msgstr;
        }
    }
}
