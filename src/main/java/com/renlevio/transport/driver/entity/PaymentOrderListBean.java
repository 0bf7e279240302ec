/*
 * Holds one payment order or waybill record, apparently filled from a server response through its
 * setters, and turns the raw numbers into display text. getCargoNum shows the cargo quantity as a
 * single value or a min~max range built from cargoNum and endCargoNum. getFormatFreightMoney picks
 * a per-unit or per-trip price from priceQuotation, cargoUnitPrice and freightAmount. getLoadNum
 * names the loading/unloading pattern from the sizes of the two address lists, through the private
 * count helpers. The remaining members are plain accessors.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class PaymentOrderListBean {
    private int cargoSourceId;
    private int id;
    private int isReturnDeposit;
    private String loadAmount;
    private String loaderPayer;
    private String paymentCarrier;
    private String paymentCarrierReceipt;
    private String paymentCarrierStatus;
    private String paymentCarrierTime;
    private String paymentDriver;
    private String paymentPlatformReceipt;
    private String paymentPlatformStatus;
    private String paymentPlatformTime;
    private String settleAccountsOn;
    private String unlocadAmount;
    private String waybillOn;
    private int carrierId;
    private String carrierName;
    private String waybillCreateTime;
    private String settCreateTime;
    private String carrierAvatar;
    /**
     * Lower or first bound of the cargo quantity. getCargoNum and getFormatFreightMoney both treat
     * zero as "not given" rather than as a real quantity.
     */
    private int cargoNum;
    private String unitTitle;
    private String releaseType;
    private int carrierGender;
    private String carrierPhone;
    private String packMethod;
    /**
     * Only the value 1 makes getFormatFreightMoney quote a per-unit price. Any other value quotes
     * the whole freight per trip.
     */
    private int priceQuotation;
    /**
     * The unit name shown after the price. getFormatFreightMoney overwrites it in place with a
     * default when it is empty.
     */
    private String unitsEqualTo;
    /**
     * The count of loading addresses comes from this list, and getLoadNum reads it through
     * getListStartAddressCount.
     */
    private List<ShipAddress> shipAddress;
    private List<ShipAddress> pickUpAddress;
    private String truckDo;
    private String remark;
    private int status;
    /**
     * A long that getFormatFreightMoney divides by 100 before display. When it is zero, a unit
     * price is derived from freightAmount instead.
     */
    private long cargoUnitPrice;
    private int depositAmount;
    /**
     * Total freight, divided by 100 before display. It is also the source of the derived unit
     * price when cargoUnitPrice is zero.
     */
    private int freightAmount;
    private String consignee;
    private int payerId;
    private int score;
    private String userDo;
    private int dealCount;
    private String title;
    private String mainStatus;
    /**
     * Upper or second bound of the cargo quantity, paired with cargoNum. Either one may be zero.
     */
    private int endCargoNum;

    /**
     * When StringUtil.isListValidate rejects the list, it counts as one address and not zero. So a
     * missing list still gives a load pattern such as 一装一卸 instead of falling through to the last
     * case.
     */
    private int getListPickUpAddressCount() {
        if (StringUtil.isListValidate(pickUpAddress)) {
            return pickUpAddress.size();
        }
        return 1;
    }

    /**
     * Same fallback as the pick-up count: a list that fails validation counts as a single loading
     * address.
     */
    private int getListStartAddressCount() {
        if (StringUtil.isListValidate(shipAddress)) {
            return shipAddress.size();
        }
        return 1;
    }

    /**
     * If only one bound is non-zero, that bound alone is formatted, and if both are zero the
     * result is the formatted zero. If the two are equal, one value is shown. Otherwise min and
     * max put the range in ascending order whatever the field order: cargoNum 30 with endCargoNum
     * 10 gives the formatted 10, then "~", then the formatted 30.
     */
    public String getCargoNum() {
        if (cargoNum == 0) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            if (cargoNum == endCargoNum) {
                return StringUtil.getLongFloatString(cargoNum, 2);
            }
            return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
        }
    }

    /**
     * Returns a two-element array: element 0 is the formatted amount and element 1 is the unit
     * suffix, so callers can style them separately.
     */
    public String[] getFormatFreightMoney() {
        String[] text = new String[2];
        if (1 == priceQuotation) {
            // This writes the default back into the field, so after this call getUnitsEqualTo also
            // returns 趟 instead of empty.
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            if (cargoUnitPrice != 0) {
                // An explicit unit price wins. The long is divided by 100f, so for example 12345
                // becomes 123.45 before formatting to two decimals.
                text[0] = StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2);
                text[1] = "元/" + unitsEqualTo;
            } else {
                // With no unit price, the freight is spread over the quantity. The bounds are
                // summed as ints and then averaged only if both are set: 20 and 40 give 30, while
                // 20 and 0 give 20.
                float num = cargoNum + endCargoNum;
                if (cargoNum != 0 && endCargoNum != 0) {
                    num = num / 2;
                }
                // Prevents dividing by zero when neither quantity is set, so the whole freight
                // then counts as the price of one unit.
                if (num == 0) {
                    num = 1;
                }
                // Worked case: freightAmount 60000 over num 30 is 2000, and divided by 100 gives
                // 20.00 per unit. The division is in float because num is a float.
                text[0] = StringUtil.getLongFloatString(freightAmount / num / 100f, 2);
                text[1] = "元/" + unitsEqualTo;
            }
        } else {
            // For any priceQuotation other than 1, the whole freight divided by 100 is shown
            // through formatMoney, always with a per-trip unit.
            text[0] = StringUtil.formatMoney(freightAmount / 100f);
            text[1] = "元/趟";
        }
        return text;
    }

    /**
     * 一装一卸，一装两卸，一装多卸，
     * 两装一卸，两装两卸，两装多卸，
     * 多装多卸
     */
    public String getLoadNum() {
        // The loading count is checked first and the unloading count only refines it. Any loading
        // count other than 1 or 2 gives 多装多卸, whatever the number of unloading addresses.
        if (getListStartAddressCount() == 1) {
            if (getListPickUpAddressCount() == 1) {
                return "一装一卸";
            }
            if (getListPickUpAddressCount() == 2) {
                return "一装两卸";
            }
            return "一装多卸";
        }
        if (getListStartAddressCount() == 2) {
            if (getListPickUpAddressCount() == 1) {
                return "两装一卸";
            }
            if (getListPickUpAddressCount() == 2) {
                return "两装两卸";
            }
            return "两装多卸";
        }
        return "多装多卸";
    }

    public String getStrScore() {
        // A zero score shows the placeholder 暂无 instead of 0%. Any other value is shown as its
        // whole number with a percent sign, so 87 becomes "87%".
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        }
        return Float.valueOf(score).intValue() + "%";
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public long getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public String getCarrierAvatar() {
        return carrierAvatar;
    }

    public int getCarrierGender() {
        return carrierGender;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCarrierPhone() {
        return carrierPhone;
    }

    public String getConsignee() {
        return consignee;
    }

    public int getDealCount() {
        return dealCount;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public int getEndCargoNum() {
        return endCargoNum;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public int getId() {
        return id;
    }

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public String getLoaderPayer() {
        return loaderPayer;
    }

    public String getMainStatus() {
        return mainStatus;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public int getPayerId() {
        return payerId;
    }

    public String getPaymentCarrier() {
        return paymentCarrier;
    }

    public String getPaymentCarrierReceipt() {
        return paymentCarrierReceipt;
    }

    public String getPaymentCarrierStatus() {
        return paymentCarrierStatus;
    }

    public String getPaymentCarrierTime() {
        return paymentCarrierTime;
    }

    public String getPaymentDriver() {
        return paymentDriver;
    }

    public String getPaymentPlatformReceipt() {
        return paymentPlatformReceipt;
    }

    public String getPaymentPlatformStatus() {
        return paymentPlatformStatus;
    }

    public String getPaymentPlatformTime() {
        return paymentPlatformTime;
    }

    public List<ShipAddress> getPickUpAddress() {
        return pickUpAddress;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public String getRemark() {
        return remark;
    }

    public int getScore() {
        return score;
    }

    public String getSettCreateTime() {
        return settCreateTime;
    }

    public String getSettleAccountsOn() {
        return settleAccountsOn;
    }

    public List<ShipAddress> getShipAddress() {
        return shipAddress;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTruckDo() {
        return truckDo;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public String getUnlocadAmount() {
        return unlocadAmount;
    }

    public String getUserDo() {
        return userDo;
    }

    public String getWaybillCreateTime() {
        return waybillCreateTime;
    }

    public String getWaybillOn() {
        return waybillOn;
    }

    public void setCargoNum(int cargoNum) {
        this.cargoNum = cargoNum;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public void setCargoUnitPrice(long cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public void setCarrierAvatar(String carrierAvatar) {
        this.carrierAvatar = carrierAvatar;
    }

    public void setCarrierGender(int carrierGender) {
        this.carrierGender = carrierGender;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCarrierPhone(String carrierPhone) {
        this.carrierPhone = carrierPhone;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setEndCargoNum(int endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public void setLoadAmount(String loadAmount) {
        this.loadAmount = loadAmount;
    }

    public void setLoaderPayer(String loaderPayer) {
        this.loaderPayer = loaderPayer;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public void setPayerId(int payerId) {
        this.payerId = payerId;
    }

    public void setPaymentCarrier(String paymentCarrier) {
        this.paymentCarrier = paymentCarrier;
    }

    public void setPaymentCarrierReceipt(String paymentCarrierReceipt) {
        this.paymentCarrierReceipt = paymentCarrierReceipt;
    }

    public void setPaymentCarrierStatus(String paymentCarrierStatus) {
        this.paymentCarrierStatus = paymentCarrierStatus;
    }

    public void setPaymentCarrierTime(String paymentCarrierTime) {
        this.paymentCarrierTime = paymentCarrierTime;
    }

    public void setPaymentDriver(String paymentDriver) {
        this.paymentDriver = paymentDriver;
    }

    public void setPaymentPlatformReceipt(String paymentPlatformReceipt) {
        this.paymentPlatformReceipt = paymentPlatformReceipt;
    }

    public void setPaymentPlatformStatus(String paymentPlatformStatus) {
        this.paymentPlatformStatus = paymentPlatformStatus;
    }

    public void setPaymentPlatformTime(String paymentPlatformTime) {
        this.paymentPlatformTime = paymentPlatformTime;
    }

    public void setPickUpAddress(List<ShipAddress> pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSettCreateTime(String settCreateTime) {
        this.settCreateTime = settCreateTime;
    }

    public void setSettleAccountsOn(String settleAccountsOn) {
        this.settleAccountsOn = settleAccountsOn;
    }

    public void setShipAddress(List<ShipAddress> shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTruckDo(String truckDo) {
        this.truckDo = truckDo;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public void setUnlocadAmount(String unlocadAmount) {
        this.unlocadAmount = unlocadAmount;
    }

    public void setUserDo(String userDo) {
        this.userDo = userDo;
    }

    public void setWaybillCreateTime(String waybillCreateTime) {
        this.waybillCreateTime = waybillCreateTime;
    }

    public void setWaybillOn(String waybillOn) {
        this.waybillOn = waybillOn;
    }
}
