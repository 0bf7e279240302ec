/*
 * Feeds the favourites screen's platform names and pager into the shared tab styling. Both are
 * read from the activity on every call, so they must be set before the navigator asks for them.
 */
package app.tab;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.ui.activity.CollectionListActivity;

/**
 * Platform tabs of the favourites screen.
 */
public class CollectionTabAdapter extends TitleTabsAdapter {
    public final CollectionListActivity activity;

    public CollectionTabAdapter(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] titles() {
        return activity.platformNames;
    }

    @Override
    protected ViewPager pager() {
        return activity.viewPager;
    }
}
