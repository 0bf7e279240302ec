/*
 * Carries the driver's summary figures: cumulative totals, current-month values and previous-month
 * values for mileage, invites, carried loads and waybills. Distances are doubles and counts are
 * longs. Each field has only a plain getter and setter, so nothing here derives one figure from
 * another or checks that a monthly value stays within its total.
 */
package com.renlevio.transport.driver.entity;

public class MyStatistics {

    /**
     * Distances use double so fractional kilometres are kept; the counts below use long.
     */
    private double allMileage; //累计行驶公里数
    private double distance; //本月行驶公里数
    private long inviteNumber;//本月邀请人数
    private long allInviteNumber; //累计邀请人数
    private long relationNumber;//本月承运数量
    private long waybillNumber;//本月运单数量
    private long allRelationNumber;  //累计承运数量
    private long allWaybillNumber;//累计运单数量

    /**
     * Previous-month group. Any change between months, such as 12 this month against 9 last month
     * giving +3, has to be worked out by the caller, because no method here compares the figures.
     */
    private long lastInviteNumber;//上个月邀请人数
    private long lastRelationNumber;//上个月承运数量
    private long lastWaybillNumber;//上个月运单数量
    private double lastDistance; //上个月行驶公里数


    public long getAllInviteNumber() {
        return allInviteNumber;
    }

    public double getAllMileage() {
        return allMileage;
    }

    public long getAllRelationNumber() {
        return allRelationNumber;
    }

    public long getAllWaybillNumber() {
        return allWaybillNumber;
    }

    /**
     * Returns the current-month distance; the cumulative figure comes from getAllMileage instead.
     */
    public double getDistance() {
        return distance;
    }

    public long getInviteNumber() {
        return inviteNumber;
    }

    public double getLastDistance() {
        return lastDistance;
    }

    public long getLastInviteNumber() {
        return lastInviteNumber;
    }

    public long getLastRelationNumber() {
        return lastRelationNumber;
    }

    public long getLastWaybillNumber() {
        return lastWaybillNumber;
    }

    public long getRelationNumber() {
        return relationNumber;
    }

    public long getWaybillNumber() {
        return waybillNumber;
    }

    public void setAllInviteNumber(long allInviteNumber) {
        this.allInviteNumber = allInviteNumber;
    }

    public void setAllMileage(double allMileage) {
        this.allMileage = allMileage;
    }

    public void setAllRelationNumber(long allRelationNumber) {
        this.allRelationNumber = allRelationNumber;
    }

    public void setAllWaybillNumber(long allWaybillNumber) {
        this.allWaybillNumber = allWaybillNumber;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setInviteNumber(long inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public void setLastDistance(double lastDistance) {
        this.lastDistance = lastDistance;
    }

    public void setLastInviteNumber(long lastInviteNumber) {
        this.lastInviteNumber = lastInviteNumber;
    }

    public void setLastRelationNumber(long lastRelationNumber) {
        this.lastRelationNumber = lastRelationNumber;
    }

    public void setLastWaybillNumber(long lastWaybillNumber) {
        this.lastWaybillNumber = lastWaybillNumber;
    }

    public void setRelationNumber(long relationNumber) {
        this.relationNumber = relationNumber;
    }

    public void setWaybillNumber(long waybillNumber) {
        this.waybillNumber = waybillNumber;
    }
}
