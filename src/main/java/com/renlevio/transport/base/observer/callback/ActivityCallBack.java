/*
 * Callback interface passing any number of values of one type between activities.
 */
package com.renlevio.transport.base.observer.callback;

/**
 * 用于完全的Activity之间回调
 */
public interface ActivityCallBack<T> {

    void onActivityCallBack(T... arg);
}
