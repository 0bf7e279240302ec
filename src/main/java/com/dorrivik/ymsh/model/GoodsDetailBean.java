/*
 * Maps the goods detail reply and the link conversion replies, which share this shape. data
 * repeats GoodsBean's fields one for one but does not extend it, so a field added to GoodsBean
 * must also be added here before the detail page can read it. The two link fields at the end exist
 * only in this class and are filled only by the replies that carry them.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the goods detail and link conversion requests. data holds the common goods values;
 * couponClickUrl is filled only by the high commission conversion (gethighcomm).
 */
public class GoodsDetailBean {
    /**
     * code is an int, so a reply without it leaves 0, which never equals the success value 101.
     */
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //商品详情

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
     * The goods shown on the detail page; every value is text.
     */
    public static class DataBean {
        /**
         * Same three ids as GoodsBean: the mall record id, the goods id and the Taobao goods id,
         * each as text and kept separate.
         */
        public String id; //商城商品id
        public String goodsId; //商品id
        public String tbGoodsId; //淘宝商品id
        public String thirdSource; //第三方来源
        public String goodsSource; //商品来源，1淘宝 2京东 3拼多多
        public String goodsType; //商品类型，"1"为返佣商品
        public String goodsName; //商品名称
        public String mainPic; //商品主图
        public String shopName; //店铺名称
        public String shopType; //店铺类型，"1"为天猫
        public String price; //商品原价
        /**
         * The prices come as separate text values, e.g. price "59.9" with couponPrice "10" goes
         * with finalPrice "49.9", but no code here derives or checks one from the others.
         */
        public String finalPrice; //券后价
        public String couponPrice; //优惠券金额
        public String commission; //预估收益
        public String perFace; //返利金额
        public String salesNum; //销量
        public String integralNum; //奖励积分数量
        public String externalIntegralNumString; //外部积分说明
        public String externalIntegralNumString2; //外部积分说明2
        public String couponLink; //优惠券链接，京东生成推广链接时用
        /**
         * A reply that does not set it leaves it null, so test for null before opening it as a
         * link.
         */
        public String couponClickUrl; //高佣转链后的领券购买链接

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

        public String getGoodsType() {
            return goodsType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopType() {
            return shopType;
        }

        public String getPrice() {
            return price;
        }

        public String getFinalPrice() {
            return finalPrice;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getCommission() {
            return commission;
        }

        public String getPerFace() {
            return perFace;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public String getExternalIntegralNumString() {
            return externalIntegralNumString;
        }

        public String getExternalIntegralNumString2() {
            return externalIntegralNumString2;
        }

        public String getCouponLink() {
            return couponLink;
        }

        public String getCouponClickUrl() {
            return couponClickUrl;
        }
    }
}
