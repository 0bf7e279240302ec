/*
 * Turns the shared calendar dialog builder into a one-tap date picker. The constructor hides the
 * confirm button, and no date ever reports as selected. Tapping a day closes the dialog and hands
 * that day to the optional callback.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.view.View;

import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;

/**
 * 单选日期的日历弹窗（见 {@link MultiCalendarDialogs.CalendarBuilder}）：点一天即回调这一天（yyyy-MM-dd）。
 */
public class SingleCalendarDialogs {

    public static final class SingleCalendarBuilder extends MultiCalendarDialogs.CalendarBuilder<SingleCalendarBuilder> {

        /**
         * Optional; when it is null, a tap only closes the dialog.
         */
        public ActivitySimpleCallBack<SelectItemBean> callback;

        public SingleCalendarBuilder(Context context, String plateNumber) {
            super(context, plateNumber);
            confirmButton.setVisibility(View.GONE);
        }

        public SingleCalendarBuilder setCallback(ActivitySimpleCallBack<SelectItemBean> callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public boolean isSelected(String date) {
            // Reports every date as unselected, because the pick is passed on at once rather than
            // kept in the builder.
            return false;
        }

        @Override
        public void onDayClick(SelectItemBean day) {
            // Closes first and then reports, so the callback runs after the dialog is already
            // dismissed.
            dismiss();
            if (callback != null) callback.onCallBack(day);
        }
    }
}
