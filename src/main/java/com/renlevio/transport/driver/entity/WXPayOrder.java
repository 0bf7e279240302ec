/*
 * Pay order response filled by Gson from the backend JSON. The getters expose the app id, partner
 * id, prepay id, package value, nonce, timestamp and signature used to build the payment request.
 * There are no setters, so the values come only from deserialization.
 */
package com.renlevio.transport.driver.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单返回：调起微信 APP 支付（PayReq）要用的参数，字段名与后台 JSON 一致。
 */
public class WXPayOrder {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * JSON 里叫 "package"，是 Java 关键字，所以字段改名
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
