/*
 * Status-only reply holder: a code and a message with plain getters and no data.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of a withdrawal request; only the status is read.
 */
public class ApplyWithdrawBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
