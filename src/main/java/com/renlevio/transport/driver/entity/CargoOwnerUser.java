/*
 * Carries a cargo owner's profile and makes it Parcelable so it can be written to and read back
 * from an Android Parcel. The profile holds names, signature, avatar, two scores, deal and review
 * counts, and two lists of LabelVo tags. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, and CREATOR rebuilds instances through that constructor. The nested
 * LabelVo follows the same pattern, and the outer class reads its lists through LabelVo.CREATOR.
 * getRealName, getSignature and getStrScore replace empty values with fallbacks.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class CargoOwnerUser implements Parcelable {
    private String id;
    private float score;
    private float comScore;
    private String userName;
    private String signature;
    private String avatar;
    private List<LabelVo> labelVoList;
    private List<LabelVo> labelAverageVo;
    private int dealCount;
    private int cumGood;
    private int cumBad;
    private int cumVideo;
    private String realName;
    private int gender;
    private int numberDeal;

    /**
     * Returns getUserName when realName is null or empty, so the result can still be null if
     * userName is also unset.
     */
    public String getRealName() {
        if (TextUtils.isEmpty(realName)) {
            return getUserName();
        }
        return realName;
    }

    /**
     * The no-argument constructor leaves every field at its default: null strings and lists, and
     * zero numbers.
     */
    public CargoOwnerUser() {
    }

    public String getSignature() {
        // When StringUtil.isEmpty reports the signature as empty, fixed placeholder text is
        // returned in place of the stored value.
        if (StringUtil.isEmpty(signature)) {
            return "该用户未设置个性签名";
        }
        return signature;
    }

    public String getStrScore() {
        // Uses the same rule as CargoListBean.getStrScore: NaN or 0 gives the placeholder, and any
        // other value is truncated and given a percent sign, so 95.6 gives 95%.
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        }
        return Float.valueOf(score).intValue() + "%";
    }


    public String getAvatar() {
        return avatar;
    }

    public float getComScore() {
        return comScore;
    }

    public int getCumBad() {
        return cumBad;
    }

    public int getCumGood() {
        return cumGood;
    }

    public int getCumVideo() {
        return cumVideo;
    }

    public int getDealCount() {
        return dealCount;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public List<LabelVo> getLabelAverageVo() {
        return labelAverageVo;
    }

    public List<LabelVo> getLabelVoList() {
        return labelVoList;
    }

    public int getNumberDeal() {
        return numberDeal;
    }

    public float getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComScore(float comScore) {
        this.comScore = comScore;
    }

    /**
     * The int overload widens its argument into the same float field, so setComScore(90) and
     * setComScore(90f) store the same value.
     */
    public void setComScore(int comScore) {
        this.comScore = comScore;
    }

    public void setCumBad(int cumBad) {
        this.cumBad = cumBad;
    }

    public void setCumGood(int cumGood) {
        this.cumGood = cumGood;
    }

    public void setCumVideo(int cumVideo) {
        this.cumVideo = cumVideo;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelAverageVo(List<LabelVo> labelAverageVo) {
        this.labelAverageVo = labelAverageVo;
    }

    public void setLabelVoList(List<LabelVo> labelVoList) {
        this.labelVoList = labelVoList;
    }

    public void setNumberDeal(int numberDeal) {
        this.numberDeal = numberDeal;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeFloat(this.score);
        dest.writeFloat(this.comScore);
        dest.writeString(this.userName);
        dest.writeString(this.signature);
        dest.writeString(this.avatar);
        // writeTypedList writes each LabelVo through its own writeToParcel. A null list is written
        // as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.labelVoList);
        dest.writeTypedList(this.labelAverageVo);
        dest.writeInt(this.dealCount);
        dest.writeInt(this.cumGood);
        dest.writeInt(this.cumBad);
        dest.writeInt(this.cumVideo);
        dest.writeString(this.realName);
        dest.writeInt(this.gender);
        dest.writeInt(this.numberDeal);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; CREATOR calls this when
     * unparceling.
     */
    public CargoOwnerUser(Parcel in) {
        this.id = in.readString();
        this.score = in.readFloat();
        this.comScore = in.readFloat();
        this.userName = in.readString();
        this.signature = in.readString();
        this.avatar = in.readString();
        this.labelVoList = in.createTypedArrayList(LabelVo.CREATOR);
        this.labelAverageVo = in.createTypedArrayList(LabelVo.CREATOR);
        this.dealCount = in.readInt();
        this.cumGood = in.readInt();
        this.cumBad = in.readInt();
        this.cumVideo = in.readInt();
        this.realName = in.readString();
        this.gender = in.readInt();
        this.numberDeal = in.readInt();
    }

    /**
     * Android looks up a public static field with this exact name to rebuild the class from a
     * Parcel. newArray only allocates an array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<CargoOwnerUser> CREATOR = new Parcelable.Creator<CargoOwnerUser>() {
        @Override
        public CargoOwnerUser createFromParcel(Parcel source) {
            return new CargoOwnerUser(source);
        }

        @Override
        public CargoOwnerUser[] newArray(int size) {
            return new CargoOwnerUser[size];
        }
    };

    /**
     * 标签
     */
    public static class LabelVo implements Parcelable {

        private String labelName;
        private String labelCode;
        private int labelCount;
        private float labelAverage;

        /**
         * Builds a tag from its code, name and count. labelAverage keeps its default of 0 until
         * setLabelAverage or a parcel read fills it.
         */
        public LabelVo(String labelCode, String labelName, int labelCount) {
            this.labelCode = labelCode;
            this.labelName = labelName;
            this.labelCount = labelCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LabelVo labels = (LabelVo) o;

            if (labelName != null ? !labelName.equals(labels.labelName) : labels.labelName != null)
                return false;
            return labelCode != null ? labelCode.equals(labels.labelCode) : labels.labelCode == null;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, using 0 for a null field, so equal
            // tags always get equal hash codes.
            int result = labelName != null ? labelName.hashCode() : 0;
            result = 31 * result + (labelCode != null ? labelCode.hashCode() : 0);
            return result;
        }

        /**
         * Reads name, code, count and average in that order, which is the order
         * LabelVo.writeToParcel writes them.
         */
        public LabelVo(Parcel in) {
            this.labelName = in.readString();
            this.labelCode = in.readString();
            this.labelCount = in.readInt();
            this.labelAverage = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.labelName);
            dest.writeString(this.labelCode);
            dest.writeInt(this.labelCount);
            dest.writeFloat(this.labelAverage);
        }

        public static final Parcelable.Creator<LabelVo> CREATOR = new Parcelable.Creator<LabelVo>() {
            @Override
            public LabelVo createFromParcel(Parcel source) {
                return new LabelVo(source);
            }

            @Override
            public LabelVo[] newArray(int size) {
                return new LabelVo[size];
            }
        };

        public float getLabelAverage() {
            return labelAverage;
        }

        public String getLabelCode() {
            return labelCode;
        }

        public int getLabelCount() {
            return labelCount;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelAverage(float labelAverage) {
            this.labelAverage = labelAverage;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }

        public void setLabelCount(int labelCount) {
            this.labelCount = labelCount;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
