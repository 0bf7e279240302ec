/*
 * Holds the sign-in result: the streak day count as an int and the points balance as text.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the daily sign-in.
 */
public class SignBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //签到结果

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
     * Sign-in result; dayNum is 1-based.
     */
    public static class DataBean {
        /**
         * Because the count is 1-based, day 1 of a streak maps to index 0 of a zero-based list of
         * day slots, so the index is dayNum minus 1.
         */
        public int dayNum; //已连续签到天数
        public String totalIntegral; //积分余额

        public int getDayNum() {
            return dayNum;
        }

        public String getTotalIntegral() {
            return totalIntegral;
        }
    }
}
