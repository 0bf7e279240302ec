// Stand-in for BlurView (Dimezis, JitPack only, not on Maven Central): how RenderEffectBlur samples the snapshot.
package eightbitlab.com.blurview;

public enum RenderEffectPrecision {
    /** Blur the snapshot at full size. */
    EXACT,
    /** Blur a downscaled snapshot. */
    DOWNSCALED
}
