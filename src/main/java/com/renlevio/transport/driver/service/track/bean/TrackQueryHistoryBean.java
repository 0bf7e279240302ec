/*
 * One history record of a track query, made of public fields for the user, plate, permit strings
 * and creation time. Equality and hashing use only id and truckPlateNumber.
 */
package com.renlevio.transport.driver.service.track.bean;

import java.util.Objects;

/**
 * 轨迹查询历史记录
 */
public class TrackQueryHistoryBean {

    public String id;
    public int userId;
    public String truckPlateNumber;
    public int truckPlateColour;
    public int userIdentity;
    public int isNet;
    public String drivingPermitFront;
    public String drivingPermitVerso;
    public String createTime;

    /**
     * Only id and plate number are compared, so two records that differ only in createTime or
     * isNet are equal and collapse into one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackQueryHistoryBean)) return false;
        TrackQueryHistoryBean that = (TrackQueryHistoryBean) o;
        return java.util.Objects.equals(id, that.id) && Objects.equals(truckPlateNumber, that.truckPlateNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, truckPlateNumber);
    }
}
