/*
 * Holds one order record (ids, waybill number, people on both sides with phone numbers, two
 * ShipAddress endpoints, a numeric status and text fields) and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the same fourteen
 * fields in the same order, and CREATOR connects that constructor to the framework. getStatusStr
 * turns the numeric status into display text, and getOrder derives a minimal OrderListBean from
 * the waybill number.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.ShipAddress;

public class ComplaintOrder implements Parcelable {


    private String id;
    private String waybillNo;
    private int cargoSourceId;
    private String driverId;
    private String driverName;
    private String driverCellphone;
    private String carrierId;
    private String carrierName;
    private String carrierCellphone;
    private int status;
    private ShipAddress shipAddress;
    private ShipAddress pickUpAddress;
    private String createTime;
    private String coStatus;


    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so adding, removing or reordering a field on only one side shifts every later read onto the
     * wrong value.
     */
    public ComplaintOrder(Parcel source) {
        id = source.readString();
        waybillNo = source.readString();
        cargoSourceId = source.readInt();
        driverId = source.readString();
        driverName = source.readString();
        driverCellphone = source.readString();
        carrierId = source.readString();
        carrierName = source.readString();
        carrierCellphone = source.readString();
        status = source.readInt();
        // Both addresses are read with the ShipAddress class loader so the framework can resolve
        // that class when unmarshalling the nested Parcelable.
        shipAddress = source.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = source.readParcelable(ShipAddress.class.getClassLoader());
        createTime = source.readString();
        coStatus = source.readString();
    }

    /**
     * Builds a new OrderListBean that carries only the waybill number; every other field of the
     * returned bean keeps whatever OrderListBean's constructor gives it.
     */
    public OrderListBean getOrder(){
        OrderListBean orderListBean = new OrderListBean();
        orderListBean.setWaybillNo(getWaybillNo());
        return orderListBean;
    }


    /**
     * Writes the same fourteen fields in the sequence the Parcel constructor reads them, and
     * passes the flags value unchanged to the two nested ShipAddress writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(waybillNo);
        dest.writeInt(cargoSourceId);
        dest.writeString(driverId);
        dest.writeString(driverName);
        dest.writeString(driverCellphone);
        dest.writeString(carrierId);
        dest.writeString(carrierName);
        dest.writeString(carrierCellphone);
        dest.writeInt(status);
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeString(createTime);
        dest.writeString(coStatus);
    }

    /**
     * Leaves every field at its Java default, null for strings and addresses and zero for ints, so
     * status reads as 0 until setStatus is called.
     */
    public ComplaintOrder() {
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework calls createFromParcel to rebuild an instance and newArray to allocate
     * a typed array of the requested size, filled with nulls.
     */
    public static final Creator<ComplaintOrder> CREATOR = new Creator<ComplaintOrder>() {
        @Override
        public ComplaintOrder createFromParcel(Parcel source) {
            return new ComplaintOrder(source);
        }

        @Override
        public ComplaintOrder[] newArray(int size) {
            return new ComplaintOrder[size];
        }
    };

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public String getCarrierCellphone() {
        return carrierCellphone;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCoStatus() {
        return coStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDriverCellphone() {
        return driverCellphone;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getId() {
        return id;
    }

    public ShipAddress getPickUpAddress() {
        return pickUpAddress;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Maps status codes 1 to 6 to fixed display labels; any other code falls through the switch
     * and keeps the initial fallback label. For example, status 4 takes the fourth case, while
     * status 0 (an unset instance) or 7 returns the fallback.
     */
    public String getStatusStr(){
        String typeStr= "未知";
        switch (getStatus()) {
            case 1:
                typeStr = "待装车";
                break;
            case 2:
                typeStr = "待卸车";
                break;
            case 3:
                typeStr = "待验收";
                break;
            case 4:
                typeStr = "已完成";
                break;
            case 5:
                typeStr = "已撤销";
                break;
            case 6:
                typeStr = "风险业务";
                break;
        }
        return typeStr;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public void setCarrierCellphone(String carrierCellphone) {
        this.carrierCellphone = carrierCellphone;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCoStatus(String coStatus) {
        this.coStatus = coStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDriverCellphone(String driverCellphone) {
        this.driverCellphone = driverCellphone;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPickUpAddress(ShipAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
