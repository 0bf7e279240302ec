/*
 * Shows a bottom sheet with year, month and day wheels, which DateWheels manages together over
 * three RecyclerViews. The constructor sets a default range of ten years either side of the
 * current year. setRange can replace that range and move the wheels to a chosen date. On confirm
 * the wheels are synced to the rows that stand centred, the sheet is dismissed and the date goes
 * to the RangeChangeListener.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.Calendar;

import app.listener.RangeChangeListener;
import date.DateHelper;

/**
 * 年月日选择：可选范围和默认日期由 {@link Builder#setRange} 给出，
 * 确定后把日期交给 {@link RangeChangeListener}，月份从 0 起（同 Calendar.MONTH）。
 */
public final class SelectDateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final DateWheels mWheels;

        private RangeChangeListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select_date);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(android.R.style.Animation_InputMethod);

            mTitleView = findViewById(R.id.tv_picker_title);
            mWheels = new DateWheels(context, findViewById(R.id.rv_picker_year),
                    findViewById(R.id.rv_picker_month), findViewById(R.id.rv_picker_day));

            // 没给范围时：前后十年，停在今天
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // With current year Y, the range runs from 1 January of Y-10 to 31 December of Y+10;
            // months are 1-based in this call.
            mWheels.setRange(year - 10, 1, 1, year + 10, 12, 31);

            // Registered by id, so onClick below compares view ids instead of view references.
            setOnClickListener(R.id.tv_picker_cancel, R.id.tv_picker_confirm);
        }

        public Builder setTitleText(String title) {
            mTitleView.setText(title);
            return this;
        }

        /**
         * 可选范围（含两端）和打开时停在的日期；start 或 end 为 null 时范围不变，selected 为 null 时日期不变
         */
        public Builder setRange(DateHelper start, DateHelper end, DateHelper selected) {
            if (start != null && end != null) {
                mWheels.setRange(start.getYear(), start.getMonth(), start.getDay(),
                        end.getYear(), end.getMonth(), end.getDay());
            }
            if (selected != null) {
                mWheels.setDate(selected.getYear(), selected.getMonth(), selected.getDay());
            }
            return this;
        }

        /** 选中回调：year, month（从 0 起）, day */
        public Builder setOnDatePickedListener(RangeChangeListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_picker_confirm) {
                // A wheel may still be settling when confirm is tapped, so the centred rows are
                // taken before the values are read.
                mWheels.sync();
                dismiss();
                if (mListener != null) {
                    // DateWheels counts months from 1, so one is subtracted: month 3 on the wheel
                    // reaches the listener as 2.
                    mListener.onRangeChanged(mWheels.getYear(), mWheels.getMonth() - 1, mWheels.getDay());
                }
            } else if (id == R.id.tv_picker_cancel) {
                // Cancel closes the sheet without any callback.
                dismiss();
            }
        }
    }
}
