/*
 * Holds one ranking period for the current user: the period number, its start and end times, and
 * the user's own prize record for that period. The outer class and its nested OneselfPrize are
 * plain holders with a getter and setter per field. They do no checks or conversion, so every
 * value, including the time strings and the int flags, comes back exactly as it was set. Any
 * meaning given to those values must be applied by the code that reads them.
 */
package com.renlevio.transport.driver.entity;

/**
 * One ranking period. startTime and overTime are kept as strings, with no parsing or ordering
 * check between them.
 */
public class MyHistoryRank {

    /**
     * Can be null when no prize record was set; getOneselfPrize returns it as is.
     */
    private OneselfPrize oneselfPrize;//自己的奖励
    private String overTime;//结束时间
    private int phaseNum;//期号
    private String startTime;//开始时间

    public OneselfPrize getOneselfPrize() {
        return oneselfPrize;
    }

    public String getOverTime() {
        return overTime;
    }

    public int getPhaseNum() {
        return phaseNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setOneselfPrize(OneselfPrize oneselfPrize) {
        this.oneselfPrize = oneselfPrize;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setPhaseNum(int phaseNum) {
        this.phaseNum = phaseNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The user's own entry in a ranking period. It is static, so it can be created and filled
     * without an outer MyHistoryRank instance.
     */
    public static class OneselfPrize {

        private String award;//奖励内容
        private String awardImages;//奖励图片数组json
        private String awardTime;//发放时间
        private String createTime;//创建时间
        /**
         * id, page and pageSize have no explanatory comment and are never read inside this class;
         * they are stored and returned exactly as set.
         */
        private int id;
        private int page;
        private int pageSize;
        private int pagingType;//分页类型
        private int place;//名次
        private String rankingNo;//排行版期号
        /**
         * Stored as an int rather than a boolean; this class gives no meaning to particular
         * values.
         */
        private int receiveAward;//是否领取
        private String updateTime;//更新时间
        private int userId;//用户id
        private String userName;//用户姓名
        private int userType;//用户类型
        private int validCount;//有效运单数量

        public String getAward() {
            return award;
        }

        /**
         * Returns the raw JSON text without parsing it, so callers must decode the image array
         * themselves.
         */
        public String getAwardImages() {
            return awardImages;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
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

        /**
         * place and validCount are returned unchecked, so zero or negative values pass through
         * unchanged.
         */
        public int getPlace() {
            return place;
        }

        public String getRankingNo() {
            return rankingNo;
        }

        public int getReceiveAward() {
            return receiveAward;
        }

        public String getUpdateTime() {
            return updateTime;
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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setPlace(int place) {
            this.place = place;
        }

        public void setRankingNo(String rankingNo) {
            this.rankingNo = rankingNo;
        }

        public void setReceiveAward(int receiveAward) {
            this.receiveAward = receiveAward;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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

}
