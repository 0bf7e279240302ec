/*
 * Holds an order id and pay data carrying one Alipay app-pay response string.
 */
package com.renlevio.transport.driver.service.track.bean;

/**
 * 支付宝下单返回
 */
public class AlipayOrderBean {

    public String orderId;
    public PayDataBean payData;

    public static class PayDataBean {
        public String ali_pay_trade_app_pay_response;
    }

}
