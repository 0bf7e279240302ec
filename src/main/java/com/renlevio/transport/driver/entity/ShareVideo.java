/*
 * Plain data entry filled from JSON, exposing an id, a code and a value through read-only getters.
 */
package com.renlevio.transport.driver.entity;

/**
 * 分享视频：数据字典 shareVideo 下的一项，编码和值（视频地址）。
 */
public class ShareVideo {

    private int id;
    private String code;
    private String value;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
