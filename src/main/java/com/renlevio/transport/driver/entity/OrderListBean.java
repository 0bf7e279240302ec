/*
 * Holds one order listing as a Parcelable bean and turns its raw codes and amounts into Chinese
 * display text for list rows. The Parcel constructor and writeToParcel must stay in step, field by
 * field. Distance, the two route lists, truckLength, driverId, remark, releaseTime, the two
 * settle-account fields, isReturnDeposit and matrixingWeight are never written, so they come back
 * at their defaults after a round trip. Display helpers work from the stored fields: money is
 * divided by 100 and shown in 元, status 1–7 picks a label, icon and colours, and load/unload
 * counts become phrases such as 一装两卸.
 */
package com.renlevio.transport.driver.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;

import java.util.List;

public class OrderListBean implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel; each instance is built by the Parcel
     * constructor, so that constructor's read order decides what comes back.
     */
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };

    /**
     * Leaves every field at its Java default: zero numbers, null strings, lists and nested
     * objects. The display helpers below treat those defaults as their fallback cases.
     */
    public OrderListBean() {
    }

    /**
     * Fields must be read back in exactly the order and with exactly the types that writeToParcel
     * writes them. If one read moves or changes type, every field after it is misread. Fields that
     * writeToParcel does not write stay at their defaults after unparceling.
     */
    public OrderListBean(Parcel parcel) {
        cargoSourceId = parcel.readInt();
        carrierId = parcel.readInt();
        waybillNo = parcel.readString();
        driverEvaluate = parcel.readInt();
        createTime = parcel.readString();
        releaseType = parcel.readInt();
        isInvoice = parcel.readString();
        status = parcel.readInt();
        cancelWayBillUserType = parcel.readInt();
        categoryTitle = parcel.readString();
        cargoNum = parcel.readFloat();
        endCargoNum = parcel.readFloat();
        unitTitle = parcel.readString();
        truckPlateNumber = parcel.readString();
        plateColor = parcel.readString();
        driverName = parcel.readString();
        driverCellphone = parcel.readString();
        carrierEvaluate = parcel.readString();
        // Nested Parcelables need a class loader to be rebuilt; a null written by writeParcelable
        // reads back as null, which getLoadNum treats as one load and one unload.
        loadNUmber = parcel.readParcelable(LoadNUmberDTO.class.getClassLoader());
        shipAddress = parcel.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = parcel.readParcelable(ShipAddress.class.getClassLoader());
        computeType = parcel.readInt();
        loadTime = parcel.readString();
        unloadTime = parcel.readString();
        title = parcel.readString();
        unitsEqualTo = parcel.readString();
        cargoUnitPrice = parcel.readLong();
        depositAmount = parcel.readLong();
        freightAmount = parcel.readLong();
        gender = parcel.readString();
        carrierName = parcel.readString();
        carrierAvatar = parcel.readString();
        applauseRate = parcel.readFloat();
        accomplishNumber = parcel.readInt();
        truckType = parcel.readString();
        truckSize = parcel.readString();
        packMethod = parcel.readString();
        serviceAmount = parcel.readLong();
        payTime = parcel.readString();
        priceQuotation = parcel.readInt();
        loadNumber = parcel.readInt();
        unloadNumber = parcel.readInt();
        // A list written as null by writeTypedList comes back null here, not empty, so getLoad and
        // getUnload can return null after unparceling.
        load = parcel.createTypedArrayList(OrderBean.LoadBean.CREATOR);
        unload = parcel.createTypedArrayList(OrderBean.UnLoadBean.CREATOR);
        cargoSourceNo = parcel.readString();
        carrierGender = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(cargoSourceId);
        parcel.writeInt(carrierId);
        parcel.writeString(waybillNo);
        parcel.writeInt(driverEvaluate);
        parcel.writeString(createTime);
        parcel.writeInt(releaseType);
        parcel.writeString(isInvoice);
        parcel.writeInt(status);
        parcel.writeInt(cancelWayBillUserType);
        parcel.writeString(categoryTitle);
        parcel.writeFloat(cargoNum);
        parcel.writeFloat(endCargoNum);
        parcel.writeString(unitTitle);
        parcel.writeString(truckPlateNumber);
        parcel.writeString(plateColor);
        parcel.writeString(driverName);
        parcel.writeString(driverCellphone);
        parcel.writeString(carrierEvaluate);
        // The flags argument is passed through to nested Parcelables so they see the same write
        // context.
        parcel.writeParcelable(loadNUmber, i);
        parcel.writeParcelable(shipAddress, i);
        parcel.writeParcelable(pickUpAddress, i);
        parcel.writeInt(computeType);
        parcel.writeString(loadTime);
        parcel.writeString(unloadTime);
        parcel.writeString(title);
        parcel.writeString(unitsEqualTo);
        parcel.writeLong(cargoUnitPrice);
        parcel.writeLong(depositAmount);
        parcel.writeLong(freightAmount);
        parcel.writeString(gender);
        parcel.writeString(carrierName);
        parcel.writeString(carrierAvatar);
        parcel.writeFloat(applauseRate);
        parcel.writeInt(accomplishNumber);
        parcel.writeString(truckType);
        parcel.writeString(truckSize);
        parcel.writeString(packMethod);
        parcel.writeLong(serviceAmount);
        parcel.writeString(payTime);
        parcel.writeInt(priceQuotation);
        parcel.writeInt(loadNumber);
        parcel.writeInt(unloadNumber);
        // writeTypedList writes the list size first, then each element through its own
        // writeToParcel, which is why createTypedArrayList can rebuild it with the element
        // CREATOR.
        parcel.writeTypedList(load);
        parcel.writeTypedList(unload);
        parcel.writeString(cargoSourceNo);
        parcel.writeString(carrierGender);
    }

    private String cargoSourceNo;
    private String waybillNo;
    /**
     * 状态 1-待装车 ；2-待卸车 ； 3-待验收 ；  4-已完成 ；5-已撤销 ；6-风险业务 ；  7-待支付
     */
    private int status;
    private String createTime;
    /**
     * Not parcelled, so it is null on any unparceled copy.
     */
    private String distance;
    private String loadTime;
    private String unloadTime;
    /**
     * Route lists are not parcelled; both are null on any unparceled copy.
     */
    private List<ShipAddress> loadRoutes;
    private List<ShipAddress> unloadRoutes;
    /**
     * Read by getLoadNumDetail. It is separate from loadNUmber.loadingNumber, which getLoadNum
     * reads, so the two helpers can give different text for the same order.
     */
    private int loadNumber;
    private int unloadNumber;
    private String categoryTitle;
    private String title;
    private String truckType;
    private String truckLength;
    private Object driverId;
    private String driverName;
    private String driverCellphone;
    /**
     * One end of the cargo quantity range, with endCargoNum as the other; zero means that end is
     * absent.
     */
    private float cargoNum;
    private String unitTitle;
    private String unitsEqualTo;
    /**
     * Stored in hundredths and divided by 100 for display; zero tells getFormatFreightMoney to
     * derive a unit price from freightAmount instead.
     */
    private long cargoUnitPrice;
    /**
     * Also in hundredths; shown as a per-trip total, or divided by quantity when pricing is per
     * unit without a unit price.
     */
    private long freightAmount;
    //运费计价方式：  1-按单价
    private int priceQuotation;
    private int cancelWayBillUserType;
    private String remark;
    private String releaseTime;
    private String settleAccountsTime;
    private String settleAccountsNo;
    private int cargoSourceId;
    private int driverEvaluate;
    /**
     * Loads and unloads already done; their sizes give getAlreadyLoadCount and
     * getAlreadyUnLoadCount.
     */
    private List<OrderBean.LoadBean> load;
    private List<OrderBean.UnLoadBean> unload;
    private int isReturnDeposit;
    private int carrierId;
    /**
     * Typed as Object, so its value passes through as whatever was assigned; it is not parcelled.
     */
    private Object matrixingWeight;

    private int releaseType;
    /**
     * Zero means no second quantity; see getCargoNum and getFormatFreightMoney for how the pair is
     * combined.
     */
    private float endCargoNum;

    private String plateColor; //        车牌号颜色
    private String truckPlateNumber; //        车牌号

    /**
     * Optional nested counts; null is valid and reads as one load, one unload in getLoadNum.
     */
    private LoadNUmberDTO loadNUmber;

    private ShipAddress pickUpAddress;

    private ShipAddress shipAddress;
    private String isInvoice;
    private int computeType;

    /**
     * Parcelled as a long; kept alongside the other amounts and read only through its getter.
     */
    private long depositAmount;

    private String packMethod;


    private long serviceAmount;

    private String payTime; // 支付时间

    /**
     * Read by getStrScore, which truncates it to a whole percent.
     */
    private float applauseRate; //        好评率

    /**
     * An int argument picks this overload over the float one and is widened to float; a float
     * argument goes to the other setter.
     */
    public void setApplauseRate(int applauseRate) {
        this.applauseRate = applauseRate;
    }

    /**
     * Holds the planned number of loading and unloading stops. Its only constructor takes a Parcel
     * and reads loadingNumber then unloadNumber, matching writeToParcel below.
     */
    public static class LoadNUmberDTO implements Parcelable {
        public LoadNUmberDTO(Parcel parcel) {
            loadingNumber = parcel.readInt();
            unloadNumber = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(loadingNumber);
            parcel.writeInt(unloadNumber);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LoadNUmberDTO> CREATOR = new Creator<LoadNUmberDTO>() {
            @Override
            public LoadNUmberDTO createFromParcel(Parcel in) {
                return new LoadNUmberDTO(in);
            }

            @Override
            public LoadNUmberDTO[] newArray(int size) {
                return new LoadNUmberDTO[size];
            }
        };

        private int loadingNumber;
        private int unloadNumber;

        public int getLoadingNumber() {
            return loadingNumber;
        }

        public void setLoadingNumber(int loadingNumber) {
            this.loadingNumber = loadingNumber;
        }

        public int getUnloadNumber() {
            return unloadNumber;
        }

        public void setUnloadNumber(int unloadNumber) {
            this.unloadNumber = unloadNumber;
        }
    }

    /**
     * Returns the load list size when StringUtil.isListValidate accepts the list, otherwise 0.
     */
    public int getAlreadyLoadCount() {
        return StringUtil.isListValidate(load) ? load.size() : 0;
    }

    /**
     * Same rule as getAlreadyLoadCount, applied to the unload list.
     */
    public int getAlreadyUnLoadCount() {
        return StringUtil.isListValidate(unload) ? unload.size() : 0;
    }

    /**
     * Builds the quantity text from the two ends, each formatted with
     * StringUtil.getLongFloatString to 2 places. With cargoNum 10 and endCargoNum 5 it returns the
     * 5 value, "~", then the 10 value. Equal ends give one value, and a single nonzero end gives
     * that end. When both are zero, the last branch formats endCargoNum, so the text shows zero.
     */
    public String getCargoNum() {
        if (endCargoNum != 0 && cargoNum != 0) {
            if (cargoNum == endCargoNum) {
                return StringUtil.getLongFloatString(cargoNum, 2);
            }
            return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
        } else if (cargoNum != 0) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        }
    }

    /**
     * 格式化运费显示
     */

    public String getFormatFreightMoney() {
        // Only priceQuotation 1 gives a per-unit price; any other value, including the default 0,
        // shows the whole freight per trip.
        if (1 == priceQuotation) {

            // Writes the default unit "趟" back into the field when it is empty, so after this call
            // getUnitsEqualTo returns "趟" and a later parcel carries it.
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }

            if (cargoUnitPrice != 0) {
                // Example: cargoUnitPrice 1250 becomes 12.5, followed by "元/" and the unit.
                return StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2) + "元/" + unitsEqualTo;
            } else {
                // Without a unit price, divides freight by a quantity. The sum is used as-is when
                // only one end is nonzero, since the other adds zero.
                float cargoNum = this.cargoNum + this.endCargoNum;

                // With both ends present the midpoint is used: ends 10 and 20 give 15, and
                // freightAmount 300000 then gives 300000 / 15 / 100 = 200 per unit.
                if (this.cargoNum != 0 && this.endCargoNum != 0) {
                    cargoNum = (this.cargoNum + this.endCargoNum) / 2;
                }

                // Both ends zero would divide by zero; using 1 shows the whole freight as the
                // per-unit figure.
                if (cargoNum == 0) {
                    cargoNum = 1;
                }

                // A long divided by a float is float division, so fractional results are kept
                // rather than truncated.
                return StringUtil.getLongFloatString(freightAmount / cargoNum / 100, 2) + "元/" + unitsEqualTo;

            }
        } else {
            // Example: freightAmount 150000 is shown as 1500 through StringUtil.formatMoney,
            // followed by "元/趟".
            return StringUtil.formatMoney(freightAmount / 100f) + "元/趟";
        }
    }


    /**
     * Maps the nested counts to a phrase. Only counts of 1 and 2 get exact wording; any other
     * loading count, including 0, gives 多装多卸 regardless of unloads. With one or two loads, any
     * unload count other than 1 or 2 gives the 多卸 form.
     */
    public String getLoadNum() {
        if (loadNUmber == null) {
            return "一装一卸";
        } else {
            if (loadNUmber.loadingNumber == 1) {
                if (loadNUmber.unloadNumber == 1) {
                    return "一装一卸";
                } else if (loadNUmber.unloadNumber == 2) {
                    return "一装两卸";
                } else {
                    return "一装多卸";
                }
            } else if (loadNUmber.loadingNumber == 2) {
                if (loadNUmber.unloadNumber == 1) {
                    return "两装一卸";
                } else if (loadNUmber.unloadNumber == 2) {
                    return "两装两卸";
                } else {
                    return "两装多卸";
                }
            } else {
                return "多装多卸";
            }
        }
    }

    /**
     * This uses the plain loadNumber and unloadNumber fields, not loadNUmber.
     */
    public String getLoadNumDetail() {
        // Same mapping as getLoadNum, but the defaults here are zeros, not a null object, so an
        // unset order falls to 多装多卸 rather than 一装一卸.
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


    public String getStrScore() {
        // NaN or zero shows 暂无. Otherwise the int cast drops the fraction, so 98.7 becomes "98%".
        return (Float.isNaN(applauseRate) || applauseRate == 0) ? "暂无" : ((int) applauseRate) + "%";
    }


    public String getTruckSizeNotNull() {
        // TextUtils.isEmpty covers both null and "", and either shows 不限.
        return TextUtils.isEmpty(truckSize) ? "不限" : truckSize;
    }

    public String getTruckTypeNotNull() {
        return TextUtils.isEmpty(truckType) ? "不限" : truckType;
    }

    /**
     * 是否超过30分钟
     */
    public boolean isMoreThan30Minutes() {
        // No pay time means the order is never treated as past the limit.
        if (StringUtil.isEmpty(payTime)) {
            return false;
        } else {
            // payTime must match this pattern for the parse to give a real instant.
            long timeLong = TimeUtil.parseTime(payTime, "yyyy-MM-dd HH:mm:ss");
            // The limit is 30 × 60 × 1000 = 1,800,000 ms, which fits in an int. The check is
            // strictly greater, so exactly 30 minutes is not past it.
            return System.currentTimeMillis() - timeLong > 30 * 60 * 1000;
        }
    }

    public void setImageView(ImageView imageView) {
        // Statuses 1–5 show a matching icon, and 6, 7 and any other value hide the view. Every
        // branch sets visibility explicitly, so the view's earlier visibility never carries over.
        switch (getStatus()) {
            case 1:
                imageView.setImageResource(R.drawable.ic_order_noload);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_order_intransit);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_order_no_yanshou);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_order_complete);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 5: //已撤销
                imageView.setImageResource(R.drawable.ic_order_canceled);
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                imageView.setVisibility(View.GONE);
        }
    }

    public void setTextColor(ShapeTextView shapeTextView) {
        // The label comes from getStatusStr, so an unknown status still shows 未知 even though no
        // case below sets its colours.
        shapeTextView.setText(getStatusStr());
        // Each case sets both text colour and fill colour. A status outside 1–7 matches no case,
        // so the view keeps whatever colours it had before.
        switch (status) {
            case 1://待装车
                shapeTextView.setTextColor(Color.parseColor("#6393FF"));//6393FF
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#ECF2FF"));
                break;
            case 2://待卸车
                shapeTextView.setTextColor(Color.parseColor("#FF8739"));//FF8739
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF4ED"));
                break;
            case 3://待验收
                shapeTextView.setTextColor(Color.parseColor("#FF4646"));//FF4646
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
                break;
            case 4://已完成
                shapeTextView.setTextColor(Color.parseColor("#26BD97"));//26BD97
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EEFFF5"));
                break;
            case 5://已撤销
                shapeTextView.setTextColor(Color.parseColor("#999999"));//999999
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F7F7F7"));
                break;
            case 6://风险
                shapeTextView.setTextColor(Color.parseColor("#FF4646"));//FF4646
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
                break;
            case 7://待支付
                shapeTextView.setTextColor(Color.parseColor("#FFF5DF"));//FFF5DF
                shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FEB822"));
                break;
        }
        // Runs after the switch so the fill chosen in any case is applied to the background; it
        // also runs for unmatched statuses.
        shapeTextView.getShapeDrawableBuilder().intoBackground();
    }

    /**
     * Labels follow the status codes listed on the status field; any other value gives 未知.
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

    public int getAccomplishNumber() {
        return accomplishNumber;
    }

    public float getApplauseRate() {
        return applauseRate;
    }

    public int getCancelWayBillUserType() {
        return cancelWayBillUserType;
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public String getCargoSourceNo() {
        return cargoSourceNo;
    }

    public long getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public String getCarrierAvatar() {
        return carrierAvatar;
    }

    public String getCarrierEvaluate() {
        return carrierEvaluate;
    }

    public String getCarrierGender() {
        return carrierGender;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public int getComputeType() {
        return computeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDepositAmount() {
        return depositAmount;
    }

    public String getDistance() {
        return distance;
    }

    public String getDriverCellphone() {
        return driverCellphone;
    }

    public int getDriverEvaluate() {
        return driverEvaluate;
    }

    public Object getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public float getEndCargoNum() {
        return endCargoNum;
    }

    public long getFreightAmount() {
        return freightAmount;
    }

    public String getGender() {
        return gender;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    /**
     * Returns the held list itself, so changes made through it change this bean; it may be null.
     */
    public List<OrderBean.LoadBean> getLoad() {
        return load;
    }

    /**
     * May return null, both when never set and after unparceling a null.
     */
    public LoadNUmberDTO getLoadNUmber() {
        return loadNUmber;
    }

    public int getLoadNumber() {
        return loadNumber;
    }

    public List<ShipAddress> getLoadRoutes() {
        return loadRoutes;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public Object getMatrixingWeight() {
        return matrixingWeight;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public String getPayTime() {
        return payTime;
    }

    public ShipAddress getPickUpAddress() {
        return pickUpAddress;
    }

    public String getPlateColor() {
        return plateColor;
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

    /**
     * Only releaseType 1 gives 整车; every other value, including the default 0, gives 零担.
     */
    public String getReleaseTypeStr() {
        return 1 == releaseType ? "整车" : "零担";
    }

    public String getRemark() {
        return remark;
    }

    public long getServiceAmount() {
        return serviceAmount;
    }

    public String getSettleAccountsNo() {
        return settleAccountsNo;
    }

    public String getSettleAccountsTime() {
        return settleAccountsTime;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public int getStatus() {
        return status;
    }


    public String getTitle() {
        return title;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public String getTruckPlateNumber() {
        return truckPlateNumber;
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

    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public List<OrderBean.UnLoadBean> getUnload() {
        return unload;
    }

    public int getUnloadNumber() {
        return unloadNumber;
    }

    public List<ShipAddress> getUnloadRoutes() {
        return unloadRoutes;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setAccomplishNumber(int accomplishNumber) {
        this.accomplishNumber = accomplishNumber;
    }

    public void setApplauseRate(float applauseRate) {
        this.applauseRate = applauseRate;
    }

    public void setCancelWayBillUserType(int cancelWayBillUserType) {
        this.cancelWayBillUserType = cancelWayBillUserType;
    }

    public void setCargoNum(float cargoNum) {
        this.cargoNum = cargoNum;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public void setCargoSourceNo(String cargoSourceNo) {
        this.cargoSourceNo = cargoSourceNo;
    }

    public void setCargoUnitPrice(long cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public void setCarrierAvatar(String carrierAvatar) {
        this.carrierAvatar = carrierAvatar;
    }

    public void setCarrierEvaluate(String carrierEvaluate) {
        this.carrierEvaluate = carrierEvaluate;
    }

    public void setCarrierGender(String carrierGender) {
        this.carrierGender = carrierGender;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setComputeType(int computeType) {
        this.computeType = computeType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDepositAmount(long depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDriverCellphone(String driverCellphone) {
        this.driverCellphone = driverCellphone;
    }

    public void setDriverEvaluate(int driverEvaluate) {
        this.driverEvaluate = driverEvaluate;
    }

    public void setDriverId(Object driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setEndCargoNum(float endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public void setFreightAmount(long freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public void setLoad(List<OrderBean.LoadBean> load) {
        this.load = load;
    }

    public void setLoadNUmber(LoadNUmberDTO loadNUmber) {
        this.loadNUmber = loadNUmber;
    }

    public void setLoadNumber(int loadNumber) {
        this.loadNumber = loadNumber;
    }

    public void setLoadRoutes(List<ShipAddress> loadRoutes) {
        this.loadRoutes = loadRoutes;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void setMatrixingWeight(Object matrixingWeight) {
        this.matrixingWeight = matrixingWeight;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPickUpAddress(ShipAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceAmount(long serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public void setSettleAccountsNo(String settleAccountsNo) {
        this.settleAccountsNo = settleAccountsNo;
    }

    public void setSettleAccountsTime(String settleAccountsTime) {
        this.settleAccountsTime = settleAccountsTime;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public void setTruckPlateNumber(String truckPlateNumber) {
        this.truckPlateNumber = truckPlateNumber;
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

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public void setUnload(List<OrderBean.UnLoadBean> unload) {
        this.unload = unload;
    }

    public void setUnloadNumber(int unloadNumber) {
        this.unloadNumber = unloadNumber;
    }

    public void setUnloadRoutes(List<ShipAddress> unloadRoutes) {
        this.unloadRoutes = unloadRoutes;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    /**
     * Declared after the accessors but parcelled like the fields above; getTruckSizeNotNull
     * replaces an empty value with 不限.
     */
    private String truckSize;

    /**
     * Parcelled as an int; set and read only through its accessors.
     */
    private int accomplishNumber;

    /**
     * Held as a String, unlike driverEvaluate, which is an int; each is parcelled with its own
     * type.
     */
    private String carrierEvaluate;
    private String carrierName;
    private String carrierAvatar;
    private String carrierGender;

    private String gender;

}
