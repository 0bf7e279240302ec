/*
 * Shows an hours:minutes:seconds countdown as six single-digit text views. setTime splits each
 * value into a tens and a units digit and writes them out; after that the displayed text itself is
 * the countdown state. Each message reaching the handler subtracts one second by decrementing the
 * seconds units digit and borrowing leftwards whenever a digit wraps. A CountDownTask run on a
 * Timer thread only posts an empty message, so view updates happen on the thread that created the
 * handler, the one constructing the view.
 */
package com.dorrivik.ymsh.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时器
 */
@SuppressLint("HandlerLeak")
public class CountDownTimerView extends LinearLayout {
    public TextView hourDecadeView;
    public TextView hourUnitView;
    public TextView minDecadeView;
    public TextView minUnitView;
    public TextView secDecadeView;
    public TextView secUnitView;
    public TextView separatorOne;
    public TextView separatorTwo;

    public Timer timer;
    public CountDownTimerView.CountDownTask countDownTask;

    /**
     * Digit values from the last setTime; ticking reads and writes the text views, not these
     * fields.
     */
    public int hourDecade, hourUnit, minDecade, minUnit, secUnit, secDecade;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Borrow chain: a digit that wraps returns true and the next digit leftwards is
            // decremented. From 01:00:00 the seconds go 0→9 and 0→5, the minutes 0→9 and 0→5, and
            // the hour units 1→0 with no borrow, giving 00:59:59.
            if (decrementUnits(secUnitView)) {
                if (decrementTens(secDecadeView)) {
                    if (decrementUnits(minUnitView)) {
                        if (decrementTens(minDecadeView)) {
                            if (decrementUnits(hourUnitView)) {
                                // Reached only when every digit wrapped, i.e. a tick arrived while
                                // showing 00:00:00; the wrapped digits are reset to zeros and the
                                // timer is stopped.
                                if (decrementTens(hourDecadeView)) {
                                    secUnitView.setText("0");
                                    secDecadeView.setText("0");
                                    minUnitView.setText("0");
                                    minDecadeView.setText("0");
                                    hourUnitView.setText("0");
                                    hourDecadeView.setText("0");
                                    cancelTimer();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ymsh_2022_view_countdowntimer, this);
        this.hourDecadeView = (TextView) view.findViewById(R.id.tv_hour_decade);
        this.hourUnitView = (TextView) view.findViewById(R.id.tv_hour_unit);
        this.minDecadeView = (TextView) view.findViewById(R.id.tv_min_decade);
        this.minUnitView = (TextView) view.findViewById(R.id.tv_min_unit);
        this.secDecadeView = (TextView) view.findViewById(R.id.tv_sec_decade);
        this.secUnitView = (TextView) view.findViewById(R.id.tv_sec_unit);
        this.separatorOne = (TextView) view.findViewById(R.id.split_one);
        this.separatorTwo = (TextView) view.findViewById(R.id.split_two);
    }


    public class CountDownTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so it touches no views and only posts to the handler.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // Each reference is nulled after cancelling, so repeated calls do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    /**
     * 设置倒计时时间
     */
    public void setTime(String hour, String min, String sec) {
        // parseInt throws NumberFormatException for non-numeric input, before any view is changed.
        int hourInt = Integer.parseInt(hour);
        int minInt = Integer.parseInt(min);
        int secInt = Integer.parseInt(sec);
        // Each of hours, minutes and seconds must lie in 0..59, so the longest countdown is
        // 59:59:59.
        if (hourInt >= 60 || minInt >= 60 || secInt >= 60 || hourInt < 0 || minInt < 0 || secInt < 0) {
            throw new RuntimeException("Time format is error,please check out your code");
        }
        hourDecade = hourInt / 10;
        // Equivalent to the value modulo 10: "45" gives tens 4 and units 5, "7" gives 0 and 7.
        hourUnit = hourInt - hourDecade * 10;
        minDecade = minInt / 10;
        minUnit = minInt - minDecade * 10;
        secDecade = secInt / 10;
        secUnit = secInt - secDecade * 10;
        hourDecadeView.setText(hourDecade + "");
        hourUnitView.setText(hourUnit + "");
        minDecadeView.setText(minDecade + "");
        minUnitView.setText(minUnit + "");
        secDecadeView.setText(secDecade + "");
        secUnitView.setText(secUnit + "");
    }

    /**
     * 个位自减1
     */
    public final boolean decrementUnits(TextView textView) {
        // Reads the digit back from the view text. Below zero it wraps to 9 and returns true to
        // signal a borrow; otherwise it returns false.
        int num = Integer.valueOf(textView.getText().toString()).intValue();
        int reduceNum = num - 1;
        if (reduceNum < 0) {
            textView.setText(9 + "");
            return true;
        }
        textView.setText(reduceNum + "");
        return false;
    }

    /***
     * 十位自减
     */
    public final boolean decrementTens(TextView textView) {
        // Same as decrementUnits but wraps to 5, since tens of minutes and seconds run 0..5; the
        // hour tens digit also uses it, and its wrap is what ends the countdown.
        int num = Integer.valueOf(textView.getText().toString()).intValue();
        int reduceNum = num - 1;
        if (reduceNum < 0) {
            textView.setText(5 + "");
            return true;
        }
        textView.setText(reduceNum + "");
        return false;
    }

    public void setSeparatorColor(String color) {
        // Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException for
        // formats it does not know.
        separatorOne.setTextColor(Color.parseColor(color));
        separatorTwo.setTextColor(Color.parseColor(color));
    }

}
