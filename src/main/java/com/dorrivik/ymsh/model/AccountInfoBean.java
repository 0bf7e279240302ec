/*
 * Plain holder for a reply's status code, message and nested account data, with public fields,
 * matching getters and no logic or validation.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the Alipay account query: the withdrawal account bound to the user.
 */
public class AccountInfoBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //账户信息

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        // Returns the nested object as it is, so the result is null whenever data was never set.
        return data;
    }

    /**
     * The bound Alipay account.
     */
    public static class DataBean {
        public String realName; //真实姓名
        public String alipayNo; //支付宝账号

        public String getRealName() {
            return realName;
        }

        public String getAlipayNo() {
            return alipayNo;
        }
    }
}
