/*
 * One input-suggestion result, copied from the Tencent suggestion data and sent back through an
 * Intent as a Parcelable. The field order in the Parcel constructor and in writeToParcel must
 * match.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 地址输入提示的一条结果，通过 Intent 回传给选择地址的页面。
 */
public class Tip implements Parcelable {

    private String name;
    private String address;
    private String cityName;
    /**
     * 坐标，可能为空，为空时调用方再做地址解析
     */
    private LatLng point;

    public Tip() {
    }

    protected Tip(Parcel in) {
        name = in.readString();
        address = in.readString();
        cityName = in.readString();
        // LatLng's own class loader is passed so the SDK class can be resolved while unparcelling.
        // A null point written below reads back as null.
        point = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * 由腾讯输入提示结果转换
     */
    public static Tip create(SuggestionResultObject.SuggestionData data) {
        Tip tip = new Tip();
        tip.name = data.title;
        tip.address = data.address;
        tip.cityName = data.city;
        tip.point = data.latLng;
        return tip;
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityName);
        // writeParcelable records a null point as a marker, so a missing coordinate survives the
        // round trip.
        dest.writeParcelable(point, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getPoint() {
        return point;
    }
}
