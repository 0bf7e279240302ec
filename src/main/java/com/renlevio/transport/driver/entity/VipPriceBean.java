/*
 * Holds one VIP pricing offer (price, purchase type, agreement link and ratio, an entrance value
 * and several image fields) and moves it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order and value types, because values are
 * read back by position only.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPriceBean implements Parcelable {

    /**
     * The fields are public, and six of them also have getters and setters. entrance and
     * detentionImg are reached only through the public fields and the parcel.
     */
    public double price;
    public String chargeDetailImg;
    public String buttonImg;
    public int buyType;
    public String agreementLink;
    public float agreementRatio;

    public String entrance;
    public String detentionImg;

    /**
     * Reads buttonImg, then price as a double, chargeDetailImg, buyType as an int, agreementLink,
     * agreementRatio as a float, entrance and detentionImg. Each read must match the type of the
     * write at the same position, or the bytes are misread.
     */
    public VipPriceBean(Parcel in) {
        buttonImg = in.readString();
        price = in.readDouble();
        chargeDetailImg = in.readString();
        buyType = in.readInt();
        agreementLink = in.readString();
        agreementRatio = in.readFloat();
        entrance = in.readString();
        detentionImg = in.readString();
    }

    public static final Creator<VipPriceBean> CREATOR = new Creator<VipPriceBean>() {
        @Override
        public VipPriceBean createFromParcel(Parcel in) {
            return new VipPriceBean(in);
        }

        @Override
        public VipPriceBean[] newArray(int size) {
            return new VipPriceBean[size];
        }
    };


    public String getAgreementLink() {
        return agreementLink;
    }

    public float getAgreementRatio() {
        return agreementRatio;
    }

    public String getButtonImg() {
        return buttonImg;
    }

    public int getBuyType() {
        return buyType;
    }

    public String getChargeDetailImg() {
        return chargeDetailImg;
    }

    public double getPrice() {
        return price;
    }


    public void setAgreementLink(String agreementLink) {
        this.agreementLink = agreementLink;
    }

    public void setAgreementRatio(float agreementRatio) {
        this.agreementRatio = agreementRatio;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    public void setBuyType(int buyTypeInt) {
        this.buyType = buyTypeInt;
    }

    public void setChargeDetailImg(String chargeDetailImg) {
        this.chargeDetailImg = chargeDetailImg;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's order, with buttonImg ahead of price even though price is
        // declared first.
        dest.writeString(buttonImg);
        dest.writeDouble(price);
        dest.writeString(chargeDetailImg);
        dest.writeInt(buyType);
        dest.writeString(agreementLink);
        dest.writeFloat(agreementRatio);
        dest.writeString(entrance);
        dest.writeString(detentionImg);
    }
}
