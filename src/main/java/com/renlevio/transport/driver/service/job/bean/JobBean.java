/*
 * Holds one job posting and moves it between Android components as a Parcelable;
 * RecruitHomeAdapter renders it as a list row. The codes are read by that adapter:
 * positionSettlementWay 1, 2 or 3 picks the pay unit, and positionSalaryType 1 shows a range built
 * from positionSalaryStart and positionSalaryEnd, where 0 means unset. Type 2 shows a negotiable
 * label. positionClassifyNames holds comma-separated type names. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, so any added field must go into both at the
 * same position.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JobBean implements Parcelable {

    public int positionId;
    public int positionRecruitUser;
    public String positionName;
    /**
     * Settlement unit code read by RecruitHomeAdapter: 1, 2 and 3 have unit texts, and other
     * values give an empty unit.
     */
    public int positionSettlementWay;
    public int positionSalaryType;
    /**
     * Zero is shown as no amount; with both bounds zero the salary text stays empty.
     */
    public int positionSalaryStart;
    public int positionSalaryEnd;
    public String positionDetails;
    public String positionEntName;
    public String positionContact;
    public String positionContactNumber;
    public String positionWorkProvinceName;
    public String positionWorkCityName;
    public String positionWorkProvinceCode;
    public String positionWorkCityCode;
    public String positionDriverLicenseCode;
    public String positionDriverLicenseName;
    public String positionClassifyCodes;
    /**
     * Comma-separated names; the list row shows at most the first three, plus a more icon when
     * there are four or more.
     */
    public String positionClassifyNames;
    public int positionStatus;
    /**
     * Boxed Long: may be null, so it is parcelled with writeValue and readValue to keep a null count.
     */
    public Long positionBrowseCount;
    public String positionCreateTime;
    public String positionUpdateTime;
    public int positionCollectStatus;
    public String positionSharePath;
    public String positionRecruitUserAvatar;
    /**
     * 审核不通过原因
     */
    public String positionToExamineDetails;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.positionId);
        dest.writeInt(this.positionRecruitUser);
        dest.writeString(this.positionName);
        dest.writeInt(this.positionSettlementWay);
        dest.writeInt(this.positionSalaryType);
        dest.writeInt(this.positionSalaryStart);
        dest.writeInt(this.positionSalaryEnd);
        dest.writeString(this.positionDetails);
        dest.writeString(this.positionEntName);
        dest.writeString(this.positionContact);
        dest.writeString(this.positionContactNumber);
        dest.writeString(this.positionWorkProvinceName);
        dest.writeString(this.positionWorkCityName);
        dest.writeString(this.positionWorkProvinceCode);
        dest.writeString(this.positionWorkCityCode);
        dest.writeString(this.positionDriverLicenseCode);
        dest.writeString(this.positionDriverLicenseName);
        dest.writeString(this.positionClassifyCodes);
        dest.writeString(this.positionClassifyNames);
        dest.writeInt(this.positionStatus);
        // writeValue records a type marker before the value, so readValue can restore null as well
        // as a number.
        dest.writeValue(positionBrowseCount);
        dest.writeString(this.positionCreateTime);
        dest.writeString(this.positionUpdateTime);
        dest.writeInt(this.positionCollectStatus);
        dest.writeString(this.positionSharePath);
        dest.writeString(this.positionRecruitUserAvatar);
        dest.writeString(this.positionToExamineDetails);
    }

    public JobBean(Parcel in) {
        this.positionId = in.readInt();
        this.positionRecruitUser = in.readInt();
        this.positionName = in.readString();
        this.positionSettlementWay = in.readInt();
        this.positionSalaryType = in.readInt();
        this.positionSalaryStart = in.readInt();
        this.positionSalaryEnd = in.readInt();
        this.positionDetails = in.readString();
        this.positionEntName = in.readString();
        this.positionContact = in.readString();
        this.positionContactNumber = in.readString();
        this.positionWorkProvinceName = in.readString();
        this.positionWorkCityName = in.readString();
        this.positionWorkProvinceCode = in.readString();
        this.positionWorkCityCode = in.readString();
        this.positionDriverLicenseCode = in.readString();
        this.positionDriverLicenseName = in.readString();
        this.positionClassifyCodes = in.readString();
        this.positionClassifyNames = in.readString();
        this.positionStatus = in.readInt();
        // readValue returns Object, so the cast to Long must match the type written; a null
        // written earlier reads back as null.
        this.positionBrowseCount = (Long) in.readValue(Long.class.getClassLoader());
        this.positionCreateTime = in.readString();
        this.positionUpdateTime = in.readString();
        this.positionCollectStatus = in.readInt();
        this.positionSharePath = in.readString();
        this.positionRecruitUserAvatar = in.readString();
        this.positionToExamineDetails = in.readString();
    }

    public static final Creator<JobBean> CREATOR = new Creator<JobBean>() {
        @Override
        public JobBean createFromParcel(Parcel source) {
            return new JobBean(source);
        }

        @Override
        public JobBean[] newArray(int size) {
            return new JobBean[size];
        }
    };
}
