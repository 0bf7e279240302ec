/*
 * Scroller with a decelerating curve whose two startScroll overloads both replace the duration
 * with scrollDuration, a public field that can be changed between scrolls.
 */
package base.widget.app.view.scroller;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores the duration ViewPager asks for and always takes scrollDuration, so a
 * banner page turn has the same speed however far it goes.
 */
public class FixedSpeedScroller extends Scroller {

    // 翻页用时（毫秒）
    public int scrollDuration = 600;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is dropped, so a jump over several pages takes the same 600 ms as
        // a single page.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
