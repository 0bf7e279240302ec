// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, not served by Maven Central):
// the date columns are picked in the platform's DatePickerDialog instead of the library's wheels.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Shows the picker as a dialog. Submit hands the picked day to the time select listener; the hour,
 * minute and second are taken from the initial date (0 when none was set).
 */
public class TimePickerView {

    private final PickerOptions mPickerOptions;
    private DatePickerDialog dialog;

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    public void show() {
        final PickerOptions o = mPickerOptions;
        final Calendar initial = Calendar.getInstance();
        if (o.date != null) {
            initial.setTimeInMillis(o.date.getTimeInMillis());
        } else {
            // With no initial date, the picked day comes back at midnight in this stub, while the
            // library starts from the current time.
            initial.set(Calendar.HOUR_OF_DAY, 0);
            initial.set(Calendar.MINUTE, 0);
            initial.set(Calendar.SECOND, 0);
        }
        // 初始时间超出范围时取最近的边界
        if (o.startDate != null && initial.before(o.startDate)) {
            initial.setTimeInMillis(o.startDate.getTimeInMillis());
        }
        if (o.endDate != null && initial.after(o.endDate)) {
            initial.setTimeInMillis(o.endDate.getTimeInMillis());
        }
        dialog = new DatePickerDialog(o.context, null, initial.get(Calendar.YEAR),
                initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (o.endDate != null) {
            picker.setMaxDate(o.endDate.getTimeInMillis());
        }
        if (o.startDate != null && (o.endDate == null || !o.startDate.after(o.endDate))) {
            picker.setMinDate(o.startDate.getTimeInMillis());
        }
        if (o.textContentTitle != null && o.textContentTitle.length() > 0) {
            dialog.setTitle(o.textContentTitle);
        }
        dialog.setCanceledOnTouchOutside(o.cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, o.textContentConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                DatePicker p = dialog.getDatePicker();
                Calendar picked = Calendar.getInstance();
                picked.setTimeInMillis(initial.getTimeInMillis());
                picked.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
                if (o.timeSelectListener != null) {
                    o.timeSelectListener.onTimeSelect(picked.getTime(), null);
                }
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, o.textContentCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
        styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), o.textColorConfirm);
        styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), o.textColorCancel);
    }

    private void styleButton(Button button, int color) {
        if (button != null) {
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
        }
    }
}
