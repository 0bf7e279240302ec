/*
 * Holds the suggestion reply. Here data is a plain list of keyword strings with no wrapper
 * objects, so each entry can be shown as it is.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the search suggestions for a keyword: the suggested keywords, shown under the search
 * box of HomeSearchActivity.
 */
public class SearchThinkListBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public List<String> data; //联想词

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
