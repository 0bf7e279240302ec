/*
 * Holds one page of brands, each with an id, logo, name, introduction and a short goods list. Its
 * goods type is its own six-field class, not a GoodsBean subclass, so these items carry only a
 * picture, name, price, two source fields and tbGoodsId. Code that uses both this class and
 * RalvaVikDetailData meets two unrelated types with the simple name goodsListBean and has to
 * qualify them.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the big-brand list with a few goods per brand.
 */
public class RalvaVikGoodsListData {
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
     * One page of brands.
     */
    public static class DataBean {
        public List<RecordsBean> records; //品牌集合

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One brand with its goods.
         */
        public static class RecordsBean {
            /**
             * A text id; comparing two ids needs equals, because == compares String references.
             */
            public String brandId; //品牌id
            public String brandLogo; //品牌logo
            public String brandName; //品牌名称
            public String brandIntroduce; //品牌介绍
            public List<goodsListBean> goodsList; //品牌商品集合

            public String getBrandId() {
                return brandId;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBrandIntroduce() {
                return brandIntroduce;
            }

            public List<goodsListBean> getGoodsList() {
                return goodsList;
            }

            /**
             * One goods of the brand.
             */
            public static class goodsListBean {
                public String mainPic; //商品主图
                public String goodsName; //商品名称
                /**
                 * The price is text, so ordering goods by it needs parsing: as strings, "9.9"
                 * sorts after "19.9".
                 */
                public String finalPrice; //券后价
                /**
                 * These goods carry tbGoodsId but have no goodsId or id field.
                 */
                public String tbGoodsId; //淘宝商品id
                public String thirdSource; //第三方来源
                public String goodsSource; //商品来源

                public String getMainPic() {
                    return mainPic;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getFinalPrice() {
                    return finalPrice;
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
}
