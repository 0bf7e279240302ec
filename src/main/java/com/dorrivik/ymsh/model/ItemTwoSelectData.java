/*
 * Names the affected date group by its time text, unlike ItemOneSelectData, which uses an adapter
 * position.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: a goods of the date group with this time was checked or unchecked.
 */
public class ItemTwoSelectData {
    public String time; //分组日期

    public ItemTwoSelectData(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
