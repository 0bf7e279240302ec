/*
 * OverScroller-based scroller whose computeScrollOffset calls the inherited OverScroller directly,
 * so the restartPending extra step never runs.
 */
package e.a.a.a.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsOverScroller extends OverScrollerScroller {

    public IcsOverScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
