/*
 * Maps one page of flash sale goods for a time slot. Each record has its own field names rather
 * than GoodsBean's: the title sits in shopName, the picture in shopMainPic and the monthly sales
 * in shopMonthlySales. Every value is text, including the two counts that decide whether an item
 * is sold out.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the flash sale goods of one time slot.
 */
public class LimitBuyGoodsListData {
    public int code; //返回码，101为成功
    public String msg; //返回信息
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
     * One page of flash sale goods.
     */
    public static class DataBean {
        public List<RecordsBean> records; //商品集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One flash sale goods; it is sold out when progress equals couponCount.
         */
        public static class RecordsBean {
            public String shopName; //商品标题
            public String shopMainPic; //商品主图
            public String shopMonthlySales; //月销量
            /**
             * finalPrice and couponDenomination are separate strings; nothing here derives one
             * from the other.
             */
            public String finalPrice; //券后价
            public String preCommission; //预估收益
            public String couponDenomination; //优惠券面额
            /**
             * progress and couponCount are both text, e.g. progress "200" with couponCount "200"
             * means sold out, while "150" of "200" leaves 50 to grab.
             */
            public String progress; //已抢数量
            public String couponCount; //优惠券总量
            /**
             * These three are the record's only identifiers; unlike GoodsBean, it has no id or
             * goodsId field.
             */
            public String tbGoodsId; //淘宝商品id
            public String thirdSource; //第三方来源
            public String goodsSource; //商品来源

            public String getShopName() {
                return shopName;
            }

            public String getShopMainPic() {
                return shopMainPic;
            }

            public String getShopMonthlySales() {
                return shopMonthlySales;
            }

            public String getFinalPrice() {
                return finalPrice;
            }

            public String getPreCommission() {
                return preCommission;
            }

            public String getCouponDenomination() {
                return couponDenomination;
            }

            public String getProgress() {
                return progress;
            }

            public String getCouponCount() {
                return couponCount;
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
        }
    }
}
