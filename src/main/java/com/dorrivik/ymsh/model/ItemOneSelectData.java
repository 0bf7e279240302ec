/*
 * Tells EventBus subscribers which date group changed its selection, by adapter position rather
 * than by date.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: the date group at this adapter position was checked or unchecked.
 */
public class ItemOneSelectData {
    public int position; //分组位置

    public ItemOneSelectData(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
