/*
 * Holds the parsed reply for the withdrawal settings screen: a status code and message at the top,
 * with a nested data object carrying the withdrawable balance, the bound account and the
 * withdrawal rules. All fields are public and are read back through plain getters; nothing here
 * validates or converts values.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the withdrawal settings: balance, bound account and minimum amount.
 */
public class WithdrawSetInfoBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    /**
     * Left null when the reply carries no data object, so callers check it before reading the
     * nested beans.
     */
    public DataBean data; //提现设置信息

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
     * Balance and settings.
     */
    public static class DataBean {
        /**
         * Amounts are kept as text exactly as received; any parsing or formatting into numbers is
         * left to the caller.
         */
        public String withdrawAbleAmount; //可提现金额
        public AccountInfoBean accountInfo; //支付宝账户
        public WithdrawSetBean withdrawSet; //提现设置

        public String getWithdrawAbleAmount() {
            return withdrawAbleAmount;
        }

        public AccountInfoBean getAccountInfo() {
            return accountInfo;
        }

        public WithdrawSetBean getWithdrawSet() {
            return withdrawSet;
        }

        /**
         * The bound Alipay account.
         */
        public static class AccountInfoBean {
            public String realName; //真实姓名
            public String alipayNo; //支付宝账号

            public String getRealName() {
                return realName;
            }

            public String getAlipayNo() {
                return alipayNo;
            }
        }

        /**
         * Minimum amount and remark.
         */
        public static class WithdrawSetBean {
            public String minAmount; //最低提现金额
            public String remark; //提现说明

            public String getMinAmount() {
                return minAmount;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
