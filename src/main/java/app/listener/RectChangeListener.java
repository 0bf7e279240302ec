package app.listener;

/**
 * Reports a rectangle's edges together with its padding and corner value.
 */
public interface RectChangeListener {
    /** 区域变化回调，参数：left, top, right, bottom, padding, corner */
    void onRectChanged(int left, int top, int right, int bottom, int padding, int corner);
}
