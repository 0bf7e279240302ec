package app.listener;

/**
 * Reports a rectangle's edges together with an arc's start and sweep angles.
 */
public interface BoundsChangeListener {
    /** 边界变化回调，参数：left, top, right, bottom, startAngle, sweepAngle */
    void onBoundsChanged(int left, int top, int right, int bottom, int startAngle, int sweepAngle);
}
