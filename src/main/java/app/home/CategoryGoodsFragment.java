/*
 * Shows one merchant category's goods as a two-column staggered grid, under a header of
 * child-category chips that can be collapsed to the first collapsedCount entries. Requests start
 * with selectSource 1, and replies are handled in showMerchantGoods. That method appends to or
 * replaces the list, and once a source-1 page comes back empty it switches to source 2. Source 2
 * cycles through the child category's dataokeCategoryIds, keeping one page counter per id and
 * dropping an id when its page comes back empty. The first request is deferred to loadOnce, or to
 * onCreateView after preloadGoods. Scrolling drives the parent HomeFragment3's floating window,
 * return-to-top icon and refresh layout.
 */
package app.home;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;

import app.adapter.CategoryChipAdapter;
import app.adapter.GoodsListAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.MerchantCategoryGoodsCallback;
import app.presenter.MerchantGoodsPresenter;
import app.presenter.MerchantGoodsView;

import recycler.BaseQuickAdapter2;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryGoodsFragment extends BaseMvpFragment implements MerchantGoodsView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {

    /**
     * Must be set before the goods list scrolls, because the scroll listener calls into it
     * directly.
     */
    public HomeFragment3 parentListener;
    public TextView closeText;
    public ImageView closeImg;
    public CategoryChipAdapter categoryAdapter;
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean categoryBean;
    public String merchantCategoryId;//分类id
    /**
     * Cleared by onLoadMore when it sends a request and set again by replies that allow more, so
     * repeated load-more triggers do not overlap.
     */
    public boolean canLoadMore = true;
    public View emptyView, headerView;
    public View contentLayout;
    public RecyclerView goodsList;
    public RecyclerView categoryList;
    public View secondListLayout;
    public GoodsListAdapter goodsAdapter;
    /**
     * Sent as page, and as pageId for source 1; reset to 1 when the fragment switches to source 2.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Starts at 1; showMerchantGoods changes it to 2 after source 1 returns an empty page.
     */
    public int selectSource = 1;//选择来源 2从大淘客
    public int pageId = 1;//大淘客页码
    public String dataokeCategoryId = "";//大淘客分类id
    /**
     * Next page for the id at the same index in dataokeCategoryIds; both lists are indexed with
     * categoryIndex, so they must stay the same length.
     */
    public ArrayList<Integer> pageCounters = new ArrayList<>();
    public ArrayList<String> dataokeCategoryIds = new ArrayList<>();
    public String layoutStyle = "1";//二级布局模版样式
    public View closeLayout;
    /**
     * Index of the id the next source-2 request uses; onLoadMore advances it and wraps to 0 after
     * the last id.
     */
    public int categoryIndex = 0;
    /**
     * Set once the first request has gone out, so loadOnce does nothing afterwards.
     */
    public boolean dataLoaded = false;
    /**
     * True while the chip list shows only the first collapsedCount children; each tap on the close
     * layout flips it.
     */
    public boolean expanded = true;
    public int collapsedCount = 10;
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean.ChildCategoryListBean> childCategories;
    /**
     * Running sum of vertical scroll deltas, reset to 0 by scrollToTop and compared against twice
     * screenHeight.
     */
    public int scrollDistance = 0;
    public String secondStyleType;
    /**
     * Stores under key scrollPosition whether this list is past two screen heights; must be
     * assigned before the list scrolls.
     */
    public HashMap<Integer, Boolean> scrollStates;
    public int scrollPosition;

    /**
     * Points the rotating category state at one child category: copies its category id list and
     * gives every id its own page counter starting at 1. An empty id list clears the ids and the
     * pageCounters but leaves the old dataokeCategoryId in place.
     */
    public void selectChildCategory(int position) {
        // Precondition: categoryBean is set and position is within its child list.
        List<String> ids = categoryBean.getChildCategoryList().get(position).getDataokeCategoryIdList();
        dataokeCategoryIds.clear();
        dataokeCategoryIds.addAll(ids);
        pageCounters.clear();
        //大淘客
        if (dataokeCategoryIds.size() > 0) {
            dataokeCategoryId = dataokeCategoryIds.get(0);
            for (int i = 0; i < dataokeCategoryIds.size(); i++) {
                pageCounters.add(1);
            }
        }
    }

    /**
     * Set by preloadGoods; onCreateView sends the first request when it finds this true.
     */
    public boolean pendingLoad = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadOnce() {
        // Sends the first request at most once; later calls return without doing anything.
        if (!dataLoaded) {
            dataLoaded = true;
            loadGoods();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadGoods() {
        // contentLayout comes from initEmptyView, so this needs onCreateView to have run; an empty
        // reply shows it again.
        contentLayout.setVisibility(View.GONE);
        showLoading();
        // signParams is shared base-class state: it is cleared so keys from an earlier request do
        // not carry over, and buildSignParams runs only after the last put.
        signParams.clear();
        signParams.put("merchantCategoryId", merchantCategoryId);
        signParams.put("selectSource", "" + selectSource);
        signParams.put("page", "" + pageNum);
        signParams.put("size", "" + pageSize);
        // Starts equal to pageNum; for source 2 the block below overwrites it with the per-id
        // counter.
        signParams.put("pageId", "" + pageNum);
        String deviceValue = DeviceUtils.getDeviceId(getActivity());
        signParams.put("deviceType", "UTDID");
        signParams.put("deviceValue", deviceValue);
        signParams.put("deviceEncrypt", "");
        // Source 2 pages round-robin through the category ids: each id keeps its own next page in
        // pageCounters[categoryIndex], which is read and then bumped by one. With ids [a, b] and
        // counters [1, 1], requests go a/1, b/1, a/2, b/2. The size > categoryIndex check keeps
        // get() within the list.
        if (selectSource == 2 && pageCounters.size() > 0 && pageCounters.size() > categoryIndex) {
            pageId = pageCounters.get(categoryIndex);
            dataokeCategoryId = dataokeCategoryIds.get(categoryIndex);
            signParams.put("pageId", "" + pageId);
            signParams.put("dataokeCategoryId", dataokeCategoryId);
            pageCounters.set(categoryIndex, pageCounters.get(categoryIndex) + 1);
        }
        buildSignParams();
        MerchantGoodsPresenter presenter = (MerchantGoodsPresenter) getPresenter();
        // Queued with a callback built on the presenter; replies are handled in showMerchantGoods,
        // the view method this fragment implements.
        presenter.apiService.listGoodsByMerchantCategory(signParams).enqueue(new MerchantCategoryGoodsCallback(presenter));
    }

    /**
     * Builds the view shown when the goods list has no items; contentLayout inside it is the part
     * loadGoods hides and an empty page reveals.
     */
    public final void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        contentLayout = emptyView.findViewById(R.id.content_layout);
        TextView text = emptyView.findViewById(R.id.empty_txt);
        text.setText("没有相关商品");
        text.setTextColor(this.getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Needs categoryBean and the header views from onCreateView; only layoutStyle "1" shows the
     * child-category chips.
     */
    public void setupLists() {
        if ("1".equals(layoutStyle)) {
            childCategories = categoryBean.getChildCategoryList();
            // The chip grid has at most 5 columns; with 8 children it uses 5, with 3 it uses 3. A
            // list with zero children still gets a span count of 1, the least GridLayoutManager accepts.
            int size = childCategories.size() > 5 ? 5 : Math.max(1, childCategories.size());
            categoryList.setLayoutManager(new GridLayoutManager(getActivity(), size));
            categoryAdapter = new CategoryChipAdapter(R.layout.ymsh_2021_textview_item, null, secondStyleType);
            categoryAdapter.productFragment = this;
            categoryList.setAdapter(categoryAdapter);

            // With one child or none there is nothing to choose between, so the chip area is
            // hidden.
            if (childCategories.size() <= 1) {
                secondListLayout.setVisibility(View.GONE);
            } else {
                secondListLayout.setVisibility(View.VISIBLE);
                // With 12 children and collapsedCount 10, the first 10 chips show and the toggle
                // appears; with 10 or fewer, all chips show and the toggle is hidden.
                closeLayout.setVisibility(childCategories.size() > collapsedCount ? View.VISIBLE : View.GONE);
                categoryAdapter.setNewData(childCategories.size() > collapsedCount ? childCategories.subList(0, collapsedCount) : childCategories);
            }
        } else {
            secondListLayout.setVisibility(View.GONE);
        }
        //瀑布流
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        goodsList.setLayoutManager(gridLayoutManager);
        goodsAdapter = new GoodsListAdapter(R.layout.ymsh_2021_pubu_item, null);
        // The chip header is the adapter's first item, and setHeaderAndEmpty keeps it visible
        // while the empty view shows.
        goodsAdapter.addHeaderView(headerView);
        goodsAdapter.setHeaderAndEmpty(true);
        goodsList.setAdapter(goodsAdapter);
        // Ties load-more to goodsList, so onLoadMore fires near the end of the list.
        goodsAdapter.setOnLoadMoreListener(this, goodsList);
        goodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    parentListener.slideFloatingWindow(0);
                } else {
                    // Any state other than idle, whether dragging or settling, reports 1.
                    parentListener.slideFloatingWindow(1);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum grows as the list moves away from
                // its top.
                scrollDistance += dy;
                // Example: with screenHeight 2000, the return-to-top icon appears once the sum
                // reaches 4000 pixels and hides again below that.
                if (scrollDistance >= screenHeight * 2) {
                    parentListener.mReturnTopImg.setVisibility(View.VISIBLE);
                    scrollStates.put(scrollPosition, true);
                } else {
                    parentListener.mReturnTopImg.setVisibility(View.GONE);
                    scrollStates.put(scrollPosition, false);
                }
                // The parent's pull-to-refresh is enabled only while the list is at or above its
                // starting point.
                if (scrollDistance <= 0) {
                    parentListener.refreshLayout.setEnabled(true);
                } else {
                    parentListener.refreshLayout.setEnabled(false);
                }
            }
        });
    }


    public void scrollToTop() {
        if (goodsList != null) {
            // Resets the sum together with the jump, so the return-to-top and refresh checks start
            // again from zero; nothing happens before the list exists.
            scrollDistance = 0;
            goodsList.scrollToPosition(0);
        }
    }

    public void preloadGoods() {
        // Only marks the request; onCreateView sends it once the views exist.
        pendingLoad = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // Triggers are ignored until showMerchantGoods sets canLoadMore again.
        if (canLoadMore) {
            pageNum++;
            canLoadMore = false;
            // Moves to the next id before loading and wraps around: with three ids the index goes
            // 0, 1, 2, 0. loadGoods uses the index only for source 2.
            if (pageCounters.size() > 0) {
                if (categoryIndex == dataokeCategoryIds.size() - 1) {
                    categoryIndex = 0;
                } else {
                    categoryIndex++;
                }
            }
            loadGoods();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showMerchantGoods(ListGoodsByMerchantCategoryBean result) {
        // A null reply is ignored, and canLoadMore keeps whatever value it had.
        if (result == null) return;
        int status = result.getCode();
        // Only code 101 with data reaches the list handling; codes 121, 122 and 123 post a
        // DisableData event with the message, and any other code shows the message as a toast.
        if (result.getData() != null && result.getCode() == 101) {
            if (result.getData().getRecords() != null) {

                if (result.getData().getRecords().size() > 0) {
                    //有数据
                    if (pageNum > 1) {
                        goodsAdapter.addData(result.getData().getRecords());
                    } else {
                        if (selectSource == 1) {
                            goodsAdapter.setNewData(result.getData().getRecords());
                        } else {
                            goodsAdapter.addData(result.getData().getRecords());
                        }
                    }
                    canLoadMore = true;
                    goodsAdapter.loadMoreComplete();
                    dismissLoading();
                } else {
                    //没数据
                    contentLayout.setVisibility(View.VISIBLE);
                    if (selectSource == 1 && pageNum == 1) {
                        goodsAdapter.setNewData(result.getData().getRecords());
                    } else {
                        goodsAdapter.addData(result.getData().getRecords());
                    }
                    if (selectSource == 2) {
                        //大淘客
                        if (pageCounters.size() > 0) {
                            if (pageCounters.size() > 0) {
                                // The id that came back empty is removed together with its
                                // counter, and the index steps back one. Example: ids [a, b, c] at
                                // index 1; b is removed, the index becomes 0, and the next
                                // onLoadMore advance picks c at index 1.
                                pageCounters.remove(categoryIndex);
                            }
                            if (dataokeCategoryIds.size() > 0) {
                                dataokeCategoryIds.remove(categoryIndex);
                            }
                            if (categoryIndex > 0) {
                                categoryIndex = categoryIndex - 1;
                            }
                            // Once every id is used up the list ends; otherwise load-more stays
                            // open for the remaining ids.
                            if (dataokeCategoryIds.size() == 0) {
                                canLoadMore = false;
                                goodsAdapter.loadMoreEnd();
                                dismissLoading();
                            } else {
                                canLoadMore = true;
                                goodsAdapter.loadMoreComplete();
                                dismissLoading();
                            }
                        } else {
                            // Source 2 with no ids has nothing further to fetch.
                            canLoadMore = false;
                            goodsAdapter.loadMoreEnd();
                            dismissLoading();
                        }
                    }
                    // The source-2 block above has already run, so it never acts on the reply that
                    // causes the switch. Source 1 being empty shows the empty view, then sends the
                    // next request as source 2 from page 1, unless pageCounters has entries and no
                    // ids remain.
                    if (selectSource == 1) {
                        goodsAdapter.setEmptyView(emptyView);
                        selectSource = 2;
                        pageNum = 1;
                        if (pageCounters.size() > 0) {
                            if (dataokeCategoryIds.size() == 0) {
                                canLoadMore = false;
                                goodsAdapter.loadMoreEnd();
                            } else {
                                canLoadMore = true;
                                loadGoods();
                            }
                        } else {
                            canLoadMore = true;
                            loadGoods();
                        }
                    }
                }
            }
        } else if (status == 121 || status == 122 || status == 123) {
            dismissLoading();
            EventBus.getDefault().post(new DisableData(result.getMsg()));
        } else {
            dismissLoading();
            showToast(result.getMsg() + "");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // loadGoods casts getPresenter() to MerchantGoodsPresenter, so this must keep returning
        // that type.
        return new MerchantGoodsPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The toggle appears only when there are more children than collapsedCount, so subList(0,
        // collapsedCount) stays in range. The label offers "see more" while collapsed and
        // "collapse" while the full list shows.
        if (v.getId() == R.id.close_layout) {
            expanded = !expanded;
            closeText.setText(expanded ? "查看更多" : "收起");
            closeImg.setBackgroundResource(expanded ? R.drawable.ymsh_2022_close_down : R.drawable.ymsh_2022_close_up);
            categoryAdapter.setNewData(expanded ? childCategories.subList(0, collapsedCount) : childCategories);
        }
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: header views and screenHeight are set before setupLists, and
        // initEmptyView runs before any request, because loadGoods uses contentLayout.
        View view = inflater.inflate(R.layout.ymsh_2021_fragment_four_one, null);
        goodsList = view.findViewById(R.id.fragment_four_one_list);
        headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.ymsh_2022_second_categary_header, null);
        secondListLayout = headerView.findViewById(R.id.second_list_layout);
        categoryList = headerView.findViewById(R.id.recycler_view);
        closeLayout = headerView.findViewById(R.id.close_layout);
        closeText = headerView.findViewById(R.id.close_text);
        closeImg = headerView.findViewById(R.id.close_img);
        closeLayout.setOnClickListener(this);
        WindowManager windowManager = (WindowManager) getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // screenHeight is base-class state read by the scroll listener's two-screen threshold.
        screenHeight = displayMetrics.heightPixels;
        // After recreation, secondStyleType and categoryBean come back from the bundle written in
        // onSaveInstanceState; parentListener and scrollStates are not restored here.
        if (savedInstanceState != null) {
            secondStyleType = savedInstanceState.getString("mSecondStyleType");
            categoryBean = (AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean) savedInstanceState.getSerializable("categoryListBean");
        }
        setupLists();
        initEmptyView();
        // Serves a preloadGoods call made before the view existed.
        if (pendingLoad) {
            loadGoods();
            dataLoaded = true;
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match those read back in onCreateView.
        outState.putString("mSecondStyleType", secondStyleType);
        outState.putSerializable("categoryListBean", categoryBean);
    }
}
