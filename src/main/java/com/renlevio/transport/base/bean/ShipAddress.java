/*
 * Loading or unloading stop passed between pages as a Parcelable. Its twelve strings and the
 * address count are written and read back in one fixed order. Besides the getters, it builds two
 * display strings from the region names: a full joined address and a short city-plus-district
 * label. Parts that are null or empty are left out of both.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 装货/卸货地址：省市区、详细地址、经纬度（字符串）、联系人和装货时间。
 */
public class ShipAddress implements Parcelable {

    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaName;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 纬度、经度，以文本保存
     */
    private String lat;
    private String lon;
    private String personName;
    private String personCellphone;
    /**
     * 装货日期，格式 yyyy-MM-dd HH:mm:ss
     */
    private String operationTime;
    /**
     * 装货时段：全天、上午、下午
     */
    private String timeScope;
    /**
     * 同一侧的地址个数（几装几卸）
     */
    private int addressNum;

    public ShipAddress() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A new field has to go at the same position
     * in both methods, or every later field shifts.
     */
    protected ShipAddress(Parcel in) {
        provinceCode = in.readString();
        provinceName = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        address = in.readString();
        lat = in.readString();
        lon = in.readString();
        personName = in.readString();
        personCellphone = in.readString();
        operationTime = in.readString();
        timeScope = in.readString();
        addressNum = in.readInt();
    }

    /**
     * Lets an Intent or Bundle recreate the object from its parcel.
     */
    public static final Creator<ShipAddress> CREATOR = new Creator<ShipAddress>() {
        @Override
        public ShipAddress createFromParcel(Parcel in) {
            return new ShipAddress(in);
        }

        @Override
        public ShipAddress[] newArray(int size) {
            return new ShipAddress[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(areaName);
        dest.writeString(address);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(personName);
        dest.writeString(personCellphone);
        dest.writeString(operationTime);
        dest.writeString(timeScope);
        dest.writeInt(addressNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 完整地址：省 + 市 + 区 + 详细地址，空的部分跳过，用于导航和地址解析
     */
    public String getDestinationAddress() {
        return getDestinationAddress(false);
    }

    /**
     * @param onlyArea true 时只到区县，不带详细地址
     */
    public String getDestinationAddress(boolean onlyArea) {
        // Example: province and city both 北京市 and area 朝阳区 give 北京市朝阳区 followed by the detail
        // address. Parts are joined with no separator.
        StringBuilder sb = new StringBuilder();
        append(sb, provinceName);
        // 直辖市省名和市名相同，只保留一个
        if (!TextUtils.equals(provinceName, cityName)) {
            append(sb, cityName);
        }
        append(sb, areaName);
        if (!onlyArea) {
            append(sb, address);
        }
        return sb.toString();
    }

    /**
     * 列表里显示的短地址：市名（去掉末尾的“市”，两个字的不去）+ 空格 + 区名
     */
    public String getListAddress() {
        String city = cityName;
        // Example: 广州市 becomes 广州, while a two-character name keeps its 市. The null check runs
        // before length().
        if (city != null && city.length() > 2 && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        // With no city, only the district is returned, or an empty string when both are missing,
        // so the result is never null.
        if (TextUtils.isEmpty(city)) {
            return TextUtils.isEmpty(areaName) ? "" : areaName;
        }
        if (TextUtils.isEmpty(areaName)) {
            return city;
        }
        return city + " " + areaName;
    }

    /**
     * Shared by getDestinationAddress to drop null and empty parts.
     */
    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            sb.append(part);
        }
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonCellphone() {
        return personCellphone;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public int getAddressNum() {
        return addressNum;
    }
}
