// Stand-in for BlurView (Dimezis, JitPack only, not on Maven Central): a way to blur a bitmap.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Returns the blurred bitmap (may be the same object). */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
