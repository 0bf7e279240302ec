/*
 * Carries a phone number's carrier code and region, plus the products whose price strings
 * RechargeProductAdapter displays.
 */
package com.renlevio.transport.driver.service.recharge.bean;

import java.util.List;

public class PhoneBelongingToBean {

    public int carrier;
    public String region;
    public List<ProductListBean> productList;

    public static class ProductListBean {

        public int id;
        public String price;
        public String costPrice;
    }
}
