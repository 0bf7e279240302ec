/*
 * Holds a reply whose data is one String address, not an object, so getData() returns the link
 * directly.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the activity short link; data is the url itself.
 */
public class ShortLinkBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public String data; //活动链接

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
