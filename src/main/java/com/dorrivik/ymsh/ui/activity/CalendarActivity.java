/*
 * Lets the user pick a date range for orders, either from preset buttons or from a year-month-day
 * wheel picker, and hands it to AllPlatformOrderActivity. startDate and endDate hold the range as
 * yyyy-MM-dd strings, shown in two text views, and both start as today. Tapping a date button
 * records in selectingStart which end is being edited and opens the picker; onTimeSelect then
 * writes the picked day back to that end. The confirm button copies the range into
 * AllPlatformOrderActivity's static fields, posts an OrderSelectTime event and closes the screen.
 */
package com.dorrivik.ymsh.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.widget.ActionSheetDialog;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.OrderSelectTime;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

public class CalendarActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener, OnTimeSelectListener {

    public View barView;
    public TextView startTimeText, endTimeText;
    public RadioButton todayRadio;

    /**
     * Always kept as yyyy-MM-dd, because the picker branches parse these strings, and the matching
     * text views, by character position.
     */
    public String startDate, endDate;

    /**
     * Tells onTimeSelect which text field the picker result belongs to: true for start, false for end.
     */
    public boolean selectingStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_calendar);

        barView = findViewById(R.id.bar);
        startTimeText = (TextView) findViewById(R.id.calendar_start_btn_text);
        endTimeText = (TextView) findViewById(R.id.calendar_end_btn_text);
        todayRadio = (RadioButton) findViewById(R.id.calendar_today);

        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barParams);
        }

        startDate = ImageLoader.getNowTime("yyyy-MM-dd");
        startTimeText.setText(startDate);

        endDate = ImageLoader.getNowTime("yyyy-MM-dd");
        endTimeText.setText(endDate);

        todayRadio.setChecked(true);

        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.calendar_today).setOnClickListener(this);
        findViewById(R.id.calendar_week).setOnClickListener(this);
        findViewById(R.id.calendar_month_one).setOnClickListener(this);
        findViewById(R.id.calendar_month_two).setOnClickListener(this);
        findViewById(R.id.calendar_month_three).setOnClickListener(this);

        findViewById(R.id.calendar_start_btn).setOnClickListener(this);
        findViewById(R.id.calendar_end_btn).setOnClickListener(this);

        findViewById(R.id.calendar_btn).setOnClickListener(this);

        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Made on each click, it holds the current moment and serves as the latest day either
        // picker allows.
        Calendar calendar = Calendar.getInstance();
        if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.calendar_today) {
            startDate = ImageLoader.getNowTime("yyyy-MM-dd");
            startTimeText.setText(startDate);
            endDate = ImageLoader.getNowTime("yyyy-MM-dd");
            endTimeText.setText(endDate);

        } else if (v.getId() == R.id.calendar_week) {
            // Each preset sets the end to today and takes the start from ImageLoader.getTimeBefore
            // with a unit and a count: 7 days here, then 1, 3 and 6 months for the three month
            // buttons.
            startDate = ImageLoader.getTimeBefore("day", 7);
            startTimeText.setText(startDate);
            endDate = ImageLoader.getNowTime("yyyy-MM-dd");
            endTimeText.setText(endDate);

        } else if (v.getId() == R.id.calendar_month_one) {
            startDate = ImageLoader.getTimeBefore("month", 1);
            startTimeText.setText(startDate);
            endDate = ImageLoader.getNowTime("yyyy-MM-dd");
            endTimeText.setText(endDate);

        } else if (v.getId() == R.id.calendar_month_two) {
            startDate = ImageLoader.getTimeBefore("month", 3);
            startTimeText.setText(startDate);
            endDate = ImageLoader.getNowTime("yyyy-MM-dd");
            endTimeText.setText(endDate);

        } else if (v.getId() == R.id.calendar_month_three) {
            startDate = ImageLoader.getTimeBefore("month", 6);
            startTimeText.setText(startDate);
            endDate = ImageLoader.getNowTime("yyyy-MM-dd");
            endTimeText.setText(endDate);

        } else if (v.getId() == R.id.calendar_start_btn) {
            selectingStart = true;
            Calendar selectedDate = Calendar.getInstance();
            // Reads the shown date back by position in yyyy-MM-dd: year at 0 to 4, month at 5 to
            // 7, day from 8 on. The month is lowered by one because Calendar counts months from 0,
            // so "05" becomes 4.
            selectedDate.set(Integer.parseInt(startTimeText.getText().toString().substring(0, 4)),
                    Integer.parseInt(startTimeText.getText().toString().substring(5, 7)) - 1,
                    Integer.parseInt(startTimeText.getText().toString().substring(8)));
            Calendar minDate = Calendar.getInstance();
            // The start picker allows days from a fixed earliest day up to today.
            minDate.set(2017, 0, 1);

            TimePickerBuilder pickerView = new TimePickerBuilder(CalendarActivity.this, this);
            // The type flags show only year, month and day wheels; since this activity is the
            // listener, the confirmed day arrives in onTimeSelect.
            pickerView.setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定")
                    .setCancelColor(-10066330).setSubmitColor(getResources().getColor(R.color.ymsh_2021_mainColor)).setSubCalSize(15).setContentTextSize(15)
                    .setTitleText("起始时间").setTitleColor(-16777216).setTitleSize(15).setOutSideCancelable(true).isCyclic(false).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF)
                    .setRangDate(minDate, calendar).setDate(selectedDate).build().show();

        } else if (v.getId() == R.id.calendar_end_btn) {
            // Any exception while parsing or building the picker is caught here, and then no
            // picker opens.
            try {
                selectingStart = false;
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Integer.parseInt(endTimeText.getText().toString().substring(0, 4)),
                        Integer.parseInt(endTimeText.getText().toString().substring(5, 7)) - 1,
                        Integer.parseInt(endTimeText.getText().toString().substring(8)));
                // the end date cannot be earlier than the chosen start date
                Calendar minDate = Calendar.getInstance();
                // Parsed from startDate, which holds the same yyyy-MM-dd format as the text views.
                minDate.set(Integer.parseInt(startDate.substring(0, 4)),
                        Integer.parseInt(startDate.substring(5, 7)) - 1,
                        Integer.parseInt(startDate.substring(8)));

                TimePickerBuilder pickerView = new TimePickerBuilder(CalendarActivity.this, this);
                pickerView.setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定")
                        .setCancelColor(-10066330).setSubmitColor(getResources().getColor(R.color.ymsh_2021_mainColor)).setSubCalSize(15).setContentTextSize(15)
                        .setTitleText("结束时间").setTitleColor(-16777216).setTitleSize(15).setOutSideCancelable(true).isCyclic(false).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF)
                        .setRangDate(minDate, calendar).setDate(selectedDate).build().show();
            } catch (Exception e) {

            }

        } else if (v.getId() == R.id.calendar_btn) {
            // The statics are written before the event is posted, so a subscriber handling
            // OrderSelectTime already reads the new range.
            AllPlatformOrderActivity.startTime = startDate;
            AllPlatformOrderActivity.endTime = endDate;

            EventBus.getDefault().post(new OrderSelectTime());
            finish();

        } else if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            // On this screen, refresh only closes the dialog.
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event() below finishes this screen on "main".
                    EventBus.getDefault().post("main");
                    dialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("disable_finish");
                    dialog.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            dialog = builder.build();
            dialog.show();

        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // selectingStart was set by the button that opened the picker, so the result goes to the
        // end that button belongs to.
        if (selectingStart) {
            // Formats back to yyyy-MM-dd so the position-based parsing in onClick keeps working on
            // the next picker open.
            startDate = ImageLoader.formatTime(date.getTime(), "yyyy-MM-dd");
            startTimeText.setText(startDate);
        } else {
            endDate = ImageLoader.formatTime(date.getTime(), "yyyy-MM-dd");
            endTimeText.setText(endDate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        if (event.equals("main")) {
            finish();
        }
    }

    /**
     * Built in the sel_layout branch, and read by the menu item listeners when they cancel it.
     */
    public ActionSheetDialog dialog;

}
