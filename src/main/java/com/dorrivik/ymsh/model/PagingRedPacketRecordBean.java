/*
 * Holds one page of red packet records: a status code, a message and a data object whose records
 * list gives each change as three display strings. No value here is numeric, so amountStr is shown
 * as sent and must be parsed before any sum.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the paged red packet records.
 */
public class PagingRedPacketRecordBean {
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
     * One page of records.
     */
    public static class DataBean {
        /**
         * getRecords() returns this list itself, so adding to it changes the bean.
         */
        public List<RecordsBean> records; //红包记录集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One red packet change.
         */
        public static class RecordsBean {
            public String typeName; //类型名称
            public String createTime; //时间
            public String amountStr; //金额文字

            public String getTypeName() {
                return typeName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getAmountStr() {
                return amountStr;
            }
        }
    }
}
