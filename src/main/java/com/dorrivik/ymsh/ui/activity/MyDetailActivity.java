/*
 * Builds a two-page ViewPager of record fragments with a MagicIndicator tab strip whose titles
 * come from tabTitles. Title index i selects page i, so the order of the fragment list and the
 * order of the title array must match. An optional "index" extra chooses the starting page. The
 * back button finishes. The close button posts "disable_finish" over EventBus, and a "main" event
 * closes this screen.
 */
package com.dorrivik.ymsh.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.adapter.FragmentListPagerAdapter;
import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import app.common.AppUtils;
import app.config.AppConfig2;
import app.home.WithdrawRecordFragment;
import app.home.WithdrawalRecordFragment;
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;
import app.util.ImageLoader;
import app.widget.ColorTitleView;

/**
 * 明细: account detail records (收支明细) and withdrawal records (提现记录) as two tabs. The
 * "index" extra picks the tab shown first, e.g. 1 from the withdrawal screen.
 */
public class MyDetailActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Positions in this array map one-to-one onto the fragment list built in onCreate, so adding a
     * tab means adding to both.
     */
    public String[] tabTitles = {"收支明细", "提现记录"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_category_activity_my_detail);
        viewPager = findViewById(R.id.my_detail_content);
        magicIndicator = findViewById(R.id.my_detail_magic);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        View barView = findViewById(R.id.bar);
        // Only a positive height from AppConfig2 resizes the placeholder under the status bar;
        // otherwise the layout's own height stays. The cast assumes the bar sits in a
        // LinearLayout.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barParams);
        }

        ArrayList<Fragment> tabs = new ArrayList<>();
        tabs.add(new WithdrawalRecordFragment());
        tabs.add(new WithdrawRecordFragment());
        // Keeps both fragments alive when switching tabs, so neither is rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), tabs));

        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly over the full strip width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTitleView titleView = new ColorTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#F10606"));
                titleView.setTextSize(14);
                // Each title view captures its own index, so tapping title 1 moves the pager to
                // page 1.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed dp_30 width under the selected
                // title instead of matching the text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ImageLoader.dimenToPx(context, R.dimen.dp_30));
                indicator.setLineHeight((int) context.getResources().getDimension(R.dimen.dp_3));
                indicator.setRoundRadius(3);
                indicator.setColors(Color.parseColor("#F10606"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Page changes drive the indicator through this binding; title taps drive the pager the
        // other way through setCurrentItem above.
        AppUtils.bindIndicatorToPager(magicIndicator, viewPager);

        int index = getIntent().getIntExtra("index", 0);
        // Page 0 is already current, so only values from 1 up to tabs.size() - 1 are applied. For
        // example, 1 opens the tab titled 提现记录, while negative or too large values are ignored.
        if (index > 0 && index < tabs.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.close_layout) {
            // This does not finish the screen itself; subscribers such as WebPagePJWActivity
            // finish when they receive this message.
            org.greenrobot.eventbus.EventBus.getDefault().post("disable_finish");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        // Only the exact string "main" closes this screen; other posted strings are ignored.
        if (event.equals("main")) {
            finish();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter is PlainViewPresenter, built with this activity as its PlainView.
        return new PlainViewPresenter(this);
    }
}
