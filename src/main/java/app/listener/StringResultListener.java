/*
 * Callback that delivers a string result together with a tag string.
 */
package app.listener;

public interface StringResultListener {
    /** 回调字符串结果 */
    void onResult(String tag, String result);
}
