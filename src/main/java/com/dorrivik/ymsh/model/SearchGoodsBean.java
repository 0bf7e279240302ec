/*
 * Holds one page of goods search results. Each record is a GoodsBean subclass with no members of
 * its own, so results can be handed to any code that takes a GoodsBean.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the goods searches (mall, Pinduoduo, JD).
 */
public class SearchGoodsBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //分页数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of search results.
     */
    public static class DataBean {
        /**
         * getRecords() returns this list itself, not a copy.
         */
        public List<RecordsBean> records; //商品集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One found goods; every value is text.
         */
        public static class RecordsBean extends GoodsBean {
        }
    }
}
