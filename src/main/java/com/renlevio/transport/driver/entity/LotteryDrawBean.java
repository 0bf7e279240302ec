/*
 * Holds one lottery draw record with paging parameters, winner, delivery recipient, region and
 * shipment fields, and moves it across Android Parcels. writeToParcel and the Parcel constructor
 * walk the same twenty-four fields in the same order, using writeInt/readInt for int fields and
 * writeString/readString for String fields, and CREATOR hands that constructor to the framework.
 * Apart from the parcel code, every method is a plain getter or setter.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LotteryDrawBean implements Parcelable {
    /**
     * The three paging fields are serialized with the rest, so they travel with the record through
     * a parcel.
     */
    private int page;
    private int pageSize;
    private int pagingType;
    private int id;
    private int activityId;
    /**
     * winnerType is a String while winnerId is an int; changing either type means changing both
     * its write call and its read call.
     */
    private String winnerType;
    private int winnerId;
    private String winnerPhone;
    private String winnerName;
    private String receivingName;
    private String receivingPhone;
    private String receivingAddress;
    /**
     * Region codes and names are stored as independent strings; nothing here keeps a code and its
     * name consistent.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private int levelId;
    private String prizeId;
    /**
     * Raw int flag; this class gives its values no meaning.
     */
    private int isSend;
    private String sendTime;
    private String expressOrderId;
    private String deliveryCompany;
    private String channelName;
    private String channelOrderId;
    /**
     * Leaves ints at 0 and strings null; restoring from a parcel goes through the Parcel
     * constructor instead.
     */
    public LotteryDrawBean() {

    }

    /**
     * This order is the wire format: the Parcel constructor must read each value at the same
     * position and with the same type. Adding a field means inserting its write and its read at
     * matching positions. A mismatch shifts every later field, for example reading a String where
     * an int was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pagingType);
        dest.writeInt(this.id);
        dest.writeInt(this.activityId);
        // writeString accepts null, so any String field may be null and comes back as null.
        dest.writeString(this.winnerType);
        dest.writeInt(this.winnerId);
        dest.writeString(this.winnerPhone);
        dest.writeString(this.winnerName);
        dest.writeString(this.receivingName);
        dest.writeString(this.receivingPhone);
        dest.writeString(this.receivingAddress);
        dest.writeString(this.provinceCode);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeInt(this.levelId);
        dest.writeString(this.prizeId);
        dest.writeInt(this.isSend);
        dest.writeString(this.sendTime);
        dest.writeString(this.expressOrderId);
        dest.writeString(this.deliveryCompany);
        dest.writeString(this.channelName);
        dest.writeString(this.channelOrderId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Int fields can never come back null, and
     * default values of 0 survive the round trip as 0.
     */
    public LotteryDrawBean(Parcel in) {
        this.page = in.readInt();
        this.pageSize = in.readInt();
        this.pagingType = in.readInt();
        this.id = in.readInt();
        this.activityId = in.readInt();
        this.winnerType = in.readString();
        this.winnerId = in.readInt();
        this.winnerPhone = in.readString();
        this.winnerName = in.readString();
        this.receivingName = in.readString();
        this.receivingPhone = in.readString();
        this.receivingAddress = in.readString();
        this.provinceCode = in.readString();
        this.provinceName = in.readString();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.levelId = in.readInt();
        this.prizeId = in.readString();
        this.isSend = in.readInt();
        this.sendTime = in.readString();
        this.expressOrderId = in.readString();
        this.deliveryCompany = in.readString();
        this.channelName = in.readString();
        this.channelOrderId = in.readString();
    }

    /**
     * 0 declares that the parcel carries no file descriptors, which matches writeToParcel writing
     * only ints and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; newArray returns an array of nulls for the framework to
     * fill.
     */
    public static final Creator<LotteryDrawBean> CREATOR = new Creator<LotteryDrawBean>() {
        @Override
        public LotteryDrawBean createFromParcel(Parcel in) {
            return new LotteryDrawBean(in);
        }

        @Override
        public LotteryDrawBean[] newArray(int size) {
            return new LotteryDrawBean[size];
        }
    };

    public int getActivityId() {
        return activityId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getExpressOrderId() {
        return expressOrderId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored flag with no interpretation here.
     */
    public int getIsSend() {
        return isSend;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPagingType() {
        return pagingType;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getWinnerId() {
        return winnerId;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public String getWinnerPhone() {
        return winnerPhone;
    }

    public String getWinnerType() {
        return winnerType;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public void setExpressOrderId(String expressOrderId) {
        this.expressOrderId = expressOrderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPagingType(int pagingType) {
        this.pagingType = pagingType;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setWinnerId(int winnerId) {
        this.winnerId = winnerId;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public void setWinnerPhone(String winnerPhone) {
        this.winnerPhone = winnerPhone;
    }

    public void setWinnerType(String winnerType) {
        this.winnerType = winnerType;
    }
}
