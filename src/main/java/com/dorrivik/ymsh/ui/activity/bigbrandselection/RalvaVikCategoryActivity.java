/*
 * Drives a tabbed brand screen from one category request. onCreate wires the header buttons, sizes
 * the status bar spacer, bolds the title and calls loadCategories, whose result reaches
 * showRalvaVikCategories. On success each category's catId is passed in its fragment's arguments,
 * every page is kept alive offscreen, and a centred CommonNavigator tab strip is tied to the pager
 * through AppUtils.bindIndicatorToPager. The menu sheet can reload the categories or post "main"
 * or "disable_finish" on EventBus, and the subscriber finishes the screen when "main" arrives.
 */
package com.dorrivik.ymsh.ui.activity.bigbrandselection;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentListPagerAdapter;
import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.RalvaVikCategoryCallback;
import app.presenter.RalvaVikCategoryView;
import app.presenter.PagingAccountDetailPresenter;

import app.widget.ActionSheetDialog;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import ralvavik.ui.RalvaVikFragment;

import navigator.BigBrandNavigatorAdapter;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikCategoryListData;
import com.dorrivik.ymsh.model.DisableData;
import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConfig2;

/**
 * Screen that fetches brand categories and builds one RalvaVikFragment per category inside a
 * ViewPager with a tab indicator.
 */
public class RalvaVikCategoryActivity extends BaseGoodsActivity implements RalvaVikCategoryView, View.OnClickListener {
    public TextPaint titlePaint;
    public LinearLayout backView;
    public TextView titleText;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public View barView;
    public FragmentListPagerAdapter pagerAdapter;
    public FragmentManager fragmentManager;
    /**
     * Replaced by a new list on each successful response, so a menu reload swaps in fresh pages
     * rather than adding to the old ones.
     */
    public ArrayList<Fragment> fragments;
    /**
     * After the build loop this refers to the fragment made for the last category; it is assigned
     * nowhere else.
     */
    public RalvaVikFragment lastFragment;
    public ActionSheetDialog dialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadCategories() {
        showLoading();
        // signParams is shared, so it is cleared; this request adds no fields of its own before
        // buildSignParams.
        signParams.clear();
        buildSignParams();
        PagingAccountDetailPresenter categoryPresenter = (PagingAccountDetailPresenter) presenter;
        // The cast matches the presenter type createPresenter returns, and the response goes to a
        // RalvaVikCategoryCallback bound to that presenter.
        categoryPresenter.apiService.getBrandCatList(signParams).enqueue(new RalvaVikCategoryCallback(categoryPresenter));
    }

    @Override
    public BasePresenter createPresenter() {
        return new PagingAccountDetailPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showRalvaVikCategories(RalvaVikCategoryListData data) {
        // Loading is dismissed before the null check, so a null result still closes it but changes
        // nothing else.
        dismissLoading();
        if (data != null) {
            int code = data.getCode();
            // Only code 101 with a list builds pages; codes 121, 122 and 123 post DisableData with
            // the message, and other codes show the message as a toast, catching any exception
            // from it.
            if (data.getData() != null&&data.getCode() == 101) {
                List<RalvaVikCategoryListData.DataBean> dataDTOList = data.getData();
                fragmentManager = getSupportFragmentManager();
                fragments = new ArrayList<>();
                // Each category gets a new fragment whose arguments carry its id under "catId";
                // fragment order follows list order, so page i matches entry i.
                for (int i = 0; i < dataDTOList.size(); i++) {
                    String catId = dataDTOList.get(i).getCatId();
                    lastFragment = new RalvaVikFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("catId",catId);
                    lastFragment.setArguments(bundle);
                    fragments.add(lastFragment);
                }
                pagerAdapter=new FragmentListPagerAdapter(fragmentManager,fragments);
                viewPager.setAdapter(pagerAdapter);
                // The limit equals the category count, so with 5 categories every page stays alive
                // once created; an empty list gives 0, which ViewPager raises to its minimum of 1.
                viewPager.setOffscreenPageLimit(dataDTOList.size());   //预加载,缓存展示
                CommonNavigator commonNavigator = new CommonNavigator(this);
                // Pivot 0.5 keeps the selected tab scrolled toward the middle of the strip.
                commonNavigator.setScrollPivotX(0.5f);    //居中显示
                // Tab labels come from the same dataDTOList as the fragments, so tabs and pages
                // share one order and count.
                commonNavigator.setAdapter(new BigBrandNavigatorAdapter(this, dataDTOList));
                magicIndicator.setNavigator(commonNavigator);
                // Binding comes last, after both the pager adapter and the navigator are set.
                AppUtils.bindIndicatorToPager(magicIndicator, viewPager);
            }else if (code == 121||code == 122||code == 123){
                EventBus.getDefault().post(new DisableData(data.getMsg()));
            }else {
                String msg = data.getMsg()+"";
                try {
                    AppUtils.showToast(RalvaVikCategoryActivity.this, msg);
                } catch (Exception e) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String action) {
        // Any "main" string on the bus finishes this screen, including one posted by its own menu
        // item.
        if (action.equals("main")) {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }else if (v.getId()== R.id.sel_layout){
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(RalvaVikCategoryActivity.this);
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Reruns loadCategories, which on success installs a new pager adapter and tab
                    // navigator over the old ones.
                    loadCategories();
                    dialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            ActionSheetDialog.ActionSheet action = builder.cancelItem;
            action.text = "取消";
            action.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            // dialog is set before show; the item listeners read this field when clicked to cancel
            // the sheet.
            dialog = builder.build();
            dialog.show();
        }else if (v.getId()== R.id.close_layout){
            // Close only posts "disable_finish"; it does not call finish on this screen itself.
            EventBus.getDefault().post("disable_finish");
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2022_activity_ralvavik);
        barView = findViewById(R.id.bar);
        backView = (LinearLayout) findViewById(R.id.back);
        backView.setOnClickListener(this);
        magicIndicator = findViewById(R.id.ralvavik_magic);
        viewPager = findViewById(R.id.ralvavik_content);
        titleText = findViewById(R.id.big_title);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        // The spacer takes the stored status bar height only when positive; the cast requires the
        // bar to sit inside a LinearLayout in this layout.
        if(AppConfig2.statusBarHeight>0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            layoutParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(layoutParams);
        }
        titlePaint = titleText.getPaint();
        // Bold is faked through the title's paint rather than set by a typeface.
        titlePaint.setFakeBoldText(true);
        // Categories are requested last, after every view the result handler uses has been looked
        // up.
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
