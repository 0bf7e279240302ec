/*
 * Declares logging operations: leveled output with an optional throwable, plain tag-and-message
 * printing, and a tag accessor.
 */
package app.logging;

/**
 * 打印日志等公用方法
 * 
 */
public interface Logger {

    void printLog(int level, String tag, String msg, Throwable tr);

    void printMessage(String tag, String msg);

    String getTag();

}
