/*
 * Pager title that scales with scroll progress on top of the inherited colour blend: onLeave
 * shrinks it from 1 toward minScale and onEnter grows it from minScale toward 1.
 */
package app.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title whose colour blends between the normal and selected colours and which grows from
 * minScale to full size as its page comes in.
 */
public class ColorTitleView extends ColorTransitionPagerTitleView {
    public float minScale = 0.75f;

    public ColorTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // With minScale 0.75, leavePercent 0.6 gives 1 - 0.25 * 0.6 = 0.85.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0.4 gives 0.75 + 0.25 * 0.4 = 0.85, the same size as a title that has left
        // by 0.6.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return minScale;
    }

    /** Size of a title whose page is not shown, e.g. 0.85f. */
    public void setMinScale(float minScale) {
        // Takes effect on the next onEnter or onLeave; the current scale is not changed.
        this.minScale = minScale;
    }
}
