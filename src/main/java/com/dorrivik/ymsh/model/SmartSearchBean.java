/*
 * Holds the result of recognising goods in pasted text: a match flag and a list of wrappers, each
 * holding one goods. That goods class is declared here, so inside this file the simple name
 * GoodsBean means SmartSearchBean.DataBean.GoodsListBean.GoodsBean, not the GoodsBean that other
 * replies extend; the two types are unrelated. Every goods value is text, prices and type codes
 * included.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the smart search of a pasted text; match true means one goods was recognised.
 */
public class SmartSearchBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //识别结果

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
     * Recognised goods.
     */
    public static class DataBean {
        /**
         * A boolean, so a reply without the flag reads false. The goods list is a separate field,
         * and this class does not clear it or check it against the flag.
         */
        public boolean match; //是否匹配到商品
        /**
         * Each element wraps its goods one level down, so the first goods is
         * getGoodsList().get(0).getGoods(), and get(0) on an empty list throws
         * IndexOutOfBoundsException.
         */
        public List<GoodsListBean> goodsList; //商品集合

        public boolean isMatch() {
            return match;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * Wrapper of one recognised goods.
         */
        public static class GoodsListBean {
            /**
             * Can be null even when the wrapper is present, since nothing here fills it.
             */
            public GoodsBean goods; //商品

            public GoodsBean getGoods() {
                return goods;
            }

            /**
             * The recognised goods; every value is text.
             */
            public static class GoodsBean {
                public String id; //商城商品id
                public String goodsId; //商品id
                public String tbGoodsId; //淘宝商品id
                public String thirdSource; //第三方来源
                public String goodsSource; //商品来源，1淘宝 2京东 3拼多多
                /**
                 * A text code, so the check is "1".equals(goodsType); a null or any other value is
                 * not the rebate kind.
                 */
                public String goodsType; //商品类型，"1"为返佣商品
                public String goodsName; //商品名称
                public String mainPic; //商品主图
                /**
                 * finalPrice, couponPrice, commission and perFace are separate text amounts, and
                 * no relation between them is kept here. Arithmetic needs parsing, and parsing
                 * null or "" throws.
                 */
                public String finalPrice; //券后价
                public String couponPrice; //优惠券金额
                public String commission; //预估收益
                public String perFace; //返利金额
                public String integralNum; //奖励积分数量
                public String externalIntegralNumString; //外部积分说明
                public String externalIntegralNumString2; //外部积分说明2
                public String couponLink; //优惠券链接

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
            }
        }
    }
}
