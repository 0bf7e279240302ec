/*
 * Evaluation summary with a nickname and avatar. It holds counts of all, good, bad and
 * image-or-video evaluations, a good-rate string, a combined float score, and two lists of code,
 * name and number entries. It moves between components as a Parcelable, and its only constructor
 * reads from a Parcel. The nested DimensionAvgDTO type serves both lists and has its own parcel
 * layout. getGoodEvaluateRate screens the rate string before returning it.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;
import java.util.Objects;

public class MyEvaluateTitle implements Parcelable {

    /**
     * allEvaluateNUmber : 76
     * badEvaluateNUmber : 6
     * dimensionAvg : [{"code":"SPEED","name":"速度","number":-1},{"code":"SAFTY","name":"安全","number":3},{"code":"SERVICE","name":"服务","number":2},{"code":"ENVIRONMENT","name":"环境","number":4},{"code":"MANNER","name":"仪表","number":5}]
     * goodEvaluateNumber : 70
     * goodEvaluateRate : 92
     * imgOrVideoNumber : 16
     * labelNumber : [{"code":"MAGNANIMITY","name":"大方","number":22},{"code":"ALTRUISM","name":"礼让","number":22},{"code":"ELEGANT","name":"文雅","number":25},{"code":"SPEED_HOLDING","name":"满意","number":22},{"code":"GREAT_ATTITUDE","name":"专业","number":25},{"code":"VERY_CONFIDENT","name":"自信","number":24},{"code":"ATTITUDE_COURTESY","name":"礼貌","number":25},{"code":"ATTITUDE_SORRY","name":"抱歉","number":20},{"code":"TIMELY","name":"及时","number":25},{"code":"QUIET","name":"肃静","number":21}]
     * nickname : 1
     * syntheticalScore : 4.9
     */

    private int allEvaluateNUmber;
    private String avatar;
    private int badEvaluateNUmber;
    private int goodEvaluateNumber;
    /**
     * Kept as a String, such as "92" in the sample above, and screened by getGoodEvaluateRate.
     */
    private String goodEvaluateRate;
    private int imgOrVideoNumber;
    private String nickname;
    private float syntheticalScore;
    private List<DimensionAvgDTO> dimensionAvg;
    /**
     * Uses the same DimensionAvgDTO type as dimensionAvg. In the sample above, label entries carry
     * numbers from 20 to 25.
     */
    private List<DimensionAvgDTO> labelNumber;

    /**
     * Read order must mirror writeToParcel exactly: total count, avatar, bad count, dimension
     * list, good count, rate, media count, label list, nickname, score. Any mismatch misreads
     * every later value.
     */
    public MyEvaluateTitle(Parcel in) {
        allEvaluateNUmber = in.readInt();
        avatar = in.readString();
        badEvaluateNUmber = in.readInt();
        // Each list is rebuilt with DimensionAvgDTO.CREATOR, matching writeTypedList on the
        // writing side.
        dimensionAvg = in.createTypedArrayList(DimensionAvgDTO.CREATOR);
        goodEvaluateNumber = in.readInt();
        goodEvaluateRate = in.readString();
        imgOrVideoNumber = in.readInt();
        labelNumber = in.createTypedArrayList(DimensionAvgDTO.CREATOR);
        nickname = in.readString();
        syntheticalScore = in.readFloat();
    }

    public String getGoodEvaluateRate() {

        // Only a NaN from StringUtil.parseFloat swaps in "0". If parsing yields a number, or falls
        // back to the given 0.0f, the stored text is returned unchanged, so "92" stays "92".
        if (Double.isNaN(StringUtil.parseFloat(goodEvaluateRate, 0.0f))) {
            return "0";
        }

        return goodEvaluateRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allEvaluateNUmber);
        dest.writeString(avatar);
        dest.writeInt(badEvaluateNUmber);
        dest.writeTypedList(dimensionAvg);
        dest.writeInt(goodEvaluateNumber);
        dest.writeString(goodEvaluateRate);
        dest.writeInt(imgOrVideoNumber);
        dest.writeTypedList(labelNumber);
        dest.writeString(nickname);
        // The score is written last as a float, matching the final readFloat in the constructor.
        dest.writeFloat(syntheticalScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyEvaluateTitle> CREATOR = new Creator<MyEvaluateTitle>() {
        @Override
        public MyEvaluateTitle createFromParcel(Parcel in) {
            return new MyEvaluateTitle(in);
        }

        @Override
        public MyEvaluateTitle[] newArray(int size) {
            return new MyEvaluateTitle[size];
        }
    };

    public int getAllEvaluateNUmber() {
        return allEvaluateNUmber;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBadEvaluateNUmber() {
        return badEvaluateNUmber;
    }

    public int getGoodEvaluateNumber() {
        return goodEvaluateNumber;
    }

    public int getImgOrVideoNumber() {
        return imgOrVideoNumber;
    }

    public List<DimensionAvgDTO> getLabelNumber() {
        return labelNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public float getSyntheticalScore() {
        return syntheticalScore;
    }

    public List<DimensionAvgDTO> getDimensionAvg() {
        return dimensionAvg;
    }


    public void setAllEvaluateNUmber(int allEvaluateNUmber) {
        this.allEvaluateNUmber = allEvaluateNUmber;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadEvaluateNUmber(int badEvaluateNUmber) {
        this.badEvaluateNUmber = badEvaluateNUmber;
    }

    public void setGoodEvaluateNumber(int goodEvaluateNumber) {
        this.goodEvaluateNumber = goodEvaluateNumber;
    }

    public void setGoodEvaluateRate(String goodEvaluateRate) {
        this.goodEvaluateRate = goodEvaluateRate;
    }

    public void setImgOrVideoNumber(int imgOrVideoNumber) {
        this.imgOrVideoNumber = imgOrVideoNumber;
    }

    public void setLabelNumber(List<DimensionAvgDTO> labelNumber) {
        this.labelNumber = labelNumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSyntheticalScore(float syntheticalScore) {
        this.syntheticalScore = syntheticalScore;
    }

    public void setDimensionAvg(List<DimensionAvgDTO> dimensionAvg) {
        this.dimensionAvg = dimensionAvg;
    }


    /**
     * Entry type shared by both lists. It parcels itself through its own CREATOR, so its field
     * order is independent of the outer class's order.
     */
    public static class DimensionAvgDTO implements Parcelable {
        /**
         * code : SPEED
         * name : 速度
         * number : -1
         */

        private String code;
        private String name;
        private int number;

        public DimensionAvgDTO(String code, String name, int number) {
            this.code = code;
            this.name = name;
            this.number = number;
        }

        /**
         * Reads number, then name, then code, which is the reverse of the constructor's argument
         * order. writeToParcel must keep this same order.
         */
        public DimensionAvgDTO(Parcel in) {
            number = in.readInt();
            name = in.readString();
            code = in.readString();
        }

        public static final Creator<DimensionAvgDTO> CREATOR = new Creator<DimensionAvgDTO>() {
            @Override
            public DimensionAvgDTO createFromParcel(Parcel in) {
                return new DimensionAvgDTO(in);
            }

            @Override
            public DimensionAvgDTO[] newArray(int size) {
                return new DimensionAvgDTO[size];
            }
        };

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(number);
            dest.writeString(name);
            dest.writeString(code);
        }


        /**
         * Two entries are equal only when number, name and code all match, so the same code and
         * name with a different number count as distinct in sets or list lookups.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DimensionAvgDTO)) return false;
            DimensionAvgDTO that = (DimensionAvgDTO) o;
            return getNumber() == that.getNumber() && Objects.equals(getName(), that.getName()) && Objects.equals(getCode(), that.getCode());
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, keeping hash-based collections
            // consistent with equality.
            return Objects.hash(getNumber(), getName(), getCode());
        }
    }
}
