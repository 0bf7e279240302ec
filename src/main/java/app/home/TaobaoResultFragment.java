/*
 * Shows a paged grid of goods search results with sort tabs, a coupon switch and a popup sort
 * menu, and fetches pages in two stages. search, a tab tap or a menu choice resets paging and
 * calls loadGoods, which rebuilds the shared signParams from the fragment's fields and enqueues
 * the request through the presenter's apiService. Replies reach showSearchGoods, which fills the
 * shared goods list and hands it to the adapter. When the first stage (selectSource 1) runs out of
 * records, it switches to stage 2, which pages by pageId instead of page. onLoadMore advances
 * paging when the adapter asks for more rows, and onCreateView binds the views that every other
 * method uses.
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

import app.adapter.GoodsAdapter;
import recycler.BaseQuickAdapter2;
import org.greenrobot.eventbus.EventBus;
import app.util.GridLayoutFactory;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import app.presenter.PageSetPresenter;
import app.presenter.SearchGoodsResultCallback;
import app.presenter.SearchGoodsView;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import java.util.ArrayList;

/**
 * Serves as the search view, the adapter's load-more listener and the click handler for its own
 * tabs, so all three paths end in loadGoods and share the paging fields below.
 */
public class TaobaoResultFragment extends BaseMvpFragment implements SearchGoodsView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {

    public TextView tvOne, tvTwo, tvFour;
    public ImageView ivOneArrow, ivTwoArrow, ivFourArrow;
    public String keyword = "";
    /**
     * Page number for stage 1; showSearchGoods also checks it in both stages to tell a first page,
     * which replaces the list, from a later one, which appends.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Current stage: 1 pages with page and 2 pages with pageId. Every new search, tab, menu or
     * switch tap resets it to 1.
     */
    public int selectSource = 1;
    /**
     * Set only by search and cleared when a reply reaches showSearchGoods, so a second search
     * while one is in flight is dropped; tab taps and load-more don't check it.
     */
    public boolean loading = false;

    // 框架
    public LinearLayout layoutSelected, layoutOne, layoutThree;
    public FrameLayout skeletonLayout;
    public RecyclerView recyclerView;
    public SkeletonScreen skeletonScreen;
    public View emptyView;

    /**
     * Holds every record shown; the same list is handed to the adapter on each reply.
     */
    public ArrayList<SearchGoodsBean.DataBean.RecordsBean> goods = new ArrayList<>();
    public GoodsAdapter adapter;
    public TextView tvSwitch;

    public boolean showCoupon = false;
    /**
     * Sort codes used here: 0 is combined, 1 comes from tab two, 2 from tab four and 3 from the
     * popup's second entry.
     */
    public int sortBy = 0;
    public boolean orderDesc = false;
    /**
     * Next stage-2 page to request; showSearchGoods raises it after each stage-2 reply that
     * carries a record list, so 1 means no stage-2 page has arrived yet.
     */
    public int pageId = 1;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void search(String keyword) {
        if (!loading) {
            loading = true;
            this.keyword = keyword;
            this.page = 1;
            this.selectSource=1;
            this.loadGoods();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGoods() {
        this.showLoading();
        // Cleared first because orderType and pageId are added only in some cases; without this, a
        // value from an earlier request would be sent again.
        this.signParams.clear();
        this.signParams.put("keyword", this.keyword);
        // Both stages send a page key, and stage 2 takes it from pageId, e.g. stage 2 with pageId
        // 3 sends page=3 and pageId=3.
        if (selectSource == 2) {
            this.signParams.put("page", "" + pageId);
        } else {
            this.signParams.put("page", "" + page);
        }

        this.signParams.put("size", "" + pageSize);
        this.signParams.put("sortBy", "" + sortBy);
        // Sort 0 is the combined order and sends no direction. Any other sort sends orderType,
        // where 1 means ascending.
        if (sortBy != 0) {
            this.signParams.put("orderType", "" + (orderDesc ? "1" : "0"));
        }
        this.signParams.put("selectSource", "" + selectSource);
        this.signParams.put("isShowCounponItem", "" + (showCoupon ? "1" : "0"));
        if (this.selectSource == 2) {
            this.signParams.put("pageId", "" + this.pageId);
        }
        // Runs only after every key is in place.
        this.buildSignParams();




        // The cast holds because createPresenter returns a PageSetPresenter; enqueue sends the
        // request asynchronously, so this method returns before any reply.
        PageSetPresenter presenter = (PageSetPresenter) this.getPresenter();
        presenter.apiService.searchGoods(this.signParams).enqueue(new SearchGoodsResultCallback(presenter));
    }


    // 创建空数据视图
    public final void showEmptyView() {
        // Called once from onCreateView and kept in emptyView; showSearchGoods attaches it to the
        // adapter only when stage 2 returns no records.
        this.emptyView = this.getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        View layout = this.emptyView.findViewById(R.id.nodata_layout);
        TextView textView = (TextView) this.emptyView.findViewById(R.id.empty_txt);
        layout.setBackgroundResource(R.color.ymsh_2021_color_f2f2f2);
        textView.setText("暂无商品");
        textView.setTextColor(this.getResources().getColor(R.color.ymsh_2021_color_333333));
        ViewGroup.LayoutParams wrap_content = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.emptyView.setLayoutParams(wrap_content);
    }

    /**
     * 显示排序菜单
     */
    public final void showSortMenu() {
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View categoryMenuView = inflater.inflate(R.layout.ymsh_2021_search_zh_list, null);
        PopupWindow popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setContentView(categoryMenuView);
        // Focusable and outside-touchable with a background drawable, so a tap outside or the back
        // key closes it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.one_fragemnt_animStyle);
        TextView zh_01 = (TextView) categoryMenuView.findViewById(R.id.zh_01);
        TextView zh_02 = (TextView) categoryMenuView.findViewById(R.id.zh_02);
        // Only sorts 0 and 3 belong to this menu; under sort 1 or 2 neither entry is recolored and
        // both keep their layout colors.
        if (this.sortBy == 0) {
            zh_01.setTextColor(0xffef2533);
            zh_02.setTextColor(0xff333333);
        } else if (this.sortBy == 3) {
            zh_02.setTextColor(0xffef2533);
            zh_01.setTextColor(0xff333333);
        }

        zh_01.setOnClickListener(new View.OnClickListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onClick(View v) {
                zh_01.setTextColor(0xffef2533);
                zh_02.setTextColor(0xff333333);
                // Every menu choice restarts at stage 1, page 1. orderDesc is left alone here
                // because sort 0 sends no orderType.
                sortBy = 0;
                page = 1;
                selectSource = 1;
                loadGoods();
                tvOne.setText("综合");
                popup.dismiss();
            }
        });

        zh_02.setOnClickListener(new View.OnClickListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onClick(View v) {
                zh_02.setTextColor(0xffef2533);
                zh_01.setTextColor(0xff333333);
                sortBy = 3;
                page = 1;
                selectSource = 1;
                // Sort 3 is always sent descending (orderType 0) from this menu.
                orderDesc = false;
                loadGoods();
                tvOne.setText("佣金比例降");
                popup.dismiss();
            }
        });

        // Tapping the menu's background area dismisses the popup without changing the sort.
        categoryMenuView.findViewById(R.id.lable_list_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 24 a plain drop-down is used; from 24 on, the height is set explicitly before
        // showing.
        if (currentapiVersion < Build.VERSION_CODES.N) {
            //当安卓版本低于24时执行这段代码
            popup.showAsDropDown(layoutOne);
        } else {
            //当安卓版本高于等于24时执行这段代码
            //获取一个在屏幕内的可见区域
            Rect rect = new Rect();
            layoutOne.getGlobalVisibleRect(rect);
            //获取这个view的可用高度
            int h = layoutOne.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popup.setHeight(h);
            int[] location = new int[2];
            int top = location[1];
            popup.showAsDropDown(layoutOne, 0, top);
        }
    }

    /**
     * 处理商品搜索结果
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showSearchGoods(SearchGoodsBean searchGoodsBean) {
        // Cleared on every reply, successful or not, so search accepts a new keyword again.
        this.loading = false;
        this.dismissLoading();
        SearchGoodsBean.DataBean data = searchGoodsBean.getData();
        int code = searchGoodsBean.getCode();
        // Code 101 with data is the success path. The skeleton is hidden only here, so it stays up
        // after a failed first load.
        if (data != null && code == 101) {
            this.skeletonScreen.hide();
            if(searchGoodsBean.getData().getRecords()!=null){
                //更新页号
                if(this.selectSource==2){
                    // Counted before the size check, so an empty stage-2 reply also advances
                    // pageId.
                    this.pageId = this.pageId+1;
                }
                //判断是否有数据
                if(searchGoodsBean.getData().getRecords().size()>0){
                    // Later pages append. On page 1, stage 1 replaces the list while stage 2
                    // appends, so stage-2 records follow whatever stage 1 already showed.
                    if(this.page>1){
                        this.goods.addAll(searchGoodsBean.getData().getRecords());
                    }else{
                        if(this.selectSource==1){
                            this.goods.clear();
                        }
                        this.goods.addAll(searchGoodsBean.getData().getRecords());
                    }
                    this.adapter.setNewData(this.goods);
                    this.adapter.loadMoreComplete();
                }else{
                    // An empty first page of stage 1 clears stale results; an empty later page
                    // keeps what is already shown.
                    if(this.selectSource==1&&this.page==1){
                        this.goods.clear();
                    }
                    this.adapter.setNewData(this.goods);
                    //没有数据的处理
                    if (this.selectSource == 2) {
                        this.adapter.setEmptyView(this.emptyView);
                        this.adapter.loadMoreEnd();
                    }
                    //第一步加载完成，没有数据，第二部继续加载
                    if(this.selectSource==1){
                        this.selectSource = 2;
                        this.pageId = 1;
                        this.loadGoods();
                    }
                }
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(searchGoodsBean.getMsg()));
        } else {
            this.showToast("" + searchGoodsBean.getMsg());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab one only recolors the tabs and opens the sort menu; loading happens when a menu
        // entry is chosen.
        if (id == R.id.fragment_search_list_one) {
            this.ivOneArrow.setImageResource(R.drawable.ymsh_2021_more_pl_down);
            this.ivTwoArrow.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            this.ivFourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            this.tvOne.setTextColor(Color.parseColor("#FF2741"));
            this.tvTwo.setTextColor(0xff666666);
            this.tvFour.setTextColor(0xff666666);
            this.showSortMenu();
        } else if (id == R.id.fragment_search_list_two) {
            // Tab two always sends sort 1 with orderType 0 and puts the tab-one label back to the
            // combined text.
            this.sortBy = 1;
            this.orderDesc = false;
            this.tvOne.setText("综合");
            this.ivOneArrow.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            this.ivTwoArrow.setImageResource(R.drawable.ymsh_2021_more_pl_down);
            this.ivFourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            this.tvOne.setTextColor(0xff666666);
            this.tvTwo.setTextColor(Color.parseColor("#FF2741"));
            this.tvFour.setTextColor(0xff666666);
            this.page = 1;
            this.selectSource = 1;
            this.loadGoods();
        } else if (id == R.id.fragment_search_list_four) {
            // Tapping this tab again flips the direction. Coming from another sort always starts
            // descending.
            if (this.sortBy == 2) {
                // Example: arriving from another tab gives orderDesc false, the twodown icon and
                // orderType 0; a second tap makes it true, shows twoup and sends orderType 1.
                this.orderDesc = !this.orderDesc;
            } else {
                this.orderDesc = false;
            }
            this.sortBy = 2;
            this.tvOne.setText("综合");
            this.ivOneArrow.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            this.ivTwoArrow.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            if (this.orderDesc) {
                this.ivFourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_twoup);
            } else {
                this.ivFourArrow.setImageResource(R.drawable.ymsh_2021_more_pl_twodown);
            }
            this.tvOne.setTextColor(0xff666666);
            this.tvTwo.setTextColor(0xff666666);
            this.tvFour.setTextColor(Color.parseColor("#FF2741"));
            this.page = 1;
            this.selectSource = 1;
            this.loadGoods();
        } else if (id == R.id.network_list_switch) {
            // The list is emptied before the reload. The background is picked from the old flag,
            // so turning the switch on (false to true) shows the on image and sends
            // isShowCounponItem 1.
            this.adapter.setNewData(null);
            this.tvSwitch.setBackgroundResource(this.showCoupon ? R.drawable.ymsh_2021_switch_off :
                    R.drawable.ymsh_2021_switch_on);
            this.showCoupon = !this.showCoupon;
            this.page = 1;
            this.selectSource = 1;
            this.loadGoods();
        }
    }

    /**
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ymsh_2021_fragment_search_list, null);
        this.skeletonLayout = contentView.findViewById(R.id.skeleton_list_layout);
        LinearLayout shaixuanLayout = contentView.findViewById(R.id.shaixuan_layout);
        this.layoutSelected = contentView.findViewById(R.id.fragment_search_list_jingxuan);
        this.layoutThree = contentView.findViewById(R.id.fragment_search_list_three);
        this.recyclerView = contentView.findViewById(R.id.search_recycler);
        this.layoutOne = contentView.findViewById(R.id.fragment_search_list_one);
        this.ivTwoArrow = contentView.findViewById(R.id.fragment_search_list_two_image);
        this.ivFourArrow = contentView.findViewById(R.id.fragment_search_list_four_image);
        this.ivOneArrow = contentView.findViewById(R.id.fragment_search_list_zh);
        this.tvOne = contentView.findViewById(R.id.fragment_search_list_one_text);
        this.tvTwo = contentView.findViewById(R.id.fragment_search_list_two_text);
        this.tvFour = contentView.findViewById(R.id.fragment_search_list_four_text);
        contentView.findViewById(R.id.search_list_check).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_search_list_one).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_search_list_two).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_search_list_three).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_search_list_four).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_search_list_jingxuan).setOnClickListener(this);
        this.tvSwitch = contentView.findViewById(R.id.network_list_switch);
        contentView.findViewById(R.id.network_list_switch).setOnClickListener(this);
        // 隐藏
        this.layoutSelected.setVisibility(View.GONE);
        this.layoutThree.setVisibility(View.GONE);
        this.recyclerView.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(this.getActivity(), false));
        // Starts with no data; each reply supplies goods through setNewData.
        this.adapter = new GoodsAdapter(R.layout.ymsh_2021_adapter_four_fragment, null);
        this.recyclerView.setAdapter(this.adapter);
        // This fragment's onLoadMore runs when the adapter asks for more rows.
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        this.adapter.disableLoadMoreIfNotFullPage();
        // emptyView must exist before the first reply, since showSearchGoods may pass it to the
        // adapter.
        this.showEmptyView();
        ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(this.skeletonLayout);
        builder.load(R.layout.ymsh_2021_sekeleton_shop_list_view);
        builder.shimmer(false);
        // The skeleton stays until showSearchGoods hides it on the first successful reply.
        this.skeletonScreen = builder.show();
        return contentView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // While stage 2 has not delivered its first page, load-more is ignored, so pageId 1 is not
        // requested a second time.
        if ((this.selectSource == 2) && (this.pageId == 1)) {
            return;
        }
        // page rises in both stages. In stage 2 the request uses pageId, but page above 1 keeps
        // replies appending.
        this.page++;
        this.loadGoods();
    }

    @Override
    public BasePresenter createPresenter() {
        // Supplies the PageSetPresenter that loadGoods casts getPresenter to.
        return new PageSetPresenter(this);
    }
}
