/*
 * Holds one cargo listing as a bean with getters and setters, and turns its raw fields into
 * display text. Derived getters map the loading and unloading counts, the cargo quantity bounds,
 * the score, the release type and empty truck fields to label strings. getStartAddress and
 * getEndAddress build short addresses from the ship and pick city and area names, and cache them
 * in two extra fields. The static calDiastance uses no instance state: it parses a comma-separated
 * coordinate string and measures it against a LocationBean, and the distance field is written only
 * by setDistance.
 */
package com.renlevio.transport.driver.entity;

import android.text.TextUtils;

import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;

public class CargoListBean {

    private String avatar;
    /**
     * 承运商名称
     */
    private String carrierName;
    private String cellphone;
    private int computeType;
    private String createTime;
    private String distance;
    private float cargoNum;
    private float endCargoNum;
    private int expectFreightAmount;
    private String freightAmountStr;
    private int gender;
    private int id;
    private int isHighQuality;
    private int isTest;
    private String lastUpdateTime;
    private String location;
    private int loadingNumber;
    private int needTruckNumber;
    private int numberDeal;
    private String packMethod;
    private String pickAreaName;
    private String pickCityName;
    private String pickProvinceName;
    private int priceQuotation;
    private String releaseTime;
    private int releaseType;
    private float score;
    private String shipAreaName;
    private String shipCityName;
    private String shipProvinceName;
    private int status;
    private String title;
    private String truckSize;
    private String truckType;
    private String unitTitle;
    private int unloadNumber;
    private int statusDriver;

    /**
     * These two fields are caches for getStartAddress and getEndAddress. Each is rebuilt only
     * while it is empty, so once it holds text, later changes to the ship or pick names made
     * through the setters are not reflected.
     */
    private String listStartAddress;
    private String listEndAddress;

    /**
     * Picks a label from the loadingNumber and unloadNumber pair. A loading count of 1 or 2
     * selects a group, and within it an unloading count of 1, 2 or anything else selects the
     * label; for example, loading 2 with unloading 3 reaches the last label of the second group.
     * Any other loading count, including an unset 0, returns the many-load label whatever
     * unloadNumber holds.
     */
    public String getListLoadNum() {
        String str = "一装一卸";
        if (loadingNumber == 1) {
            if (unloadNumber == 1) {
                str = "一装一卸";
            } else if (unloadNumber == 2) {
                str = "一装两卸";
            } else {
                str = "一装多卸";
            }
        } else if (loadingNumber == 2) {
            if (unloadNumber == 1) {
                str = "两装一卸";
            } else if (unloadNumber == 2) {
                str = "两装两卸";
            } else {
                str = "两装多卸";
            }
        } else {
            str = "多装多卸";
        }

        return str;
    }

    /**
     * Returns null unless landMark has at least two comma-separated parts and mineLocation is
     * non-null. The first part is read as latitude and the second as longitude. The value from
     * NavUtils.calculateLineDistance is divided by 1000 before StringUtil.formatMoney formats it,
     * so 2500 becomes 2.5. The result is only returned; no field is set.
     */
    public static String calDiastance(String landMark, LocationBean mineLocation) {
        String distance = null;
        if (!StringUtil.isEmpty(landMark) && mineLocation != null) {
            String[] arr = landMark.split(",");
            if (arr != null && arr.length >= 2) {
                double driLat = StringUtil.parseDouble(arr[0], 0);
                double driLng = StringUtil.parseDouble(arr[1], 0);

                // A parsed value of exactly 0 on either axis counts as no position. The method
                // then returns null instead of measuring from a zero coordinate.
                if (driLat != 0 && driLng != 0) {
                    double distanceM = NavUtils.calculateLineDistance(driLat, driLng, mineLocation.getLat(), mineLocation.getLon());
                    double distanceKm = distanceM / 1000d;
                    distance = StringUtil.formatMoney(distanceKm);
                }
            }
        }
        return distance;
    }

    /**
     * 是否真正的货源
     */
    public boolean isRealCargo() {
        // True only when both flags are exactly 0. Because isTest() checks for exactly 1, an
        // isTest value such as 2 makes both isTest() and isRealCargo() return false.
        return isTest == 0 && isHighQuality == 0;
    }

    /**
     * Returns the quantity as text, either one value or a range. When one bound is 0 the other is
     * shown alone, so two zeros show the formatted endCargoNum of 0. Equal bounds are shown once.
     * Otherwise the smaller value comes first: cargoNum 10 with endCargoNum 5 gives the formatted
     * 5, a tilde, then the formatted 10.
     */
    public String getCargoNum() {
        if (cargoNum == 0f) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0f) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else if (cargoNum == endCargoNum) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
        }
    }


    public String getStrScore() {
        // NaN or exactly 0 returns the placeholder text. Any other value is truncated toward zero
        // by intValue and followed by a percent sign, so 87.9 gives 87% and 0.4 gives 0%.
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        }
        return Float.valueOf(score).intValue() + "%";
    }

    public String getReleaseTypeStr() {
        // Only a releaseType of 1 maps to the first label; 0 and every other value map to the
        // second.
        return 1 == releaseType ? "整车" : "零担";
    }

    public boolean isTest() {
        return 1 == isTest;
    }

    public String getTruckTypeNotNull() {
        // TextUtils.isEmpty is true for both null and the empty string, and either one returns the
        // fallback label. The plain getTruckType still returns the raw value.
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        }
        return truckType;
    }

    public String getTruckSizeNotNull() {
        // Uses the same fallback rule as getTruckTypeNotNull, applied to truckSize.
        if (TextUtils.isEmpty(truckSize)) {
            return "不限";
        }
        return truckSize;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getComputeType() {
        return computeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistance() {
        return distance;
    }

    public float getEndCargoNum() {
        return endCargoNum;
    }

    public int getExpectFreightAmount() {
        return expectFreightAmount;
    }

    public String getFreightAmountStr() {
        return freightAmountStr;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getIsHighQuality() {
        return isHighQuality;
    }

    public int getIsTest() {
        return isTest;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Exposes the location field under the LatLon name; setLatLon writes the same field.
     */
    public String getLatLon() {
        return location;
    }

    public int getLoadingNumber() {
        return loadingNumber;
    }

    public int getNeedTruckNumber() {
        return needTruckNumber;
    }

    public int getNumberDeal() {
        return numberDeal;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public String getPickAreaName() {
        return pickAreaName;
    }

    public String getPickCityName() {
        return pickCityName;
    }

    public String getPickProvinceName() {
        return pickProvinceName;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public float getScore() {
        return score;
    }

    public String getShipAreaName() {
        return shipAreaName;
    }

    public String getShipCityName() {
        return shipCityName;
    }

    public String getShipProvinceName() {
        return shipProvinceName;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTruckSize() {
        return truckSize;
    }

    public String getTruckType() {
        return truckType;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public int getUnloadNumber() {
        return unloadNumber;
    }

    /**
     * Builds the start address from shipCityName and shipAreaName and stores it in
     * listStartAddress. A city name longer than two characters loses a trailing 市: a
     * three-character name ending in it keeps its first two characters, while a two-character name
     * is kept whole. A non-empty area name is then joined on through StringUtil.formatStr with a
     * space separator. This happens even when the city part was empty, in which case
     * listStartAddress may still be null or empty at that point.
     */
    public String getStartAddress() {
        if (StringUtil.isEmpty(listStartAddress)) {

            if (!StringUtil.isEmpty(shipCityName)) {
                if (shipCityName.length() > 2 && "市".equals(shipCityName.substring(shipCityName.length() - 1))) {
                    listStartAddress = shipCityName.substring(0, shipCityName.length() - 1);
                } else {
                    listStartAddress = shipCityName;
                }
            }
            if (!StringUtil.isEmpty(shipAreaName)) {
                listStartAddress = StringUtil.formatStr(" ", listStartAddress, shipAreaName);
            }
        }
        return listStartAddress;
    }

    /**
     * Follows the same steps as getStartAddress but reads pickCityName and pickAreaName and caches
     * the result in listEndAddress. The same trailing 市 trimming applies, and the same rule that a
     * non-empty cached value is not rebuilt.
     */
    public String getEndAddress() {
        if (StringUtil.isEmpty(listEndAddress)) {

            if (!StringUtil.isEmpty(pickCityName)) {
                if (pickCityName.length() > 2 && "市".equals(pickCityName.substring(pickCityName.length() - 1))) {
                    listEndAddress = pickCityName.substring(0, pickCityName.length() - 1);
                } else {
                    listEndAddress = pickCityName;
                }
            }

            if (!StringUtil.isEmpty(pickAreaName)) {
                listEndAddress = StringUtil.formatStr(" ", listEndAddress, pickAreaName);
            }
        }
        return listEndAddress;
    }

    public int getStatusDriver() {
        return statusDriver;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setComputeType(int computeType) {
        this.computeType = computeType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores whatever text it is given. calDiastance never writes here, so its returned String
     * must be passed in if it is to show up in getDistance.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndCargoNum(float endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public void setExpectFreightAmount(int expectFreightAmount) {
        this.expectFreightAmount = expectFreightAmount;
    }

    public void setFreightAmountStr(String freightAmountStr) {
        this.freightAmountStr = freightAmountStr;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsHighQuality(int isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLatLon(String location) {
        this.location = location;
    }

    public void setLoadingNumber(int loadingNumber) {
        this.loadingNumber = loadingNumber;
    }

    public void setNeedTruckNumber(int needTruckNumber) {
        this.needTruckNumber = needTruckNumber;
    }

    public void setNumberDeal(int numberDeal) {
        this.numberDeal = numberDeal;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public void setPickAreaName(String pickAreaName) {
        this.pickAreaName = pickAreaName;
    }

    public void setPickCityName(String pickCityName) {
        this.pickCityName = pickCityName;
    }

    public void setPickProvinceName(String pickProvinceName) {
        this.pickProvinceName = pickProvinceName;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShipAreaName(String shipAreaName) {
        this.shipAreaName = shipAreaName;
    }

    public void setShipCityName(String shipCityName) {
        this.shipCityName = shipCityName;
    }

    public void setShipProvinceName(String shipProvinceName) {
        this.shipProvinceName = shipProvinceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDriver(int statusDriver) {
        this.statusDriver = statusDriver;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public void setUnloadNumber(int unloadNumber) {
        this.unloadNumber = unloadNumber;
    }

    /**
     * The only direct access to cargoNum. getCargoNum reads it back only as formatted text
     * combined with endCargoNum, never as the raw float.
     */
    public void setCargoNum(float cargoNum) {
        this.cargoNum = cargoNum;
    }
}
