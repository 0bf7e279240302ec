/*
 * Keeps one selected year, month and day plus an inclusive range and drives three PickerWheels
 * from them. setRange and setDate clamp the selection and rebuild all lists; a turned wheel
 * updates its field through onWheelPicked and rebuilds only the wheels below it, whose month and
 * day lists shrink to the range ends and the month length. sync lets the owning dialog read wheel
 * positions before taking getYear, getMonth and getDay.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels of the date dialogs. The month counts from 1 here; the day list
 * follows the month length (leap years included) and both lists are cut to the range.
 */
final class DateWheels implements PickerWheel.OnWheelListener {

    private final PickerWheel<Integer> mYearWheel;
    private final PickerWheel<Integer> mMonthWheel;
    private final PickerWheel<Integer> mDayWheel;

    private int mStartYear, mStartMonth, mStartDay;
    private int mEndYear, mEndMonth, mEndDay;
    /**
     * The current selection, month 1-based; starts as today until setRange or setDate moves it.
     */
    private int mYear, mMonth, mDay;

    DateWheels(final Context context, RecyclerView yearView, RecyclerView monthView, RecyclerView dayView) {
        mYearWheel = new PickerWheel<>(context, yearView, item -> context.getString(R.string.picker_year_format, item));
        mMonthWheel = new PickerWheel<>(context, monthView, item -> context.getString(R.string.picker_month_format, item));
        mDayWheel = new PickerWheel<>(context, dayView, item -> context.getString(R.string.picker_day_format, item));
        mYearWheel.setOnWheelListener(this);
        mMonthWheel.setOnWheelListener(this);
        mDayWheel.setOnWheelListener(this);

        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);
    }

    static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100 but not
        // by 400).
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** 某月天数，month 从 1 起 */
    static int getDaysOfMonth(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    private static int key(int year, int month, int day) {
        // Packs a date into one comparable number: year 5, month 3, day 7 gives 50307, and since
        // month and day stay below 100, numeric order equals date order.
        return year * 10000 + month * 100 + day;
    }

    /**
     * 可选范围（含两端，月份从 1 起）；结束早于开始时两端对调
     */
    void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        if (key(endYear, endMonth, endDay) < key(startYear, startMonth, startDay)) {
            int year = startYear, month = startMonth, day = startDay;
            startYear = endYear;
            startMonth = endMonth;
            startDay = endDay;
            endYear = year;
            endMonth = month;
            endDay = day;
        }
        mStartYear = startYear;
        mStartMonth = startMonth;
        mStartDay = startDay;
        mEndYear = endYear;
        mEndMonth = endMonth;
        mEndDay = endDay;
        // Reapplying the current selection clamps it into the new range and rebuilds every wheel.
        setDate(mYear, mMonth, mDay);
    }

    /** 选中日期，超出范围的取最近的一端 */
    void setDate(int year, int month, int day) {
        // Clamping snaps to the exact range end; refresh then also fixes a day too large for the
        // month, so day 30 of month 2 in a non-leap year becomes 28.
        if (key(year, month, day) < key(mStartYear, mStartMonth, mStartDay)) {
            year = mStartYear;
            month = mStartMonth;
            day = mStartDay;
        } else if (key(year, month, day) > key(mEndYear, mEndMonth, mEndDay)) {
            year = mEndYear;
            month = mEndMonth;
            day = mEndDay;
        }
        mYear = year;
        mMonth = month;
        mDay = day;
        refresh(true, true, true);
    }

    int getYear() {
        return mYear;
    }

    /** 月份，从 1 起 */
    int getMonth() {
        return mMonth;
    }

    int getDay() {
        return mDay;
    }

    /** 按钮点下时取各列停在中线上的值 */
    void sync() {
        if (mYearWheel.sync()) {
            // Handled in year, month, day order because a year or month change rebuilds the later
            // wheels' lists before they are synced.
            onWheelPicked(mYearWheel, mYearWheel.getPosition());
        }
        if (mMonthWheel.sync()) {
            onWheelPicked(mMonthWheel, mMonthWheel.getPosition());
        }
        if (mDayWheel.sync()) {
            onWheelPicked(mDayWheel, mDayWheel.getPosition());
        }
    }

    @Override
    public void onWheelPicked(PickerWheel<?> wheel, int position) {
        if (wheel == mYearWheel) {
            mYear = mYearWheel.getItem();
            // the wheel the user turned keeps its place, the ones after it follow
            refresh(false, true, true);
        } else if (wheel == mMonthWheel) {
            mMonth = mMonthWheel.getItem();
            // A month change keeps the year and month wheels and rebuilds only the days.
            refresh(false, false, true);
        } else if (wheel == mDayWheel) {
            mDay = mDayWheel.getItem();
        }
    }

    /** 月、日按年份和范围收窄，再把列表和选中位置交给各列 */
    private void refresh(boolean years, boolean months, boolean days) {
        // Months shrink only in the range's first and last year, days only in its first and last
        // month; with a range ending at month 6 day 15, the end year lists months 1 to 6 and that
        // month lists days 1 to 15.
        int minMonth = mYear == mStartYear ? mStartMonth : 1;
        int maxMonth = mYear == mEndYear ? mEndMonth : 12;
        // Clamping here also moves the selection when a year change removes the chosen month.
        mMonth = Math.max(minMonth, Math.min(mMonth, maxMonth));
        int minDay = mYear == mStartYear && mMonth == mStartMonth ? mStartDay : 1;
        int maxDay = getDaysOfMonth(mYear, mMonth);
        if (mYear == mEndYear && mMonth == mEndMonth) {
            maxDay = Math.min(maxDay, mEndDay);
        }
        mDay = Math.max(minDay, Math.min(mDay, maxDay));

        if (years) {
            // Positions are offsets from each list's first value, so month 3 in a list starting at
            // 2 sits at index 1.
            mYearWheel.setItems(range(mStartYear, mEndYear), mYear - mStartYear);
        }
        if (months) {
            mMonthWheel.setItems(range(minMonth, maxMonth), mMonth - minMonth);
        }
        if (days) {
            mDayWheel.setItems(range(minDay, maxDay), mDay - minDay);
        }
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }
}
