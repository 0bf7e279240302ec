/*
 * Gson target for single-object replies; getCode exposes the raw business code, and isSuccess
 * compares it with 200.
 */
package com.renlevio.transport.base.http.model;

/**
 * 通用响应外壳：{code, message, data}，data 为任意类型。
 */
public class DataResponse<T> {

    /**
     * 业务成功码，与 BaseLogic.SUCCESS_CODE 一致
     */
    private static final int SUCCESS_CODE = 200;

    private int code;
    private String message;
    /**
     * Its concrete type comes from the TypeToken the caller gives Gson, such as
     * DataResponse<TruckBean>.
     */
    private T data;

    public int getCode() {
        return code;
    }

    /**
     * 服务端返回的提示信息（message 字段）
     */
    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * 只看 code，data 可能仍为 null
     */
    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
