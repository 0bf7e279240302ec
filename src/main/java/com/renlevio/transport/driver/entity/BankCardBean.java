/*
 * Holds one member's bank card record as sixteen string fields and lets it pass between Android
 * components by flattening it into a Parcel. writeToParcel writes every field with writeString,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order. The
 * stream carries no field names, so the two lists must stay in step: a new field has to go in at
 * the same position in both. The getters and setters only read or replace single fields.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *   Description: 银行卡信息
 */
public class BankCardBean implements Parcelable {
    /**
     * Every field is a String, including numeric-looking ones such as provinceCode and createTime,
     * so both parcel directions use only writeString and readString.
     */
    private String id;
    private String memberId;
    private String cardNumber;//银行卡号
    private String bankName;
    private String username;
    private String cellphone;
    private String carrier;//运营商
    private String createTime;
    private String status;
    private String tokenNo;
    private String provinceCode;
    private String cityCode;
    private String referId;
    private String subBranch;//支行
    private String remark;
    private String payPassword;


    /**
     * This is the only constructor, so every instance is built from a Parcel. Each readString
     * consumes the next string in the stream, so a read moved out of order silently puts one
     * field's value into another. A null written by writeToParcel comes back as null.
     */
    public BankCardBean(Parcel in) {
        id = in.readString();
        memberId = in.readString();
        cardNumber = in.readString();
        bankName = in.readString();
        username = in.readString();
        cellphone = in.readString();
        carrier = in.readString();
        createTime = in.readString();
        status = in.readString();
        tokenNo = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        referId = in.readString();
        subBranch = in.readString();
        remark = in.readString();
        payPassword = in.readString();
    }

    /**
     * The Android framework looks this up by name when unparcelling, for example from an Intent
     * extra, so it must stay public static and be named CREATOR.
     */
    public final static Creator<BankCardBean> CREATOR = new Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel in) {
            return new BankCardBean(in);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; it is used when a whole
            // array of cards is unparcelled.
            return new BankCardBean[size];
        }
    };

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getReferId() {
        return referId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getSubBranch() {
        return subBranch;
    }

    public String getTokenNo() {
        return tokenNo;
    }

    public String getUsername() {
        return username;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }

    public void setTokenNo(String tokenNo) {
        this.tokenNo = tokenNo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        // Zero marks that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must equal the read order in the Parcel constructor, with id first and
        // payPassword sixteenth; flags is not consulted.
        dest.writeString(id);
        dest.writeString(memberId);
        dest.writeString(cardNumber);
        dest.writeString(bankName);
        dest.writeString(username);
        dest.writeString(cellphone);
        dest.writeString(carrier);
        dest.writeString(createTime);
        dest.writeString(status);
        dest.writeString(tokenNo);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(referId);
        dest.writeString(subBranch);
        dest.writeString(remark);
        dest.writeString(payPassword);
    }
}
