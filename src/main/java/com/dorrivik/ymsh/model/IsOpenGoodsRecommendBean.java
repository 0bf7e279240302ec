/*
 * Maps the reply that says whether personalised goods recommendation is switched on.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the personalised recommendation switch query.
 */
public class IsOpenGoodsRecommendBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //开关状态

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
     * Switch state, "1" means on.
     */
    public static class DataBean {
        /**
         * Text, so the on state is the string "1", not the number 1.
         */
        public String openGoodsRecommendNum; //是否开启个性化推荐，"1"开启

        public String getOpenGoodsRecommendNum() {
            return openGoodsRecommendNum;
        }
    }
}
