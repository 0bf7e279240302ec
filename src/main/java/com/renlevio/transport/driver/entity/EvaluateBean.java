/*
 * Holds one evaluation of a waybill, with a score, comment, vehicle and driver details, two
 * ShipAddress endpoints and a list of per-dimension scores, and passes it between components as a
 * Parcelable. Only part of the fields go through the Parcel; the rest are filled only by setters
 * or by whatever populates the object before parceling. Display helpers derive text from the raw
 * fields: a percentage from applauseRate, start and end address strings from the two addresses,
 * and an attachment list parsed from comma-separated image and video paths. The nested
 * WaybillEvaluateDimensionsDTO type carries each dimension score and is parceled as a typed list
 * inside the outer object.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateBean implements Parcelable {
    private int id;
    private String waybillNo;
    private int cargoSourceId;
    private float score;
    private String comment;
    private int accomplishNumber;
    private String truckPlateNumber;
    private String plateColor;
    private String driverName;
    private String avatar;
    private List<WaybillEvaluateDimensionsDTO> waybillEvaluateDimensions;
    private ShipAddress shipAddress;
    private ShipAddress pickUpAddress;
    private String createTime;

    /**
     * Source of the percentage text in getStrScore; this field is never read by the score getter
     * and never written to the Parcel.
     */
    private float applauseRate;
    /**
     * Lazily built cache for getFileList; it stays null until the first call, and once built it is
     * never rebuilt.
     */
    private List<AttachFileBean> fileList = null;

    /**
     * Comma-separated path strings that getFileList splits into attachments; neither these nor
     * title and carrierId are parceled.
     */
    private String images;
    private String videos;
    private String title;
    private int carrierId;


    /**
     * Reads the parceled fields in writeToParcel's order. accomplishNumber, applauseRate,
     * fileList, images, videos, title and carrierId are not in the stream, so after a round trip
     * they hold Java defaults (zero or null).
     */
    public EvaluateBean(Parcel source) {
        id = source.readInt();
        waybillNo = source.readString();
        cargoSourceId = source.readInt();
        score = source.readFloat();
        comment = source.readString();
        truckPlateNumber = source.readString();
        plateColor = source.readString();
        driverName = source.readString();
        avatar = source.readString();
        // Pairs with writeTypedList in writeToParcel; it rebuilds each element through the nested
        // type's CREATOR.
        waybillEvaluateDimensions = source.createTypedArrayList(WaybillEvaluateDimensionsDTO.CREATOR);
        shipAddress = source.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = source.readParcelable(ShipAddress.class.getClassLoader());
        createTime = source.readString();
    }

    /**
     * Returns the cached list if it already exists; otherwise it builds one with all image entries
     * first, then all video entries, skipping empty pieces. For example, images "a.jpg,,b.jpg" and
     * videos "c.mp4" give three entries: a.jpg and b.jpg as images, then c.mp4 flagged as a video.
     * The same list object is returned on later calls, so changes a caller makes to it persist.
     */
    public List<AttachFileBean> getFileList() {
        if (fileList != null) {
            return fileList;
        }
        // The list is assigned to the field before it is filled, so even when both strings are
        // empty, later calls return this same empty list instead of parsing again.
        fileList = new ArrayList<>();
        if (!StringUtil.isEmpty(images)) {
            String[] ids = images.split(",");
            for (String id : ids) {
                if (!StringUtil.isEmpty(id)) {
                    AttachFileBean file = new AttachFileBean();
                    file.setPath(id);
                    fileList.add(file);
                }
            }
        }

        if (!StringUtil.isEmpty(videos)) {
            String[] ids = videos.split(",");
            for (String id : ids) {
                if (!StringUtil.isEmpty(id)) {
                    AttachFileBean file = new AttachFileBean();
                    // Only entries from the videos string get the video flag; entries from images
                    // keep the bean's default for isVideo.
                    file.isVideo = true;
                    file.setPath(id);
                    fileList.add(file);
                }
            }
        }

        return fileList;
    }

    /**
     * Takes the end address from pickUpAddress and returns an empty string instead of null when
     * that address is absent.
     */
    public String getEndAddress() {
        String address = "";
        if (null != pickUpAddress) {
            address = pickUpAddress.getListAddress();
        }
        return address;
    }

    /**
     * Takes the start address from shipAddress and returns an empty string when it is absent.
     */
    public String getStartAddress() {
        String address = "";
        if (null != shipAddress) {
            address = shipAddress.getListAddress();
        }
        return address;
    }

    /**
     * NaN and exactly zero both return the placeholder text, so a rate that was never set (default
     * 0) shows no percentage.
     */
    public String getStrScore() {
        if (Float.isNaN(applauseRate)
                || applauseRate == 0) {
            return "暂无";
        }
        // intValue truncates toward zero, so 87.9 becomes "87%" and 0.4 becomes "0%".
        return Float.valueOf(applauseRate).intValue() + "%";
    }

    /**
     * Writes only the fields the Parcel constructor reads, in the same order; any new parceled
     * field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(waybillNo);
        dest.writeInt(cargoSourceId);
        dest.writeFloat(score);
        dest.writeString(comment);
        dest.writeString(truckPlateNumber);
        dest.writeString(plateColor);
        dest.writeString(driverName);
        dest.writeString(avatar);
        dest.writeTypedList(waybillEvaluateDimensions);
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses createFromParcel to rebuild instances and newArray to allocate typed
     * arrays filled with nulls.
     */
    public static final Creator<EvaluateBean> CREATOR = new Creator<EvaluateBean>() {
        @Override
        public EvaluateBean createFromParcel(Parcel source) {
            return new EvaluateBean(source);
        }

        @Override
        public EvaluateBean[] newArray(int size) {
            return new EvaluateBean[size];
        }
    };

    public int getAccomplishNumber() {
        return accomplishNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getId() {
        return id;
    }

    public ShipAddress getPickUpAddress() {
        return pickUpAddress;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public float getScore() {
        return score;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public String getTruckPlateNumber() {
        return truckPlateNumber;
    }

    public List<WaybillEvaluateDimensionsDTO> getWaybillEvaluateDimensions() {
        return waybillEvaluateDimensions;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setAccomplishNumber(int accomplishNumber) {
        this.accomplishNumber = accomplishNumber;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPickUpAddress(ShipAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setTruckPlateNumber(String truckPlateNumber) {
        this.truckPlateNumber = truckPlateNumber;
    }

    public void setWaybillEvaluateDimensions(List<WaybillEvaluateDimensionsDTO> waybillEvaluateDimensions) {
        this.waybillEvaluateDimensions = waybillEvaluateDimensions;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    /**
     * One scored dimension of an evaluation, linked to its parent through evaluateId; the outer
     * class parcels a list of these with writeTypedList and createTypedArrayList.
     */
    public static class WaybillEvaluateDimensionsDTO implements Parcelable{
        private int id;
        private int evaluateId;
        private String dimensionCode;
        private String dimensionName;
        private int dimensionScore;
        private String dimensionDesc;
        private String dimensionLabel;
        private String dimensionLabelCode;
        private String createTime;

        /**
         * Reads all nine fields in the order writeToParcel writes them; both methods must change
         * together.
         */
        public WaybillEvaluateDimensionsDTO(Parcel source) {
            id = source.readInt();
            evaluateId = source.readInt();
            dimensionCode = source.readString();
            dimensionName = source.readString();
            dimensionScore = source.readInt();
            dimensionDesc = source.readString();
            dimensionLabel = source.readString();
            dimensionLabelCode = source.readString();
            createTime = source.readString();

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(evaluateId);
            dest.writeString(dimensionCode);
            dest.writeString(dimensionName);
            dest.writeInt(dimensionScore);
            dest.writeString(dimensionDesc);
            dest.writeString(dimensionLabel);
            dest.writeString(dimensionLabelCode);
            dest.writeString(createTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WaybillEvaluateDimensionsDTO> CREATOR = new Creator<WaybillEvaluateDimensionsDTO>() {
            @Override
            public WaybillEvaluateDimensionsDTO createFromParcel(Parcel source) {
                return new WaybillEvaluateDimensionsDTO(source);
            }

            @Override
            public WaybillEvaluateDimensionsDTO[] newArray(int size) {
                return new WaybillEvaluateDimensionsDTO[size];
            }
        };

        public String getCreateTime() {
            return createTime;
        }

        public String getDimensionCode() {
            return dimensionCode;
        }

        public String getDimensionDesc() {
            return dimensionDesc;
        }

        public String getDimensionLabel() {
            return dimensionLabel;
        }

        public String getDimensionLabelCode() {
            return dimensionLabelCode;
        }

        public String getDimensionName() {
            return dimensionName;
        }

        public int getDimensionScore() {
            return dimensionScore;
        }

        public int getEvaluateId() {
            return evaluateId;
        }

        public int getId() {
            return id;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDimensionCode(String dimensionCode) {
            this.dimensionCode = dimensionCode;
        }

        public void setDimensionDesc(String dimensionDesc) {
            this.dimensionDesc = dimensionDesc;
        }

        public void setDimensionLabel(String dimensionLabel) {
            this.dimensionLabel = dimensionLabel;
        }

        public void setDimensionLabelCode(String dimensionLabelCode) {
            this.dimensionLabelCode = dimensionLabelCode;
        }

        public void setDimensionName(String dimensionName) {
            this.dimensionName = dimensionName;
        }

        public void setDimensionScore(int dimensionScore) {
            this.dimensionScore = dimensionScore;
        }

        public void setEvaluateId(int evaluateId) {
            this.evaluateId = evaluateId;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
