/*
 * Holds one notice record: its id, a display flag, a description and a takeItOff flag. Both flags
 * are ints stored and returned unchanged, with no meaning applied here.
 */
package com.renlevio.transport.driver.entity;

public class NoticeBean {
    private String id;
    private int isShow;// 是否显示
    private String preserveDescribe;
    private int takeItOff;

    public String getId() {
        return id;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getPreserveDescribe() {
        return preserveDescribe;
    }

    public int getTakeItOff() {
        return takeItOff;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setPreserveDescribe(String preserveDescribe) {
        this.preserveDescribe = preserveDescribe;
    }

    public void setTakeItOff(int takeItOff) {
        this.takeItOff = takeItOff;
    }
}
