package app.listener;

/**
 * The frame counter runs toward totalFrames, and reverse gives the playback direction.
 */
public interface AnimationListener {
    /** 动画回调，参数：frame, totalFrames, loopCount, reverse */
    void onAnimate(int frame, int totalFrames, int loopCount, boolean reverse);
}
