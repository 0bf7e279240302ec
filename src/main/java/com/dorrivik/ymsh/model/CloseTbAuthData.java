/*
 * Carries the outcome of the Taobao authorization page to EventBus subscribers; msg is set in the
 * constructor and read through getMsg.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: the Taobao authorization page closed. An empty msg means success.
 */
public class CloseTbAuthData {
    public String msg; //授权结果，空串为成功

    public CloseTbAuthData(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
