/*
 * Activity with two ViewPager2 pages tied to a TabLayout by a TabLayoutMediator: page 0 is
 * MyFollowFragment and the other page is FollowCargoFragment. The first tab's title carries a
 * follow count, which callers set with setFollowCount or shift with adjustFollowCount. Both
 * methods depend on the tabs that initView creates when it attaches the mediator. A tab listener
 * bolds the title of the selected tab and resets the style of the one left. The mediator is
 * detached in onDestroy.
 */
package com.renlevio.transport.driver.ui.follow;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.driver.R;

import app.follow.FollowCargoFragment;
import app.follow.MyFollowFragment;

/**
 * 关注货主
 */
public class ATFollowOwner extends BaseActivity {

    public TabLayoutMediator tabMediator;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Count shown on the first tab. adjustFollowCount keeps it at zero or above, but
     * setFollowCount stores whatever it is given.
     */
    public int followCount;

    /**
     * A count above zero adds a suffix, so 3 gives "我的关注(3)". Zero or a negative count shows the
     * bare title.
     */
    public void setFollowCount(int count) {
        followCount = count;
        if (count > 0) {
            // getTabAt(0) gives a tab only after tabMediator.attach() in initView has built the
            // tabs.
            tabLayout.getTabAt(0).setText(String.format("我的关注(%d)", count));
        } else {
            tabLayout.getTabAt(0).setText("我的关注");
        }
    }

    /**
     * Applies a delta and clamps at zero. For example, a count of 1 with adjust -2 gives -1, which
     * is raised to 0, so the bare title is shown.
     */
    public void adjustFollowCount(int adjust) {
        followCount += adjust;
        followCount = Math.max(0, followCount);
        if (followCount > 0) {
            tabLayout.getTabAt(0).setText(String.format("我的关注(%d)", followCount));
        } else {
            tabLayout.getTabAt(0).setText("我的关注");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_owner;
    }

    @Override
    public int[] getObserverActions() {
        // No broadcast actions are subscribed, which matches the empty onReceiverNotify.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int position) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reports this menu code through BaseLogic.clickListener when the screen starts.
        BaseLogic.clickListener("MENU_000258");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Fixed two-page adapter: position 0 builds MyFollowFragment and any other position builds
        // FollowCargoFragment.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return new MyFollowFragment();
                } else {
                    return new FollowCargoFragment();
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Sets the initial titles. The count suffix on the first tab is added later by
                // setFollowCount.
                tab.setText(position == 0 ? "我的关注" : "关注货源");
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Rebuilds the title from the tab's current text, so a count suffix already
                // present stays in the bold version.
                String strTitle = tab.getText().toString().trim();
                SpannableString spanTitle = new SpannableString(strTitle);
                spanTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, strTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spanTitle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                String strTitle = tab.getText().toString().trim();
                SpannableString spanTitle = new SpannableString(strTitle);
                // The span is rebuilt from plain text, so the bold span from selection is dropped
                // and the NORMAL style takes its place.
                spanTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0, strTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spanTitle);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Attaching creates one tab per adapter page and applies the titles from onConfigureTab.
        tabMediator.attach();
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlinks the mediator from the TabLayout and ViewPager2 when the activity is destroyed.
        tabMediator.detach();
    }

}
