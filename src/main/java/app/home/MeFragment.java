/*
 * Shows the signed-in user's personal center: account figures, profile header, configurable tool
 * grid, banner and order/rank sections, all placed in a header above one RecyclerView.
 * onCreateView builds the views and requests the server template, and onResume requests the
 * account figures each time the page returns. The PersonalCenterPresenter callbacks deliver the
 * results to the show* methods, which fill the header and hide the skeleton placeholder.
 * signParams is shared by both loaders and rebuilt per request. Pull-to-refresh, the action sheet
 * and the banner clicks lead back into the same loaders, into other activities or into EventBus
 * posts.
 */
package app.home;

import app.common.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CheckUserAuthorizeStatusBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.model.PersonalCenterTemplateBean;
import com.dorrivik.ymsh.model.UserAccountBean;
import com.dorrivik.ymsh.ui.activity.AliAuthWebViewActivity;
import com.dorrivik.ymsh.ui.activity.AllPlatformOrderActivity;
import com.dorrivik.ymsh.ui.activity.CollectionListActivity;
import com.dorrivik.ymsh.ui.activity.FootPrintActivity;
import com.dorrivik.ymsh.ui.activity.IncomeStatementActivity;
import com.dorrivik.ymsh.ui.activity.NewsActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;
import com.dorrivik.ymsh.ui.activity.SettingActivity;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;
import com.dorrivik.ymsh.ui.activity.WithdrawalActivity;
import com.dorrivik.ymsh.views.PtrClassicRefreshLayout;
import com.dorrivik.ymsh.views.ScaleLayout;
import com.dorrivik.ymsh.views.banner.ConvenientBanner;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import app.presenter.PersonalCenterPresenter;
import app.presenter.PersonalCenterCallback;
import app.presenter.UserCenterView;
import app.presenter.UserAccountCallback;
import app.adapter.GlideBannerHolder;
import app.adapter.PersonalCenterMenuAdapter;
import app.adapter.StringAdapter2;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;

import app.ui.dialog.AuthDialogBase;
import app.ui.dialog.PddAuthDialog;
import app.widget.ActionSheetDialog;
import app.config.AppConfig2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import in.srain.cube.views.ptr.PtrHandler;
import app.util.ImageLoader;
import app.util.RoundedCornersTransform;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view (UserCenterView), as the click target for header and toolbar
 * views, and as the pull-to-refresh handler for refreshLayout.
 */
public class MeFragment extends BaseMvpFragment implements UserCenterView, View.OnClickListener, PtrHandler {

    public ScaleLayout bannerLayout;
    public ConvenientBanner banner;
    public ImageView avatarView;
    public TextView nameText;
    public ImageView msgIcon;
    public RelativeLayout msgLayout;
    public TextView titleText;
    /**
     * Inflated on its own and attached as the list adapter's header view, so every widget found
     * inside it scrolls together with listContainer.
     */
    public LinearLayout headerLayout;
    public LinearLayout toolsLayout;
    public LinearLayout orderLayout;
    public RelativeLayout rankLayout;

    public TextView economizeText;

    public TextView moneyTotalText;
    public TextView todayText;
    public TextView currentText;

    // 骨架屏
    public FrameLayout skeletonLayout;
    /**
     * Shown over skeletonLayout at the end of initViews and hidden only when a template response
     * succeeds, so a failed first load leaves the placeholder visible.
     */
    public SkeletonScreen skeletonScreen;

    /**
     * Read in initViews, where it shows the back button, and in showPersonalCenterTemplate, where
     * it lets the server title replace defaultTitle. It must be set before onCreateView for the
     * back button to appear.
     */
    public boolean showTitle = false;  // false 没有标头标题栏

    public RecyclerView listContainer;

    public RecyclerView toolsRecyclerView;
    /**
     * Fed the type-4 menu list from the template. It also receives a reference to this fragment in
     * initToolsList.
     */
    public PersonalCenterMenuAdapter toolsAdapter;
    public StringAdapter2 listAdapter;
    public PtrClassicRefreshLayout refreshLayout;

    /**
     * Rebuilt on every sel_layout click. The sheet's item listeners close it through this field,
     * which is assigned before show() so it is set by the time any item can be tapped.
     */
    public ActionSheetDialog actionSheet;
    public String defaultTitle = "";

    public AuthDialogBase authDialog;

    // 只有拼多多用到
    public boolean useWeChat = false;
    /**
     * The url and the two mini-program fields are filled only from a showPddAuth response with
     * code 601. miniAppId and miniPath keep their previous values when that response has no
     * wechatApp part.
     */
    public String pddUrl = "";
    public String miniAppId = "";
    public String miniPath = "";

    public MeFragment() {
        new DecimalFormat("#.00");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout event, View header, View content) {
        // Returning true lets the pull gesture start a refresh. The answer comes from the scroll
        // position of listContainer, which holds the whole header, so a refresh can begin only
        // when the list is scrolled to its top.
        return AppUtils.isViewAtTop(listContainer);
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ymsh_2021_fragment_me, null);
        long l = System.currentTimeMillis();
        // Order matters: initViews must run first, because initToolsList needs toolsRecyclerView
        // and initListAdapter needs headerLayout, and both are found there. The template request
        // is sent last, once every view it fills exists.
        initViews(rootView);
        initRefreshLayout();
        initToolsList();
        initListAdapter();
        loadPersonalCenter();
        return rootView;
    }

    public final void initViews(View rootView) {
        listContainer = rootView.findViewById(R.id.list_container);
        refreshLayout = rootView.findViewById(R.id.load_more_ptr_frame);
        skeletonLayout = rootView.findViewById(R.id.skeleton_me_layout);
        titleText = rootView.findViewById(R.id.title_text);
        View back = rootView.findViewById(R.id.back);
        back.setOnClickListener(this);

        rootView.findViewById(R.id.sel_layout).setOnClickListener(this);
        rootView.findViewById(R.id.close_layout).setOnClickListener(this);

        // 头部布局
        headerLayout = (LinearLayout) View.inflate(getActivity(), R.layout.ymsh_2021_me_header, null);
        toolsRecyclerView = headerLayout.findViewById(R.id.tool_recyclerview);
        avatarView = headerLayout.findViewById(R.id.touxiang);
        nameText = headerLayout.findViewById(R.id.xm_text);
        economizeText = headerLayout.findViewById(R.id.js_text);
        msgIcon = (ImageView) headerLayout.findViewById(R.id.msg_icon);
        bannerLayout = headerLayout.findViewById(R.id.header_fragment_one_new_banner_layout);
        banner = (ConvenientBanner) headerLayout.findViewById(R.id.my_fragment_one_new_vertical_banner);
        msgLayout = headerLayout.findViewById(R.id.msg_layout);
        rankLayout = headerLayout.findViewById(R.id.rank_layout);
        orderLayout = headerLayout.findViewById(R.id.order_layout);
        toolsLayout = headerLayout.findViewById(R.id.tools_layout);

        moneyTotalText = headerLayout.findViewById(R.id.fragment_five_agent_title_money_total);
        todayText = headerLayout.findViewById(R.id.fragment_five_agent_today_text);
        currentText = headerLayout.findViewById(R.id.fragment_five_agent_current_text);

        headerLayout.findViewById(R.id.withdraw_btn).setOnClickListener(this);
        headerLayout.findViewById(R.id.income_statement_layout).setOnClickListener(this);
        headerLayout.findViewById(R.id.fragment_five_setting).setOnClickListener(this);

        headerLayout.findViewById(R.id.all_order_layout).setOnClickListener(this);
        headerLayout.findViewById(R.id.has_receive_layout).setOnClickListener(this);
        headerLayout.findViewById(R.id.settled_layout).setOnClickListener(this);

        msgLayout.setOnClickListener(this);

        // ------------ 状态栏
        // 按状态栏高度设置占位栏的高度
        View barLayout = rootView.findViewById(R.id.bar);
        // A status bar height of zero or less is taken as unknown, and the placeholder then keeps
        // the height from the XML. The cast requires the bar's parent to be a RelativeLayout.
        if (AppConfig2.statusBarHeight > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barLayout.getLayoutParams();
            lp.height = AppConfig2.statusBarHeight;
            barLayout.setLayoutParams(lp);
        }
        // ------------ 状态栏

        if (showTitle) {
            back.setVisibility(View.VISIBLE);
        }
        titleText.setText(defaultTitle);
        // Shows the person-center placeholder layout without shimmer until
        // showPersonalCenterTemplate hides it.
        ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(skeletonLayout);
        builder.load(R.layout.ymsh_2021_sekeleton_person_center_view);
        builder.shimmer(false);
        skeletonScreen = builder.show();
    }

    public final void initListAdapter() {
        // Passing null starts the adapter with no rows. Its only visible content here is the
        // header added below.
        listAdapter = new StringAdapter2(R.layout.ymsh_2021_tools_item, null);
        listContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        listContainer.setAdapter(listAdapter);
        // Adding the header puts the whole profile area inside listContainer, which is why
        // checkCanDoRefresh asks only about that list.
        listAdapter.addHeaderView(headerLayout);
    }

    // 初始化工具菜单列表
    public final void initToolsList() {
        toolsAdapter = new PersonalCenterMenuAdapter(R.layout.ymsh_2021_tools_item, null);
        toolsAdapter.meFragment = this;
        // Four columns means that, for example, 9 menu items lay out as rows of 4, 4 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);

        toolsRecyclerView.setLayoutManager(gridLayoutManager);
        // Turning off nested scrolling lets the grid scroll as part of the outer list instead of
        // on its own.
        toolsRecyclerView.setNestedScrollingEnabled(false);
        toolsRecyclerView.setFocusableInTouchMode(false);
        toolsRecyclerView.requestFocus();
        toolsRecyclerView.setAdapter(toolsAdapter);
    }

    /**
     * 加载个人账户信息
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadAccountInfo() {
        showLoading();
        // signParams is shared with loadPersonalCenter. Clearing it first keeps that request's
        // "appType" entry out of this one.
        signParams.clear();
        buildSignParams();
        PersonalCenterPresenter presenter = (PersonalCenterPresenter) getPresenter();
        // The response reaches showUserAccount through UserAccountCallback and the presenter.
        presenter.apiService.getUserAccount(signParams).enqueue(new UserAccountCallback(presenter));
    }

    /**
     * 获取个人中心模块数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadPersonalCenter() {
        showLoading();
        signParams.clear();
        // "appType" is added before buildSignParams runs, so it is already in the map when the
        // signing step works on it.
        signParams.put("appType", "1");
        buildSignParams();
        PersonalCenterPresenter presenter = (PersonalCenterPresenter) getPresenter();
        // The response reaches showPersonalCenterTemplate through PersonalCenterCallback. That
        // method ends the pull-to-refresh animation.
        presenter.apiService.getPersonalCenterTemplate(signParams).enqueue(new PersonalCenterCallback(presenter));
    }

    /**
     * 初始化下拉刷新布局
     */
    public final void initRefreshLayout() {
        // -1 is the ARGB int for opaque white.
        refreshHeader.setColor(-1);
        refreshLayout.setDurationToCloseHeader(700);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setBackground(getResources().getDrawable(R.drawable.ymsh_2021_red_rec6));
        refreshLayout.setDurationToCloseHeader(700);
        // Makes this fragment decide when a pull may start (checkCanDoRefresh) and what a refresh
        // does (onRefreshBegin).
        refreshLayout.setPtrHandler(this);  // 下拉刷新
    }

    /**
     * Sends both requests, but only the template response calls refreshComplete, so the refresh
     * header closes when that one arrives, whatever its code.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRefreshBegin(PtrFrameLayout event) {
        // 加载个人账户信息
        loadAccountInfo();

        // 获取个人中心模块数据
        loadPersonalCenter();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the figures are fetched again after returning from withdrawal
        // or income pages. On first display this pairs with the template request from
        // onCreateView.
        loadAccountInfo();
    }

    @Override
    public BasePresenter createPresenter() {
        return new PersonalCenterPresenter(this);
    }

    //检查授权状态回调
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAuthorizeStatus(CheckUserAuthorizeStatusBean checkUserAuthorizeStatusBean) {
        // A null bean only ends the loading indicator. Code 101 with data is the success path.
        // Code 101 with null data falls through to the final branch and toasts getMsg.
        dismissLoading();
        if (checkUserAuthorizeStatusBean != null) {
            CheckUserAuthorizeStatusBean.DataBean data = checkUserAuthorizeStatusBean.getData();
            int code = checkUserAuthorizeStatusBean.getCode();

            if (data != null && code == 101) {
                String result = checkUserAuthorizeStatusBean.getData().getResult();

                // Only result "3" resets AppConfig2.authState to 0 and opens the auth dialog with
                // the response url and message. Any other result shows that message as a toast
                // instead.
                if ("3".equals(result)) {
                    AppConfig2.authState = 0;
                    if (authDialog != null) authDialog = null;
                    // A new dialog is built on every such response and replaces the stored
                    // reference.
                    authDialog = new AuthDialogBase(requireActivity(), checkUserAuthorizeStatusBean.getData().getUrl(), checkUserAuthorizeStatusBean.getData().getMsgstr());
                    authDialog.showDialog();
                } else {
                    showToast(checkUserAuthorizeStatusBean.getData().getMsgstr() + "");
                }

            } else if (code == 121) {

                // Codes 121, 122 and 123 are handled the same way: the server message is posted as
                // a DisableData event for subscribers elsewhere. For example, code 122 with msg
                // "m" posts DisableData("m").
                EventBus.getDefault().post(new DisableData(checkUserAuthorizeStatusBean.getMsg()));
            } else if (code == 122) {

                EventBus.getDefault().post(new DisableData(checkUserAuthorizeStatusBean.getMsg()));
            } else if (code == 123) {

                EventBus.getDefault().post(new DisableData(checkUserAuthorizeStatusBean.getMsg()));
            } else {
                showToast(checkUserAuthorizeStatusBean.getMsg() + "");

            }

        }

    }

    // 显示个人账户信息结果
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showUserAccount(UserAccountBean userAccountBean) {
        dismissLoading();
        // The bean itself is not null-checked here, unlike in showAuthorizeStatus.
        UserAccountBean.DataBean data = userAccountBean.getData();
        int code = userAccountBean.getCode();

        if (data != null && code == 101) {

            // An empty saved amount is shown as 0, giving "已为您节省0元". Otherwise the server value is
            // inserted as is.
            economizeText.setText("已为您节省"
                    + (AppUtils.isEmptyValue(data.getEconomizeTotalAmount()) ? "0" : data.getEconomizeTotalAmount()) + "元");

            // "%.2f" needs numeric values and rounds to two decimals, so 12.5 shows as "12.50" and
            // 3.456 as "3.46". String.format without a locale uses the default locale, which
            // decides the decimal separator.
            moneyTotalText.setText("" + String.format("%.2f", data.getWithdrawAbleAmount()));
            todayText.setText("" + String.format("%.2f", data.getTotalCommission()));
            currentText.setText("" + String.format("%.2f", data.getUnsettleCommission()));

        } else if (code == 121) {

            EventBus.getDefault().post(new DisableData(userAccountBean.getMsg()));
        } else if (code == 122) {

            EventBus.getDefault().post(new DisableData(userAccountBean.getMsg()));
        } else if (code == 123) {

            EventBus.getDefault().post(new DisableData(userAccountBean.getMsg()));
        } else {
            showToast(userAccountBean.getMsg() + "");
        }

    }

    // 显示个人中心账户模板结果
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPersonalCenterTemplate(PersonalCenterTemplateBean personalCenterTemplateBean) {
        dismissLoading();

        PersonalCenterTemplateBean.DataBean data = personalCenterTemplateBean.getData();
        int code = personalCenterTemplateBean.getCode();

        if (data != null && code == 101) {
            // On the success path the pull layout is set to prefer horizontal moves, so sideways
            // drags such as banner swipes stay with the child views. The skeleton placeholder is
            // then hidden.
            refreshLayout.setPreferHorizontal(true);
            skeletonScreen.hide();
            String title = data.getTitle();
            if (showTitle) {
                titleText.setText(title);
            }

            //获取个人中心 是否展示消息-true：展示，false：不展示
            String showMessage = data.getShowMessage();
            // Only the exact string "true" shows the message entry. Null or any other text hides
            // it.
            if ("true".equals(showMessage)) {
                msgLayout.setVisibility(View.VISIBLE);
            } else {
                msgLayout.setVisibility(View.GONE);
            }

            // An empty avatar skips loading and leaves whatever image is already shown. A failed
            // load falls back to the default user image.
            if (!AppUtils.isEmptyValue(data.getAvatar()))
                Glide.with(requireActivity()).load(data.getAvatar())
                        .transform(new RoundedCornersTransform(100)).error(R.drawable.ymsh_2021_user_default_img).into(avatarView);
            // 昵称为空时显示 ymsh_ + 用户 id
            if (AppUtils.isEmptyValue(data.getNickname())) {
                // For example, a stored user_id of "42" gives "ymsh_42". A missing preference
                // gives just "ymsh_".
                nameText.setText("ymsh_" + (String) AppUtils.getPreference(getActivity(), "user_id", ""));
            } else {
                nameText.setText("" + data.getNickname());
            }

            // 已为您节省xx元
            economizeText.setText("已为您节省"
                    + (AppUtils.isEmptyValue(data.getEconomizeTotalAmount()) ? "0" : data.getEconomizeTotalAmount()) + "元");

            // 未读消息红点
            if (data.getUnreadMessageNumber() > 0) {

                msgIcon.setVisibility(View.VISIBLE);

            } else {
                msgIcon.setVisibility(View.GONE);
            }

            // 遍历模块数据
            List<PersonalCenterTemplateBean.DataBean.ModuleListBean> moduleList = data.getModuleList();
            if (moduleList != null) {

                // Each module type drives one header section: 4 the tool grid, 3 the banner, 2 the
                // order row and 1 the earnings rank. Other types are ignored. A section whose
                // module is absent keeps its previous visibility, and a later module of the same
                // type overrides an earlier one.
                for (int i = 0; i < moduleList.size(); i++) {
                    PersonalCenterTemplateBean.DataBean.ModuleListBean module = moduleList.get(i);
                    if (module != null) {
                        if (module.getModuleType() == 4) {
                            List<PersonalCenterTemplateBean.DataBean.ModuleListBean.MenuListBean> menuList = module.getMenuList();
                            if (menuList != null && menuList.size() > 0) {

                                toolsAdapter.setNewData(menuList);
                                // appPlatformId  添加平台 id
                                toolsAdapter.appPlatformId = data.getAppPlatformId();

                                toolsLayout.setVisibility(View.VISIBLE);

                            } else toolsLayout.setVisibility(View.GONE);

                            // 轮播
                        } else if (module.getModuleType() == 3) {
                            if (module.getCarouselList() != null && module.getCarouselList().size() > 0) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                setupBanner(module.getCarouselList());
                            } else {
                                bannerLayout.setVisibility(View.GONE);
                            }

                            // 订单
                        } else if (module.getModuleType() == 2) {

                            // The order and earnings sections show only for the exact string
                            // "true".
                            String order = module.getOrder().getShow();
                            if ("true".equals(order))
                                orderLayout.setVisibility(View.VISIBLE);
                            else orderLayout.setVisibility(View.GONE);

                            // 收益排行
                        } else if (module.getModuleType() == 1) {
                            String show = module.getEarnings().getShow();
                            if ("true".equals(show))
                                rankLayout.setVisibility(View.VISIBLE);
                            else rankLayout.setVisibility(View.GONE);
                        }
                    }
                }

            }


        } else if (code == 121) {

            EventBus.getDefault().post(new DisableData(personalCenterTemplateBean.getMsg()));
        } else if (code == 122) {

            EventBus.getDefault().post(new DisableData(personalCenterTemplateBean.getMsg()));
        } else if (code == 123) {

            EventBus.getDefault().post(new DisableData(personalCenterTemplateBean.getMsg()));
        } else {
            showToast(personalCenterTemplateBean.getMsg() + "");
        }

        // Runs after every branch, so the refresh header closes on success, on a disabled code and
        // on an error toast alike.
        refreshLayout.refreshComplete();
    }

    // 模块轮播
    public final void setupBanner(final List<PersonalCenterTemplateBean.DataBean.ModuleListBean.CarouselListBean> list) {

        // A null list leaves the banner untouched.
        if (list != null) {
            ArrayList<String> imagePathList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Image paths keep list order, so a banner position indexes the same element of
                // list in openCarouselLink.
                imagePathList.add(list.get(i).getPicUrl());
            }


            // The holder factory creates a GlideBannerHolder for each page. The two indicator
            // drawables below are the normal and focused dots.
            banner.setPages(() -> new GlideBannerHolder(), imagePathList);
            banner.setPageIndicator(new int[]{R.drawable.ymsh_2021_ic_page_indicator, R.drawable.ymsh_2021_ic_page_indicator_focused});

            if (imagePathList.size() > 1) {
                banner.setPointViewVisible(true);
                // The 4000 ms auto-turn is started only when banner.turning is false. That prevents a
                // second start when the template is reloaded.
                if (!banner.turning) {
                    banner.startTurning(4000);
                }

                banner.setManualPageable(true);

            } else {
                // With a single image, the indicator and manual paging are turned off.
                banner.setPointViewVisible(false);

                banner.setManualPageable(false);
            }
            // Replaces the click listener on every template load, so clicks always resolve against
            // the latest list.
            banner.setOnItemClickListener(position -> openCarouselLink(list, position));

        }
    }

    /**
     * @param list     轮播列表
     * @param position 当前位置
     */
    private void openCarouselLink(List<PersonalCenterTemplateBean.DataBean.ModuleListBean.CarouselListBean> list, int position) {

        PersonalCenterTemplateBean.DataBean.ModuleListBean.CarouselListBean bean = list.get(position);
        // linkType is compared by calling equals on it, so it is expected to be non-null. Types
        // "1" to "3" open SecondLevelActivity with both values as strings; a null linkValue is
        // passed as the text "null". Any type other than 1 to 5 does nothing.
        if (bean.getLinkType().equals("1")
                || bean.getLinkType().equals("2")
                || bean.getLinkType().equals("3")) {

            startActivity(new Intent(requireActivity(), SecondLevelActivity.class)
                    .putExtra("linkType", bean.getLinkType() + "")
                    .putExtra("linkValue", bean.getLinkValue() + ""));

        } else if (bean.getLinkType().equals("4")) {    // 传 tabbar

            // Posts the link value as a GoNavData event for whichever component switches the
            // bottom tab.
            EventBus.getDefault().post(new GoNavData(bean.getLinkValue() + ""));

        } else if (bean.getLinkType().equals("5")) {  // 授权

            // Passes the link value under AppConfig2.urlKey, the key the auth web page reads its
            // address from.
            startActivity(new Intent(requireActivity(), AliAuthWebViewActivity.class)
                    .putExtra(AppConfig2.urlKey, bean.getLinkValue()));
        }

    }


    @Override
    public void onClick(View view) {


        // Dispatches on the clicked view's id. Every id here was registered in initViews.
        if (view.getId() == R.id.withdraw_btn) {

            startActivity(new Intent(requireActivity(), WithdrawalActivity.class));

        } else if (view.getId() == R.id.income_statement_layout) {

            startActivity(new Intent(requireActivity(), IncomeStatementActivity.class));

        } else if (view.getId() == R.id.fragment_five_setting) {

            startActivity(new Intent(requireActivity(), SettingActivity.class));

        } else if (view.getId() == R.id.all_order_layout) {
            startActivity(new Intent(requireActivity(), AllPlatformOrderActivity.class)
                    .putExtra("index", 0));

        } else if (view.getId() == R.id.has_receive_layout) {

            startActivity(new Intent(requireActivity(), CollectionListActivity.class));

        } else if (view.getId() == R.id.settled_layout) {

            startActivity(new Intent(requireActivity(), FootPrintActivity.class));

        } else if (view.getId() == R.id.msg_layout) {

            // The red dot is hidden at once, before the messages page opens, rather than waiting
            // for a reload.
            msgIcon.setVisibility(View.GONE);
            startActivity(new Intent(requireActivity(), NewsActivity.class));

        } else if (view.getId() == R.id.sel_layout) {

            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(getActivity());
            builder.addSheetItem("刷新", new View.OnClickListener() {

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View view) {

                    // Sends the same two requests as a pull-to-refresh, then closes the sheet.
                    loadAccountInfo();

                    loadPersonalCenter();

                    actionSheet.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Posts the plain string "main" on EventBus. Whichever subscriber handles it
                    // performs the return home.
                    EventBus.getDefault().post("main");

                    actionSheet.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the same "disable_finish" string as the close_layout button.
                    EventBus.getDefault().post("disable_finish");

                    actionSheet.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            // The cancel row gets its own listener, which also closes the sheet through the
            // actionSheet field.
            builder.cancelItem.text = "取消";
            View.OnClickListener negative = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheet.cancel();
                }
            };
            builder.cancelItem.listener = negative;

            actionSheet = builder.build();
            actionSheet.show();


        } else if (view.getId() == R.id.close_layout) {

            EventBus.getDefault().post("disable_finish");

        } else if (view.getId() == R.id.back) {

            // The back button is visible only when showTitle was true during initViews.
            getActivity().finish();
        }

    }

    // 显示拼多多 链接参数
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPddAuth(CheckPddAuthBean checkPddAuthBean) {
        dismissLoading();
        if (checkPddAuthBean != null) {
            int code = checkPddAuthBean.getCode();
            CheckPddAuthBean.DataBean data = checkPddAuthBean.getData();
            // The branch below runs unless the code is 601 and data is null. In that case only the
            // loading indicator is dismissed.
            if (data != null || code != 601) {

                if (code == 601) {
                    // useWeChat is set to false just before it is tested below, so this response
                    // leads to the PddAuthDialog built with the schema url, the url and the mini
                    // path.
                    useWeChat = false;
                    // 只有拼多多才会用到的属性
                    pddUrl = data.getUrl();
                    if (data.getWechatApp() != null) {
                        miniAppId = data.getWechatApp().getAppId();
                        miniPath = data.getWechatApp().getPath();
                    }
                    String schemaUrl = data.getSchemaUrl();
                    String url = data.getUrl();

                    if(!useWeChat) {

                        PddAuthDialog pddAuthDialog = new PddAuthDialog(getActivity(),schemaUrl,url,miniPath);
                        pddAuthDialog.showDialog();

                    }else{
                        // 1：已安装拼多多 0：未安装拼多多
                        int installedPdd = 0;
                        // Two separate installation checks on the fixed package name are combined,
                        // and either one reporting the package marks it as installed.
                        if (ImageLoader.isAppInstalled(getActivity(), "com.xunmeng.pinduoduo")
                                || ImageLoader.isPackageInstalled(getActivity(), "com.xunmeng.pinduoduo"))
                            installedPdd = 1;


                        if (installedPdd == 1) {

                            ImageLoader.openPdd(getActivity(), schemaUrl, url, miniPath);

                        } else {
                            // 未安装拼多多时通过微信小程序打开，未安装微信则打开网页
                            Activity activity = getActivity();
                            try {
                                IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);
                                // Without the WeChat app, the stored pddUrl opens in
                                // WebPagePJWActivity with type "pdd". With it, the mini program is
                                // launched using miniAppId and miniPath.
                                if (!api.isWXAppInstalled()) {
                                    activity.startActivity(new Intent(activity, WebPagePJWActivity.class)
                                            .putExtra("url", pddUrl).putExtra("type", "pdd"));
                                } else {
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = miniAppId;
                                    req.path = miniPath;
                                    // 0 is the WeChat SDK's release mini-program type.
                                    req.miniprogramType = 0;
                                    api.sendReq(req);
                                }
                            } catch (Exception e) {
                                // Any exception from the WeChat API calls or the activity start is
                                // caught and reported with this toast.
                                showToast("需要打开悬浮窗权限");
                            }
                        }

                    }


                } else if (code == 121) {

                    EventBus.getDefault().post(new DisableData(checkPddAuthBean.getMsg()));
                } else if (code == 122) {

                    EventBus.getDefault().post(new DisableData(checkPddAuthBean.getMsg()));
                } else if (code == 123) {

                    EventBus.getDefault().post(new DisableData(checkPddAuthBean.getMsg()));
                } else {
                    // Codes other than 601, 121, 122 and 123 show the server message as a toast.
                    showToast(checkPddAuthBean.getMsg() + "");

                }

            }

        }
    }

}
