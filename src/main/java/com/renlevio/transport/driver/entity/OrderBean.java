/*
 * Holds one transport order (cargo amounts, prices in fen, addresses and route stops, loading and
 * unloading records, review fields and status) and derives display text from those raw fields.
 * Getters build the cargo amount or range, the price per unit, shortened start and end places, a
 * stop-pattern label, rule and condition texts, and a status label that setTextColor also colors
 * on a ShapeTextView. The object travels as a Parcelable: the Parcel constructor reads the same
 * fixed sequence writeToParcel writes, with nested ShipAddress, LoadBean and UnLoadBean values
 * handled by their own creators. getFormatFreightMoneyForDetail, getStartAddress and getEndAddress
 * write results back into fields, so calling them changes what later calls return. getListOrder
 * turns the whole object into an OrderListBean through a JSON round trip.
 */
package com.renlevio.transport.driver.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class OrderBean implements Parcelable {
    /**
     * avatar, gender, score and numberDeal are never written by writeToParcel, so an OrderBean
     * rebuilt from a Parcel has null or 0 in them.
     */
    private String avatar;
    private int gender;
    private String score;
    private int numberDeal;
    /**
     * Second quantity paired with cargoNum; getCargoNum shows a single value when either one is 0
     * or both are equal, and otherwise a min~max range.
     */
    private float endCargoNum;
    private int releaseType;
    private String matrixingWeight;
    private int transportUnitPrice;
    private int depositAmount;
    private int loaderPayer;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public float getEndCargoNum() {
        return endCargoNum;
    }

    public void setEndCargoNum(float endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public int getNumberDeal() {
        return numberDeal;
    }

    public void setNumberDeal(int numberDeal) {
        this.numberDeal = numberDeal;
    }

    /**
     * 货源ID
     */
    private int cargoSourceId;
    /**
     * 运输队表id
     */
    private int carrierId;
    /**
     * 状态(1:待装车,2:待卸车,3:待验收,4:已完成)
     */
    private int status;
    /**
     * 运输队表名称
     */
    private String carrierName;
    /**
     * 货物数量
     */
    private float cargoNum;
    /**
     * 货物单位名称
     */
    private String unitTitle;
    /**
     * 运输单单位
     */
    private String unitsEqualTo;
    /**
     * 司机名称
     */
    private String driverName;
    /**
     * 司机手机号码
     */
    private String driverCellphone;
    /**
     * 托运费金额(单位：分)
     */
    private int freightAmount;
    /**
     * 司机id
     */
    private int driverId;
    /**
     * 标题
     */
    private String title;
    /**
     * 修改时间
     */
    private String updateTime;
    /**
     * (分)
     */
    private int cargoUnitPrice;
    private String remark;
    /**
     * 发货地址
     */
    private ShipAddress shipAddress;
    /**
     * Cache filled lazily by getStartAddress from shipAddress; it is not parceled, so a parceled
     * copy rebuilds it, and once non-empty it is not refreshed when shipAddress changes.
     */
    private String listStartAddress;
    /**
     * 收货地址
     */
    private ShipAddress pickUpAddress;
    /**
     * Same kind of cache as listStartAddress, filled by getEndAddress from pickUpAddress.
     */
    private String listEndAddress;
    /**
     * 添加时间
     */
    private String createTime;
    private String payForCorporation;

    private int cargoDamage;

    private String cargoImage;

    /**
     * 运价计算条件
     */
    private String calculationCondition;
    /**
     * 运价计算规则
     */
    private String calculationRule;
    private int computeType;
    /**
     * 装车时间
     */
    private String loadTime;
    /**
     * 卸车时间
     */
    private String unloadTime;

    private String waybillNo;
    private String isInvoice;

    private int driverEvaluate;

    private int isDeposit;
    private int priceQuotation;
    /**
     * 包装要求
     */
    private String packMethod;

    /**
     * 车轴
     */
    private String axle;
    /**
     * 联系人
     */
    private String consignee;
    /**
     * 车型
     */
    private String truckType;
    /**
     * 车长
     */
    private String truckLength;
    /**
     * 车重
     */
    private String truckWeight;

    private int isReturnDeposit;

    /**
     * 车牌颜色
     */
    private String plateColor;

    /**
     * 车牌号
     */
    private String driverPlateNumber;

    private String categoryTitle;
    private String truckSize;

    private String checkResult;  //审核状态
    private String checkCarrierId;  //审核人 运输队Id
    private String checkResultName; //审核结果名称
    private String checkCarrierName; //审核人名称
    private String checkRemark;  //审核备注
    /**
     * Ordered stops; the first entry stands in for shipAddress or pickUpAddress in their getters
     * when those fields are null.
     */
    private List<ShipAddress> loadRoutes;
    private List<ShipAddress> unloadRoutes;
    /**
     * Stop counts read by getLoadNum; they are parceled on their own and are not derived from the
     * sizes of the route lists.
     */
    private int loadNumber;
    private int unloadNumber;
    /**
     * Records already filed for loading and unloading; getAlreadyLoadCount and
     * getAlreadyUnLoadCount report their sizes.
     */
    private List<LoadBean> load;
    private List<UnLoadBean> unload;

    //装车金额
    private int loadAmount;
    //卸车金额
    private int unlocadAmount;
    //服务费
    private int serviceAmount;
    //手续费费率
    private int serviceRate;
    private int payForDriver;

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Formats with two as the digits argument to StringUtil.getLongFloatString. A zero on one side
     * means only the other side is shown, and two zeros reach the first branch and format
     * endCargoNum. When both are set and differ, the smaller comes first: cargoNum 12 and
     * endCargoNum 10 give the text for 10, then "~", then the text for 12. Floats are compared
     * exactly, so 10.0 and 10.000001 count as different and produce a range.
     */
    public String getCargoNum() {
        if (cargoNum == 0) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else if (cargoNum == endCargoNum) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
        }
    }


    /**
     * Returns a price per unit in yuan, suffixed with "元/" and unitsEqualTo; amounts are stored in
     * fen, so every branch divides by 100f before formatting with two digits.
     */
    public String getFormatFreightMoneyForDetail() {

        // The default unit is written into the field itself, not a local copy, so after this call
        // getUnitsEqualTo and the parcel also carry "趟".
        if (StringUtil.isEmpty(unitsEqualTo)) {
            unitsEqualTo = "趟";
        }
        String formatFreightMoneyForDetail;
        // Per trip the whole freightAmount is the price, whatever cargoNum or cargoUnitPrice hold.
        if ("趟".equals(unitsEqualTo)) {
            // 例如 550元/趟
            formatFreightMoneyForDetail = StringUtil.getLongFloatString(freightAmount / 100f, 2) + "元/" + unitsEqualTo;

        } else {

            // A nonzero cargoUnitPrice is shown directly; only when it is 0 is a per-unit figure
            // derived from freightAmount.
            if (cargoUnitPrice == 0) {
                // 没有单价时按运费/货物数量计算
                if (cargoNum == 0) {
                    //分转元
                    formatFreightMoneyForDetail = StringUtil.getLongFloatString(freightAmount / 100f, 2) + "元/" + unitsEqualTo;
                } else {
                    // Example: freightAmount 100000 fen and cargoNum 20 give 100000 / 20 / 100 =
                    // 50 per unit. The division runs in float because cargoNum is a float, so
                    // nothing is truncated; endCargoNum plays no part here.
                    formatFreightMoneyForDetail = StringUtil.getLongFloatString(freightAmount / cargoNum / 100f, 2) + "元/" + unitsEqualTo;
                }
            } else {
                // Example: cargoUnitPrice 4550 fen passes 45.5 to getLongFloatString with two
                // digits, then the unit is appended.
                formatFreightMoneyForDetail = StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2) + "元/" + unitsEqualTo;
            }
        }

        return formatFreightMoneyForDetail;
    }


    public void setCargoNum(float cargoNum) {
        this.cargoNum = cargoNum;
    }


    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }


    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverCellphone() {
        return driverCellphone;
    }

    public void setDriverCellphone(String driverCellphone) {
        this.driverCellphone = driverCellphone;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public void setCargoUnitPrice(int cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public int getTransportUnitPrice() {
        return transportUnitPrice;
    }

    public void setTransportUnitPrice(int transportUnitPrice) {
        this.transportUnitPrice = transportUnitPrice;
    }

    public int getComputeType() {
        return computeType;
    }

    public void setComputeType(int computeType) {
        this.computeType = computeType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The first load route is returned, not stored, when shipAddress is null and
     * StringUtil.isListValidate accepts loadRoutes; the field stays null, so getStartAddress,
     * which reads the field, does not see this fallback.
     */
    public ShipAddress getShipAddress() {
        if (shipAddress == null && StringUtil.isListValidate(loadRoutes)) {
            return loadRoutes.get(0);
        }
        return shipAddress;
    }

    /**
     * Does not clear listStartAddress, so a start place already cached keeps the old city and
     * area.
     */
    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }


    /**
     * The first unload route is returned, not stored, when pickUpAddress is null and
     * StringUtil.isListValidate accepts unloadRoutes; getEndAddress reads the field and does not
     * use this fallback.
     */
    public ShipAddress getPickUpAddress() {
        if (pickUpAddress == null && StringUtil.isListValidate(unloadRoutes)) {
            return unloadRoutes.get(0);
        }
        return pickUpAddress;
    }

    /**
     * Does not clear listEndAddress, so an end place already cached keeps the old city and area.
     */
    public void setPickUpAddress(ShipAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getPayForCorporation() {
        return payForCorporation;
    }

    public void setPayForCorporation(String payForCorporation) {
        this.payForCorporation = payForCorporation;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }


    public String getAxle() {
        return axle;
    }

    public void setAxle(String axle) {
        this.axle = axle;
    }


    /**
     * A null truckType becomes an empty string, while an empty one is returned as it is.
     */
    public String getTruckType() {
        return truckType == null ? "" : truckType;
    }

    /**
     * Null and empty both become the "不限" label, unlike getTruckType, which only maps null.
     */
    public String getTruckTypeNotNull() {
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        } else {
            return truckType;
        }
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getTruckWeight() {
        return truckWeight;
    }

    public void setTruckWeight(String truckWeight) {
        this.truckWeight = truckWeight;
    }


    public String getCargoImage() {
        return cargoImage;
    }

    public void setCargoImage(String cargoImage) {
        this.cargoImage = cargoImage;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }


    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    /**
     * Only releaseType 1 gives "整车"; every other value, including the default 0, gives "零担".
     */
    public String getReleaseTypeStr() {
        return releaseType == 1 ? "整车" : "零担";
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }


    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    /**
     * Null becomes an empty string for the caller; the field itself is left unchanged.
     */
    public String getTruckSize() {
        return truckSize==null?"":truckSize;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    public int describeContents() {
        return 0;
    }

    public int getCargoDamage() {
        return cargoDamage;
    }

    public void setCargoDamage(int cargoDamage) {
        this.cargoDamage = cargoDamage;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }


    public int getDriverEvaluate() {
        return driverEvaluate;
    }

    public void setDriverEvaluate(int driverEvaluate) {
        this.driverEvaluate = driverEvaluate;
    }


    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public String getCalculationCondition() {
        return calculationCondition;
    }

    public void setCalculationCondition(String calculationCondition) {
        this.calculationCondition = calculationCondition;
    }

    public String getCalculationRule() {
        return calculationRule;
    }

    public void setCalculationRule(String calculationRule) {
        this.calculationRule = calculationRule;
    }


    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckCarrierId() {
        return checkCarrierId;
    }

    public void setCheckCarrierId(String checkCarrierId) {
        this.checkCarrierId = checkCarrierId;
    }

    public String getCheckResultName() {
        return checkResultName;
    }

    public void setCheckResultName(String checkResultName) {
        this.checkResultName = checkResultName;
    }

    public String getCheckCarrierName() {
        return checkCarrierName;
    }

    public void setCheckCarrierName(String checkCarrierName) {
        this.checkCarrierName = checkCarrierName;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public int getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(int serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public int getLoadAmount() {
        return loadAmount;
    }

    public void setLoadAmount(int loadAmount) {
        this.loadAmount = loadAmount;
    }

    public int getUnlocadAmount() {
        return unlocadAmount;
    }

    public void setUnlocadAmount(int unlocadAmount) {
        this.unlocadAmount = unlocadAmount;
    }

    public int getPayForDriver() {
        return payForDriver;
    }

    public void setPayForDriver(int payForDriver) {
        this.payForDriver = payForDriver;
    }

    public List<ShipAddress> getLoadRoutes() {
        return loadRoutes;
    }

    public void setLoadRoutes(List<ShipAddress> loadRoutes) {
        this.loadRoutes = loadRoutes;
    }

    public List<ShipAddress> getUnloadRoutes() {
        return unloadRoutes;
    }

    public void setUnloadRoutes(List<ShipAddress> unloadRoutes) {
        this.unloadRoutes = unloadRoutes;
    }

    public int getLoadNumber() {
        return loadNumber;
    }

    public void setLoadNumber(int loadNumber) {
        this.loadNumber = loadNumber;
    }

    public int getUnloadNumber() {
        return unloadNumber;
    }

    public void setUnloadNumber(int unloadNumber) {
        this.unloadNumber = unloadNumber;
    }

    public List<LoadBean> getLoad() {
        return load;
    }

    public void setLoad(List<LoadBean> load) {
        this.load = load;
    }

    public List<UnLoadBean> getUnload() {
        return unload;
    }

    public void setUnload(List<UnLoadBean> unload) {
        this.unload = unload;
    }

    public int getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(int serviceRate) {
        this.serviceRate = serviceRate;
    }


    public String getMatrixingWeight() {
        return matrixingWeight;
    }

    public void setMatrixingWeight(String matrixingWeight) {
        this.matrixingWeight = matrixingWeight;
    }


    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }


    public String getDriverPlateNumber() {
        return driverPlateNumber;
    }

    public void setDriverPlateNumber(String driverPlateNumber) {
        this.driverPlateNumber = driverPlateNumber;
    }

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount = depositAmount;
    }

    public int getLoaderPayer() {
        return loaderPayer;
    }

    public void setLoaderPayer(int loaderPayer) {
        this.loaderPayer = loaderPayer;
    }

    /**
     * One loading record; all four values are strings, including the quantity, which is unrelated
     * to the outer getLoadNum label.
     */
    public static class LoadBean implements Parcelable {

        private String loadAddress;
        private String loadNum;
        private String loadTime;
        private String loadVoucher;

        public LoadBean() {
        }

        /**
         * Reads in the order writeToParcel writes: address, quantity, time, voucher; moving either
         * side shifts every later value.
         */
        public LoadBean(Parcel in) {
            loadAddress = in.readString();
            loadNum = in.readString();
            loadTime = in.readString();
            loadVoucher = in.readString();
        }

        /**
         * Used by createTypedArrayList in the OrderBean Parcel constructor to rebuild the load
         * list item by item.
         */
        public static final Creator<LoadBean> CREATOR = new Creator<LoadBean>() {
            @Override
            public LoadBean createFromParcel(Parcel in) {
                return new LoadBean(in);
            }

            @Override
            public LoadBean[] newArray(int size) {
                return new LoadBean[size];
            }
        };

        public String getLoadTime() {
            return loadTime;
        }

        public void setLoadTime(String loadTime) {
            this.loadTime = loadTime;
        }

        public String getLoadAddress() {
            return loadAddress;
        }

        public void setLoadAddress(String loadAddress) {
            this.loadAddress = loadAddress;
        }

        public String getLoadNum() {
            return loadNum;
        }

        public void setLoadNum(String loadNum) {
            this.loadNum = loadNum;
        }

        public String getLoadVoucher() {
            return loadVoucher;
        }

        public void setLoadVoucher(String loadVoucher) {
            this.loadVoucher = loadVoucher;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(loadAddress);
            dest.writeString(loadNum);
            dest.writeString(loadTime);
            dest.writeString(loadVoucher);
        }
    }

    /**
     * One unloading record; unlike LoadBean it has an id, a long quantity and a risk flag string,
     * and its only constructor takes a Parcel.
     */
    public static class UnLoadBean implements Parcelable {

        private int id;

        private String createTime;
        private String unloadTime;
        private String unloadAddress;
        private long unloadNum;
        private String unloadVoucher;
        private String waybillNo;
        private String isRiskBusiness;   //是否风险业务

        /**
         * Reads in writeToParcel's order, which differs from declaration order: id, waybill
         * number, quantity, unload time, address, voucher, creation time, risk flag. The long must
         * be read with readLong to match writeLong, or every later value shifts.
         */
        public UnLoadBean(Parcel in) {
            id = in.readInt();
            waybillNo = in.readString();
            unloadNum = in.readLong();
            unloadTime = in.readString();
            unloadAddress = in.readString();
            unloadVoucher = in.readString();
            createTime = in.readString();
            isRiskBusiness = in.readString();
        }

        public static final Creator<UnLoadBean> CREATOR = new Creator<UnLoadBean>() {
            @Override
            public UnLoadBean createFromParcel(Parcel in) {
                return new UnLoadBean(in);
            }

            @Override
            public UnLoadBean[] newArray(int size) {
                return new UnLoadBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUnloadTime() {
            return unloadTime;
        }

        public void setUnloadTime(String unloadTime) {
            this.unloadTime = unloadTime;
        }

        public String getUnloadAddress() {
            return unloadAddress;
        }

        public void setUnloadAddress(String unloadAddress) {
            this.unloadAddress = unloadAddress;
        }

        public long getUnloadNum() {
            return unloadNum;
        }

        public void setUnloadNum(long unloadNum) {
            this.unloadNum = unloadNum;
        }

        public String getUnloadVoucher() {
            return unloadVoucher;
        }

        public void setUnloadVoucher(String unloadVoucher) {
            this.unloadVoucher = unloadVoucher;
        }

        public String getIsRiskBusiness() {
            return isRiskBusiness;
        }

        public void setIsRiskBusiness(String isRiskBusiness) {
            this.isRiskBusiness = isRiskBusiness;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(waybillNo);
            dest.writeLong(unloadNum);
            dest.writeString(unloadTime);
            dest.writeString(unloadAddress);
            dest.writeString(unloadVoucher);
            dest.writeString(createTime);
            dest.writeString(isRiskBusiness);
        }
    }


    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }


    /**
     * Serializes this order with GsonHelper and parses the text back as an OrderListBean, so the
     * result shares no objects with this one and carries only what OrderListBean takes from that
     * JSON.
     */
    public OrderListBean getListOrder() {
        String jsonSource = GsonHelper.toJson(this);
        OrderListBean orderBean = GsonHelper.fromJson(jsonSource, OrderListBean.class);
        return orderBean;
    }


    //替换汉字中的“市”
    public String getStartAddress() {
        // Computed only while listStartAddress is empty; later calls return the stored text. The
        // city loses a trailing "市" only when the name is longer than two characters, so a
        // three-character name ending in it becomes two characters, while a two-character name
        // keeps it.
        if (StringUtil.isEmpty(listStartAddress)) {
            if (shipAddress != null && !StringUtil.isEmpty(shipAddress.getCityName())) {
                if (shipAddress.getCityName().length() > 2 && "市".equals(shipAddress.getCityName().substring(shipAddress.getCityName().length() - 1))) {
                    listStartAddress = shipAddress.getCityName().substring(0, shipAddress.getCityName().length() - 1);
                } else {
                    listStartAddress = shipAddress.getCityName();
                }
            }
            // The area is joined through StringUtil.formatStr with a space separator; when the
            // city was missing, the first element is whatever the empty cache held. If both city
            // and area are empty, the cache stays empty and the work repeats on each call.
            if (shipAddress != null && !StringUtil.isEmpty(shipAddress.getAreaName())) {
                listStartAddress = StringUtil.formatStr(" ", new String[]{listStartAddress, shipAddress.getAreaName()});
            }
        }
        return listStartAddress;
    }

    /**
     * Mirror of getStartAddress for pickUpAddress and the listEndAddress cache, with the same
     * trailing "市" rule and the same area join.
     */
    public String getEndAddress() {
        if (StringUtil.isEmpty(listEndAddress)) {
            if (pickUpAddress != null && !StringUtil.isEmpty(pickUpAddress.getCityName())) {
                if (pickUpAddress.getCityName().length() > 2 && "市".equals(pickUpAddress.getCityName().substring(pickUpAddress.getCityName().length() - 1))) {
                    listEndAddress = pickUpAddress.getCityName().substring(0, pickUpAddress.getCityName().length() - 1);
                } else {
                    listEndAddress = pickUpAddress.getCityName();
                }
            }
            if (pickUpAddress != null && !StringUtil.isEmpty(pickUpAddress.getAreaName())) {
                listEndAddress = StringUtil.formatStr(" ", new String[]{listEndAddress, pickUpAddress.getAreaName()});
            }
        }
        return listEndAddress;
    }

    /**
     * Builds a stop-pattern label from loadNumber and unloadNumber only. Load counts 1 and 2 are
     * told apart; any other load count, including 0 and 3, gives "多装多卸" whatever the unload count,
     * so loadNumber 3 with unloadNumber 1 still reads "多装多卸". Unload counts other than 1 and 2,
     * including 0, count as many.
     */
    public String getLoadNum() {
        if (loadNumber == 1) {
            if (unloadNumber == 1) {
                return "一装一卸";
            } else if (unloadNumber == 2) {
                return "一装两卸";
            } else {
                return "一装多卸";
            }
        } else if (loadNumber == 2) {
            if (unloadNumber == 1) {
                return "两装一卸";
            } else if (unloadNumber == 2) {
                return "两装两卸";
            } else {
                return "两装多卸";
            }
        } else {
            return "多装多卸";
        }
    }

    /**
     * Leaves every field at its Java default, so formatting getters see zeros and nulls until
     * values are set.
     */
    public OrderBean() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes, type for type; inserting or moving one
     * read shifts all later values. avatar, gender, score, numberDeal and the two cached place
     * strings are not in the sequence, so they start at their defaults. A null list written by
     * writeTypedList comes back as null from createTypedArrayList.
     */
    public OrderBean(Parcel in) {
        cargoSourceId = in.readInt();
        carrierId = in.readInt();
        waybillNo = in.readString();
        driverEvaluate = in.readInt();
        createTime = in.readString();
        releaseType = in.readInt();
        isInvoice = in.readString();
        isReturnDeposit = in.readInt();
        isDeposit = in.readInt();
        status = in.readInt();
        categoryTitle = in.readString();
        cargoNum = in.readFloat();
        endCargoNum = in.readFloat();
        unitTitle = in.readString();
        matrixingWeight = in.readString();
        plateColor = in.readString();
        driverName = in.readString();
        driverCellphone = in.readString();
        // The ShipAddress class loader lets readParcelable resolve the creator for the class name
        // that writeParcelable stored ahead of the data.
        shipAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        computeType = in.readInt();
        loadTime = in.readString();
        unloadTime = in.readString();
        axle = in.readString();
        consignee = in.readString();
        truckType = in.readString();
        truckLength = in.readString();
        truckWeight = in.readString();
        driverId = in.readInt();
        title = in.readString();
        cargoImage = in.readString();
        cargoDamage = in.readInt();
        cargoUnitPrice = in.readInt();
        transportUnitPrice = in.readInt();
        packMethod = in.readString();
        freightAmount = in.readInt();
        remark = in.readString();
        priceQuotation = in.readInt();
        calculationCondition = in.readString();
        calculationRule = in.readString();
        depositAmount = in.readInt();
        loaderPayer = in.readInt();
        loadAmount = in.readInt();
        unlocadAmount = in.readInt();
        serviceAmount = in.readInt();
        serviceRate = in.readInt();
        checkCarrierId = in.readString();
        checkCarrierName = in.readString();
        checkResult = in.readString();
        checkResultName = in.readString();
        checkRemark = in.readString();
        loadRoutes = in.createTypedArrayList(ShipAddress.CREATOR);
        unloadRoutes = in.createTypedArrayList(ShipAddress.CREATOR);
        loadNumber = in.readInt();
        unloadNumber = in.readInt();
        load = in.createTypedArrayList(LoadBean.CREATOR);
        unload = in.createTypedArrayList(UnLoadBean.CREATOR);
        payForDriver = in.readInt();
        payForCorporation = in.readString();
        truckSize = in.readString();
        updateTime = in.readString();
        driverPlateNumber = in.readString();
        unitsEqualTo = in.readString();
        carrierName = in.readString();
    }

    /**
     * Writes the fixed sequence the Parcel constructor reads; a new field has to go in at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cargoSourceId);
        dest.writeInt(carrierId);
        dest.writeString(waybillNo);
        dest.writeInt(driverEvaluate);
        dest.writeString(createTime);
        dest.writeInt(releaseType);
        dest.writeString(isInvoice);
        dest.writeInt(isReturnDeposit);
        dest.writeInt(isDeposit);
        dest.writeInt(status);
        dest.writeString(categoryTitle);
        dest.writeFloat(cargoNum);
        dest.writeFloat(endCargoNum);
        dest.writeString(unitTitle);
        dest.writeString(matrixingWeight);
        dest.writeString(plateColor);
        dest.writeString(driverName);
        dest.writeString(driverCellphone);
        // flags are passed on so the nested addresses are written under the same flags as this
        // object.
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeInt(computeType);
        dest.writeString(loadTime);
        dest.writeString(unloadTime);
        dest.writeString(axle);
        dest.writeString(consignee);
        dest.writeString(truckType);
        dest.writeString(truckLength);
        dest.writeString(truckWeight);
        dest.writeInt(driverId);
        dest.writeString(title);
        dest.writeString(cargoImage);
        dest.writeInt(cargoDamage);
        dest.writeInt(cargoUnitPrice);
        dest.writeInt(transportUnitPrice);
        dest.writeString(packMethod);
        dest.writeInt(freightAmount);
        dest.writeString(remark);
        dest.writeInt(priceQuotation);
        dest.writeString(calculationCondition);
        dest.writeString(calculationRule);
        dest.writeInt(depositAmount);
        dest.writeInt(loaderPayer);
        dest.writeInt(loadAmount);
        dest.writeInt(unlocadAmount);
        dest.writeInt(serviceAmount);
        dest.writeInt(serviceRate);
        dest.writeString(checkCarrierId);
        dest.writeString(checkCarrierName);
        dest.writeString(checkResult);
        dest.writeString(checkResultName);
        dest.writeString(checkRemark);
        // Each typed list is written as its size and then each item through that item's
        // writeToParcel; the reads use ShipAddress.CREATOR, LoadBean.CREATOR and
        // UnLoadBean.CREATOR.
        dest.writeTypedList(loadRoutes);
        dest.writeTypedList(unloadRoutes);
        dest.writeInt(loadNumber);
        dest.writeInt(unloadNumber);
        dest.writeTypedList(load);
        dest.writeTypedList(unload);
        dest.writeInt(payForDriver);
        dest.writeString(payForCorporation);
        dest.writeString(truckSize);
        dest.writeString(updateTime);
        dest.writeString(driverPlateNumber);
        dest.writeString(unitsEqualTo);
        dest.writeString(carrierName);
    }

    /**
     * Lets the platform rebuild an OrderBean from a Parcel through the constructor above; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    //运价计算规则的说明文字
    public String getCalculationRuleText() {
        // The empty check runs before the switch because switching on a null String throws. Each
        // known code maps to a label with a fixed sample of computed and settled amounts; unknown
        // codes also give an empty string.
        if (TextUtils.isEmpty(calculationRule)) {
            return "";
        }
        switch (calculationRule) {
            case "NO_RULE":
                return "无规则(计算结果:3721.56,结算:3721.56)";
            case "SINGLE_RULE":
                return "末位归零(计算结果:3721.56,结算:3720.00)";
            case "DECADE_RULE":
                return "十位数归零(计算结果:3721.59,结算:3700.00)";
            case "DECIMALS_RULE":
                return "小数点后归零(计算结果:3721.56,结算:3721.00)";
        }
        return "";
    }


    //运价计算条件的说明文字
    public String getCalculationConditionText() {
        // Same pattern as getCalculationRuleText: null, empty or unknown codes give an empty
        // string, and each known code gives a label naming which quantity is multiplied by the
        // transport unit price.
        if (TextUtils.isEmpty(calculationCondition)) {
            return "";
        }
        switch (calculationCondition) {
            case "LOAD_FREIGHT":
                return "装车量(装车量*运输单价)";
            case "UNLOAD_FREIGHT":
                return "卸车量(卸车量*运输单价)";
            case "MAX_FREIGHT":
                return "最大值(装车或卸车最大值*运输单价)";
            case "LEAST_FREIGHT":
                return "最小值(装车或卸车最小值*运输单价)";
        }
        return "";
    }


    /**
     * Size of the load list, or 0 when StringUtil.isListValidate rejects it, so callers need no
     * null check.
     */
    public int getAlreadyLoadCount() {
        if (StringUtil.isListValidate(load)) {
            return load.size();
        }
        return 0;
    }


    /**
     * Same as getAlreadyLoadCount, over the unload list.
     */
    public int getAlreadyUnLoadCount() {
        if (StringUtil.isListValidate(unload)) {
            return unload.size();
        }
        return 0;
    }

    /**
     * Sets the label from getStatusStr, then text and background colors for status 1 to 6;
     * statuses 3 and 6 share one color pair. Status 7 and unknown codes get a label but no color
     * change, so the view keeps the colors it already had.
     */
    public void setTextColor(ShapeTextView stvState) {
        stvState.setText(getStatusStr());
        if (status == 1) {
            stvState.setTextColor(Color.parseColor("#6393FF"));
            stvState.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#ECF2FF"));
        } else if (status == 2) {
            stvState.setTextColor(Color.parseColor("#FF8739"));
            stvState.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF4ED"));
        } else if (status == 3) {
            stvState.setTextColor(Color.parseColor("#FF4646"));
            stvState.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
        } else if (status == 4) {
            stvState.setTextColor(Color.parseColor("#26BD97"));
            stvState.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EEFFF5"));
        } else if (status == 5) {
            stvState.setTextColor(Color.parseColor("#999999"));
            stvState.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F7F7F7"));
        } else if (status == 6) {
            stvState.setTextColor(Color.parseColor("#FF4646"));
            stvState.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
        }
        // Runs for every status after the solid color has been chosen, setting the builder's
        // drawable as the view's background.
        stvState.getShapeDrawableBuilder().intoBackground();
    }

    /**
     * Covers codes 1 to 7, three more than the status field comment lists; any other value,
     * including the default 0, gives "未知".
     */
    public String getStatusStr() {
        switch (getStatus()) {
            case 1:
                return "待装车";
            case 2:
                return "待卸车";
            case 3:
                return "待验收";
            case 4:
                return "已完成";
            case 5:
                return "已撤销";
            case 6:
                return "风险业务";
            case 7:
                return "待支付";
            default:
                return "未知";
        }
    }
}
