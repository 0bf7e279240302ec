/*
 * Represents one page of ranking entries that is itself a DataPager, adding the ranking period's
 * phase number and its start and over times. The overridden accessors read and write the inherited
 * list, pageNum, pageSize, total and isLastPage fields directly. getOne, getTwo and getThree pick
 * the first three list entries, and each UserRankingItem turns its comma-separated awardImages
 * string into either a whole array or its first entry.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;

public class HistoryRankListResponse extends DataPager<HistoryRankListResponse.UserRankingItem> {
    private String overTime;
    private int phaseNum;
    private String startTime;

    public static class UserRankingItem {
        private String award;
        private String awardImages;
        private String awardTime;
        private int place;
        private String rankingNo;
        private int receiveAward;
        private int userId;
        private String userName;
        private int userType;
        private int validCount;

        /**
         * Splits on commas, so "a,b" gives {"a","b"} and "," gives an empty array. When
         * StringUtil.isEmpty accepts the value, it returns a one-element array holding the unsplit
         * value itself, so callers cannot assume each element is an image entry.
         */
        public String[] getAwardImageList(){
            if(!StringUtil.isEmpty(awardImages)){
                return awardImages.split(",");
            }
            return new String[]{awardImages};
        }

        public String getAwardImages() {
            // Returns the first comma-separated entry, so "a,b" gives "a". The length check
            // matters because String.split drops trailing empty strings: an input of "," splits to
            // an empty array, and the raw string is returned instead.
            if(!StringUtil.isEmpty(awardImages)){
                String[] imagearr = awardImages.split(",");
                if(imagearr.length>0){
                    return imagearr[0];
                }
            }
            return awardImages;
        }

        public String getAward() {
            return award;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public int getPlace() {
            return place;
        }

        public String getRankingNo() {
            return rankingNo;
        }

        public int getReceiveAward() {
            return receiveAward;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            return userType;
        }

        public int getValidCount() {
            return validCount;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public void setAwardImages(String awardImages) {
            this.awardImages = awardImages;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public void setRankingNo(String rankingNo) {
            this.rankingNo = rankingNo;
        }

        public void setReceiveAward(int receiveAward) {
            this.receiveAward = receiveAward;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public void setValidCount(int validCount) {
            this.validCount = validCount;
        }
    }

    /**
     * Returns list entry 0, or null when StringUtil.isListValidate rejects the list.
     */
    public UserRankingItem getOne() {
        if (StringUtil.isListValidate(getList())) {
            return list.get(0);
        }
        return null;
    }

    public UserRankingItem getTwo() {
        // Size is checked before get(1), so a one-entry list yields null instead of throwing
        // IndexOutOfBoundsException; getThree does the same with size > 2.
        if (StringUtil.isListValidate(getList()) && (getList().size() > 1)) {
            return list.get(1);
        }
        return null;
    }

    public UserRankingItem getThree() {
        if (StringUtil.isListValidate(getList()) && (getList().size() > 2)) {
            return list.get(2);
        }
        return null;
    }

    /**
     * Returns the stored list itself rather than a copy; the other overrides likewise touch the
     * inherited fields directly.
     */
    @Override
    public ArrayList<UserRankingItem> getList() {
        return list;
    }

    public String getOverTime() {
        return overTime;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public int getPhaseNum() {
        return phaseNum;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public boolean isLastPage() {
        return isLastPage;
    }

    @Override
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    @Override
    public void setList(ArrayList<UserRankingItem> list) {
        this.list = list;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    @Override
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhaseNum(int phaseNum) {
        this.phaseNum = phaseNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }
}
