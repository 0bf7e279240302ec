/*
 * Hosts the order list screen: a ViewPager2 of five OrderListFragment pages tied to a TabLayout,
 * plus an OrderFilterView dropdown opened from the filter button. Each page's status argument
 * comes from getTabTitle and then getStatusForTab, so the two switches must stay in step. initData
 * requests badge numbers and jumps to the tab passed in the "pager" extra, and replies arrive
 * through onReceiverNotify for the actions listed in getObserverActions. Tab changes, touches on
 * the tab strip and clicks on the root view all close the filter view, and getFilterParams hands
 * out its current selections.
 */
package com.renlevio.transport.driver.ui.order;

import app.order.fragment.OrderListFragment;

import activity.OrderLogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBadgeNumber;
import com.renlevio.transport.driver.ui.order.view.OrderFilterView;

/**
 * 订单列表
 */
public class ATOrder extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public TabLayoutMediator tabMediator;
    /**
     * Holds an index that selectTab received before initView created the pager; initView applies
     * it only when it is above 0, since page 0 is already the starting page.
     */
    public int pendingTabIndex;
    public TextView filterButton;
    public OrderFilterView filterView;

    /**
     * The index travels as the "pager" extra that initData reads. A context that is not an
     * Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added, because Android rejects
     * startActivity from such a context without it.
     */
    public static void start(Context context, int pageId) {
        Intent intent = new Intent(context, ATOrder.class);
        intent.putExtra("pager", pageId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing when no user is logged in. Otherwise it passes ACTION_ORDER_BAGED_NUMBER, the
     * action that onReceiverNotify treats as the badge reply.
     */
    public void requestBadgeNumbers() {
        if (!BaseApplication.isLogin()) {
            return;
        }
        OrderLogic.getInstance().getBadgeNumber(Actions.Order.ACTION_ORDER_BAGED_NUMBER);
    }

    /**
     * Maps a page position to a status through its title. For example, position 2 gives "待卸车" and
     * status 2, and position 3 gives "已完成" and status 4. Any unlisted title, such as the "风险业务"
     * default for positions of 5 or more, gives 6.
     */
    public int getStatusForTab(int position) {
        String title = getTabTitle(position);
        switch (title) {
            case "待装车":
                return 1;
            case "待卸车":
                return 2;
            case "已完成":
                return 4;
            case "已撤销":
                return 5;
            case "全部":
                return 0;
            default:
                return 6; // 默认状态
        }
    }

    /**
     * Before initView the pager is null, so the index is only kept in pendingTabIndex and no
     * refresh is sent. Otherwise the page switches without animation, and 200 ms later
     * ACTION_REFRESH_ORDER_LIST is broadcast through ObserverManager. The delay is posted on the
     * pager, so it runs on the UI thread.
     */
    public void selectTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        } else {
            pendingTabIndex = index;
            return;
        }
        // 延迟通知刷新订单列表
        viewPager.postDelayed(() -> {
            ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
        }, 200);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        filterButton = (TextView) findViewById(R.id.btnFilter);
        // filterView is read when the button is clicked, not now, so assigning it on the lines
        // below is enough. The filter gets the selected tab index and the pager height.
        filterButton.setOnClickListener(v -> {
            filterView.show(tabLayout.getSelectedTabPosition(), viewPager.getHeight());
        });
        // 订单筛选视图
        filterView = (OrderFilterView) findViewById(R.id.orderFilterView);
        // A true value turns the button to the accent colour with the up arrow and records
        // MENU_000251. A false value restores the secondary text colour and the down arrow.
        filterView.setVisibilityCallback(new ActivitySimpleCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean checked) {
                if (checked) {
                    BaseLogic.clickListener("MENU_000251");
                    filterButton.setTextColor(ContextCompat.getColor(ATOrder.this, R.color.common_accent_color));
                    filterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat
                            .getDrawable(ATOrder.this, R.drawable.ic_order_filter_up), null);
                } else {
                    filterButton.setTextColor(ContextCompat.getColor(ATOrder.this, R.color.textcolorSecondary));
                    filterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat
                            .getDrawable(ATOrder.this, R.drawable.ic_order_filter_down), null);
                }
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return OrderListFragment.newInstance(getStatusForTab(position));
            }

            @Override
            public int getItemCount() {
                // Positions 0 to 4 match the five titles from 全部 to 已撤销.
                return 5;
            }
        });
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every tab gets a custom view inflated from view_order_tablayout with its title.
        // onTabSelected calls getCustomView on the chosen tab, so each tab must get one here.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@androidx.annotation.NonNull TabLayout.Tab tab, int position) {
                View customView = inflater.inflate(R.layout.view_order_tablayout, tabLayout, false);
                TextView tabTextView = customView.findViewById(R.id.textView);
                tabTextView.setText(getTabTitle(position));
                customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(customView);
            }
        });

        // Any tab change first hides the filter view, then passes the MENU code for that position
        // to BaseLogic.clickListener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                filterView.hide();
                TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.textView);
                int index = tab.getPosition();
                if (index == 0) {
                    BaseLogic.clickListener("MENU_000245");
                } else if (index == 1) {
                    BaseLogic.clickListener("MENU_000246");
                } else if (index == 2) {
                    BaseLogic.clickListener("MENU_000247");
                } else if (index == 3) {
                    BaseLogic.clickListener("MENU_000248");
                } else if (index == 4) {
                    BaseLogic.clickListener("MENU_000249");
                } else if (index == 5) {
                    BaseLogic.clickListener("MENU_000250");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // attach builds the tabs from the adapter and links tab and page selection, so it must
        // come after setAdapter. onDestroy detaches it.
        tabMediator.attach();

        // Applies an index that selectTab stored before the pager existed.
        if (pendingTabIndex > 0) {
            viewPager.setCurrentItem(pendingTabIndex, false);
        }

        // Returning false lets the TabLayout still handle the touch after the filter is hidden.
        tabLayout.setOnTouchListener((v, event) -> {
            filterView.hide();
            return false;
        });
        findViewById(R.id.rootView).setOnClickListener(v -> filterView.hide());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mediator attached in initView is detached here, and the filter view that onResume
        // readies is released.
        tabMediator.detach();
        filterView.onDataRelease();
    }

    @Override
    public void onReceiverNotify(int action, Object datas, int requestType) {
        // requestType 0 carries results. The badge reply fills tabs 1 to 3 through setBadgeCount,
        // and a refresh action sends the request again. For 3 and 4, datas is shown as a toast,
        // except on the badge action.
        switch (requestType) {
            case 0:
                if (action == Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                    OrderBadgeNumber o = (OrderBadgeNumber) datas;
                    if (o != null) {
                        setBadgeCount(1, o.statusOneNumber);
                        setBadgeCount(2, o.statusTwoNumber);
                        setBadgeCount(3, o.statusThreeNumber);
                    }
                } else if (action == Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER) {
                    requestBadgeNumbers();
                }
                break;
            case 3:
            case 4:
                if (action != Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                    toast(String.valueOf(datas));
                }
                break;
        }
    }

    /**
     * Positions 0 to 4 have fixed titles, and any other position falls through to 风险业务.
     */
    public String getTabTitle(int position) {
        switch (position) {
            case 0:
                return "全部";
            case 1:
                return "待装车";
            case 2:
                return "待卸车";
            case 3:
                return "已完成";
            case 4:
                return "已撤销";
            default:
                return "风险业务";
        }
    }

    public void setBadgeCount(int status, int count) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public int[] getObserverActions() {
        // uiAction plus the two badge actions that onReceiverNotify handles.
        return new int[]{uiAction(), Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, Actions.Order.ACTION_ORDER_BAGED_NUMBER};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requests the badge numbers, then jumps without animation to the tab index that start put
        // in the "pager" extra.
        requestBadgeNumbers();
        int position = getInt("pager");
        viewPager.setCurrentItem(position, false);
    }

    public HttpParams getFilterParams(){
        // Returns the filter view's current selections as request parameters.
        return filterView.buildParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        filterView.onDataReady();
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

}
