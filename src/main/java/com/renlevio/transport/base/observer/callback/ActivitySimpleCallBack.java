/*
 * Single-value variant: the listener receives exactly one value of type T.
 */
package com.renlevio.transport.base.observer.callback;

/**
 * 用于完全的Activity之间回调
 */
public interface ActivitySimpleCallBack<T> {

    void onCallBack(T arg);
}
