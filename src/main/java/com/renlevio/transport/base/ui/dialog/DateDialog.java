/*
 * Bottom dialog that picks a year, month and day no later than today, backed by DateWheels. The
 * range and selection are set once in the constructor and no setter changes them; confirm syncs
 * the wheels and reports the date, cancel only closes and reports.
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
 * 日期选择：从一百年前到今天，打开时停在今天，选中的月份从 1 起。
 */
public final class DateDialog {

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
            setContentView(R.layout.dialog_date);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(android.R.style.Animation_InputMethod);

            mTitleView = findViewById(R.id.tv_picker_title);
            mWheels = new DateWheels(context, findViewById(R.id.rv_picker_year),
                    findViewById(R.id.rv_picker_month), findViewById(R.id.rv_picker_day));

            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; adding 1 gives the 1-based month DateWheels expects.
            int month = today.get(Calendar.MONTH) + 1;
            int day = today.get(Calendar.DAY_OF_MONTH);
            // The range runs from January 1 a hundred years back up to today, so for current year
            // Y the year wheel lists Y - 100 through Y, 101 entries, and today's month and day cap
            // the last year.
            mWheels.setRange(year - 100, 1, 1, year, month, day);
            // Opens on today, the last selectable day.
            mWheels.setDate(year, month, day);

            setOnClickListener(R.id.tv_picker_cancel, R.id.tv_picker_confirm);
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
                // Wheels are synced before dismissing so the callback gets the values at the
                // centre line.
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
