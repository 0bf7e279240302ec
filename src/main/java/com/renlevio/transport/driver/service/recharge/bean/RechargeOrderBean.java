/*
 * Holds one page of recharge orders; RechargeOrderAdapter binds each ListBean in list to a row.
 */
package com.renlevio.transport.driver.service.recharge.bean;

import java.util.List;

public class RechargeOrderBean {

    public List<ListBean> list;

    public static class ListBean {

        public int rechargeId;
        public String rechargeOrderId;
        public String rechargeOrderOutId;
        public String rechargeTime;
        public String rechargeFinishTime;
        public int rechargeProductId;
        public String rechargePhone;
        public String rechargePrice;
        public String rechargeReadyPrice;
        public String rechargeReturnPrice;
        public String rechargeCellPhone;
        /**
         * In RechargeOrderAdapter, codes 0, 1 and 2 select the carrier icon and name.
         */
        public int rechargeServiceType;
        public int rechargeThirdType;
        /**
         * The adapter labels codes 0, 1, 2, 3 and 5, and shows the pay button only for 5.
         */
        public int rechargeStatus;
        public int rechargeUserId;
        public int rechargeUserType;
        public String rechargeMchId;
        public String rechargeReturnTime;
        public String appType;
        public String payType;
        public String rechargeRealName;
    }
}
