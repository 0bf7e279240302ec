/*
 * Shows settlement orders in three PaymentOrderListFragment pages titled 全部, 待结算 and 已结算, linked
 * to a TabLayout, with a filter fragment in a DrawerLayout that opens from the end edge. Every
 * onResume and every refreshPaymentBadge call requests the pending-settlement count, which
 * onReceiverNotify shows on the second tab's tvMsg badge. Back closes an open drawer first.
 * Closing the drawer hides both the soft keyboard and the filter fragment's own keyboard.
 * getFilterParams exposes the drawer filter's conditions as HttpParams.
 */
package com.renlevio.transport.driver.ui.order;

import app.order.fragment.PaymentOrderListFragment;

import activity.OrderLogic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.driver.R;

/**
 * 结算订单
 */

public class ATPaymentOrder extends BaseActivity {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public TabLayoutMediator tabMediator;
    public DrawerLayout drawerLayout;

    // DrawerLayout 中的筛选 Fragment 和键盘容器
    public FragmentPaymentOrderFilter drawerFilterFragment;
    public ViewGroup keyboardContainer;

    public FragmentPaymentOrderFilter filterFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_order;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        keyboardContainer = findViewById(R.id.layoutKeyboardView);

        // drawerLayout 初始化
        drawerLayout = findViewById(R.id.drawerLayout);

        // 筛选按钮点击事件
        findViewById(R.id.btnFilter).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.END, true));

        // tabLayout 和 viewPager 初始化
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        filterFragment = (FragmentPaymentOrderFilter) getSupportFragmentManager().findFragmentById(R.id
                .filterFragment);

        // viewPager 初始化
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 3;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets its own position, 0, 1 or 2, as its argument, matching the tab
                // titles set in onConfigureTab.
                return PaymentOrderListFragment.newInstance(position);
            }
        });

        // On close, both the activity's soft keyboard and the filter fragment's keyboard are
        // hidden, so neither is left on screen over the list.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // 在这里处理 DrawerLayout 关闭时的逻辑
                hideSoftKeyboard(ATPaymentOrder.this);
                if (drawerFilterFragment != null) {
                    drawerFilterFragment.hideKeyboard();
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@androidx.annotation.NonNull TabLayout.Tab tab, int position) {
                View customView = inflater.inflate(R.layout.view_order_tablayout, tabLayout, false);
                // Position 0 is 全部, 1 is 待结算, and anything else is 已结算. The inflated layout must
                // contain tvMsg, which onReceiverNotify uses for the badge on tab 1.
                String title = position == 0 ? "全部" : position == 1 ? "待结算" : "已结算";
                TextView tabTextView = customView.findViewById(R.id.textView);
                tabTextView.setText(title);
                customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(customView);
            }
        });
        // attach creates the three tabs from the adapter, and getTabAt(1) in onReceiverNotify
        // relies on them existing.
        tabMediator.attach();

        // 获取 drawerLayout 中的筛选 Fragment
        drawerFilterFragment =
                (FragmentPaymentOrderFilter) getSupportFragmentManager().findFragmentById(R.id.filterFragment);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it and the screen stays.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabMediator.detach();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object datas, int requestType) {
        // requestType 0 with the badge action casts datas to int. A value of 3 shows "3" on the
        // 待结算 tab, and 0 hides the badge. For 3 and 4, datas is shown as a toast.
        switch (requestType) {
            case 0:
                if (action == Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER) {
                    int count = (int) datas;
                    // 找到第 2 个 Tab 项
                    TabLayout.Tab tabItem = tabLayout.getTabAt(1); // 第 2 个 Tab 项索引为 1
                    View tabView = tabItem.getCustomView(); // 获取 Tab 项的 View
                    TextView msgTextView = tabView.findViewById(R.id.tvMsg); // 获取 TextView
                    // 更新 TextView 显示消息
                    msgTextView.setText(String.valueOf(count));
                    msgTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
            case 4:
                toast(String.valueOf(datas));
                break;
        }
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the count each time the screen resumes, with the badge action wrapped by
        // multiAction so the reply reaches onReceiverNotify.
        OrderLogic.getInstance().getPaymentOrderBadgeNumber(multiAction(Actions.Order
                .ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
    }

    // 这里的筛选条件将作为 HttpParams 返回
    public HttpParams getFilterParams() {
        if (drawerFilterFragment != null) {
            return drawerFilterFragment.buildFilterParams(); // 调用筛选 Fragment 的方法来构造 HttpParams
        }
        return null; // 如果 Fragment 为空，返回 null
    }

    // 关闭抽屉的方法
    public void closeDrawer() {
        // closeDrawers closes every open drawer, not only the end one, and the drawer listener
        // then hides the keyboards.
        drawerLayout.closeDrawers();
    }

    public void refreshPaymentBadge() {
        // Sends the same request as onResume, so the badge can be updated without the screen
        // resuming.
        OrderLogic.getInstance().getPaymentOrderBadgeNumber(multiAction(Actions.Order
                .ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
    }
}
