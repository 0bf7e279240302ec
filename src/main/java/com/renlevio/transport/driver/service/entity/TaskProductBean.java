/*
 * Holds one product entry (names, subtitle, URL, logos, owning service name, task id, timestamps
 * and an image height) and makes it Parcelable so it can travel inside ServiceItem's product list.
 * The Parcel constructor is the only constructor, and it reads fields in the exact order
 * writeToParcel writes them. getImageHeight substitutes a default of 70 for an unset height and
 * stores it, which also changes what a later writeToParcel sends.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskProductBean implements Parcelable {
    private String createTime;
    private int id;
    private int imageHeight;
    private String  productLogo;
    private String  productLogoMini;
    private String  productName;
    private String  productUrl;
    private String  productSubtitle;
    private String  serviceName;
    private int taskId;
    private String  updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read order: id, productName, productSubtitle, serviceName, productUrl, the two logos,
     * taskId, imageHeight, then the two time strings. It must mirror writeToParcel line for line,
     * because Parcel keeps no field names.
     */
    public TaskProductBean(Parcel in) {
        this.id = in.readInt();
        this.productName = in.readString();
        this.productSubtitle = in.readString();
        this.serviceName = in.readString();
        this.productUrl = in.readString();
        this.productLogo = in.readString();
        this.productLogoMini = in.readString();
        this.taskId = in.readInt();
        this.imageHeight = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Treats zero as not set. The first call on a zero height stores 70 and returns it, so a bean
     * with height 0 yields 70 and keeps 70 afterwards. Any nonzero value, negatives included, is
     * returned unchanged.
     */
    public int getImageHeight() {
        if(imageHeight==0){
            imageHeight = 70;
        }
        return imageHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.productName);
        dest.writeString(this.productSubtitle);
        dest.writeString(this.serviceName);
        dest.writeString(this.productUrl);
        dest.writeString(this.productLogo);
        dest.writeString(this.productLogoMini);
        dest.writeInt(this.taskId);
        // Writes the raw field, so the result depends on call order. If getImageHeight already
        // ran, 70 is sent; if not, 0 is sent and the receiver's getter turns it into 70 on first
        // use.
        dest.writeInt(this.imageHeight);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
    }

    public static final Creator<TaskProductBean> CREATOR = new Creator<TaskProductBean>() {
        @Override
        public TaskProductBean createFromParcel(Parcel source) {
            return new TaskProductBean(source);
        }

        @Override
        public TaskProductBean[] newArray(int size) {
            return new TaskProductBean[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public String getProductLogoMini() {
        return productLogoMini;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSubtitle() {
        return productSubtitle;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setting 0 here does not stick: the next getImageHeight call replaces it with 70.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public void setProductLogoMini(String productLogoMini) {
        this.productLogoMini = productLogoMini;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSubtitle(String productSubtitle) {
        this.productSubtitle = productSubtitle;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
