/*
 * Holds the WeChat order response: the order id plus, in payData, the fields needed to start a
 * WeChat Pay request. Only the package key needs an explicit name mapping.
 */
package com.renlevio.transport.driver.service.track.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单返回
 */
public class WXPayOrderBean {

    public String orderId;
    public PayDataBean payData;

    public static class PayDataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * JSON 里叫 "package"，是 Java 关键字，所以字段改名
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

}
