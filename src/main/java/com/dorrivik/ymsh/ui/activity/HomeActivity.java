/*
 * Hosts the app's main screen, a configurable set of pages with a top or bottom tab bar, and
 * drives the start-up chain of network requests. onCreate starts the Alibaba trade SDK, wires the
 * title bar and asks the AppSetPresenter2 presenter to load app settings with a signed parameter
 * map. Results come back through the AppInitView callbacks: showAppSetConfig continues to
 * loginWithAppInfo on code 101, and showRegisterOrLogin stores the user ids and then requests the
 * navigation template and app config. showNavTemplate builds one fragment per module, and tab
 * clicks and EventBus events (GoNavData, the string "main", GoActivityData) later switch the
 * visible one. The fragments, tabIcons and tabTexts lists share indices with the template's module
 * list, while currentIndex and currentLinkType decide where the back key and the title-bar buttons
 * are routed.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.config.AppConfig2;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppSetBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoActivityData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.model.NavTemplateBean;
import com.dorrivik.ymsh.model.RegisterOrLoginBean;
import com.dorrivik.ymsh.model.ShortLinkBean;

import app.presenter.AppInitView;
import app.presenter.AppSetPresenter2;
import app.presenter.NavTemplateCallback;
import app.presenter.ShortLinkCallback;

import app.home.HomeFragment3;
import app.home.MeFragment;
import app.home.WebFragment;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BaseActivity2;
import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

/**
 * Implements AppInitView so the presenter can hand its results back here, and OnClickListener for
 * the title bar's back, reload and close views.
 */
public class HomeActivity extends BaseGoodsActivity implements AppInitView, View.OnClickListener {
    public RelativeLayout contentLayout;
    public FragmentManager fragmentManager;
    /**
     * Holds one fragment per module in moduleList order, placeholders included, so index i means
     * the same page in fragments, moduleList, tabIcons and tabTexts.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Filled only when the template has more than one module; with a single module it stays empty,
     * and every loop that walks the tabs then does nothing.
     */
    public ArrayList<ImageView> tabIcons = new ArrayList<>();
    /**
     * Only top-style tabs add a text view, so in bottom style this list stays empty, which is why
     * the color updates first check its size.
     */
    public ArrayList<TextView> tabTexts = new ArrayList<>();
    public LinearLayout tabLayout, bottomNavLayout;
    /**
     * Index into fragments of the page now shown; the back key and the back and reload buttons
     * cast the fragment at this index.
     */
    public int currentIndex = 0;
    /**
     * Stays null until a template arrives with code 101, and the event handlers return early while
     * it is null.
     */
    public NavTemplateBean.DataBean navData;
    /**
     * Set to true by every tab click; a location grant reloads the web pages only after a tab
     * click has set it.
     */
    public boolean isPermission = false;

    public View titleLayout, reloadLayout;
    public TextView titleText, closeButton;
    /**
     * Link type of the shown module; type 3 sends the back, reload and close actions to a
     * WebFragment.
     */
    public int currentLinkType = 1; //当前页面类型
    /**
     * Static, so the value set by a successful login is shared by every instance of this activity.
     */
    public static boolean isLogin;
    public static String shortLink = "";

    /**
     * Writes the flag into the given activity and returns the same value, which lets the anonymous
     * tab listeners set it in a single call.
     */
    public static boolean isPermission(HomeActivity activity, boolean isPermission) {
        activity.isPermission = isPermission;
        return isPermission;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_home);
        // Starts the SDK asynchronously and only logs the outcome, so the rest of onCreate runs
        // without waiting for it.
        AlibcTradeSDK.asyncInit(getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                ImageLoader.log("AlibcTradeSDK success");
            }

            @Override
            public void onFailure(int code, String msg) {
                ImageLoader.log("AlibcTradeSDK failure, code = " + code + "  msg = " + msg);
            }
        });
        fragmentManager = getSupportFragmentManager();
        contentLayout = findViewById(R.id.content_layout);
        tabLayout = findViewById(R.id.tabLayout);
        bottomNavLayout = findViewById(R.id.bottom_nav_layout);
        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.title_text);
        View topBar = findViewById(R.id.bar);
        findViewById(R.id.back).setOnClickListener(this);
        reloadLayout = findViewById(R.id.reload_layout);
        reloadLayout.setOnClickListener(this);
        // The reload view stays hidden until a module of link type 3 is selected.
        reloadLayout.setVisibility(View.GONE);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        // With entryType 2 the title bar is hidden and the top bar is sized to the status bar
        // height, keeping room under the status bar; a height of 0 or less leaves the layout
        // height as it is.
        if (AppConfig2.entryType == 2) {
            titleLayout.setVisibility(View.GONE);
            if (AppConfig2.statusBarHeight > 0) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
                linearLayoutParams.height = AppConfig2.statusBarHeight;
                topBar.setLayoutParams(linearLayoutParams);
            }
        }
        // Each presenter callback below starts by dismissing this loading view.
        showLoading();
        // signParams is one map that every request reuses, so it is cleared first, otherwise keys
        // from an earlier request would go into this request and its signature.
        signParams.clear();
        signParams.put("devVersion", "1.4.3");
        signParams.put("appKey", AppConfig2.appKey);
        signParams.put("appPlatform", "1");
        signParams.put("packageName", AppConfig2.packageName);
        // The sign is a digest of the joined parameters with a constant string appended, taken
        // from the map as it stands now, so it must be put last; any key added after this line
        // would not be covered.
        signParams.put("sign", ImageLoader.digest(ImageLoader.joinParams(signParams) + "YOUR_SIGN_SALT"));
        ((AppSetPresenter2) presenter).loadAppSet(signParams);
    }

    /**
     * Every other method casts presenter to AppSetPresenter2, so this must keep returning that
     * type.
     */
    @Override
    public BasePresenter createPresenter() {
        return new AppSetPresenter2(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a web page the back key is always consumed and handed to the WebFragment, which goes
        // back in its history or finishes; any failure, such as a fragment of another type at
        // currentIndex, is swallowed and the key is still consumed.
        if (currentLinkType == 3 && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ((WebFragment) fragments.get(currentIndex)).goBackOrFinish();
            } catch (Exception e) {
            }
            return true;
        } else {
            // Other keys, and the back key on a page that is not a web page, get the default
            // handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the request code that requestPermission uses.
        if (requestCode == 111) {
            // requestPermission asks for fine location first and coarse location second, so both
            // indices 0 and 1 must be granted for the reload path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Reloads only happen after a tab click has set isPermission; a grant that follows
                // the dialog opened right after login does nothing here unless the user already
                // clicked a tab.
                if (isPermission) {
                    if (navData == null) {
                        return;
                    }
                    List<NavTemplateBean.DataBean.ModuleListBean> moduleList = navData.getModuleList();
                    if (moduleList == null) {
                        return;
                    }
                    for (int i = 0; i < moduleList.size(); i++) {
                        NavTemplateBean.DataBean.ModuleListBean moduleListBean = moduleList.get(i);
                        if (moduleListBean == null) {
                            continue;
                        }
                        // Casting by position assumes fragments and moduleList line up one to one,
                        // which building keeps by adding a placeholder for each skipped module.
                        if (moduleListBean.getLinkType() == 3) {
                            ((WebFragment) fragments.get(i)).reloadWebView();
                        }
                    }
                }
            } else {
                // When the system will no longer show a rationale, for example after the user
                // chose not to be asked again, a toast sends the user to the settings screen to
                // allow location.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, "请前往设置界面打开定位权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // On a web page, back steps back through the fragment's web history or finishes it; on any
        // other page it closes the activity.
        if (v.getId() == R.id.back) {
            if (currentLinkType == 3) {
                try {
                    ((WebFragment) fragments.get(currentIndex)).goBackOrFinish();
                } catch (Exception e) {
                }
            } else {
                finish();
            }
        } else if (v.getId() == R.id.reload_layout) {
            // Reload applies only to web pages; on other pages the click is ignored.
            if (currentLinkType == 3) {
                try {
                    ((WebFragment) fragments.get(currentIndex)).reloadWebView();
                } catch (Exception e) {
                }
            }
        } else if (v.getId() == R.id.close) {
            // Close ends the activity at once, skipping any web history.
            finish();
        }
    }

    /**
     * A URL containing "http" opens directly in AliAuthWebViewActivity; any other non-empty value,
     * such as "42", is treated as an activity id and resolved to a link through loadActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event(GoActivityData data) {
        if (!AppUtils.isEmptyValue(data.getUrl())) {
            if (data.getUrl().contains("http")) {
                startActivity(new Intent(this, AliAuthWebViewActivity.class).putExtra(AppConfig2.urlKey, data.getUrl()));
            } else {
                loadActivity(data.getUrl());
            }
        }
    }

    /**
     * Handles every String posted on the bus, including the "start" and "close" strings this class
     * posts itself, but only "main" does anything: it shows the first module and hides the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String mesg) {
        if (mesg.equals("main")) {
            if (navData == null) {
                return;
            }
            List<NavTemplateBean.DataBean.ModuleListBean> moduleList = navData.getModuleList();
            String selectedColor = navData.getSelectedColor();
            String unselectedColor = navData.getUnselectedColor();
            // The loop is bounded by tabIcons, so with a single-module template, where no tabs
            // were built, nothing is shown or hidden here.
            for (int i = 0; i < tabIcons.size(); i++) {
                if (i == 0) {
                    if (tabTexts.size() > 0) {
                        tabTexts.get(i).setTextColor(Color.parseColor(selectedColor));
                    }
                    ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getSelectedIcon(), tabIcons.get(i));
                    fragmentManager.beginTransaction().show(fragments.get(i)).commitAllowingStateLoss();
                    // "close" also reaches the String handler in this class, where it is ignored
                    // because it is not "main".
                    EventBus.getDefault().post("close");
                    titleText.setText(moduleList.get(i).getName());
                } else {
                    if (tabTexts.size() > 0) {
                        tabTexts.get(i).setTextColor(Color.parseColor(unselectedColor));
                    }
                    ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getUnselectedIcon(), tabIcons.get(i));
                    fragmentManager.beginTransaction().hide(fragments.get(i)).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Selects the module whose moduleId matches the event id, updating the shown page, the tab
     * colors and icons, the title and the web-page buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(GoNavData navData) {
        if (this.navData == null) {
            return;
        }
        String id = navData.getId();
        // Only the part after the first dash is kept, so "nav-12" becomes "12"; an id without a
        // dash is compared as it is.
        if (id.contains("-")) {
            id = id.split("-")[1];
        }
        String selectedColor = this.navData.getSelectedColor();
        String unselectedColor = this.navData.getUnselectedColor();
        List<NavTemplateBean.DataBean.ModuleListBean> moduleList = this.navData.getModuleList();
        int index = -1;
        for (int i = 0; i < moduleList.size(); i++) {
            NavTemplateBean.DataBean.ModuleListBean moduleListBean = moduleList.get(i);
            // moduleId is turned into a string before comparing, so "12" matches a module id of
            // 12.
            if (id.equals("" + moduleListBean.getModuleId())) {
                index = i;
                // The current type and index are set before the views change, so the back key and
                // the title-bar buttons target the new page.
                currentLinkType = moduleListBean.getLinkType();
                currentIndex = i;
                if (currentLinkType == 3) {
                    // Opening a web page asks for location permission if it is missing.
                    requestPermission();
                    reloadLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    reloadLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                }
                break;
            }
        }
        // An id that matches no module leaves everything unchanged.
        if (index == -1) {
            return;
        }
        // As in the "main" handler, this loop runs over tabIcons, so with a single module nothing
        // changes on screen even when the id matched.
        for (int i = 0; i < tabIcons.size(); i++) {
            if (i == index) {
                if (tabTexts.size() > 0) {
                    tabTexts.get(i).setTextColor(Color.parseColor(selectedColor));
                }
                ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getSelectedIcon(), tabIcons.get(i));
                fragmentManager.beginTransaction().show(fragments.get(i)).commitAllowingStateLoss();
                EventBus.getDefault().post("close");
                if (currentLinkType == 3) {
                    int index2 = i;
                    // The pending URL is loaded 500 ms later on the main thread; the index is
                    // copied into index2 so the runnable uses this page even if the selection
                    // changes meanwhile, and any exception is swallowed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((WebFragment) fragments.get(index2)).loadPendingUrl();
                            } catch (Exception e) {
                            }
                        }
                    }, 500L);
                }
                titleText.setText(moduleList.get(i).getName());
            } else {
                if (tabTexts.size() > 0) {
                    tabTexts.get(i).setTextColor(Color.parseColor(unselectedColor));
                }
                ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getUnselectedIcon(), tabIcons.get(i));
                fragmentManager.beginTransaction().hide(fragments.get(i)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Code 101 with data stores the share settings and integral flags in preferences; codes 121 to
     * 123 post a DisableData event; anything else shows the message as a toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAppSetStatus(AppSetBean appSetBean) {
        dismissLoading();
        AppSetBean.DataBean data = appSetBean.getData();
        int code = appSetBean.getCode();
        if (data != null && code == 101) { //成功
            // "" + value turns a missing field into the string "null" rather than storing null.
            AppUtils.putPreference(this, "shareText", "" + data.getShareText());
            AppUtils.putPreference(this, "shareLink", "" + data.getShareLink());
            AppUtils.putPreference(this, "shareTpwd", "" + data.getShareTpwd());
            AppUtils.putPreference(this, AppConfig2.integralNameKey, "" + data.getIntegralName());
            AppUtils.putPreference(this, AppConfig2.openReturnCommissionKey, data.getIsOpenReturnCommission());
            AppUtils.putPreference(this, AppConfig2.openIntegralKey, data.getIsOpenIntegral());
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(appSetBean.getMsg()));
        } else {
            // A missing message becomes the text "null" here, and a toast failure is swallowed.
            String mesg = appSetBean.getMsg() + "";
            try {
                AppUtils.showToast(this, mesg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * On code 101 with data, builds every page and tab from the template; codes 121 to 123 post
     * DisableData; other codes show the message.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showNavTemplate(NavTemplateBean navTemplateBean) {
        dismissLoading();
        NavTemplateBean.DataBean data = navTemplateBean.getData();
        final int code = navTemplateBean.getCode();
        if (data != null && code == 101) { //成功
            // Clearing the lists restarts indices at 0, so a repeated template keeps fragments and
            // tabs lined up with its own module list.
            fragments.clear();
            tabViews.clear();
            tabIcons.clear();
            tabTexts.clear();
            // Each successful template inflates a new frame layout and adds it to contentLayout
            // before any fragment is added.
            final FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.ymsh_2021_framelayout, null);
            contentLayout.addView(frameLayout);
            // Stored before the loop, so the event handlers stop returning early as soon as
            // building starts.
            navData = data;
            int navigationStyle = data.getNavigationStyle();
            final String selectedColor = data.getSelectedColor();
            final String unselectedColor = data.getUnselectedColor();
            final List<NavTemplateBean.DataBean.ModuleListBean> moduleList = data.getModuleList();
            if (moduleList != null) {
                for (int i = 0; i < moduleList.size(); i++) {
                    NavTemplateBean.DataBean.ModuleListBean moduleListBean = moduleList.get(i);
                    // A null module, or a link type other than 1, 2 or 3, gets an empty placeholder
                    // fragment so fragments.get(i) keeps lining up with moduleList.get(i).
                    if (moduleListBean == null) {
                        addPlaceholderFragment();
                        continue;
                    }
                    // Type 1 builds a MeFragment whose default title is the module name.
                    if (moduleListBean.getLinkType() == 1) { //我的
                        MeFragment fragment3 = new MeFragment();
                        int statusType = AppConfig2.entryType;
                        fragment3.defaultTitle = moduleListBean.getName();
                        fragments.add(fragment3);
                        fragmentManager.beginTransaction().add(R.id.main_container, fragment3).commit();
                    } else if (moduleListBean.getLinkType() == 2) { //首页
                        // Type 2 builds a HomeFragment3 for the template id held in the module
                        // link; only the module at index 0 loads while it is being created, and
                        // the others load on their first tab click.
                        HomeFragment3 fragment3 = new HomeFragment3();
                        int statusType = AppConfig2.entryType;
                        fragment3.defaultTitle = moduleListBean.getName();
                        fragments.add(fragment3);
                        fragmentManager.beginTransaction().add(R.id.main_container, fragment3).commit();
                        fragment3.templateId = moduleListBean.getLink();
                        if (i == 0) {
                            fragment3.loadOnCreate = true;
                        }
                    } else if (moduleListBean.getLinkType() == 3) { //自定义
                        // commit() only schedules the add, and nothing runs it before this
                        // callback returns, so setting the title and link around the commit still
                        // reaches the fragment before it is created.
                        WebFragment fragment = new WebFragment();
                        int statusType = AppConfig2.entryType;
                        fragment.title = moduleListBean.getName();
                        fragments.add(fragment);
                        fragmentManager.beginTransaction().add(R.id.main_container, fragment).commit();
                        fragment.link = moduleListBean.getLink();
                    } else {
                        addPlaceholderFragment();
                    }
                    // The first module is shown and every other module is hidden, each in its own
                    // transaction, so exactly one page is visible after building.
                    if (i == 0) {
                        fragmentManager.beginTransaction().show(fragments.get(0)).commit();
                    } else {
                        fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
                    }
                    // Set on each pass, so the title ends up as the first module's name.
                    if (moduleList.size() > 0) {
                        titleText.setText(moduleList.get(0).getName());
                    }
                    // Tabs are built only for more than one module; a single module hides both the
                    // top tab layout and the bottom bar.
                    if (moduleList.size() > 1) {
                        // Style 1 builds top tabs with an icon and a text; any other value builds
                        // bottom buttons that show only an icon.
                        if (navigationStyle == 1) { //顶部导航
                            tabLayout.setVisibility(View.VISIBLE);
                            bottomNavLayout.setVisibility(View.GONE);
                            final View tabView = LayoutInflater.from(this).inflate(R.layout.ymsh_2021_tab_item_view, null);
                            // Weight 1 with zero extra rules makes every tab take an equal share
                            // of the row.
                            LinearLayout.LayoutParams linearLayoutParams_tabView = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1.0f
                            );
                            tabView.setLayoutParams(linearLayoutParams_tabView);
                            ImageView tabIcon = tabView.findViewById(R.id.tab1_img);
                            TextView tabText = tabView.findViewById(R.id.tab1_text);
                            tabText.setText(moduleListBean.getName());
                            if (i == 0) {
                                tabText.setTextColor(Color.parseColor(selectedColor));
                                ImageLoader.loadImage(HomeActivity.this, moduleListBean.getSelectedIcon(), tabIcon);
                                titleText.setText(moduleListBean.getName());
                            } else {
                                tabText.setTextColor(Color.parseColor(unselectedColor));
                                ImageLoader.loadImage(HomeActivity.this, moduleListBean.getUnselectedIcon(), tabIcon);
                            }
                            tabViews.add(tabView);
                            tabIcons.add(tabIcon);
                            tabTexts.add(tabText);
                            // position is a final copy of i, because the listener runs later and
                            // needs this tab's index.
                            final int position = i;
                            tabView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every click first posts "start" and sets isPermission, so a
                                    // later location grant reloads web pages.
                                    EventBus.getDefault().post("start");
                                    isPermission(HomeActivity.this, true);
                                    // Walks all tabs, lighting the clicked one and dimming the
                                    // rest, and shows exactly its fragment.
                                    for (int i = 0; i < tabIcons.size(); i++) {
                                        if (i == position) { //顶部点亮了
                                            currentIndex = i;
                                            // Reads the link type from the module captured for
                                            // this tab, which is also the module at position.
                                            currentLinkType = moduleListBean.getLinkType();
                                            if (currentLinkType == 3) {
                                                requestPermission();
                                                reloadLayout.setVisibility(View.VISIBLE);
                                                closeButton.setVisibility(View.VISIBLE);
                                                ((WebFragment) fragments.get(i)).loadPendingUrl();
                                            } else {
                                                reloadLayout.setVisibility(View.GONE);
                                                closeButton.setVisibility(View.GONE);
                                                if (currentLinkType == 2) { //首页
                                                    // The cast holds because a type-2 module always gets
                                                    // a HomeFragment3 at the same index.
                                                    HomeFragment3 fragment3 = (HomeFragment3) fragments.get(i);
                                                    // A home page is loaded only on first show; dataLoaded
                                                    // keeps later tab switches from fetching its data
                                                    // again.
                                                    if (!fragment3.dataLoaded) { //未初始化过
                                                        fragment3.loadPageTemplate();
                                                    }
                                                }
                                            }
                                            tabTexts.get(i).setTextColor(Color.parseColor(selectedColor));
                                            ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getSelectedIcon(), tabIcons.get(i));
                                            fragmentManager.beginTransaction().show(fragments.get(i)).commit();
                                            titleText.setText(moduleListBean.getName());
                                        } else { //顶部导航熄灭了
                                            tabTexts.get(i).setTextColor(Color.parseColor(unselectedColor));
                                            ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getUnselectedIcon(), tabIcons.get(i));
                                            fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
                                        }
                                    }
                                }
                            });
                            tabLayout.addView(tabView);
                        } else { //底部导航
                            tabLayout.setVisibility(View.GONE);
                            bottomNavLayout.setVisibility(View.VISIBLE);
                            // Bottom-style buttons add only an icon, so tabTexts stays empty in
                            // this style.
                            final View navView = LayoutInflater.from(this).inflate(R.layout.ymsh_2021_nav_img_layout, null);
                            LinearLayout.LayoutParams linearLayoutParams_navView = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1.0f
                            );
                            navView.setLayoutParams(linearLayoutParams_navView);
                            ImageView navIcon = navView.findViewById(R.id.nav_img);
                            if (i == 0) {
                                ImageLoader.loadImage(HomeActivity.this, moduleListBean.getSelectedIcon(), navIcon);
                            } else {
                                ImageLoader.loadImage(HomeActivity.this, moduleListBean.getUnselectedIcon(), navIcon);
                            }
                            tabIcons.add(navIcon);
                            final int position = i;
                            // The click listener goes on the inner nav_layout view, not on the
                            // inflated root.
                            navView.findViewById(R.id.nav_layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post("start");
                                    isPermission(HomeActivity.this, true);
                                    for (int i = 0; i < tabIcons.size(); i++) {
                                        if (i == position) { //底部点亮了
                                            currentIndex = i;
                                            currentLinkType = moduleListBean.getLinkType();
                                            if (currentLinkType == 3) {
                                                requestPermission();
                                                reloadLayout.setVisibility(View.VISIBLE);
                                                closeButton.setVisibility(View.VISIBLE);
                                                ((WebFragment) fragments.get(i)).loadPendingUrl();
                                            } else {
                                                reloadLayout.setVisibility(View.GONE);
                                                closeButton.setVisibility(View.GONE);
                                                if (currentLinkType == 2) { //首页
                                                    HomeFragment3 fragment3 = (HomeFragment3) fragments.get(i);
                                                    if (!fragment3.dataLoaded) { //未初始化过
                                                        fragment3.loadPageTemplate();
                                                    }
                                                }
                                            }
                                            titleText.setText(moduleListBean.getName());
                                            ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getSelectedIcon(), tabIcons.get(i));
                                            fragmentManager.beginTransaction().show(fragments.get(i)).commit();
                                        } else { //底部导航熄灭了
                                            // Dimming a bottom button only swaps its icon, because
                                            // there is no text to recolor.
                                            ImageLoader.loadImage(HomeActivity.this, moduleList.get(i).getUnselectedIcon(), tabIcons.get(i));
                                            fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
                                        }
                                    }
                                }
                            });
                            bottomNavLayout.addView(navView);
                        }
                    } else {
                        // With a single module both bars stay hidden and tabIcons stays empty.
                        tabLayout.setVisibility(View.GONE);
                        bottomNavLayout.setVisibility(View.GONE);
                    }
                    // This sits inside the per-module loop, so when AppConfig2.pageValue is set a
                    // GoNavData event is posted once for each module built, not once per template.
                    if (!AppConfig2.pageValue.equals("")) {
                        EventBus.getDefault().post(new GoNavData("" + AppConfig2.pageValue));
                    }
                }
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(navTemplateBean.getMsg()));
        } else {
            String mesg = navTemplateBean.getMsg() + "";
            try {
                AppUtils.showToast(this, mesg);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns silently when data is null, whatever the code, so no toast is shown then; code 101
     * goes on to log in, and here code 102 also posts DisableData.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAppSetConfig(AppSetBean appSetBean) {
        dismissLoading();
        AppSetBean.DataBean data = appSetBean.getData();
        int code = appSetBean.getCode();
        if (data == null) {
            return;
        }
        if (code == 101) { //成功
            loginWithAppInfo();
        } else if (code == 102 || code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(appSetBean.getMsg()));
        } else {
            String mesg = appSetBean.getMsg() + "";
            try {
                AppUtils.showToast(this, mesg);
            } catch (Exception e) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showShortLink(ShortLinkBean shortLinkBean) {
        dismissLoading();
        String url = shortLinkBean.getData();
        int code = shortLinkBean.getCode();
        if (url == null) {
            return;
        }
        if (code == 101) { //成功
            startActivity(new Intent(HomeActivity.this, AliAuthWebViewActivity.class).putExtra(AppConfig2.urlKey, url));
        } else if (code == 102 || code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(shortLinkBean.getMsg()));
        } else {
            String mesg = shortLinkBean.getMsg() + "";
            try {
                AppUtils.showToast(this, mesg);
            } catch (Exception e) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadActivity(String activityId2) {
        showLoading();
        signParams.clear();
        signParams.put("activityId", "" + activityId2);
        buildSignParams();
        AppSetPresenter2 appSetPresenter = (AppSetPresenter2) presenter;
        appSetPresenter.apiService.getActUrlByActId(signParams).enqueue(new ShortLinkCallback(appSetPresenter));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds an empty fragment so the fragment list keeps one entry per module; it is shown or
     * hidden like any other page.
     */
    private void addPlaceholderFragment() {
        Fragment placeholder = new Fragment();
        fragments.add(placeholder);
        fragmentManager.beginTransaction().add(R.id.main_container, placeholder).commit();
    }

    /**
     * Requests both fine and coarse location when either one is missing, under code 111; the
     * answer arrives in onRequestPermissionsResult.
     */
    public final void requestPermission() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || !(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loginWithAppInfo() {
        showLoading();
        signParams.clear();
        signParams.put("appKey", "" + AppConfig2.appKey);
        signParams.put("thirdUserId", "" + AppConfig2.deviceId);
        signParams.put("devVersion", "1.4.3");
        signParams.put("mobile", "" + AppConfig2.mobile);
        signParams.put("nickName", "" + AppConfig2.nickName);
        signParams.put("avatar", "" + AppConfig2.avatar);
        signParams.put("sign", ImageLoader.digest(ImageLoader.joinParams(signParams) + "YOUR_SIGN_SALT"));
        ((AppSetPresenter2) presenter).loginOrRegister(signParams);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showRegisterOrLogin(RegisterOrLoginBean registerOrLoginBean) {
        dismissLoading();
        requestPermission();
        RegisterOrLoginBean.DataBeanX data1 = registerOrLoginBean.getData();
        int code = registerOrLoginBean.getCode();
        // A null body or any code but 101 counts as failure: codes 121 to 123 post DisableData,
        // and anything else is shown as a toast.
        if (data1 == null || code != 101) {
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(registerOrLoginBean.getMsg()));
            } else {
                String mesg = registerOrLoginBean.getMsg() + "";
                try {
                    AppUtils.showToast(this, mesg);
                } catch (Exception e) {
                }
            }
        } else {
            RegisterOrLoginBean.DataBeanX.DataBean data = data1.getData();
            // Nothing after the login happens when the inner data is null, so the template and
            // config requests are never sent then.
            if (data != null) {
                isLogin = true;
                AppUtils.putPreference(this, "app_key", "" + data.getAppKey());
                AppUtils.putPreference(this, "user_id", "" + data.getUserId());
                AppUtils.putPreference(this, "merchant_id", "" + data.getMerchantId());
                AppUtils.putPreference(this, "app_id", "" + data.getAppId());
                // The integral path opens the points mall when the stored integral flag is 1; the
                // default is 1 when no value has been stored.
                if (AppConfig2.path.equals("/ymsh/integral")) { //单由积分页设置，进入单独的积分页面
                    int isOpenIntegral = (int) AppUtils.getPreference(this, AppConfig2.openIntegralKey, 1);
                    if (isOpenIntegral == 1) {
                        Intent intent = new Intent(this, PointsMallActivity.class);
                        startActivity(intent);
                    }
                } else if (!AppConfig2.path.equals("") && AppConfig2.path.contains("/ymsh/activity")) {
                    String activityId2 = AppConfig2.path;
                    if (activityId2.contains("-")) {
                        activityId2 = activityId2.split("-")[1];
                    }
                    loadActivity(activityId2);
                }
                // The template request and the config request share signParams, so the map is
                // cleared and rebuilt between them; the template reply leads to showNavTemplate,
                // which builds the pages.
                showLoading();
                signParams.clear();
                signParams.put("appType", BaseActivity2.appType);
                buildSignParams();
                AppSetPresenter2 appSetPresenter = (AppSetPresenter2) presenter;
                appSetPresenter.apiService.getNavTemplate(signParams).enqueue(new NavTemplateCallback(appSetPresenter));
                showLoading();
                signParams.clear();
                signParams.put("appType", BaseActivity2.appType);
                buildSignParams();
                ((AppSetPresenter2) presenter).loadAppConfig(signParams);
                // Called only after a successful login with data, once both requests have been
                // sent.
                onLoginSuccess();
            }
        }
    }
}
