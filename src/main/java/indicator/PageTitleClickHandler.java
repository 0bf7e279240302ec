/*
 * Gives TitleTabsAdapter the titles and pager by reading the activity's fields each time they are
 * asked for, rather than copying them here.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.ui.activity.IncomeStatementActivity;

import app.tab.TitleTabsAdapter;

/**
 * Time-range tabs of the income statement (今日, 昨日, ...).
 */
public class PageTitleClickHandler extends TitleTabsAdapter {
    public final IncomeStatementActivity activity;

    public PageTitleClickHandler(IncomeStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] titles() {
        return activity.timeLabels;
    }

    @Override
    protected ViewPager pager() {
        return activity.viewPager;
    }
}
