/*
 * Holds one driver's identity-card, driving-licence, qualification and contract-related data as
 * plain strings plus one nullable Integer status, so the record can be passed between Android
 * components as a Parcelable and copied with clone. writeToParcel and the Parcel constructor work
 * as a pair. The constructor reads values back strictly in the order the writer emitted them, and
 * the stream carries no field names, so the two methods must always be changed together. CREATOR
 * is the factory the platform uses to rebuild instances, and it delegates to that constructor.
 * Every accessor is a direct read or write with no validation, so any field may be null.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UserAuthBean implements Parcelable, Cloneable {

    private String cellphone;
    private String drivingLicence;
    private String drivingLicenceCopy;
    private String drivingLicenceMain;
    private String drivingLicenceStatus;
    private String id;
    /**
     * identityCardTime is reached through two accessor pairs,
     * getIdentityCardTime/setIdentityCardTime and getIdentityCardExpire/setIdentityCardExpire, so
     * both pairs always see the same value.
     */
    private String identityCardTime;
    private String identityCardName;
    private String identityCardNum;//身份证号
    private String identityCardPathFront;
    private String identityCardPathBack;
    /**
     * Boxed Integer rather than int, so that a missing status can be held as null. The parcel code
     * therefore writes a presence byte before the value instead of a bare int.
     */
    private Integer identityCardStatus; // 认证状态
    /**
     * 民族
     */
    private String identityCardNation;
    /**
     * 性别
     */
    private String identityCardGender;
    /**
     * 出生时间
     */
    private String identityCardBirthTime;
    /**
     * 证件住址
     */
    private String identityCardHome;
    /**
     * 车牌号
     */
    private String drivingLicenceTruck;
    /**
     * 车辆类型
     */
    private String drivingLicenceTruckType;
    /**
     * 初次领证日期
     */
    private String drivingLicenceFirstTime;
    /**
     * 有效期日期
     */
    private String drivingLicenceTime;

    /**
     * 客户编号
     */
    private String customerId;
    /**
     * 交易编号
     */
    private String transactionNo;
    private String fddUrl;

    /**
     * 从业资格证编号
     */
    private String qualificationNum;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改时间
     */
    private String lastModifyTime;

    /**
     * Leaves every field null. The clone fallback also uses it before copying only the id.
     */
    public UserAuthBean() {
    }

    /**
     * Platform factory looked up by name when unparcelling. createFromParcel hands the Parcel to
     * the reading constructor. newArray only allocates an array of the requested length whose
     * slots are all null, so size 3 gives three null entries.
     */
    public static final Parcelable.Creator<UserAuthBean> CREATOR = new Parcelable.Creator<UserAuthBean>() {

        @Override
        public UserAuthBean createFromParcel(Parcel source) {

            return new UserAuthBean(source);
        }

        @Override
        public UserAuthBean[] newArray(int size) {

            return new UserAuthBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Fields are written in a fixed sequence that the Parcel constructor mirrors. Adding,
        // removing or reordering a write here without the matching read shifts every later value
        // into the wrong field. The back photo path is written before the front one.
        dest.writeString(cellphone);
        dest.writeString(drivingLicence);
        dest.writeString(drivingLicenceCopy);
        dest.writeString(drivingLicenceMain);
        dest.writeString(drivingLicenceStatus);
        dest.writeString(id);
        dest.writeString(identityCardTime);
        dest.writeString(identityCardName);
        dest.writeString(identityCardNum);
        dest.writeString(identityCardPathBack);
        dest.writeString(identityCardPathFront);
        // Parcel.writeInt cannot carry null, so a one-byte flag comes first. A null status becomes
        // a single 0 byte with no int after it, while a status of 2 becomes byte 1 followed by int
        // 2.
        if (null == identityCardStatus) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(identityCardStatus);
        }
        dest.writeString(identityCardNation);
        dest.writeString(identityCardGender);
        dest.writeString(identityCardBirthTime);
        dest.writeString(identityCardHome);
        dest.writeString(drivingLicenceTruck);
        dest.writeString(drivingLicenceTruckType);
        dest.writeString(drivingLicenceFirstTime);
        dest.writeString(drivingLicenceTime);
        dest.writeString(customerId);
        dest.writeString(transactionNo);
        dest.writeString(fddUrl);
        dest.writeString(qualificationNum);
        dest.writeString(createTime);
        dest.writeString(lastModifyTime);
    }

    /**
     * Public so that CREATOR can call it. It consumes values in exactly the order writeToParcel
     * produced them, starting from the Parcel's current read position.
     */
    public UserAuthBean(Parcel source) {

        cellphone = source.readString();
        drivingLicence = source.readString();
        drivingLicenceCopy = source.readString();
        drivingLicenceMain = source.readString();
        drivingLicenceStatus = source.readString();
        id = source.readString();
        identityCardTime = source.readString();
        identityCardName = source.readString();
        identityCardNum = source.readString();
        // Back is read before front to match the write order, so these assignments cannot be
        // sorted by declaration order without breaking the pairing.
        identityCardPathBack = source.readString();
        identityCardPathFront = source.readString();
        // Reads the presence flag written by writeToParcel. The following int is consumed only
        // when the flag is non-zero, so a null status leaves no int for the next readString to
        // misread.
        if (source.readByte() == 0) {
            identityCardStatus = null;
        } else {
            identityCardStatus = source.readInt();
        }
        identityCardNation = source.readString();
        identityCardGender = source.readString();
        identityCardBirthTime = source.readString();
        identityCardHome = source.readString();
        drivingLicenceTruck = source.readString();
        drivingLicenceTruckType = source.readString();
        drivingLicenceFirstTime = source.readString();
        drivingLicenceTime = source.readString();

        customerId = source.readString();
        transactionNo = source.readString();
        fddUrl = source.readString();
        qualificationNum = source.readString();

        createTime = source.readString();
        lastModifyTime = source.readString();
    }

    /**
     * Returns a field-by-field copy from Object.clone. Every field is a String or Integer
     * reference, and a setter on the copy only rebinds the copy's own field. The catch branch runs
     * only if super.clone throws, and then returns a fresh object with just the id copied and
     * every other field null.
     */
    @NonNull
    @Override
    public UserAuthBean clone() {
        UserAuthBean userAuthBean;
        try {
            userAuthBean = (UserAuthBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            userAuthBean = new UserAuthBean();
            userAuthBean.setId(getId());
        }
        return userAuthBean;
    }

    /**
     * Returns 0 because writeToParcel writes no file descriptors, only strings, a byte and an int.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getDrivingLicence() {
        return drivingLicence;
    }

    public void setDrivingLicence(String drivingLicence) {
        this.drivingLicence = drivingLicence;
    }

    public String getDrivingLicenceCopy() {
        return drivingLicenceCopy;
    }

    public void setDrivingLicenceCopy(String drivingLicenceCopy) {
        this.drivingLicenceCopy = drivingLicenceCopy;
    }

    public String getDrivingLicenceMain() {
        return drivingLicenceMain;
    }

    public void setDrivingLicenceMain(String drivingLicenceMain) {
        this.drivingLicenceMain = drivingLicenceMain;
    }

    public String getDrivingLicenceStatus() {
        return drivingLicenceStatus;
    }

    public void setDrivingLicenceStatus(String drivingLicenceStatus) {
        this.drivingLicenceStatus = drivingLicenceStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads the same identityCardTime field as getIdentityCardTime, and setIdentityCardExpire
     * overwrites the value that both getters return.
     */
    public String getIdentityCardExpire() {
        return identityCardTime;
    }

    public void setIdentityCardExpire(String identityCardTime) {
        this.identityCardTime = identityCardTime;
    }

    public String getIdentityCardTime() {
        return identityCardTime;
    }

    public void setIdentityCardTime(String identityCardTime) {
        this.identityCardTime = identityCardTime;
    }

    public String getIdentityCardName() {
        return identityCardName;
    }

    public void setIdentityCardName(String identityCardName) {
        this.identityCardName = identityCardName;
    }

    public String getIdentityCardNum() {
        return identityCardNum;
    }

    public void setIdentityCardNum(String identityCardNum) {
        this.identityCardNum = identityCardNum;
    }

    public String getIdentityCardPathFront() {
        return identityCardPathFront;
    }

    public void setIdentityCardPathFront(String identityCardPathFront) {
        this.identityCardPathFront = identityCardPathFront;
    }

    public String getIdentityCardPathBack() {
        return identityCardPathBack;
    }

    public void setIdentityCardPathBack(String identityCardPathBack) {
        this.identityCardPathBack = identityCardPathBack;
    }

    /**
     * May return null, which the parcel round trip keeps as null rather than turning into 0. A
     * caller that unboxes the result to int must check for null first.
     */
    public Integer getIdentityCardStatus() {
        return identityCardStatus;
    }

    public void setIdentityCardStatus(Integer identityCardStatus) {
        this.identityCardStatus = identityCardStatus;
    }

    public String getIdentityCardNation() {
        return identityCardNation;
    }

    public void setIdentityCardNation(String identityCardNation) {
        this.identityCardNation = identityCardNation;
    }

    public String getIdentityCardGender() {
        return identityCardGender;
    }

    public void setIdentityCardGender(String identityCardGender) {
        this.identityCardGender = identityCardGender;
    }

    public String getIdentityCardBirthTime() {
        return identityCardBirthTime;
    }

    public void setIdentityCardBirthTime(String identityCardBirthTime) {
        this.identityCardBirthTime = identityCardBirthTime;
    }

    public String getIdentityCardHome() {
        return identityCardHome;
    }

    public void setIdentityCardHome(String identityCardHome) {
        this.identityCardHome = identityCardHome;
    }

    public String getDrivingLicenceTruck() {
        return drivingLicenceTruck;
    }

    public void setDrivingLicenceTruck(String drivingLicenceTruck) {
        this.drivingLicenceTruck = drivingLicenceTruck;
    }

    public String getDrivingLicenceTruckType() {
        return drivingLicenceTruckType;
    }

    public void setDrivingLicenceTruckType(String drivingLicenceTruckType) {
        this.drivingLicenceTruckType = drivingLicenceTruckType;
    }

    public String getDrivingLicenceFirstTime() {
        return drivingLicenceFirstTime;
    }

    public void setDrivingLicenceFirstTime(String drivingLicenceFirstTime) {
        this.drivingLicenceFirstTime = drivingLicenceFirstTime;
    }

    public String getDrivingLicenceTime() {
        return drivingLicenceTime;
    }

    public void setDrivingLicenceTime(String drivingLicenceTime) {
        this.drivingLicenceTime = drivingLicenceTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getFddUrl() {
        return fddUrl;
    }

    public void setFddUrl(String fddUrl) {
        this.fddUrl = fddUrl;
    }

    public String getQualificationNum() {
        return qualificationNum;
    }

    public void setQualificationNum(String qualificationNum) {
        this.qualificationNum = qualificationNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
