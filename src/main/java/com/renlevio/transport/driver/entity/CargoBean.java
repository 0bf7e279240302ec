/*
 * Holds one freight listing and turns its raw fields into display text: quantity ranges, load and
 * unload patterns, price per unit, credit score and fallback names. The price getters divide their
 * integer amounts by 100 before formatting. Two price strings are built lazily and cached in
 * fields. formatFreightMone is one cache shared by the detail and list price getters, so whichever
 * runs first fills it, and both getters write "趟" into an empty unitsEqualTo. Instances are equal
 * and hashed by id alone, and they travel as a Parcelable whose write and read orders must match
 * field for field.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;
import java.util.Objects;

/**
 * 描述： 货源实体类
 */
public class CargoBean implements Parcelable {
    private String releaseType; // 1整车 2零担
    private String computeType;
    private int freightAmount; //含服务费运费单价(整车：总价，零担：单价)🔥🔥
    private int id; //货源Id🔥🔥🔥🔥🔥
    private int isTest;//是否试运营 0正式 1是
    private int authState;//认证状态 0未认证 1审核中 2已认证 3认证失败 4实名未认证
    private String avatar; //头像
    private int gender;// 1男、2女
    private int carrierId; // 发布货源货主id
    private String carrierName; // 发布货源货主名字
    private String userName;//货主的名称
    private List<ShipAddress> shipAddress; //装货地列表
    private List<ShipAddress> pickUpAddress; //  卸货地列表
    private String truckType; // 车型 整车才有
    private String truckSize; // 车长 整车才有
    private String title; // 货物名称
    /**
     * A value of 0 means this end of the range is absent: getCargoNum then shows only the other
     * bound, and the price getters skip it.
     */
    private float cargoNum; //最小货物重量，立方数
    private float endCargoNum; //最大货物重量，立方数
    private String unitTitle; // 货物单位
    private String releaseTime; // 发布时间
    private String lon; //经度
    private String lat; //纬度
    private String cargoSourceNo; // 货源单号
    /**
     * Read only by getFormatFreightMoneyForDetail, which divides it by the average quantity and by
     * 100.
     */
    private int cargoMoney; // 货源总金额,不含服务费(整车：总价，零担：单价)🔥🔥
    private String priceQuotation; // 1 报价 2 议价 （3：即时接单🔥🔥）
    private int depositAmount; // 装卸定金
    private String loaderPayer; // 装卸费付方
    private int serviceAmount; // 平台服务费🔥
    private int payment; // 运费付方
    private int isDeposit; //是否交过定金（同1）
    private int isReturnDeposit; //是否退过定金（同1）
    private String remark; // 货源备注
    private String carrierCargoId; //货源id
    private String speModels; // 车辆特殊要求
    private String unitsEqualTo; // 报价方式 "趟"代表整车,吨、立方、件代表零担
    private int cargoUnitPrice; // 货物单价
    private String packMethod; // 包装方式
    private int dealCount; // 成交汽运单量
    /**
     * May hold NaN, which the score getters turn into 100 or into the no-score text.
     */
    private float score; // 信用得分
    /**
     * isSeft tests this for 3, together with priceQuotation "2".
     */
    private int status; // 履约状态
    private int statusDriver;// 抢单状态
    private String createTime; // 创建时间
    private String personCellphone; // 司机电话
    private String cellphone; //发布货源货主电话
    private String updateTime; // 更新时间
    private String underwayBargainingId; //进行中的议价的用户的编号
    private String realName; //货源信息上显示的真实姓名
    /**
     * Lazy cache shared by getFormatFreightMoneyForDetail and getFormatFreightMoneyForList. Once
     * it is non-empty, neither getter recomputes it, and it is carried through the parcel.
     */
    private String formatFreightMone;//总运费或单价
    /**
     * Lazy cache filled by getFormatExpectFreightAmount. It is not written to the parcel, so a
     * bean rebuilt from a parcel computes it again.
     */
    private String formatExpectFreightAmount;//格式化后的预计运费
    private String distance;// 运输距离
    /**
     * Nullable, unlike the other flags; the parcel code writes a presence byte before it.
     */
    private Integer subscribeRoute;// 是否订阅路线
    private int isHighQuality;// 是否优质货
    private long expectFreightAmount;//预计运费，分
    private float unitDistance;// 便捷搜提供完美匹配距离单位
    private String unitDistanceUnit;// 便捷搜提供完美匹配距离单位
    private int needTruckNumber;//需要车型数量
    private String truckSizeCode;//车长
    private String truckTypeCode;//车型
    private int followStatus; //关注状态 0 未关注 1 关注

    /**
     * Leaves every field at its default: numbers 0, strings and lists null, and score 0, which
     * getStrScore shows as 暂无.
     */
    public CargoBean() {

    }

    /**
     * True only when status is 3, the quote mode is "2" and the stored user's id equals
     * underwayBargainingId. equals is called on the id reached through SpUtils.getUserInfo(), so
     * that object and its id must be non-null here. A null underwayBargainingId only yields false.
     */
    public boolean isSeft() {
        return status == 3 && "2".equals(priceQuotation) &&
                SpUtils.getUserInfo().getId().equals(underwayBargainingId);
    }

    /**
     * Uses the addressNum of the first unload address, not the list size. With no unload addresses
     * it falls back to 1, so getListLoadNum reads an empty list as one unload point.
     */
    private int getListPickUpAddressCount() {
        if (getPickUpAddressCount() > 0) {
            return pickUpAddress.get(0).getAddressNum();
        }
        return 1;
    }

    /**
     * Load-side twin of getListPickUpAddressCount: the first ship address's addressNum, or 1 when
     * the list is null or empty.
     */
    private int getListStartAddressCount() {
        if (getShipAddressCount() > 0) {
            return shipAddress.get(0).getAddressNum();
        }
        return 1;
    }

    /**
     * Identity is the listing id alone, so two beans with the same id but different fields are
     * equal. hashCode hashes the same id, so any change here must be made in both.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CargoBean)) {
            return false;
        }
        CargoBean task = (CargoBean) obj;
        return getId() == task.getId();
    }

    /**
     * Builds the quantity text from the two bounds, where 0 marks a missing bound. Example:
     * cargoNum 10 and endCargoNum 8 give the formatted 8, then "~", then the formatted 10, because
     * min and max are taken instead of relying on field order. 5 and 5 give a single 5. When both
     * are 0, the first branch formats endCargoNum, which is zero.
     */
    public String getCargoNum() {
        if (cargoNum == 0f) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0f) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            if (cargoNum == endCargoNum) {
                return StringUtil.getLongFloatString(cargoNum,2);
            } else {
                return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2)
                        + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
            }
        }
    }

    /**
     * Falls back to userName when carrierName is null or empty; getRealName builds on this.
     */
    public String getCarrierName() {
        if (TextUtils.isEmpty(carrierName)) {
            return userName;
        }
        return carrierName;
    }

    /**
     * City text comes from the first unload address only. The result is an empty string when the
     * list fails StringUtil.isListValidate.
     */
    public String getEndCity() {
        if (StringUtil.isListValidate(pickUpAddress)) {
            return pickUpAddress.get(0).getListAddress();
        }
        return "";
    }

    /**
     * Computes once, then returns the cache. expectFreightAmount is divided by 100f, so 123456
     * becomes 1234.56, which is passed to formatMoney and followed by "元/" and the unit. An empty
     * unit is replaced by "趟" in the field itself, which also changes what getUnitsEqualTo returns
     * afterwards.
     */
    public String getFormatExpectFreightAmount() {
        if (StringUtil.isEmpty(formatExpectFreightAmount)) {
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            formatExpectFreightAmount = StringUtil.formatMoney(expectFreightAmount / 100f) + "元/" + unitsEqualTo;
        }
        return formatExpectFreightAmount;
    }

    /**
     * Fills the shared cache only when it is empty and priceQuotation is "1". In every other case
     * it returns whatever formatFreightMone already holds, which may be null or a string built by
     * getFormatFreightMoneyForList.
     */
    public String getFormatFreightMoneyForDetail() {
        if (StringUtil.isEmpty(formatFreightMone)
                && "1".equals(priceQuotation)) {
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            // A non-zero unit price is used directly: 4500 becomes 45, which is passed to
            // getLongFloatString with 2.
            if (cargoUnitPrice != 0) {
                // 零担
                formatFreightMone
                        = StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2) + "元/" + unitsEqualTo;
            } else {
                // 整车
                float averCargoNum = cargoNum + endCargoNum;
                // Both bounds are averaged only when both are set; with one bound, the sum is that
                // bound alone. Example: cargoMoney 60000 with bounds 10 and 20 averages to 15, and
                // 60000 / 15 / 100 gives 40 per unit.
                if (cargoNum != 0f && endCargoNum != 0f) {
                    averCargoNum /= 2f;
                }
                // Two zero bounds would divide by zero, so the divisor becomes 1 and the whole
                // amount is shown per unit.
                if (averCargoNum == 0f) {
                    averCargoNum = 1f;
                }
                formatFreightMone
                        = StringUtil.getLongFloatString(cargoMoney / averCargoNum / 100f, 2) + "元/" + unitsEqualTo;
            }

        }
        return formatFreightMone;
    }

    /**
     * 货源List上的运费或单价
     */
    public String getFormatFreightMoneyForList() {
        //报价的才显示单价
        if (StringUtil.isEmpty(formatFreightMone) && "1".equals(priceQuotation)) {
            // Same cache and same "1" gate as the detail getter but a different formula, so the
            // text a caller gets depends on which of the two ran first on this instance.
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            // A per-trip unit shows freightAmount unsplit, only divided by 100.
            if ("趟".equals(unitsEqualTo)) {
                // 整车
                formatFreightMone
                        = StringUtil.formatMoney(freightAmount / 100f)
                        + "元/" + unitsEqualTo;
            } else if (cargoUnitPrice == 0) {
                // 零担单价
                if (cargoNum == 0f) {
                    // With no minimum quantity, the amount is not split per unit.
                    formatFreightMone
                            = StringUtil.formatMoney(freightAmount / 100f)
                            + "元/" + unitsEqualTo;
                } else {
                    // Otherwise the amount is divided by the minimum quantity only: freightAmount
                    // 50000 over cargoNum 20 gives 25 per unit, whatever endCargoNum holds.
                    formatFreightMone
                            = StringUtil.formatMoney(freightAmount / cargoNum / 100f)
                            + "元/" + unitsEqualTo;
                }
            } else {
                // 零担单价
                formatFreightMone
                        = StringUtil.formatMoney(cargoUnitPrice / 100f)
                        + "元/" + unitsEqualTo;
            }
        }
        return formatFreightMone;
    }

    /**
     * 转为int的信用等级
     */
    public int getIntScore() {
        // NaN maps to 100; other values are cut toward zero by intValue, so 87.9 gives 87.
        if (Float.isNaN(score)) {
            return 100;
        }
        return Float.valueOf(score).intValue();
    }

    /**
     * Reads the addressNum of the first address on each side. An unload count of 0 or above 2
     * falls into the 多 branch. A load count other than 1 or 2 gives 多装多卸 whatever the unload side
     * holds.
     */
    public String getListLoadNum() {
        String loadNum = "";
        if (getListStartAddressCount() == 1) {
            if (getListPickUpAddressCount() == 1) {
                loadNum = "一装一卸";
            } else if (getListPickUpAddressCount() == 2) {
                loadNum = "一装两卸";
            } else {
                loadNum = "一装多卸";
            }
        } else if (getListStartAddressCount() == 2) {
            if (getListPickUpAddressCount() == 1) {
                loadNum = "两装一卸";
            } else if (getListPickUpAddressCount() == 2) {
                loadNum = "两装两卸";
            } else {
                loadNum = "两装多卸";
            }
        } else {
            loadNum = "多装多卸";
        }
        return loadNum;
    }

    /**
     * Same table as getListLoadNum, but driven by list sizes. A null or empty ship list has size 0
     * and so yields 多装多卸, where getListLoadNum would count it as one.
     */
    public String getLoadNum() {
        String loadNum = "";
        if (getShipAddressCount() == 1) {
            if (getPickUpAddressCount() == 1) {
                loadNum = "一装一卸";
            } else if (getPickUpAddressCount() == 2) {
                loadNum = "一装两卸";
            } else {
                loadNum = "一装多卸";
            }
        } else if (getShipAddressCount() == 2) {
            if (getPickUpAddressCount() == 1) {
                loadNum = "两装一卸";
            } else if (getPickUpAddressCount() == 2) {
                loadNum = "两装两卸";
            } else {
                loadNum = "两装多卸";
            }
        } else {
            loadNum = "多装多卸";
        }
        return loadNum;
    }

    /**
     * Null-safe size; it also guards the first-element read in getListPickUpAddressCount.
     */
    public int getPickUpAddressCount() {
        return pickUpAddress == null ? 0 : pickUpAddress.size();
    }

    /**
     * Two-level fallback: realName, then carrierName, then userName. Each step is taken when the
     * value before it is null or empty.
     */
    public String getRealName() {
        if (TextUtils.isEmpty(realName)) {
            return getCarrierName();
        }
        return realName;
    }

    /**
     * Returns "--" for a null or empty time, so callers get no empty text from here.
     */
    public String getReleaseTime() {
        if (TextUtils.isEmpty(releaseTime)) {
            return "--";
        }
        return releaseTime;
    }

    /**
     * 转为float格式的信用等级
     */
    public float getScore() {
        // Unlike getStrScore, a zero score stays 0 here; only NaN becomes 100.
        if (Float.isNaN(score)) {
            return 100;
        }
        return score;
    }

    /**
     * Null-safe size, used by getLoadNum and as the guard in getListStartAddressCount.
     */
    public int getShipAddressCount() {
        return shipAddress == null ? 0 : shipAddress.size();
    }

    /**
     * Load-side counterpart of getEndCity, taken from the first ship address.
     */
    public String getStartCity() {
        if (StringUtil.isListValidate(shipAddress)) {
            return shipAddress.get(0).getListAddress();
        }
        return "";
    }

    /**
     * Both NaN and 0 show 暂无. Any other score is truncated and followed by "%", so 87.9 gives
     * "87%".
     */
    public String getStrScore() {
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        }
        return Float.valueOf(score).intValue() + "%";
    }

    /**
     * Falls back to 不限 for null or empty; getTruckSize returns the raw field.
     */
    public String getTruckSizeNotNull() {
        if (TextUtils.isEmpty(truckSize)) {
            return "不限";
        }
        return truckSize;
    }

    /**
     * Falls back to 不限 for null or empty; getTruckType and getTruckTypeOrignal return the raw
     * field.
     */
    public String getTruckTypeNotNull() {
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        }
        return truckType;
    }

    /**
     * 是否为真实货源列表
     *
     * @return true：真实货源，false：非真实货源
     */
    public boolean isRealCargo() {
        // Both flags must be exactly 0, so a listing marked as test or as high quality is
        // excluded.
        return isTest == 0 && isHighQuality == 0;
    }

    /**
     * 是否订阅路线的
     *
     * @return true：是，false：否
     */
    public boolean isSubscribeRoute() {
        // The null check must come first, because comparing a null Integer with 1 unboxes it and
        // throws.
        return subscribeRoute != null && subscribeRoute == 1;
    }

    /**
     * Must stay based on the same id as equals, so that beans behave as keys in hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Only the value 1 counts as test, while isRealCargo requires 0, so any other value is
     * neither.
     */
    public boolean isTest() {
        return 1 == isTest;
    }

    public boolean isFollowed() {
        return followStatus == 1;
    }

    /**
     * Maps the flag to followStatus 1 or 0, the values isFollowed reads.
     */
    public void setFollow(boolean focus) {
        this.followStatus = focus ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the format. The Parcel constructor reads the same fields in the same
     * order with matching types, so adding, removing or moving a field must be done in both
     * places, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.releaseType);
        dest.writeString(this.computeType);
        dest.writeInt(this.freightAmount);
        dest.writeInt(this.id);
        dest.writeInt(this.isTest);
        dest.writeInt(this.authState);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.carrierId);
        dest.writeString(this.carrierName);
        dest.writeString(this.userName);
        // Typed lists are paired with createTypedArrayList and ShipAddress.CREATOR on the read
        // side.
        dest.writeTypedList(this.shipAddress);
        dest.writeTypedList(this.pickUpAddress);
        dest.writeString(this.truckType);
        dest.writeString(this.truckSize);
        dest.writeString(this.title);
        dest.writeFloat(this.cargoNum);
        dest.writeFloat(this.endCargoNum);
        dest.writeString(this.unitTitle);
        dest.writeString(this.releaseTime);
        dest.writeString(this.lon);
        dest.writeString(this.lat);
        dest.writeString(this.cargoSourceNo);
        dest.writeInt(this.cargoMoney);
        dest.writeString(this.priceQuotation);
        dest.writeInt(this.depositAmount);
        dest.writeString(this.loaderPayer);
        dest.writeInt(this.serviceAmount);
        dest.writeInt(this.payment);
        dest.writeInt(this.isDeposit);
        dest.writeInt(this.isReturnDeposit);
        dest.writeString(this.remark);
        dest.writeString(this.carrierCargoId);
        dest.writeString(this.speModels);
        dest.writeString(this.unitsEqualTo);
        dest.writeInt(this.cargoUnitPrice);
        dest.writeString(this.packMethod);
        dest.writeInt(this.dealCount);
        dest.writeFloat(this.score);
        dest.writeInt(this.status);
        dest.writeInt(this.statusDriver);
        dest.writeString(this.createTime);
        dest.writeString(this.personCellphone);
        dest.writeString(this.cellphone);
        dest.writeString(this.updateTime);
        dest.writeString(this.underwayBargainingId);
        dest.writeString(this.realName);
        // The cached price text is carried, so a rebuilt copy returns it without recomputing it.
        dest.writeString(this.formatFreightMone);
        dest.writeString(this.distance);
        // The presence byte lets a null Integer survive: 0 means null, 1 means an int follows.
        if (this.subscribeRoute == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.subscribeRoute);
        }
        dest.writeInt(this.isHighQuality);
        dest.writeLong(this.expectFreightAmount);
        dest.writeFloat(this.unitDistance);
        dest.writeString(this.unitDistanceUnit);
        dest.writeInt(this.needTruckNumber);
        dest.writeString(this.truckSizeCode);
        dest.writeString(this.truckTypeCode);
        dest.writeInt(this.followStatus);
    }

    /**
     * Rebuilds a bean in exactly the write order of writeToParcel. formatExpectFreightAmount is
     * not in the stream and stays null until its getter runs.
     */
    public CargoBean(Parcel in) {
        this.releaseType = in.readString();
        this.computeType = in.readString();
        this.freightAmount = in.readInt();
        this.id = in.readInt();
        this.isTest = in.readInt();
        this.authState = in.readInt();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.carrierId = in.readInt();
        this.carrierName = in.readString();
        this.userName = in.readString();
        this.shipAddress = in.createTypedArrayList(ShipAddress.CREATOR);
        this.pickUpAddress = in.createTypedArrayList(ShipAddress.CREATOR);
        this.truckType = in.readString();
        this.truckSize = in.readString();
        this.title = in.readString();
        this.cargoNum = in.readFloat();
        this.endCargoNum = in.readFloat();
        this.unitTitle = in.readString();
        this.releaseTime = in.readString();
        this.lon = in.readString();
        this.lat = in.readString();
        this.cargoSourceNo = in.readString();
        this.cargoMoney = in.readInt();
        this.priceQuotation = in.readString();
        this.depositAmount = in.readInt();
        this.loaderPayer = in.readString();
        this.serviceAmount = in.readInt();
        this.payment = in.readInt();
        this.isDeposit = in.readInt();
        this.isReturnDeposit = in.readInt();
        this.remark = in.readString();
        this.carrierCargoId = in.readString();
        this.speModels = in.readString();
        this.unitsEqualTo = in.readString();
        this.cargoUnitPrice = in.readInt();
        this.packMethod = in.readString();
        this.dealCount = in.readInt();
        this.score = in.readFloat();
        this.status = in.readInt();
        this.statusDriver = in.readInt();
        this.createTime = in.readString();
        this.personCellphone = in.readString();
        this.cellphone = in.readString();
        this.updateTime = in.readString();
        this.underwayBargainingId = in.readString();
        this.realName = in.readString();
        this.formatFreightMone = in.readString();
        this.distance = in.readString();
        // Reads the presence byte written before subscribeRoute; the int is read only when that
        // byte is non-zero.
        if (in.readByte() == 0) {
            this.subscribeRoute = null;
        } else {
            this.subscribeRoute = in.readInt();
        }
        this.isHighQuality = in.readInt();
        this.expectFreightAmount = in.readLong();
        this.unitDistance = in.readFloat();
        this.unitDistanceUnit = in.readString();
        this.needTruckNumber = in.readInt();
        this.truckSizeCode = in.readString();
        this.truckTypeCode = in.readString();
        this.followStatus = in.readInt();
    }

    /**
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<CargoBean> CREATOR = new Creator<CargoBean>() {
        @Override
        public CargoBean createFromParcel(Parcel source) {
            return new CargoBean(source);
        }

        @Override
        public CargoBean[] newArray(int size) {
            return new CargoBean[size];
        }
    };

    public int getAuthState() {
        return authState;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCargoMoney() {
        return cargoMoney;
    }

    public String getCargoSourceNo() {
        return cargoSourceNo;
    }

    public int getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public String getCarrierCargoId() {
        return carrierCargoId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getComputeType() {
        return computeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDealCount() {
        return dealCount;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Raw amount before the division by 100 done in getFormatExpectFreightAmount.
     */
    public long getExpectFreightAmount() {
        return expectFreightAmount;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public int getIsHighQuality() {
        return isHighQuality;
    }

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public String getLat() {
        return lat;
    }

    public String getLoaderPayer() {
        return loaderPayer;
    }

    public String getLon() {
        return lon;
    }

    public int getNeedTruckNumber() {
        return needTruckNumber;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public int getPayment() {
        return payment;
    }

    public String getPersonCellphone() {
        return personCellphone;
    }

    /**
     * Returns the held list itself, so changes made through it change this bean and its address
     * counts.
     */
    public List<ShipAddress> getPickUpAddress() {
        return pickUpAddress;
    }

    public String getPriceQuotation() {
        return priceQuotation;
    }

    public String getReleaseType() {
        return releaseType;
    }

    /**
     * Only "1" maps to 整车; anything else, null included, shows as 零担.
     */
    public String getReleaseTypeStr() {
        return "1".equals(releaseType) ? "整车" : "零担";
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A negative stored amount is reported as 0; the field keeps the raw value.
     */
    public int getServiceAmount() {
        return Math.max(0, serviceAmount);
    }

    public List<ShipAddress> getShipAddress() {
        return shipAddress;
    }

    public String getSpeModels() {
        return speModels;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusDriver() {
        return statusDriver;
    }

    /**
     * Raw nullable value; isSubscribeRoute is the null-safe test.
     */
    public Integer getSubscribeRoute() {
        return subscribeRoute;
    }

    public String getTitle() {
        return title;
    }

    public String getTruckSize() {
        return truckSize;
    }

    public String getTruckSizeCode() {
        return truckSizeCode;
    }

    public String getTruckType() {
        return truckType;
    }

    public String getTruckTypeCode() {
        return truckTypeCode;
    }

    /**
     * Raw truckType, without the 不限 fallback of getTruckTypeNotNull.
     */
    public String getTruckTypeOrignal() {
        return truckType;
    }

    public String getUnderwayBargainingId() {
        return underwayBargainingId;
    }

    public float getUnitDistance() {
        return unitDistance;
    }

    public String getUnitDistanceUnit() {
        return unitDistanceUnit;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    /**
     * May return "趟" after a formatting getter has filled an empty unit.
     */
    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCargoMoney(int cargoMoney) {
        this.cargoMoney = cargoMoney;
    }

    /**
     * Does not clear formatFreightMone, so a price text already cached keeps the old quantity.
     */
    public void setCargoNum(float cargoNum) {
        this.cargoNum = cargoNum;
    }

    public void setCargoSourceNo(String cargoSourceNo) {
        this.cargoSourceNo = cargoSourceNo;
    }

    public void setCargoUnitPrice(int cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public void setCarrierCargoId(String carrierCargoId) {
        this.carrierCargoId = carrierCargoId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setComputeType(String computeType) {
        this.computeType = computeType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Does not clear formatExpectFreightAmount, so a text already built keeps the old amount.
     */
    public void setExpectFreightAmount(long expectFreightAmount) {
        this.expectFreightAmount = expectFreightAmount;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Changes equality and hash code, so the id of a bean already held in a hash-based collection
     * should not be changed.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public void setIsHighQuality(int isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLoaderPayer(String loaderPayer) {
        this.loaderPayer = loaderPayer;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setNeedTruckNumber(int needTruckNumber) {
        this.needTruckNumber = needTruckNumber;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public void setPersonCellphone(String personCellphone) {
        this.personCellphone = personCellphone;
    }

    public void setPickUpAddress(List<ShipAddress> pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    /**
     * Only "1" lets the price getters fill their cache, and isSeft checks for "2".
     */
    public void setPriceQuotation(String priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * NaN is accepted here and handled by the score getters.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public void setServiceAmount(int serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public void setShipAddress(List<ShipAddress> shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setSpeModels(String speModels) {
        this.speModels = speModels;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDriver(int statusDriver) {
        this.statusDriver = statusDriver;
    }

    /**
     * null is allowed, and isSubscribeRoute treats it as not subscribed.
     */
    public void setSubscribeRoute(Integer subscribeRoute) {
        this.subscribeRoute = subscribeRoute;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public void setTruckSizeCode(String truckSizeCode) {
        this.truckSizeCode = truckSizeCode;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public void setTruckTypeCode(String truckTypeCode) {
        this.truckTypeCode = truckTypeCode;
    }

    public void setUnderwayBargainingId(String underwayBargainingId) {
        this.underwayBargainingId = underwayBargainingId;
    }

    public void setUnitDistance(float unitDistance) {
        this.unitDistance = unitDistance;
    }

    public void setUnitDistanceUnit(String unitDistanceUnit) {
        this.unitDistanceUnit = unitDistanceUnit;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    /**
     * An empty value is later replaced by "趟" inside the formatting getters. A cached price text
     * is not rebuilt.
     */
    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
