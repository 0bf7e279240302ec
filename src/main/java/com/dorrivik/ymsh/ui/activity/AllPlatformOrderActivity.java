/*
 * Shows the user's orders in five swipeable tabs, one OrderTabFragment per platform plus an
 * all-platforms tab, with a MagicIndicator title strip kept in step with the ViewPager. onCreate
 * finds the views, sizes the status-bar placeholder, clears the static filters and then calls
 * initViewPager, which builds new fragments, the adapter and the navigator. A tab loads its data
 * through lazyInit when its page is selected or its title is tapped; only the first tab loads as
 * soon as it is created. The static startTime, endTime and keyword fields are shared filter state:
 * CalendarActivity writes the dates, and this screen clears all three on create and on refresh,
 * and clears keyword on every resume. Menu actions refresh the tabs or leave through EventBus
 * string events.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.widget.ActionSheetDialog;
import app.widget.ColorTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import app.home.OrderTabFragment;

import java.util.ArrayList;

import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.adapter.FragmentListPagerAdapter;

import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;

public class AllPlatformOrderActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Static so another screen can set the date filter without a reference to this activity;
     * CalendarActivity writes startTime and endTime as yyyy-MM-dd strings before it posts its
     * OrderSelectTime event.
     */
    public static String startTime = "";
    public static String endTime = "";
    /**
     * Cleared in onCreate, in the refresh menu item and on every onResume.
     */
    public static String keyword = "";

    /**
     * Kept as fields so the title click listener and the page-change listener can call lazyInit on
     * the fragment for a given index; all five are reassigned each time initViewPager runs.
     */
    public OrderTabFragment allFragment;
    public OrderTabFragment taobaoFragment;
    public OrderTabFragment jdFragment;
    public OrderTabFragment pddFragment;
    public OrderTabFragment benefitFragment;

    /**
     * Builds everything from scratch, so calling it again from the refresh menu item replaces the
     * fragments, adapter and navigator with new ones. It must run after viewPager and
     * magicIndicator are found in onCreate.
     */
    public final void initViewPager() {
        FragmentManager manager = getSupportFragmentManager();
        ArrayList<Fragment> platformTabs = new ArrayList<>();


        // Each tab gets its own platform code string, and the all-platforms tab gets an empty one.
        // The order in which they are added below fixes the page index that platformNames and the
        // index checks in both listeners rely on.
        allFragment = new OrderTabFragment("");
        taobaoFragment = new OrderTabFragment("0");
        jdFragment = new OrderTabFragment("2");
        pddFragment = new OrderTabFragment("1");
        benefitFragment = new OrderTabFragment("8");


        platformTabs.add(allFragment);
        platformTabs.add(taobaoFragment);
        platformTabs.add(jdFragment);
        platformTabs.add(pddFragment);
        platformTabs.add(benefitFragment);
        // only the first tab loads as soon as it is created
        allFragment.loadOnCreate = true;
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(manager, platformTabs);
        // A limit of 5 with five pages keeps every fragment alive while swiping, so a tab that has
        // loaded is not destroyed and rebuilt when the user moves away from it.
        viewPager.setOffscreenPageLimit(5);
        // The pager keeps no state of its own, so a re-created screen shows the tabs made here,
        // which its fields refer to.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(adapter);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The title count comes from platformNames, which must keep the same length and
                // order as platformTabs, or a title would point to the wrong page.
                return platformNames.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // MODE_EXACTLY draws the line at the width set below rather than at the width of
                // the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ImageLoader.dimenToPx(context, R.dimen.dp_30));
                indicator.setLineHeight((int) context.getResources().getDimension(R.dimen.dp_3));
                indicator.setRoundRadius(3);
                indicator.setColors(Color.parseColor("#F10606"));


                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTitleView titleView = new ColorTitleView(context);

                titleView.setText(platformNames[index]);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#F10606"));
                titleView.setTextSize(14);
                titleView.setMinScale(0.95f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving to another page also fires onPageSelected, which calls lazyInit
                        // as well, so a tab change can reach lazyInit from both paths; tapping the
                        // tab that is already current reaches it only from here.
                        viewPager.setCurrentItem(index);
                        if (index == 0) {
                            allFragment.lazyInit();
                        }
                        if (index == 1) {
                            taobaoFragment.lazyInit();
                        }
                        if (index == 2) {
                            jdFragment.lazyInit();
                        }
                        if (index == 3) {
                            pddFragment.lazyInit();
                        }
                        if (index == 4) {
                            benefitFragment.lazyInit();
                        }
                    }
                });

                return titleView;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards scroll progress so the indicator slides along with the swipe; the null
                // check covers the time before setNavigator runs at the end of initViewPager.
                net.lucode.hackware.magicindicator.abs.IPagerNavigator navigatorHelper = magicIndicator.getNavigator();
                if (navigatorHelper != null) {
                    navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onPageSelected(int position) {

                // Positions match the order of platformTabs: 0 all, 1 Taobao, 2 JD, 3 Pinduoduo, 4
                // benefits.
                if (position == 0) {
                    allFragment.lazyInit();
                }
                if (position == 1) {
                    taobaoFragment.lazyInit();
                }
                if (position == 2) {
                    jdFragment.lazyInit();
                }
                if (position == 3) {
                    pddFragment.lazyInit();
                }
                if (position == 4) {
                    benefitFragment.lazyInit();
                }
            }
        });


        // The navigator is attached only after the pager has its adapter and its page-change
        // listener.
        magicIndicator.setNavigator(navigator);
        AppUtils.bindIndicatorToPager(magicIndicator, viewPager);
    }

    /**
     * Field initializers run before onCreate, so the names are ready for the navigator even though
     * this field is declared below initViewPager.
     */
    public String[] platformNames = {"全部", "淘宝", "京东", "拼多多", "权益"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_fragment_order_my_all_platform);

        viewPager = (ViewPager) findViewById(R.id.fragment_order_my_content);
        magicIndicator = (MagicIndicator) findViewById(R.id.fragment_order_my_magic);
        findViewById(R.id.fragment_one_search).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        View barView = findViewById(R.id.bar);
        // stretch the placeholder bar to the status bar height
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barParams);
        }
        // The filters are static and outlive a finished instance, so a new screen clears them
        // before its tabs are created.
        startTime = "";
        endTime = "";
        keyword = "";

        initViewPager();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_one_search) {
            startActivity(new Intent(AllPlatformOrderActivity.this, OrderSearchActivity.class));

        } else if (v.getId() == R.id.right_layout) {
            // Passes the current filter dates as extras under request code 1; CalendarActivity
            // sends the chosen range back through the static fields rather than through a result.
            startActivityForResult(new Intent(AllPlatformOrderActivity.this, CalendarActivity.class)
                    .putExtra("startTime", startTime)
                    .putExtra("endTime", endTime), 1);

        } else if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.sel_layout) {
            // The dialog field is assigned before show, so the item listeners, which run later,
            // can cancel it.
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Clearing the filters before the rebuild makes the new tabs start without a
                    // date range or keyword.
                    startTime = "";
                    endTime = "";
                    keyword = "";

                    initViewPager();
                    dialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event() below finishes this screen when it receives "main".
                    org.greenrobot.eventbus.EventBus.getDefault().post("main");
                    dialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event() here does nothing with "disable_finish"; only other subscribers can
                    // act on it.
                    org.greenrobot.eventbus.EventBus.getDefault().post("disable_finish");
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
            org.greenrobot.eventbus.EventBus.getDefault().post("disable_finish");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // The keyword is cleared each time the screen returns to the foreground, including after
        // the user comes back from OrderSearchActivity.
        keyword = "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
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
