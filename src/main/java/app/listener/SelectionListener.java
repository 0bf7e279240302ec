/*
 * Callback that reports the old, new and selected positions when the selection changes.
 */
package app.listener;

public interface SelectionListener {
    /** 选中项变化回调，参数：oldPosition, newPosition, selectedPosition */
    void onSelectionChanged(int oldPosition, int newPosition, int selectedPosition);
}
