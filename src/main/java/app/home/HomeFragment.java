/*
 * Builds a configurable home screen from a page template fetched by id. loadTemplate sends a
 * signed request through the ListPresenter, and showPageTemplate rebuilds a header of banner,
 * picture-guide, icon-guide and search modules, plus a category list that HomeCategoryAdapter
 * shows in the RecyclerView. The banners list is shared state: showPageTemplate fills it, and
 * event2 starts or stops auto-turning on the banners in it when the strings "start" or "stop"
 * arrive on the default EventBus. Pull-to-refresh posts "stop" and reloads the same template.
 * headerHeight, measured after layout, decides how checkCanDoRefresh judges whether the list is at
 * its top, and the template id survives recreation through onSaveInstanceState.
 */
package app.home;

import app.common.AppUtils;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.model.UpdateActivityTitleData;
import com.dorrivik.ymsh.ui.activity.AliAuthWebViewActivity;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.HomeSearchActivity;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;
import com.dorrivik.ymsh.views.PtrClassicRefreshLayout;
import com.dorrivik.ymsh.views.RoundLayoutNew;
import com.dorrivik.ymsh.views.banner.ConvenientBanner;

import app.presenter.AppPageView;
import app.presenter.AppPageTemplateCallback2;
import app.presenter.ListPresenter;

import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;

import app.adapter.HomeCategoryAdapter;
import app.adapter.FragmentListPagerAdapter;
import app.adapter.BannerImageHolder3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.AppConfig2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import in.srain.cube.views.ptr.PtrHandler;
import app.util.ImageLoader;
import recycler.BaseQuickAdapter2;
import banner.BannerHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the template view for ListPresenter, as the pull-down handler for refreshLayout, and
 * as the click listener for the search box, points image, back button and return-to-top button.
 */
public class HomeFragment extends BaseMvpFragment implements AppPageView, PtrHandler, View.OnClickListener {
    public TextView searchText;
    public View titleBar;
    /**
     * redPacketImage opens PointsMallActivity. It replaces searchButton when the search module
     * enables the integral entrance.
     */
    public ImageView redPacketImage, returnTopButton;
    public TextView searchButton;

    public View backButton;
    /**
     * While true, initViews hides the status-bar spacer and onCreateView skips its HomeActivity
     * lookup.
     */
    public boolean hideTitleBar = true;
    /**
     * Holds every ConvenientBanner from the latest template. showPageTemplate clears it at the
     * start of each rebuild, so event2 only reaches banners that are currently on screen.
     */
    public ArrayList<ConvenientBanner> banners = new ArrayList<>();

    public static int sStatusBarMode = 1;

    public View searchLayout;

    /**
     * Passed to HomeSearchActivity as "hintText" through string concatenation. If no search module
     * set it, the extra is the text "null".
     */
    public String searchHintText;

    /**
     * Written here only through the static setPendingUpdate.
     */
    public boolean pendingUpdate;
    public LinearLayout headerContainer;
    /**
     * guidePager, guideProgress, guideProgressBg and guideContainer are reassigned by every
     * icon-guide module in showPageTemplate, so they always point at the most recently inflated
     * module. setupIconGuides reads them and must run after that assignment.
     */
    public ViewPager guidePager;
    public SeekBar guideProgress;

    public View guideProgressBg;
    public View guideContainer;

    /**
     * Stays 0 until the header's first global layout after a rebuild. It then picks the
     * top-of-list test in checkCanDoRefresh and the setPreferHorizontal value.
     */
    public int headerHeight = 0;
    public RelativeLayout headerView;


    public RecyclerView recyclerView;
    /**
     * The no-argument Handler binds to the thread that creates the fragment. Here it is used to
     * post the work that follows header measurement, and its message switch has no cases.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            }
        }
    };
    /**
     * Cleared on each rebuild and handed to the adapter as visibilityMap, so the fragment and the
     * adapter share the same map instance.
     */
    public HashMap<Integer, Boolean> itemStateMap = new HashMap<>();
    /**
     * Set in onDestroyView and checked by the runnable posted after header layout, so that work is
     * skipped once the view is gone.
     */
    public boolean destroyed = false;

    public PtrClassicRefreshLayout refreshLayout;

    /**
     * Created on the first successful template and reused afterwards. checkCanDoRefresh and the
     * return-to-top click dereference it, so both expect a successful template to have arrived
     * first.
     */
    public HomeCategoryAdapter adapter;

    /**
     * Taken in onCreateView and sent as a string, together with the page title, in
     * UpdateActivityTitleData.
     */
    public long startTime;


    /**
     * Shown over skeletonView in initViews and hidden only after a successful template response.
     */
    public SkeletonScreen skeletonScreen;
    public View skeletonView;



    /**
     * The raw list is cast element by element to BannersBean. Link type "1", "2" or "3" opens
     * SecondLevelActivity, "4" posts GoNavData, and "5" opens the web view with the link value
     * under AppConfig2.urlKey. Any other type does nothing.
     */
    private void onBannerClick(List banners, int index) {

        AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean bannersBean = (AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean) banners.get(index);


        // The extras are built by concatenating with "", so they are always Strings, and a null
        // value arrives as "null".
        if (bannersBean.getLinkType().equals("1") || bannersBean.getLinkType().equals("2") || bannersBean.getLinkType().equals("3")) {

            startActivity(new Intent(requireActivity(), SecondLevelActivity.class)
                    .putExtra("linkType", "" + bannersBean.getLinkType())//链接类型
                    .putExtra("linkValue", "" + bannersBean.getLinkValue()));//链接值

        } else if (bannersBean.getLinkType().equals("4")) {

            // Posts on the default bus, so navigation is done by whatever subscriber handles
            // GoNavData, not by this fragment.
            EventBus.getDefault().post(new GoNavData("" + bannersBean.getLinkValue()));

        } else if (bannersBean.getLinkType().equals("5")) {

            //H5
            startActivity(new Intent(requireActivity(), AliAuthWebViewActivity.class)
                    .putExtra(AppConfig2.urlKey, bannersBean.getLinkValue()));

        }

    }

    /**
     * Applies the same link-type routing as onBannerClick, but to picture-guide entries.
     */
    private void onPicGuideClick(List picGuides, int index) {

        AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesBean bannersBean = (AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesBean) picGuides.get(index);

        if (bannersBean.getLinkType().equals("1") || bannersBean.getLinkType().equals("2") || bannersBean.getLinkType().equals("3")) {

            startActivity(new Intent(requireActivity(), SecondLevelActivity.class)
                    .putExtra("linkType", "" + bannersBean.getLinkType())//链接类型
                    .putExtra("linkValue", "" + bannersBean.getLinkValue()));//链接值

        } else if (bannersBean.getLinkType().equals("4")) {

            EventBus.getDefault().post(new GoNavData("" + bannersBean.getLinkValue()));

        } else if (bannersBean.getLinkType().equals("5")) {

            //H5
            startActivity(new Intent(requireActivity(), AliAuthWebViewActivity.class)
                    .putExtra(AppConfig2.urlKey, bannersBean.getLinkValue()));

        }
    }

    /**
     * 设置banner
     */
    public final void setupBanner(ConvenientBanner convenientBanner, List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean> banners) {


        // URLs are collected in list order, so a page position reported by the click listener
        // indexes straight back into the same banners list.
        ArrayList<String> picList = new ArrayList<>();
        for (int pos = 0; pos < banners.size(); pos++) {
            picList.add(banners.get(pos).getPicUrl());
        }


        // The factory returns a new BannerImageHolder3 each time the banner asks for a page
        // holder.
        convenientBanner.setPages(new BannerHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder3();
            }
        }, picList);

        // Supplies the two drawables the indicator uses for its page states.
        convenientBanner.setPageIndicator(new int[]{R.drawable.ymsh_2021_ic_page_indicator, R.drawable.ymsh_2021_yellow_rec5});

        convenientBanner.setPointViewVisible(false);

        // Indicator dots, auto-turning and manual paging apply only when there is more than one
        // picture. With a single picture the page stays still and no dots show.
        if (picList.size() > 1) {

            convenientBanner.setPointViewVisible(true);
            // Checking turning first avoids restarting a banner that is already cycling at
            // interval 4000.
            if (!convenientBanner.turning)
                //设置自动切换（同时设置了切换时间间隔）
                convenientBanner.startTurning(4000);

            convenientBanner.setManualPageable(true);

        } else {

            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(false);
        }

        // The lambda captures the bean list, so a tapped position is resolved against the data
        // this banner was built from.
        convenientBanner.setOnItemClickListener((position) -> onBannerClick(banners, position));


    }

    /**
     * Expects guidePager, guideProgress, guideProgressBg and guideContainer to already point at
     * the current icon-guide module, which showPageTemplate assigns just before calling.
     */
    public final void setupIconGuides(List<List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean>> iconGuidesGroup) {

        FragmentManager childFragmentManager = getChildFragmentManager();

        ArrayList<Fragment> mViews = new ArrayList<>();

        int length = 0;

        // Sets the container height from the page count. One page with more than 5 icons gets
        // screenWidth / 2, one page with 5 or fewer gets screenWidth / 4, and several pages get
        // screenWidth / 2 with the progress bar shown. For example, screenWidth 1080 gives 540 or
        // 270.
        if (iconGuidesGroup.size() == 1) {

            guideProgressBg.setVisibility(View.GONE);
            guideProgress.setVisibility(View.GONE);

            if (iconGuidesGroup.get(0).size() > 5) {

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (guideContainer.getLayoutParams());
                params.height = screenWidth / 2;
                guideContainer.setLayoutParams(params);

            } else {

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (guideContainer.getLayoutParams());
                params.height = screenWidth / 4;
                guideContainer.setLayoutParams(params);
            }

        } else {

            guideProgressBg.setVisibility(View.VISIBLE);
            guideProgress.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (guideContainer.getLayoutParams());
            params.height = screenWidth / 2;
            guideContainer.setLayoutParams(params);
        }

        // Creates one IconGuideFragment per group and sets its pageIndex and icon list before the
        // pager attaches it. An adapter that already exists is refreshed.
        for (length = 0; length < iconGuidesGroup.size(); length++) {

            IconGuideFragment fragment = new IconGuideFragment();

            List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean> iconGuidesGroupBeans = iconGuidesGroup.get(length);

            fragment.pageIndex = length;
            fragment.iconGuides = iconGuidesGroupBeans;
            BaseQuickAdapter2 guideAdapter = fragment.adapter;
            if (guideAdapter != null) {
                guideAdapter.notifyDataSetChanged();
            }
            mViews.add(fragment);
        }

        FragmentListPagerAdapter mAdapter = new FragmentListPagerAdapter(childFragmentManager, mViews);
        guidePager.setAdapter(mAdapter);
        // Setting the offscreen limit to the page count keeps every guide page alive instead of
        // recreating pages while swiping.
        guidePager.setOffscreenPageLimit(iconGuidesGroup.size());

        // Uses the screen width minus dp_13 as the distance the thumb moves per page.
        int progressWidth = screenWidth - ImageLoader.getDimensionPixel(getActivity(), R.dimen.dp_13);

        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // For n pages with step W, the maximum is n·W − W and the progress is W·position.
                // With 3 pages that gives 0, W and 2W, which is empty, half and full. Because
                // position is the left page during a drag, the thumb jumps page by page.
                int moveWidth = progressWidth;

                int progressWidth2 = moveWidth * iconGuidesGroup.size();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (guideProgress.getLayoutParams());
                // The thumb bar is 14dp per page plus 20dp, and the background is 14dp per page.
                // For 3 pages that is 62dp and 42dp. Both are reapplied on every scroll callback.
                params.width = ImageLoader.dp2px(getActivity(), 14) * iconGuidesGroup.size() + ImageLoader.dp2px(getActivity(), 10 * 2);
                guideProgress.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) (guideProgressBg.getLayoutParams());
                params2.width = ImageLoader.dp2px(getActivity(), 14) * iconGuidesGroup.size();
                guideProgressBg.setLayoutParams(params2);

                guideProgress.setMax(progressWidth2 - moveWidth);
                guideProgress.setProgress(moveWidth * position);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Works like setupBanner, but uses the default indicator drawables and routes taps to
     * onPicGuideClick.
     */
    public final void setupPicGuides(ConvenientBanner convenientBanner, List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesBean> banners) {

        ArrayList<String> picList = new ArrayList<>();
        for (int pos = 0; pos < banners.size(); pos++) {
            picList.add(banners.get(pos).getPicUrl());
        }

        convenientBanner.setPages(() -> new BannerImageHolder3(), picList);

        convenientBanner.setPointViewVisible(false);

        if (picList.size() > 1) {

            convenientBanner.setPointViewVisible(true);
            if (!convenientBanner.turning)
                convenientBanner.startTurning(4000);

            convenientBanner.setManualPageable(true);

        } else {

            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(false);
        }

        convenientBanner.setOnItemClickListener((position) -> onPicGuideClick(banners, position));

    }

    /**
     * Must run before initRefreshLayout and loadTemplate, because both use refreshLayout,
     * skeletonScreen and the header views found here.
     */
    public final void initViews(View view) {
        if (AppConfig2.statusBarHeight > 0) {
            sStatusBarMode = 1;
        }

        skeletonView = view.findViewById(R.id.skeleton_list_layout);
        returnTopButton = view.findViewById(R.id.return_top);
        searchLayout = view.findViewById(R.id.fragment_one_serarch_layout);
        searchText = view.findViewById(R.id.search_icon_txt);
        refreshLayout = view.findViewById(R.id.load_more_ptr_frame);
        recyclerView = view.findViewById(R.id.fragment_one_parent_list);
        redPacketImage = view.findViewById(R.id.fragment_one_redpacket_img);
        searchButton = view.findViewById(R.id.search_btn);


        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        returnTopButton.setOnClickListener(this);
        redPacketImage.setOnClickListener(this);
        view.findViewById(R.id.fragment_one_search).setOnClickListener(this);

        titleBar = view.findViewById(R.id.bar);

        // Makes the title-bar spacer exactly as tall as the status bar when that height is known.
        if (AppConfig2.statusBarHeight > 0) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (titleBar.getLayoutParams());
            params.height = AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
        }

        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        }


        ImageLoader.loadImage(getActivity(), R.drawable.ymsh_2021_jinbi, redPacketImage);

        // Inflates the header before any template arrives, so showPageTemplate always has a
        // headerContainer to fill.
        initHeaderView();


        // Shows the skeleton layout over skeletonView, without shimmer, until the first successful
        // template hides it.
        ViewSkeletonScreen.Builder skeletonBuilder = new ViewSkeletonScreen.Builder(skeletonView) ;
        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_main_view);
        skeletonBuilder.shimmer(false);
        skeletonScreen = skeletonBuilder.show();
    }

    public final void initHeaderView() {

        // Inflated with no parent. The header gets its layout parameters once the adapter places
        // it as item 0.
        headerView = (RelativeLayout) View.inflate(getActivity(), R.layout.ymsh_2021_home_list_header, null);

        headerContainer = headerView.findViewById(R.id.model_container);

        headerView.findViewById(R.id.personal_bg_iv_layout);
    }

    /**
     * pageView is both the header view and a UI handler, so it receives pull progress. The header
     * closes over 700 after a refresh, and the layout background uses the red drawable.
     */
    public final void initRefreshLayout() {

        pageView.setTextColor(Color.WHITE);

        refreshLayout.setDurationToCloseHeader(700);
        refreshLayout.setHeaderView(pageView);
        refreshLayout.addPtrUIHandler(pageView);

        refreshLayout.setBackground(getResources().getDrawable(R.drawable.ymsh_2021_red_rec6));
    }

    /**
     * 轮播图暂停和开始
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event2(String str) {

        // Iterates by index and skips null entries. The list only holds banners from the current
        // template, because each rebuild clears it.
        if (banners == null)
            return;

        if ("start".equals(str)) {

            for (int pos = 0; pos < banners.size(); pos++) {

                ConvenientBanner convenientBanner = banners.get(pos);
                if (convenientBanner != null) {

                    //开始(同时设置了切换时间间隔)
                    convenientBanner.startTurning(4000);
                }
            }

        } else if ("stop".equals(str)) {

            for (int pos = 0; pos < banners.size(); pos++) {

                ConvenientBanner convenientBanner = banners.get(pos);
                if (convenientBanner != null) {

                    //结束
                    convenientBanner.stopTurning();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadTemplate(String templateId) {

        showLoading();

        this.templateId = templateId;
        params.clear();
        params.put("templateId", "" + templateId);
        params.put("appType", "1");
        buildSignParams();
        ((ListPresenter) getPresenter()).apiService.getAppPageTemplate(params).enqueue(new AppPageTemplateCallback2((ListPresenter) getPresenter()));
    }

    public String templateId = "";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPageTemplate(AppPageTemplateBean appPageTemplateBean) {

        AppPageTemplateBean.DataBean data = appPageTemplateBean.getData();

        String code = appPageTemplateBean.getCode();


        if (data != null && "101".equals(code)) {

            String title = data.getTitle();

            // The adapter is built once and bound to the host activity. Later loads only update
            // its fields.
            if (adapter == null) {
                adapter = new HomeCategoryAdapter(this);
                adapter.activity = requireActivity() ;
            }

            // Posts the title and start time for the host to update its title. A null title is
            // sent as "null".
            EventBus.getDefault().post(new UpdateActivityTitleData("" + title, "" + startTime));

            List<AppPageTemplateBean.DataBean.ModuleListBean> moduleList = data.getModuleList();

            // A null module list leaves the previous header and list untouched, but the code below
            // still attaches the refresh handler and hides the skeleton.
            if (moduleList != null) {

                // Resets shared state before rebuilding, so views and banners from a previous load
                // are not duplicated.
                itemStateMap.clear();

                headerContainer.removeAllViews();
                banners.clear();

                List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean> categories = new ArrayList<>();

                // Defaults to "1" when the template has no category module. If several category
                // modules appear, the last one sets both categories and the layout type.
                String categoryLayoutType = "1";

                for (int pos = 0; pos < moduleList.size(); pos++) {

                    AppPageTemplateBean.DataBean.ModuleListBean moduleListBean = moduleList.get(pos);

                    // Modules are appended to the header in the order the server lists them.
                    if ("1".equals(moduleListBean.getModuleType())) {

                        //轮播图模块
                        List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.BannersBean> banners = moduleListBean.getContents().getBanners();
                        if (banners != null && banners.size() > 0) {
                            View inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_1, null);
                            RoundLayoutNew banner_layout = inflate.findViewById(R.id.header_fragment_one_new_banner_layout);
                            // Converts 5dp to pixels with the system density. At density 3.0 the
                            // radius is 15 px.
                            banner_layout.setRadius(Math.round(5 * Resources.getSystem().getDisplayMetrics().density));
                            ConvenientBanner banner = inflate.findViewById(R.id.header_fragment_one_new_banner);

                            // Registers the banner before setup so event2 can start or stop it
                            // afterwards.
                            this.banners.add(banner);
                            setupBanner(banner, banners);
                            headerContainer.addView(inflate);
                        }


                    } else if ("2".equals(moduleListBean.getModuleType())) {

                        //图片指南模块
                        View inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_3, null);
                        RoundLayoutNew banner_layout = inflate.findViewById(R.id.header_fragment_one_new_banner_layout2);
                        banner_layout.setRadius(Math.round(5 * Resources.getSystem().getDisplayMetrics().density));
                        // The picture-guide view is inflated in every case but is only added, and
                        // its banner registered, when there are entries.
                        ConvenientBanner banner = inflate.findViewById(R.id.header_fragment_one_new_banner2);

                        List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesBean> picGuides = moduleListBean.getContents().getPicGuides();
                        if (picGuides != null && picGuides.size() > 0) {
                            this.banners.add(banner);
                            setupPicGuides(banner, picGuides);
                            headerContainer.addView(inflate);
                        }


                    } else if ("3".equals(moduleListBean.getModuleType())) {

                        //分类模块
                        categories = moduleListBean.getContents().getCategory().getCategoryList();

                        moduleListBean.getContents().getCategory().getSecondStyleType();

                        categoryLayoutType = moduleListBean.getContents().getCategory().getCategoryMode();

                    } else if ("4".equals(moduleListBean.getModuleType())) {

                        //图标指南模块
                        View inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_2, null);
                        // These shared fields must be updated before setupIconGuides runs, because
                        // it sizes and wires whatever views they point to.
                        guideContainer = inflate.findViewById(R.id.onframgent_part05);
                        guidePager = inflate.findViewById(R.id.jgq_new_content);
                        guideProgress = inflate.findViewById(R.id.progress_bar);
                        guideProgressBg = inflate.findViewById(R.id.seekbar_bg_layout);

                        List<List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean>> iconGuidesGroup = moduleListBean.getContents().getIconGuidesGroup();
                        if (iconGuidesGroup != null && iconGuidesGroup.size() > 0) {
                            setupIconGuides(iconGuidesGroup);
                            headerContainer.addView(inflate);
                        }

                    } else if ("5".equals(moduleListBean.getModuleType())) {

                        //搜索模块
                        searchLayout.setVisibility(View.VISIBLE);


                        String textContent = moduleListBean.getContents().getSearch().getTextContent();
                        if (!AppUtils.isEmptyValue(textContent)) {
                            searchHintText = textContent;
                            searchText.setText(textContent);
                        }

                        if (moduleListBean.getContents().getSearch().isShowIntegralEntrance()) {
                            searchButton.setVisibility(View.GONE);
                            redPacketImage.setVisibility(View.VISIBLE);
                        } else {
                            searchButton.setVisibility(View.VISIBLE);
                            redPacketImage.setVisibility(View.GONE);
                        }
                    }
                }

                int length = categories.size();

                // Adds the extra header view only when the layout type is not "1", at least one
                // category exists, and the first category's child list is non-null with at most
                // one entry.
                if (!"1".equals(categoryLayoutType) && categories.size() > 0 && categories.get(0).getChildCategoryList() != null && categories.get(0).getChildCategoryList().size() <= 1) {

                    View inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2021_home_model_kb_4, null);
                    headerContainer.addView(inflate);
                }

                // The adapter fields must be set before the refresh so its item views bind to the
                // new categories and layout type.
                adapter.categories = categories;
                adapter.layoutType = categoryLayoutType;

                adapter.notifyDataSetChanged();

                // The header is handed over as item 0, then the adapter is attached. visibilityMap
                // is assigned afterwards but is the same map cleared above.
                adapter.headerView = headerView;
                adapter.notifyItemInserted(0);
                recyclerView.setAdapter(adapter);
                adapter.visibilityMap = itemStateMap;

                // The listener removes itself on first call, so the header is measured once per
                // rebuild. The rest is posted to the handler to run after the current layout pass.
                headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        headerHeight = headerView.getHeight();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (destroyed)
                                    return;

                                // A zero header height sets setPreferHorizontal(false) on the
                                // refresh layout, and any measured height sets true.
                                if (headerHeight == 0) {

                                    HomeCategoryAdapter adapter2 = adapter;
                                    if (adapter2.fragments != null && adapter2.fragments.size() > 0) {

                                        for (int pos = 0; pos < adapter2.fragments.size(); pos++) {

                                            // Uses the same fragment-type selection as the
                                            // return-to-top handler in onClick.
                                            if ("1".equals(adapter2.layoutType)) {

                                                if ("1".equals(adapter2.categories.get(pos).getCategoryType())) {

                                                    if ("1".equals(adapter2.categories.get(pos).getCategoryPlatformType())) {

                                                        GuessLikeFragment fragment = (GuessLikeFragment) adapter2.fragments.get(pos);

                                                    } else if ("2".equals(adapter2.categories.get(pos).getCategoryPlatformType())) {

                                                        GuessLikeFragment3 fragment = (GuessLikeFragment3) adapter2.fragments.get(pos);

                                                    } else if ("3".equals(adapter2.categories.get(pos).getCategoryPlatformType())) {

                                                        GuessLikeFragment2 fragment = (GuessLikeFragment2) adapter2.fragments.get(pos);
                                                    }
                                                } else {

                                                    CategoryGoodsFragment fragment = (CategoryGoodsFragment) adapter2.fragments.get(pos);
                                                }
                                            } else {

                                                if ("1".equals(adapter2.firstCategoryType)) {

                                                    if ("1".equals(adapter2.firstPlatformType)) {

                                                        GuessLikeFragment fragment = (GuessLikeFragment) adapter2.fragments.get(pos);

                                                    } else if ("2".equals(adapter2.firstPlatformType)) {

                                                        GuessLikeFragment3 fragment = (GuessLikeFragment3) adapter2.fragments.get(pos);

                                                    } else if ("3".equals(adapter2.firstPlatformType)) {

                                                        GuessLikeFragment2 fragment = (GuessLikeFragment2) adapter2.fragments.get(pos);
                                                    }
                                                } else {

                                                    CategoryGoodsFragment fragment = (CategoryGoodsFragment) adapter2.fragments.get(pos);
                                                }
                                            }


                                        }
                                    }

                                    refreshLayout.setPreferHorizontal(false) ;
                                } else {

                                    refreshLayout.setPreferHorizontal(true);
                                }
                            }
                        });

                    }
                });

            }

            // The refresh handler is attached only here, after a successful response, so
            // pull-to-refresh reaches onRefreshBegin only from then on.
            refreshLayout.setPtrHandler(this);

            skeletonScreen.hide();
            skeletonView.setVisibility(View.GONE);
        } else if ("102".equals(code) || "121".equals(code) || "122".equals(code) || "123".equals(code)) {


            // Hands the disable message to whatever subscriber handles DisableData, instead of
            // showing it here.
            EventBus.getDefault().post(new DisableData(appPageTemplateBean.getMsg()));

        } else {
            showToast("" + appPageTemplateBean.getMsg());
        }

        // Runs for every response code, so both the loading state and the pull-down indicator
        // always end.
        dismissLoading();
        refreshLayout.refreshComplete();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (AppUtils.isNetworkConnected(getActivity())) {
            EventBus.getDefault().post("stop");
            loadTemplate(templateId);
        } else {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View parent, View header) {

        if (headerHeight > 0) {

            return AppUtils.isViewAtTop(recyclerView);

        } else {

            return !adapter.canScrollUp;
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fragment_one_search) {
            startActivity(new Intent(requireActivity(), HomeSearchActivity.class)
                    .putExtra("hintText", "" + searchHintText));
        } else if (view.getId() == R.id.fragment_one_redpacket_img) {
            startActivity(new Intent(requireActivity(), PointsMallActivity.class));
        } else if (view.getId() == R.id.back) {
            // Finishes the host activity, so "back" leaves the whole screen and not just this
            // fragment.
            getActivity().finish();
        } else if (view.getId() == R.id.return_top) {

            // Smooth-scrolls the outer list to the header and jumps each inner category page to
            // its first item.
            recyclerView.smoothScrollToPosition(0);


            HomeCategoryAdapter adapter2 = adapter;
            if (adapter2.fragments != null && adapter2.fragments.size() > 0) {

                for (int pos = 0; pos < adapter2.fragments.size(); pos++) {

                    // With layout type "1", each page's class comes from the category at the same
                    // index, so fragments and categories must line up. Otherwise every page uses
                    // the adapter's firstCategoryType and firstPlatformType. Category type "1"
                    // with platform "1", "2" or "3" maps to GuessLikeFragment, GuessLikeFragment3
                    // or GuessLikeFragment2. Any other category type maps to
                    // CategoryGoodsFragment.
                    if ("1".equals(adapter2.layoutType)) {

                        if ("1".equals(adapter2.categories.get(pos).getCategoryType())) {

                            if ("1".equals(adapter2.categories.get(pos).getCategoryPlatformType())) {

                                GuessLikeFragment fragment = (GuessLikeFragment) adapter2.fragments.get(pos);

                                // Null fragments and null lists are skipped, so pages that were
                                // never created do not stop the loop.
                                if (fragment != null) {

                                    if (fragment.goodsList != null)
                                        fragment.goodsList.scrollToPosition(0);
                                }

                            } else if ("2".equals(adapter2.categories.get(pos).getCategoryPlatformType())) {

                                GuessLikeFragment3 fragment = (GuessLikeFragment3) adapter2.fragments.get(pos);

                                if (fragment != null) {

                                    if (fragment.recyclerView != null)
                                        fragment.recyclerView.scrollToPosition(0);
                                }

                            } else if ("3".equals(adapter2.categories.get(pos).getCategoryPlatformType())) {

                                GuessLikeFragment2 fragment = (GuessLikeFragment2) adapter2.fragments.get(pos);

                                if (fragment != null) {

                                    if (fragment.recyclerView != null)
                                        fragment.recyclerView.scrollToPosition(0);
                                }
                            }
                        } else {

                            CategoryGoodsFragment fragment = (CategoryGoodsFragment) adapter2.fragments.get(pos);

                            if (fragment != null)
                                fragment.scrollToTop();
                        }
                    } else {

                        // The same selection applies to every page here, so a platform type
                        // outside "1" to "3" skips all pages.
                        if ("1".equals(adapter2.firstCategoryType)) {

                            if ("1".equals(adapter2.firstPlatformType)) {

                                GuessLikeFragment fragment = (GuessLikeFragment) adapter2.fragments.get(pos);

                                if (fragment != null) {

                                    if (fragment.goodsList != null)
                                        fragment.goodsList.scrollToPosition(0);
                                }

                            } else if ("2".equals(adapter2.firstPlatformType)) {

                                GuessLikeFragment3 fragment = (GuessLikeFragment3) adapter2.fragments.get(pos);

                                if (fragment != null) {

                                    if (fragment.recyclerView != null)
                                        fragment.recyclerView.scrollToPosition(0);
                                }

                            } else if ("3".equals(adapter2.firstPlatformType)) {

                                GuessLikeFragment2 fragment = (GuessLikeFragment2) adapter2.fragments.get(pos);

                                if (fragment != null) {

                                    if (fragment.recyclerView != null)
                                        fragment.recyclerView.scrollToPosition(0);
                                }
                            }
                        } else {

                            CategoryGoodsFragment fragment = (CategoryGoodsFragment) adapter2.fragments.get(pos);

                            if (fragment != null)
                                fragment.scrollToTop();
                        }
                    }


                }
            }
        }
    }


    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ymsh_2021_fragment_home, null);


        // Registration is paired with the unregister in onDestroyView, so event2 only receives
        // posts while this view exists.
        EventBus.getDefault().register(this);


        startTime = System.currentTimeMillis();

        if (!hideTitleBar) {
            HomeActivity activity = (HomeActivity) getActivity();
        }

        initViews(view);

        initRefreshLayout();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The scroll listener is given this fragment to read and update its state as the list
        // scrolls.
        recyclerView.addOnScrollListener(new WebScrollListener(this));

        // A saved id is restored only when none was set before creation. Loading proceeds even if
        // the id is still empty.
        if (AppUtils.isEmptyValue(templateId) && savedInstanceState != null) {

            templateId = savedInstanceState.getString("templateId");
        }

        loadTemplate(templateId);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the flag lets a header-measurement runnable that is still queued return without
        // touching views.
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the id so onCreateView can reload the same template after the fragment is
        // recreated.
        outState.putString("templateId", templateId);

    }

    /**
     * Writes the flag and returns the value written, so callers can set and test it in one
     * expression.
     */
    public static boolean setPendingUpdate(HomeFragment fragment, boolean pendingUpdate) {
        fragment.pendingUpdate = pendingUpdate;
        return pendingUpdate;
    }

    @Override
    public BasePresenter createPresenter() {
        // loadTemplate casts getPresenter() to ListPresenter, so this must keep returning that
        // type.
        return new ListPresenter(this);
    }


}
