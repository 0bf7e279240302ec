/*
 * Callback that passes an identifying int together with the new numeric value.
 */
package app.listener;

public interface NumberChangeListener {
    /** 数值变化回调 */
    void onNumberChanged(int id, Number value);
}
