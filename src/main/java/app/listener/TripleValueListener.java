/*
 * Callback that hands over three values as plain Objects, left to the receiver to cast.
 */
package app.listener;

public interface TripleValueListener {
    /** 接收三个值的回调 */
    void onTripleValue(Object first, Object second, Object third);
}
