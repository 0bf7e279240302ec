/*
 * Builds a scrolling home feed: a header made of server-described modules (image banner, picture
 * guides with tiles, icon-guide pager, ranking cards, flash sale) on top of a two-column goods
 * list that pages as the user scrolls. onCreateView calls initViews, which walks homeData's module
 * list in order, inflates a section per known module type into the header, then picks one goods
 * adapter from the first category's type and platform type and issues the first request. Each load
 * method fills signParams and enqueues a presenter call. The presenter answers through the show*
 * methods, which replace or append rows and set hasMore; onLoadMore advances page while hasMore is
 * true. homeData, categoryEnabled, homeFragment3 and topVisibility are read without creation here,
 * so they must be assigned before the view is created and scrolled.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoActivityData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;
import com.dorrivik.ymsh.ui.activity.AliAuthWebViewActivity;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;
import com.dorrivik.ymsh.ui.activity.bigbrandselection.RalvaVikCategoryActivity;
import com.dorrivik.ymsh.views.AutofitViewPager;
import com.dorrivik.ymsh.views.CountDownTimerView;
import com.dorrivik.ymsh.views.RoundLayoutNew;
import com.dorrivik.ymsh.views.ScaleLayout;
import com.dorrivik.ymsh.views.TrapezoidView;
import com.dorrivik.ymsh.views.VerticalBanner.VerticalBannerView;
import com.dorrivik.ymsh.views.banner.ConvenientBanner;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.adapter.BannerImageHolder3;
import app.adapter.FragmentListPagerAdapter;
import app.adapter.GoodsListAdapter;
import app.adapter.GuessLikeGoodsAdapter;
import app.adapter.GuideAdapter;
import app.adapter.VerticalBannerAdapter;
import app.common.AppUtils;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import app.config.AppConfig2;
import org.greenrobot.eventbus.EventBus;
import banner.BannerHolderCreator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.presenter.GoodsGuessLikeCallback;
import app.presenter.GuessLikeGoodsListCallback;
import app.presenter.GuessLikeGoodsView2;
import app.presenter.GuessLikeListCallback;
import app.presenter.GuessLikePresenter3;
import app.presenter.MerchantGoodsCallback;
import recycler.BaseQuickAdapter2;
import app.ui.adapter.LimitTimeAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import app.util.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view (the show* callbacks), as the click target for the two ranking
 * cards, and as the load-more listener that drives paging for whichever goods adapter initViews
 * attached.
 */
public class HomeFragment2 extends BaseMvpFragment implements GuessLikeGoodsView2, View.OnClickListener, BaseQuickAdapter2.LoadMoreListener {

    /**
     * Set by initViews for each picture-guide module (type "2"), so with several such modules the
     * last one wins; applyPicNavColors reads it.
     */
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean picGuidesGroup;
    /**
     * Two vertically flipping image columns for each of the two ranking cards built by the type
     * "6" module.
     */
    public VerticalBannerView ralvaVikBanner1, ralvaVikBanner2, freePostageBanner1, freePostageBanner2;
    public TextView freePostageTitle, freePostageSubtitle, ralvaVikTitle, ralvaVikSubtitle;
    public CountDownTimerView countDownView;
    public RecyclerView hotGridView;
    public SeekBar progressBar;
    public MagicIndicator categoryIndicator;
    public ViewPager limitBuyPager;
    public MagicIndicator limitBuyIndicator;
    /**
     * Receives scroll state via slideFloatingWindow and owns the return-to-top image and the
     * refresh layout that the list's scroll listener toggles; it must be set before the list
     * scrolls.
     */
    public HomeFragment3 homeFragment3;
    public ConvenientBanner sixBanner;
    public ImageView shareImage;
    public TrapezoidView trapezoidView;
    public LinearLayout contentLayout;
    public AutofitViewPager categoryPager;
    public View seekbarBgLayout;
    public View toufuLayout;
    /**
     * bannerLayout here is the picture-guide container; setupBanner has a parameter of the same
     * name that hides this field inside that method.
     */
    public ScaleLayout limitBuyContent, bannerLayout;
    /**
     * Built by showEmptyView in initViews before any adapter exists, then handed to every adapter
     * through setEmptyView after a successful response.
     */
    public View emptyView;

    /**
     * Kept from the ranking module so onClick can open its url when the second card is tapped.
     */
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.RankingListBean.FreePostageBean freePostage;
    /**
     * Records, per currentPosition, whether the return-to-top image was last shown; it is not
     * created in this class, so it must be assigned before the list scrolls.
     */
    public HashMap<Integer, Boolean> topVisibility;
    public int currentPosition;
    /**
     * Page template whose module list initViews walks; it is dereferenced without a null check.
     */
    public AppPageTemplateBean.DataBean homeData;
    /**
     * When false, the category module is ignored and the list falls back to otherGoodsAdapter with
     * no initial request.
     */
    public boolean categoryEnabled;
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean> categoryList;
    /**
     * Used only when the icon-guide module's showPattern is "1": each inner list becomes one
     * IconGuideFragment page.
     */
    public List<List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean>> iconGuidesGroups;
    /**
     * Used for every other showPattern: one CategorySortFragment page per entry, with the entry's
     * category name as the tab title.
     */
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesCategoryBean> iconGuidesCategories;

    /**
     * Kept across builds so that a later build with non-empty image lists swaps data into the
     * existing adapter instead of creating a new one.
     */
    public VerticalBannerAdapter ralvaVikLeftAdapter, ralvaVikRightAdapter, freePostageLeftAdapter, freePostageRightAdapter;
    public Timer autoScrollTimer;
    public AutoScrollTask autoScrollTask;
    /**
     * Flash-sale page the handler advances from; it starts at 0.
     */
    public int pagerPosition = 0;
    /**
     * Period in milliseconds between auto-scroll ticks; the first tick is always delayed a fixed
     * 5000 ms by restartAutoScroll.
     */
    public int autoScrollInterval = 5000;   //间隔时间
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; AutoScrollTask runs on a Timer thread and only posts here, so the
     * ViewPager is changed on that looper alone.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message 1 is the only one AutoScrollTask sends; it is ignored once the
                // flash-sale pager is null.
                if (limitBuyPager != null && msg.what == 1) {
                    int position = pagerPosition;
                    // Page 2 wraps back to 0 and any other page advances by one, so starting from
                    // 0 the pager visits 1, 2, 0, 1, and so on.
                    if (position == 2)
                        limitBuyPager.setCurrentItem(0);
                    else
                        limitBuyPager.setCurrentItem(pagerPosition + 1);//每次+1
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Main goods list; the whole module header is attached to its adapter as a header view.
     */
    public RecyclerView recyclerView;

    /**
     * Shared by all four request kinds: a value of 1 makes a successful response replace the rows,
     * and a higher value makes it append.
     */
    public int page = 1;
    public int pageSize = 10;
    public GuessLikeGoodsAdapter recommendGoodsAdapter;
    public GuessLikeGoodsAdapter hotGoodsAdapter;
    public GuessLikeGoodsAdapter otherGoodsAdapter;
    public GoodsListAdapter categoryGoodsAdapter;
    public String categoryType;
    public String categoryPlatformType;
    /**
     * Gate for onLoadMore: it is cleared before each load-more request and set again when a page
     * with records arrives, so repeated load-more callbacks during an in-flight request do not
     * advance page twice.
     */
    public boolean hasMore = true;
    public int pageId = 1;
    public String dataokeCategoryId = "";
    public String merchantCategoryId;
    /**
     * Parallel to dataokeCategoryIds: pageIds[i] is the next page number to request for
     * dataokeCategoryIds[i], and both entries are removed together when that category returns no
     * records.
     */
    public ArrayList<Integer> pageIds = new ArrayList<>();
    public ArrayList<String> dataokeCategoryIds = new ArrayList<>();
    /**
     * 1 queries by merchantCategoryId; after that query runs dry, showMerchantCategoryGoods
     * switches to 2, which rotates through dataokeCategoryIds with per-category page numbers.
     */
    public int selectSource = 1;
    /**
     * Sum of every dy the list has reported, used as the distance from the top for the
     * return-to-top image and the pull-to-refresh switch.
     */
    public int scrollDistance = 0;

    /**
     * Slot in pageIds and dataokeCategoryIds used by the next source-2 request; onLoadMore rotates
     * it and showMerchantCategoryGoods adjusts it when a slot is removed.
     */
    public int categoryIndex = 0;
    public TextPaint textPaint;
    /**
     * First category of the category module, chosen by initViews; its first child supplies the
     * merchant category and the dataoke id list.
     */
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean selectedCategory;

    /**
     * Routes a tap on a picture-guide banner by link type: types "1" to "3" open
     * SecondLevelActivity with the type and value, except type "1" with extension "2", which opens
     * PointsMallActivity only when the stored openIntegralKey preference is 1; "4" and "5" post
     * navigation events on the EventBus; "6" opens the goods page. Any other type does nothing.
     */
    private void handlePicNavClick(final ArrayList<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.PicNavListBean> picNavList, final int position) {
        // position comes from the banner's click listener and indexes the same list whose picture
        // URLs built the pages, so item order must match.
        final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.PicNavListBean picNavListBean = picNavList.get(position);
        switch (picNavListBean.getLinkType()) {
            case "1":
            case "2":
            case "3":
                if (picNavListBean.getLinkType().equals("1") && "2".equals(picNavListBean.getLinkExtend())) {
                    // The preference defaults to 1, so when it has never been stored the points
                    // mall opens.
                    int pointsMallEnabled = (int) AppUtils.getPreference(requireActivity(), AppConfig2.openIntegralKey, 1);
                    if (pointsMallEnabled == 1)
                        startActivity(new Intent(requireActivity(), PointsMallActivity.class));
                } else {
                    startActivity(new Intent(requireActivity(), SecondLevelActivity.class)
                            .putExtra("linkType", picNavListBean.getLinkType() + "")
                            .putExtra("linkValue", picNavListBean.getLinkValue() + ""));
                }
                break;
            case "4":    //内页
                EventBus.getDefault().post(new GoNavData(picNavListBean.getLinkValue() + ""));
                break;
            case "5":    //活动页
                EventBus.getDefault().post(new GoActivityData(picNavListBean.getLinkValue()));
                break;
            case "6":    //商品链接
                try {
                    // Type "6" expects linkValue to be a JSON object with goodsId, id and
                    // goodsSource string fields; id is sent both as id and as tbGoodsId.
                    final JSONObject jsonObject = new JSONObject(picNavListBean.getLinkValue());
                    final String goodsId = jsonObject.getString("goodsId");
                    final String id = jsonObject.getString("id");
                    final String goodsSource = jsonObject.getString("goodsSource");
                    getActivity().startActivity(new Intent(getActivity(), CommodityActivity290.class)
                            .putExtra("id", id + "")
                            .putExtra("goodsId", goodsId + "")
                            .putExtra("tbGoodsId", id + "")
                            .putExtra("thirdSource", "")
                            .putExtra("goodsSource", goodsSource + ""));
                } catch (final JSONException e) {
                    // A malformed value or a missing key raises JSONException, which is only
                    // printed, so the tap opens nothing.
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Same dispatch as handlePicNavClick, for the carousel module. The raw list is cast element by
     * element, so callers must pass the list of BannersBean that built the banner pages.
     */
    private void handleBannerClick(List bannerList, final int position) {
        final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean bannersBean = (AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean) bannerList.get(position);
        switch (bannersBean.getLinkType()) {
            case "1":
            case "2":
            case "3":
                if (bannersBean.getLinkType().equals("1") && "2".equals(bannersBean.getLinkExtend())) {
                    // Same preference check as for picture guides: a missing preference counts as
                    // enabled.
                    int pointsMallEnabled = (int) AppUtils.getPreference(requireActivity(), AppConfig2.openIntegralKey, 1);
                    if (pointsMallEnabled == 1)
                        startActivity(new Intent(requireActivity(), PointsMallActivity.class));
                } else {
                    startActivity(new Intent(requireActivity(), SecondLevelActivity.class)
                            .putExtra("linkType", bannersBean.getLinkType() + "")
                            .putExtra("linkValue", bannersBean.getLinkValue() + ""));
                }
                break;
            case "4":    //内页
                EventBus.getDefault().post(new GoNavData(bannersBean.getLinkValue() + ""));
                break;
            case "5":    //活动页
                EventBus.getDefault().post(new GoActivityData(bannersBean.getLinkValue()));
                break;
            case "6":    //商品链接
                try {
                    final JSONObject jsonObject = new JSONObject(bannersBean.getLinkValue());
                    final String goodsId = jsonObject.getString("goodsId");
                    final String id = jsonObject.getString("id");
                    final String goodsSource = jsonObject.getString("goodsSource");
                    // The goods id, id and source from the JSON link value go to the goods page
                    // exactly as for picture-guide links.
                    getActivity().startActivity(new Intent(getActivity(), CommodityActivity290.class)
                            .putExtra("id", id + "")
                            .putExtra("goodsId", goodsId + "")
                            .putExtra("tbGoodsId", id + "")
                            .putExtra("thirdSource", "")
                            .putExtra("goodsSource", goodsSource + ""));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Applies one page of results to hotGoodsAdapter. Code 101 with data means success: non-empty
     * records are appended when page is above 1 and replace the list on page 1, then hasMore is
     * set again; empty records end paging, clearing the rows only on page 1. Example: page 3
     * returns 10 records, which are appended; page 4 returns none, so hasMore becomes false,
     * loadMoreEnd is shown and the 30 rows stay. When records is null nothing changes, and hasMore
     * keeps the false value onLoadMore set.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showGuessLikeGoodsPage(final GuessLikeGoodsListBean guessLikeGoodsListBean) {
        // Pairs with the showLoading at the start of each load method, so every response path
        // hides the loading state.
        dismissLoading();
        final GuessLikeGoodsListBean.DataBean data = guessLikeGoodsListBean.getData();
        final int code = guessLikeGoodsListBean.getCode();
        // A code of 101 with null data fails this test and ends in the toast branch, because 101
        // is not one of the 121 to 123 codes.
        if (data != null && code == 101) {
            final List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = data.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    if (page > 1) {//代表加载更多（第一页需要直接赋值数据）
                        hotGoodsAdapter.addData(records);
                    } else {
                        hotGoodsAdapter.setNewData(records);
                    }
                    hasMore = true;
                    hotGoodsAdapter.loadMoreComplete();
                } else {
                    hasMore = false;
                    if (page == 1)//如果没有数据
                        hotGoodsAdapter.setNewData(records);
                    hotGoodsAdapter.loadMoreEnd();
                }
                // Set after every successful response, so the "no goods" view appears whenever the
                // adapter ends up with no rows.
                hotGoodsAdapter.setEmptyView(emptyView);
            }

        } else if (code == 121 || code == 122 || code == 123) {
            // Codes 121, 122 and 123 are not shown here; the message is posted as a DisableData
            // event for a subscriber to handle.
            EventBus.getDefault().post(new DisableData(guessLikeGoodsListBean.getMsg()));
        } else {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than throwing.
            showToast(guessLikeGoodsListBean.getMsg() + "");
        }
    }

    /**
     * Writes to otherGoodsAdapter, which initViews creates for platform type "3" and for both
     * fallback branches.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showGuessLikeGoods(final GuessLikeGoodsListBean guessLikeGoodsListBean) {
        dismissLoading();
        final GuessLikeGoodsListBean.DataBean data = guessLikeGoodsListBean.getData();
        final int code = guessLikeGoodsListBean.getCode();
        // Same flow as showGuessLikeGoodsPage (hot goods), applied to otherGoodsAdapter.
        if (data != null && code == 101) {
            final List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = data.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    if (page > 1) {//代表加载更多（第一页需要直接赋值数据）
                        otherGoodsAdapter.addData(records);
                    } else {
                        otherGoodsAdapter.setNewData(records);
                    }
                    hasMore = true;
                    otherGoodsAdapter.loadMoreComplete();
                } else {
                    hasMore = false;
                    if (page == 1)//如果没有数据
                        otherGoodsAdapter.setNewData(records);
                    otherGoodsAdapter.loadMoreEnd();
                }
                otherGoodsAdapter.setEmptyView(emptyView);
            }

        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(guessLikeGoodsListBean.getMsg()));
        } else {
            showToast(guessLikeGoodsListBean.getMsg() + "");
        }
    }

    /**
     * Colors the trapezoid shape and the tile background from the picture-guide entry at position.
     * Only seven-character strings starting with "#" (#RRGGBB) are parsed; null, empty, short
     * forms such as "#F50" and eight-digit forms all fall back to fully transparent. Example:
     * "#FF5500" fills with that orange, while "#F50" leaves the shape transparent.
     */
    public void applyPicNavColors(int position){
        // The share image's background must be a GradientDrawable, since setColor is called on it
        // directly; any other drawable type fails this cast.
        final GradientDrawable gradientDrawable = (GradientDrawable) shareImage.getBackground();
        // With an empty or missing entry list, neither color is touched; position must also be a
        // valid index in that list.
        if(picGuidesGroup.getPicNavList() != null && picGuidesGroup.getPicNavList().size() > 0){
            if(picGuidesGroup.getPicNavList().get(position).getBackgroundColor() != null && !"".equals("" + picGuidesGroup.getPicNavList().get(position).getBackgroundColor()) && picGuidesGroup.getPicNavList().get(position).getBackgroundColor().startsWith("#") && picGuidesGroup.getPicNavList().get(position).getBackgroundColor().length() == 7){
                this.trapezoidView.setFillColor(Color.parseColor(picGuidesGroup.getPicNavList().get(position).getBackgroundColor()));
            }else{
                // "#00000000" has zero alpha, so the fallback hides the fill rather than painting
                // black.
                this.trapezoidView.setFillColor(Color.parseColor("#00000000"));
            }
            if(picGuidesGroup.getPicNavList().get(position).getTofuBackgroundColor() != null && !"".equals("" + picGuidesGroup.getPicNavList().get(position).getTofuBackgroundColor()) && picGuidesGroup.getPicNavList().get(position).getTofuBackgroundColor().startsWith("#") && picGuidesGroup.getPicNavList().get(position).getTofuBackgroundColor().length() == 7){
                gradientDrawable.setColor(Color.parseColor(picGuidesGroup.getPicNavList().get(position).getTofuBackgroundColor()));
            }else{
                gradientDrawable.setColor(Color.parseColor("#00000000"));
            }
        }
    }
    /**
     * Order matters here: emptyView must exist before any adapter uses it, section views are found
     * before their setup methods read the fields, and the header is complete before it is attached
     * to the adapter chosen at the end.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void initViews(final View view) {
        final WindowManager wm = getActivity().getWindowManager();

        final DisplayMetrics dm = new DisplayMetrics();

        // The display height feeds the scroll threshold for the return-to-top image.
        wm.getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;//获取屏幕分辨率高度
        recyclerView = view.findViewById(R.id.recycler_view);
        //创建配置LayoutManager
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state; dragging and settling both report 1 to the parent,
                // which uses it to slide its floating window.
                if (newState == 0) { // 停止滚动
                    homeFragment3.slideFloatingWindow(0);//手动上下拉时 0为停止滑动 1为开始滑动
                } else {  // 开始滚动
                    homeFragment3.slideFloatingWindow(1);//手动上下拉时 0为停止滑动 1为开始滑动
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("hhhhht", "jinali");
                scrollDistance += dy;
                // The image appears after two screen heights of scrolling: on a 2000 px tall
                // screen it shows once scrollDistance reaches 4000 and hides again below that. The
                // choice is stored for the current position in topVisibility.
                if (scrollDistance >= (screenHeight * 2)) {//小图标显示
                    Log.e("hhhhht", "===");
                    homeFragment3.mReturnTopImg.setVisibility(View.VISIBLE);
                    topVisibility.put(currentPosition, true);
                } else {//小图标不显示
                    Log.e("hhhhht", "000");
                    homeFragment3.mReturnTopImg.setVisibility(View.GONE);
                    topVisibility.put(currentPosition, false);
                }
                // Pull-to-refresh on the parent is allowed only when the list is back at the top, that is,
                // when the accumulated distance is zero or less.
                if (scrollDistance <= 0) {
                    homeFragment3.refreshLayout.setEnabled(true);
                } else {
                    homeFragment3.refreshLayout.setEnabled(false);
                }
            }
        });
        // Must run before any adapter calls setEmptyView with emptyView.
        showEmptyView();
        // The header is inflated without a parent, so its root layout parameters from the XML are
        // not applied.
        final View headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_fragment_home140_header, null);
        contentLayout = headerView.findViewById(R.id.item_view);
        final List<AppPageTemplateBean.DataBean.ModuleListBean> moduleList = homeData.getModuleList();
        int i = 0;
        // Sections are added to contentLayout in the module list's order, so the header mirrors
        // the server's ordering; module types other than 1, 2, 3, 4, 6 and 7 are skipped.
        while (i < moduleList.size()) {
            final AppPageTemplateBean.DataBean.ModuleListBean moduleListBean = moduleList.get(i);
            // showPattern is only consulted by the icon-guide module, where "1" selects the paged
            // icon layout.
            final String skinId = moduleListBean.getShowPattern();
            if ("1".equals(moduleListBean.getModuleType())) {//轮播图
                Log.e("rtyu", "1");
                final List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean> bannersList = moduleListBean.getContents().getBanners();
                // An empty or missing banner list adds no view at all.
                if (bannersList != null && bannersList.size() > 0) {
                    final View oneView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_1, null);
                    final RoundLayoutNew roundLayout = oneView.findViewById(R.id.header_fragment_one_new_banner_layout);
                    // Corner radius is 5 dp converted with the system density and rounded: at
                    // density 3.0 that is 15 px.
                    roundLayout.setCornerRadius(Math.round(Resources.getSystem().getDisplayMetrics().density * 5));
                    final ConvenientBanner mMagicBar = oneView.findViewById(R.id.header_fragment_one_new_banner);
                    setupBanner(mMagicBar, bannersList);
                    contentLayout.addView(oneView);
                }
            } else if ("2".equals(moduleListBean.getModuleType())) {//图片(含单图、轮播图、豆腐块)类型
                Log.e("rtyu", "2");
                picGuidesGroup = moduleListBean.getContents().getPicGuidesGroup();
                final ArrayList<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.PicNavListBean> picNavList = picGuidesGroup.getPicNavList();
                final ArrayList<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean> tofuList = picGuidesGroup.getTofuList();
                // The section is shown when either the picture list or the tile list has content;
                // each part hides its own container when empty.
                if ((picNavList != null && picNavList.size() > 0) || (tofuList != null && tofuList.size() > 0)) {
                    final View sixView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_5, null);
                    // These fields are read by setupPicGuides and applyPicNavColors, so they must
                    // be assigned before those calls.
                    toufuLayout = sixView.findViewById(R.id.toufu_layout);
                    bannerLayout = sixView.findViewById(R.id.banner_layout);
                    trapezoidView = sixView.findViewById(R.id.trapezoidview);
                    sixBanner = sixView.findViewById(R.id.header_fragment_one_new_six_banner);//单图
                    shareImage = sixView.findViewById(R.id.view_share_image);
                    hotGridView = sixView.findViewById(R.id.header_fragment_topic_hot_grid);//豆腐块
                    // Colors are applied here only when exactly one picture entry exists; with
                    // several entries they are not set in this method.
                    if(picNavList != null && picNavList.size() == 1){
                       applyPicNavColors(0);
                    }
                    setupPicGuides(picNavList, tofuList);
                    contentLayout.addView(sixView);
                }
            } else if ("3".equals(moduleListBean.getModuleType())) {//商品推荐 分类
                Log.e("rtyu", "3");
                // The category module adds no view; it only records the categories, and the first
                // category's type and platform type decide which list is set up after the loop.
                if (categoryEnabled) {
                    categoryList = moduleListBean.getContents().getCategory().getCategoryList();
                    final String secondStyleType = moduleListBean.getContents().getCategory().getSecondStyleType();
                    final String categoryMode = moduleListBean.getContents().getCategory().getCategoryMode();
                    // Reading index 0 requires the category list to have at least one entry.
                    categoryType = categoryList.get(0).getCategoryType();
                    categoryPlatformType = categoryList.get(0).getCategoryPlatformType();
                }
            } else if ("4".equals(moduleListBean.getModuleType())) {//分类导航
                Log.e("rtyu", "4");
                // Fields must be set before setupIconGuides, which reads both lists and the views
                // found below.
                iconGuidesGroups = moduleListBean.getContents().getIconGuidesGroup();
                iconGuidesCategories = moduleListBean.getContents().getIconGuidesCategory();
                final View aboutView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_6, null);
                categoryIndicator = aboutView.findViewById(R.id.jgq_new_magicindicator);
                progressBar = aboutView.findViewById(R.id.progress_bar);
                seekbarBgLayout = aboutView.findViewById(R.id.seekbar_bg_layout);
                categoryPager = aboutView.findViewById(R.id.jgq_new_content);
                setupIconGuides(skinId, aboutView);
            } else if ("6".equals(moduleListBean.getModuleType())) {//排行榜
                Log.e("rtyu", "6");
                final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.RankingListBean rankingList = moduleListBean.getContents().getRankingList();
                if (rankingList != null) {
                    final View eightView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_7, null);
                    ralvaVikTitle = eightView.findViewById(R.id.select_one_title);
                    ralvaVikSubtitle = eightView.findViewById(R.id.select_one_subtitle);
                    ralvaVikBanner1 = eightView.findViewById(R.id.header_fragment_one_new_vertical_banner);//大牌名品
                    ralvaVikBanner2 = eightView.findViewById(R.id.header_fragment_two_new_vertical_banner);//大牌名品
                    freePostageTitle = eightView.findViewById(R.id.select_one_title2);
                    freePostageSubtitle = eightView.findViewById(R.id.select_one_subtitle2);
                    freePostageBanner1 = eightView.findViewById(R.id.header_fragment_one_new_vertical_banner2);
                    freePostageBanner2 = eightView.findViewById(R.id.header_fragment_two_new_vertical_banner2);
                    // Both cards share onClick, which tells them apart by view id.
                    eightView.findViewById(R.id.big_brand_layout).setOnClickListener(this);
                    eightView.findViewById(R.id.big_brand_layout2).setOnClickListener(this);
                    final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.RankingListBean.RalvaVikBean ralvaVik = rankingList.getRalvaVik();
                    if (ralvaVik != null) {
                        ralvaVikTitle.setText(ralvaVik.getTitle() + "");
                        ralvaVikSubtitle.setText(ralvaVik.getSubtitle() + "");
                        // Flipping is stopped while the data source changes and restarted
                        // afterwards, for each column.
                        ralvaVikBanner1.stopFlipping();
                        ArrayList<String> ralvaVikLeftImageList = ralvaVik.getLeftImageList();
                        // An existing adapter is reused only when the new list has images;
                        // otherwise a new adapter is created and attached, so on the first build,
                        // or with an empty list, a new adapter takes its place.
                        if (ralvaVikLeftAdapter != null && ralvaVikLeftImageList.size() > 0) {
                            ralvaVikLeftAdapter.data = ralvaVikLeftImageList;
                            ralvaVikLeftAdapter.observer.notifyChanged();
                        } else {
                            ralvaVikLeftAdapter = new VerticalBannerAdapter(getActivity(), ralvaVikLeftImageList);
                            ralvaVikBanner1.setAdapter(ralvaVikLeftAdapter, 1);
                        }
                        ralvaVikBanner1.startFlipping();
                        ArrayList<String> ralvaVikRightImageList = ralvaVik.getRightImageList();
                        if (ralvaVikRightAdapter != null && ralvaVikRightImageList.size() > 0) {
                            ralvaVikRightAdapter.data = ralvaVikRightImageList;
                            ralvaVikRightAdapter.observer.notifyChanged();
                        } else {
                            ralvaVikRightAdapter = new VerticalBannerAdapter(getActivity(), ralvaVikRightImageList);
                            ralvaVikBanner2.setAdapter(ralvaVikRightAdapter, 1);
                        }
                        ralvaVikBanner2.startFlipping();
                    }
                    // Stored in the field so onClick can read its url later.
                    freePostage = rankingList.getFreePostage();
                    if (freePostage != null) {
                        freePostageTitle.setText(freePostage.getTitle() + "");
                        freePostageSubtitle.setText(freePostage.getSubtitle() + "");
                        freePostageBanner1.stopFlipping();
                        ArrayList<String> freePostageLeftImageList = freePostage.getLeftImageList();
                        if (freePostageLeftAdapter != null && freePostageLeftImageList.size() > 0) {
                            freePostageLeftAdapter.data = freePostageLeftImageList;
                            freePostageLeftAdapter.observer.notifyChanged();
                        } else {
                            freePostageLeftAdapter = new VerticalBannerAdapter(getActivity(), freePostageLeftImageList);
                            freePostageBanner1.setAdapter(freePostageLeftAdapter, 1);
                        }
                        freePostageBanner1.startFlipping();
                        ArrayList<String> freePostageRightImageList = freePostage.getRightImageList();
                        if (freePostageRightAdapter != null && freePostageRightImageList.size() > 0) {
                            freePostageRightAdapter.data = freePostageRightImageList;
                            freePostageRightAdapter.observer.notifyChanged();
                        } else {
                            freePostageRightAdapter = new VerticalBannerAdapter(getActivity(), freePostageRightImageList);
                            freePostageBanner2.setAdapter(freePostageRightAdapter, 1);
                        }
                        freePostageBanner2.startFlipping();
                    }

                    contentLayout.addView(eightView);
                }
            } else if ("7".equals(moduleListBean.getModuleType())) {
                Log.e("rtyu", "7");
                final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean flashSale = moduleListBean.getContents().getFlashSale();
                if (flashSale != null) {
                    final View nightView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_8, null);
                    limitBuyContent = nightView.findViewById(R.id.limit_buy_content);//限时抢购
                    countDownView = nightView.findViewById(R.id.TimerView);
                    limitBuyPager = nightView.findViewById(R.id.limitbuy_viewpager);
                    limitBuyIndicator = nightView.findViewById(R.id.limitbuy_magic);
                    final ArrayList<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean> templimitTimeParentList = flashSale.getFlashSaleList();
                    Log.e("yyuu", "  == " + templimitTimeParentList.size());
                    // The carousel is shown only with more than two sessions; the countdown below
                    // reads the entry at index 1 and the handler cycles pages 0 to 2. With two or
                    // fewer sessions the section is added but hidden.
                    if (templimitTimeParentList.size() > 2) {
                        limitBuyContent.setVisibility(View.VISIBLE);
                        // The previous countdown and pages are cleared before this build creates
                        // new ones.
                        countDownView.cancelTimer();
                        limitBuyPager.removeAllViews();
                        final FragmentManager childFragmentManager = getChildFragmentManager();
                        final ArrayList<Fragment> xianshiTimeFragments = new ArrayList<>();
                        Log.e("uisxa", "templimitTimeParentList = " + templimitTimeParentList.size());
                        int j = 0;
                        while (j < templimitTimeParentList.size()) {
                            final FlashSaleFragment fragment = new FlashSaleFragment();
                            final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean flashSaleListBean = templimitTimeParentList.get(j);
                            // Each page fragment gets its session directly; its adapter is
                            // refreshed only if the fragment already has one.
                            fragment.xianShiTimeBean = flashSaleListBean;
                            final LimitTimeAdapter ada = fragment.ada;
                            if (ada != null) {
                                ada.setNewData(flashSaleListBean.getGoodsList());
                                ada.countdownTime = flashSaleListBean.getTime();
                                ada.notifyDataSetChanged();
                            }
                            xianshiTimeFragments.add(fragment);
                            j++;
                        }
                        // Pages go through the child fragment manager, so they belong to this
                        // fragment rather than the activity.
                        final FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(childFragmentManager, xianshiTimeFragments);
                        limitBuyPager.setAdapter(adapter);
                        final CommonNavigator navigator = new CommonNavigator(getActivity());
                        navigator.setScrollPivotX(0.5f);
                        // Adjust mode spreads the session tabs across the available width, centred
                        // on the selected one.
                        navigator.setAdjustMode(true);
                        final FlashSalePagerAdapter flashSalePagerAdapter = new FlashSalePagerAdapter(this, templimitTimeParentList);
                        navigator.setAdapter(flashSalePagerAdapter);
                        limitBuyIndicator.setNavigator(navigator);
                        AppUtils.bindIndicatorToPager(limitBuyIndicator, limitBuyPager);
                        // Started after the adapter is set, so the first tick in 5 seconds finds
                        // pages to move through.
                        restartAutoScroll();
                        limitBuyPager.addOnPageChangeListener(new BannerPageListener(this));
                        final String datatime = ImageLoader.formatNow("yyyy-MM-dd HH:mm:ss");

                        // The countdown targets the start of the second session: its time text
                        // plus a seconds suffix is parsed with the same pattern as the current
                        // time; a parse failure lands in the catch and leaves the countdown unset.
                        final String strnowtime = "" + templimitTimeParentList.get(1).getTime() + ": 00";
                        final DateFormat stf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            final Date nowtimes = stf.parse(datatime);
                            final Date endtimes = stf.parse(strnowtime);
                            // When the target is now or already past, no countdown time is set and
                            // no timer starts.
                            final boolean isAfter = nowtimes.getTime() >= endtimes.getTime();
                            if (!isAfter) {
                                final long remainTime = endtimes.getTime() - nowtimes.getTime();
                                // The remaining milliseconds are split into days, hours, minutes
                                // and seconds, and days are folded into the hours shown:
                                // 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second, displayed
                                // as 25, 1 and 1.
                                final long day = remainTime / (24 * 60 * 60 * 1000L);
                                final long hour = (remainTime - day * (24 * 60 * 60 * 1000L)) / (60 * 60 * 1000L);
                                final long minute = (remainTime - day * (24 * 60 * 60 * 1000L) - hour * (60 * 60 * 1000L)) / (60 * 1000);
                                final long second = (remainTime / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;

                                countDownView.setTime("" + (day * 24 + hour), "" + minute, "" + second);
                                // A timer is created only when the view has none, so a running one
                                // is never doubled; it ticks every 1000 ms starting at once.
                                if (countDownView.timer == null) {
                                    countDownView.timer = new Timer();
                                    countDownView.countDownTask = countDownView.new CountDownTask();
                                    countDownView.timer.schedule(countDownView.countDownTask, 0, 1000);
                                }
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        limitBuyContent.setVisibility(View.GONE);
                    }
                    contentLayout.addView(nightView);
                }
            }
            i++;
        }
        Log.e("sdxz", "categoryType = " + categoryType + "  categoryPlatformType = " + categoryPlatformType);
        // Chooses exactly one list adapter: category type "1" with platform "1", "2" or "3" gives
        // the recommend, hot or other goods list with its first request; type "2" gives the
        // merchant-category list; anything else, or a disabled category, gives otherGoodsAdapter
        // with no request issued here. Example: type "1" with platform "2" attaches
        // hotGoodsAdapter and calls loadHotGoods.
        if (categoryEnabled) {
            if ("1".equals(categoryType)) {
                if ("1".equals(categoryPlatformType)) {
                    this.recommendGoodsAdapter = new GuessLikeGoodsAdapter(
                            R.layout.ymsh_2021_pubu_item, null);
                    // The header is added to whichever adapter is chosen, so the modules scroll
                    // with the goods.
                    this.recommendGoodsAdapter.addHeaderView(headerView, -1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setAdapter(this.recommendGoodsAdapter);
                    // Registers this fragment as the load-more listener, which makes onLoadMore
                    // the single paging entry point.
                    this.recommendGoodsAdapter.setOnLoadMoreListener(this, recyclerView);
                    loadRecommendGoods();
                } else if ("2".equals(categoryPlatformType)) {
                    this.hotGoodsAdapter = new GuessLikeGoodsAdapter(
                            R.layout.ymsh_2021_pubu_item, null);
                    this.hotGoodsAdapter.addHeaderView(headerView, -1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setAdapter(this.hotGoodsAdapter);
                    this.hotGoodsAdapter.setOnLoadMoreListener(this, recyclerView);
                    loadHotGoods();
                } else if ("3".equals(categoryPlatformType)) {
                    this.otherGoodsAdapter = new GuessLikeGoodsAdapter(
                            R.layout.ymsh_2021_pubu_item, null);
                    this.otherGoodsAdapter.addHeaderView(headerView, -1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setAdapter(this.otherGoodsAdapter);
                    this.otherGoodsAdapter.setOnLoadMoreListener(this, recyclerView);
                    loadOtherGoods();
                }
            } else if ("2".equals(categoryType)) {
                this.categoryGoodsAdapter = new GoodsListAdapter(
                        R.layout.ymsh_2021_pubu_item, null);
                this.categoryGoodsAdapter.addHeaderView(headerView, -1, StaggeredGridLayoutManager.VERTICAL);
                this.categoryGoodsAdapter.setEnableLoadMore(true);
                recyclerView.setAdapter(this.categoryGoodsAdapter);
                this.categoryGoodsAdapter.setOnLoadMoreListener(this, recyclerView);
                // Defaults to the first category and its first child, so both lists must be
                // non-empty.
                selectedCategory = categoryList.get(0);
                merchantCategoryId = selectedCategory.getChildCategoryList().get(0).getMerchantCategoryId();//默认查询二级第一个
                // This local list has the same name as the field; the this-qualified lines below
                // copy it into the field.
                final ArrayList<String> dataokeCategoryIds = selectedCategory.getChildCategoryList().get(0).getDataokeCategoryIdList();
                this.dataokeCategoryIds.clear();
                this.dataokeCategoryIds.addAll(dataokeCategoryIds);
                if (this.dataokeCategoryIds.size() > 0) {
                    this.dataokeCategoryId = this.dataokeCategoryIds.get(0);
                    this.pageIds.clear();
                    // One starting page of 1 per dataoke id: ids [a, b, c] give pageIds [1, 1, 1].
                    for (int n = 0; n < this.dataokeCategoryIds.size(); ++n) {
                        this.pageIds.add(1);
                    }
                }
                // The first request uses the current selectSource, which starts at 1 (merchant
                // category).
                loadCategoryGoods();
            } else {
                this.otherGoodsAdapter = new GuessLikeGoodsAdapter(
                        R.layout.ymsh_2021_pubu_item, null);
                this.otherGoodsAdapter.addHeaderView(headerView, -1, StaggeredGridLayoutManager.VERTICAL);
                this.otherGoodsAdapter.setEnableLoadMore(true);
                recyclerView.setAdapter(this.otherGoodsAdapter);
                this.otherGoodsAdapter.setOnLoadMoreListener(this, recyclerView);
            }
        } else {
            this.otherGoodsAdapter = new GuessLikeGoodsAdapter(
                    R.layout.ymsh_2021_pubu_item, null);
            this.otherGoodsAdapter.addHeaderView(headerView, -1, StaggeredGridLayoutManager.VERTICAL);
            this.otherGoodsAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(this.otherGoodsAdapter);
            this.otherGoodsAdapter.setOnLoadMoreListener(this, recyclerView);
        }
    }

    /**
     * Turns the banner records into picture URLs in the same order, so a click position maps
     * straight back to its record.
     */
    public final void setupBanner(final ConvenientBanner bannerLayout, final List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean> bannersList) {
        final ArrayList<String> banners = new ArrayList<>();
        for (int i = 0; i < bannersList.size(); i++) {
            banners.add(bannersList.get(i).getPicUrl());
        }
        bannerLayout.setPages(new BannerHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder3();
            }
        }, banners);
        // Two indicator drawables, the first for unselected dots and the second for the selected
        // one.
        bannerLayout.setPageIndicator(new int[]{R.drawable.ymsh_2021_ic_page_indicator, R.drawable.ymsh_2021_yellow_rec5});
        bannerLayout.setCanLoop(false);
        // Looping and auto-turning every 4000 ms happen only with two or more images; canTurn is
        // checked so an already turning banner is not started again.
        if (banners.size() > 1) {
            bannerLayout.setCanLoop(true);
            if (!bannerLayout.canTurn)
                bannerLayout.startTurning(4000);
            bannerLayout.setAutoTurning(true);
        } else {
            bannerLayout.setCanLoop(false);
            bannerLayout.setAutoTurning(false);
        }
        bannerLayout.setOnItemClickListener((int position) -> {
            handleBannerClick(bannersList, position);
        });
    }

    /**
     * Builds the icon-guide pager. showPattern "1" gives one IconGuideFragment per group with the
     * tab indicator hidden; any other pattern gives one CategorySortFragment per category with
     * named tabs. size, the page count, then drives the pager, the tab strip and the custom
     * progress bar, whose track widths and position are recomputed on each scroll.
     */
    public final void setupIconGuides(String skinId, View aboutView) {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        // Assigned once in each branch, so the anonymous adapter and listener below can capture
        // it.
        int size;
        if ("1".equals(skinId)) {
            categoryIndicator.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            for (int i = 0; i < iconGuidesGroups.size(); i++) {
                final IconGuideFragment iconGuideFragment = new IconGuideFragment();
                final List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean> iconGuidesGroupList = iconGuidesGroups.get(i);
                iconGuideFragment.pageIndex = i;
                iconGuideFragment.iconGuides = iconGuidesGroupList;
                // The page's adapter is refreshed only if the new fragment has already created
                // one.
                final BaseQuickAdapter2 ada = iconGuideFragment.adapter;
                if (ada != null) {
                    ada.notifyDataSetChanged();
                }
                fragments.add(iconGuideFragment);
            }
            size = iconGuidesGroups.size();
        } else {
            categoryIndicator.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            for (int j = 0; j < iconGuidesCategories.size(); j++) {
                final CategorySortFragment recyclerViewPagerFragment = new CategorySortFragment();
                // A category whose icon list is empty still gets a page, but its navList is left
                // unset.
                if (iconGuidesCategories.get(j).getIconNavList() != null && iconGuidesCategories.get(j).getIconNavList().size() > 0) {
                    recyclerViewPagerFragment.navList = iconGuidesCategories.get(j).getIconNavList();
                    final BaseQuickAdapter2 ada = recyclerViewPagerFragment.adapter;
                    if (ada != null) {
                        ada.notifyDataSetChanged();
                    }
                }
                fragments.add(recyclerViewPagerFragment);
            }
            size = iconGuidesCategories.size();
        }
        // With no pages the section view is not added, but the pager and indicator are still
        // configured.
        if (size != 0)
            contentLayout.addView(aboutView);
        // A single page hides the progress track; otherwise both are shown, which with pattern "1"
        // and several pages makes visible again the progress bar hidden above.
        if (size == 1) {
            seekbarBgLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            seekbarBgLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final FragmentListPagerAdapter homePagerAdapter = new FragmentListPagerAdapter(childFragmentManager, fragments);
        categoryPager.setAdapter(homePagerAdapter);
        // Keeps every page alive, so swiping back never rebuilds a page.
        categoryPager.setOffscreenPageLimit(size);
        final CommonNavigator navigator = new CommonNavigator(getActivity());
        // Up to five tabs are spread to fill the width; with more, each tab is fixed at 80 dp
        // below and the strip scrolls.
        if (size <= 5) {
            navigator.setAdjustMode(true);
        }
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                //设置模板的布局文件。
                commonPagerTitleView.setContentView(R.layout.ymsh_2022_jgq_nav_magic);
                //完成模板布局子控件与相应的处理逻辑
                final View jgqNavLayout = commonPagerTitleView.findViewById(R.id.nav_jgq_layout);
                if (size > 5) {
                    final ViewGroup.LayoutParams layoutParams = jgqNavLayout.getLayoutParams();
                    layoutParams.width = ImageLoader.dpToPx(getActivity(), 80);
                    jgqNavLayout.setLayoutParams(layoutParams);
                }
                final View splitView = commonPagerTitleView.findViewById(R.id.split);
                // The divider is hidden before the first tab only, so dividers appear between
                // tabs.
                if (index == 0) {
                    splitView.setVisibility(View.GONE);
                } else {
                    splitView.setVisibility(View.VISIBLE);
                }
                final TextView titleText = commonPagerTitleView.findViewById(R.id.nav_jgq_title);
                final ImageView sortImg = commonPagerTitleView.findViewById(R.id.sort_img);
                // Under pattern "1" tabs get no text, which fits the indicator being hidden in
                // that mode.
                if (!"1".equals(skinId)) {
                    titleText.setText(iconGuidesCategories.get(index).getCategoryName());
                }
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(final int index, final int totalCount, final float leftToRight, final boolean percent) {
                    }

                    @Override
                    public void onLeave(final int index, final int totalCount, final float leftToRight, final boolean percent) {

                    }

                    @Override
                    public void onSelected(final int index, final int totalCount) {
                        // The selected tab gets bold red text and the sort image; onDeselected
                        // reverses this, using resource 0 to clear the image.
                        textPaint = titleText.getPaint();
                        //选中状态设置为加粗
                        textPaint.setFakeBoldText(true);
                        titleText.setTextColor(Color.parseColor("#FD1D15"));
                        sortImg.setImageResource(R.drawable.ymsh_2022_jgq_sort_bg);
                    }

                    @Override
                    public void onDeselected(final int index, final int totalCount) {
                        textPaint = titleText.getPaint();
                        //未选中状态设置为不加粗
                        textPaint.setFakeBoldText(false);
                        titleText.setTextColor(Color.parseColor("#333333"));
                        sortImg.setImageResource(0);
                    }
                });
                //跳转到当页
                if (categoryPager != null) {
                    // Tapping a tab moves the pager to that page.
                    commonPagerTitleView.setOnClickListener(view -> selectPage(index, view));
                }
                return commonPagerTitleView;
            }

            private void selectPage(final int index, final View view) {
                categoryPager.setCurrentItem(index);
            }

            @Override
            public int getCount() {
                return size;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                // Returning null draws no indicator line under the tabs; selection shows only
                // through the title styling.
                return null;
            }
        });
        categoryIndicator.setNavigator(navigator);
        AppUtils.bindIndicatorToPager(categoryIndicator, categoryPager);
        final WindowManager wm = getActivity().getWindowManager();
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;//获取屏幕分辨率宽度
        // Width of one page, the screen width less the dp_20 dimension; the progress range is
        // built from it.
        final int itemWidth = screenWidth - ImageLoader.getDimensionPx(getActivity(), R.dimen.dp_20);
        categoryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // The scroll is forwarded to the strip's navigator so the tab strip follows the
                // pager during a drag.
                final IPagerNavigator navigatorHelper = categoryIndicator.getNavigator();
                if (navigatorHelper != null) {
                    navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                // Progress range is (size - 1) page widths and progress is the whole-page
                // position, so the offset within a page is ignored: 4 pages of 1000 px give max
                // 3000, and page 2 sets progress 2000. The bar is 14 dp per page plus 20 dp and
                // the track 14 dp per page, so 4 pages give 76 dp and 56 dp.
                final int totaleWidth = size * itemWidth;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
                params.width = ImageLoader.dpToPx(getActivity(), 14) * size + ImageLoader.dpToPx(getActivity(), 10 * 2);
                progressBar.setLayoutParams(params);
                params = (RelativeLayout.LayoutParams)seekbarBgLayout.getLayoutParams();
                params.width = ImageLoader.dpToPx(getActivity(), 14) * size;
                seekbarBgLayout.setLayoutParams(params);
                progressBar.setMax(totaleWidth - itemWidth);
                progressBar.setProgress(position * itemWidth);
            }

            @Override
            public void onPageSelected(final int position) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
    }


    /**
     * Relies on bannerLayout, sixBanner, toufuLayout and hotGridView having been found by
     * initViews for the same module before this call.
     */
    public final void setupPicGuides(final ArrayList<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.PicNavListBean> picNavList, final ArrayList<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean> tofuList) {
        if (picNavList != null && picNavList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            final ArrayList<String> banners = new ArrayList<>();
            for (int i = 0; i < picNavList.size(); i++) {
                banners.add(picNavList.get(i).getPicUrl());
            }
            // Several pictures loop and auto-turn every 4000 ms with their own indicator; a single
            // picture stays still.
            if (banners.size() > 1) {
                sixBanner.setPageIndicator(new int[]{R.drawable.ymsh_2021_ic_page_indicator, R.drawable.ymsh_2021_ic_page_indicator_focused});
                sixBanner.setCanLoop(true);
                if (!sixBanner.canTurn)
                    sixBanner.startTurning(4000);
                sixBanner.setAutoTurning(true);
            } else {
                sixBanner.setCanLoop(false);
                sixBanner.setAutoTurning(false);
            }
            // Registers this fragment as the banner's load-more listener, the same onLoadMore that
            // pages the goods list.
            sixBanner.setOnLoadMoreListener(this);
            sixBanner.setPages(new BannerHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerImageHolder3();
                }
            }, banners);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        if (tofuList != null && tofuList.size() > 0) {
            toufuLayout.setVisibility(View.VISIBLE);
            //创建配置LayoutManager
            hotGridView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            hotGridView.setNestedScrollingEnabled(false);
            final GuideAdapter guideAdapter = new GuideAdapter(R.layout.ymsh_2021_doufu_item,
                    tofuList);
            hotGridView.setAdapter(guideAdapter);
        } else {
            toufuLayout.setVisibility(View.GONE);
        }
        // Set even when the picture list is empty; positions index the list the pages were built
        // from.
        sixBanner.setOnItemClickListener((int position) -> {
            handlePicNavClick(picNavList, position);
        });
    }

    /**
     * Cancels the previous task and timer before scheduling a new pair, so only one timer posts
     * scroll messages at a time.
     */
    public final void restartAutoScroll() {
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        autoScrollTimer = new Timer();
        autoScrollTask = new AutoScrollTask();
        autoScrollTimer.schedule(autoScrollTask, 5000, autoScrollInterval);
    }


    /**
     * Runs on the Timer's own thread, so it touches no views and only posts message 1 to the
     * handler.
     */
    public class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * 请求推荐商品数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadRecommendGoods() {
        // Each request clears signParams and refills it, since the four load methods share this
        // map; buildSignParams runs only after every entry is in place.
        showLoading();
        this.signParams.clear();
        this.signParams.put("page", page + "");
        this.signParams.put("size", pageSize + "");
        final String utDic = ImageLoader.getDeviceId(getActivity());
        this.signParams.put("deviceType", "UTDID");
        this.signParams.put("deviceValue", utDic);
        this.signParams.put("deviceEncrypt", "");
        buildSignParams();
        final GuessLikePresenter3 presenter = (GuessLikePresenter3) this.getPresenter();
        // The request runs asynchronously; the callback wrapping the presenter differs for each
        // endpoint, and the result comes back through a show* method.
        presenter.apiService.getGuessLikeGoodsList(this.signParams).enqueue(new GuessLikeListCallback(presenter));
    }

    /**
     * 请求热销商品数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadHotGoods() {
        showLoading();
        this.signParams.clear();
        this.signParams.put("page", page + "");
        this.signParams.put("size", pageSize + "");
        final String utDic = ImageLoader.getDeviceId(getActivity());
        this.signParams.put("deviceType", "UTDID");
        this.signParams.put("deviceValue", utDic);
        this.signParams.put("deviceEncrypt", "");
        buildSignParams();
        final GuessLikePresenter3 presenter = (GuessLikePresenter3) this.getPresenter();
        // Same parameters as loadRecommendGoods, sent to a different endpoint with its own
        // callback type.
        presenter.apiService.jdGoods(this.signParams).enqueue(new GuessLikeGoodsListCallback(presenter));
    }

    /**
     * 请求平台精选商品数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadOtherGoods() {
        showLoading();
        this.signParams.clear();
        this.signParams.put("page", page + "");
        this.signParams.put("size", pageSize + "");
        final String utDic = ImageLoader.getDeviceId(getActivity());
        this.signParams.put("deviceType", "UTDID");
        this.signParams.put("deviceValue", utDic);
        this.signParams.put("deviceEncrypt", "");
        buildSignParams();
        final GuessLikePresenter3 presenter = (GuessLikePresenter3) this.getPresenter();
        // Same parameters again, for the endpoint that feeds otherGoodsAdapter through
        // showGuessLikeGoods.
        presenter.apiService.pddGoods(this.signParams).enqueue(new GoodsGuessLikeCallback(presenter));
    }


    /**
     * 请求商品列表数据(商家类目)
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadCategoryGoods() {
        // With selectSource 1 the request carries merchantCategoryId and uses page for both page
        // and pageId.
        showLoading();
        this.signParams.clear();
        this.signParams.put("merchantCategoryId", merchantCategoryId);
        this.signParams.put("selectSource", selectSource + "");
        this.signParams.put("page", page + "");
        this.signParams.put("size", pageSize + "");
        this.signParams.put("pageId", page + "");
        final String utDic = ImageLoader.getDeviceId(getActivity());
        this.signParams.put("deviceType", "UTDID");
        this.signParams.put("deviceValue", utDic);
        this.signParams.put("deviceEncrypt", "");
        // selectSource为2时使用当前分类自己的页码
        if (selectSource == 2 && pageIds.size() > 0 && pageIds.size() >= categoryIndex) {
            pageId = pageIds.get(categoryIndex);
            dataokeCategoryId = dataokeCategoryIds.get(categoryIndex);
            signParams.put("pageId", pageId + "");//页码
            signParams.put("dataokeCategoryId", dataokeCategoryId);
            pageIds.set(categoryIndex, pageIds.get(categoryIndex) + 1);
        }
        buildSignParams();
        final GuessLikePresenter3 presenter = (GuessLikePresenter3) this.getPresenter();
        presenter.apiService.listGoodsByMerchantCategory(this.signParams).enqueue(new MerchantGoodsCallback(presenter));
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        Log.e("sdxz", "categoryType = " + categoryType + "  categoryPlatformType = " + categoryPlatformType + "   isCheck = " + hasMore);
        if ("1".equals(categoryType)) {
            if ("1".equals(categoryPlatformType)) {
                if (hasMore) {
                    hasMore = false;
                    page++;
                    loadRecommendGoods();
                }
            } else if ("2".equals(categoryPlatformType)) {
                if (hasMore) {
                    hasMore = false;
                    page++;
                    loadHotGoods();
                }
            } else if ("3".equals(categoryPlatformType)) {
                if (hasMore) {
                    hasMore = false;
                    page++;
                    loadOtherGoods();
                }
            }
        } else if ("2".equals(categoryType)) {
            if (hasMore) {
                // page rises in both sources; under source 2 it only decides that results append,
                // since pageId then comes from pageIds.
                page++;
                hasMore = false;
                // 轮换到下一个分类
                if (pageIds.size() > 0) {
                    if (categoryIndex == dataokeCategoryIds.size() - 1) {
                        categoryIndex = 0;
                    } else {
                        categoryIndex++;
                    }
                }
                loadCategoryGoods();
            }
        }
    }



    /**
     * Builds the shared "no goods" view with a light grey outer background, a transparent inner
     * block and dark text, sized to match its parent.
     */
    public final void showEmptyView() {
        this.emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        final View content_layout = this.emptyView.findViewById(R.id.content_layout);
        content_layout.setBackgroundResource(R.color.ymsh_2021_color_f4f2f2);
        final View nodata_layout = this.emptyView.findViewById(R.id.nodata_layout);
        final TextView empty_txt = this.emptyView.findViewById(R.id.empty_txt);
        nodata_layout.setBackgroundResource(R.color.Transparent00000000);
        empty_txt.setText("没有相关商品");
        empty_txt.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showMerchantCategoryGoods(final ListGoodsByMerchantCategoryBean listGoodsByMerchantCategoryBean) {
        dismissLoading();
        if (listGoodsByMerchantCategoryBean != null) {
            final int code = listGoodsByMerchantCategoryBean.getCode();
            if (listGoodsByMerchantCategoryBean.getData() != null && listGoodsByMerchantCategoryBean.getCode() == 101) {
                if (listGoodsByMerchantCategoryBean.getData().getRecords() != null) {
                    if (listGoodsByMerchantCategoryBean.getData().getRecords().size() > 0) {
                        if (page > 1) {//代表加载更多（第一页需要直接赋值数据）
                            this.categoryGoodsAdapter.addData(listGoodsByMerchantCategoryBean.getData().getRecords());
                        } else {
                            // Page 1 under source 2 appends rather than replaces, so the rows from
                            // the merchant-category stage stay visible.
                            if (selectSource == 1) {
                                this.categoryGoodsAdapter.setNewData(listGoodsByMerchantCategoryBean.getData().getRecords());
                            } else {
                                this.categoryGoodsAdapter.addData(listGoodsByMerchantCategoryBean.getData().getRecords());
                            }
                        }
                        hasMore = true;
                        this.categoryGoodsAdapter.loadMoreComplete();
                    } else {
                        // Empty results still go through the adapter; only the first merchant page
                        // replaces, which clears the list.
                        if (selectSource == 1 && page == 1) {
                            this.categoryGoodsAdapter.setNewData(listGoodsByMerchantCategoryBean.getData().getRecords());
                        } else {
                            this.categoryGoodsAdapter.addData(listGoodsByMerchantCategoryBean.getData().getRecords());
                        }
                        if (selectSource == 2) {
                            if (pageIds.size() > 0) {
                                // The exhausted category's page counter and id are removed
                                // together to keep the two lists parallel.
                                if (pageIds.size() > 0)
                                    pageIds.remove(categoryIndex);
                                if (dataokeCategoryIds.size() > 0)
                                    dataokeCategoryIds.remove(categoryIndex);
                                // For an index above 0, stepping back means the next rotation in
                                // onLoadMore lands on the slot that shifted into the removed
                                // position.
                                if (categoryIndex > 0) {
                                    categoryIndex = categoryIndex - 1;
                                }
                                // Paging ends only when no dataoke ids remain; otherwise the
                                // load-more footer resets and the next scroll asks the next
                                // category.
                                if (dataokeCategoryIds.size() == 0) {
                                    hasMore = false;
                                    categoryGoodsAdapter.loadMoreEnd();
                                } else {
                                    hasMore = true;
                                    categoryGoodsAdapter.loadMoreComplete();
                                }
                            } else {
                                hasMore = false;
                                categoryGoodsAdapter.loadMoreEnd();
                            }
                        }
                        if (selectSource == 1) {
                            this.categoryGoodsAdapter.setEmptyView(emptyView);
                            selectSource = 2;
                            page = 1;
                            // Without per-category slots, source 2 is still requested once;
                            // loadCategoryGoods then skips its per-category parameters.
                            if (pageIds.size() > 0) {
                                if (dataokeCategoryIds.size() == 0) {
                                    hasMore = false;
                                    categoryGoodsAdapter.loadMoreEnd();
                                } else {
                                    hasMore = true;
                                    loadCategoryGoods();
                                }
                            } else {
                                hasMore = true;
                                loadCategoryGoods();
                            }
                        }
                    }
                }
            } else if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(listGoodsByMerchantCategoryBean.getMsg()));
            } else {
                showToast(listGoodsByMerchantCategoryBean.getMsg() + "");
            }
        }
    }

    /**
     * The first ranking card opens its category screen; the second opens the web view only after
     * the ranking module has supplied freePostage.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.big_brand_layout) {
            startActivity(new Intent(requireActivity(), RalvaVikCategoryActivity.class));
        } else if (v.getId() == R.id.big_brand_layout2) {
            if (freePostage != null)
                startActivity(new Intent(getActivity(), AliAuthWebViewActivity.class)
                        .putExtra(AppConfig2.urlKey, freePostage.getUrl()));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // initViews runs synchronously here, so homeData and the other externally set fields must
        // be in place before the view is created.
        final View view = inflater.inflate(R.layout.ymsh_2021_fragment_home140, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the auto-scroll timer and task means no more page-change messages reach the
        // handler once the view is gone.
        super.onDestroyView();
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGuessLikeGoodsList(final GuessLikeGoodsListBean guessLikeGoodsListBean) {
        dismissLoading();
        final GuessLikeGoodsListBean.DataBean data = guessLikeGoodsListBean.getData();
        final int code = guessLikeGoodsListBean.getCode();
        // Same flow as showGuessLikeGoodsPage (hot goods), applied to recommendGoodsAdapter.
        if (data != null && code == 101) {
            final List<GuessLikeGoodsListBean.DataBean.RecordsBean> records = data.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    if (page > 1) {//代表加载更多（第一页需要直接赋值数据）
                        recommendGoodsAdapter.addData(records);
                    } else {
                        recommendGoodsAdapter.setNewData(records);
                    }
                    Log.e("hsdsdc", "6");
                    hasMore = true;
                    this.recommendGoodsAdapter.loadMoreComplete();
                } else {
                    hasMore = false;
                    if (page == 1)//如果没有数据
                        recommendGoodsAdapter.setNewData(records);
                    this.recommendGoodsAdapter.loadMoreEnd();
                }
                this.recommendGoodsAdapter.setEmptyView(emptyView);
            }

        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(guessLikeGoodsListBean.getMsg()));
        } else {
            showToast(guessLikeGoodsListBean.getMsg() + "");
        }
    }

    /**
     * The load methods cast getPresenter() to GuessLikePresenter3, so the presenter created here
     * must stay of that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return new GuessLikePresenter3(this);
    }
}
