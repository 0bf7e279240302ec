/*
 * Maps the status-only reply to saving or removing a collected goods; no data part is declared, so
 * only code and msg can be read.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of saving or removing a collected goods; only the status is read.
 */
public class CollectionBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
