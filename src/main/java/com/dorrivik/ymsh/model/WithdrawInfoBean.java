/*
 * Holds the withdrawal center reply: the withdrawable balance as text, the bound account, and the
 * settings with the fixed amounts and the rules text. The account and the settings are separate
 * objects under data, so each needs its own null check.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the withdrawal center info: balance, bound account and the amounts offered.
 */
public class WithdrawInfoBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //提现信息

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
         * Text here, while UserAccountBean holds a field of the same name as a double, so the two
         * need different handling.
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
         * Fixed amounts offered and the rules text.
         */
        public static class WithdrawSetBean {
            /**
             * The amounts are strings, so comparing them as text puts them in the wrong order:
             * "100".compareTo("20") is negative, which places 100 before 20. Parse them before
             * comparing with the balance.
             */
            public List<String> withdrawAmountList; //可选提现金额
            public String withdrawDescription; //提现说明

            public List<String> getWithdrawAmountList() {
                return withdrawAmountList;
            }

            public String getWithdrawDescription() {
                return withdrawDescription;
            }
        }
    }
}
