package app.listener;

/**
 * Progress is measured against maxProgress, and reverse gives the direction.
 */
public interface TransitionListener {
    /** 过渡回调，参数：progress, maxProgress, duration, reverse */
    void onTransition(int progress, int maxProgress, int duration, boolean reverse);
}
