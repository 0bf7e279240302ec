/*
 * Shows the complaint history as two swipeable tabs, one for complaints made and one for
 * complaints received. Each tab is a DisputeTabFragment built from its position. A
 * TabLayoutMediator links the tabs to the ViewPager2; it is attached after the adapter is set and
 * detached in onDestroy.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

import fragment.DisputeTabFragment;

public class ATDisputeHistory extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public TabLayoutMediator tabLayoutMediator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dispute_history;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);

        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Position 0 gets the first label and every later position gets the second, which
                // matches the two pages that getItemCount reports.
                if (position == 0) {
                    tab.setText("投诉");
                } else {
                    tab.setText("被投诉");
                }
            }
        });
        // The adapter must be set before attach, because TabLayoutMediator needs it to build the
        // tabs.
        viewPager.setAdapter(new DisputePagerAdapter(this));
        tabLayoutMediator.attach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the mediator from tracking the pager once the activity is gone.
        tabLayoutMediator.detach();
    }

    @Override
    public int[] getObserverActions() {
        // Listens to no actions, which is why onReceiverNotify is empty.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {

    }

    public static class DisputePagerAdapter extends FragmentStateAdapter {
        public DisputePagerAdapter(@NonNull FragmentActivity fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return DisputeTabFragment.newInstance(position);
        }

        @Override
        public int getItemCount() {
            // Fixed at two pages; any page past 0 gets the second tab label.
            return 2;
        }
    }
}
