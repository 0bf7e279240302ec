/*
 * Maps the points mall home reply: balances, today's sign-in flag, the count of signed days, the
 * red packet rules as HTML, the seven-day sign-in row and the red packets integral can buy. The
 * sign-in entries are the only mutable part; setIsSigned and setNextNotOpen let a screen change a
 * day's state in place, while every other value is read as sent.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the points mall home: balances, sign-in records and red packet amounts.
 */
public class IntegralHomeDataBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //积分首页数据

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
     * Points mall home data.
     */
    public static class DataBean {
        public String integral; //积分余额
        public String redPacket; //红包余额
        /**
         * An int flag, unlike the text balances around it; 0 marks today as not yet signed.
         */
        public int isSigned; //今日是否已签到，0未签到
        public String signNum; //已签到天数
        public String redPacketDescription; //红包说明html
        /**
         * One entry per day of the seven-day row; each entry's dayNum gives its place, e.g. dayNum
         * 3 is the third day.
         */
        public List<SignRecordsBean> signRecords; //七天签到记录
        public List<RedPacketAmountsBean> redPacketAmounts; //可兑换红包金额

        public String getIntegral() {
            return integral;
        }

        public String getRedPacket() {
            return redPacket;
        }

        public int getIsSigned() {
            return isSigned;
        }

        public String getSignNum() {
            return signNum;
        }

        public String getRedPacketDescription() {
            return redPacketDescription;
        }

        public List<SignRecordsBean> getSignRecords() {
            return signRecords;
        }

        public List<RedPacketAmountsBean> getRedPacketAmounts() {
            return redPacketAmounts;
        }

        /**
         * One day of the seven-day sign-in row. nextNotOpen is screen state, not sent by the
         * server.
         */
        public static class SignRecordsBean {
            public int dayNum; //第几天
            public String integral; //签到奖励积分
            public int isSigned; //是否已签到，0未签到
            /**
             * Not part of the reply; it starts false and only setNextNotOpen changes it, e.g. with
             * days 1 and 2 signed, day 3 would be the one marked.
             */
            public boolean nextNotOpen; //下一个待签到的日子（本地状态）

            public int getDayNum() {
                return dayNum;
            }

            public String getIntegral() {
                return integral;
            }

            public int getIsSigned() {
                return isSigned;
            }

            /**
             * Lets a screen mark a day signed locally, e.g. setting isSigned to 1 after a sign-in
             * succeeds, without waiting for the next home reply.
             */
            public void setIsSigned(int isSigned) {
                this.isSigned = isSigned;
            }

            public boolean isNextNotOpen() {
                return nextNotOpen;
            }

            public void setNextNotOpen(boolean nextNotOpen) {
                this.nextNotOpen = nextNotOpen;
            }
        }

        /**
         * One red packet that can be bought with integral.
         */
        public static class RedPacketAmountsBean {
            public String redPacketAmountId; //红包金额id
            public String amount; //红包金额
            /**
             * Text like amount, so comparing it with the integral balance needs both parsed as
             * numbers, e.g. "500" against "1200".
             */
            public String integral; //所需积分

            public String getRedPacketAmountId() {
                return redPacketAmountId;
            }

            public String getAmount() {
                return amount;
            }

            public String getIntegral() {
                return integral;
            }
        }
    }
}
