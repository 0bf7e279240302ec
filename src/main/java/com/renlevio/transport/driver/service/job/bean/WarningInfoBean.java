/*
 * Holds two text fields and moves them between Android components as a Parcelable. The only
 * constructor reads from a Parcel, so instances come through the creator, and both strings are
 * written and read in the same order.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WarningInfoBean implements Parcelable {

    public String positionDetailsText;
    public String indexDetailsText;

    public WarningInfoBean(Parcel in) {
        positionDetailsText = in.readString();
        indexDetailsText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // positionDetailsText must stay first and indexDetailsText second so the order matches the
        // constructor's reads.
        dest.writeString(positionDetailsText);
        dest.writeString(indexDetailsText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WarningInfoBean> CREATOR = new Creator<WarningInfoBean>() {
        @Override
        public WarningInfoBean createFromParcel(Parcel in) {
            return new WarningInfoBean(in);
        }

        @Override
        public WarningInfoBean[] newArray(int size) {
            return new WarningInfoBean[size];
        }
    };
}
