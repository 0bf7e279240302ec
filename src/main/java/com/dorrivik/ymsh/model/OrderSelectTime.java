/*
 * Carries no data; receivers read the new range from CalendarActivity's static fields.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: a new date range was picked for the order lists (it is kept in static fields of
 * CalendarActivity).
 */
public class OrderSelectTime {

    public OrderSelectTime() {
    }
}
