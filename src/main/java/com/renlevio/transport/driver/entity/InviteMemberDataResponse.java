/*
 * Groups invitation totals (carrier and driver completions, invite count, valid count) with one
 * DataPager page of ActivityInviteMember entries; every accessor is a plain field read or write.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;

public class InviteMemberDataResponse {
    private int carrierComplete;
    private int driverComplete;
    private int inviteCount;
    /**
     * May be null when never set, while the int counters default to 0; nothing here checks the
     * counters against the page contents.
     */
    private DataPager<ActivityInviteMember> pageInfoList;
    private int validCount;

    public int getCarrierComplete() {
        return carrierComplete;
    }

    public int getDriverComplete() {
        return driverComplete;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public DataPager<ActivityInviteMember> getPageInfoList() {
        return pageInfoList;
    }

    public int getValidCount() {
        return validCount;
    }

    public void setCarrierComplete(int carrierComplete) {
        this.carrierComplete = carrierComplete;
    }

    public void setDriverComplete(int driverComplete) {
        this.driverComplete = driverComplete;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setPageInfoList(DataPager<ActivityInviteMember> pageInfoList) {
        this.pageInfoList = pageInfoList;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }
}
