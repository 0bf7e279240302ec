// Stand-in for CalendarView (huanghaibin, com.haibin:calendarview, not served): one day cell of the calendar.
package com.haibin.calendarview;

import java.io.Serializable;

public final class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    /**
     * No setter here, so this stays null and hasScheme stays false; the library's Calendar has
     * setScheme.
     */
    private String scheme;
    private int schemeColor;

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    static Calendar of(int year, int month, int day, boolean currentMonth, boolean currentDay) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        calendar.currentMonth = currentMonth;
        calendar.currentDay = currentDay;
        return calendar;
    }
}
