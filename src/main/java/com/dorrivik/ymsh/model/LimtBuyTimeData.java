/*
 * Declares only code and msg, so callers can learn whether the request succeeded and nothing more.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the flash sale time slots. No screen reads its data yet, so only the status is mapped.
 */
public class LimtBuyTimeData {
    public int code; //返回码，101为成功
    public String msg; //返回信息

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
