/*
 * Holds the service page settings: an id, two text blocks and a list of banner pictures. Each
 * picture has its own id, description, image path, link and type. Both classes are plain mutable
 * beans whose getters return exactly what the setters stored.
 */
package com.renlevio.transport.driver.service.entity;

import java.util.List;

//SER_INDEX_SETTING 服务页配置
public class ServiceConfig {

    /**
     * setId : 1
     * driverRecruitPictureList : []
     * indexDetailsText :
     * positionDetailsText :
     */

    private int setId;
    /**
     * Both text fields are kept as given; nothing here trims, checks or formats them.
     */
    private String indexDetailsText;
    private String positionDetailsText;
    /**
     * Null until set. The getter returns this same list object, so changes made through it alter
     * this configuration.
     */
    private List<BannerItem> driverRecruitPictureList;

    public int getSetId() {
        return setId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public String getIndexDetailsText() {
        return indexDetailsText;
    }

    public void setIndexDetailsText(String indexDetailsText) {
        this.indexDetailsText = indexDetailsText;
    }

    public String getPositionDetailsText() {
        return positionDetailsText;
    }

    public void setPositionDetailsText(String positionDetailsText) {
        this.positionDetailsText = positionDetailsText;
    }

    public List<BannerItem> getDriverRecruitPictureList() {
        return driverRecruitPictureList;
    }

    public void setDriverRecruitPictureList(List<BannerItem> driverRecruitPictureList) {
        this.driverRecruitPictureList = driverRecruitPictureList;
    }

    /**
     * One banner entry. It is a static nested class, so it can be created without an outer
     * ServiceConfig instance.
     */
    public static class BannerItem {
        /**
         * pictureId : 1
         * pictureRemark : 描述
         * picturePath : http://www.baidu.com/index.jpg
         * pictureLink : http://www.baidu.com
         * pictureType : 1服务页轮播图
         */

        private int pictureId;
        private String pictureRemark;
        private String picturePath;
        private String pictureLink;
        /**
         * Held as a string rather than a number, so compare it with equals, not ==.
         */
        private String pictureType;

        public int getPictureId() {
            return pictureId;
        }

        public void setPictureId(int pictureId) {
            this.pictureId = pictureId;
        }

        public String getPictureRemark() {
            return pictureRemark;
        }

        public void setPictureRemark(String pictureRemark) {
            this.pictureRemark = pictureRemark;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getPictureLink() {
            return pictureLink;
        }

        public void setPictureLink(String pictureLink) {
            this.pictureLink = pictureLink;
        }

        public String getPictureType() {
            return pictureType;
        }

        public void setPictureType(String pictureType) {
            this.pictureType = pictureType;
        }
    }
}
