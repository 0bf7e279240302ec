/*
 * Builds the home page's bottom area as a RecyclerView with an optional header row followed by one
 * pager row. The pager row's holder creates the pages. With layoutType "1" there is one page per
 * category. With any other layout the pages come from the first category alone. The pages go into
 * a NoScrollViewPager through FragmentListPagerAdapter, with a MagicIndicator tab bar. On each
 * page change the holder updates canScrollUp and the host's return-to-top button. The holder
 * constructor reads categories, layoutType, activity and headerView, so these must be set before
 * the RecyclerView creates holders.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.views.NoScrollViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import app.common.AppUtils;
import app.home.CategoryGoodsFragment;
import app.home.GuessLikeFragment;
import app.home.GuessLikeFragment2;
import app.home.GuessLikeFragment3;
import app.home.HomeFragment;
import app.util.ImageLoader;
import app.widget.ColorTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of every page and tab title; onCreateViewHolder reads its size, so it must be
     * non-null by then.
     */
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.
            CategoryBean.CategoryListBean> categories;

    public FragmentActivity activity;
    public ArrayList<Fragment> fragments;
    public View headerView;
    /**
     * "1" gives one page per category; any other value derives the pages from the first category
     * only.
     */
    public String layoutType;
    /**
     * Defaults that the holder constructor overwrites with the first category's values whenever
     * layoutType is not "1".
     */
    public String firstCategoryType = "2";
    public String firstPlatformType = "1";
    public HomeFragment fragmentHost;
    /**
     * Set in onPageSelected from the selected page's list: true when that list is not at its top,
     * which is what canScrollVertically(-1) reports.
     */
    public boolean canScrollUp = false;//是否顶部可以滑动
    /**
     * Keyed by page index; the holder puts false for each page it creates. onPageSelected unboxes
     * the value directly, so each selectable index needs an entry.
     */
    public HashMap<Integer, Boolean> visibilityMap = new HashMap<>();

    public HomeCategoryAdapter(HomeFragment fragmentHost) {
        this.fragmentHost = fragmentHost;
    }


    /**
     * Walks the fragment list and casts each entry to the type the holder chose for that index,
     * using the same category rules. A list that does not match them throws ClassCastException. In
     * layout "1" it indexes categories by fragment index, so both lists must share length and
     * order.
     */
    public void castFragments(boolean b){
        if(fragments!=null&&fragments.size()>0){
            for (int i = 0; i < fragments.size(); i++) {
                if("1".equals(layoutType)){
                    if("1".equals(categories.get(i).getCategoryType())){
                        if("1".equals(categories.get(i).getCategoryPlatformType())){
                            GuessLikeFragment gg =(GuessLikeFragment) fragments.get(i);
                        }else if("2".equals(categories.get(i).getCategoryPlatformType())){
                            GuessLikeFragment3 gf3 = (GuessLikeFragment3) fragments.get(i);
                        }else if("3".equals(categories.get(i).getCategoryPlatformType())){
                            GuessLikeFragment2 fgg2 = (GuessLikeFragment2) fragments.get(i);
                        }
                    }else {
                        CategoryGoodsFragment ggsd = (CategoryGoodsFragment) fragments.get(i);
                    }
                }else if("1".equals(firstCategoryType)){
                    if("1".equals(firstPlatformType)){
                        GuessLikeFragment gg =(GuessLikeFragment) fragments.get(i);
                    }else if("2".equals(firstPlatformType)){
                        GuessLikeFragment3 gf3 = (GuessLikeFragment3) fragments.get(i);
                    }else if("3".equals(firstPlatformType)){
                        GuessLikeFragment2 fgg2 = (GuessLikeFragment2) fragments.get(i);
                    }
                }else {
                    CategoryGoodsFragment ggsd = (CategoryGoodsFragment) fragments.get(i);
                }
            }
        }

    }

    /**
     * View type 0 is used only for position 0 when a header exists; every other row, and every row
     * without a header, is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        } else {
            switch (position) {
                case 0:
                    return 0;
                default:
                    return 1;
            }
        }

    }

    /**
     * Type 0 with a header reuses headerView itself. Otherwise the pager layout is inflated when
     * categories is non-empty, and the placeholder layout when it is empty. In the placeholder
     * case the holder constructor returns early and all its fields stay null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (headerView != null && i == 0) {
            return new PagerViewHolder(headerView);
        }

        View view;
        if (categories.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.ymsh_2021_fragment_one_bottomlayout, viewGroup, false);
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.ymsh_2021_home_model_kb_4, viewGroup, false);
        }
        PagerViewHolder holder = new PagerViewHolder(view);
        return holder;
    }

    /**
     * Index of the page last chosen, written both by onPageSelected and by a tap on a tab title.
     */
    public int currentPosition;


    /**
     * All page setup happens once in the holder constructor, so binding does no per-position work.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PagerViewHolder) {
            try {
                PagerViewHolder holder1 = (PagerViewHolder) holder;
            } catch (Exception e) {

            }

        }
    }

    /**
     * Always one pager row, plus one when a header is set.
     */
    @Override
    public int getItemCount() {
        return headerView == null ? 1 : 2;
    }


    /**
     * Owns the pager, its adapter and the tab bar for the single pager row; everything is wired in
     * the constructor.
     */
    public class PagerViewHolder extends RecyclerView.ViewHolder {
        public MagicIndicator magicIndicator;
        public View kbView;
        public FragmentManager fragmentManager;
        public NoScrollViewPager viewPager;
        public FragmentListPagerAdapter pagerAdapter;


        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public PagerViewHolder(View itemView) {
            super(itemView);
            // The header holder skips all pager setup and keeps its fields null.
            if (itemView == headerView) {
                return;
            }
            if (categories == null || categories.size() <= 0) {
                return;
            }
            magicIndicator = itemView.findViewById(R.id.bottom_navigate_magic);
            viewPager = itemView.findViewById(R.id.thired_viewpager);
            kbView = itemView.findViewById(R.id.kbview);
            // Drops any previous adapter and fragment list. The pages are then rebuilt from
            // scratch under the host's child fragment manager, so they live inside HomeFragment.
            if (pagerAdapter != null) {
                pagerAdapter = null;
            }
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;
            }
            if (fragmentManager != null) {
                fragmentManager = null;
            }
            fragmentManager = fragmentHost.getChildFragmentManager();
            fragments = new ArrayList<>();
            // Page count. Layout "1" uses one per category. Otherwise a first category of type "1"
            // gives 1, and any other type gives the size of its child list, or 0 when that list is
            // null. Example: a first category of type "2" with 4 children gives 4 pages titled by
            // those children.
            final int count;
            if ("1".equals(layoutType)) {
                count = categories.size();
            } else {
                if (categories.size() > 0) {
                    firstCategoryType = categories.get(0).getCategoryType();
                    firstPlatformType = categories.get(0).getCategoryPlatformType();
                    if ("1".equals(firstCategoryType)) {
                        count = 1;
                    } else {
                        if (categories.get(0).getChildCategoryList() != null) {
                            count = categories.get(0).getChildCategoryList().size();
                        } else {
                            count = 0;
                        }

                    }

                } else {
                    count = 0;
                }
            }
            // Only a CategoryGoodsFragment at index 0 is preloaded, so the first visible page has
            // data before any selection; the others load through loadOnce when selected. In
            // non-"1" layouts with a first type other than "1", every page is a
            // CategoryGoodsFragment.
            for (int i = 0; i < count; i++) {
                if ("1".equals(layoutType)) {
                    if ("1".equals(categories.get(i).getCategoryType())) {
                        // A type "1" category whose platform type is not "1", "2" or "3" gets a
                        // blank fragment, so later pages keep their indices.
                        if ("1".equals(categories.get(i).getCategoryPlatformType())) {
                            //猜你喜欢
                            GuessLikeFragment gf = new GuessLikeFragment();
                            fragments.add(gf);
                        } else if ("2".equals(categories.get(i).getCategoryPlatformType())) {
                            GuessLikeFragment3 gf =new GuessLikeFragment3();
                            fragments.add(gf);
                        }else if ("3".equals(categories.get(i).getCategoryPlatformType())) {
                            GuessLikeFragment2 gf =new GuessLikeFragment2();
                            fragments.add(gf);
                        } else {
                            fragments.add(new Fragment());
                        }

                    } else {
                        CategoryGoodsFragment cgF = new CategoryGoodsFragment();
                        if (i == 0) {
                            cgF.preloadGoods();
                        }
                        fragments.add(cgF);
                    }
                } else {
                    if ("1".equals(firstCategoryType)) {
                        if ("1".equals(firstPlatformType)) {
                            //猜你喜欢
                            GuessLikeFragment gf = new GuessLikeFragment();
                            fragments.add(gf);
                        } else if ("2".equals(firstPlatformType)) {
                            GuessLikeFragment3 gf =new GuessLikeFragment3();
                            fragments.add(gf);
                        } else if ("3".equals(firstPlatformType)) {
                            GuessLikeFragment2 gf =new GuessLikeFragment2();
                            fragments.add(gf);
                        } else {
                            fragments.add(new Fragment());
                        }
                    } else {
                        CategoryGoodsFragment cgF = new CategoryGoodsFragment();
                        if (i == 0) {
                            cgF.preloadGoods();
                        }
                        fragments.add(cgF);
                    }
                }
                // Gives each created page an entry so the unboxing in onPageSelected finds a
                // value.
                visibilityMap.put(i, false);
            }
            pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page alive while swiping. ViewPager
            // treats a value below 1 as 1.
            viewPager.setOffscreenPageLimit(count);
            // Forwards finger scrolling to the tab bar so the indicator line follows it; the
            // navigator can be null until setNavigator runs further down.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    net.lucode.hackware.magicindicator.abs.IPagerNavigator navigatorHelper = magicIndicator.getNavigator();
                    if (navigatorHelper != null) {
                        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onPageSelected(int position) {
                    // Recasts the selected page by the same rules and reads whether its list can
                    // scroll up, using false while the page has no list view yet. It then shows or
                    // hides the host's return button from visibilityMap. Category pages also get
                    // loadOnce. In layout "1", a type "1" category with an unmatched platform type
                    // only updates currentPosition.
                    currentPosition = position;
                    if ("1".equals(layoutType)) {
                        if ("1".equals(categories.get(position).getCategoryType())) {
                            if ("1".equals(categories.get(position).getCategoryPlatformType())) {
                                canScrollUp = ((GuessLikeFragment) fragments.get(position)).goodsList != null ? ((GuessLikeFragment) fragments.get(position)).goodsList.canScrollVertically(-1) : false;
                                fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                            } else if ("2".equals(categories.get(position).getCategoryPlatformType())) {
                                canScrollUp = ((GuessLikeFragment3) fragments.get(position)).recyclerView != null ? ((GuessLikeFragment3) fragments.get(position)).recyclerView.canScrollVertically(-1) : false;
                                fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);

                            }  else if ("3".equals(categories.get(position).getCategoryPlatformType())) {
                                canScrollUp = ((GuessLikeFragment2) fragments.get(position)).recyclerView != null ? ((GuessLikeFragment2) fragments.get(position)).recyclerView.canScrollVertically(-1) : false;
                                fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                            }

                        } else {
                            CategoryGoodsFragment cgf = (CategoryGoodsFragment) fragments.get(position);
                            cgf.loadOnce();
                            canScrollUp = cgf.goodsList != null ? cgf.goodsList.canScrollVertically(-1) : false;
                            fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        if ("1".equals(firstCategoryType)) {
                            if ("1".equals(firstPlatformType)) {
                                canScrollUp = ((GuessLikeFragment) fragments.get(position)).goodsList != null ? ((GuessLikeFragment) fragments.get(position)).goodsList.canScrollVertically(-1) : false;
                                fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                            }
                            else if ("2".equals(firstPlatformType)) {
                                canScrollUp = ((GuessLikeFragment3) fragments.get(position)).recyclerView != null ? ((GuessLikeFragment3) fragments.get(position)).recyclerView.canScrollVertically(-1) : false;
                                fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                            }else if ("3".equals(firstPlatformType)) {
                                canScrollUp = ((GuessLikeFragment2) fragments.get(position)).recyclerView != null ? ((GuessLikeFragment2) fragments.get(position)).recyclerView.canScrollVertically(-1) : false;
                                fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                            }

                        } else {
                            CategoryGoodsFragment cgf = (CategoryGoodsFragment) fragments.get(position);
                            cgf.loadOnce();
                            canScrollUp = cgf.goodsList != null ? cgf.goodsList.canScrollVertically(-1) : false;
                            fragmentHost.returnTopButton.setVisibility(visibilityMap.get(position) ? View.VISIBLE : View.GONE);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Pivot 0.5 keeps the selected tab centred while scrolling; with three tabs or fewer,
            // adjust mode spreads them over the full width.
            CommonNavigator commonNavigator = new CommonNavigator(activity);
            commonNavigator.setScrollPivotX(0.5f);
            if (count <= 3) {
                commonNavigator.setAdjustMode(true);
            }
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTitleView titleView = new ColorTitleView(context);
                    // Layout "1" uses the category's name. Otherwise the text is empty when the
                    // first type is "1", meaning a single page, or else the name of the child at
                    // this index.
                    titleView.setText("1".equals(layoutType) ? categories.get(index).getCategoryName() : ("1".equals(firstCategoryType)) ? "" : categories.get(0).getChildCategoryList().get(index).getCategoryName());
                    titleView.setNormalColor(Color.parseColor("#333333"));
                    titleView.setSelectedColor(Color.parseColor("#FF353B"));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    titleView.setMinScale(0.9f);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the pager and tells the indicator directly, then calls
                            // onResume on the page itself. In layout "1" this happens only for
                            // categories whose type is not "1".
                            currentPosition = index;
                            viewPager.setCurrentItem(index);
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(index, 0.0f, 0);
                            if ("1".equals(layoutType)) {
                                if (!"1".equals(categories.get(index).getCategoryType())) {
                                    ((CategoryGoodsFragment)fragments.get(index)).onResume();
                                }
                            }else {
                                ((CategoryGoodsFragment)fragments.get(index)).onResume();
                            }

                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // A rounded line of fixed dp_20 width and dp_3 height under the selected tab,
                    // since MODE_EXACTLY uses the set width rather than the title width.
                    LinePagerIndicator goodsIndicator = new LinePagerIndicator(context);
                    goodsIndicator.setRoundRadius(5.0f);
                    goodsIndicator.setLineWidth(ImageLoader.getDimen(activity, R.dimen.dp_20));
                    goodsIndicator.setLineHeight(ImageLoader.getDimen(activity, R.dimen.dp_3));
                    goodsIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    goodsIndicator.setColors(context.getResources().getColor(R.color.ymsh_2021_color_FF0134));
                    return goodsIndicator;
                }
            });
            // In non-"1" layouts a single page hides both kbView and the tab bar; layout "1" keeps
            // them as inflated.
            if (!"1".equals(layoutType)) {
                if (count > 1) {
                    //显示kb
                    kbView.setVisibility(View.VISIBLE);
                    magicIndicator.setVisibility(View.VISIBLE);
                } else {
                    kbView.setVisibility(View.GONE);//隐藏kb
                    magicIndicator.setVisibility(View.GONE);//隐藏
                }
            }
            // The navigator is attached only after its adapter is fully configured.
            magicIndicator.setNavigator(commonNavigator);

            AppUtils.bindIndicatorToPager(magicIndicator, viewPager);


        }

    }
}
