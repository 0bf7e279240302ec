/*
 * Page change listener that redraws the indicator dots on each selection and passes all three
 * callbacks on to an optional second listener, set through the public onPageChangeListener field.
 */
package banner;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Keeps the banner's indicator dots in step with the pager, then hands every event on to the
 * listener set in onPageChangeListener (if any). Positions are real data indexes.
 */
public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    /**
     * One dot per page in page order; a selected position outside this list lights no dot.
     */
    public ArrayList<ImageView> pointViews;
    // [0] 未选中, [1] 选中
    public int[] pageIndicatorIds;
    public ViewPager.OnPageChangeListener onPageChangeListener;

    public PageIndicatorListener(ArrayList<ImageView> pointViews, int[] pageIndicatorIds) {
        this.pointViews = pointViews;
        this.pageIndicatorIds = pageIndicatorIds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Events are passed on only while a listener is set, and the field can be set or replaced
        // at any time.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            // Every dot is reset on each selection, so only the selected one gets
            // pageIndicatorIds[1]; with 3 dots and position 1, dots 0 and 2 get
            // pageIndicatorIds[0].
            pointViews.get(i).setImageResource(i == position ? pageIndicatorIds[1] : pageIndicatorIds[0]);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
