/*
 * Pairs one time string with a list of PagingUserMessageBean records, so a list of these instances
 * splits records into groups by time.
 */
package com.dorrivik.ymsh.model;

import java.util.ArrayList;
import java.util.List;

public class NewsOneData {
    public String time;
    public List<PagingUserMessageBean.DataBean.RecordsBean> newsList = new ArrayList<>();

    /**
     * The given list replaces the default empty one and is shared, not copied; passing null leaves
     * newsList null.
     */
    public NewsOneData(String time, List<PagingUserMessageBean.DataBean.RecordsBean> newsList) {
        this.time = time;
        this.newsList = newsList;
    }

    public List<PagingUserMessageBean.DataBean.RecordsBean> getNewsList() {
        return newsList;
    }

    public String getTime() {
        return time;
    }

    public void setNewsList(List<PagingUserMessageBean.DataBean.RecordsBean> newsList) {
        this.newsList = newsList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
