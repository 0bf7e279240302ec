/*
 * Holds the detail reply for one brand: logo, name, introduction and its goods list. The goods
 * type adds nothing to GoodsBean, so each item can be passed wherever a GoodsBean is expected.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of a single big-brand detail with its goods.
 */
public class RalvaVikDetailData {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data; //品牌详情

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
     * The brand and its goods.
     */
    public static class DataBean {
        public String brandLogo; //品牌logo
        public String brandName; //品牌名称
        public String brandIntroduce; //品牌介绍
        /**
         * The element type is this class's lowercase nested goodsListBean, which is a different
         * type from the same-named nested class in RalvaVikGoodsListData.
         */
        public List<goodsListBean> goodsList; //品牌商品集合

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
         * One goods of the brand; every value is text.
         */
        public static class goodsListBean extends GoodsBean {
        }
    }
}
