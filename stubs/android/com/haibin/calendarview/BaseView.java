// Stand-in for CalendarView (huanghaibin, com.haibin:calendarview, not served): common part of the
// month and week cell views: the paints, cell size and text baseline the subclasses draw with.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    /** 当前月份日期的笔 */
    protected Paint mCurMonthTextPaint = new Paint();
    /** 其它月份日期的笔 */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** 选中日期的农历文本笔 */
    protected Paint mSelectedLunarTextPaint = new Paint();
    /** 标记日期的农历文本笔 */
    protected Paint mSchemeLunarTextPaint = new Paint();
    /** 标记日期的背景笔 */
    protected Paint mSchemePaint = new Paint();
    /** 选中日期的背景笔 */
    protected Paint mSelectedPaint = new Paint();
    /** 标记日期的文本笔 */
    protected Paint mSchemeTextPaint = new Paint();
    /** 选中日期的文本笔 */
    protected Paint mSelectTextPaint = new Paint();
    /** 今天的文本笔 */
    protected Paint mCurDayTextPaint = new Paint();

    protected List<Calendar> mItems = new ArrayList<>();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes and colours below are fixed in this stub, whereas in the library they come
        // from the CalendarView's attributes and its delegate.
        float textSize = sp(14);
        float lunarSize = sp(10);
        setup(mCurMonthTextPaint, textSize, Color.parseColor("#333333"));
        setup(mOtherMonthTextPaint, textSize, Color.parseColor("#CCCCCC"));
        setup(mSelectedLunarTextPaint, lunarSize, Color.WHITE);
        setup(mSchemeLunarTextPaint, lunarSize, Color.parseColor("#999999"));
        setup(mSchemeTextPaint, textSize, Color.parseColor("#333333"));
        setup(mSelectTextPaint, textSize, Color.WHITE);
        setup(mCurDayTextPaint, textSize, Color.parseColor("#FF6063"));
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.parseColor("#FFEFEF"));
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#FF6063"));
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
    }

    /** Called once the cell size is known, before drawing. */
    protected void onPreviewHook() {
    }

    /** Whether the day is inside the selectable range; every day is here. */
    protected boolean isInRange(Calendar calendar) {
        // This stub always returns true, unlike the library, which checks the day against the
        // CalendarView's minimum and maximum range.
        return true;
    }

    /** Whether the day is blocked from selection; none is here. */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        // This stub always returns false, unlike the library, which asks the CalendarView's
        // intercept listener.
        return false;
    }

    /** Lays the cells out for the given width and computes the text baseline. */
    final void measureCells(int width) {
        mItemWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0) / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2f;
        onPreviewHook();
    }

    private void setup(Paint paint, float size, int color) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        paint.setColor(color);
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Days of the month holding today, padded with the neighbouring months to whole weeks. */
    static List<Calendar> currentMonthDays() {
        List<Calendar> days = new ArrayList<>();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar c = (java.util.Calendar) today.clone();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int month = c.get(java.util.Calendar.MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        do {
            for (int i = 0; i < 7; i++) {
                boolean isToday = c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                        && c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
                days.add(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                        c.get(java.util.Calendar.DAY_OF_MONTH), c.get(java.util.Calendar.MONTH) == month, isToday));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        } while (c.get(java.util.Calendar.MONTH) == month);
        return days;
    }
}
