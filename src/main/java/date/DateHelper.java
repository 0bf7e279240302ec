/*
 * Immutable snapshot of a date, read from a Calendar when the object is created, exposing year,
 * one-based month and day. Instances come only from the two static factories.
 */
package date;

import java.util.Calendar;

/**
 * A calendar day (year, month from 1, day) for date picker ranges, e.g.
 * {@code setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())}.
 */
public final class DateHelper {

    private final int year;
    private final int month;
    private final int day;

    private DateHelper(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // Calendar counts months from 0, so one is added and January is stored as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** 今天 */
    public static DateHelper today() {
        return new DateHelper(Calendar.getInstance());
    }

    /** 今天前后若干年的同一天（负数为往前；2月29日落到平年时取2月28日） */
    public static DateHelper yearOnFuture(int years) {
        // Starts from the current time in the device's default time zone, so yearOnFuture(0) gives
        // the same day as today().
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return new DateHelper(calendar);
    }

    public int getYear() {
        return year;
    }

    /** 月份，从 1 起 */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
