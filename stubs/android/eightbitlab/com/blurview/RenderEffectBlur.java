// Stand-in for BlurView (Dimezis, JitPack only, not on Maven Central): the API 31 RenderEffect blur. No blur
// is applied here; the bitmap is handed back unchanged.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public class RenderEffectBlur implements BlurAlgorithm {
    private final RenderEffectPrecision precision;

    public RenderEffectBlur(BlurView blurView, RenderEffectPrecision precision) {
        this.precision = precision;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return bitmap;
    }

    @Override
    public void destroy() {
    }
}
