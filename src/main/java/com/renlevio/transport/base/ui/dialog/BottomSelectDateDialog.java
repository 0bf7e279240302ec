/*
 * Bottom dialog for picking a year, month and day through a shared DateWheels. The constructor
 * gives a default range of ten years either side of the current year; setRange replaces it and
 * resets the selection to today, clamped into the range. Confirm reads the wheels, closes the
 * dialog and reports the date; cancel closes it and reports cancel.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.Calendar;

/**
 * 底部年月日选择：年份范围由 {@link Builder#setRange} 给出，打开时停在今天（超出范围取最近的一端），
 * 选中的月份从 1 起。
 */
public final class BottomSelectDateDialog {

    public interface OnListener {

        /**
         * 选择完日期，month 从 1 起
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final DateWheels mWheels;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_bottom_select_date);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(android.R.style.Animation_InputMethod);

            mTitleView = findViewById(R.id.tv_picker_title);
            mWheels = new DateWheels(context, findViewById(R.id.rv_picker_year),
                    findViewById(R.id.rv_picker_month), findViewById(R.id.rv_picker_day));

            // 没给范围时：前后十年
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The default covers year - 10 to year + 10 inclusive, 21 years; a later setRange call
            // replaces it.
            setRange(year - 10, year + 10);

            setOnClickListener(R.id.tv_picker_cancel, R.id.tv_picker_confirm);
        }

        /**
         * 可选年份（含两端，从 startYear 的 1 月 1 日到 endYear 的 12 月 31 日），选中日期回到今天
         */
        public Builder setRange(int startYear, int endYear) {
            // Months and days are fixed at the first and last day of the year, so through this
            // builder a range never starts or ends mid-year.
            mWheels.setRange(startYear, 1, 1, endYear, 12, 31);
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the + 1 to match DateWheels, which counts months
            // from 1.
            mWheels.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_picker_confirm) {
                // sync runs first so the values read below are the ones the wheels show at the
                // centre line, not an older pick.
                mWheels.sync();
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mWheels.getYear(), mWheels.getMonth(), mWheels.getDay());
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
