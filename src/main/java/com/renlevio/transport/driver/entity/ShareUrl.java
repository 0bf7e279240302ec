/*
 * Holds share and invitation data together with paging parameters, lottery counters and
 * joined-user details, and can be passed between Android components as a Parcelable. The fields
 * fall into groups: paging (page, pageSize, pagingType), the share itself (link, image, code),
 * lottery state, the joined user, and invitation counts. Every field travels through the Parcel,
 * and the Parcel constructor and writeToParcel must keep one shared field order.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareUrl implements Parcelable {
    /**
     * Android uses this factory to rebuild a ShareUrl from a Parcel or allocate an array of them
     * when it unparcels.
     */
    public static final Creator<ShareUrl> CREATOR = new Creator<ShareUrl>() {
        @Override
        public ShareUrl createFromParcel(Parcel in) {
            return new ShareUrl(in);
        }

        @Override
        public ShareUrl[] newArray(int size) {
            return new ShareUrl[size];
        }
    };

    /**
     * Paging parameters travel with the share data, so the same object can serve as a paged
     * request and as a result.
     */
    private int page;
    private int pageSize;
    private int pagingType;

    private int id;
    private int activityId;
    private String shareLink;
    private String shareImage;
    private String shareCode;

    /**
     * Lottery-related counters and flags. In the Parcel they come after the invitation counts, not
     * in the order they are declared here.
     */
    private int isFinishShare;
    private int lotteryCount;
    private int winningCount;
    private int lotteryStatus;

    /**
     * Details of a joined user: id, type, phone and role.
     */
    private int joinId;
    private int joinType;
    private String joinPhone;
    private String joinRole;

    /**
     * Invitation totals. validCount is kept as a separate count next to the overall inviteCount.
     */
    private int inviteCount;
    private int validCount;

    public ShareUrl() {
    }

    /**
     * The read order differs from the field declaration order: the lottery group is read last,
     * after inviteCount and validCount. It matches writeToParcel exactly, and any new field must
     * be added at the same position in both methods, or later values shift into the wrong fields.
     */
    public ShareUrl(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
        pagingType = in.readInt();
        id = in.readInt();
        activityId = in.readInt();
        shareLink = in.readString();
        shareImage = in.readString();
        shareCode = in.readString();
        joinId = in.readInt();
        joinType = in.readInt();
        joinPhone = in.readString();
        joinRole = in.readString();
        inviteCount = in.readInt();
        validCount = in.readInt();
        isFinishShare = in.readInt();
        lotteryCount = in.readInt();
        lotteryStatus = in.readInt();
        winningCount = in.readInt();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract for the Parcel constructor above. Strings may be null, since
     * writeString and readString carry nulls through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeInt(pagingType);
        dest.writeInt(id);
        dest.writeInt(activityId);
        dest.writeString(shareLink);
        dest.writeString(shareImage);
        dest.writeString(shareCode);
        dest.writeInt(joinId);
        dest.writeInt(joinType);
        dest.writeString(joinPhone);
        dest.writeString(joinRole);
        dest.writeInt(inviteCount);
        dest.writeInt(validCount);
        dest.writeInt(isFinishShare);
        dest.writeInt(lotteryCount);
        dest.writeInt(lotteryStatus);
        dest.writeInt(winningCount);
    }

    public int getActivityId() {
        return activityId;
    }

    public int getId() {
        return id;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public int getIsFinishShare() {
        return isFinishShare;
    }

    public int getJoinId() {
        return joinId;
    }

    public String getJoinPhone() {
        return joinPhone;
    }

    public String getJoinRole() {
        return joinRole;
    }

    public int getJoinType() {
        return joinType;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public int getLotteryStatus() {
        return lotteryStatus;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPagingType() {
        return pagingType;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getValidCount() {
        return validCount;
    }

    public int getWinningCount() {
        return winningCount;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setIsFinishShare(int isFinishShare) {
        this.isFinishShare = isFinishShare;
    }

    public void setJoinId(int joinId) {
        this.joinId = joinId;
    }

    public void setJoinPhone(String joinPhone) {
        this.joinPhone = joinPhone;
    }

    public void setJoinRole(String joinRole) {
        this.joinRole = joinRole;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setLotteryCount(int lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPagingType(int pagingType) {
        this.pagingType = pagingType;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }

    public void setWinningCount(int winningCount) {
        this.winningCount = winningCount;
    }
}
