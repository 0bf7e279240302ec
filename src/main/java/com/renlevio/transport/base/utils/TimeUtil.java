/*
 * Formats millisecond timestamps and parses date text, using a SimpleDateFormat built on each call
 * with the default locale and time zone.
 */
package com.renlevio.transport.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 毫秒时间戳按 pattern 格式化，如 formatTime(t, "yyyy-MM-dd")
     */
    public static String formatTime(long time, String pattern) {
        // A new formatter is made for each call because SimpleDateFormat keeps mutable state; an
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按 pattern 解析时间文本为毫秒时间戳；为空或解析失败返回 0
     */
    public static long parseTime(String time, String pattern) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            // 0 is also the failure value, so a failure can't be told apart from the epoch itself.
            return 0;
        }
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String getCurrentTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }
}
