/*
 * Plain holder for one dictionary entry, shown in lists and pickers by its display value.
 */
package com.renlevio.transport.base.bean;

/**
 * 数据字典项：id、编码和显示值（车型、车长、路况、反馈类型等）。
 */
public class DictBean {

    /**
     * 字典 id，本地补的“不限”项为 0
     */
    private int id;
    private String code;
    private String value;

    public DictBean() {
    }

    public DictBean(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 列表和选择框直接拿 toString 显示，所以返回显示值
     */
    @Override
    public String toString() {
        // Returns null when the no-arg constructor was used and no value was set.
        return value;
    }
}
