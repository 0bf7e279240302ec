/*
 * Searches goods by keyword in a paged grid with sort options and a coupon-only switch, after
 * first checking the user's authorization with the server. search stores the keyword and calls
 * loadGoods, which only requests the auth state; showPddAuth then loads the first page through
 * loadGoodsPage or, for code 601, swaps the list for a view whose button hands off to an app, a
 * WeChat mini program or a web page. The sort bar, the sort popup and the coupon switch change
 * sortType, orderDesc or showCoupon, reset page to 1 and reload, while onLoadMore moves to the
 * next page. The flags inited, requesting, pending and loaded decide when search and onResume may
 * start the auth check.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.SearchGoodsBean;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.adapter.GoodsAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.CheckPddAuthCallback;
import app.presenter.PddAuthPresenter;
import app.presenter.SearchGoodsCallback;
import app.presenter.SearchGoodsPddView;

import app.config.AppConfig2;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import app.util.GridLayoutFactory;
import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;

public class SearchGoodsFragment extends BaseMvpFragment implements SearchGoodsPddView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public GoodsAdapter adapter;
    public View emptyView;
    public FrameLayout skeletonLayout;
    public SkeletonScreen skeletonScreen;

    public View topLayout;
    public LinearLayout jingxuanLayout, threeLayout;
    public TextView oneText, twoText, fourText, switchText;
    public ImageView twoImage, fourImage, zhImage;
    public LinearLayout oneLayout;

    public String keyword = "";
    public int page = 1;
    public int pageSize = 10;

    private List<SearchGoodsBean.DataBean.RecordsBean> list = new ArrayList<>();


    public boolean showCoupon = false;//是否只显示有券商品 false 显示全部 true 显示只有优惠券商品
    public int sortType = 0;// 排序方式，0 为综合
    public boolean orderDesc = false;//排序类型  当 SortType定义排序类型时，排序方式时需指定该字段

    /**
     * Filled by showPddAuth; the go_main button it feeds is shown only on a 601 reply, which needs
     * non-null data, so the click handler can read it.
     */
    public CheckPddAuthBean.DataBean authData;
    public View noAuthView;


    /**
     * Set by search and cleared in showPddAuth, so a second search is ignored until the auth reply
     * arrives; the reload from onResume does not set it.
     */
    public boolean requesting = false;
    /**
     * When true, onResume skips the reload and go_main tries an installed app, then a WeChat mini
     * program, then a web page; showPddAuth only ever sets it to false.
     */
    public boolean useWeb = false;
    public String webUrl = "";
    public String miniAppId = "";
    public String miniAppPath = "";

    /**
     * Set last in onCreateView so search does nothing until every view it later touches exists.
     */
    public boolean inited = false;

    /**
     * pending records that a search was asked for and loaded that a page with records arrived;
     * onResume repeats the auth check while pending is true and loaded is false, for example after
     * the user returns from authorizing.
     */
    public boolean pending = false;
    public boolean loaded = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void search(String word) {
        if (!inited || requesting) return;
        requesting = true;
        pending = true;
        keyword = word;
        // A new keyword always restarts at page 1, so showSearchGoods replaces the grid instead of
        // appending.
        page = 1;
        loadGoods();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadGoods() {
        showLoading();
        signParams.clear();
        buildSignParams();
        PddAuthPresenter presenter = (PddAuthPresenter) getPresenter();
        // Only the auth state is requested here; the goods request follows from showPddAuth when
        // the code is 101.
        presenter.apiService.checkPddAuth(signParams).enqueue(new CheckPddAuthCallback(presenter));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadGoodsPage() {
        showLoading();
        signParams.clear();
        signParams.put("keyword", keyword);
        signParams.put("page", page + "");
        signParams.put("size", pageSize + "");
        signParams.put("sortBy", sortType + "");
        // orderType is sent only with a non-zero sort; for example sortType 1 with orderDesc true
        // sends sortBy=1 and orderType=1, while sortType 0 sends sortBy=0 with no orderType.
        if (sortType != 0) {
            signParams.put("orderType", (orderDesc ? "1" : "0"));
        }

        signParams.put("isShowCounponItem", showCoupon ? "1" : "0");
        buildSignParams();
        Log.e("hjhfdf", signParams.toString() + "");
        PddAuthPresenter presenter = (PddAuthPresenter) getPresenter();
        presenter.apiService.searchGoods(signParams).enqueue(new SearchGoodsCallback(presenter));
    }


    public final void createEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        View rootView = emptyView.findViewById(R.id.nodata_layout);
        TextView tv = emptyView.findViewById(R.id.empty_txt);
        rootView.setBackgroundResource(R.color.ymsh_2021_color_f2f2f2);
        tv.setText("暂无商品");
        tv.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void createNoAuthView() {
        noAuthView = getLayoutInflater().inflate(R.layout.ymsh_2022_view_empty_nopddauth, null);
        View goAuth = noAuthView.findViewById(R.id.go_main);
        goAuth.setOnClickListener(this);
        noAuthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void showSortPopup() {
        View sortView = LayoutInflater.from(getActivity()).inflate(R.layout.ymsh_2021_search_zh_list, null);
        // Full-size, focusable and outside-touchable with a transparent background, so touches
        // outside the content, or on the backdrop handled below, close it.
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(sortView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.one_fragemnt_animStyle);
        final TextView typeOne = sortView.findViewById(R.id.zh_01);
        final TextView typeTwo = sortView.findViewById(R.id.zh_02);

        // Only values 0 and 3 match a row in this popup; after sorting from the bar (1 or 2), both
        // rows keep their layout colors.
        if (sortType == 0) {
            typeOne.setTextColor(0xFFEF2533);
            typeTwo.setTextColor(0xFF333333);
        } else if (sortType == 3) {
            typeTwo.setTextColor(0xFFEF2533);
            typeOne.setTextColor(0xFF333333);
        }

        typeOne.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                typeOne.setTextColor(0xFFEF2533);
                typeTwo.setTextColor(0xFF333333);
                // orderDesc is left as it is, since loadGoodsPage sends no orderType when sortType
                // is 0.
                sortType = 0;
                page = 1;
                loadGoodsPage();
                oneText.setText("综合");
                popupWindow.dismiss();
            }
        });
        typeTwo.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                typeTwo.setTextColor(0xFFEF2533);
                typeOne.setTextColor(0xFF333333);
                sortType = 3;
                page = 1;
                // Resetting orderDesc makes this option always send orderType=0.
                orderDesc = false;
                loadGoodsPage();
                oneText.setText("佣金比例降");
                popupWindow.dismiss();
            }
        });
        // Tapping the backdrop closes the popup without changing the sort.
        sortView.findViewById(R.id.lable_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });

        // 自适应屏幕
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // API 24 以下
            popupWindow.showAsDropDown(oneLayout);
        } else {
            // API 24 及以上
            Rect visibleFrame = new Rect();
            //获取可视部分
            oneLayout.getGlobalVisibleRect(visibleFrame);
            // Popup height is the space below the sort bar; for example a 2340-pixel screen with
            // the bar's visible bottom at 600 gives a 1740-pixel popup.
            int height = oneLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            int[] location = new int[2];
            int y = location[1];
            popupWindow.showAsDropDown(oneLayout, 0, y);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showSearchGoods(SearchGoodsBean jsonBean) {
        dismissLoading();
        SearchGoodsBean.DataBean dataBean = jsonBean.getData();
        int code = jsonBean.getCode();
        // Missing data or a code other than 101 is a failure; codes 121 to 123 post a DisableData
        // event, any other shows a toast, and in both cases the skeleton stays visible.
        if (dataBean == null || code != 101) {
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(jsonBean.getMsg()));
                return;
            }
            showToast(jsonBean.getMsg() + "");
            return;
        }
        // The skeleton is hidden only by a successful reply or by the 601 branch of showPddAuth.
        skeletonScreen.hide();
        List<SearchGoodsBean.DataBean.RecordsBean> records = dataBean.getRecords();
        if (records == null) return;
        // A page with records sets loaded, so onResume stops repeating the auth check; page 1
        // replaces the grid and later pages append.
        if (records.size() > 0) {
            loaded = true;
            if (page > 1) {
                adapter.addData(records);
            } else {
                adapter.setNewData(records);
            }
            adapter.loadMoreComplete();
        } else {
            if (page == 1) {
                adapter.setNewData(records);
            }
            adapter.loadMoreEnd();

        }
        // Set after each successful reply so an empty result shows emptyView; the 601 branch of
        // showPddAuth puts noAuthView there instead.
        adapter.setEmptyView(emptyView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {

        // Keeps the current keyword, sort and coupon settings; only the page number changes.
        page++;
        loadGoodsPage();
    }

    @Override
    public BasePresenter createPresenter() {
        return new PddAuthPresenter(this);

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // Repeats the auth check only when a search was started, no page with records has arrived
        // yet and useWeb is false.
        if (useWeb || !pending || loaded) return;
        loadGoods();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ymsh_2021_fragment_search_list, null);

        topLayout = rootView.findViewById(R.id.top_layout);
        skeletonLayout = rootView.findViewById(R.id.skeleton_list_layout);
        LinearLayout shaixuanLayout = rootView.findViewById(R.id.shaixuan_layout);
        jingxuanLayout = rootView.findViewById(R.id.fragment_search_list_jingxuan);
        threeLayout = rootView.findViewById(R.id.fragment_search_list_three);
        recyclerView = rootView.findViewById(R.id.search_recycler);
        oneLayout = rootView.findViewById(R.id.fragment_search_list_one);
        twoImage = rootView.findViewById(R.id.fragment_search_list_two_image);
        fourImage = rootView.findViewById(R.id.fragment_search_list_four_image);
        zhImage = rootView.findViewById(R.id.fragment_search_list_zh);
        oneText = rootView.findViewById(R.id.fragment_search_list_one_text);
        twoText = rootView.findViewById(R.id.fragment_search_list_two_text);
        fourText = rootView.findViewById(R.id.fragment_search_list_four_text);

        rootView.findViewById(R.id.search_list_check).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_one).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_two).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_three).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_four).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_search_list_jingxuan).setOnClickListener(this);
        switchText = rootView.findViewById(R.id.network_list_switch);
        rootView.findViewById(R.id.network_list_switch).setOnClickListener(this);

        twoImage.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
        jingxuanLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = GridLayoutFactory.getInstance().createLayoutManager(getActivity(), false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(R.layout.ymsh_2021_adapter_four_fragment, null);
        recyclerView.setAdapter(adapter);
        // This fragment is the load-more listener, so the adapter calls onLoadMore for the next
        // page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();

        createNoAuthView();

        createEmptyView();
        // The skeleton placeholder covers skeletonLayout from the start until showSearchGoods
        // succeeds or a 601 reply arrives.
        ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(skeletonLayout);
        builder.load(R.layout.ymsh_2021_sekeleton_shop_list_view);
        builder.shimmer(false);
        skeletonScreen = builder.show();

        // Set only after every view, adapter and skeleton field is assigned, because search may
        // start a request that uses them.
        inited = true;

        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPddAuth(CheckPddAuthBean jsonBean) {
        dismissLoading();
        // Cleared before the null check, so even a null reply lets the next search through.
        requesting = false;
        if (jsonBean == null) return;
        int code = jsonBean.getCode();

        authData = jsonBean.getData();
        // The top bar is shown for any non-null reply and hidden again only in the 601 branch.
        topLayout.setVisibility(View.VISIBLE);
        // Null data returns before the code is checked, so such a reply neither loads goods nor
        // posts an event or toast.
        if (authData == null) return;
        if (code == 101) {
            loadGoodsPage();
        } else if (code == 601) {
            topLayout.setVisibility(View.GONE);
            skeletonScreen.hide();
            adapter.setEmptyView(noAuthView);
            useWeb = false;
            webUrl = authData.getUrl();
            if (authData.getWechatApp() != null) {
                miniAppId = authData.getWechatApp().getAppId();
                miniAppPath = authData.getWechatApp().getPath();
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(jsonBean.getMsg()));
        } else {
            showToast(jsonBean.getMsg() + "");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        // The first bar item opens the sort popup; the other two sort by 1 or 2 and flip orderDesc
        // when tapped again, so the first tap on the second item sends orderType=0 and a second
        // tap sends orderType=1.
        if (v.getId() == R.id.fragment_search_list_one) {
            zhImage.setImageResource(R.drawable.ymsh_2021_more_pl_down);
            twoImage.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            fourImage.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            oneText.setTextColor(Color.parseColor("#FF2741"));
            twoText.setTextColor(0xFF666666);
            fourText.setTextColor(0xFF666666);
            showSortPopup();
        } else if (v.getId() == R.id.fragment_search_list_two) {
            if (sortType == 1) {
                orderDesc = !orderDesc;
            } else {
                orderDesc = false;
            }

            sortType = 1;
            page = 1;
            oneText.setText("综合");
            zhImage.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            fourImage.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            if (orderDesc) {
                twoImage.setImageResource(R.drawable.ymsh_2021_more_pl_twoup);
            } else {
                twoImage.setImageResource(R.drawable.ymsh_2021_more_pl_twodown);
            }

            oneText.setTextColor(0xFF666666);
            twoText.setTextColor(Color.parseColor("#FF2741"));
            fourText.setTextColor(0xFF666666);
            loadGoodsPage();
        } else if (v.getId() == R.id.fragment_search_list_four) {
            if (sortType == 2) {
                orderDesc = !orderDesc;
            } else {
                orderDesc = false;
            }

            sortType = 2;
            page = 1;
            oneText.setText("综合");
            zhImage.setImageResource(R.drawable.ymsh_2021_zh_select_uncheck);
            twoImage.setImageResource(R.drawable.ymsh_2021_more_pl_normal);
            if (orderDesc) {
                fourImage.setImageResource(R.drawable.ymsh_2021_more_pl_twoup);
            } else {
                fourImage.setImageResource(R.drawable.ymsh_2021_more_pl_twodown);
            }

            oneText.setTextColor(0xFF666666);
            twoText.setTextColor(0xFF666666);
            fourText.setTextColor(Color.parseColor("#FF2741"));
            loadGoodsPage();
        } else if (v.getId() == R.id.network_list_switch) {
            // The list is cleared first, and the background is chosen from the old value before it
            // is flipped: with showCoupon false the switch shows "on" and the reload sends
            // isShowCounponItem=1.
            adapter.setNewData(null);
            switchText.setBackgroundResource(showCoupon ? R.drawable.ymsh_2021_switch_off : R.drawable.ymsh_2021_switch_on);
            showCoupon = !showCoupon;
            page = 1;
            loadGoodsPage();
        } else if (v.getId() == R.id.go_main) {
            // The schema and web URLs come from the stored auth reply, and the path is the mini
            // program path saved from the 601 reply.
            String schemaUrl = authData.getSchemaUrl();
            String url = authData.getUrl();
            String path = miniAppPath;
            if (useWeb) {
                boolean hasInstalledPdd = ImageLoader.isAppInstalled(getActivity(), "com.xunmeng.pinduoduo");
                // The app counts as reachable if the package named here is installed or
                // ImageLoader reports that it can be opened.
                boolean canGoPdd = hasInstalledPdd || ImageLoader.canOpenApp(getActivity(), "com.xunmeng.pinduoduo");
                if (canGoPdd) {
                    ImageLoader.openPddPage(getActivity(), schemaUrl, url, path);
                } else {
                    //打开微信小程序
                    Activity activity = getActivity();
                    String pdUrl = webUrl;
                    String userName = miniAppId;
                    String path2 = miniAppPath;
                    try {
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);
                        // Without WeChat installed, the stored web URL opens in WebPagePJWActivity
                        // with type "pdd"; otherwise the release build of the mini program is
                        // launched using the saved id and path.
                        if (!api.isWXAppInstalled()) {
                            activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url",
                                    pdUrl).putExtra("type", "pdd"));
                        } else {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = userName; //录得小程序原始id
                            req.path = path2;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        }

                    } catch (Exception ex) {
                        showToast("需要打开悬浮窗权限");
                    }

                }
            } else {
                // With useWeb false, the button always goes straight to ImageLoader.openPddPage
                // with the schema URL, the web URL and the mini program path.
                ImageLoader.openPddPage(getActivity(), schemaUrl, url, path);
            }
        }
    }
}
