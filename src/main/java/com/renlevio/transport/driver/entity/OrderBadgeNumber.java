/*
 * Holds three public integer counters with no logic; callers read and write the fields directly.
 */
package com.renlevio.transport.driver.entity;

public class OrderBadgeNumber {

    public int statusOneNumber;
    public int statusTwoNumber;
    public  int statusThreeNumber;

}
