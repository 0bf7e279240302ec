/*
 * Shows a bottom sheet with three picker wheels for hour, minute and second, each filled with the
 * integers of its range and preset to the current clock time. Confirm syncs the wheels, closes the
 * sheet and passes the three values to OnListener.onSelected. Cancel closes the sheet and calls
 * onCancel.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时分秒选择（24 小时制），打开时停在当前时间。
 */
public final class TimeDialog {

    /**
     * onCancel is empty by default, so a listener only has to handle onSelected.
     */
    public interface OnListener {

        /**
         * 选择完时间：hour 0-23，minute 0-59，second 0-59
         */
        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        /**
         * 点了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Each wheel shows its integer through its own format string, while getItem still returns
         * the plain number.
         */
        private final PickerWheel<Integer> mHourWheel;
        private final PickerWheel<Integer> mMinuteWheel;
        private final PickerWheel<Integer> mSecondWheel;

        private OnListener mListener;

        public Builder(final Context context) {
            super(context);
            setContentView(R.layout.dialog_time);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(android.R.style.Animation_InputMethod);

            mHourWheel = new PickerWheel<>(context, findViewById(R.id.rv_picker_hour),
                    item -> context.getString(R.string.picker_hour_format, item));
            mMinuteWheel = new PickerWheel<>(context, findViewById(R.id.rv_picker_minute),
                    item -> context.getString(R.string.picker_minute_format, item));
            mSecondWheel = new PickerWheel<>(context, findViewById(R.id.rv_picker_second),
                    item -> context.getString(R.string.picker_second_format, item));

            // range(n) lists 0..n-1, so each value equals its position; at 14:05:09 the hour,
            // minute and second wheels are given 14, 5 and 9. HOUR_OF_DAY keeps the 24-hour scale.
            Calendar now = Calendar.getInstance();
            mHourWheel.setItems(range(24), now.get(Calendar.HOUR_OF_DAY));
            mMinuteWheel.setItems(range(60), now.get(Calendar.MINUTE));
            mSecondWheel.setItems(range(60), now.get(Calendar.SECOND));

            setOnClickListener(R.id.tv_picker_cancel, R.id.tv_picker_confirm);
        }

        /**
         * Returns 0..count-1; range(24) covers the hours and range(60) the minutes or seconds.
         */
        private static List<Integer> range(int count) {
            List<Integer> list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                list.add(i);
            }
            return list;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_picker_confirm) {
                // All three wheels are synced before any value is read, and the sheet is closed
                // before the listener runs.
                mHourWheel.sync();
                mMinuteWheel.sync();
                mSecondWheel.sync();
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mHourWheel.getItem(), mMinuteWheel.getItem(), mSecondWheel.getItem());
                }
            } else if (id == R.id.tv_picker_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }
}
