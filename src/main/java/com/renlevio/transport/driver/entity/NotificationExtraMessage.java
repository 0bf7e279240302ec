/*
 * Turns a push-notification payload into a jump target and opens the matching screen.
 * createFromNotification pulls the "extra" JSON string out of the message and maps it onto this
 * class, and handleJump then uses jumpType to choose a detail or list screen. The object can also
 * travel through a Parcel, whose constructor reads the four fields in the order writeToParcel
 * writes them.
 */
package com.renlevio.transport.driver.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;

public class NotificationExtraMessage implements Parcelable {
    // 跳转类型
    private int jumpType;
    // 内容
    private String msgContent;
    // 跳转id
    private String skipId;
    // 跳转类型
    private int skipType;

    /**
     * Returns null when the message has no non-empty "extra" value, so callers must check the
     * result before calling handleJump.
     */
    public static NotificationExtraMessage createFromNotification(String msg) {
        String extra = GsonHelper.getValue(msg, "extra");
        if (!StringUtil.isEmpty(extra)) {
            return GsonHelper.fromJson(extra, NotificationExtraMessage.class);
        }
        return null;
    }

    /**
     * Only jumpType decides the branch; skipType is carried in the object but not consulted here.
     * The method returns true when a screen was started and false for any other jumpType.
     */
    public static boolean handleJump(Context mContext, NotificationExtraMessage bean) {
        Intent intent = null;
        if (bean.getJumpType() == 1) {// 货源详情
            CargoBean cargoBean = new CargoBean();
            // A skipId that StringUtil.parseInt cannot parse falls back to 0, so the cargo screen
            // opens with id 0 rather than failing.
            cargoBean.setId(StringUtil.parseInt(bean.getSkipId(), 0));
            intent = ATCargoDetail.buildIntent(mContext, cargoBean);
        } else if (bean.getJumpType() == 2) {// 承运运单
            OrderListBean orderListBean = new OrderListBean();
            orderListBean.setWaybillNo(bean.getSkipId());
            intent = ATOrderDetail.createIntent(mContext, orderListBean);
        } else if (bean.getJumpType() == 3) {// 支付运单
            PaymentOrderListBean paymentOrderListBean = new PaymentOrderListBean();
            paymentOrderListBean.setWaybillOn(bean.getSkipId());
            // ATPaymentOrderDetail.start launches its screen itself, so this branch returns at
            // once and skips the shared intent handling below.
            ATPaymentOrderDetail.start(mContext, paymentOrderListBean);
            return true;
        } else if (bean.getJumpType() == 6) {// 评价列表
            intent = new Intent(mContext, ATMyEvaluate.class);
        }
        if (null != intent) {
            // Starting an activity from a context that is not an Activity, such as a service or
            // receiver, requires FLAG_ACTIVITY_NEW_TASK; without it Android throws at
            // startActivity.
            if (!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(jumpType);
        dest.writeString(msgContent);
        dest.writeString(skipId);
        dest.writeInt(skipType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationExtraMessage> CREATOR = new Creator<NotificationExtraMessage>() {
        @Override
        public NotificationExtraMessage createFromParcel(Parcel in) {
            return new NotificationExtraMessage(in);
        }

        @Override
        public NotificationExtraMessage[] newArray(int size) {
            return new NotificationExtraMessage[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them: an int, two strings, then an
     * int.
     */
    public NotificationExtraMessage(Parcel in) {
        jumpType = in.readInt();
        msgContent = in.readString();
        skipId = in.readString();
        skipType = in.readInt();
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getSkipId() {
        return skipId;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }
}
