/*
 * Profile screen for a cargo owner: a header with avatar, name, overall score, deal count and one
 * rating row per label, above two swipeable tabs whose pages are a cargo list fragment and an
 * evaluation fragment. The owner arrives as a parcelable extra. initView binds the widgets and
 * builds the tab mediator, and initData, which depends on those widgets, builds the pages,
 * attaches the mediator and requests fresh owner details. The reply comes back through
 * onReceiverNotify, which swaps in the new owner, redraws the header and passes the owner on to
 * the evaluation fragment.
 */
package com.renlevio.transport.driver.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.widget.view.RoundImageView;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;

import activity.UserLogic;
import app.driver.owner.OwnerCargoListFragment;
import app.driver.owner.OwnerEvaluateFragment;

import java.util.ArrayList;
import java.util.List;

public class ATCargoOwner extends BaseActivity {

    public RoundImageView avatarView;
    public TextView nameView;
    public LinearLayout scoreLayout;
    public TextView scoreView;
    public TextView dealCountView;
    public CargoOwnerUser cargoOwner;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public TabLayoutMediator tabLayoutMediator;
    public View rootView;
    public OwnerEvaluateFragment evaluationFragment;
    /**
     * Passed unchanged to both fragments and to the details request.
     */
    public boolean typeFlag = false;

    /**
     * Same as startWithType with the flag set to false.
     */
    public static void start(Context activity, CargoOwnerUser cargoOwner) {
        startWithType(activity, cargoOwner, false);
    }


    /**
     * Writes the owner under "data" and the flag under "type", the keys that initData reads back.
     */
    public static void startWithType(Context activity, CargoOwnerUser cargoOwner, boolean typeFlag) {
        Intent intent = new Intent(activity, ATCargoOwner.class);
        intent.putExtra("data", cargoOwner);
        intent.putExtra("type", typeFlag);
        activity.startActivity(intent);
    }


    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Called once owner details arrive, so the header is made visible here. The gender is turned
     * into a string for the avatar loader.
     */
    public void refreshHeader() {
        rootView.setVisibility(View.VISIBLE);
        LoadImageUitl.loadAvatar(cargoOwner.getAvatar(), avatarView, cargoOwner.getGender() + "");
        nameView.setText(cargoOwner.getRealName());
        scoreView.setText(cargoOwner.getStrScore());
        dealCountView.setText(String.valueOf(cargoOwner.getNumberDeal()));
        // Rows are rebuilt from scratch on each call, so a second reply does not append
        // duplicates. A null label list leaves the layout empty.
        scoreLayout.removeAllViews();
        List<CargoOwnerUser.LabelVo> scores = cargoOwner.getLabelAverageVo();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; scores != null && i < scores.size(); i++) {
            CargoOwnerUser.LabelVo labelVo = scores.get(i);
            View labelView = layoutInflater.inflate(R.layout.layout_cargoowner_score, scoreLayout, false);
            // The first row drops its top margin so the list starts flush. Layout params are
            // created if the inflated view has none.
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.topMargin = 0;
                labelView.setLayoutParams(layoutParams);
            }
            TextView tvTitle = (TextView) labelView.findViewById(R.id.tvTitle);
            tvTitle.setText(labelVo.getLabelName());


            SimpleRatingBar simpleRatingBar = labelView.findViewById(R.id.ratingBar);
            // Display only: the bar is disabled so the user cannot change the grade.
            simpleRatingBar.setEnabled(false);
            simpleRatingBar.setGrade(labelVo.getLabelAverage());

            TextView tvScore = (TextView) labelView.findViewById(R.id.tvScore);

            // The same average is shown as text with one digit after the point.
            tvScore.setText(StringUtil.getLongFloatString(labelVo.getLabelAverage(), 1));
            scoreLayout.addView(labelView);
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        typeFlag = getBoolean("type", false);
        // A saved "type" value takes priority over the launch extra when it is present.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            typeFlag = savedInstanceState.getBoolean("type", false);
        }
        cargoOwner = (CargoOwnerUser) getParcelable("data");
        // Falls back to the saved owner. With neither, the screen closes before any page or
        // request is set up.
        if (cargoOwner == null && savedInstanceState != null) {
            cargoOwner = savedInstanceState.getParcelable("data");
        }
        if (cargoOwner == null) {
            finish();
            return;
        }
        // Kept in a field so onReceiverNotify can hand it later owner updates. The cargo list page
        // only gets the initial owner.
        evaluationFragment = OwnerEvaluateFragment.newInstance(cargoOwner, typeFlag);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OwnerCargoListFragment.newInstance(cargoOwner,typeFlag));
        fragments.add(evaluationFragment);
        viewPager.setAdapter(new CargoFragmentAdapter(this, fragments));

        // Must come after setAdapter, because ViewPager2's TabLayoutMediator needs an adapter to
        // build one tab per page.
        tabLayoutMediator.attach();


        // onReceiverNotify treats id 0 as the owner details and ids 3 and 4 as messages to toast.
        UserLogic.getInstance().getCarrierInfo(multiAction(Actions.User.ACTION_DRIVER_INFO), cargoOwner.getId(),typeFlag);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rootView = findViewById(R.id.rootLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each tab gets a custom view holding its label and an indicator. Position 0 takes the
        // first label and every other position takes the second.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View view = inflater.inflate(R.layout.cargoowner_tabview, tabLayout, false);
                TextView textView = view.findViewById(R.id.textView);
                textView.setText(position == 0 ? "货源" : "评价");
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tab.setCustomView(view);
            }
        });
        // The indicator inside the custom view shows only for the selected tab. This relies on the
        // mediator having set that custom view on every tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View indicator = view.findViewById(R.id.indicator);
                indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View indicator = view.findViewById(R.id.indicator);
                indicator.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        avatarView = (RoundImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        scoreLayout = (LinearLayout) findViewById(R.id.layoutScore);
        scoreView = (TextView) findViewById(R.id.tvScore);
        dealCountView = (TextView) findViewById(R.id.tvDealCount);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the mediator from keeping the tabs in sync with the pager once the screen is gone.
        tabLayoutMediator.detach();
    }

    @Override
    public void onReceiverNotify(int key, Object value, int id) {
        switch (id) {
            case 0:
                // The reply's id is overwritten with the one already held, so the owner keeps the
                // id that was used for the request.
                CargoOwnerUser u = (CargoOwnerUser) value;
                if (u != null) {
                    u.setId(cargoOwner.getId());
                    cargoOwner = u;
                    refreshHeader();
                    evaluationFragment.updateOwner(cargoOwner,typeFlag);
                }
                break;
            case 3:
            case 4:
                toast(String.valueOf(value));
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_atcargo_owner;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The owner is saved so that initData can recover it if the launch extra is missing.
        outState.putParcelable("data", cargoOwner);
    }


    /**
     * Serves a fixed list of fragment instances that are already built. createFragment returns the
     * list entry for a position instead of building a new one, and the count is the list size, two
     * here.
     */
    public static class CargoFragmentAdapter extends FragmentStateAdapter {
        public List<Fragment> fragments;

        public CargoFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
