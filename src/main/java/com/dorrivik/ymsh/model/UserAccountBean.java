/*
 * Holds the account summary: the saved total as text and three commission amounts as doubles.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the user account summary shown in the personal center.
 */
public class UserAccountBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //账户数据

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
     * Account amounts; the three commission amounts are numbers (shown with "%.2f").
     */
    public static class DataBean {
        public String economizeTotalAmount; //累计节省金额
        /**
         * A double, so "%.2f" turns 12.5 into "12.50", and a missing amount reads 0.0, shown as
         * "0.00". WithdrawInfoBean has a field of the same name held as text.
         */
        public double withdrawAbleAmount; //可提现金额
        public double totalCommission; //累计收益
        public double unsettleCommission; //未结算收益

        public String getEconomizeTotalAmount() {
            return economizeTotalAmount;
        }

        public double getWithdrawAbleAmount() {
            return withdrawAbleAmount;
        }

        public double getTotalCommission() {
            return totalCommission;
        }

        public double getUnsettleCommission() {
            return unsettleCommission;
        }
    }
}
