/*
 * Both methods are empty, so a subclass overrides only the outcome it needs.
 */
package com.renlevio.transport.base.observer.callback;

public class SimpleHttpCallback<T> {
    public void onSuccess(T data) {

    }

    public void onFailed(String msg) {

    }
}
