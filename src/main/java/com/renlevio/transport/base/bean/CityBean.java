/*
 * Region node in a tree of areas, where each bean may hold a list of child beans of the same type.
 * It is Parcelable, but only regionId, name and children are written. As a result, parentId, level
 * and tag come back as null, 0 and null after a parcel round trip. Equality and hashing use
 * regionId and name only, so two beans with the same id and name match in sets and list lookups
 * even if their children differ.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class CityBean implements Parcelable {

    /**
     * 省市区
     * 地区id
     */
    private String regionId;

    /**
     * 父级区域id
     */
    private String parentId;

    /**
     * 名字
     */
    private String name;

    /**
     * 区域层级id
     */
    private int level;

    /**
     * 儿子
     */
    private List<CityBean> children;

    /**
     * Free-form object set by callers. It takes no part in parceling, equals or hashCode.
     */
    private Object tag;


    public CityBean() {
    }

    public CityBean(String regionId, String name) {
        this.regionId = regionId;
        this.name = name;
    }

    public CityBean(Parcel in) {
        regionId = in.readString();
        name = in.readString();
        // Rebuilds the child list recursively through CREATOR, so each level of the tree is read
        // with the same three fields.
        children = in.createTypedArrayList(CityBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionId);
        dest.writeString(name);
        // Writes children as a typed list, matching createTypedArrayList in the Parcel
        // constructor. The three write calls must stay in this order.
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };

    public List<CityBean> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CityBean)) return false;
        CityBean cityBean = (CityBean) o;
        return Objects.equals(getRegionId(), cityBean.getRegionId()) && Objects.equals(getName(), cityBean.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getRegionId(), getName());
    }
}
