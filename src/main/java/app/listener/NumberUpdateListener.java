/*
 * Callback that carries an int id together with its updated numeric value.
 */
package app.listener;

public interface NumberUpdateListener {
    /** 数值更新回调 */
    void onNumberUpdated(int id, Number value);
}
