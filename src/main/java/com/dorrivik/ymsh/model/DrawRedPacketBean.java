/*
 * Maps the reply to exchanging integral for a red packet; data returns the balances after the
 * exchange and the amount just exchanged, so a screen can refresh both totals from one reply.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of exchanging integral for a red packet. Code 120 also carries data.
 */
public class DrawRedPacketBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //兑换结果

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
     * Balances after the exchange; totalRedPacket is a number (shown with "%.2f").
     */
    public static class DataBean {
        public String totalIntegral; //剩余积分
        /**
         * A double, so "%.2f" turns 15.5 into "15.50"; the remaining integral and the exchanged
         * amount stay text and are shown as sent.
         */
        public double totalRedPacket; //红包余额
        public String amount; //本次兑换金额

        public String getTotalIntegral() {
            return totalIntegral;
        }

        public double getTotalRedPacket() {
            return totalRedPacket;
        }

        public String getAmount() {
            return amount;
        }
    }
}
