/*
 * Carries one truck's record between screens as an Android Parcelable. The record holds plate,
 * size, licence images, audit state and connection state. It also turns raw codes and comma-joined
 * image strings into values the UI can use directly. The Parcel constructor and writeToParcel are
 * a pair: they must read and write the same fields, in the same order, with the same types, and
 * the nullable id is framed by a presence byte. Image lists are built lazily from truckImage and
 * otherImage on first request, then cached in fields that also travel through the parcel.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TruckBean implements Parcelable {
    private String truckImage;
    private String otherImage;
    private List<String> truckImgList;
    private List<String> otherImgList;
    /**
     * Compared with STATUS_CONNECTED by isConnected, so any value other than that constant, not
     * just 0, counts as not connected.
     */
    private int connectStatus;//连接状态 1连接 0取消连接
    public static int STATUS_CONNECTED = 1;
    public static int STATUC_UNCONNECT = 0;
    /**
     * Boxed so it can be absent. The parcel code writes a 0 byte for null, and otherwise a 1 byte
     * followed by the int.
     */
    private Integer id;
    /**
     * Mapped to a label by getAuditStatusStr. The int default of 0 is not one of the three listed
     * codes, so it falls to the fallback label.
     */
    private int auditStatus;//审核状态 1审核中 2已认证 -1认证失败
    private String plateNumber;
    private int employed;//雇佣状态
    private String owner;
    private String plateColor;
    private String plateColorId;
    private String size;
    private int sizeLoad;
    private String sizeAxle;
    private String sizeId;
    private String sizeLength;
    private String truckRecord;
    private String drivingLicenseMain;
    private String drivingLicenseSecond;
    private String transport;
    private String transportReverse;
    private String createTime;
    private int createdBy;
    private String lastModifyTime;
    private String lastModifiedBy;
    private String content;
    private String sizeType;
    private String totalMass;
    private String loadQuality;
    private String functionN;
    private String vehicleIdenNum;
    private String driverName;
    private String copilotName;
    private String employedTo;//雇佣人员
    private String employedToName;//雇佣人姓名

    /**
     * Android looks this static field up by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, so any field added there must also be added to writeToParcel at
     * the same position.
     */
    public static final Creator<TruckBean> CREATOR = new Creator<TruckBean>() {
        @Override
        public TruckBean createFromParcel(Parcel source) {
            return new TruckBean(source);
        }

        @Override
        public TruckBean[] newArray(int size) {
            return new TruckBean[size];
        }
    };

    public String getLoadQuality() {
        // Returns an empty string instead of null when StringUtil.isEmpty reports the stored value
        // empty, so callers can display or concatenate it without a null check.
        if (StringUtil.isEmpty(loadQuality)) {
            return "";
        }
        return loadQuality;
    }

    /**
     * Builds the list once from otherImage and then returns the same cached, mutable ArrayList. A
     * later setOtherImage does not rebuild it, and changes a caller makes to the returned list
     * show up on every later call.
     */
    public List<String> getOtherImgList() {
        if (otherImgList != null) return otherImgList;
        otherImgList = new ArrayList<>();
        if (!StringUtil.isEmpty(otherImage)) {
            // Splitting on commas turns "a.jpg,b.jpg" into two entries. String.split drops
            // trailing empty pieces, so "a.jpg," gives one entry, but "a.jpg,,b.jpg" keeps an
            // empty middle entry.
            List<String> strings = Arrays.asList(otherImage.split(","));
            if (strings != null && !strings.isEmpty()) {
                otherImgList.addAll(strings);
            }
        }
        return otherImgList;
    }

    public String getTotalMass() {
        if (StringUtil.isEmpty(totalMass)) return "";
        return totalMass;
    }

    /**
     * Same lazy scheme as getOtherImgList, but over truckImage. An empty or missing truckImage
     * yields an empty list rather than null, and once built, this cached list is what
     * writeToParcel sends.
     */
    public List<String> getTruckImgList() {
        if (truckImgList != null) return truckImgList;
        truckImgList = new ArrayList<>();
        if (!StringUtil.isEmpty(truckImage)) {
            List<String> strings = Arrays.asList(truckImage.split(","));
            if (strings != null && !strings.isEmpty()) {
                truckImgList.addAll(strings);
            }
        }
        return truckImgList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so a mismatch in order or type shifts every later read onto the wrong field.
     */
    public TruckBean(Parcel in) {
        truckImage = in.readString();
        otherImage = in.readString();
        // A null list written by writeStringList comes back as null here. That lets
        // getTruckImgList and getOtherImgList rebuild it from the joined string after
        // unparcelling.
        truckImgList = in.createStringArrayList();
        otherImgList = in.createStringArrayList();
        connectStatus = in.readInt();
        // Presence byte: 0 means the writer had a null id, and any other value means an int
        // follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        auditStatus = in.readInt();
        plateNumber = in.readString();
        employed = in.readInt();
        // employedTo and employedToName sit between employed and owner in the parcel, not in
        // declaration order, and writeToParcel uses the same position.
        employedTo = in.readString();
        employedToName = in.readString();
        owner = in.readString();
        plateColor = in.readString();
        plateColorId = in.readString();
        size = in.readString();
        sizeLoad = in.readInt();
        sizeAxle = in.readString();
        sizeId = in.readString();
        sizeLength = in.readString();
        truckRecord = in.readString();
        drivingLicenseMain = in.readString();
        drivingLicenseSecond = in.readString();
        transport = in.readString();
        transportReverse = in.readString();
        createTime = in.readString();
        createdBy = in.readInt();
        lastModifyTime = in.readString();
        lastModifiedBy = in.readString();
        content = in.readString();
        sizeType = in.readString();
        totalMass = in.readString();
        loadQuality = in.readString();
        functionN = in.readString();
        vehicleIdenNum = in.readString();
        driverName = in.readString();
        copilotName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; the flags argument is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(truckImage);
        dest.writeString(otherImage);
        dest.writeStringList(truckImgList);
        dest.writeStringList(otherImgList);
        dest.writeInt(connectStatus);
        // The int is written only when id is non-null, after a 1 byte, so the reader knows whether
        // to read an int.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeInt(auditStatus);
        dest.writeString(plateNumber);
        dest.writeInt(employed);
        dest.writeString(employedTo);
        dest.writeString(employedToName);
        dest.writeString(owner);
        dest.writeString(plateColor);
        dest.writeString(plateColorId);
        dest.writeString(size);
        dest.writeInt(sizeLoad);
        dest.writeString(sizeAxle);
        dest.writeString(sizeId);
        dest.writeString(sizeLength);
        dest.writeString(truckRecord);
        dest.writeString(drivingLicenseMain);
        dest.writeString(drivingLicenseSecond);
        dest.writeString(transport);
        dest.writeString(transportReverse);
        dest.writeString(createTime);
        dest.writeInt(createdBy);
        dest.writeString(lastModifyTime);
        dest.writeString(lastModifiedBy);
        dest.writeString(content);
        dest.writeString(sizeType);
        dest.writeString(totalMass);
        dest.writeString(loadQuality);
        dest.writeString(functionN);
        dest.writeString(vehicleIdenNum);
        dest.writeString(driverName);
        dest.writeString(copilotName);
    }

    /**
     * Leaves every field at its Java default: ints 0, id and strings null, and both image lists
     * null until first requested.
     */
    public TruckBean() {
    }


    public int getAuditStatus() {
        return auditStatus;
    }


    public String getAuditStatusStr() {
        // Example: -1, 1 and 2 each have a fixed label. 0, 3 or any other code breaks out of the
        // switch and gets the fallback label returned after it.
        switch (auditStatus) {
            case -1:
                return "认证失败";
            case 1:
                return "审核中";
            case 2:
                return "已认证";
            default:
                break;
        }
        return "待审核";
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public String getContent() {
        return content;
    }

    public String getCopilotName() {
        return copilotName;
    }


    public String getCreateTime() {
        return createTime;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getDriverName() {
        return driverName;
    }


    public String getDrivingLicenseMain() {
        return drivingLicenseMain;
    }

    public String getDrivingLicenseSecond() {
        return drivingLicenseSecond;
    }

    public int getEmployed() {
        return employed;
    }

    public String getEmployedTo() {
        return employedTo;
    }

    public String getEmployedToName() {
        return employedToName;
    }

    public String getFunctionN() {
        return functionN;
    }

    public Integer getId() {
        return id;
    }


    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getOtherImage() {
        return otherImage;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getPlateColorId() {
        return plateColorId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSize() {
        return size;
    }

    public String getSizeAxle() {
        return sizeAxle;
    }

    public String getSizeId() {
        return sizeId;
    }


    public String getSizeLength() {
        return sizeLength;
    }

    public int getSizeLoad() {
        return sizeLoad;
    }

    public String getSizeType() {
        return sizeType;
    }

    public String getTransport() {
        return transport;
    }

    public String getTransportReverse() {
        return transportReverse;
    }

    public String getTruckImage() {
        return truckImage;
    }

    public String getTruckRecord() {
        return truckRecord;
    }


    public String getVehicleIdenNum() {
        return vehicleIdenNum;
    }

    /**
     * Compares against the static STATUS_CONNECTED value as it stands at call time.
     */
    public boolean isConnected() {
        return connectStatus == STATUS_CONNECTED;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }


    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCopilotName(String copilotName) {
        this.copilotName = copilotName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDrivingLicenseMain(String drivingLicenseMain) {
        this.drivingLicenseMain = drivingLicenseMain;
    }

    public void setDrivingLicenseSecond(String drivingLicenseSecond) {
        this.drivingLicenseSecond = drivingLicenseSecond;
    }

    public void setEmployed(int employed) {
        this.employed = employed;
    }

    public void setEmployedTo(String employedTo) {
        this.employedTo = employedTo;
    }

    public void setEmployedToName(String employedToName) {
        this.employedToName = employedToName;
    }

    public void setFunctionN(String functionN) {
        this.functionN = functionN;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }


    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLoadQuality(String loadQuality) {
        this.loadQuality = loadQuality;
    }


    /**
     * Only replaces the joined string. If getOtherImgList has already run, its cached list keeps
     * the old entries.
     */
    public void setOtherImage(String otherImage) {
        this.otherImage = otherImage;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateColorId(String plateColorId) {
        this.plateColorId = plateColorId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeAxle(String sizeAxle) {
        this.sizeAxle = sizeAxle;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setSizeLength(String sizeLength) {
        this.sizeLength = sizeLength;
    }


    public void setSizeLoad(int sizeLoad) {
        this.sizeLoad = sizeLoad;
    }


    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public void setTotalMass(String totalMass) {
        this.totalMass = totalMass;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public void setTransportReverse(String transportReverse) {
        this.transportReverse = transportReverse;
    }

    /**
     * Only replaces the joined string. If getTruckImgList has already run, its cached list keeps
     * the old entries.
     */
    public void setTruckImage(String truckImage) {
        this.truckImage = truckImage;
    }

    public void setTruckRecord(String truckRecord) {
        this.truckRecord = truckRecord;
    }

    public void setVehicleIdenNum(String vehicleIdenNum) {
        this.vehicleIdenNum = vehicleIdenNum;
    }


}
