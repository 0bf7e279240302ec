/*
 * Hosts four RecruitListFragment tabs in a ViewPager2, each built with its position as its type,
 * and binds a TabLayout to the pager through TabLayoutMediator using custom tab views titled by
 * titleForStatus. The selected tab's title turns bold and its click code is reported, and an
 * unselected tab goes back to normal weight. A release button opens ReleasePositionActivity unless
 * isReleaseBlocked returns true. The mediator is attached at the end of initView and detached in
 * onDestroyView.
 */
package app.driver.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.service.job.activity.ReleasePositionActivity;

import u6.R;

public class RecruitManageFragment extends TitleBarFragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Kept as a field so onDestroyView can detach it.
     */
    public TabLayoutMediator tabLayoutMediator;

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_recruit_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ImageView ivRelease = findViewById(R.id.iv_release);
        // 1.设置适配器
        viewPager.setAdapter(
                new FragmentStateAdapter(this) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        // Position 0 to 3 becomes the tab type, which RecruitListFragment maps to
                        // its status filter.
                        return RecruitListFragment.newInstance(position);
                    }

                    @Override
                    public int getItemCount() {
                        // Must match the four cases in titleForStatus and the four types
                        // RecruitListFragment understands.
                        return 4;
                    }
                });

        // 2.TabLayoutMediator将tabLayout与viewPager2绑定
        // TabConfigurationStrategy接口回调中为每个标签加载自定义view
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        tabLayoutMediator =
                new TabLayoutMediator(
                        tabLayout,
                        viewPager,
                        new TabLayoutMediator.TabConfigurationStrategy() {
                            @Override
                            public void onConfigureTab(
                                    @NonNull TabLayout.Tab tab, int position) {
                                // The tab layout is passed as parent only for layout params;
                                // attachToRoot is false because setCustomView adds the view
                                // itself.
                                View customView =
                                        inflater.inflate(
                                                R.layout.ser_view_recruit_tablayout,
                                                getTabLayout(),
                                                false);
                                TextView txtTitle = customView.findViewById(R.id.tv_tab);
                                txtTitle.setText(getTabTitle(position));
                                // Replaces the inflated params so the custom view fills the whole
                                // tab in both directions.
                                customView.setLayoutParams(
                                        new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                                tab.setCustomView(customView);
                            }
                        });

        // 3.利用tabLayoutMediator进行tabLayout和viewPager2关联同步
        // 3.1TabLayout选中监听
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Relies on every tab having the custom view set in onConfigureTab; a tab
                        // without one would throw here.
                        View customView = tab.getCustomView();
                        TextView tabTitle =
                                (TextView) customView.findViewById(R.id.tv_tab);
                        tabTitle.setTypeface(null, Typeface.BOLD);
                        String text = tabTitle.getText().toString();
                        // Dispatches on the shown text, so renaming a title in titleForStatus also
                        // needs the matching case changed here.
                        switch (text) {
                            case "全部":
                                BaseLogic.clickListener("MENU_000281");
                                break;
                            case "招聘中":
                                BaseLogic.clickListener("MENU_000282");
                                break;
                            case "已结束":
                                BaseLogic.clickListener("MENU_000283");
                                break;
                            case "审核失败":
                                BaseLogic.clickListener("MENU_000284");
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        TextView tabTitle =
                                (TextView) customView.findViewById(R.id.tv_tab);
                        tabTitle.setTypeface(null, Typeface.NORMAL);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                });
        // Attach runs after the pager has its adapter, which TabLayoutMediator requires, and after
        // the selection listener is in place.
        tabLayoutMediator.attach();
        // 4.注册监听
        ivRelease.setOnClickListener(
                v -> {
                    // A blocked tap returns early and neither opens the screen nor reports the
                    // click.
                    if (isReleaseBlocked()) {
                        return;
                    }
                    startActivity(new Intent(getContext(), ReleasePositionActivity.class));
                    BaseLogic.clickListener("MENU_000280");
                });
    }

    /**
     * True on a fast double click or when UserInfoBean.checkAuth returns true; release opens only
     * when both are false.
     */
    public final boolean isReleaseBlocked() {
        if (AndroidUtil.isFastDoubleClick()) {
            return true;
        }

        if (UserInfoBean.checkAuth()) {
            return true;
        }

        return false;
    }

    @Override
    public void initData() {}

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        // An empty array subscribes to no actions, so onReceiverNotify has nothing to handle.
        return new int[] {};
    }

    @Override
    public void onReceiverNotify(int action, Object any, int state) {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching removes the mediator's listeners from the destroyed view's tab layout and
        // pager; initView builds a new mediator when the view is recreated.
        tabLayoutMediator.detach();
    }

    private TabLayout getTabLayout() {
        return tabLayout;
    }

    private String getTabTitle(int position) {
        return titleForStatus(position);
    }

    /**
     * Any position outside 0 to 3 gives an empty title.
     */
    public final String titleForStatus(int position) {
        switch (position) {
            case 0:
                return "全部";
            case 1:
                return "招聘中";
            case 2:
                return "已结束";
            case 3:
                return "审核失败";
        }
        return "";
    }
}
