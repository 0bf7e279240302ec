/*
 * Holds one activity record with its name, area, time span, participation codes and many image
 * addresses and heights, and lets it travel between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Three nullable
 * Integer fields are each preceded by a presence byte. Equality and hashing look only at
 * activityId, so two records with the same id count as the same activity even when other fields
 * differ. As a SectionEntity it always reports itself as an ordinary item of type 0, never as a
 * section header.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.Objects;

/**
 * Implements Parcelable so it can be placed in an Intent or Bundle, and SectionEntity so
 * section-aware list adapters can show it as a plain row. Every field has a public getter and
 * setter.
 */
public class CityActivity implements Parcelable,SectionEntity {

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them. A
     * Parcel carries no field names, so adding, removing or reordering a read here without the
     * same change in writeToParcel shifts every later read and corrupts the rebuilt object.
     */
    public CityActivity(Parcel in) {
        activityId = in.readInt();
        activityName = in.readString();
        activityImageBanner = in.readString();
        activityImageDetail = in.readString();
        // Read as a float because writeToParcel writes this height with writeFloat; mixing float
        // and int calls would misalign the following reads.
        imageDetailHeight = in.readFloat();
        executorClass = in.readString();
        // A presence byte comes before activityStatus. A 0 means null and no int follows; any
        // other value means the int comes next. For example, a status of 3 is written as byte 1
        // then int 3 and read back as 3.
        if (in.readByte() == 0) {
            activityStatus = null;
        } else {
            activityStatus = in.readInt();
        }
        activityType = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        areaAppName = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        createBy = in.readString();
        name = in.readString();
        ruleContent = in.readString();
        questionAnswerImg = in.readString();
        // type, isChoice and participate are primitives, so a value that was never set travels as
        // 0.
        type = in.readInt();
        isChoice = in.readInt();
        participate = in.readInt();
        countFontColor = in.readString();
        countChineseFontColor = in.readString();
        inviteImage = in.readString();
        inviteBackgroundImage = in.readString();
        tableHeaderImage = in.readString();
        bottomImage = in.readString();
        bottomImageHeight = in.readInt();
        activityJoinImage = in.readString();
        ruleTitleImage = in.readString();
        integralHeadImg = in.readString();
        // Same presence-byte scheme as activityStatus, so a missing head image height comes back
        // as null instead of 0.
        if (in.readByte() == 0) {
            integralHeadImgHeight = null;
        } else {
            integralHeadImgHeight = in.readInt();
        }
        integralBodyImg = in.readString();
        // Same scheme for the body image height. It must stay between integralBodyImg and
        // integralMyBgImg to match the writer's order.
        if (in.readByte() == 0) {
            integralBodyImgHeight = null;
        } else {
            integralBodyImgHeight = in.readInt();
        }
        integralMyBgImg = in.readString();
        integralMyTitleImg = in.readString();
        integralInviteBgImg = in.readString();
        integralInviteTitleImg = in.readString();
        integralDailyBgImg = in.readString();
        integralDailyTitleImg = in.readString();
        integralNewHandBgImg = in.readString();
        integralNewHandTitleImg = in.readString();
        integralQuestionMarkImg = in.readString();
        integralTaskBackgroundImg = in.readString();
    }

    /**
     * Factory that Android uses to recreate instances from a Parcel; the Parcelable contract
     * requires it to be public, static and named CREATOR.
     */
    public static final Creator<CityActivity> CREATOR = new Creator<CityActivity>() {
        @Override
        public CityActivity createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so that constructor must stay in step with
            // writeToParcel.
            return new CityActivity(in);
        }

        @Override
        public CityActivity[] newArray(int size) {
            // Only allocates an array of the requested size; all slots start as null.
            return new CityActivity[size];
        }
    };

    /**
     * Two activities are equal when their activityId values match. Names, images, times and status
     * are ignored, so collections that rely on equals treat an updated record with the same id as
     * the existing entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CityActivity)) return false;
        CityActivity activity = (CityActivity) o;
        return getActivityId() == activity.getActivityId();
    }

    @Override
    public int hashCode() {
        // Hashes only activityId, which keeps it consistent with equals. Objects.hash wraps the id
        // in a one-element array, so an id of 5 gives 31 * 1 + 5 = 36.
        return Objects.hash(getActivityId());
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        dest.writeString(activityName);
        dest.writeString(activityImageBanner);
        dest.writeString(activityImageDetail);
        dest.writeFloat(imageDetailHeight);
        dest.writeString(executorClass);
        // A null Integer passed to writeInt would throw NullPointerException on unboxing. A byte 0
        // therefore marks null, and a byte 1 comes before a real value.
        if (activityStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activityStatus);
        }
        dest.writeString(activityType);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(areaAppName);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(createBy);
        dest.writeString(name);
        dest.writeString(ruleContent);
        dest.writeString(questionAnswerImg);
        dest.writeInt(type);
        dest.writeInt(isChoice);
        dest.writeInt(participate);
        dest.writeString(countFontColor);
        dest.writeString(countChineseFontColor);
        dest.writeString(inviteImage);
        dest.writeString(inviteBackgroundImage);
        dest.writeString(tableHeaderImage);
        dest.writeString(bottomImage);
        // Written as a plain int with no presence byte, because bottomImageHeight is a primitive
        // and cannot be null.
        dest.writeInt(bottomImageHeight);
        dest.writeString(activityJoinImage);
        dest.writeString(ruleTitleImage);
        dest.writeString(integralHeadImg);
        // Presence byte, then value, for the head image height, mirroring the reader.
        if (integralHeadImgHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(integralHeadImgHeight);
        }
        dest.writeString(integralBodyImg);
        // Presence byte, then value, for the body image height, mirroring the reader.
        if (integralBodyImgHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(integralBodyImgHeight);
        }
        dest.writeString(integralMyBgImg);
        dest.writeString(integralMyTitleImg);
        dest.writeString(integralInviteBgImg);
        dest.writeString(integralInviteTitleImg);
        dest.writeString(integralDailyBgImg);
        dest.writeString(integralDailyTitleImg);
        dest.writeString(integralNewHandBgImg);
        dest.writeString(integralNewHandTitleImg);
        dest.writeString(integralQuestionMarkImg);
        dest.writeString(integralTaskBackgroundImg);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sole identity key: equals and hashCode read only this field.
     */
    private int activityId;
    private String activityName;
    private String activityImageBanner;
    private String activityImageDetail;
    /**
     * 活动中心 详情页面的图片高度
     */
    private float imageDetailHeight;
    private String executorClass;
    /**
     * Boxed so that an absent status stays null through parcelling. Unboxing it into an int
     * without a null check throws NullPointerException.
     */
    private Integer activityStatus;
    private String activityType;
    private String areaCode;
    private String areaName;
    private String areaAppName;
    /**
     * Begin and end times are kept as the strings received; nothing in this class parses or
     * compares them.
     */
    private String beginTime;
    private String endTime;
    private String createBy;
    private String name;
    /**
     * 活动文本
     */
    private String ruleContent;
    /**
     * 试题的答案
     */
    private String questionAnswerImg;
    /**
     * 0：未参加；1：参加
     */
    private int type;
    /**
     * 1、常驻 2、可选
     */
    private int isChoice;
    /**
     * 0：未参加
     * 1：参加营销60元
     * 2：参加营销0元
     * 3：参加叫起60元
     * 4：参加叫起0元
     */
    private int participate;
    /**
     * Font colours are stored as strings exactly as given; this class does no colour parsing.
     */
    private String countFontColor;
    private String countChineseFontColor;

    //活动中心首页 邀请好友 -> 活动图片  和 活动中心考试页面-异动车服务 主页图片
    private String inviteImage;
    //活动中心首页 邀请好友 -> 邀请好友 背景
    private String inviteBackgroundImage;
    //活动中心首页 邀请好友 -> 矩形 背景
    private String tableHeaderImage;
    //活动中心首页 邀请好友 -> 底部图片
    private String bottomImage;

    /**
     * Unlike the two integral image heights, this height is a primitive int, so an absent value
     * becomes 0 rather than null.
     */
    private int bottomImageHeight;
    //活动中心 参与页面的图片
    private String activityJoinImage;

    //活动中心，答题，试卷规则图
    private String ruleTitleImage;

    /**
     * 积分中心-1、head图
     */
    private String integralHeadImg;
    /**
     * 积分中心-1、head图 高度
     */
    private Integer integralHeadImgHeight;
    /**
     * 积分中心-1、body图
     */
    private String integralBodyImg;
    /**
     * 积分中心-1、body图 高度
     */
    private Integer integralBodyImgHeight;
    /**
     * 积分中心-2、我的积分-背景
     */
    private String integralMyBgImg;
    /**
     * 积分中心-2、我的积分-标题
     */
    private String integralMyTitleImg;
    /**
     * 积分中心-3、邀请好友-背景
     */
    private String integralInviteBgImg;
    /**
     * 积分中心-3、邀请好友-标题
     */
    private String integralInviteTitleImg;
    /**
     * 积分中心-4、每日任务-背景
     */
    private String integralDailyBgImg;
    /**
     * 积分中心-4、每日任务-标题
     */
    private String integralDailyTitleImg;
    /**
     * 积分中心-5、新手任务-背景
     */
    private String integralNewHandBgImg;
    /**
     * 积分中心-5、新手任务-标题
     */
    private String integralNewHandTitleImg;
    /**
     * 积分中心-6、问号
     */
    private String integralQuestionMarkImg;
    /**
     * 积分中心-6、新手任务-用于跳转的背景图
     */
    private String integralTaskBackgroundImg;


    /**
     * The value that equals and hashCode compare, so changing it on an object held in a hash-based
     * collection leaves that entry in the wrong bucket.
     */
    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityImageBanner() {
        return activityImageBanner;
    }

    public void setActivityImageBanner(String activityImageBanner) {
        this.activityImageBanner = activityImageBanner;
    }

    public String getActivityImageDetail() {
        return activityImageDetail;
    }

    public void setActivityImageDetail(String activityImageDetail) {
        this.activityImageDetail = activityImageDetail;
    }

    public float getImageDetailHeight() {
        return imageDetailHeight;
    }

    public void setImageDetailHeight(float imageDetailHeight) {
        this.imageDetailHeight = imageDetailHeight;
    }

    public String getExecutorClass() {
        return executorClass;
    }

    public void setExecutorClass(String executorClass) {
        this.executorClass = executorClass;
    }

    /**
     * May return null, as the parcel reader shows. Check it before assigning it to an int.
     */
    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaAppName() {
        return areaAppName;
    }

    public void setAreaAppName(String areaAppName) {
        this.areaAppName = areaAppName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public int getParticipate() {
        return participate;
    }

    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public String getCountFontColor() {
        return countFontColor;
    }

    public void setCountFontColor(String countFontColor) {
        this.countFontColor = countFontColor;
    }

    public String getCountChineseFontColor() {
        return countChineseFontColor;
    }

    public void setCountChineseFontColor(String countChineseFontColor) {
        this.countChineseFontColor = countChineseFontColor;
    }

    public String getInviteImage() {
        return inviteImage;
    }

    public void setInviteImage(String inviteImage) {
        this.inviteImage = inviteImage;
    }

    public String getInviteBackgroundImage() {
        return inviteBackgroundImage;
    }

    public void setInviteBackgroundImage(String inviteBackgroundImage) {
        this.inviteBackgroundImage = inviteBackgroundImage;
    }

    public String getTableHeaderImage() {
        return tableHeaderImage;
    }

    public void setTableHeaderImage(String tableHeaderImage) {
        this.tableHeaderImage = tableHeaderImage;
    }

    public String getBottomImage() {
        return bottomImage;
    }

    public void setBottomImage(String bottomImage) {
        this.bottomImage = bottomImage;
    }

    public int getBottomImageHeight() {
        return bottomImageHeight;
    }

    public void setBottomImageHeight(int bottomImageHeight) {
        this.bottomImageHeight = bottomImageHeight;
    }

    public String getActivityJoinImage() {
        return activityJoinImage;
    }

    public void setActivityJoinImage(String activityJoinImage) {
        this.activityJoinImage = activityJoinImage;
    }

    public String getQuestionAnswerImg() {
        return questionAnswerImg;
    }

    public void setQuestionAnswerImg(String questionAnswerImg) {
        this.questionAnswerImg = questionAnswerImg;
    }

    public String getRuleTitleImage() {
        return ruleTitleImage;
    }

    public void setRuleTitleImage(String ruleTitleImage) {
        this.ruleTitleImage = ruleTitleImage;
    }

    public String getIntegralHeadImg() {
        return integralHeadImg;
    }

    public void setIntegralHeadImg(String integralHeadImg) {
        this.integralHeadImg = integralHeadImg;
    }

    /**
     * May return null when no head image height was given.
     */
    public Integer getIntegralHeadImgHeight() {
        return integralHeadImgHeight;
    }

    public void setIntegralHeadImgHeight(Integer integralHeadImgHeight) {
        this.integralHeadImgHeight = integralHeadImgHeight;
    }

    public String getIntegralBodyImg() {
        return integralBodyImg;
    }

    public void setIntegralBodyImg(String integralBodyImg) {
        this.integralBodyImg = integralBodyImg;
    }

    /**
     * May return null when no body image height was given.
     */
    public Integer getIntegralBodyImgHeight() {
        return integralBodyImgHeight;
    }

    public void setIntegralBodyImgHeight(Integer integralBodyImgHeight) {
        this.integralBodyImgHeight = integralBodyImgHeight;
    }

    public String getIntegralMyBgImg() {
        return integralMyBgImg;
    }

    public void setIntegralMyBgImg(String integralMyBgImg) {
        this.integralMyBgImg = integralMyBgImg;
    }

    public String getIntegralMyTitleImg() {
        return integralMyTitleImg;
    }

    public void setIntegralMyTitleImg(String integralMyTitleImg) {
        this.integralMyTitleImg = integralMyTitleImg;
    }

    public String getIntegralInviteBgImg() {
        return integralInviteBgImg;
    }

    public void setIntegralInviteBgImg(String integralInviteBgImg) {
        this.integralInviteBgImg = integralInviteBgImg;
    }

    public String getIntegralInviteTitleImg() {
        return integralInviteTitleImg;
    }

    public void setIntegralInviteTitleImg(String integralInviteTitleImg) {
        this.integralInviteTitleImg = integralInviteTitleImg;
    }

    public String getIntegralDailyBgImg() {
        return integralDailyBgImg;
    }

    public void setIntegralDailyBgImg(String integralDailyBgImg) {
        this.integralDailyBgImg = integralDailyBgImg;
    }

    public String getIntegralDailyTitleImg() {
        return integralDailyTitleImg;
    }

    public void setIntegralDailyTitleImg(String integralDailyTitleImg) {
        this.integralDailyTitleImg = integralDailyTitleImg;
    }

    public String getIntegralNewHandBgImg() {
        return integralNewHandBgImg;
    }

    public void setIntegralNewHandBgImg(String integralNewHandBgImg) {
        this.integralNewHandBgImg = integralNewHandBgImg;
    }

    public String getIntegralNewHandTitleImg() {
        return integralNewHandTitleImg;
    }

    public void setIntegralNewHandTitleImg(String integralNewHandTitleImg) {
        this.integralNewHandTitleImg = integralNewHandTitleImg;
    }

    public String getIntegralQuestionMarkImg() {
        return integralQuestionMarkImg;
    }

    public void setIntegralQuestionMarkImg(String integralQuestionMarkImg) {
        this.integralQuestionMarkImg = integralQuestionMarkImg;
    }

    public String getIntegralTaskBackgroundImg() {
        return integralTaskBackgroundImg;
    }

    public void setIntegralTaskBackgroundImg(String integralTaskBackgroundImg) {
        this.integralTaskBackgroundImg = integralTaskBackgroundImg;
    }

    /**
     * Always false, so section-aware adapters render every instance as a content row and never as
     * a header.
     */
    @Override
    public boolean isHeader() {
        return false;
    }

    /**
     * Always 0, so all instances share a single view type in multi-type lists.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
