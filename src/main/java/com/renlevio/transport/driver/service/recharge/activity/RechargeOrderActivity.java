/*
 * Hosts four order-list pages in a ViewPager2 with a matching tab strip. Each page is a
 * RechargeOrderFragment created with its position. getTabTitleText gives the same positions the
 * titles all, in progress, succeeded and failed. Tabs use a custom inflated view whose text is
 * bolded and recoloured when selected and reset when unselected. setupViewPager sets the adapter
 * and the tab listener before attaching the mediator, which then builds the tabs.
 */
package com.renlevio.transport.driver.service.recharge.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.recharge.RechargeOrderFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;

import resources.R;

/**
 * 充值订单页：
 * 1. 展示「全部、充值中、充值成功、充值失败」状态切换入口；
 * 2. 承担订单列表页的页面级容器职责。
 */
public class RechargeOrderActivity extends BaseActivity {

    /**
     * Both views are found in initView before setupViewPager, which needs them.
     */
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_recharge_order;
    }

    @Override
    public int[] getObserverActions() {
        // No actions are subscribed, and onReceiverNotify is empty, so the page reacts to no
        // notifications.
        return new int[0];
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        setupViewPager();
    }

    @Override
    public void onReceiverNotify(int action, Object param, int type) {
    }

    public final void setupViewPager() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                // The position is the only thing that tells each fragment which order list to
                // show, so it must stay aligned with getTabTitleText.
                return RechargeOrderFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                // Must match the four titles. A higher count would give extra tabs with empty
                // titles from the default branch.
                return 4; // 全部、充值中、充值成功、充值失败
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Inflated with the tab layout as parent for its layout params, but not
                        // attached; setCustomView places it in the tab.
                        View tabView = inflater.inflate(R.layout.ser_view_recharge_order_tablayout_text, getTabLayout(), false);
                        TextView tabTextView = tabView.findViewById(R.id.tv_tab);
                        tabTextView.setText(getTabTitle(position));
                        tabView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        ));
                        tab.setCustomView(tabView);
                    }
                });
        // 监听 Tab 选择事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left unstyled.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabTextView = customView.findViewById(R.id.tv_tab);
                    // 选中时加粗、变色
                    tabTextView.setTypeface(null, Typeface.BOLD); // 加粗
                    tabTextView.setTextColor(Color.parseColor("#6B54F6")); // 改变颜色
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabTextView = customView.findViewById(R.id.tv_tab);
                    // 未选中时恢复原样
                    tabTextView.setTypeface(null, Typeface.NORMAL); // 取消加粗
                    tabTextView.setTextColor(Color.parseColor("#444444")); // 恢复原始颜色
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Attaching builds the tabs from the adapter through onConfigureTab and keeps the tab and
        // page selection in step.
        tabLayoutMediator.attach();
    }

    private TabLayout getTabLayout() {
        return this.tabLayout;
    }

    private String getTabTitle(int position) {
        return getTabTitleText(position);
    }

    /**
     * Positions outside 0 to 3 give an empty title.
     */
    public final String getTabTitleText(int position) {
        switch (position) {
            case 0:
                return "全部";
            case 1:
                return "充值中";
            case 2:
                return "充值成功";
            case 3:
                return "充值失败";
            default:
                return "";
        }
    }
}
