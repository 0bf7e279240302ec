/*
 * Maps the privilege link conversion reply, where the single url field means different things
 * depending on code.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the goods privilege (high commission) link conversion. code 101 gives the link to open;
 * code 601 means the user has not authorised Taobao yet, and url is then the authorisation page.
 */
public class GoodsPrivilegeLinkBean {
    /**
     * Branch on code before reading data: with 601 the url is sent to authorise first, while with
     * 101 the same url field is opened as the purchase link.
     */
    public int code; //返回码，101为成功，601为未授权淘宝
    public String msg; //返回信息
    public DataBean data; //转链结果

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
     * The converted link, or the authorisation page with its message.
     */
    public static class DataBean {
        public String url; //转链后的购买链接；未授权时为授权页
        public String msgstr; //未授权时的说明

        public String getUrl() {
            return url;
        }

        public String getMsgstr() {
            return msgstr;
        }
    }
}
