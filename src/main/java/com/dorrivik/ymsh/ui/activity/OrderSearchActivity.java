/*
 * Searches orders across five tabs held in a ViewPager. Each tab is an OrderTabFragment created
 * here and kept in a field. When the trimmed text is non-empty, the search button calls lazyInit
 * on the fragment at currentTab, publishes the text through the static
 * AllPlatformOrderActivity.keyword, posts an OrderRefresh event and hides the keyboard. The text
 * field rejects a leading space and shows or hides the clear button as its content changes. The
 * action sheet items either post EventBus string events or dismiss the sheet.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.widget.ActionSheetDialog;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.OrderRefresh;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import ordersearch.OrderPageChangeListener;
import ordersearch.OrderTabNavigatorAdapter;

import app.home.OrderTabFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.FragmentListPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;
import app.config.AppConfig2;

/**
 * 搜索
 */
public class OrderSearchActivity extends BaseGoodsActivity implements PlainView, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {
    public EditText searchEdit;
    public LinearLayout searchCloseBtn;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;

    public OrderTabFragment allFragment, taobaoFragment, jdFragment, pddFragment, benefitFragment;
    public ActionSheetDialog dialog;
    /**
     * Index into the fragments list, in the same order as tabTitles; 0 is the first tab.
     */
    public int currentTab = 0;
    public String[] tabTitles = {"全部", "淘宝", "京东", "拼多多", "权益"};
    public boolean hasSearched = false;//是否已经搜索过

    /**
     * Returning "" drops the inserted text and returning null keeps it. Only an insertion that is
     * exactly one space is dropped, and only while the field is empty. A space typed into an empty
     * field is rejected, but once a letter is typed a space is accepted. Because the whole field
     * is checked rather than dstart, a space typed in front of existing text is also accepted.
     */
    public class NoLeadingSpaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") && searchEdit.getText().length() <= 0) {
                return "";
            }
            return null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while the field holds text, including text made only of
        // spaces.
        if (s.toString().equals("")) {
            searchCloseBtn.setVisibility(View.GONE);
        } else {
            searchCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        if (event.equals("main")) {
            finish();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            // The text is trimmed first, so a query made only of spaces gets the toast and starts
            // no search.
            if (searchEdit.getText().toString().trim().equals("")) {
                try {
                    AppUtils.showToast(this, "请输入商品关键字");
                } catch (Exception ex) {
                }
            } else {
                hasSearched = true;
                // Each check compares currentTab with one fragment's position in the pager list,
                // so a value outside 0 to 4 initializes none of them.
                if (currentTab == 0) {
                    allFragment.lazyInit();
                }
                if (currentTab == 1) {
                    taobaoFragment.lazyInit();
                }
                if (currentTab == 2) {
                    jdFragment.lazyInit();
                }
                if (currentTab == 3) {
                    pddFragment.lazyInit();
                }
                if (currentTab == 4) {
                    benefitFragment.lazyInit();
                }
                // keyword is assigned before OrderRefresh is posted, so any subscriber that reads
                // it while handling the event sees the new text.
                AllPlatformOrderActivity.keyword = searchEdit.getText().toString();
                EventBus.getDefault().post(new OrderRefresh(true));
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // peekDecorView returns null when the window has no decor view yet, and hiding the
                // keyboard is then skipped.
                View mWindow = getWindow().peekDecorView();
                if (mWindow != null) {
                    imm.hideSoftInputFromWindow(mWindow.getWindowToken(), 0);
                }
            }
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.search_close_btn) {
            // Emptying the field fires afterTextChanged, which hides this same clear button.
            searchEdit.setText("");
        } else if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this)
                    .addSheetItem("刷新", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    })
                    .addSheetItem("返回首页", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("main");
                            dialog.cancel();
                        }
                    })
                    .addSheetItem("退出商城", new View.OnClickListener() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_ordersearch);
        viewPager = (ViewPager) findViewById(R.id.fragment_order_my_content);
        magicIndicator = (MagicIndicator) findViewById(R.id.fragment_order_my_magic);
        FragmentManager manager = getSupportFragmentManager();
        // The order of this list fixes the tab indices that currentTab is compared against in
        // onClick.
        ArrayList<Fragment> fragments = new ArrayList<>();
        allFragment = new OrderTabFragment("");//全部
        taobaoFragment = new OrderTabFragment("0");//淘宝
        jdFragment = new OrderTabFragment("2");//京东
        pddFragment = new OrderTabFragment("1");//拼多多
        benefitFragment = new OrderTabFragment("8");//权益
        fragments.add(allFragment);
        fragments.add(taobaoFragment);
        fragments.add(jdFragment);
        fragments.add(pddFragment);
        fragments.add(benefitFragment);
        allFragment.hidden = true;
        taobaoFragment.hidden = true;
        jdFragment.hidden = true;
        pddFragment.hidden = true;
        benefitFragment.hidden = true;
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(manager, fragments);
        // Five is more than the four neighbours any page can have, so the pager keeps every page
        // it builds instead of releasing off-screen ones.
        viewPager.setOffscreenPageLimit(5);
        // The pager keeps no state of its own, so a re-created screen shows the tabs made here,
        // which its fields refer to.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new OrderTabNavigatorAdapter(this));
        viewPager.addOnPageChangeListener(new OrderPageChangeListener(this));
        magicIndicator.setNavigator(commonNavigator);
        AppUtils.bindIndicatorToPager(magicIndicator, viewPager);
        searchCloseBtn = (LinearLayout) findViewById(R.id.search_close_btn);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_close_btn).setOnClickListener(this);
        View bar = (View) findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            bar.setLayoutParams(params);
        }
        // Focus is requested at once so the field is ready for typing when the screen opens.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        //输入框为空时过滤空格
        searchEdit.setFilters(new InputFilter[]{new NoLeadingSpaceFilter()});
        //添加监听
        searchEdit.setOnEditorActionListener(this);
        //监听输入框文字变化
        searchEdit.addTextChangedListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
    }

    /**
     * Compares the untrimmed text and returns true for every action, so the editor never falls
     * back to its default handling. When text is present it only hides the keyboard; the search
     * itself runs from the search button.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (searchEdit.getText().toString().equals("")) {
            try {
                AppUtils.showToast(this, "请输入商品关键字");
            } catch (Exception ex) {
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View mWindow = getWindow().peekDecorView();
            if (mWindow != null) {
                imm.hideSoftInputFromWindow(mWindow.getWindowToken(), 0);
            }
        }
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        // The plain presenter is enough because this screen makes no request of its own.
        return new PlainViewPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
