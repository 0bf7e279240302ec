package com.dorrivik.ymsh.model;

/**
 * Reply of the goods privilege (high commission) link conversion. No screen reads its data yet, so
 * only the status is mapped.
 */
public class GoodsPrivilegeLinkBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
