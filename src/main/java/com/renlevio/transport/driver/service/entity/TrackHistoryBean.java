/*
 * Holds one trajectoryDate string with an int isHaveData flag, both exposed through plain
 * accessors, defaulting to null and 0.
 */
package com.renlevio.transport.driver.service.entity;

public class TrackHistoryBean {

    private int isHaveData;
    private String trajectoryDate;

    public int getIsHaveData() {
        return isHaveData;
    }

    public String getTrajectoryDate() {
        return trajectoryDate;
    }

    public void setIsHaveData(int isHaveData) {
        this.isHaveData = isHaveData;
    }

    public void setTrajectoryDate(String trajectoryDate) {
        this.trajectoryDate = trajectoryDate;
    }
}
