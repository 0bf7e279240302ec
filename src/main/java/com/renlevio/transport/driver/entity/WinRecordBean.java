/*
 * Holds one prize-win record (the winner, the person receiving the prize, the prize level and
 * prize, shipping details and sales channel) and moves it between Android components as a
 * Parcelable. The Parcel constructor must read fields in exactly the order and types that
 * writeToParcel writes them, because the parcel stores no field names. getPrizeImage is the only
 * derived value: it looks up the won prize by prizeId in prizeList, which must be filled before it
 * can return anything.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class WinRecordBean implements Parcelable {
    private int id;
    private int activityId;
    private int winnerType;
    /**
     * 中奖用户id
     */
    private int winnerId;
    /**
     * 中奖用户手机号
     */
    private String winnerPhone;
    /**
     * 中奖用户昵称
     */
    private String winnerName;
    /**
     * 领取人姓名
     */
    private String receivingName;
    /**
     * 领取人手机号
     */
    private String receivingPhone;
    /**
     * 领取人地址
     */
    private String receivingAddress;
    /**
     * 中奖等级ID
     */
    private int levelId;
    /**
     * 中奖等级名称
     */
    private String levelName;
    /**
     * 具体奖品ID
     */
    private int prizeId;
    /**
     * 具体奖品名称
     */
    private String prizeName;

    /**
     * 中奖等级图片链接
     */
    private String levelImage;

    /**
     * 是否发货
     */
    private int isSend;

    private String sendTime;

    /**
     * 中奖时间
     */
    private String winTime;
    /**
     * 单号
     */
    private String expressOrderId;
    /**
     * 物流公司名称
     */
    private String deliveryCompany;
    /**
     * 渠道名称
     */
    private String channelName;
    /**
     * 渠道订单号
     */
    private String channelOrderId;
    /**
     * 奖品列表信息
     */
    private List<ActivityBean.LevelListDTO.PrizesDTO> prizeList;

    /**
     * Scans prizeList from the start and returns the image of the first entry whose id equals
     * prizeId. It returns null when StringUtil.isListValidate rejects the list or when no id
     * matches. For example, with prizeId 7 and entries with ids 3 and 7, it returns the second
     * entry's image.
     */
    public String getPrizeImage(){
        if (!StringUtil.isListValidate(prizeList)) return null;
        for (ActivityBean.LevelListDTO.PrizesDTO prize:prizeList) {
            // Only the first match counts, so a later entry with a duplicate id is never
            // consulted.
            if (this.prizeId == prize.getId()){
                return prize.getPrizeImage();
            }
        }
        return null;
    }

    /**
     * Leaves every int at 0 and every String and prizeList at null, so getPrizeImage returns null
     * until the list is set.
     */
    public WinRecordBean() {
    }

    /**
     * The write order is the only format the parcel has. Inserting, removing or reordering a line
     * here without the same change in the Parcel constructor shifts every later field and reads
     * garbage, or runs past the end of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(activityId);
        dest.writeInt(winnerType);
        dest.writeInt(winnerId);
        dest.writeString(winnerPhone);
        dest.writeString(winnerName);
        dest.writeString(receivingName);
        dest.writeString(receivingPhone);
        dest.writeString(receivingAddress);
        dest.writeInt(levelId);
        dest.writeString(levelName);
        dest.writeInt(prizeId);
        dest.writeString(prizeName);
        dest.writeString(levelImage);
        dest.writeInt(isSend);
        dest.writeString(sendTime);
        dest.writeString(winTime);
        dest.writeString(expressOrderId);
        dest.writeString(deliveryCompany);
        dest.writeString(channelName);
        dest.writeString(channelOrderId);
        // A null list is written as a marker, so createTypedArrayList on the reading side returns
        // null rather than an empty list.
        dest.writeTypedList(prizeList);
    }


    /**
     * Mirrors writeToParcel step by step: each readInt or readString must match the write at the
     * same position.
     */
    public WinRecordBean(Parcel in) {
        id = in.readInt();
        activityId = in.readInt();
        winnerType = in.readInt();
        winnerId = in.readInt();
        winnerPhone = in.readString();
        winnerName = in.readString();
        receivingName = in.readString();
        receivingPhone = in.readString();
        receivingAddress = in.readString();
        levelId = in.readInt();
        levelName = in.readString();
        prizeId = in.readInt();
        prizeName = in.readString();
        levelImage = in.readString();
        isSend = in.readInt();
        sendTime = in.readString();
        winTime = in.readString();
        expressOrderId = in.readString();
        deliveryCompany = in.readString();
        channelName = in.readString();
        channelOrderId = in.readString();
        // Rebuilds each element with PrizesDTO's own CREATOR, so PrizesDTO must be Parcelable and
        // write itself symmetrically as well.
        prizeList = in.createTypedArrayList(ActivityBean.LevelListDTO.PrizesDTO.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, and newArray lets it
     * build typed arrays of records.
     */
    public static final Creator<WinRecordBean> CREATOR = new Creator<WinRecordBean>() {
        @Override
        public WinRecordBean createFromParcel(Parcel in) {
            return new WinRecordBean(in);
        }

        @Override
        public WinRecordBean[] newArray(int size) {
            return new WinRecordBean[size];
        }
    };

    /**
     * Returns 0 because the record carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelOrderId() {
        return channelOrderId;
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

    public int getIsSend() {
        return isSend;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getPrizeId() {
        return prizeId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes what getPrizeImage
     * finds.
     */
    public List<ActivityBean.LevelListDTO.PrizesDTO> getPrizeList() {
        return prizeList;
    }

    public String getPrizeName() {
        return prizeName;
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

    public String getWinTime() {
        return winTime;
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

    public int getWinnerType() {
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

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    /**
     * Keeps the given reference without copying, and the record shares it with the caller from
     * then on.
     */
    public void setPrizeList(List<ActivityBean.LevelListDTO.PrizesDTO> prizeList) {
        this.prizeList = prizeList;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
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

    public void setWinTime(String winTime) {
        this.winTime = winTime;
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

    public void setWinnerType(int winnerType) {
        this.winnerType = winnerType;
    }
}
