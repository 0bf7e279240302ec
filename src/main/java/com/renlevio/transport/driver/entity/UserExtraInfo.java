/*
 * Models a driver's supplementary profile: emergency contacts, driving experience, familiar
 * routes, supported truck types and trucks, region names and codes, expected salary and
 * certificate fields, each behind a plain getter and setter. The nested TruckTypeInner describes
 * one supported truck type. clone produces a shallow copy, and equals and hashCode define value
 * equality over a fixed subset of the fields.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.bean.TruckBean;

import java.util.List;
import java.util.Objects;

public class UserExtraInfo implements Cloneable {

    /**
     * Defaults to 0. It is left out of equals and hashCode, so profiles whose only difference is
     * the id compare equal.
     */
    private int id;

    private String cellphone;

    private String emerContactOne;

    private String emerContactTwo;

    private String emerContactThree;

    private String driverAge; //司机驾龄

    private String skilledRoad; //司机熟悉运输线路

    private String skilledRoadName;

    /**
     * Both lists are held by reference: the setters store the caller's list and the getters return
     * it directly. Neither list takes part in equals or hashCode, so a difference in truck types
     * or trucks alone never makes two profiles unequal.
     */
    private List<TruckTypeInner> truckTypeList; //所支持的车型
    private List<TruckBean> driverTruckList; //所支持车辆信息
    /**
     * working, workOutside and hisTruck are compared by exact integer value in equals, and each
     * reads 0 until its setter is called.
     */
    private int working; // 现在是否有活

    private int workOutside; // 是否接外单

    private int hisTruck;  // 是否使用过车辆

    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;
    private String address;
    private String distrType; // 可接送范围
    /**
     * Compared with == in equals, and it reads 0 when never set.
     */
    private int salary; //期望月薪

    /**
     * Left out of equals and hashCode, like id and the two lists.
     */
    private String createTime;

    private String cargoCert; //诚信货运证明

    private String hazardCert; //危险品从业资格证

    private String hazardEscort; //危险品押运从业资格证


    public String getAddress() {
        return address;
    }

    public String getCargoCert() {
        return cargoCert;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistrType() {
        return distrType;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDriverAge() {
        return driverAge;
    }

    public List<TruckBean> getDriverTruckList() {
        return driverTruckList;
    }

    public String getEmerContactOne() {
        return emerContactOne;
    }

    public String getEmerContactThree() {
        return emerContactThree;
    }

    public String getEmerContactTwo() {
        return emerContactTwo;
    }

    public String getHazardCert() {
        return hazardCert;
    }

    public String getHazardEscort() {
        return hazardEscort;
    }

    public int getHisTruck() {
        return hisTruck;
    }

    public int getId() {
        return id;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getSalary() {
        return salary;
    }

    public String getSkilledRoad() {
        return skilledRoad;
    }

    public String getSkilledRoadName() {
        return skilledRoadName;
    }

    public List<TruckTypeInner> getTruckTypeList() {
        return truckTypeList;
    }

    public int getWorkOutside() {
        return workOutside;
    }

    public int getWorking() {
        return working;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCargoCert(String cargoCert) {
        this.cargoCert = cargoCert;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistrType(String distrType) {
        this.distrType = distrType;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDriverAge(String driverAge) {
        this.driverAge = driverAge;
    }

    public void setDriverTruckList(List<TruckBean> driverTruckList) {
        this.driverTruckList = driverTruckList;
    }

    public void setEmerContactOne(String emerContactOne) {
        this.emerContactOne = emerContactOne;
    }

    public void setEmerContactThree(String emerContactThree) {
        this.emerContactThree = emerContactThree;
    }

    public void setEmerContactTwo(String emerContactTwo) {
        this.emerContactTwo = emerContactTwo;
    }

    public void setHazardCert(String hazardCert) {
        this.hazardCert = hazardCert;
    }

    public void setHazardEscort(String hazardEscort) {
        this.hazardEscort = hazardEscort;
    }

    public void setHisTruck(int hisTruck) {
        this.hisTruck = hisTruck;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public void setSkilledRoad(String skilledRoad) {
        this.skilledRoad = skilledRoad;
    }

    public void setSkilledRoadName(String skilledRoadName) {
        this.skilledRoadName = skilledRoadName;
    }

    public void setTruckTypeList(List<TruckTypeInner> truckTypeList) {
        this.truckTypeList = truckTypeList;
    }

    public void setWorkOutside(int workOutside) {
        this.workOutside = workOutside;
    }

    public void setWorking(int working) {
        this.working = working;
    }

    /**
     * Holds one truck-type entry. The id starts at -1 rather than 0, so an entry whose setId was
     * never called reads -1, and 0 stays a distinct value.
     */
    public static class TruckTypeInner {
        private int id = -1;
        private int truckNumber;
        private String truckSize;
        private String truckType;

        public int getId() {
            return id;
        }

        public int getTruckNumber() {
            return truckNumber;
        }

        public String getTruckSize() {
            return truckSize;
        }

        public String getTruckType() {
            return truckType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTruckNumber(int truckNumber) {
            this.truckNumber = truckNumber;
        }

        public void setTruckSize(String truckSize) {
            this.truckSize = truckSize;
        }

        public void setTruckType(String truckType) {
            this.truckType = truckType;
        }

    }

    /**
     * Shallow copy through Object.clone. Numbers and strings are copied, but truckTypeList and
     * driverTruckList are the same List objects in both instances. Adding to or removing from one
     * of these lists is seen through the other; assign a new list with the setter to separate
     * them. The catch branch runs only if super.clone fails, and then returns a new object with
     * only the id copied.
     */
    @Override
    public UserExtraInfo clone() {
        UserExtraInfo extraInfo;
        try {
            extraInfo = (UserExtraInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            extraInfo = new UserExtraInfo();
            extraInfo.setId(getId());
        }
        return extraInfo;
    }

    /**
     * Compares 22 fields. The four ints working, workOutside, hisTruck and salary are compared
     * with ==, and 18 strings with Objects.equals, so two nulls match. id, createTime and both
     * lists are ignored. instanceof also accepts subclasses. For example, two profiles that differ
     * only in id and truckTypeList are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserExtraInfo)) return false;
        UserExtraInfo that = (UserExtraInfo) o;
        return getWorking() == that.getWorking() &&
                getWorkOutside() == that.getWorkOutside() &&
                getHisTruck() == that.getHisTruck() &&
                getSalary() == that.getSalary() &&
                Objects.equals(getCellphone(), that.getCellphone()) &&
                Objects.equals(getEmerContactOne(), that.getEmerContactOne()) &&
                Objects.equals(getEmerContactTwo(), that.getEmerContactTwo()) &&
                Objects.equals(getEmerContactThree(), that.getEmerContactThree()) &&
                Objects.equals(getDriverAge(), that.getDriverAge()) &&
                Objects.equals(getSkilledRoad(), that.getSkilledRoad()) &&
                Objects.equals(getSkilledRoadName(), that.getSkilledRoadName()) &&
                Objects.equals(getProvinceName(), that.getProvinceName()) &&
                Objects.equals(getProvinceCode(), that.getProvinceCode()) &&
                Objects.equals(getCityName(), that.getCityName()) &&
                Objects.equals(getCityCode(), that.getCityCode()) &&
                Objects.equals(getDistrictName(), that.getDistrictName()) &&
                Objects.equals(getDistrictCode(), that.getDistrictCode()) &&
                Objects.equals(getAddress(), that.getAddress()) &&
                Objects.equals(getDistrType(), that.getDistrType()) &&
                Objects.equals(getCargoCert(), that.getCargoCert()) &&
                Objects.equals(getHazardCert(), that.getHazardCert()) &&
                Objects.equals(getHazardEscort(), that.getHazardEscort());
    }

    /**
     * Hashes exactly the 22 fields that equals compares, in a different order, so equal objects
     * always produce equal hashes. A field added to equals must also be added here.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCellphone(), getEmerContactOne(), getEmerContactTwo(), getEmerContactThree(), getDriverAge(), getSkilledRoad(), getSkilledRoadName(), getWorking(), getWorkOutside(), getHisTruck(), getProvinceName(), getProvinceCode(), getCityName(), getCityCode(), getDistrictName(), getDistrictCode(), getAddress(), getDistrType(), getSalary(), getCargoCert(), getHazardCert(), getHazardEscort());
    }
}
