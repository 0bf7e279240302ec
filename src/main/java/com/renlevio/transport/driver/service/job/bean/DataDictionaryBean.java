/*
 * Holds one data-dictionary entry (id, code, display value, type, remark and main label) and moves
 * it between Android components as a Parcelable. Equality depends only on value, so list lookups
 * such as contains or indexOf treat two entries with the same value as the same entry even if
 * their ids differ.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DataDictionaryBean implements Parcelable {

    public int id;
    public String code;
    public String value;
    public String type;
    public String dictRemark;
    public String mainLabel;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataDictionaryBean)) {
            return false;
        }
        DataDictionaryBean address = (DataDictionaryBean) obj;
        // Objects.equals makes two entries whose values are both null compare equal.
        return Objects.equals(this.value, address.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field, or
        // every later field is read into the wrong slot.
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.value);
        dest.writeString(this.type);
        dest.writeString(this.dictRemark);
        dest.writeString(this.mainLabel);
    }

    /**
     * The no-argument constructor leaves every field at its default, so id is 0 and all strings
     * are null.
     */
    public DataDictionaryBean() {
    }

    public DataDictionaryBean(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.value = in.readString();
        this.type = in.readString();
        this.dictRemark = in.readString();
        this.mainLabel = in.readString();
    }

    public static final Creator<DataDictionaryBean> CREATOR = new Creator<DataDictionaryBean>() {
        @Override
        public DataDictionaryBean createFromParcel(Parcel source) {
            return new DataDictionaryBean(source);
        }

        @Override
        public DataDictionaryBean[] newArray(int size) {
            return new DataDictionaryBean[size];
        }
    };
}
