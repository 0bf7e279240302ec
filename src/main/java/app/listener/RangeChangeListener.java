/*
 * Callback that reports a start position and an end position plus one extra int.
 */
package app.listener;

public interface RangeChangeListener {
    /** 范围变化回调，参数：startPosition, endPosition, extra */
    void onRangeChanged(int startPosition, int endPosition, int extra);
}
