/*
 * One method only, so the page gets the message text with no error code.
 */
package app.base.mvp;

/**
 * 所有商城页面接口的父接口：请求失败时把提示文字交给页面。
 */
public interface ResultCallback {

    void onResult(String msg);
}
