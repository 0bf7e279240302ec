/*
 * Hosts five order-list tabs, all built from the same status with tab indexes 0 to 4, in a
 * ViewPager driven by a MagicIndicator tab strip. The tab setup is deferred: initTabs runs in
 * onCreateView when loadOnCreate is set, or later through lazyInit. The initialized flag stops a
 * second build. The hidden flag hides the pager and strip when the view is made and puts every tab
 * into search mode. Each tab loads its own content through its lazyInit when the tab is clicked or
 * its page is selected, and only the first tab is marked for pending init up front.
 */
package app.home;

import app.common.AppUtils;
import app.adapter.FragmentListPagerAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.dorrivik.ymsh.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OrderTabFragment extends BaseMvpFragment implements PlainView, View.OnClickListener {

    public ViewPager viewPager;
    public MagicIndicator indicator;

    /**
     * Created in initTabs and used by the tab click and page-selected listeners; they are null
     * until initTabs runs.
     */
    public OrderListFragment allFragment;
    public OrderListFragment paidFragment;
    public OrderListFragment receivedFragment;
    public OrderListFragment settledFragment;
    public OrderListFragment invalidFragment;

    /**
     * Passed unchanged to every tab fragment.
     */
    public String status;
    /**
     * The tab count and order; index i here matches the fragment created with index i in initTabs.
     */
    public String[] tabTitles = {"全部", "已付款", "已收货", "已结算", "已失效"};

    public OrderTabFragment() {
    }

    @SuppressLint("ValidFragment")
    public OrderTabFragment(String status) {
        this.status = status;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Set by initTabs so lazyInit builds the tabs only once.
     */
    public boolean initialized = false;
    /**
     * When set before onCreateView, the tabs are built as soon as the view is created instead of
     * waiting for lazyInit.
     */
    public boolean loadOnCreate = false;
    /**
     * Read in onCreateView and in initTabs. It must be set before those run to take effect.
     */
    public boolean hidden = false;

    /**
     * viewPager and indicator must already be bound, so this is only valid after onCreateView.
     */
    public void lazyInit() {
        if (!initialized) {
            initTabs();
        }
    }

    public final void initTabs() {

        // Set first so a nested or repeated lazyInit call does not build a second set of tabs.
        initialized = true;

        // Undoes the GONE that onCreateView applies when hidden is set.
        viewPager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);

        FragmentManager fm = getChildFragmentManager();
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // The second argument is the tab index, 0 to 4, in the same order as tabTitles.
        allFragment = OrderListFragment.newInstance(status, 0);
        paidFragment = OrderListFragment.newInstance(status, 1);
        receivedFragment = OrderListFragment.newInstance(status, 2);
        settledFragment = OrderListFragment.newInstance(status, 3);
        invalidFragment = OrderListFragment.newInstance(status, 4);

        fragmentList.add(allFragment);
        fragmentList.add(paidFragment);
        fragmentList.add(receivedFragment);
        fragmentList.add(settledFragment);
        fragmentList.add(invalidFragment);

        // Search mode is applied to the tabs only when this fragment was created hidden.
        if (hidden) {
            allFragment.searchMode = true;
            paidFragment.searchMode = true;
            receivedFragment.searchMode = true;
            settledFragment.searchMode = true;
            invalidFragment.searchMode = true;
        }

        // Only the first tab is marked here, since the others start loading through lazyInit when
        // selected.
        allFragment.pendingInit = true;

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fm, fragmentList);
        // A limit of 5 keeps every one of the five pages attached, so switching tabs does not
        // destroy a tab's view.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);

        CommonNavigator navigator = new CommonNavigator(requireActivity());
        // Adjust mode spreads the five titles evenly across the strip width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                simplePagerTitleView.setContentView(R.layout.ymsh_2022_recommend_sort);
                final TextView titleText = simplePagerTitleView.findViewById(R.id.limit_magic_name);
                final LinearLayout contentLayout = simplePagerTitleView.findViewById(R.id.limit_magic_content_layout);
                titleText.setText(tabTitles[index]);
                // The selected title gets a red background and white text. Deselected titles lose
                // the background and turn grey; scroll progress changes nothing.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        contentLayout.setBackgroundResource(R.drawable.ymsh_2021_red_rec5);
                        titleText.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        contentLayout.setBackgroundResource(0);
                        titleText.setTextColor(Color.parseColor("#666666"));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // A tap selects the page and starts that tab's loading. onPageSelected also calls
                // lazyInit for the page it lands on.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);

                        if(index == 0){
                            allFragment.lazyInit();
                        }

                        if(index == 1){
                            paidFragment.lazyInit();
                        }

                        if(index == 2){
                            receivedFragment.lazyInit();
                        }

                        if(index == 3){
                            settledFragment.lazyInit();
                        }

                        if(index == 4){
                            invalidFragment.lazyInit();
                        }

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Null means no underline indicator is drawn; only the title styling marks the
                // selected tab.
                return null;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress is forwarded to the strip only when it has a navigator.
                IPagerNavigator mNavigatorHelper = indicator.getNavigator();
                if (mNavigatorHelper != null) {
                    mNavigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onPageSelected(int position) {
                // Swipes load content the same way as taps: the fragment for the new position gets
                // lazyInit.
                if (position == 0) {
                    allFragment.lazyInit();
                }
                if (position == 1) {
                    paidFragment.lazyInit();
                }
                if (position == 2) {
                    receivedFragment.lazyInit();
                }
                if (position == 3) {
                    settledFragment.lazyInit();
                }
                if (position == 4) {
                    invalidFragment.lazyInit();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        indicator.setNavigator(navigator);
        // Connects the strip to the pager so it follows page changes.
        AppUtils.bindIndicatorToPager(indicator, viewPager);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ymsh_2021_fragment_order_my, null);
        viewPager = view.findViewById(R.id.fragment_order_my_content);
        indicator = view.findViewById(R.id.fragment_order_my_magic);

        // Hiding happens before the loadOnCreate check, so if both flags are set, initTabs makes
        // the views visible again.
        if (hidden) {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

        if (loadOnCreate) {
            initTabs();
        }
        return view;
    }

}
