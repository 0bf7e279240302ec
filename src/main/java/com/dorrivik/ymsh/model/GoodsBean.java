/*
 * Describes one goods as the mall list replies send it. Every field is text, so prices, counts and
 * codes such as goodsSource or shopType are compared and shown as strings, and any arithmetic
 * needs parsing first. The records of GuessLikeGoodsListBean extend this class, so a field added
 * here appears in those lists too.
 */
package com.dorrivik.ymsh.model;

/**
 * One goods as the mall lists it; every value is text. The goods of the "guess you like", search
 * and brand lists share these fields.
 */
public class GoodsBean {
    /**
     * id and goodsId are separate values, the mall record id and the goods id, and tbGoodsId adds
     * a third for Taobao; keep them apart.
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
     * price, couponPrice and finalPrice arrive as three separate strings, so with price "100" and
     * couponPrice "20" the reply would send finalPrice "80", but nothing here checks that they
     * agree.
     */
    public String finalPrice; //券后价
    public String couponPrice; //优惠券金额
    public String commission; //预估收益
    public String perFace; //返利金额
    public String salesNum; //销量
    public String integralNum; //奖励积分数量
    /**
     * Two separate free-text notes sent next to integralNum; neither is derived from it in this
     * class.
     */
    public String externalIntegralNumString; //外部积分说明
    public String externalIntegralNumString2; //外部积分说明2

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
}
