/*
 * Sends log messages to Android's Log at five levels behind one static on/off switch, and forwards
 * caught exceptions to Bugly's crash report. The switch starts from AppConfig when the class
 * loads. Every print method returns early when it is off.
 */
package com.renlevio.transport.base.utils;

import android.util.Log;

import com.renlevio.transport.base.config.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;

public class AppLog {

    public static final String TAG = AppLog.class.getSimpleName();

    /**
     * Static and shared by every caller; setDebug changes it for the whole process even though
     * setDebug is an instance method.
     */
    private static boolean mOpen = AppConfig.isLogEnable();

    private static final String LEVEL_V = "V";
    private static final String LEVEL_I = "I";
    private static final String LEVEL_D = "D";
    private static final String LEVEL_W = "W";
    private static final String LEVEL_E = "E";

    /**
     * 写入日志文件（当前为空实现）
     *
     * @param level
     * @param tag
     * @param msg
     * @param th
     */
    private static void writeToFile(String level, String tag, String msg, Object th) {
    }

    /**
     * 输出V级别LOG
     *
     * @param tag
     * @param msg
     */
    public static void printV(String tag, String msg) {

        if (!mOpen) return;
        // A null message is replaced with placeholder text, so nothing is skipped just for being
        // null.
        if (msg == null) msg = "无日志信息";
        Log.v(tag, msg);
        // writeToFile has an empty body, so this call has no effect.
        writeToFile(LEVEL_V, tag, msg, null);
    }

    /**
     * 输出I级别LOG
     *
     * @param tag
     * @param msg
     */
    public static void printI(String tag, String msg) {

        if (!mOpen) return;
        if (msg == null) msg = "无日志信息";
        Log.i(tag, msg);
        writeToFile(LEVEL_I, tag, msg, null);
    }

    /**
     * 输出D级别LOG
     *
     * @param tag
     * @param msg
     */
    public static void printD(String tag, String msg) {

        if (!mOpen) return;
        if (msg == null) msg = "无日志信息";
        Log.d(tag, msg);
        writeToFile(LEVEL_D, tag, msg, null);
    }

    /**
     * 输出W级别LOG
     *
     * @param tag
     * @param msg
     */
    public static void printW(String tag, String msg) {

        if (!mOpen) return;
        if (msg == null) msg = "无日志信息";
        Log.w(tag, msg);
        writeToFile(LEVEL_W, tag, msg, null);
    }

    /**
     * 输出E级别LOG
     *
     * @param tag
     * @param msg
     */
    public static void printE(String tag, String msg) {

        if (!mOpen) return;
        if (msg == null) msg = "无日志信息";
        Log.e(tag, msg);
        writeToFile(LEVEL_E, tag, msg, null);
    }

    public void setDebug(boolean b) {
        mOpen = b;
    }

    public boolean getDebug() {
        return mOpen;
    }

    /**
     * 上报捕获的异常
     *
     * @param error
     */
    public static void postCatchedException(Throwable error) {
        // Always reports, whatever the on/off switch says.
        CrashReport.postCatchedException(error);
    }

    /**
     * 简化的D日志
     *
     * @param msg
     */
    public static void printD(String msg) {
        // The literal tag "AppLog" is the same value as TAG.
        printD("AppLog", msg);
    }

    /**
     * 简化的E日志
     *
     * @param msg
     */
    public static void printE(String msg) {
        if (!mOpen) return;
        if (msg == null) msg = "无日志信息";
        // Unlike printE(tag, msg), this overload does not call writeToFile.
        Log.e(AppLog.class.getSimpleName(), msg);
    }
}
