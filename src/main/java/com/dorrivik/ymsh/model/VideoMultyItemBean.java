/*
 * Describes one entry for a multi-type list built with the BaseRecyclerViewAdapterHelper library.
 * It stores a url, a cover address and a flag, and getItemType hands the flag to the adapter as
 * the view type. Instances are Serializable.
 */
package com.dorrivik.ymsh.model;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoMultyItemBean implements MultiItemEntity, Serializable {
    public String url;
    public int flag; //条目类型
    public String coverUrl; //封面地址
    public VideoMultyItemBean(String url,int flag,String coverUrl){
        this.url = url;
        this.flag = flag;
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Returns flag directly, so calling setFlag on an item changes the view type it reports from
     * then on.
     */
    @Override
    public int getItemType() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
