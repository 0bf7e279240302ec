/*
 * Maps one page of the account detail reply: code and msg give the status, and data.records holds
 * the lines of that page, each sent as text.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the paged account detail (income and withdrawal lines).
 */
public class PagingAccountDetailBean {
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
     * One page of lines.
     */
    public static class DataBean {
        public List<RecordsBean> records; //明细集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One account line.
         */
        public static class RecordsBean {
            /**
             * Text, shown as sent; no date parsing happens here.
             */
            public String createDate; //时间
            public String typeName; //类型名称
            /**
             * Display text, so summing lines would need it parsed back into a number.
             */
            public String amountStr; //金额文字

            public String getCreateDate() {
                return createDate;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getAmountStr() {
                return amountStr;
            }
        }
    }
}
