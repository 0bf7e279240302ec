/*
 * Wraps four float wallet amounts (total, available, frozen and award) and parcels them for
 * passing between Android components. They travel as four consecutive floats in one fixed order.
 * None of them is computed from the others here; each is stored exactly as it was set or read.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletBalance implements Parcelable {

    private float total;
    private float available;
    private float freezed;
    private float award;


    /**
     * Reads total, available, freezed and award in that order. It must track writeToParcel
     * exactly, because the stream holds only four floats and no names.
     */
    public WalletBalance(Parcel in) {
        total = in.readFloat();
        available = in.readFloat();
        freezed = in.readFloat();
        award = in.readFloat();
    }

    public static final Creator<WalletBalance> CREATOR = new Creator<WalletBalance>() {
        @Override
        public WalletBalance createFromParcel(Parcel in) {
            return new WalletBalance(in);
        }

        @Override
        public WalletBalance[] newArray(int size) {
            return new WalletBalance[size];
        }
    };

    public float getAvailable() {
        return available;
    }

    public float getAward() {
        return award;
    }

    public float getFreezed() {
        return freezed;
    }

    public float getTotal() {
        return total;
    }


    public void setAvailable(float available) {
        this.available = available;
    }

    public void setAward(float award) {
        this.award = award;
    }

    public void setFreezed(float freezed) {
        this.freezed = freezed;
    }

    public void setTotal(float total) {
        this.total = total;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. Swapping two writes would silently swap the two
        // amounts on the receiving side.
        dest.writeFloat(total);
        dest.writeFloat(available);
        dest.writeFloat(freezed);
        dest.writeFloat(award);
    }
}
