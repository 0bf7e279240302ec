/*
 * Pairs a date string with a hasBuy flag. It is Serializable, so it can go through Java
 * serialization, for example into an Android Bundle.
 */
package com.renlevio.transport.driver.service.track.bean;

import java.io.Serializable;

public class SelectItemBean implements Serializable {

    private String date;
    private boolean hasBuy;

    public String getDate() {
        return date;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }
}
