/*
 * Carries one standalone ranking entry (myPodium) alongside a DataPager page of entries of the
 * same RankingItem type. Both outer getters return the stored references directly, so either may
 * be null when it was never set, and RankingItem itself is a flat holder with no logic.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;

public class HistoryRankDetailListResponse {
    /**
     * Held independently of podiumList; no code here ties this entry to the page or removes it
     * from the page.
     */
    private RankingItem myPodium;
    private DataPager<RankingItem> podiumList;

    /**
     * All times are kept as unparsed strings, so any formatting or comparison happens in the
     * caller.
     */
    public static class RankingItem {
        private String award;
        private String awardImages;
        private String awardTime;
        private String cellphone;
        private String overTime;
        /**
         * Numeric fields default to 0 when never set, and callers cannot tell that apart from a
         * real 0.
         */
        private int phaseNum;
        private int place;
        /**
         * rankingNo is a String while place is an int; nothing here keeps the two consistent with
         * each other.
         */
        private String rankingNo;
        /**
         * Stored as a raw int; this class defines no named values for it.
         */
        private int receiveAward;
        private String startTime;
        private int userId;
        private String userName;
        private int userType;
        private int validCount;

        public String getAward() {
            return award;
        }

        public String getAwardImages() {
            return awardImages;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getOverTime() {
            return overTime;
        }

        public int getPhaseNum() {
            return phaseNum;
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

        public String getStartTime() {
            return startTime;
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

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public void setPhaseNum(int phaseNum) {
            this.phaseNum = phaseNum;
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

        public void setStartTime(String startTime) {
            this.startTime = startTime;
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

    public RankingItem getMyPodium() {
        return myPodium;
    }

    /**
     * Returns the live pager rather than a copy, so changes made through it affect this response.
     */
    public DataPager<RankingItem> getPodiumList() {
        return podiumList;
    }

    public void setMyPodium(RankingItem myPodium) {
        this.myPodium = myPodium;
    }

    public void setPodiumList(DataPager<RankingItem> podiumList) {
        this.podiumList = podiumList;
    }
}
