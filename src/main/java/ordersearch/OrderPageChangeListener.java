/*
 * Maps page positions 0 to 4, in order, to the activity's fragment fields and calls lazyInit on
 * the matching one. Any other position, or a field that is still null, only updates currentTab.
 */
package ordersearch;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.ui.activity.OrderSearchActivity;

import app.home.OrderTabFragment;

/**
 * Keeps the order search screen's currentTab on the shown page. Once a search has been made, the
 * page's status tabs are built when it is shown, so its lists load with the keyword.
 */
public class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    public final OrderSearchActivity activity;

    public OrderPageChangeListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is set before the hasSearched check, so currentTab follows the shown page even
        // before the first search.
        activity.currentTab = position;
        if (!activity.hasSearched) {
            return;
        }
        OrderTabFragment fragment = null;
        // The order of these branches has to match the order of the pages in the pager, or a swipe
        // would start loading the wrong list.
        if (position == 0) {
            fragment = activity.allFragment;
        } else if (position == 1) {
            fragment = activity.taobaoFragment;
        } else if (position == 2) {
            fragment = activity.jdFragment;
        } else if (position == 3) {
            fragment = activity.pddFragment;
        } else if (position == 4) {
            fragment = activity.benefitFragment;
        }
        if (fragment != null) {
            // The null check covers positions outside 0 to 4 and fragments that are not created
            // yet.
            fragment.lazyInit();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
