/*
 * Renders the driver's account tab. It has a header with avatar, name, truck size and type and a
 * VIP tag, order-status cards with counts, a wallet balance, a swipeable banner, and a four-column
 * grid of menu shortcuts. initView binds the views and click handlers; initData then fills the
 * header from the user info cached in SpUtils and builds the menu list, so it relies on the views
 * already being bound. Requests go out through the OrderLogic, UserLogic, WalletLogic and
 * SettingsLogic singletons and a SettingsLogic instance, and onReceiverNotify turns their
 * action-coded results into view updates. Fetched user info redraws the header and triggers a VIP
 * price request, whose entrance image URL then rebinds the banner; these refreshes repeat only for
 * a logged-in user.
 */
package app.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.OrderBadgeNumber;
import com.renlevio.transport.driver.entity.VipPriceBean;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.service.other.ATEmpty;
import com.renlevio.transport.driver.service.widgets.SerDrawableIndicator;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.follow.ATFollowOwner;
import com.renlevio.transport.driver.ui.message.ATMessage;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.mine.ATMyTrucks;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.mine.BlackListActivity;
import com.renlevio.transport.driver.ui.mine.CostCalculationActivity;
import com.renlevio.transport.driver.ui.mine.adapter.MineItemAdaper;
import com.renlevio.transport.driver.ui.order.ATOrder;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.settings.ATFeedback;
import com.renlevio.transport.driver.ui.settings.ATSettings;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.hyy.phb.driver.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import share.ShareHelper;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import activity.ActivityLogic;
import activity.OrderLogic;
import activity.SettingsLogic;
import activity.UserLogic;
import activity.WalletLogic;

import share.ShareChannel;

public class MineFragment extends TitleBarFragment {
    public RoundImageView mAvatarImageView;
    public TextView mNameView;
    public TextView mTruckSizeView;
    public TextView mTruckTypeView;

    public TextView mBalanceView;
    public AppBarLayout mAppBarLayout;
    public View lineView;
    /**
     * Order-status cards that also carry count badges set through setNewCount; onResume resets
     * both to zero while the user is logged out.
     */
    public CardView mNoShipCardView;
    public CardView mNoFinishCardView;
    public RecyclerView mCardRecyclerView;
    /**
     * Shown only for a VIP user, with the icon taken from the cached user info; every other branch
     * and the logged-out path hide it.
     */
    public ImageView mImgVIPTag;
    // red dot on the message button
    public View mMessagePoint;

    /**
     * Menu grid adapter; click handling identifies an item by its icon resource id, not by its
     * position.
     */
    public MineItemAdaper mItemAdaper;

    public Banner banner;
    public BannerImageAdapter<String> bannerImageAdapter;
    /**
     * Banner entries are sentinel keys, not URLs. The invite key is added first in initView and
     * never removed, and refreshUserInfo appends or removes the VIP key behind contains checks, so
     * the list holds at most two keys.
     */
    public List<String> bannerItems = new ArrayList<>(2);
    public String bannerInvite = "bannerItemInvite";
    public String bannerVip = "bannerVip";
    /**
     * Image URL for the VIP slide, taken from the VIP price reply; it stays null until a non-empty
     * entrance arrives.
     */
    public String vipEntrance = null;

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public int[] getObserverActions() {
        // onReceiverNotify also has cases for the VIP price, message list and payment badge
        // actions; these are requested through multiAction rather than listed here.
        return new int[]{Actions.User.ACTION_GET_MY_USERINFO, Actions.User.ACTIOIN_UPDATE_USERINFO, Actions.Wallet.ACTION_WALLET_BALANCE, Actions.User.MY_STATISTICS2, uiAction(), Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, Actions.Order.ACTION_ORDER_BAGED_NUMBER};
    }

    @Override
    public void initData() {
        // Fills the header from the cache before any network call, so the tab shows the last
        // stored data or the logged-out placeholders right away.
        refreshUserInfo();
        if (BaseApplication.isLogin()) {
            // Badge and message requests need a session; a logged-out user keeps the cards at
            // their current counts.
            refreshBadges();
        }

        mItemAdaper = new MineItemAdaper();
        // The addData order is the grid order, four per row as set by the layout manager in
        // initView. Three entries point to ATEmpty, which is started with the item's title instead
        // of a dedicated screen.
        mItemAdaper.addData(new IntentItem(R.drawable.ic_my_truck, "我的车辆", ATMyTrucks.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_mine_contract, "我的合同", ATEmpty.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_mine_policy, "我的保单", ATEmpty.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_follow_owner, "我的关注", ATFollowOwner.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_evaluate, "我的评价", ATMyEvaluate.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_mine_mail, "回单邮寄", ATEmpty.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_account, "账号中心", ATSecurity.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_service, "意见反馈", ATFeedback.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_mine_calculator, "成本计算器", CostCalculationActivity.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_mine_freight_rate, "运价查询", ATFreightRate.class));
        mItemAdaper.addData(new IntentItem(R.drawable.ic_mine_blacklist, "黑名单", BlackListActivity.class));
        mItemAdaper.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));
        mCardRecyclerView.setAdapter(mItemAdaper);

    }

    /**
     * Dispatches on the icon resource id, so each icon must stay unique among the items. The
     * branches are tested in order, so the ATEmpty branch only sees items whose icon matched no
     * earlier branch. With the current list, the freight-rate item is the only one that falls
     * through to the last branch and so goes through the auth check.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        IntentItem item = mItemAdaper.getItemOrNull(position);
        // An out-of-range position yields null and the click is ignored.
        if (item == null) return;
        if (item.getIcon() == R.drawable.ic_my_truck) {
            // My trucks uses the auth check rather than the plain login check. Its click code is
            // logged even when that check blocks the start.
            startActivityAuth(item.getItemClass());
            BaseLogic.clickListener("MENU_000256");
        } else if (item.getIcon() == R.drawable.ic_follow_owner) {
            startActivityLogin(ATFollowOwner.class);
        } else if (item.getIcon() == R.drawable.ic_evaluate) {
            startActivityLogin(item.getItemClass());
        } else if (item.getIcon() == R.drawable.ic_account) {
            startActivityLogin(item.getItemClass());
        } else if (item.getIcon() == R.drawable.ic_service) {
            startActivityLogin(item.getItemClass());
        } else if (item.getIcon() == R.drawable.ic_mine_calculator) {
            startActivityLogin(item.getItemClass());
            BaseLogic.clickListener("MENU_000297");
        } else if (item.getIcon() == R.drawable.ic_mine_blacklist) {
            startActivityLogin(item.getItemClass());
            BaseLogic.clickListener("MENU_000298");
        } else if (item.getItemClass() == ATEmpty.class) {
            if (item.getIcon() == R.drawable.ic_mine_contract) {
                BaseLogic.clickListener("MENU_000294");
            } else if (item.getIcon() == R.drawable.ic_mine_mail) {
                BaseLogic.clickListener("MENU_000295");
            } else if (item.getIcon() == R.drawable.ic_mine_policy) {
                BaseLogic.clickListener("MENU_000296");
            }
            ATEmpty.start(getAttachActivity(), item.getTitle());
        } else if (item.getItemClass() != null) {
            startActivityAuth(item.getItemClass());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Offsets the title bar below the status bar, which this fragment enables through
        // isStatusBarEnabled.
        ImmersionBar.setTitleBar(this, findViewById(R.id.titleBar));
        mMessagePoint = findViewById(R.id.ivNews);
        banner = findViewById(R.id.banner);
        // Ties the banner's playback to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new SerDrawableIndicator(
                getContext()
                , R.drawable.ser_indicator_normal
                , R.drawable.ser_indicator_selected));
        // The invite slide is the only entry at first; refreshUserInfo adds the VIP slide later
        // when the user qualifies.
        bannerItems.add(bannerInvite);
        bannerImageAdapter = new BannerImageAdapter<String>(bannerItems) {

            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (bannerVip.equals(data)) {
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.img_mine_vip_bg)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                    Glide
                            .with(banner)
                            .load(vipEntrance)
                            .apply(options)
                            .into(holder.imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                    Glide
                            .with(banner)
                            .load(R.drawable.img_mine_invite)
                            .apply(options)
                            .into(holder.imageView);
                }
            }
        };
        banner.setAdapter(bannerImageAdapter);
        banner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                if (bannerVip.equals(data)) {
                    if (AndroidUtil.isFastDoubleClick()) return;
                    if (UserInfoBean.checkerLogin()) return;
                    BaseLogic.clickListener("MENU_000293");
                    startActivity(OpenVipActivity.class);
                } else {
                    if (AndroidUtil.isFastDoubleClick()) return;
                    if (UserInfoBean.checkerLogin()) return;
                    ATMain.checkTaskActivity(MineFragment.this);
                }
            }
        });

        mCardRecyclerView = findViewById(R.id.cardListView);
        // Four columns; initData sets the menu adapter on this view, so it has to be bound here
        // first.
        mCardRecyclerView.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        lineView = findViewById(R.id.truckDivider);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mImgVIPTag = findViewById(R.id.iv_vip);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });


        //通知
        findViewById(R.id.btnMsg).setOnClickListener(v -> openMessage(v));
        // Avatar, name, edit and the two truck labels all lead to openPersonalInfo.
        findViewById(R.id.ivAvatar).setOnClickListener(v -> onAvatarClick(v));
        findViewById(R.id.tvName).setOnClickListener(v -> onNameClick(v));
        findViewById(R.id.tvEdit).setOnClickListener(v -> onEditClick(v));
        findViewById(R.id.btnSetting).setOnClickListener(v -> openSettings(v));
        //待装卸
        findViewById(R.id.layoutNoLoad).setOnClickListener(v -> openNoLoadOrders(v));
        findViewById(R.id.layoutNoUnload).setOnClickListener(v -> openNoUnloadOrders(v));
        findViewById(R.id.layoutPayment).setOnClickListener(v -> openPaymentOrders(v));
        findViewById(R.id.layoutAllOrder).setOnClickListener(v -> openAllOrders(v));

        mAvatarImageView = findViewById(R.id.ivAvatar);
        mNameView = findViewById(R.id.tvName);
        mTruckSizeView = findViewById(R.id.tvTruckSize);
        mTruckTypeView = findViewById(R.id.tvTruckType);
        mBalanceView = findViewById(R.id.tvBalance);
        // These are the same views wired above to the no-load and no-unload order lists; they also
        // display the count badges.
        mNoShipCardView = findViewById(R.id.layoutNoLoad);
        mNoFinishCardView = findViewById(R.id.layoutNoUnload);

        mTruckSizeView.setOnClickListener(v -> onTruckSizeClick(v));
        mTruckTypeView.setOnClickListener(v -> onTruckTypeClick(v));
    }

    /**
     * Intercepts every channel tap: it shows a loading dialog, asks ActivityLogic for a share
     * link, and acts once the link arrives. The dialog's own onItemClick does nothing.
     */
    public void showShareDialog() {
        new ShareDialog.Builder(getActivity()).setOnItemClickListener(new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onIntercept(ShareChannel channel) {
                // The loading dialog is dismissed on both the success path and the error path, so
                // it never stays up after the request ends.
                showDialog();
                ActivityLogic.getInstance().observeShareLink().subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Throwable {
                        hideDialog();
                        // On an empty link, stop after hiding the dialog, with no broadcast and no
                        // share.
                        if (StringUtil.isEmpty(url)) {
                            return;
                        }
                        // Tells observers of the city activity list to refresh before the link is
                        // used.
                        ObserverManager.getInstence().notifyUi(Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, null, 0);
                        // COPY puts the link on the clipboard and shows a toast, and SAVE does
                        // nothing more. Every other channel wraps the link in a web share with
                        // title, description and thumbnail, then passes it to ShareHelper.
                        if (channel == ShareChannel.COPY) {
                            AndroidUtil.clipboardCopyText(getContext(), url);
                            toastSuccess("已复制到剪切板");
                        } else if (channel == ShareChannel.SAVE) {
                            return;
                        } else {
                            UMWeb web = new UMWeb(url);
                            web.setTitle(getString(R.string.share_title));//标题
                            web.setDescription(getString(R.string.share_content));//描述
                            UMImage image = new UMImage(getContext(), R.drawable.icon_share);
                            web.setThumb(image);

                            //启动分享
                            ShareAction action = new ShareAction(getAttachActivity());
                            action.withMedia(web);
                            ShareHelper.share(getActivity(), channel, action, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        hideDialog();
                        throwable.printStackTrace();
                    }
                });

                return true;
            }

            @Override
            public void onItemClick(ShareChannel item) {
            }
        }).show();
    }

    /**
     * Applies the same double-tap and auth checks as startActivityAuth, then opens the personal
     * info screen and logs its click code.
     */
    public void openPersonalInfo() {
        if (AndroidUtil.isFastDoubleClick()) return;
        if (UserInfoBean.checkAuth()) return;
        startActivity(ATPersonalInfoNew.class);
        BaseLogic.clickListener("MENU_000238");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        if (BaseApplication.isLogin()) {
            OrderLogic.getInstance()
                    .getPaymentOrderBadgeNumber(multiAction(Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
            fetchUserInfo();
            refreshBadges();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {
        // Only status 0 updates views; statuses 3 and 4 just dismiss any loading dialog, and other
        // statuses are ignored.
        switch (status) {
            case 0:
                switch (action){
                    case Actions.User.ACTIOIN_UPDATE_USERINFO:
                        break;
                    case Actions.User.ACTION_GET_MY_USERINFO:
                        // New user info redraws the header and banner, then requests the VIP
                        // price, whose reply arrives as ACTION_VIP_PRICE below.
                        refreshUserInfo();
                        requestVipPrice();
                        break;
                    case Actions.User.ACTIOIN_AUTH_URL:{
                        hideDialog();
                        AppBrowserActivity.start(getContext(), String.valueOf(data));
                        break;
                    }
                    case Actions.Wallet.ACTION_WALLET_BALANCE: {
                        // The balance text is the raw total turned into a string, with no money
                        // formatting.
                        WalletBalance walletBalance = (WalletBalance) data;
                        if (walletBalance != null) {
                            mBalanceView.setText(walletBalance.getTotal() + "");
                        }
                        break;
                    }
                    case Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER:
                    case Actions.User.MY_STATISTICS2:
                        break;
                    case Actions.Order.ACTION_ORDER_BAGED_NUMBER:
                        //刷新代装卸、代卸货
                        OrderBadgeNumber orderBadgeNumber = (OrderBadgeNumber) data;
                        if (orderBadgeNumber != null) {
                            mNoShipCardView.setNewCount(orderBadgeNumber.statusOneNumber);
                            mNoFinishCardView.setNewCount(orderBadgeNumber.statusTwoNumber);
                        }
                        break;
                    case Actions.Wallet.ACTION_VIP_PRICE:
                        final VipPriceBean vipPriceBean = (VipPriceBean) data;
                        // Rebinds the banner only for a non-empty entrance that differs from the
                        // current one, so an identical reply does not reload the image. An empty
                        // entrance keeps the previous URL.
                        if (!TextUtils.isEmpty(vipPriceBean.entrance)
                                && !TextUtils.equals(vipPriceBean.entrance, vipEntrance)) {
                            vipEntrance = vipPriceBean.entrance;
                            bannerImageAdapter.notifyDataSetChanged();
                        }
                        break;
                    case Actions.Settings.ACTION_MSG_LIST:
                        DataPagerListResponse<MessageBean> response = (DataPagerListResponse<MessageBean>) data;
                        // The dot shows when at least one returned message has isRead 0. For
                        // example, flags 1, 0, 1 end the scan at the second item and show the dot.
                        // A null response or an empty list hides it.
                        if (response != null && StringUtil.isListValidate(response.getDataList())) {
                            boolean hasUnRead = false;
                            for (MessageBean item : response.getDataList()) {
                                if (item.getIsRead() == 0) {
                                    hasUnRead = true;
                                    break;
                                }
                            }
                            if (hasUnRead) {
                                mMessagePoint.setVisibility(View.VISIBLE);
                            } else {
                                mMessagePoint.setVisibility(View.GONE);
                            }
                        } else {
                            mMessagePoint.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 3:
            case 4:
                hideDialog();
                break;
        }
    }

    /**
     * Redraws the header from the SpUtils cache without any network call. For a logged-out or
     * empty user it shows placeholder texts and hides the VIP tag and divider, leaving the banner
     * list unchanged.
     */
    public void refreshUserInfo() {
        UserInfoBean userInfo = SpUtils.getUserInfo();
        //车辆信息
        if (userInfo == null || userInfo.isEmptyUser()) {
            mNameView.setText("未登录");
            mTruckSizeView.setText("暂无车辆");
            mImgVIPTag.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            //车辆规格与车型
            if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize())
                    && StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                mTruckSizeView.setText("暂无车辆");
                mTruckTypeView.setText("");
                lineView.setVisibility(View.GONE);
            } else {
                if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                    mTruckTypeView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    mTruckTypeView.setVisibility(View.VISIBLE);
                    // Comma-separated types are shown two at most. For example, "a,b,c" splits
                    // into three parts, keeps a and b, joins them through StringUtil.formatStr
                    // with "/" and appends an ellipsis. One or two parts are passed on unchanged.
                    String[] parts = SpUtils.getUserInfo().getTruckType().split(",");
                    if (parts.length > 2) {
                        parts = new String[]{parts[0], parts[1]};
                        mTruckTypeView.setText(StringUtil.formatStr("/", parts) + "...");
                    } else {
                        mTruckTypeView.setText(StringUtil.formatStr("/", parts));
                    }
                }
                if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize())) {
                    mTruckSizeView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    mTruckSizeView.setVisibility(View.VISIBLE);
                    // Sizes follow the same two-part rule as types, with the length unit appended
                    // and placed before the ellipsis when parts were dropped.
                    String[] parts = SpUtils.getUserInfo().getTruckSize().split(",");
                    if (parts.length > 2) {
                        parts = new String[]{parts[0], parts[1]};
                        mTruckSizeView.setText(StringUtil.formatStr("/", parts) + "米...");
                    } else {
                        mTruckSizeView.setText(StringUtil.formatStr("/", parts) + "米");
                    }
                }
                // The divider sits between size and type, so it appears only when both are
                // present; each empty-value branch above has already hidden it.
                if (!StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize())
                        && !StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
            mNameView.setText(userInfo.getDisplayName());
            // A VIP user loses the VIP banner slide. A non-VIP user gets it only when
            // getBelongToCity() is 1 and canShowVipInfo() is true. The contains checks keep at
            // most one VIP key and notify the adapter only when the list actually changes.
            if (userInfo.isVip()) {
                mImgVIPTag.setVisibility(View.VISIBLE);
                LoadImageUitl.loadImage(SpUtils.getUserInfo().getVipIcon(), mImgVIPTag, R.drawable.icon_vip);
                if (bannerItems.contains(bannerVip)) {
                    bannerItems.remove(bannerVip);
                    bannerImageAdapter.notifyDataSetChanged();
                }
            } else {
                if (userInfo.getBelongToCity() == 1 && userInfo.canShowVipInfo()) {
                    mImgVIPTag.setVisibility(View.GONE);
                    if (!bannerItems.contains(bannerVip)) {
                        bannerItems.add(bannerVip);
                        bannerImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    mImgVIPTag.setVisibility(View.GONE);
                    if (bannerItems.contains(bannerVip)) {
                        bannerItems.remove(bannerVip);
                        bannerImageAdapter.notifyDataSetChanged();
                    }
                }
            }
            LoadImageUitl.loadAvatar(userInfo.getAvatar(), mAvatarImageView);
        }
    }

    /**
     * Splits an amount into display text and unit. Below 10000 the amount is formatted unchanged
     * with an empty unit. Otherwise it is divided by 10000 and given the 万 unit, so 25000 yields
     * StringUtil.formatMoney(2.5) with 万, and exactly 10000 yields formatMoney(1.0).
     */
    public String[] formatMoneyParts(double money) {
        String[] ret = new String[2];
        if (money < 10000) {
            ret[0] = StringUtil.formatMoney((double) money);
            ret[1] = "";
        } else {
            ret[0] = StringUtil.formatMoney((double) money / 10000);
            ret[1] = "万";
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible skips the refresh when the fragment resumes while hidden behind another tab;
        // onHiddenChanged runs the refresh once the tab is shown.
        if (isVisible() && BaseApplication.isLogin()) {
            fetchUserInfo();
            OrderLogic.getInstance()
                    .getPaymentOrderBadgeNumber(multiAction(Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
            refreshBadges();
        }
        // When logged out, clear the badge counts and the VIP tag, because the refresh requests
        // above are skipped.
        if (!BaseApplication.isLogin()) {
            mNoShipCardView.setNewCount(0);
            mNoFinishCardView.setNewCount(0);
            mImgVIPTag.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the order counts for the two cards and a message list, called with arguments 1 and
     * 5, for the red dot on the message button. Replies are handled under
     * ACTION_ORDER_BAGED_NUMBER and ACTION_MSG_LIST. A new SettingsLogic is created on each call.
     */
    public final void refreshBadges() {
        OrderLogic.getInstance().getBadgeNumber(Actions.Order.ACTION_ORDER_BAGED_NUMBER);
        new SettingsLogic().getMsgList(multiAction(Actions.Settings.ACTION_MSG_LIST), null, 1, 5);
    }

    /**
     * Index 1 opens the no-load list, 2 the no-unload list, 3 the payment list and 0 all orders.
     * Each logs its own click code, and any index other than 1 to 3 logs the all-orders code.
     */
    public void openOrderList(int index) {
        if (AndroidUtil.isFastDoubleClick()) return;
        if (UserInfoBean.checkerLogin()) return;
        ATOrder.start(getAttachActivity(), index);
        if (index == 1) {
            BaseLogic.clickListener("MENU_000240");
        } else if (index == 2) {
            BaseLogic.clickListener("MENU_000241");
        } else if (index == 3) {
            BaseLogic.clickListener("MENU_000242");
        } else {
            BaseLogic.clickListener("MENU_000244");
        }
    }

    /**
     * Returns early on a fast double tap or when UserInfoBean.checkAuth() reports true; otherwise
     * it starts the screen.
     */
    public void startActivityAuth(Class<? extends Activity> clazz) {
        if (AndroidUtil.isFastDoubleClick()) return;
        if (UserInfoBean.checkAuth()) return;
        super.startActivity(clazz);
    }

    /**
     * A logged-out user is sent to the login route instead of the requested screen.
     */
    public void startActivityLogin(Class<? extends Activity> clazz) {
        if (AndroidUtil.isFastDoubleClick()) return;
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
        } else {
            super.startActivity(clazz);
        }
    }

    private void openMessage(View view) {
        startActivityLogin(ATMessage.class);
    }

    private void onAvatarClick(View view) {
        openPersonalInfo();
    }

    private void onTruckTypeClick(View view) {
        openPersonalInfo();
    }

    private void onNameClick(View view) {
        openPersonalInfo();
    }

    private void onEditClick(View view) {
        openPersonalInfo();
    }

    private void openSettings(View view) {
        startActivityLogin(ATSettings.class);
    }

    private void openNoLoadOrders(View view) {
        openOrderList(1);
    }

    private void openNoUnloadOrders(View view) {
        openOrderList(2);
    }

    private void openPaymentOrders(View view) {
        openOrderList(3);
    }

    private void openAllOrders(View view) {
        openOrderList(0);
    }

    private void onTruckSizeClick(View view) {
        openPersonalInfo();
    }

    /**
     * The result is handled in onReceiverNotify under ACTION_GET_MY_USERINFO, which refreshes the
     * header and then requests the VIP price.
     */
    public final void fetchUserInfo() {
        UserLogic
                .getInstance()
                .getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    /**
     * The reply is handled under ACTION_VIP_PRICE, where only a new, non-empty entrance URL
     * rebinds the banner.
     */
    public final void requestVipPrice() {
        WalletLogic
                .getInstance()
                .getVipPrice(multiAction(Actions.Wallet.ACTION_VIP_PRICE));
    }
}
