/*
 * Models one page of a ranking list: the paged entries come from the generic DataPager base, and
 * this class adds the current user's own ranking entry and a string called overTime.
 * UserRankingDTO is the row type for both the list entries and that separate userRanking entry.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;

import java.util.ArrayList;

public class RankListBean extends DataPager<RankListBean.UserRankingDTO> {

    private String overTime;
    /**
     * Kept apart from the paged list, so the user's own entry is available even when it is not on
     * the loaded page.
     */
    private UserRankingDTO userRanking;

    /**
     * Both list accessors work on the list field inherited from DataPager and narrow its element
     * type to UserRankingDTO.
     */
    @Override
    public ArrayList<UserRankingDTO> getList() {
        return list;
    }

    public String getOverTime() {
        return overTime;
    }

    public UserRankingDTO getUserRanking() {
        return userRanking;
    }

    @Override
    public void setList(ArrayList<UserRankingDTO> list) {
        this.list = list;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setUserRanking(UserRankingDTO userRanking) {
        this.userRanking = userRanking;
    }

    /**
     * Static nested row type, so it can be created without an outer RankListBean instance. It is
     * used both for list elements and for userRanking.
     */
    public static class UserRankingDTO {
        private int userId;
        private String userName;
        private int place;
        private int usedPlace;
        private String cellphone;
        private int validCount;

        public String getCellphone() {
            return cellphone;
        }

        public int getPlace() {
            return place;
        }

        public int getUsedPlace() {
            return usedPlace;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getValidCount() {
            return validCount;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public void setUsedPlace(int usedPlace) {
            this.usedPlace = usedPlace;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setValidCount(int validCount) {
            this.validCount = validCount;
        }
    }
}
