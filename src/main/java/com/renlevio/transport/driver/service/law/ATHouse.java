/*
 * Shows a two-tab housing rights screen in which a ViewPager2 hosts an apply fragment and a rights
 * fragment, and a TabLayoutMediator keeps the tabs and the pages in step. Selecting a tab shows
 * its matching indicator image and hides the other one. A service phone number is fetched at
 * startup and dialed by the call button, which repeats the query while the number is still empty.
 * The mediator attached in initView is detached in onDestroy.
 */
package com.renlevio.transport.driver.service.law;

import app.house.HouseApplyFragment;
import app.house.HouseRightFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.driver.logic.LawServiceLogic;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;

import res.R;

public class ATHouse extends BaseActivity {

    public TabLayout          tabLayout; // 标签栏
    public ImageView          indicator1, // 指示
                              indicator2;
    public ViewPager2         viewPager; // 内容
    public TabLayoutMediator  mediator; // 联动
    public String             servicePhone; // 服务电话

    @Override
    public void initData(Bundle saveInsatnceState) {
        loadServicePhone();
    }

    @Override
    public void initView(Bundle saveInsatnceState) {
        tabLayout = findViewById(R.id.tabLayout);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // INVISIBLE rather than GONE lets each indicator keep its space while hidden.
                indicator1.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.INVISIBLE);
                indicator2.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public int getItemCount() {
                // Fixed at two pages, matching the two tab titles and the two indicators.
                return 2;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 gets the apply fragment and every other position gets the rights
                // fragment, with a new instance each time the adapter asks for one.
                return position == 0 ? new HouseApplyFragment() : new HouseRightFragment();
            }
        });
        mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {

            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int pos) {
                if (pos == 0) {
                    tab.setText("烂尾楼维权");
                } else {
                    tab.setText("房贷维权");
                }
            }
        });
        // attach requires an adapter already set on viewPager, so it has to come after setAdapter.
        mediator.attach();
        findViewById(R.id.btnCall).setOnClickListener(v -> {
            // While the number is empty, a tap only queries again, and dialing happens on a later
            // tap.
            if (StringUtil.isEmpty(servicePhone)) {
                loadServicePhone();
            } else {
                AndroidUtil.showDial(this, servicePhone);
            }
        });
    }

    /**
     * Left empty, in line with getObserverActions returning no actions.
     */
    @Override
    public void onReceiverNotify(int action, Object data, int status) {}

    public void loadServicePhone() {
        new LawServiceLogic().queryDictValue("PropertyRights", new BaseLogic<String>() {

            @Override
            public void success(int action, int count, String phone, Object subAction) {
                // Whatever value the query returns replaces servicePhone.
                servicePhone = phone;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching removes the listeners the mediator registered on tabLayout and viewPager.
        mediator.detach();
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_house;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }
}
