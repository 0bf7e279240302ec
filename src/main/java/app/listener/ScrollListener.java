package app.listener;

/**
 * Passes the scroll offsets together with the current scroll state.
 */
public interface ScrollListener {
    /** 滚动回调，参数：dx, dy, state */
    void onScrolled(int dx, int dy, int state);
}
