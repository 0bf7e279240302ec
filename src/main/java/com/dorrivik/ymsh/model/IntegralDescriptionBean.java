/*
 * Maps the integral rules reply; code and msg give the status and data carries the rules text.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the integral rules text.
 */
public class IntegralDescriptionBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //积分说明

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
     * The rules, as HTML.
     */
    public static class DataBean {
        /**
         * Holds HTML markup, so showing it as plain text would show the tags.
         */
        public String integralDescription; //积分规则html

        public String getIntegralDescription() {
            return integralDescription;
        }
    }
}
