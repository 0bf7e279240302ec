/*
 * Holds one notification message for the driver app and moves it between Android components as a
 * Parcel. MessageBean stores the message fields and nests a Source object that carries cargo and
 * address details. Each class's Parcel constructor reads its fields in exactly the order its
 * writeToParcel writes them, and the two must stay in step. Source also builds display text from
 * its fields: a cargo quantity or range, a fallback sender name taken from the ship addresses, and
 * start and end places from the first entry of each address list.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class MessageBean implements Parcelable {
    private String id;
    private String userId;// 接收者ID
    private String userType;// 接收者类型
    private int informType;// 通知类型
    private String informTitle;// 通知标题
    private String informContent;// 通知内容
    private String skipId;// 跳转ID
    private int skipType;// 跳转类型
    private int isRead;// 是否已读
    private String createTime;// 创建时间
    private String readTime;// 读取时间
    private Source source;// 来源

    /**
     * Rebuilds a message from a Parcel written by writeToParcel. Each read must match the write
     * sequence one for one; adding, removing or reordering a field on only one side shifts every
     * later value into the wrong field.
     */
    public MessageBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userType = in.readString();
        informType = in.readInt();
        informTitle = in.readString();
        informContent = in.readString();
        skipId = in.readString();
        skipType = in.readInt();
        isRead = in.readInt();
        createTime = in.readString();
        readTime = in.readString();
        // The class loader of Source is needed so the nested Parcelable can be found by its class
        // name; a null source written by writeParcelable reads back as null.
        source = in.readParcelable(Source.class.getClassLoader());
    }

    /**
     * Writes the same twelve values in the same order that the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeInt(informType);
        dest.writeString(informTitle);
        dest.writeString(informContent);
        dest.writeString(skipId);
        dest.writeInt(skipType);
        dest.writeInt(isRead);
        dest.writeString(createTime);
        dest.writeString(readTime);
        // The flags are passed through unchanged so the nested Source is written under the same
        // conditions as its parent.
        dest.writeParcelable(source, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to unparcel MessageBean instances. Both
     * methods only delegate to the Parcel constructor or allocate an empty array.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getInformContent() {
        return informContent;
    }

    public String getInformTitle() {
        return informTitle;
    }

    public int getInformType() {
        return informType;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getSkipId() {
        return skipId;
    }

    public int getSkipType() {
        return skipType;
    }

    public Source getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInformContent(String informContent) {
        this.informContent = informContent;
    }

    public void setInformTitle(String informTitle) {
        this.informTitle = informTitle;
    }

    public void setInformType(int informType) {
        this.informType = informType;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Cargo and address details attached to a message. The quantity fields give one value or a
     * range, and the two ShipAddress lists feed getName, getStartCity and getEndCity.
     */
    public static class Source implements Parcelable {
        private float cargoNum;// 承运量
        private float endCargoNum;// 承运量
        private String name;// 名称
        private String avatar;// 头像
        private String title;// 消息标题
        private String unitTitle;
        private List<ShipAddress> pickUpAddress;
        private List<ShipAddress> shipAddress;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(cargoNum);
            dest.writeFloat(endCargoNum);
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(title);
            dest.writeString(unitTitle);
            // A null list is written as a marker, and createTypedArrayList in the constructor
            // turns that marker back into null rather than an empty list.
            dest.writeTypedList(pickUpAddress);
            dest.writeTypedList(shipAddress);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        /**
         * Reads the values in the order writeToParcel writes them: two floats, four strings, then
         * the two typed lists.
         */
        public Source(Parcel in) {
            cargoNum = in.readFloat();
            endCargoNum = in.readFloat();
            name = in.readString();
            avatar = in.readString();
            title = in.readString();
            unitTitle = in.readString();
            pickUpAddress = in.createTypedArrayList(ShipAddress.CREATOR);
            shipAddress = in.createTypedArrayList(ShipAddress.CREATOR);

        }

        /**
         * Formats the quantity for display; a value of 0 counts as unset. With cargoNum 0 and
         * endCargoNum 8, only 8 is formatted. With 5 and 0, only 5 is formatted. With 5 and 5, one
         * value is shown. With 5 and 3, the smaller value comes first, giving "3~5" (each part
         * formatted by StringUtil.getLongFloatString with argument 2). When both are 0, the first
         * branch formats endCargoNum, which is 0.
         */
        public String getCargoNum() {
            String editCargoNumStr;
            // These are exact float comparisons, so a value like 0.0001 counts as set and is not
            // treated as 0.
            if (cargoNum == 0f) {
                editCargoNumStr = StringUtil.getLongFloatString(endCargoNum, 2);
            } else if (endCargoNum == 0f) {
                editCargoNumStr = StringUtil.getLongFloatString(cargoNum, 2);
            } else if (cargoNum == endCargoNum) {
                editCargoNumStr = StringUtil.getLongFloatString(cargoNum, 2);
            } else {
                editCargoNumStr = StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
            }
            return editCargoNumStr;
        }

        /**
         * Returns the raw float. There is no matching raw getter for cargoNum, whose only getter
         * returns the formatted text.
         */
        public float getEndCargoNum() {
            return endCargoNum;
        }

        /**
         * If name is empty, returns the personName of the first shipAddress entry that has a
         * non-empty one. If the list is null or no entry qualifies, the original name comes back
         * unchanged, which may be empty or null.
         */
        public String getName() {
            String shipperName = name;
            if (StringUtil.isEmpty(shipperName)) {
                if (shipAddress != null) {
                    for (int i = 0; i < shipAddress.size(); i++) {
                        ShipAddress shipAddressTemp = shipAddress.get(i);
                        if (!StringUtil.isEmpty(shipAddressTemp.getPersonName())) {
                            shipperName = shipAddressTemp.getPersonName();
                            break;
                        }
                    }
                }
            }
            return shipperName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getUnitTitle() {
            return unitTitle;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCargoNum(float cargoNum) {
            this.cargoNum = cargoNum;
        }

        public void setEndCargoNum(float endCargoNum) {
            this.endCargoNum = endCargoNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnitTitle(String unitTitle) {
            this.unitTitle = unitTitle;
        }


        /**
         * Returns the list address of the first shipAddress entry, or "" when
         * StringUtil.isListValidate rejects the list.
         */
        public String getStartCity() {
            if (StringUtil.isListValidate(shipAddress)) {
                return shipAddress.get(0).getListAddress();
            }
            return "";
        }

        /**
         * Takes the first pickUpAddress entry, and returns "" when StringUtil.isListValidate
         * rejects that list.
         */
        public String getEndCity() {
            if (StringUtil.isListValidate(pickUpAddress)) {
                return pickUpAddress.get(0).getListAddress();
            }
            return "";
        }
    }
}
