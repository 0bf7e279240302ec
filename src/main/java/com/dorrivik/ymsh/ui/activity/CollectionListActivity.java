/*
 * Shows the user's collected items in a one-tab pager that holds a single CollectionListFragment,
 * with titles from CollectionTabAdapter, and switches an edit mode for deleting items. The edit
 * button hides itself and shows a finish button; finishing reverses that and takes the fragment's
 * list adapter out of edit mode. firstTabEditing and otherTabEditing record the edit state as 0 or
 * 1, and currentTab decides which one a click changes. A menu offers refresh, which reloads the
 * list from page 1 and leaves edit mode, plus EventBus strings that go home or leave the mall.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.widget.ActionSheetDialog;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import app.home.CollectionListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.FragmentListPagerAdapter;
import app.adapter.CollectDateAdapter;

import app.tab.CollectionTabAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class CollectionListActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public RelativeLayout editDelLayout;
    public TextView editDelFinish, sumText;

    /**
     * Kept as a field so the edit, finish and refresh actions can reach the fragment's adapter,
     * bottom bar and paging; assigned as it is added at 624.
     */
    public CollectionListFragment footprintFragment;

    /**
     * 0 points the edit buttons at the first tab, the only one that touches footprintFragment.
     */
    public int currentTab = 0;
    /**
     * 1 while the first tab is in edit mode, 0 otherwise; otherTabEditing plays the same role for
     * any other tab.
     */
    public int firstTabEditing = 0;
    public int otherTabEditing = 0;

    public String[] platformNames = {"淘宝平台"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_footprint_360);

        View barView = findViewById(R.id.bar);
        viewPager = (ViewPager) findViewById(R.id.fragment_footprint_content);
        editDelLayout = (RelativeLayout) findViewById(R.id.edit_del_layout);
        editDelFinish = (TextView) findViewById(R.id.edit_del_finish);
        magicIndicator = (MagicIndicator) findViewById(R.id.fragment_footprint_magic);
        sumText = (TextView) findViewById(R.id.sum_text);
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barParams);
        }

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.edit_del_layout).setOnClickListener(this);
        findViewById(R.id.edit_del_finish).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);

        FragmentManager manager = getSupportFragmentManager();
        ArrayList<Fragment> platformTabs = new ArrayList<>();

        // Assigns the field and adds the fragment to the tab list in one step.
        platformTabs.add(footprintFragment = new CollectionListFragment());

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(manager, platformTabs);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        // The title views come from CollectionTabAdapter, which gets this activity.
        navigator.setAdapter(new CollectionTabAdapter(CollectionListActivity.this));

        magicIndicator.setNavigator(navigator);
        AppUtils.bindIndicatorToPager(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.edit_del_layout) {
            editDelLayout.setVisibility(View.GONE);
            editDelFinish.setVisibility(View.VISIBLE);
            // resetSelection runs as edit mode starts, and only when the first tab is current.
            if (currentTab == 0) {
                firstTabEditing = 1;
                if (footprintFragment != null) {
                    footprintFragment.resetSelection();
                }
            } else {
                otherTabEditing = 1;
            }

        } else if (v.getId() == R.id.edit_del_finish) {
            editDelLayout.setVisibility(View.VISIBLE);
            editDelFinish.setVisibility(View.GONE);
            // Leaving edit mode hides the bottom bar, clears editMode and calls
            // notifyDataSetChanged so the list redraws without its edit controls.
            if (currentTab == 0) {
                firstTabEditing = 0;
                if (footprintFragment != null) {
                    footprintFragment.bottomLayout.setVisibility(View.GONE);
                    CollectDateAdapter collectAdapter = footprintFragment.adapter;
                    collectAdapter.editMode = false;
                    collectAdapter.notifyDataSetChanged();
                }
            } else {
                otherTabEditing = 0;
            }

        } else if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Resetting page to 1 before loadData makes the reload start from the first
                    // page.
                    footprintFragment.page = 1;
                    footprintFragment.loadData();
                    // Takes the list out of edit mode in the same steps as the finish button.
                    footprintFragment.bottomLayout.setVisibility(View.GONE);
                    CollectDateAdapter collectAdapter = footprintFragment.adapter;
                    collectAdapter.editMode = false;
                    collectAdapter.notifyDataSetChanged();
                    dialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event() below finishes this screen on "main".
                    EventBus.getDefault().post("main");
                    dialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("disable_finish");
                    dialog.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            dialog = builder.build();
            dialog.show();

        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        // Only "main" closes the screen; other strings are ignored.
        if (event.equals("main")) {
            finish();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    public ActionSheetDialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
