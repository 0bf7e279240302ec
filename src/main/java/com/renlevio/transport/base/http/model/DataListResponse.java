/*
 * Gson target for list replies whose data is a plain array; isSuccess compares the business code
 * in the JSON body with 200, independent of the HTTP status.
 */
package com.renlevio.transport.base.http.model;

import java.util.ArrayList;

/**
 * 列表响应外壳：{code, message, data: [...]}，data 直接是数组，不分页。
 */
public class DataListResponse<T> {

    /**
     * 业务成功码，与 BaseLogic.SUCCESS_CODE 一致
     */
    private static final int SUCCESS_CODE = 200;

    private int code;
    private String message;
    private ArrayList<T> data;

    /**
     * 服务端返回的提示信息（message 字段）
     */
    public String getMsg() {
        return message;
    }

    /**
     * 没有 data 时返回 null，不是空列表
     */
    public ArrayList<T> getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
