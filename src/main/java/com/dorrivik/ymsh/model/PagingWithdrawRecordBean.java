/*
 * Holds one page of withdrawal records, each with a remark, amount text, application date and an
 * int status. It has the same shape as WithdrawListBean, except that the date field here is named
 * createDate.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the paged withdrawal records.
 */
public class PagingWithdrawRecordBean {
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
        public List<RecordsBean> records; //提现记录集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One withdrawal; status 0 or 1 is in review, 2 paid, 3 refused, 4 failed.
         */
        public static class RecordsBean {
            public String remark; //备注
            public String amountStr; //金额文字
            public String createDate; //申请时间
            /**
             * An int, so a record without a status reads 0 and, by the rule above, falls in the
             * in-review group with 1; a value above 4 matches no named state.
             */
            public int status; //状态

            public String getRemark() {
                return remark;
            }

            public String getAmountStr() {
                return amountStr;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
