// Stand-in for BlurView (Dimezis, JitPack only, not on Maven Central): RenderScript blur. RenderScript is not
// available where this stand-in runs, so the bitmap is handed back unchanged.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return bitmap;
    }

    @Override
    public void destroy() {
    }
}
