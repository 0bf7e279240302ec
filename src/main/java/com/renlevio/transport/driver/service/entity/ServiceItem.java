/*
 * Describes one service entry (titles, icons, a skip URL and type, a status, a banner, a mark and
 * a list of TaskProductBean) and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step. They move the fields in the same
 * fixed order, which differs from the declaration order, and the nested product list goes through
 * TaskProductBean.CREATOR. CREATOR is the entry point the framework uses to rebuild instances.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceItem implements Parcelable {

    private String serviceTitle;
    private int serviceId;
    private String serviceSubTitle;
    private String serviceIcon;
    private String serviceSkipUrl;
    private int serviceSkipType;
    private String serviceBannerImg;
    private String serviceIconMini;
    private String serviceMark;

    /**
     * Carried through the Parcel as a typed list; a null list is written as a length of -1 and
     * comes back as null rather than as an empty list.
     */
    private ArrayList<TaskProductBean> serProductList;
    private int serviceStatus;


    @Override
    public int describeContents() {
        // Zero declares that the parcelled form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: serviceId, title, subtitle, icon, serviceIconMini,
        // two ints, serviceSkipUrl, the product list, then banner and mark. The constructor below
        // must read in exactly this order, or values land in the wrong fields, and an int read
        // where a String was written misaligns every field after it.
        dest.writeInt(this.serviceId);
        dest.writeString(this.serviceTitle);
        dest.writeString(this.serviceSubTitle);
        dest.writeString(this.serviceIcon);
        dest.writeString(this.serviceIconMini);
        dest.writeInt(this.serviceStatus);
        dest.writeInt(this.serviceSkipType);
        dest.writeString(this.serviceSkipUrl);
        dest.writeTypedList(this.serProductList);
        dest.writeString(this.serviceBannerImg);
        dest.writeString(this.serviceMark);
    }

    /**
     * The no-arg constructor leaves every field at its default, null or zero, for code that fills
     * the object through setters.
     */
    public ServiceItem() {
    }

    public ServiceItem(Parcel in) {
        this.serviceId = in.readInt();
        this.serviceTitle = in.readString();
        this.serviceSubTitle = in.readString();
        this.serviceIcon = in.readString();
        this.serviceIconMini = in.readString();
        this.serviceStatus = in.readInt();
        this.serviceSkipType = in.readInt();
        this.serviceSkipUrl = in.readString();
        // Each list element is rebuilt through TaskProductBean's own Parcel constructor, so that
        // class's read order must match its writeToParcel as well.
        this.serProductList = in.createTypedArrayList(TaskProductBean.CREATOR);
        this.serviceBannerImg = in.readString();
        this.serviceMark = in.readString();
    }

    /**
     * Code that unparcels a ServiceItem uses this creator, just as createTypedArrayList uses
     * TaskProductBean.CREATOR above. newArray only allocates an array of null slots of the
     * requested size.
     */
    public static final Parcelable.Creator<ServiceItem> CREATOR = new Parcelable.Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel source) {
            return new ServiceItem(source);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    public ArrayList<TaskProductBean> getSerProductList() {
        return serProductList;
    }

    public String getServiceBannerImg() {
        return serviceBannerImg;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceIconMini() {
        return serviceIconMini;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceMark() {
        return serviceMark;
    }

    public int getServiceSkipType() {
        return serviceSkipType;
    }

    public String getServiceSkipUrl() {
        return serviceSkipUrl;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceSubTitle() {
        return serviceSubTitle;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setSerProductList(ArrayList<TaskProductBean> serProductList) {
        this.serProductList = serProductList;
    }

    public void setServiceBannerImg(String serviceBannerImg) {
        this.serviceBannerImg = serviceBannerImg;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceIconMini(String serviceIconMini) {
        this.serviceIconMini = serviceIconMini;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceMark(String serviceMark) {
        this.serviceMark = serviceMark;
    }

    public void setServiceSkipType(int serviceSkipType) {
        this.serviceSkipType = serviceSkipType;
    }

    public void setServiceSkipUrl(String serviceSkipUrl) {
        this.serviceSkipUrl = serviceSkipUrl;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceSubTitle(String serviceSubTitle) {
        this.serviceSubTitle = serviceSubTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }
}
