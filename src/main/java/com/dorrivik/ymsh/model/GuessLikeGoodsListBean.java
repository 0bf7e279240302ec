/*
 * Maps a paged goods list reply: code and msg give the status, and data.records holds one page of
 * goods.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the "guess you like" and channel goods lists.
 */
public class GuessLikeGoodsListBean {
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
     * One page of goods.
     */
    public static class DataBean {
        /**
         * The empty RecordsBean subclass reuses GoodsBean's fields, so every GoodsBean getter
         * works on these items.
         */
        public List<RecordsBean> records; //商品集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One goods of the list; every value is text.
         */
        public static class RecordsBean extends GoodsBean {
        }
    }
}
