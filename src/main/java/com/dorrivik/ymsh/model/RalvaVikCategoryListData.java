/*
 * Holds the category list reply. Here data is the list of categories itself, not a page object
 * with records, so getData() leads straight to entries with an id and a name.
 */
package com.dorrivik.ymsh.model;

import java.util.List;

/**
 * Reply of the big-brand category list.
 */
public class RalvaVikCategoryListData {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public List<DataBean> data; //分类集合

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
     * One brand category.
     */
    public static class DataBean {
        public String catId; //分类id
        public String catName; //分类名称，标签标题

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }
    }
}
