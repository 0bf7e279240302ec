/*
 * Groups a list of account entries under year and month strings, with expendSam and incomeSam
 * totals kept as floats. Both BillBean and its nested ListDTO flatten into a Parcel field by
 * field. Each reader must consume values in exactly the order its writeToParcel produced them.
 * BillBean nests the entries through writeTypedList and createTypedArrayList, which call each
 * entry's writeToParcel and ListDTO.CREATOR in turn.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *   Description: 账户明细bean
 */
public class BillBean implements Parcelable {

    private float expendSam;//支出金额
    private float incomeSam;//收入金额
    private String month;
    private String year;
    private List<ListDTO> list;


    /**
     * Reads year and month before the two floats, although the fields are declared the other way
     * round. Only the match with writeToParcel matters, not the declaration order. The entry list
     * is rebuilt through ListDTO.CREATOR and comes back null if a null list was written.
     */
    public BillBean(Parcel in) {
        year = in.readString();
        month = in.readString();
        expendSam = in.readFloat();
        incomeSam = in.readFloat();
        list = in.createTypedArrayList(ListDTO.CREATOR);
    }

    public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
        @Override
        public BillBean createFromParcel(Parcel in) {
            return new BillBean(in);
        }

        @Override
        public BillBean[] newArray(int size) {
            return new BillBean[size];
        }
    };

    public float getExpendSam() {
        return expendSam;
    }

    public float getIncomeSam() {
        return incomeSam;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public void setExpendSam(float expendSam) {
        this.expendSam = expendSam;
    }

    public void setIncomeSam(float incomeSam) {
        this.incomeSam = incomeSam;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(month);
        dest.writeFloat(expendSam);
        dest.writeFloat(incomeSam);
        // Writes the entry count followed by each ListDTO's own fields, which the constructor
        // reads back with createTypedArrayList.
        dest.writeTypedList(list);
    }

    /**
     * One account entry. Its amount is kept as a String, unlike the float totals in BillBean, so
     * summing entries needs parsing first.
     */
    public static class ListDTO implements Parcelable {
        private String amount;
        private String createTime;
        private int inOrOut;
        private String payCode;
        private String remark;

        /**
         * Unlike BillBean, this type has a no-argument constructor, so entries can also be created
         * empty and filled through the setters.
         */
        public ListDTO() {
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // inOrOut goes first as an int, followed by four strings; the parcel constructor below
            // reads them in this same order.
            parcel.writeInt(inOrOut);
            parcel.writeString(payCode);
            parcel.writeString(amount);
            parcel.writeString(remark);
            parcel.writeString(createTime);
        }

        public ListDTO(Parcel parcel) {
            inOrOut = parcel.readInt();
            payCode = parcel.readString();
            amount = parcel.readString();
            remark = parcel.readString();
            createTime = parcel.readString();
        }

        public final static Creator<ListDTO> CREATOR = new Creator<ListDTO>() {

            @Override
            public ListDTO createFromParcel(Parcel parcel) {
                return new ListDTO(parcel);
            }

            @Override
            public ListDTO[] newArray(int size) {
                return new ListDTO[size];
            }
        };

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getInOrOut() {
            return inOrOut;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setInOrOut(int inOrOut) {
            this.inOrOut = inOrOut;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
