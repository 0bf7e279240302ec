/*
 * Carries a route's start and end city names with their latitude and longitude, plus fuel and
 * other costs, and can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, because a Parcel holds
 * no field names.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterBean implements Parcelable {
    /**
     * Android uses this factory to rebuild instances from a Parcel, and to allocate typed arrays
     * when it unparcels lists.
     */
    public static final Creator<ParameterBean> CREATOR = new Creator<ParameterBean>() {
        @Override
        public ParameterBean createFromParcel(Parcel in) {
            return new ParameterBean(in);
        }

        @Override
        public ParameterBean[] newArray(int size) {
            return new ParameterBean[size];
        }
    };

    public String startCity;
    public double startLat;
    public double startLon;
    public String endCity;
    public double endLat;
    public double endLon;
    public float fuelCosts;
    public float otherCosts;

    public ParameterBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. If either side is reordered or
     * gains a field, values shift into the wrong fields and nothing reports it.
     */
    public ParameterBean(Parcel in) {
        startCity = in.readString();
        startLat = in.readDouble();
        startLon = in.readDouble();
        endCity = in.readString();
        endLat = in.readDouble();
        endLon = in.readDouble();
        fuelCosts = in.readFloat();
        otherCosts = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts a null city name, and readString hands the null back on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startCity);
        dest.writeDouble(startLat);
        dest.writeDouble(startLon);
        dest.writeString(endCity);
        dest.writeDouble(endLat);
        dest.writeDouble(endLon);
        dest.writeFloat(fuelCosts);
        dest.writeFloat(otherCosts);
    }
}
