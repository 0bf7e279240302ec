/*
 * Models a frequently used route: start and end places held as three code/name pairs each, plus
 * cargo count, truck details, an open flag and an id. getStartAddress and getEndAddress build a
 * "/"-joined display string from the three names on first use and keep it in the format fields,
 * which are also parceled. An Android Parcel carries the route between components: writeToParcel
 * and the Parcel constructor must list the fields in the same order, and CREATOR ties them
 * together. Routes are compared by id only.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.Objects;

public class OftenRoute implements Parcelable, Cloneable {
    private String sendCodeA;
    private String sendNameA;
    private String sendCodeB;
    private String sendNameB;
    private String sendCodeC;
    private String sendNameC;
    private String gatherCodeA;
    private String gatherNameA;
    private String gatherCodeB;
    private String gatherNameB;
    private String gatherCodeC;
    private String gatherNameC;
    /**
     * Backs both getCum/setCum and getCargoCount/setCargoCount, so either pair reads and writes
     * the same value.
     */
    private int cum;//货物数
    private String truckType;
    private String truckSize;
    private String id;
    /**
     * Only the value 1 counts as open in isOpen; toggle maps 1 to 0 and any other value to 1.
     */
    private int isOpen;
    /**
     * Cache for getStartAddress; it is filled lazily, parceled and copied by clone.
     */
    private String formatStartAddress;
    private String formatEndAddress;

    /**
     * Builds a CityBean from a comma-separated code string and a display name, returning null when
     * either is empty. With "11,1101", codes[0] becomes the parent id, codes[1] the region id and
     * the level is 1. With "11", the single code is the region id and the level is 0. Codes after
     * the second are ignored.
     */
    public CityBean getCity(String ids, String name) {
        if (StringUtil.isEmpty(ids) || StringUtil.isEmpty(name)) {
            return null;
        }
        String[] codes = ids.split(",");
        if (codes == null) {
            return null;
        }
        CityBean city = new CityBean();
        city.setName(name);
        if (codes.length > 1) {//有市
            city.setParentId(codes[0]);
            city.setRegionId(codes[1]);
            city.setLevel(1);
        } else {
            city.setRegionId(codes[0]);
            city.setLevel(0);
        }
        return city;
    }

    /**
     * Once formatEndAddress is non-empty it is returned as is, so later changes to the gather
     * names do not show until the cached string is cleared.
     */
    public String getEndAddress() {
        if (StringUtil.isEmpty(formatEndAddress)) {
            formatEndAddress = StringUtil.formatStr("/", new String[]{gatherNameA, gatherNameB, gatherNameC});
        }
        return formatEndAddress;
    }

    /**
     * Same lazy caching as getEndAddress, over the send names; a cached value that arrived through
     * a Parcel is reused without rebuilding.
     */
    public String getStartAddress() {
        if (StringUtil.isEmpty(formatStartAddress)) {
            formatStartAddress = StringUtil.formatStr("/", new String[]{sendNameA, sendNameB, sendNameC});
        }
        return formatStartAddress;
    }

    /**
     * The write order here, starting with id, must match the read order in OftenRoute(Parcel)
     * field for field; adding, removing or reordering one side alone shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sendCodeA);
        dest.writeString(this.sendNameA);
        dest.writeString(this.sendCodeB);
        dest.writeString(this.sendNameB);
        dest.writeString(this.sendCodeC);
        dest.writeString(this.sendNameC);

        dest.writeString(this.gatherCodeA);
        dest.writeString(this.gatherNameA);
        dest.writeString(this.gatherCodeB);
        dest.writeString(this.gatherNameB);
        dest.writeString(this.gatherCodeC);
        dest.writeString(this.gatherNameC);

        dest.writeInt(this.cum);

        dest.writeString(this.truckType);
        dest.writeString(this.truckSize);
        dest.writeInt(this.isOpen);
        dest.writeString(this.formatStartAddress);
        dest.writeString(this.formatEndAddress);
    }

    /**
     * No-argument constructor; it leaves all strings null and cum and isOpen at 0, so a new route
     * is not open.
     */
    public OftenRoute() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; the cached address strings are
     * restored too, so the address getters do not rebuild them.
     */
    public OftenRoute(Parcel in) {
        this.id = in.readString();
        this.sendCodeA = in.readString();
        this.sendNameA = in.readString();
        this.sendCodeB = in.readString();
        this.sendNameB = in.readString();
        this.sendCodeC = in.readString();
        this.sendNameC = in.readString();

        this.gatherCodeA = in.readString();
        this.gatherNameA = in.readString();
        this.gatherCodeB = in.readString();
        this.gatherNameB = in.readString();
        this.gatherCodeC = in.readString();
        this.gatherNameC = in.readString();
        this.cum = in.readInt();
        this.truckType = in.readString();
        this.truckSize = in.readString();
        this.isOpen = in.readInt();
        this.formatStartAddress = in.readString();
        this.formatEndAddress = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild OftenRoute instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<OftenRoute> CREATOR = new Parcelable.Creator<OftenRoute>() {
        @Override
        public OftenRoute createFromParcel(Parcel source) {
            return new OftenRoute(source);
        }

        @Override
        public OftenRoute[] newArray(int size) {
            return new OftenRoute[size];
        }
    };

    /**
     * Object.clone copies each field, so the copy shares the same String instances and keeps the
     * cached address strings. If cloning throws, the stack trace is printed and null is returned.
     */
    @Override
    public OftenRoute clone() {
        OftenRoute route = null;
        try {
            route = (OftenRoute) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same value as getCum; both names read the cargo count.
     */
    public int getCargoCount() {
        return cum;
    }

    public int getCum() {
        return cum;
    }

    public String getGatherCodeA() {
        return gatherCodeA;
    }

    public String getGatherCodeB() {
        return gatherCodeB;
    }

    public String getGatherCodeC() {
        return gatherCodeC;
    }

    public String getGatherNameA() {
        return gatherNameA;
    }

    public String getGatherNameB() {
        return gatherNameB;
    }

    public String getGatherNameC() {
        return gatherNameC;
    }

    public String getId() {
        return id;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getSendCodeA() {
        return sendCodeA;
    }

    public String getSendCodeB() {
        return sendCodeB;
    }

    public String getSendCodeC() {
        return sendCodeC;
    }

    public String getSendNameA() {
        return sendNameA;
    }

    public String getSendNameB() {
        return sendNameB;
    }

    public String getSendNameC() {
        return sendNameC;
    }

    public String getTruckSize() {
        return truckSize;
    }

    public String getTruckType() {
        return truckType;
    }


    /**
     * Treats only 1 as open; 0 or any other stored value reads as closed.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public void setCargoCount(int cum) {
        this.cum = cum;
    }

    public void setCum(int cum) {
        this.cum = cum;
    }

    public void setGatherCodeA(String gatherCodeA) {
        this.gatherCodeA = gatherCodeA;
    }

    public void setGatherCodeB(String gatherCodeB) {
        this.gatherCodeB = gatherCodeB;
    }

    public void setGatherCodeC(String gatherCodeC) {
        this.gatherCodeC = gatherCodeC;
    }

    public void setGatherNameA(String gatherNameA) {
        this.gatherNameA = gatherNameA;
    }

    public void setGatherNameB(String gatherNameB) {
        this.gatherNameB = gatherNameB;
    }

    public void setGatherNameC(String gatherNameC) {
        this.gatherNameC = gatherNameC;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setSendCodeA(String sendCodeA) {
        this.sendCodeA = sendCodeA;
    }

    public void setSendCodeB(String sendCodeB) {
        this.sendCodeB = sendCodeB;
    }

    public void setSendCodeC(String sendCodeC) {
        this.sendCodeC = sendCodeC;
    }

    public void setSendNameA(String sendNameA) {
        this.sendNameA = sendNameA;
    }

    public void setSendNameB(String sendNameB) {
        this.sendNameB = sendNameB;
    }

    public void setSendNameC(String sendNameC) {
        this.sendNameC = sendNameC;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    /**
     * Flips the open state: 1 becomes 0, and anything else, such as 0 or 2, becomes 1.
     */
    public void toggle() {
        isOpen = isOpen() ? 0 : 1;
    }

    /**
     * Identity rests on id alone, so two routes with different places but the same id are equal,
     * and two routes whose ids are both null are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OftenRoute)) return false;
        OftenRoute that = (OftenRoute) o;
        return Objects.equals(getId(), that.getId());
    }

    /**
     * Hashes only id, matching equals so that hash-based collections treat same-id routes as
     * duplicates.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
