package com.renlevio.transport.driver.service.track.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单返回: 订单号和调起微信支付的参数
 */
public class WXPayOrderBean {

    public String orderId;
    public PayDataBean payData;

    public static class PayDataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

}
