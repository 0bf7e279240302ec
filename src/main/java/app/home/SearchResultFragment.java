/*
 * Runs a paged keyword product search and shows the results in a grid. It offers sort tabs, a sort
 * menu and a coupon-only switch. search starts a new query once the view is built. loadProducts
 * sends keyword, page, sort fields and the coupon flag, and showSearchGoods applies the response.
 * Every sort or filter change resets page to 1 and reloads, while onLoadMore only advances the
 * page. A skeleton placeholder covers the list until the first successful response.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.SearchGoodsBean;

import java.util.List;

import app.adapter.GoodsAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.CollectPresenter;
import app.presenter.SearchGoodsCallback2;
import app.presenter.SearchGoodsView2;

import recycler.BaseQuickAdapter2;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import app.util.GridLayoutFactory;

public class SearchResultFragment extends BaseMvpFragment implements SearchGoodsView2, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {
    public View emptyView;
    public GoodsAdapter resultAdapter;
    public ImageView zhArrow;
    public ImageView twoArrow;
    public ImageView fourArrow;
    public TextView oneText;
    public TextView twoText;
    public TextView fourText;
    public FrameLayout skeletonLayout;
    public LinearLayout jingxuanTab;
    public LinearLayout threeTab;
    public SkeletonScreen skeletonScreen;
    public LinearLayout filterTab;
    public RecyclerView resultRecycler;
    public TextView switchView;
    /**
     * Sent as isShowCounponItem, "1" when true and "0" when false; toggled by the switch view.
     */
    public boolean showCoupons = false;
    public String keyword = "";
    public int pageSize = 10;
    /**
     * The page is 1-based. It is reset to 1 by every new search, sort or filter change, and
     * advanced only by onLoadMore.
     */
    public int page = 1;
    /**
     * Sent as sortBy. The values this class sets are 0 from the default menu entry, 1 and 2 from
     * the two direction tabs, and 3 from the commission menu entry.
     */
    public int sortType = 0;
    /**
     * Sent as orderType only when sortType is not 0.
     */
    public boolean sortAscending = false;
    /**
     * Set by search and cleared in showSearchGoods; other reload paths neither check nor set it.
     */
    public boolean loading = false;
    /**
     * Set at the end of onCreateView, so search calls made before the view exists are ignored.
     */
    public boolean ready = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void search(String str) {
        // loading is set here and cleared when the search response arrives, so a search is
        // dropped only while another one is still in flight.
        if (this.ready && !this.loading) {
            this.loading = true;
            this.keyword = str;
            this.page = 1;
            loadProducts();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadProducts() {
        showLoading();
        this.signParams.clear();
        this.signParams.put("keyword", this.keyword);
        this.signParams.put("page", this.page + "");
        this.signParams.put("size", this.pageSize + "");
        this.signParams.put("sortBy", this.sortType + "");
        // Example: sortType 2 with sortAscending true sends sortBy=2 and orderType=1. With
        // sortType 0 no orderType key is sent, whatever sortAscending holds.
        if (this.sortType != 0) {
            this.signParams.put("orderType", this.sortAscending ? "1" : "0");
        }
        this.signParams.put("isShowCounponItem", this.showCoupons ? "1" : "0");
        // Runs after every key is put, so it sees the complete parameter set.
        buildSignParams();
        CollectPresenter presenter = (CollectPresenter) getPresenter();
        presenter.apiService.searchGoods(this.signParams).enqueue(new SearchGoodsCallback2(presenter));
    }

    public final void initEmptyView() {
        // The empty view is built once and handed to the adapter after each successful response.
        this.emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, (ViewGroup) null);
        View noDataLayout = this.emptyView.findViewById(R.id.nodata_layout);
        TextView textView = (TextView) this.emptyView.findViewById(R.id.empty_txt);
        noDataLayout.setBackgroundResource(R.color.ymsh_2021_color_f2f2f2);
        textView.setText("暂无商品");
        textView.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void showSortMenu() {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.ymsh_2021_search_zh_list, (ViewGroup) null);
        // The popup is MATCH_PARENT both ways, with a transparent background so outside touches
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(menuView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.one_fragemnt_animStyle);
        final TextView defaultSortText = (TextView) menuView.findViewById(R.id.zh_01);
        final TextView commissionSortText = (TextView) menuView.findViewById(R.id.zh_02);
        // Only sort types 0 and 3 belong to this menu. For 1 or 2 neither entry is recoloured, and
        // both keep their layout colours.
        switch (this.sortType) {
            case 0:
                defaultSortText.setTextColor(-1104589);
                commissionSortText.setTextColor(-13421773);
                break;
            case 3:
                commissionSortText.setTextColor(-1104589);
                defaultSortText.setTextColor(-13421773);
                break;
        }
        defaultSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onClick(View view) {
                defaultSortText.setTextColor(-1104589);
                commissionSortText.setTextColor(-13421773);
                // sortAscending is left as it was, which does not matter because orderType is not
                // sent for sortType 0.
                SearchResultFragment.this.sortType = 0;
                SearchResultFragment.this.page = 1;
                SearchResultFragment.this.loadProducts();
                SearchResultFragment.this.oneText.setText("综合");
                popupWindow.dismiss();
            }
        });
        commissionSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onClick(View view) {
                commissionSortText.setTextColor(-1104589);
                defaultSortText.setTextColor(-13421773);
                SearchResultFragment.this.sortType = 3;
                SearchResultFragment.this.page = 1;
                // Commission sort is reset to descending each time it is chosen, so it sends
                // orderType 0.
                SearchResultFragment.this.sortAscending = false;
                SearchResultFragment.this.loadProducts();
                SearchResultFragment.this.oneText.setText("佣金比例降");
                popupWindow.dismiss();
            }
        });
        // Tapping the menu's background layout closes the popup without changing the sort.
        menuView.findViewById(R.id.lable_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Below API 24 the popup is dropped below the tab at its full MATCH_PARENT height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(this.filterTab);
            return;
        }
        // From API 24 a full-height popup covers the anchor, so limit it to the space below
        Rect rect = new Rect();
        this.filterTab.getGlobalVisibleRect(rect);
        int[] offset = new int[2];
        // Height is the screen height minus the tab's bottom edge on screen. Example: a 2000 px
        // tall screen with the tab ending at 400 px gives a 1600 px popup that starts just below
        // the tab.
        popupWindow.setHeight(this.filterTab.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        // offset is never filled, so the y offset is always 0.
        popupWindow.showAsDropDown(this.filterTab, 0, offset[1]);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showSearchGoods(SearchGoodsBean searchGoodsBean) {
        // Cleared before the code check, so a failed response also lets the next search through.
        this.loading = false;
        dismissLoading();
        SearchGoodsBean.DataBean data = searchGoodsBean.getData();
        int code = searchGoodsBean.getCode();
        // Any code other than 101, or a missing data block, is a failure. Page is not rolled back
        // here, and the skeleton stays up.
        if (data == null || code != 101) {
            // Codes 121 to 123 are posted as a DisableData event on the default EventBus. Every
            // other failure shows the message as a toast.
            switch (code) {
                case 121:
                case 122:
                case 123:
                    EventBus.getDefault().post(new DisableData(searchGoodsBean.getMsg()));
                    return;
                default:
                    showToast("" + searchGoodsBean.getMsg());
                    return;
            }
        } else {
            // The skeleton is hidden only on a successful response.
            this.skeletonScreen.hide();
            List<SearchGoodsBean.DataBean.RecordsBean> records = data.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    // A non-empty page 1 replaces the results, while later pages are appended to
                    // them.
                    if (this.page > 1) {
                        this.resultAdapter.addData(records);
                    } else {
                        this.resultAdapter.setNewData(records);
                    }
                    this.resultAdapter.loadMoreComplete();
                } else {
                    // An empty first page replaces the list with no rows so the empty view can
                    // show. An empty later page keeps the loaded rows and ends loading.
                    if (this.page == 1) {
                        this.resultAdapter.setNewData(records);
                    }
                    this.resultAdapter.loadMoreEnd();
                }
                // Only reached when records is non-null.
                this.resultAdapter.setEmptyView(this.emptyView);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fragment_search_list_four) {
            // Repeated taps toggle direction. Coming from another sort, the first tap gives
            // descending, the second ascending and the third descending again. The second
            // direction tab at 704 works the same way.
            if (this.sortType == 2) {
                this.sortAscending = true ^ this.sortAscending;
            } else {
                this.sortAscending = false;
            }
            this.sortType = 2;
            // Choosing a direction sort resets the first tab's label, so the menu's label no
            // longer shows.
            this.oneText.setText("综合");
            this.zhArrow.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            this.twoArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            if (this.sortAscending) {
                this.fourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_twoup);
            } else {
                this.fourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_twodown);
            }
            this.oneText.setTextColor(-10066330);
            this.twoText.setTextColor(-10066330);
            this.fourText.setTextColor(Color.parseColor("#FF2741"));
            this.page = 1;
            loadProducts();
        } else if (id == R.id.fragment_search_list_one) {
            // This tab only opens the sort menu; the reload happens when a menu entry is chosen.
            this.zhArrow.setImageResource(R.drawable.ymsh_2021_more_pl_down);
            this.twoArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            this.fourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            this.oneText.setTextColor(Color.parseColor("#FF2741"));
            this.twoText.setTextColor(-10066330);
            this.fourText.setTextColor(-10066330);
            showSortMenu();
        } else if (id == R.id.fragment_search_list_two) {
            if (this.sortType == 1) {
                this.sortAscending = true ^ this.sortAscending;
            } else {
                this.sortAscending = false;
            }
            this.sortType = 1;
            this.oneText.setText("综合");
            this.zhArrow.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            this.fourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            if (this.sortAscending) {
                this.twoArrow.setImageResource(R.drawable.ymsh_2021_more_pl_twoup);
            } else {
                this.twoArrow.setImageResource(R.drawable.ymsh_2021_more_pl_twodown);
            }
            this.oneText.setTextColor(-10066330);
            this.twoText.setTextColor(Color.parseColor("#FF2741"));
            this.fourText.setTextColor(-10066330);
            this.page = 1;
            loadProducts();
        } else if (id == R.id.network_list_switch) {
            // The list is cleared at once so rows from the old filter do not linger while the new
            // page loads.
            this.resultAdapter.setNewData(null);
            // The background is picked from the value before it flips: when showCoupons is false,
            // the "on" image is set and the flag becomes true.
            this.switchView.setBackgroundResource(this.showCoupons ? R.drawable.ymsh_2021_switch_off : R.drawable.ymsh_2021_switch_on);
            this.showCoupons = !this.showCoupons;
            this.page = 1;
            loadProducts();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.ymsh_2021_fragment_search_list, (ViewGroup) null);
        this.skeletonLayout = rootView.findViewById(R.id.skeleton_list_layout);
        LinearLayout linearLayout = rootView.findViewById(R.id.shaixuan_layout);
        this.jingxuanTab = rootView.findViewById(R.id.fragment_search_list_jingxuan);
        this.threeTab = rootView.findViewById(R.id.fragment_search_list_three);
        this.resultRecycler = rootView.findViewById(R.id.search_recycler);
        this.filterTab = rootView.findViewById(R.id.fragment_search_list_one);
        this.twoArrow = rootView.findViewById(R.id.fragment_search_list_two_image);
        this.fourArrow = rootView.findViewById(R.id.fragment_search_list_four_image);
        this.zhArrow = rootView.findViewById(R.id.fragment_search_list_zh);
        this.oneText = rootView.findViewById(R.id.fragment_search_list_one_text);
        this.twoText = rootView.findViewById(R.id.fragment_search_list_two_text);
        this.fourText = rootView.findViewById(R.id.fragment_search_list_four_text);
        rootView.findViewById(R.id.search_list_check).setOnClickListener(this);
        this.filterTab.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_two).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_three).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_four).setOnClickListener(this);
        this.jingxuanTab.setOnClickListener(this);
        this.switchView = rootView.findViewById(R.id.network_list_switch);
        this.switchView.setOnClickListener(this);
        this.twoArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
        // These two tabs are hidden from the start.
        this.jingxuanTab.setVisibility(View.GONE);
        this.threeTab.setVisibility(View.GONE);
        this.resultRecycler.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(getActivity(), false));
        this.resultAdapter = new GoodsAdapter(R.layout.ymsh_2021_adapter_four_fragment, null);
        this.resultRecycler.setAdapter(this.resultAdapter);
        // Reaching the list end calls onLoadMore on this fragment.
        this.resultAdapter.setOnLoadMoreListener(this, this.resultRecycler);
        this.resultAdapter.disableLoadMoreIfNotFullPage();
        initEmptyView();
        // The skeleton layout is loaded into skeletonLayout without shimmer and stays up until
        // showSearchGoods hides it.
        ViewSkeletonScreen.Builder skeletonBuilder = new ViewSkeletonScreen.Builder(this.skeletonLayout);
        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_shop_list_view);
        skeletonBuilder.shimmer(false);
        this.skeletonScreen = skeletonBuilder.show();
        // Set last, once the adapter, empty view and skeleton exist, because search relies on all
        // of them.
        this.ready = true;
        return rootView;
    }

    @Override
    public BasePresenter createPresenter() {
        return new CollectPresenter(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadMore() {
        // Keeps the current keyword, sort and coupon flag, and requests only the next page.
        this.page++;
        loadProducts();
    }
}
