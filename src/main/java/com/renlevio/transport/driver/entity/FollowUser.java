/*
 * Holds one follow relationship between a driver and a cargo owner, with each side's memo and
 * attention time plus the owner's profile and rating figures. Follow state lives in the int status
 * field, read through isFollowed and written either raw by setStatus or as 0/1 by setFollow.
 * Equality and hashing use only id, so two instances with the same id match in sets and maps
 * whatever their other fields hold.
 */
package com.renlevio.transport.driver.entity;

import java.util.Objects;

public class FollowUser {
    /**
     * 关注货主id
     */
    private int carrierId;
    /**
     * 司机id
     */
    private int driverId;
    /**
     * 关注货主姓名
     */
    private String carrierName;
    /**
     * 货主对司机的备注
     */
    private String carrierMemo;
    /**
     * 货主对司机备注时间
     */
    private String carrierAttentionTime;
    /**
     * 货主性别
     */
    private int carrierGender;
    /**
     * 货主认证状态
     */
    private int carrierAuthState;
    /**
     * 货主头像
     */
    private String carrierAvatar;
    private String releaseTime;
    /**
     * 货主总运单数
     */
    private int waybillNum;
    /**
     * Sole key for equals and hashCode; changing it while the object sits in a HashSet or HashMap
     * leaves it in the wrong bucket.
     */
    private int id;

    //关注状态 0-取消关注 1-关注，1 和 3 都视为已关注
    private int status;
    /**
     * 司机对货主的备注
     */
    private String driverMemo;
    /**
     * 司机对货主的备注时间
     */
    private String driverAttentionTime;

    /**
     * 货主评价分
     */
    private float praise;

    /**
     * Converts praise to an int by truncating toward zero, so 87.9 gives 87 and 99.99 gives 99.
     * NaN is mapped to 100 because intValue would otherwise turn NaN into 0. A praise that was
     * never set is 0.0, not NaN, and yields 0.
     */
    public int getScore() {
        if (Float.isNaN(praise)) {
            return 100;
        }
        return Float.valueOf(this.praise).intValue();
    }

    public String getCarrierAttentionTime() {
        return carrierAttentionTime;
    }

    public int getCarrierAuthState() {
        return carrierAuthState;
    }

    public String getCarrierAvatar() {
        return carrierAvatar;
    }

    public int getCarrierGender() {
        return carrierGender;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getCarrierMemo() {
        return carrierMemo;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getDriverAttentionTime() {
        return driverAttentionTime;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getDriverMemo() {
        return driverMemo;
    }

    public int getId() {
        return id;
    }

    public float getPraise() {
        return praise;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getStatus() {
        return status;
    }

    public int getWaybillNum() {
        return waybillNum;
    }

    /**
     * Any other status, including the unset default 0, reads as not followed.
     */
    public boolean isFollowed() {
        return status == 1 || status == 3;
    }

    public void setCarrierAttentionTime(String carrierAttentionTime) {
        this.carrierAttentionTime = carrierAttentionTime;
    }

    public void setCarrierAuthState(int carrierAuthState) {
        this.carrierAuthState = carrierAuthState;
    }

    public void setCarrierAvatar(String carrierAvatar) {
        this.carrierAvatar = carrierAvatar;
    }

    public void setCarrierGender(int carrierGender) {
        this.carrierGender = carrierGender;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierMemo(String carrierMemo) {
        this.carrierMemo = carrierMemo;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setDriverAttentionTime(String driverAttentionTime) {
        this.driverAttentionTime = driverAttentionTime;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setDriverMemo(String driverMemo) {
        this.driverMemo = driverMemo;
    }

    /**
     * Only produces 1 or 0, so a status of 3 becomes 1 after setFollow(true); use setStatus to
     * keep other values.
     */
    public void setFollow(boolean follow) {
        this.status = follow ? 1 : 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPraise(float praise) {
        this.praise = praise;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWaybillNum(int waybillNum) {
        this.waybillNum = waybillNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The instanceof test lets a subclass instance equal a FollowUser that has the same id.
        if (!(o instanceof FollowUser))
            return false;
        FollowUser that = (FollowUser) o;
        return this.getId() == that.getId();
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the equals/hashCode contract.
        return Objects.hash(getId());
    }
}
