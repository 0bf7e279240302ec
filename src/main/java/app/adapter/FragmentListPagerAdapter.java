/*
 * Serves a given list of fragments to a ViewPager, one page per list entry.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so changes to the
     * fragment list show up.
     */
    @Override
    public int getItemPosition(Object object) {
        // 刷新ViewPager
        return POSITION_NONE;
    }
}
