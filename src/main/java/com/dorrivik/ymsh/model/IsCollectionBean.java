/*
 * Maps the collected-state query; DataBean has no getters, so isCollect and collectId are read
 * from its public fields.
 */
package com.dorrivik.ymsh.model;

/**
 * Reply of the "is this goods collected" query: whether it is and, if so, its collectId.
 */
public class IsCollectionBean {
    public int code; //返回码，101为成功
    public String msg; //返回信息
    public DataBean data;

    public static class DataBean {
        public boolean isCollect; //是否已收藏
        public String collectId; //收藏id，取消收藏时用
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
