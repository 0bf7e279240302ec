/*
 * Callback that receives three untyped objects at once, which the receiver has to cast.
 */
package app.listener;

public interface TripleEventListener {
    /** 接收三个参数的事件回调 */
    void onTripleEvent(Object first, Object second, Object third);
}
