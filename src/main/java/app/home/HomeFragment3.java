/*
 * Builds a page from a server-side page template. It requests the template through the presenter,
 * and showPageTemplate walks the returned modules to set up the title or search bar, a popup
 * image, a sliding floating ad and a ViewPager of category pages with a MagicIndicator tab strip.
 * setupCategoryPages decides how many pages exist and which fragment fills each index, and the
 * page-change listener starts lazy loading for later pages using the same index-to-class rules.
 * pageLoadedMap is shared by reference with the child fragments and holds, per page index, the
 * flag the host reads to show the return-to-top button. initViews must run before any template is
 * handled, because the response handlers use the views, refresh layout and skeleton it sets up.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentListPagerAdapter;

import app.common.AppUtils;

import app.config.AppConfig2;

import in.srain.cube.views.ptr.PtrHandler;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;

import app.presenter.PageTemplateCallback;
import app.presenter.PageTemplatePresenter;
import app.presenter.PageTemplateView;
import app.presenter.AppPageTemplateCallback;

import app.ui.dialog.PopupImageDialog;
import app.widget.ActionSheetDialog;
import app.widget.ColorTitleView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoActivityData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.HomeSearchActivity;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;
import com.dorrivik.ymsh.views.PtrClassicRefreshLayout;
import com.dorrivik.ymsh.views.SlidingAroundFrameLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment3 extends BaseMvpFragment implements PageTemplateView, PtrHandler, View.OnClickListener {
    public View backView;
    public PtrClassicRefreshLayout refreshLayout;
    public View contentLayout;
    public ViewPager mContentViewPager;
    public MagicIndicator mCategoryMagicIndicator;
    public SlidingAroundFrameLayout mSlidingAdvLayout;
    public ImageView mSlidingAdvImg;
    /**
     * Opens the points mall when clicked; its visibility follows the search module's
     * integral-entrance setting.
     */
    public ImageView fragment_one_redpacket_img;
    public TextView mTitleText;
    public View mSearchLayout;
    public TextView mSearchIconText;
    public View skeleton_list_layout;
    /**
     * Placeholder shown over skeleton_list_layout from initViews until showPageTemplate finishes,
     * on success or failure.
     */
    public com.ethanhua.skeleton.SkeletonScreen skeletonScreen;
    public ImageView mReturnTopImg;
    public PopupImageDialog popupImageDialog;
    public ActionSheetDialog actionSheetDialog;

    /**
     * Sent as the "templateId" request parameter; while empty, pull-to-refresh ends at once
     * without a request.
     */
    public String templateId = "";
    /**
     * Keyed by ViewPager page index, so its keys line up with mFragments; setupCategoryPages seeds
     * false for every index only when it builds more than one page, and onPageSelected reads it to
     * set the return-to-top button.
     */
    public HashMap<Integer, Boolean> pageLoadedMap = new HashMap<>();
    /**
     * Last selected page, updated in onPageSelected and used by the return-to-top click to pick
     * which fragment to scroll.
     */
    public int currentPosition = 0;
    /**
     * Passed to each CategoryGoodsFragment; replaced by the category module's second style type.
     */
    public String secondStyleType = "1";
    /**
     * Page layout switch read by setupCategoryPages, onPageSelected and the tab titles: "1" gives
     * one page per category, any other value gives pages for the children of the first category.
     */
    public String categoryMode = "1";
    /**
     * Only meaningful outside categoryMode "1", where setupCategoryPages copies it and the
     * platform type below from the first category.
     */
    public String categoryType = "2";
    public String categoryPlatformType = "1";
    public String defaultTitle = "";
    public String searchHint = "";
    /**
     * Sent as the "refresh" parameter; the refresh actions set it to "1" and nothing here clears
     * it, and while it is "1" the popup and floating-window modules are not acted on.
     */
    public String refreshParam = "";
    /**
     * When true the back view is shown and the title comes from the template instead of
     * defaultTitle.
     */
    public boolean showBackButton = false;
    /**
     * When true onCreateView requests the template right after the views are bound.
     */
    public boolean loadOnCreate = false;
    /**
     * Handed to the home page fragment as categoryEnabled; false only when the category list is
     * empty.
     */
    public boolean hasCategories = true;
    /**
     * Set after the first response with data and code "101".
     */
    public boolean dataLoaded = false;
    // PageActivity 单独打开一个模板页：pageValue 是模板 id，isPageMode 时视图建好就按它加载
    public String pageValue = "";
    public boolean isPageMode = false;
    /**
     * Limits the onResume popup to one showing per fragment instance.
     */
    public boolean popupShownOnResume = false;
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PopupWindowBean popupWindow;
    /**
     * 1 while the floating ad is shown, 0 after it is hidden or closed; slideFloatingWindow does
     * nothing unless it is 1.
     */
    public int floatingState = 0;
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FloatingWindowBean floatingWindow;
    /**
     * Replaced wholesale by the category module's list, so it keeps its previous contents when a
     * new template has no category module.
     */
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean> mCategoryList = new ArrayList<>();
    /**
     * Page fragments in ViewPager order; index 0 is always a HomeFragment2, which the
     * return-to-top click relies on.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Slides the floating ad right for state 1 and left for any other value, but only while the ad
     * is showing.
     */
    public void slideFloatingWindow(int state) {
        if (this.floatingState == 1) {
            if (state == 1) {
                this.mSlidingAdvLayout.slide(SlidingAroundFrameLayout.Direction.RIGHT);
            } else {
                this.mSlidingAdvLayout.slide(SlidingAroundFrameLayout.Direction.LEFT);
            }
        }
    }

    /**
     * Binds the views, routes every clickable view to onClick, wires pageView in as the
     * pull-to-refresh header and this fragment as its handler, and starts the skeleton
     * placeholder.
     */
    public final void initViews(View rootView) {
        this.backView = rootView.findViewById(R.id.back);
        this.mReturnTopImg = (ImageView) rootView.findViewById(R.id.return_top);
        this.refreshLayout = (PtrClassicRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.mContentViewPager = (ViewPager) rootView.findViewById(R.id.jgq_new_content);
        this.mCategoryMagicIndicator = (MagicIndicator) rootView.findViewById(R.id.jgq_new_magicindicator);
        this.mSlidingAdvLayout = (SlidingAroundFrameLayout) rootView.findViewById(R.id.sliding_adv_layout);
        this.mSlidingAdvImg = (ImageView) rootView.findViewById(R.id.sliding_adv_img);
        this.fragment_one_redpacket_img = (ImageView) rootView.findViewById(R.id.fragment_one_redpacket_img);
        this.mTitleText = (TextView) rootView.findViewById(R.id.title_text);
        this.mSearchLayout = rootView.findViewById(R.id.fragment_one_search);
        this.mSearchIconText = (TextView) rootView.findViewById(R.id.search_icon_txt);
        this.skeleton_list_layout = rootView.findViewById(R.id.skeleton_list_layout);
        this.backView.setOnClickListener(this);
        this.mReturnTopImg.setOnClickListener(this);
        this.mSlidingAdvImg.setOnClickListener(this);
        rootView.findViewById(R.id.sel_layout).setOnClickListener(this);
        rootView.findViewById(R.id.close_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_one_search).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_one_redpacket_img).setOnClickListener(this);
        rootView.findViewById(R.id.sliding_adv_close).setOnClickListener(this);
        // pageView serves as both the header view and a UI handler, so it follows the pull
        // progress it draws.
        this.pageView.setTextColor(Color.WHITE);
        this.refreshLayout.setDurationToCloseHeader(700);
        this.refreshLayout.setHeaderView(this.pageView);
        this.refreshLayout.addPtrUIHandler(this.pageView);
        this.refreshLayout.setPreferHorizontal(false);
        this.refreshLayout.setPtrHandler(this);
        this.mTitleText.setText(this.defaultTitle);
        View barView = rootView.findViewById(R.id.bar);
        // The status bar spacer is resized only when a height is known; otherwise it keeps its
        // layout height.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams headFrameLayoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            headFrameLayoutParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(headFrameLayoutParams);
        }
        ImageLoader.loadDrawable(getActivity(), R.drawable.ymsh_2021_jinbi, this.fragment_one_redpacket_img);
        // Shimmer is off, so the skeleton layout is shown as a static placeholder until
        // skeletonScreen.hide().
        com.ethanhua.skeleton.ViewSkeletonScreen.Builder skeletonBuilder = new com.ethanhua.skeleton.ViewSkeletonScreen.Builder(skeleton_list_layout);
        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_main_view);
        skeletonBuilder.shimmer(false);
        skeletonScreen = skeletonBuilder.show();
    }

    /**
     * Rebuilds the page list from mCategoryList: it first computes childCount, the number of
     * pages, then creates one fragment per page, installs the adapter and page listener, and
     * builds the tab strip. Example: categoryMode "1" with three categories gives childCount 3,
     * with the home fragment at page 0 and category-driven fragments at pages 1 and 2. Example:
     * another mode whose first category has type "2" and four children gives four pages, the home
     * fragment then CategoryGoodsFragments for children 1 to 3.
     */
    public final void setupCategoryPages(final AppPageTemplateBean.DataBean data) {
        int childCount;
        this.mFragments.clear();
        Log.e("uyrt", "size = " + this.mCategoryList.size());
        // An empty category list leads to a single home page with categories marked off.
        if (this.mCategoryList.size() != 0) {
            this.hasCategories = true;
            // In mode "1" each category is a page, and the tab strip is hidden for one category or
            // fewer.
            if ("1".equals(this.categoryMode)) {
                Log.e("uyrt", "1");
                childCount = this.mCategoryList.size();
                if (childCount <= 1) {
                    this.mCategoryMagicIndicator.setVisibility(View.GONE);
                }
            } else {
                Log.e("uyrt", "2");
                if (this.mCategoryList.size() > 0) {
                    // Outside mode "1" only the first category matters; its type and platform type
                    // are kept for onPageSelected.
                    this.categoryType = this.mCategoryList.get(0).getCategoryType();
                    this.categoryPlatformType = this.mCategoryList.get(0).getCategoryPlatformType();
                    // A first category of type "1" gives a single page and no tabs.
                    if ("1".equals(this.categoryType)) {
                        this.mCategoryMagicIndicator.setVisibility(View.GONE);
                        Log.e("uyrt", "a ");
                        childCount = 1;
                    } else {
                        List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean.ChildCategoryListBean> childCategoryList = this.mCategoryList.get(0).getChildCategoryList();
                        if (childCategoryList != null) {
                            childCount = childCategoryList.size();
                            if (childCount <= 1) {
                                this.mCategoryMagicIndicator.setVisibility(View.GONE);
                            }
                            Log.e("uyrt", "b = " + childCount);
                        } else {
                            // A null child list counts as no pages, which falls through to the
                            // single home page below.
                            childCount = 0;
                        }
                    }
                } else {
                    childCount = 0;
                }
            }
        } else {
            Log.e("uyrt", "0");
            this.hasCategories = false;
            childCount = 1;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // Only more than one page builds the mixed list; a count of 0 or 1 ends in exactly one
        // HomeFragment2.
        if (childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                if ("1".equals(this.categoryMode)) {
                    // Page 0 is always the home fragment, given the template data, this host and
                    // the shared flag map.
                    if (i == 0) {
                        Log.e("uyrt", "3");
                        HomeFragment2 fragment = new HomeFragment2();
                        fragment.homeData = data;
                        fragment.categoryEnabled = this.hasCategories;
                        fragment.homeFragment3 = this;
                        fragment.topVisibility = this.pageLoadedMap;
                        fragment.currentPosition = i;
                        this.mFragments.add(fragment);
                    } else {
                        Log.e("uyrt", "4");
                        // Type "1" categories become recommendation pages chosen by platform type
                        // "1", "2" or "3"; any other platform type gets a blank Fragment so later
                        // indices stay aligned with mCategoryList.
                        if ("1".equals(this.mCategoryList.get(i).getCategoryType())) {
                            if ("1".equals(this.mCategoryList.get(i).getCategoryPlatformType())) {
                                GuessLikeFragment rec = new GuessLikeFragment();
                                this.mFragments.add(rec);
                            } else if ("2".equals(this.mCategoryList.get(i).getCategoryPlatformType())) {
                                GuessLikeFragment3 rec3 = new GuessLikeFragment3();
                                this.mFragments.add(rec3);
                            } else if ("3".equals(this.mCategoryList.get(i).getCategoryPlatformType())) {
                                GuessLikeFragment2 rec2 = new GuessLikeFragment2();
                                this.mFragments.add(rec2);
                            } else {
                                this.mFragments.add(new Fragment());
                            }
                        } else {
                            // Other category types get a CategoryGoodsFragment for that category;
                            // when it has children, the first child is preselected and its
                            // merchant id replaces the category's own.
                            CategoryGoodsFragment categoryFragment = new CategoryGoodsFragment();
                            AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean category = this.mCategoryList.get(i);
                            categoryFragment.parentListener = this;
                            categoryFragment.secondStyleType = this.secondStyleType;
                            categoryFragment.categoryBean = category;
                            categoryFragment.layoutStyle = this.categoryMode;
                            categoryFragment.merchantCategoryId = category.getMerchantCategoryId();
                            if (categoryFragment.categoryBean != null && categoryFragment.categoryBean.getChildCategoryList() != null && categoryFragment.categoryBean.getChildCategoryList().size() > 0) {
                                categoryFragment.merchantCategoryId = categoryFragment.categoryBean.getChildCategoryList().get(0).getMerchantCategoryId();
                                categoryFragment.selectChildCategory(0);
                            }
                            categoryFragment.parentListener = this;
                            categoryFragment.scrollStates = this.pageLoadedMap;
                            categoryFragment.scrollPosition = i;
                            if (i == 0) {
                                categoryFragment.pendingLoad = true;
                            }
                            this.mFragments.add(categoryFragment);
                        }
                    }
                } else if (i == 0) {
                    Log.e("uyrt", "5");
                    HomeFragment2 fragment2 = new HomeFragment2();
                    fragment2.homeData = data;
                    fragment2.categoryEnabled = this.hasCategories;
                    fragment2.homeFragment3 = this;
                    fragment2.topVisibility = this.pageLoadedMap;
                    fragment2.currentPosition = i;
                    this.mFragments.add(fragment2);
                } else {
                    Log.e("uyrt", "6");
                    if ("1".equals(this.categoryType)) {
                        if ("1".equals(this.categoryPlatformType)) {
                            Log.e("uyrt", "61");
                            GuessLikeFragment rec4 = new GuessLikeFragment();
                            this.mFragments.add(rec4);
                        } else if ("2".equals(this.categoryPlatformType)) {
                            Log.e("uyrt", "62");
                            GuessLikeFragment3 rec5 = new GuessLikeFragment3();
                            this.mFragments.add(rec5);
                        } else if ("3".equals(this.categoryPlatformType)) {
                            Log.e("uyrt", "63");
                            GuessLikeFragment2 rec6 = new GuessLikeFragment2();
                            this.mFragments.add(rec6);
                        } else {
                            this.mFragments.add(new Fragment());
                        }
                    } else {
                        Log.e("uyrt", "64 =  mCategoryList = " + this.mCategoryList.size() + "   i= " + i);
                        CategoryGoodsFragment categoryFragment2 = new CategoryGoodsFragment();
                        // Every page here is built from the first category and selects its child
                        // at index i, so page 2 shows child 2; child 0 is stood for by the home
                        // page at index 0.
                        AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean category2 = this.mCategoryList.get(0);
                        categoryFragment2.parentListener = this;
                        categoryFragment2.secondStyleType = this.secondStyleType;
                        categoryFragment2.categoryBean = category2;
                        categoryFragment2.layoutStyle = this.categoryMode;
                        if (category2 != null && category2.getChildCategoryList() != null && categoryFragment2.categoryBean.getChildCategoryList().size() > 0) {
                            categoryFragment2.merchantCategoryId = categoryFragment2.categoryBean.getChildCategoryList().get(i).getMerchantCategoryId();
                            categoryFragment2.selectChildCategory(i);
                        }
                        categoryFragment2.parentListener = this;
                        categoryFragment2.scrollStates = this.pageLoadedMap;
                        categoryFragment2.scrollPosition = i;
                        if (i == 0) {
                            categoryFragment2.pendingLoad = true;
                        }
                        this.mFragments.add(categoryFragment2);
                    }
                }
                // Each page starts with the return-to-top flag off.
                this.pageLoadedMap.put(i, false);
            }
        } else {
            Log.e("uyrt", "7");
            HomeFragment2 fragment3 = new HomeFragment2();
            fragment3.homeData = data;
            fragment3.categoryEnabled = this.hasCategories;
            fragment3.homeFragment3 = this;
            fragment3.topVisibility = this.pageLoadedMap;
            fragment3.currentPosition = 0;
            this.mFragments.add(fragment3);
            // Resetting to 1 keeps the offscreen limit and tab count matching the single page, for
            // instance when childCount was 0 from a null child list.
            childCount = 1;
        }
        Log.e("uyrt", "8");
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, this.mFragments);
        this.mContentViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all pages alive once created, so their loaded
        // flags and scroll state survive swiping.
        this.mContentViewPager.setOffscreenPageLimit(childCount);
        Log.e("uyrt", "9");
        // Added on every call, so each rebuild of the pages adds another listener to the same
        // ViewPager.
        this.mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float offset, int pixels) {
                // Forwards swipe offsets so the tab indicator follows the finger; the navigator is
                // null until one has been set below.
                IPagerNavigator navigatorHelper = HomeFragment3.this.mCategoryMagicIndicator.getNavigator();
                if (navigatorHelper != null) {
                    navigatorHelper.onPageScrolled(index, offset, pixels);
                }
            }

            // Pages other than the first one load their data the first time they are shown
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onPageSelected(int position) {
                // Page 0 already holds its data from construction; the casts below must pick the
                // same class setupCategoryPages created for that index, so changing one side means
                // changing the other.
                if (position != 0) {
                    if ("1".equals(HomeFragment3.this.categoryMode)) {
                        if ("1".equals(HomeFragment3.this.mCategoryList.get(position).getCategoryType())) {
                            if ("1".equals(HomeFragment3.this.mCategoryList.get(position).getCategoryPlatformType())) {
                                GuessLikeFragment fr = (GuessLikeFragment) HomeFragment3.this.mFragments.get(position);
                                if (!fr.loaded) {
                                    fr.loaded = true;
                                    fr.loadGuessGoods();
                                }
                            } else if ("2".equals(HomeFragment3.this.mCategoryList.get(position).getCategoryPlatformType())) {
                                GuessLikeFragment3 fr3 = (GuessLikeFragment3) HomeFragment3.this.mFragments.get(position);
                                if (!fr3.loaded) {
                                    fr3.loaded = true;
                                    fr3.loadData();
                                }
                            } else if ("3".equals(HomeFragment3.this.mCategoryList.get(position).getCategoryPlatformType())) {
                                GuessLikeFragment2 fr2 = (GuessLikeFragment2) HomeFragment3.this.mFragments.get(position);
                                if (!fr2.loaded) {
                                    fr2.loaded = true;
                                    fr2.loadData();
                                }
                            }
                        } else {
                            CategoryGoodsFragment categoryFragment = (CategoryGoodsFragment) HomeFragment3.this.mFragments.get(position);
                            // CategoryGoodsFragment keeps its own loaded state, so repeated
                            // selection is left to loadOnce.
                            categoryFragment.loadOnce();
                        }
                    } else if ("1".equals(HomeFragment3.this.categoryType)) {
                        if ("1".equals(HomeFragment3.this.categoryPlatformType)) {
                            GuessLikeFragment fr4 = (GuessLikeFragment) HomeFragment3.this.mFragments.get(position);
                            if (!fr4.loaded) {
                                fr4.loaded = true;
                                fr4.loadGuessGoods();
                            }
                        } else if ("2".equals(HomeFragment3.this.categoryPlatformType)) {
                            GuessLikeFragment3 guessLike3 = (GuessLikeFragment3) HomeFragment3.this.mFragments.get(position);
                            if (!guessLike3.loaded) {
                                guessLike3.loaded = true;
                                guessLike3.loadData();
                            }
                        } else if ("3".equals(HomeFragment3.this.categoryPlatformType)) {
                            GuessLikeFragment2 guessLike2 = (GuessLikeFragment2) HomeFragment3.this.mFragments.get(position);
                            if (!guessLike2.loaded) {
                                guessLike2.loaded = true;
                                guessLike2.loadData();
                            }
                        }
                    } else {
                        CategoryGoodsFragment categoryFragment2 = (CategoryGoodsFragment) HomeFragment3.this.mFragments.get(position);
                        categoryFragment2.loadOnce();
                    }
                }
                // The return-to-top button reflects the flag stored for the newly selected page.
                HomeFragment3.this.currentPosition = position;
                HomeFragment3.this.mReturnTopImg.setVisibility(HomeFragment3.this.pageLoadedMap.get(position) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs are built only when categories exist.
        if (this.mCategoryList.size() > 0) {
            Log.e("uyrt", "10");
            net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getActivity());
            commonNavigator.setScrollPivotX(0.5f);
            // With three or fewer tabs the titles share the width evenly; more tabs scroll with
            // the selected one kept near the center, from pivot 0.5.
            if (childCount <= 3) {
                commonNavigator.setAdjustMode(true);
            }
            // The tab count is captured when the adapter is built and is not updated if mFragments
            // later changes.
            final int finalN = childCount;
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public IPagerIndicator getIndicator(Context context) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator pagerIndicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                    pagerIndicator.setRoundRadius(5.0f);
                    // Line width and height come from the dp_20 and dp_3 dimension resources, with
                    // the width used exactly rather than matched to the title.
                    pagerIndicator.setLineWidth(ImageLoader.getDimension(HomeFragment3.this.getActivity(), R.dimen.dp_20));
                    pagerIndicator.setLineHeight(ImageLoader.getDimension(HomeFragment3.this.getActivity(), R.dimen.dp_3));
                    pagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    pagerIndicator.setColors(context.getResources().getColor(R.color.white));
                    return pagerIndicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTitleView clipPagerTitleView = new ColorTitleView(context);
                    // Title source follows the page layout: category names in mode "1", no text
                    // for a single list or a missing child list, otherwise the first category's
                    // child names.
                    clipPagerTitleView.setText("1".equals(HomeFragment3.this.categoryMode) ? HomeFragment3.this.mCategoryList.get(index).getCategoryName() : ("1".equals(HomeFragment3.this.categoryType) || HomeFragment3.this.mCategoryList.get(0).getChildCategoryList() == null || index >= HomeFragment3.this.mCategoryList.get(0).getChildCategoryList().size()) ? "" : HomeFragment3.this.mCategoryList.get(0).getChildCategoryList().get(index).getCategoryName());
                    // Normal and selected colors are both white, so color does not mark the
                    // selected tab.
                    clipPagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                    clipPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                    clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                    clipPagerTitleView.setMinScale(0.85f);
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title switches the pager, which in turn drives
                            // onPageSelected and lazy loading.
                            HomeFragment3.this.mContentViewPager.setCurrentItem(index);
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public int getCount() {
                    return finalN;
                }
            });
            // In mode "1" the visibility set earlier stands; other modes show the strip only for
            // more than one page.
            if (!"1".equals(this.categoryMode)) {
                if (childCount > 1) {
                    this.mCategoryMagicIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.mCategoryMagicIndicator.setVisibility(View.GONE);
                }
            }
            Log.e("uyrt", "11");
            this.mCategoryMagicIndicator.setNavigator(commonNavigator);
            AppUtils.bindIndicatorToPager(this.mCategoryMagicIndicator, this.mContentViewPager);
        }
    }

    /**
     * Sends the page template request with templateId, appType "1" and the refresh flag, with the
     * response handled by PageTemplateCallback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadPageTemplate() {
        showLoading();
        // signParams is shared with loadPopupWindow, so each request clears it before filling and
        // signing its own parameters.
        this.signParams.clear();
        this.signParams.put("templateId", "" + this.templateId);
        this.signParams.put("appType", "1");
        this.signParams.put("refresh", "" + this.refreshParam);
        buildSignParams();
        PageTemplatePresenter presenter = (PageTemplatePresenter) getPresenter();
        presenter.apiService.getAppPageTemplate(this.signParams).enqueue(new PageTemplateCallback(presenter));
    }

    /**
     * Sends the popup's platform, template and module ids with windowType "1"; popupWindow must
     * already be set, which both showing paths ensure.
     */
    public void loadPopupWindow() {
        this.signParams.clear();
        this.signParams.put("appPlatformId", "" + this.popupWindow.getAppPlatformId());
        this.signParams.put("templateId", "" + this.popupWindow.getTemplateId());
        this.signParams.put("moduleId", "" + this.popupWindow.getModuleId());
        this.signParams.put("windowType", "1");
        buildSignParams();
        PageTemplatePresenter presenter = (PageTemplatePresenter) getPresenter();
        presenter.apiService.userLookWindowRecord(this.signParams).enqueue(new AppPageTemplateCallback(presenter));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showPageTemplate(AppPageTemplateBean model) {
        AppPageTemplateBean.DataBean data = model.getData();
        String code = model.getCode();
        if (data == null || !"101".equals(code)) {
            if (!"102".equals(code) && !"121".equals(code) && !"122".equals(code) && !"123".equals(code)) {
                showToast("" + model.getMsg());
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DisableData(model.getMsg()));
            }
        } else {
            // The template title is used only on the standalone page with a back button.
            this.dataLoaded = true;
            if (this.showBackButton) {
                this.mTitleText.setText("" + data.getTitle());
            }
            List<AppPageTemplateBean.DataBean.ModuleListBean> moduleLists = data.getModuleList();
            // The strip is shown first and may be hidden again by setupCategoryPages or the
            // empty-list check below.
            this.mCategoryMagicIndicator.setVisibility(View.VISIBLE);
            if (moduleLists != null) {
                // Modules are handled in list order by type: "3" categories, "5" search bar, "8"
                // popup, "9" floating ad; other types are ignored.
                for (int m = 0; m < moduleLists.size(); m++) {
                    AppPageTemplateBean.DataBean.ModuleListBean moduleListBean2 = moduleLists.get(m);
                    if ("3".equals(moduleListBean2.getModuleType())) {
                        // The list and its settings are replaced before the pages are rebuilt,
                        // since setupCategoryPages reads these fields.
                        this.mCategoryList = moduleListBean2.getContents().getCategory().getCategoryList();
                        this.secondStyleType = moduleListBean2.getContents().getCategory().getSecondStyleType();
                        this.categoryMode = moduleListBean2.getContents().getCategory().getCategoryMode();
                        setupCategoryPages(data);
                    } else if ("5".equals(moduleListBean2.getModuleType())) {
                        // The search module replaces the title with the search bar; an empty text
                        // keeps the previous hint, which the search click passes on.
                        this.mTitleText.setVisibility(View.GONE);
                        this.mSearchLayout.setVisibility(View.VISIBLE);
                        String textContent = moduleListBean2.getContents().getSearch().getTextContent();
                        if (!AppUtils.isEmptyValue(textContent)) {
                            this.searchHint = textContent;
                            this.mSearchIconText.setText(textContent);
                        }
                        if (moduleListBean2.getContents().getSearch().isShowIntegralEntrance()) {
                            this.fragment_one_redpacket_img.setVisibility(View.VISIBLE);
                        } else {
                            this.fragment_one_redpacket_img.setVisibility(View.GONE);
                        }
                    } else if ("8".equals(moduleListBean2.getModuleType())) {
                        AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PopupWindowBean popup = moduleListBean2.getContents().getPopupWindow();
                        this.popupWindow = popup;
                        // popupWindow is stored even when nothing is shown here, so onResume can
                        // still use it; type "1" popups show now, and the view is reported even
                        // when the picture URL is empty and no dialog appears.
                        if (!AppUtils.isEmptyValue(popup.getRecordId()) && !this.refreshParam.equals("1")) {
                            if (this.popupWindow.getPopupType().equals("1")) {
                                PopupImageDialog popupImageDialog2 = this.popupImageDialog;
                                AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PopupWindowBean popupWindowBean = this.popupWindow;
                                popupImageDialog2.popup = popupWindowBean;
                                if (!AppUtils.isEmptyValue(popupWindowBean.getPicUrl())) {
                                    ImageLoader.loadImage(popupImageDialog2.context, popupWindowBean.getPicUrl(), popupImageDialog2.logoImage);
                                    popupImageDialog2.showDialog();
                                }
                                loadPopupWindow();
                            }
                        }
                    } else if ("9".equals(moduleListBean2.getModuleType())) {
                        AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FloatingWindowBean fw = moduleListBean2.getContents().getFloatingWindow();
                        this.floatingWindow = fw;
                        // On a refresh the floating module is skipped entirely, leaving the ad's
                        // earlier state in place.
                        if (!this.refreshParam.equals("1")) {
                            if (!AppUtils.isEmptyValue(fw.getRecordId())) {
                                this.mSlidingAdvLayout.setVisibility(View.VISIBLE);
                                this.floatingState = 1;
                                Log.e("ourr", " == " + this.floatingWindow.toString());
                                ImageLoader.loadImage(getActivity(), this.floatingWindow.getPicUrl(), this.mSlidingAdvImg);
                            } else {
                                this.floatingState = 0;
                                this.mSlidingAdvLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // This branch runs only when mCategoryList is empty after the loop, either because
                // no category module ever filled it or because the module's list was empty.
                if (this.mCategoryList.size() == 0) {
                    this.mCategoryMagicIndicator.setVisibility(View.GONE);
                    setupCategoryPages(data);
                }
            }
        }
        // Cleanup runs for both success and failure: loading is dismissed, the refresh header
        // closes, the background is set and the skeleton is hidden.
        dismissLoading();
        this.refreshLayout.refreshComplete();
        this.refreshLayout.setBackgroundColor(getResources().getColor(R.color.ymsh_2021_color_FF214B));
        this.skeletonScreen.hide();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!AppUtils.isEmptyValue(this.templateId)) {
            this.refreshParam = "1";
            loadPageTemplate();
            return;
        }
        this.refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        // The sheet is rebuilt on every tap; its item listeners read actionSheetDialog when
        // clicked, after the assignment below has run.
        if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(getActivity());
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    HomeFragment3.this.refreshParam = "1";
                    HomeFragment3.this.loadPageTemplate();
                    HomeFragment3.this.actionSheetDialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    // "Return home" and "exit mall" are only posted as EventBus string events;
                    // their subscribers act on them.
                    org.greenrobot.eventbus.EventBus.getDefault().post("main");
                    HomeFragment3.this.actionSheetDialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    org.greenrobot.eventbus.EventBus.getDefault().post("disable_finish");
                    HomeFragment3.this.actionSheetDialog.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    HomeFragment3.this.actionSheetDialog.cancel();
                }
            };
            this.actionSheetDialog = builder.build();
            this.actionSheetDialog.show();
        } else if (v.getId() == R.id.close_layout) {
            org.greenrobot.eventbus.EventBus.getDefault().post("disable_finish");
        } else if (v.getId() == R.id.sliding_adv_img) {
            // Link types "1" to "3" open SecondLevelActivity with type and value, except type "1"
            // with extend "2", which opens the points mall only when the openIntegralKey
            // preference, default 1, equals 1. Type "4" posts GoNavData, "5" posts GoActivityData,
            // "6" opens a goods page, and any other type does nothing.
            AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FloatingWindowBean floatingWindowBean = this.floatingWindow;
            if (floatingWindowBean != null) {
                if (floatingWindowBean.getLinkType().equals("1") || this.floatingWindow.getLinkType().equals("2") || this.floatingWindow.getLinkType().equals("3")) {
                    if (this.floatingWindow.getLinkType().equals("1") && "2".equals(this.floatingWindow.getLinkExtend())) {
                        FragmentActivity activity = requireActivity();
                        if (((Integer) AppUtils.getPreference(activity, AppConfig2.openIntegralKey, 1)).intValue() == 1) {
                            startActivity(new Intent(requireActivity(), PointsMallActivity.class));
                        }
                    } else {
                        Log.e("uiuui", " 1 ====  " + this.floatingWindow.getLinkValue());
                        startActivity(new Intent(requireActivity(), SecondLevelActivity.class).putExtra("linkType", "" + this.floatingWindow.getLinkType()).putExtra("linkValue", "" + this.floatingWindow.getLinkValue()));
                    }
                } else if (this.floatingWindow.getLinkType().equals("4")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new GoNavData("" + this.floatingWindow.getLinkValue()));
                } else if (this.floatingWindow.getLinkType().equals("5")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new GoActivityData(this.floatingWindow.getLinkValue()));
                } else if (this.floatingWindow.getLinkType().equals("6")) {
                    try {
                        // linkValue must be JSON with goodsId, id and goodsSource; a missing key
                        // throws JSONException, which is printed and no page opens. The id value
                        // is passed as both id and tbGoodsId.
                        JSONObject jsonValue = new JSONObject(this.floatingWindow.getLinkValue());
                        String goodsId = jsonValue.getString("goodsId");
                        String tbId = jsonValue.getString("id");
                        String goodsSource = jsonValue.getString("goodsSource");
                        getActivity().startActivity(new Intent(getActivity(), CommodityActivity290.class).putExtra("id", "" + tbId).putExtra("goodsId", "" + goodsId).putExtra("tbGoodsId", "" + tbId).putExtra("thirdSource", "").putExtra("goodsSource", "" + goodsSource));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v.getId() == R.id.fragment_one_search) {
            startActivity(new Intent(requireActivity(), HomeSearchActivity.class).putExtra("hintText", "" + this.searchHint));
        } else if (v.getId() == R.id.fragment_one_redpacket_img) {
            startActivity(new Intent(requireActivity(), PointsMallActivity.class));
        } else if (v.getId() == R.id.sliding_adv_close) {
            // Closing also sets floatingState to 0, so later slideFloatingWindow calls do nothing.
            this.mSlidingAdvLayout.clearAnimation();
            this.mSlidingAdvLayout.invalidate();
            this.mSlidingAdvLayout.setVisibility(View.GONE);
            this.floatingState = 0;
        } else if (v.getId() == R.id.return_top) {
            // Page 0 resets the home fragment's list and its scrollDistance together so its own
            // scroll tracking matches the list; other pages are cast to CategoryGoodsFragment and
            // asked to scroll to the top.
            if (this.currentPosition == 0) {
                HomeFragment2 f = (HomeFragment2) this.mFragments.get(0);
                RecyclerView recyclerView = f.recyclerView;
                if (recyclerView != null) {
                    f.scrollDistance = 0;
                    recyclerView.scrollToPosition(0);
                }
            } else {
                ((CategoryGoodsFragment) this.mFragments.get(this.currentPosition)).scrollToTop();
            }
            this.mReturnTopImg.setVisibility(View.GONE);
            // Clearing the page's flag keeps the button hidden when the page is selected again.
            this.pageLoadedMap.put(Integer.valueOf(this.currentPosition), false);
            this.refreshLayout.setPreferHorizontal(true);
        } else if (v.getId() == R.id.back) {
            getActivity().finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ymsh_2021_fragment_home2, null);
        initViews(rootView);
        // Page mode copies pageValue into templateId and forces a load, so both fields must be set
        // before the view is created.
        if (this.isPageMode) {
            this.templateId = "" + this.pageValue;
            this.loadOnCreate = true;
        }
        if (this.loadOnCreate) {
            loadPageTemplate();
        }
        if (this.showBackButton) {
            this.backView.setVisibility(View.VISIBLE);
        }
        // showPageTemplate uses popupImageDialog for type "1" popups, so it must exist before a
        // template response is handled.
        this.popupImageDialog = new PopupImageDialog(getActivity(), "");
        return rootView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        // Type "2" popups are shown on resume, once per instance and only after a template has set
        // popupWindow; unlike type "1", this path does not check the record id or the refresh
        // flag.
        if (!this.popupShownOnResume) {
            AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PopupWindowBean popupWindowBean = this.popupWindow;
            if (popupWindowBean != null && popupWindowBean.getPopupType().equals("2")) {
                this.popupShownOnResume = true;
                PopupImageDialog popupImageDialog2 = this.popupImageDialog;
                AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PopupWindowBean popupWindowBean2 = this.popupWindow;
                popupImageDialog2.popup = popupWindowBean2;
                if (!AppUtils.isEmptyValue(popupWindowBean2.getPicUrl())) {
                    ImageLoader.loadImage(popupImageDialog2.context, popupWindowBean2.getPicUrl(), popupImageDialog2.logoImage);
                    popupImageDialog2.showDialog();
                }
                loadPopupWindow();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new PageTemplatePresenter(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return AppUtils.isViewAtTop(this.contentLayout);
    }

}
