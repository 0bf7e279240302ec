/*
 * Holds shared dialog animation style ids; it cannot be instantiated.
 */
package anim;

/**
 * 对话框动画样式
 */
public final class AnimStyles {

    /** 居中对话框：系统对话框的缩放淡入淡出 */
    public static final int dialogAnim = android.R.style.Animation_Dialog;

    private AnimStyles() {
    }
}
