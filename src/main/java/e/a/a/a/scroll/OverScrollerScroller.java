/*
 * Adapts android.widget.OverScroller to the PhotoView ScrollerProxy interface, forwarding fling,
 * stop and position queries to one OverScroller. computeScrollOffset first advances the scroller
 * one extra time while restartPending is set, then clears the flag. The annotation has lint check
 * this class against API level 9, where OverScroller is available.
 */
package e.a.a.a.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerScroller extends ScrollerProxy {

    // when set, the next computeScrollOffset call advances the scroller one extra step first
    public boolean restartPending = false;

    public final OverScroller scroller;

    public OverScrollerScroller(final Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // The extra step's result is discarded; only the second call's return value reports
        // whether scrolling is still in progress.
        if (restartPending) {
            scroller.computeScrollOffset();
            restartPending = false;
        }

        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX, final int maxX, final int minY, final int maxY, int overX, int overY) {
        // Unlike LegacyScroller, this passes overX and overY on to OverScroller.fling, so a fling
        // may run past the bounds by up to those distances before springing back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(final boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}
