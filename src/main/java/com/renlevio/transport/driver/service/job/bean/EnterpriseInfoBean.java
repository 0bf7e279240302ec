/*
 * Carries an enterprise's id, name, phone and license path between Android components as a
 * Parcelable. The only constructor reads from a Parcel, so instances built in code come from the
 * creator. Fields are written and read in the same order: the int id, then the three strings.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseInfoBean implements Parcelable {

    public int entId;
    public String entName;
    public String entPhone;
    public String entLicensePath;

    public EnterpriseInfoBean(Parcel in) {
        entId = in.readInt();
        entName = in.readString();
        entPhone = in.readString();
        entLicensePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor above, or fields shift into the wrong
        // slots.
        dest.writeInt(entId);
        dest.writeString(entName);
        dest.writeString(entPhone);
        dest.writeString(entLicensePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnterpriseInfoBean> CREATOR = new Creator<EnterpriseInfoBean>() {
        @Override
        public EnterpriseInfoBean createFromParcel(Parcel in) {
            return new EnterpriseInfoBean(in);
        }

        @Override
        public EnterpriseInfoBean[] newArray(int size) {
            return new EnterpriseInfoBean[size];
        }
    };
}
