/*
 * Holds the brand header list. Here data is the list itself, and each brand gives only its id,
 * logo and name: the first three fields of a brand record in RalvaVikGoodsListData, without the
 * introduction or goods.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the big-brand info list (the brand header row).
 */
public class RalvaVikInfoListData {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public List<DataBean> data; //品牌集合

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One brand.
     */
    public static class DataBean {
        public String brandId; //品牌id
        public String brandLogo; //品牌logo
        public String brandName; //品牌名称

        public String getBrandId() {
            return brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }
    }
}
