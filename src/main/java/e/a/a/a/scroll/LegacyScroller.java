/*
 * Adapts android.widget.Scroller to the PhotoView ScrollerProxy interface by passing each call
 * straight through to the single Scroller created in the constructor.
 */
package e.a.a.a.scroll;

import android.content.Context;
import android.widget.Scroller;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

public class LegacyScroller extends ScrollerProxy {

    public final Scroller scroller;

    public LegacyScroller(final Context context) {
        scroller = new Scroller(context);
    }

    /**
     * The two overscroll distances are dropped because Scroller.fling takes only start, velocity
     * and bounds, so a fling here stays within minX to maxX and minY to maxY with no overshoot.
     */
    @Override
    public void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX, final int maxX, final int minY, final int maxY, int OverX, int OverY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(final boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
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
