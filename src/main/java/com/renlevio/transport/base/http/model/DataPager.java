/*
 * Paging block that Gson fills from a reply's data field: page number, page size, total count,
 * first- and last-page flags, and the items of the current page.
 */
package com.renlevio.transport.base.http.model;

import java.util.ArrayList;

/**
 * 分页数据块（响应中的 data）：当前页信息加本页列表。
 * 字段为 protected，子类（排行榜等）直接读写。
 */
public class DataPager<T> {

    /**
     * Values are taken from the server as-is; nothing here applies defaults or checks that they
     * agree with each other.
     */
    protected int pageNum;
    protected int pageSize;
    protected int total;
    protected boolean isFirstPage;
    protected boolean isLastPage;

    protected ArrayList<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
