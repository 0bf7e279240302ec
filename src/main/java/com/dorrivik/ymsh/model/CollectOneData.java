/*
 * Groups collected-goods records under one time string, with a boxed Boolean check flag that
 * belongs to the group rather than to any record.
 */
package com.dorrivik.ymsh.model;

import java.util.ArrayList;

public class CollectOneData {
    public Boolean check = false;
    public String time;
    public ArrayList<ListOfCollectBean.DataBean.RecordsBean> collectList = new ArrayList<>();

    /**
     * open is stored in check, and records replaces the default empty list; the list is kept, not
     * copied, and a null argument leaves collectList null.
     */
    public CollectOneData(Boolean open,String time,ArrayList<ListOfCollectBean.DataBean.RecordsBean> records) {
        this.check = open;
        this.time = time;
        this.collectList = records;
    }

    public Boolean getCheck() {
        return check;
    }

    public ArrayList<ListOfCollectBean.DataBean.RecordsBean> getCollectList() {
        return collectList;
    }

    public String getTime() {
        return time;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public void setCollectList(ArrayList<ListOfCollectBean.DataBean.RecordsBean> collectList) {
        this.collectList = collectList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
