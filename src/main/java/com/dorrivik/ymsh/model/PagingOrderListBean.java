/*
 * Holds one page of the order list reply: a status code, a message, then data with a records list
 * where each entry is one order. Every order value is kept as a String, amounts and type codes
 * included, and one order can carry three distinct ids (id, goodsId, tbGoodsId). The getters
 * return the stored fields themselves, so a caller reaches an order through getData(), then
 * getRecords(), then an index, and must check each level for null.
 */
package com.dorrivik.ymsh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the paged order list.
 */
public class PagingOrderListBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    /**
     * Stays null until it is filled, so a chained getData().getRecords() on an empty reply throws
     * NullPointerException.
     */
    public DataBean data; //分页数据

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
     * One page of orders.
     */
    public static class DataBean {
        /**
         * getRecords() returns this list itself, not a copy, so sorting or clearing it through the
         * getter changes the page.
         */
        public List<RecordsBean> records; //订单集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One order. ticketUrlList is an ArrayList because it goes straight to
         * TicketDialog.showImages.
         */
        public static class RecordsBean {
            public String id; //商城商品id
            public String goodsId; //商品id
            public String tbGoodsId; //淘宝商品id
            public String thirdSource; //第三方来源
            /**
             * The source is text, so a test reads "3".equals(goodsSource); == compares String
             * references, and calling equals on a null field throws.
             */
            public String goodsSource; //商品来源，1淘宝 2京东 3拼多多 8服务商品
            public String shopType; //店铺类型，"1"为天猫
            public String goodsName; //商品名称
            public String goodsPic; //商品图片
            public String goodsNum; //商品数量
            public String orderNo; //订单号
            public String parentOrderNo; //主订单号
            /**
             * orderType "8" and goodsSource "8" both mark service goods, but they are separate
             * fields and nothing in the class keeps them in step.
             */
            public String orderType; //订单类型，"8"为服务商品
            public String servType; //服务类型，"5"为电影票
            public String orderStatusStr; //订单状态文字
            public String orderTime; //创建时间
            public String receiveTime; //收货时间
            public String getMoneyTime; //预计到账时间
            /**
             * orderAmount and userCommission are text, so a sum needs parsing, and
             * Double.parseDouble throws on null (NullPointerException) or on ""
             * (NumberFormatException).
             */
            public String orderAmount; //付款金额
            public String userCommission; //预估收益
            public String externalIntegralNumString; //外部积分说明
            public String externalIntegralNumString2; //外部积分说明2
            public ArrayList<String> ticketUrlList; //电影票取票图片

            public String getId() {
                return id;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getTbGoodsId() {
                return tbGoodsId;
            }

            public String getThirdSource() {
                return thirdSource;
            }

            public String getGoodsSource() {
                return goodsSource;
            }

            public String getShopType() {
                return shopType;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getParentOrderNo() {
                return parentOrderNo;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getServType() {
                return servType;
            }

            public String getOrderStatusStr() {
                return orderStatusStr;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public String getGetMoneyTime() {
                return getMoneyTime;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public String getUserCommission() {
                return userCommission;
            }

            public String getExternalIntegralNumString() {
                return externalIntegralNumString;
            }

            public String getExternalIntegralNumString2() {
                return externalIntegralNumString2;
            }

            /**
             * Returns the stored ArrayList, not a copy, so changes made by whoever receives it
             * appear in the order too.
             */
            public ArrayList<String> getTicketUrlList() {
                return ticketUrlList;
            }
        }
    }
}
