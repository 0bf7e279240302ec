// Stand-in for BlurView (Dimezis, JitPack only, not on Maven Central): settings of a BlurView, chained.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    /** Stops or resumes redrawing the blur when the content behind changes. */
    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    /** Drawn first in each blurred frame, behind the root's content. */
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setBlurRadius(float radius);
}
