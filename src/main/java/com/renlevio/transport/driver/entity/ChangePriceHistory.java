/*
 * Holds one price-change record for a cargo source with getters, setters and Parcelable support.
 * The record has ids for itself, the cargo source, the carrier and the driver, an integer amount
 * with its unit title, a status string and four time strings. writeToParcel and the Parcel
 * constructor use their own fixed order, which differs from the field declaration order but is the
 * same on both sides. CREATOR rebuilds instances through that constructor.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangePriceHistory implements Parcelable {
    private int id;
    private String status;
    private int cargoSourceId;
    private int freightAmount;
    private String unitTitle;
    private int driverId;
    private int carrierId;
    private String createTime;
    private String overTime;
    private String cancelTime;
    private String finalTime;

    /**
     * Reads the record id, then the cargo source, carrier and driver ids, then the four time
     * strings, the status, the amount and the unit title. This exactly mirrors writeToParcel.
     */
    public ChangePriceHistory(Parcel in) {
        this.id = in.readInt();
        this.cargoSourceId = in.readInt();
        this.carrierId = in.readInt();
        this.driverId = in.readInt();
        this.createTime = in.readString();
        this.overTime = in.readString();
        this.cancelTime = in.readString();
        this.finalTime = in.readString();
        this.status = in.readString();
        this.freightAmount = in.readInt();
        this.unitTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in step with the Parcel constructor. A new field has to go in at the
        // same position on both sides, or every value after it is read into the wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.cargoSourceId);
        dest.writeInt(this.carrierId);
        dest.writeInt(this.driverId);
        dest.writeString(this.createTime);
        dest.writeString(this.overTime);
        dest.writeString(this.cancelTime);
        dest.writeString(this.finalTime);
        // status is a String, so it travels through writeString and readString rather than as an
        // int.
        dest.writeString(this.status);
        dest.writeInt(this.freightAmount);
        dest.writeString(this.unitTitle);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a ChangePriceHistory from a
     * Parcel. newArray only allocates an array with every slot null.
     */
    public static final Parcelable.Creator<ChangePriceHistory> CREATOR = new Parcelable.Creator<ChangePriceHistory>() {
        @Override
        public ChangePriceHistory createFromParcel(Parcel source) {
            return new ChangePriceHistory(source);
        }

        @Override
        public ChangePriceHistory[] newArray(int size) {
            return new ChangePriceHistory[size];
        }
    };

    public String getCancelTime() {
        return cancelTime;
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public int getId() {
        return id;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }
}
