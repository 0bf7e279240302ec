package com.renlevio.transport.driver.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.ChangePriceHistory;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.home.adapter.RecommendCargoAdapter;
import com.renlevio.transport.driver.ui.home.dialog.SelectTruckDialog;
import com.renlevio.transport.driver.ui.mine.CostCalculationActivity;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.plate.WarningSoundPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import activity.ActivityLogic;
import activity.CargoLogic;
import activity.UserLogic;

import permissions.PermissionRequester;

/**
 * Cargo detail screen. The cargo is held in `cargo` and replaced by each successful detail
 * response. A header with the recommended-cargo list sits below it, and the bottom buttons switch
 * between fixed price ("1") and negotiated price ("2"). A polling timer runs only while the screen
 * is resumed.
 */
public class ATCargoDetail extends BaseActivity {
    private RecyclerView recommendList;
    private RecommendCargoAdapter recommendAdapter;
    private CargoDetailHeader header;
    private CargoBean cargo;
    private Disposable timerDisposable;
    private Disposable scoreDisposable;
    private ChangePriceHistory priceHistory;
    private ViewGroup navbarLayout;
    private View costButton;

    /*底部按钮*/
    private View bottomLayout;
    private View bargainingLayout;
    private View bargainLayout;
    private View onePriceLayout;

    private TextView payOnePriceButton;
    private TextView payMoneyText;

    private View payBargainButton;
    private View cancelButton;
    private View contactButton;
    private View contactButton2;
    private View bargainButton;

    /*货主信息*/
    private View userLayout;
    private DrawableCenterTextView2 followButton;
    private ImageView avatarView;
    private TextView nameText;
    private TextView dealCountText;
    private TextView scoreText;
    private String activityDialogData = null;
    private boolean vipPopupEnabled;
    private boolean recommendRetried;
    private WarningSoundPlayer helper;

    public static Intent buildIntent(Context context, CargoBean cargo) {
        Intent intent = new Intent(context, ATCargoDetail.class);
        intent.putExtra("data", cargo);
        return intent;
    }

    /**
     * Converts a list item to a CargoBean through a JSON round trip, so only fields whose JSON
     * names match on both types carry over. The full record is then fetched by refreshCargoDetail
     * when the new screen opens.
     */
    public static Intent buildIntentFromList(Context context, CargoListBean item) {
        CargoBean cargoBean = GsonHelper.fromJson(GsonHelper.toJson(item), CargoBean.class);
        Intent intent = new Intent(context, ATCargoDetail.class);
        intent.putExtra("data", cargoBean);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cargo_detail;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * Shares a link built from the cargo id. The description is built from truck size and type,
     * and a value of "不限" or an empty value counts as unrestricted.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);
        if (cargo == null) {
            return;
        }

        String url = AppConfig.CARGO_SHARE_URL + cargo.getId();
        UMWeb web = new UMWeb(url);
        web.setTitle(cargo.getStartCity() + "---" + cargo.getEndCity());//标题
        StringBuilder title = new StringBuilder();
        StringBuilder desc = new StringBuilder();
        // Adds the size part only when a size is set and not "不限". Adds the type part only when a
        // type is set and not "不限". When neither qualifies, the text falls back to "车辆:不限".
        // Comma-separated values are shown joined by "/".
        if (!StringUtil.isEmpty(cargo.getTruckSize()) && (!"不限".equals(cargo.getTruckSize()) || !StringUtil.isEmpty(cargo.getTruckType()) && !"不限".equals(cargo.getTruckType()))) {
            if (!StringUtil.isEmpty(cargo.getTruckSize()) && !"不限".equals(cargo.getTruckSize())) {
                if (!StringUtil.isEmpty(cargo.getTruckType()) && !"不限".equals(cargo.getTruckType())) {
                    desc.append("车辆:").append(cargo.getTruckSizeNotNull().replace(",", "/") + "米").append(" | ").append(cargo.getTruckTypeNotNull().replace(",", "/"));
                } else {
                    desc.append("车辆:").append(cargo.getTruckSizeNotNull().replace(",", "/") + "米");
                }
            } else {
                desc.append("车辆:").append(cargo.getTruckTypeNotNull().replace(",", "/"));
            }
        } else {
            desc.append("车辆:不限");
        }
        title.append(desc)
                .append("\n")
                .append("运费:").append( "1".equals(cargo.getPriceQuotation()) ? cargo.getFormatFreightMoneyForDetail() : "议价")
                .append("\n")
                .append("点击获取更多货源");
        web.setDescription(title.toString());
        UMImage image = new UMImage(this, R.drawable.icon_share);
        web.setThumb(image);

        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setOnItemClickListener(new ShareItemClickListener(this, url))
                .show();
        BaseLogic.clickListener("MENU_000227");
    }

    public static void invokeCopy(ATCargoDetail activity, String text, ShareChannel channel) {
        if (channel == ShareChannel.COPY) {
            AndroidUtil.clipboardCopyText(activity, text);
            activity.toastSuccess("已复制到剪切板");
        }
    }

    /**
     * Explains the per-kilometre freight figure. For cargo priced per trip ("趟") it is freight
     * divided by distance, for example 1000 / 100 km = 10 per km. For other units it is per unit
     * per kilometre.
     */
    public void showFreightTip() {
        String msg;
        if ("趟".equals(this.cargo.getUnitsEqualTo())) {
            msg = "运费/公里是根据货主填写的运费测算出每公里的大致运费。\n例如：货主填写运费1000元/趟，总里程为100公里，计算结果为10（1000除以100）元/公里。";
        } else {
            msg = "运费/吨（方、件）每公里是根据货主填写的运费测算出每吨（方、件）每公里的大致运费。\n例如：货主填写运费100元/吨，总里程为100公里，计算结果为1（100除以100）元/吨公里。";
        }

        new MessageDialog.Builder(this)
                .setMessage(msg)
                .setTextGravity(Gravity.LEFT)
                .setTextSize(1, 15)
                .show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A saved instance state takes precedence over the launch extra, so a recreated screen
        // keeps the last cargo it received rather than the one it was started with. Without any
        // cargo the screen closes at once.
        cargo = getParcelable("data");
        if (null != savedInstanceState) {
            cargo = savedInstanceState.getParcelable("data");
        }
        if (cargo == null) {
            finish();
            return;
        }

        recommendAdapter = new RecommendCargoAdapter();
        // Recommendations load six per page. The next page is requested when five items remain
        // before the end.
        recommendAdapter.setPageSize(6);
        recommendAdapter.setPreLoadNumber(5);
        recommendAdapter.setLoadListener((page, pageSize) -> {
            loadCargoList(page, pageSize);
        });
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            startActivity(buildIntentFromList(this, recommendAdapter.getItem(position)));
        });
        // Users who are not authed, have incomplete info, or are looking at test cargo only open
        // the detail screen. Everyone else dials negotiated-price cargo directly, which logs a
        // contact record first and completes the pending call task if one is stored.
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CargoListBean item = recommendAdapter.getItem(position);
            if (AndroidUtil.isFastDoubleClick()) return;
            if (!SpUtils.getUserInfo().isAuthed() || !SpUtils.getUserInfo().isCompleteInfo() || item.isTest()) {
                startActivity(buildIntentFromList(this, item));
            } else {
                if (2 == item.getPriceQuotation()) {
                    // Negotiated cargo with status 3 is ignored here; in refreshCargoInfo that
                    // status is treated as already in negotiation.
                    if (3 == item.getStatus()) return;
                    String taskId = SpUtils.getString("call_carrierphone_taskId", "");
                    if (!StringUtil.isEmpty(taskId)) {
                        ActivityLogic.getInstance().completeCargoTask(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId, item.getCellphone(), "" + item.getId());
                    }
                    CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), "" + item.getId());
                    AndroidUtil.showDial(getContext(), item.getCellphone());
                } else {
                    startActivity(buildIntentFromList(ATCargoDetail.this, item));
                }
            }
        });
        recommendList.setAdapter(recommendAdapter);

        // Location is only sought when no last location is known. The explanation prompt appears
        // only while the stored request counter is below 2 or equal to 15. The counter is raised
        // only when the prompt is shown.
        if (null == LocationUtils.getLastLocation()) {
            if (PermissionRequester.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startLocation3();
            } else {
                int requestCount = SpUtils.getInt("request_location_count", 0);
                if (requestCount < 2 || requestCount == 15) {
                    SpUtils.putInt("request_location_count", SpUtils.getInt("request_location_count", 0) + 1);
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setContent("需要访问您当前位置");
                    builder.setCancel("拒绝", view -> {
                        builder.dismiss();
                    });
                    builder.setConfirm("同意", view -> {
                        builder.dismiss();
                        PermissionRequester.with(this)
                                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        startLocation3();
                                    }
                                });
                    });
                    builder.show();
                }
            }
        }

        // The detail request is what creates the header and the bottom-bar state. Until its
        // response arrives, only the adapter is shown.
        refreshCargoDetail();
        requestVipInfo();
    }

    /**
     * One-shot listener that removes itself on the first result. It then re-binds the owner info
     * and header, which can depend on the new location. It runs whether or not the location
     * succeeded.
     */
    private LocationUtils.LocationListener locationListener = new LocationUtils.LocationListener() {
        @Override
        public void onLocationResult(boolean success) {
            LocationUtils.getInstance(ATCargoDetail.this).removeLocationListener(this);
            refreshCargoInfo();
            if (null != header) header.bindCargo(cargo);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        navbarLayout = findViewById(R.id.layoutNavbar);
        recommendList = findViewById(R.id.recommendListView);
        costButton = findViewById(R.id.btnCost);
        costButton.setOnClickListener(view -> {
            openCostCalculation();
        });

        getResources().getDimensionPixelOffset(R.dimen.dp_5);

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recommendList.setLayoutManager(layoutManager);

        bottomLayout = findViewById(R.id.layoutBottom);
        bargainingLayout = findViewById(R.id.layoutBargainIng);
        bargainLayout = findViewById(R.id.layoutBargain);
        onePriceLayout = findViewById(R.id.layoutOnePrice);
        payOnePriceButton = findViewById(R.id.btnPayOnePrice);
        payBargainButton = findViewById(R.id.btnPayBragin);
        cancelButton = findViewById(R.id.btnCancel);
        contactButton = findViewById(R.id.btnContact);
        contactButton2 = findViewById(R.id.btnContact2);
        bargainButton = findViewById(R.id.btnBargain);
        payMoneyText = findViewById(R.id.tvPayMoney);
        cancelButton.setOnClickListener(view -> {
            showCancelOrderDialog();
        });
        contactButton.setOnClickListener(view -> {
            callCarrier();
        });
        contactButton2.setOnClickListener(view -> {
            callCarrier();
        });
        payOnePriceButton.setOnClickListener(view -> {
            onNegotiateClick();
        });
        bargainButton.setOnClickListener(view -> {
            onNegotiateClick();
        });
        payBargainButton.setOnClickListener(view -> {
            payCargo();
        });

        userLayout = findViewById(R.id.layoutUser);
        followButton = findViewById(R.id.btnFollow);
        followButton.setOnClickListener(view -> {
            onFollowClick(view);
        });

        avatarView = findViewById(R.id.ivAvatar);
        nameText = findViewById(R.id.tvName);
        dealCountText = findViewById(R.id.tvDealCount);
        scoreText = findViewById(R.id.tvScore);
        userLayout.setOnClickListener(view -> {
            onUserClick(view);
        });

        findViewById(R.id.tvDetail).setOnClickListener(view -> {
            scrollToTop(layoutManager, view);
        });
        findViewById(R.id.tvRecommend).setOnClickListener(view -> {
            // Position 1 is the first recommended item after the header. The offset keeps it below
            // the floating navbar.
            layoutManager.scrollToPositionWithOffset(1, navbarLayout.getHeight());
        });

        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.dp_150);
        int naviHeight = getResources().getDimensionPixelOffset(R.dimen.dp_0_5);
        // Fades the floating navbar in as the first recommended item rises toward the top. The
        // title bar turns from transparent with the title "货源详情" to white with no title.
        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    //当前显示的View不是所有View中的第一个，即滑动超过RecyclerView的第一个Item
                    navbarLayout.setAlpha(1);
                    navbarLayout.setVisibility(View.VISIBLE);
                    getTitleBar().setBackgroundColor(Color.WHITE);
                    getTitleBar().setTitle("");
                } else {
                    if (layoutManager.findLastVisibleItemPosition() > 0) {
                        costButton.setVisibility(View.GONE);
                        // Item 1 is taken as laid out here because the last visible position is
                        // above 0 while the first is 0.
                        View firstVisibleItemView = layoutManager.findViewByPosition(1);
                        int itemHeight = firstVisibleItemView.getTop();
                        // Distance by which item 1 has passed the header threshold. For example,
                        // with naviHeight 1, headerHeight 300 and top 350, the result is -49, so
                        // the navbar stays hidden. With top 300 the result is 1, so alpha is 1/1.
                        // Only values within (0, naviHeight] give a partial fade.
                        int scaleHeight = naviHeight - itemHeight + headerHeight;
                        if (scaleHeight <= 0) {
                            navbarLayout.setAlpha(0);
                            navbarLayout.setVisibility(View.GONE);
                            getTitleBar().setTitle("货源详情");
                            getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            if (scaleHeight > 0 && scaleHeight <= naviHeight) {
                                navbarLayout.setAlpha((float) scaleHeight / naviHeight);
                                navbarLayout.setVisibility(View.VISIBLE);
                            } else {
                                navbarLayout.setAlpha(1);
                                navbarLayout.setVisibility(View.VISIBLE);
                                getTitleBar().setBackgroundColor(Color.WHITE);
                                getTitleBar().setTitle("");
                            }
                        }
                    } else {
                        //当前显示的View是所有View中的第一个
                        costButton.setVisibility(View.VISIBLE);
                        navbarLayout.setAlpha(0);
                        getTitleBar().setTitle("货源详情");
                        getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

    }

    /**
     * Jumps back to the header. The view argument is unused.
     */
    public static void scrollToTop(WrapLinearLayoutManager layoutManager, View it) {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public void refreshCargoDetail() {
        CargoLogic.getInstance().getCargoDetail(multiAction(Actions.Cargo.ACTION_CARGO_DETAIL), "" + cargo.getId());
    }

    private void onFollowClick(View it) {
        // The follow action itself is carried out by the header. This button only forwards the
        // click.
        if (null != header) header.performFollowClick();
    }

    private void onUserClick(View it) {
        if (null == cargo) return;
        CargoOwnerUser user = new CargoOwnerUser();
        user.setId("" + cargo.getCarrierId());
        user.setUserName(cargo.getRealName());
        ATCargoOwner.startWithType(this, user, cargo.isTest());
    }

    /**
     * Follow state is shown by text and selection. The add icon with 10dp padding appears only
     * when not following.
     */
    public void updateFollowState(boolean follow) {
        if (follow) {
            followButton.setText("已关注");
            followButton.setSelected(true);
            followButton.setDrawable(0, null, 0, 0);
        } else {
            followButton.setText("关注");
            followButton.setSelected(false);
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_10);
            followButton.setDrawable(0, ContextCompat.getDrawable(this, R.drawable.ic_add_white), padding, padding);
        }
    }

    /**
     * Sets the owner row and chooses which bottom panel is visible. Fixed price shows the
     * one-price panel. Negotiated cargo in status 3 shows the in-negotiation panel only when
     * isSeft is true and otherwise hides the bottom bar. Any other negotiated status shows the
     * bargain panel.
     */
    public void refreshCargoInfo() {
        if (null == cargo) return;
        LoadImageUitl.loadAvatar(cargo.getAvatar(), avatarView, "" + cargo.getGender());
        nameText.setText(cargo.getRealName());
        dealCountText.setText(String.valueOf(cargo.getDealCount()));
        scoreText.setText(cargo.getStrScore());
        if ("1".equals(cargo.getPriceQuotation())) {
            //一口价
            bargainLayout.setVisibility(View.GONE);
            bargainingLayout.setVisibility(View.GONE);
            onePriceLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // The amounts are divided by 100 and printed with two decimals. For example, a deposit
            // of 5000 plus a service amount of 300 shows as 53.00.
            payMoneyText.setText(StringUtil.getLongFloatString((cargo.getDepositAmount() + cargo.getServiceAmount()) / 100.0, 2));
        } else {
            //面议价
            if (cargo.getStatus() == 3) {
                //谈价中
                bargainLayout.setVisibility(View.GONE);
                if (!cargo.isSeft()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bargainingLayout.setVisibility(View.VISIBLE);
                    bargainLayout.setVisibility(View.GONE);
                    onePriceLayout.setVisibility(View.GONE);
                    cargo.getStatusDriver();
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                onePriceLayout.setVisibility(View.GONE);
                bargainLayout.setVisibility(View.VISIBLE);
                bargainingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restarts polling. The first tick is 0, arriving after one second, so both requests fire at
     * once. After that the price history is polled every 5 seconds and the detail every 10
     * seconds. Ticks do nothing unless isSeft is true. Errors are swallowed, which ends the
     * interval without notice.
     */
    public void startTimer() {
        // Dispose any previous interval so repeated resumes never stack timers.
        stopTimer();
        timerDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!cargo.isSeft()) return;
                        if (aLong % 5 == 0) {
                            CargoLogic.getInstance().getChangePriceHistory(multiAction(Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY), cargo);
                        }

                        if (aLong % 10 == 0) {
                            refreshCargoDetail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void stopTimer() {
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Needs at least one ship address and one pick-up address. The route runs from the first ship
     * address city to the last pick-up address city, and is saved as open (1).
     */
    public void subscribeRoute() {
        if (cargo.getShipAddressCount() == 0 || cargo.getPickUpAddressCount() == 0) {
            return;
        }
        if (AndroidUtil.isFastDoubleClick()) return;
        showDialog();
        ShipAddress startAddress = cargo.getShipAddress().get(0);
        ShipAddress endAddress = cargo.getPickUpAddress().get(cargo.getPickUpAddressCount() - 1);
        OftenRoute item = new OftenRoute();
        item.setSendCodeA(StringUtil.formatStr(",", new String[]{startAddress.getProvinceCode(), startAddress.getCityCode()}));
        item.setSendNameA(startAddress.getCityName());
        item.setGatherCodeA(StringUtil.formatStr(",", new String[]{endAddress.getProvinceCode(), endAddress.getCityCode()}));
        item.setGatherNameA(endAddress.getCityName());
        item.setIsOpen(1);
        CargoLogic.getInstance().saveOftenRoute(multiAction(Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), item);
        BaseLogic.clickListener("MENU_000225");
    }

    /**
     * Uses the same first and last addresses as the route subscription. A coordinate that fails to
     * parse becomes 0.0. The loading dialog is hidden only on success, because no error consumer
     * is given.
     */
    public final void openCostCalculation() {
        if (!AndroidUtil.isFastDoubleClick() && StringUtil.isListValidate(cargo.getShipAddress())
                && StringUtil.isListValidate(cargo.getPickUpAddress())) {
            showDialog();
            ShipAddress startAddress = cargo.getShipAddress().get(0);
            ShipAddress endAddress = cargo.getPickUpAddress().get(cargo.getPickUpAddressCount() - 1);
            NavUtils.getLocation(startAddress, endAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Throwable {
                            hideDialog();
                            ParameterBean bean = new ParameterBean();
                            // The argument passed is the inverse of isRealCargo.
                            bean.startCity = startAddress.getDestinationAddress(!cargo.isRealCargo());
                            bean.endCity = endAddress.getDestinationAddress(!cargo.isRealCargo());
                            bean.startLat = StringUtil.parseDouble(startAddress.getLat(), 0.0);
                            bean.startLon = StringUtil.parseDouble(startAddress.getLon(), 0.0);
                            bean.endLat = StringUtil.parseDouble(endAddress.getLat(), 0.0);
                            bean.endLon = StringUtil.parseDouble(endAddress.getLon(), 0.0);
                            Intent intent = new Intent(ATCargoDetail.this, CostCalculationActivity.class);
                            intent.putExtra("data", bean);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Dials the first ship address contact when ship addresses exist, otherwise the cargo phone.
     * The contact record is sent before dialing. The pending call task is completed only when both
     * a task id and a phone are present.
     */
    public void callCarrier() {
        // A true result from ensureAuthed means the caller must stop here.
        if (ensureAuthed()) return;

        CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), "" + cargo.getId());

        String cellPhone;
        if (StringUtil.isListValidate(cargo.getShipAddress())) {
            cellPhone = cargo.getShipAddress().get(0).getPersonCellphone();
        } else {
            cellPhone = cargo.getCellphone();
        }
        String taskId = SpUtils.getString("call_carrierphone_taskId", "");
        if (!StringUtil.isEmpty(taskId) && !StringUtil.isEmpty(cellPhone)) {
            ActivityLogic.getInstance().completeCargoTask(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId, cellPhone, "" + cargo.getId());
        }
        AndroidUtil.showDial(this, cellPhone);
        BaseLogic.clickListener("MENU_000222");
    }

    public void showCancelOrderDialog() {
        new MessageDialog2.Builder(this)
                .setMessage("确定要取消抢单吗?")
                .setCancel("取消")
                .setConfirm("确定")
                .setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showDialog();
                        CargoLogic.getInstance().cancelOrder(multiAction(Actions.Cargo.ACTION_CARGO_CANCEL_ORDER), cargo);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Negotiated cargo can be paid only once statusDriver is 3, which the message ties to the
     * owner having changed the freight. A missing stored truck passes null, and a truck without an
     * id passes an empty string.
     */
    public void payCargo() {
        if ("2".equals(cargo.getPriceQuotation()) && cargo.getStatusDriver() != 3) {
            new MessageDialog.Builder(this)
                    .setButtonText("我已知晓")
                    .setTextGravity(Gravity.CENTER)
                    .setMessage("货主还未修改运费金额\n请您在货主修改运费后进行订金支付操作")
                    .show();
            return;
        }
        TruckBean truckBean = SpUtils.getObject("cargo_selected_truck", TruckBean.class);
        ATPay.startForCargo(this, cargo, truckBean == null ? null : truckBean.getId() == null ? "" : truckBean.getId().toString(), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    // A successful payment is passed back to the caller and closes this screen.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        BaseLogic.clickListener("MENU_000224");
    }

    /**
     * Negotiated cargo asks for a truck, stores it for the later payment in payCargo, and then
     * starts negotiation. Fixed-price cargo goes straight to truck selection and payment.
     */
    public void onNegotiateClick() {
        if (ensureAuthed()) {
            if (!cargo.isRealCargo()) {
                BaseLogic.clickListener("MENU_000232");
            }
            return;
        }

        // The sound player is created once and released in onDestroy.
        if (helper == null) {
            helper = new WarningSoundPlayer();
        }
        helper.playWarning(getContext());

        if ("2".equals(cargo.getPriceQuotation())) {
            new SelectTruckDialog.Builder(this)
                    .setCallback(new ActivitySimpleCallBack<TruckBean>() {
                        @Override
                        public void onCallBack(TruckBean truckBean) {
                            SpUtils.putObject("cargo_selected_truck", truckBean);
                            showDialog();
                            CargoLogic.getInstance().negotiateCargo(multiAction(Actions.Cargo.ACTION_CARGO_START_NEGOTIATE), cargo);
                        }
                    })
                    .show();
        } else {
            selectTruckAndPay();
        }

        BaseLogic.clickListener("MENU_000223");
    }

    public final void selectTruckAndPay() {
        new SelectTruckDialog.Builder(this)
                .setCallback(new ActivitySimpleCallBack<TruckBean>() {
                    @Override
                    public void onCallBack(TruckBean truckBean) {
                        ATPay.startForCargo(ATCargoDetail.this, cargo, truckBean == null ? null : truckBean.getId() == null ? "" : truckBean.getId().toString(), new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode == RESULT_OK) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * A freight amount of 0 is treated as no price change. The header is not updated, and no extra
     * detail refresh happens.
     */
    public void updatePriceHistory() {
        if (priceHistory.getFreightAmount() == 0) {
            return;
        }
        if (null != header) {
            header.showPriceChange(priceHistory);
        }
        refreshCargoDetail();
    }

    public void startLocation3() {
        LocationUtils.getInstance(this)
                .addLocationListener(locationListener)
                .startLocation(false);
    }

    public void requestVipInfo() {
        if (!BaseApplication.isLogin()) return;

        UserInfoBean user = SpUtils.getUserInfo();
        if (!user.isVip() && user.getBelongToCity() != 0 && user.canShowVipInfo()) {
            UserLogic.getInstance().getVipRandom(multiAction(Actions.User.VIP_RANDOM));
        }
    }

    /**
     * State 0 is handled as success, and states 3 and 4 as failure, where value carries the
     * message. Failures from detail, list, contact-record and price-history requests are not
     * toasted, because those requests run in the background or on the timer.
     */
    @Override
    public void onReceiverNotify(int action, Object value, int state) {
        if (action == Actions.Cargo.ACTION_CARGO_LIST) {
            recommendAdapter.enableEmptyView(false);
            recommendAdapter.onReceiverNotify2(value, state, true);
            // An error with no data yet triggers one more refresh, until a load succeeds again.
            if (state == 0) {
                recommendRetried = false;
            } else if (state == 3 && !recommendRetried && !StringUtil.isListValidate(recommendAdapter.getData())) {
                recommendRetried = true;
                recommendAdapter.refresh();
            }

        }
        if (state == 0) {
            if (action == Actions.Cargo.ACTION_CARGO_DETAIL) {
                CargoBean item = (CargoBean) value;
                if (null != item) {
                    cargo = item;
                    // The header is built once, on the first detail response. Later responses only
                    // re-bind it.
                    if (null == header) {
                        header = new CargoDetailHeader(this);
                        recommendAdapter.addHeaderView(header.createHeaderView(recommendList));
                        if (CargoDetailHeader.isShowRecommend()) {
                            recommendAdapter.refresh();
                        }
                    }

                    header.bindCargo(cargo);
                    refreshCargoInfo();
                }
            } else if (action == Actions.Cargo.ACTION_CARGO_CANCEL_ORDER) {
                hideDialog();
                // Clearing the last price means the next history response is treated as new.
                priceHistory = null;
                refreshCargoDetail();
                setResult(RESULT_OK);
            } else if (action == Actions.Cargo.ACTION_CARGO_START_NEGOTIATE) {
                hideDialog();
                new MessageDialog.Builder(this)
                        .setMessage("您好，请10分钟内联系货主确定运费，货主修改运费后可支付订金接单")
                        .setTitle("温馨提示")
                        .setButtonText("确认")
                        .show();
                refreshCargoDetail();
                setResult(RESULT_OK);
            } else if (action == Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY) {
                ChangePriceHistory history = (ChangePriceHistory) value;
                if (history == null) {
                    return;
                }
                if (priceHistory == null) {
                    priceHistory = history;
                    updatePriceHistory();
                } else {
                    // Updates only when the unit title or the amount differs from the last one
                    // seen. The 5-second poll therefore does not redraw or re-request the detail
                    // on every tick.
                    if (!TextUtils.equals(priceHistory.getUnitTitle(), history.getUnitTitle()) || priceHistory.getFreightAmount() != history.getFreightAmount()) {
                        priceHistory = history;
                        updatePriceHistory();
                    }
                }
            } else if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                hideDialog();
                toastSuccessShort("订阅成功");
                cargo.setSubscribeRoute(1);
                if (null != header) header.hideSubscribeLayout();
                ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_REFRESH_ROUTE, null, 0);
            } else if (action == Actions.User.VIP_RANDOM) {
                BaseLogic.clickListener("MENU_000289");
                vipPopupEnabled = "1".equals(value);
            }
        } else if (state == 3 || state == 4) {
            hideDialog();
            if (action != Actions.Cargo.ACTION_CARGO_DETAIL && action != Actions.Cargo.ACTION_CARGO_LIST && action != Actions.Cargo.ACTION_ADD_CONTACT_RECORD && action != Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY) {
                toast(String.valueOf(value));
            }
            // A state-3 price-history failure with a message stops polling and closes the screen
            // once the dialog is confirmed.
            if (state == 3 && action == Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY && !StringUtil.isEmpty(String.valueOf(value))) {
                stopTimer();
                new MessageDialog.Builder(this)
                        .setMessage(String.valueOf(value))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (null != scoreDisposable) {
            scoreDisposable.dispose();
        }
        if (null != helper) {
            helper.release();
            helper = null;
        }
        if (null != header) {
            header.destroyAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only between onResume and onStop.
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", cargo);
    }

    @Override
    public void onBackPressed() {
        // When the VIP popup was enabled by the VIP_RANDOM response, back shows it first.
        // Cancelling by back, outside tap or the close button calls the real back. Tapping the
        // image only dismisses it and opens the VIP screen, so the user stays on this page. Either
        // button clears the flag, so the popup is shown at most once.
        if (vipPopupEnabled) {
            BaseDialog.Builder builder = new BaseDialog.Builder(this)
                    .setContentView(R.layout.dialog_buy_vip)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setBackgroundDimEnabled(true)
                    .setBackgroundDimAmount(0.80f)
                    .setOnClickListener(R.id.imageView, (dialog, view) -> {
                        dialog.dismiss();
                        vipPopupEnabled = false;
                        BaseLogic.clickListener("MENU_000290");
                        startActivity(OpenVipActivity.class);
                    })
                    .setOnClickListener(R.id.btnClose, (dialog, view) -> {
                        dialog.cancel();
                        vipPopupEnabled = false;
                    })
                    .addOnCancelListener(dialog -> {
                        super.onBackPressed();
                    });
            ImageView imageView = (ImageView) builder.findViewById(R.id.imageView);
            if (!StringUtil.isEmpty(SpUtils.getUserInfo().getPopImg())) {
                LoadImageUitl.loadImageRatio(imageView, SpUtils.getUserInfo().getPopImg(), R.drawable.img_buy_vip);
            }
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True means the caller must not continue. For test cargo the result is always true. Those
     * users are sent to authentication when not authed, unless "skip_auth" is set, and otherwise
     * get the activity dialog. The activity dialog also follows an auth screen that returns
     * RESULT_CANCELED with its "data" extra true or absent.
     */
    public boolean ensureAuthed() {
        if (!cargo.isTest()) {
            if (!UserInfoBean.checkAuth()) {
                if (cargo.isTest()) {
                    requestActivityInfo();
                    return true;
                }
                return false;
            } else {
                return true;
            }
        } else {
            if (!SpUtils.getUserInfo().isAuthed()) {
                if (SpUtils.getBoolean("skip_auth", false)) {
                    requestActivityInfo();
                    return true;
                }
                Intent intent = new Intent(this, ATAuth.class);
                intent.putExtra("type", true);
                startActivityForResult(intent, new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_CANCELED && null != data && data.getBooleanExtra("data", true)) {
                            requestActivityInfo();
                        }
                    }
                });
                return true;
            } else {
                requestActivityInfo();
                return true;
            }
        }
    }

    /**
     * Waits for both the task-activity load and the dialog config before deciding which dialog to
     * show. The load's failure path still emits, so zip completes either way. The zipped value is
     * ignored, and the decision reads the stored "taskActivityInfo".
     */
    public void requestActivityInfo() {
        showDialog();
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Boolean> emitter) throws Throwable {
                ActivityLogic.getInstance().loadTaskActivity(new SimpleHttpCallback<TaskResponse>() {
                    @Override
                    public void onSuccess(TaskResponse r) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(String msg) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.DROP).zipWith(Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Boolean> emitter) throws Throwable {
                BaseLogic.getUrl(UrlConstants.Common.CARGO_ACTIVITY_DIALOG, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String t) {
                        // Stores the config's "data" field for showActivityDialog and
                        // showScoreActivityDialog.
                        activityDialogData = GsonHelper.getValue(t, "data");
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.DROP), new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Throwable {
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Throwable {
                        hideDialog();
                        TaskResponse taskResponse = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
                        if (taskResponse == null || taskResponse.getActivityInfo() == null) return;
                        // Activity type 3 goes through the score check. Every other type shows the
                        // plain dialog.
                        if (taskResponse.getActivityInfo().getType() == 3) {
                            showScoreActivityDialog();
                        } else {
                            showActivityDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        hideDialog();
                        AppLog.printD("dddddddddddddddddddddddddddddddd accept " + throwable.getMessage());
                    }
                });
    }

    /**
     * Shows the content dialog only when "isEject" is "1". Otherwise it goes straight to the task
     * activity check. An empty content keeps the layout's default text.
     */
    public void showActivityDialog() {
        String msg = GsonHelper.getValue(activityDialogData, "content");
        GsonHelper.getValue(activityDialogData, "title");
        if ("1".equals(GsonHelper.getValue(activityDialogData, "isEject"))) {
            BaseDialog.Builder builder = new BaseDialog.Builder(this)
                    .setContentView(R.layout.dialog_select_city_for_activity2)
                    .setOnClickListener(R.id.btnConfirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog baseDialog, View it) {
                            baseDialog.dismiss();
                            ATMain.checkTaskActivity(ATCargoDetail.this);
                        }
                    });
            TextView tvTip = (TextView) builder.findViewById(R.id.tvTip);
            if (!StringUtil.isEmpty(msg)) {
                tvTip.setText(msg);
            }
            tvTip.setMovementMethod(new ScrollingMovementMethod());
            builder.show();
        } else {
            ATMain.checkTaskActivity(this);
        }
    }

    public void showScoreActivityDialog() {
        scoreDisposable = ActivityLogic.getInstance()
                .observeScore()
                .subscribe(new Consumer<ScoreBean>() {
                    @Override
                    public void accept(ScoreBean scoreBean) throws Throwable {
                        hideDialog();
                        // The dialog is shown only below 100 gold. At 100 or more it goes directly
                        // to the task activity check.
                        if (scoreBean.getSumGold() < 100) {
                            String msg = GsonHelper.getValue(activityDialogData, "content");
                            String title = GsonHelper.getValue(activityDialogData, "title");
                            if ("1".equals(GsonHelper.getValue(activityDialogData, "isEject"))) {
                                BaseDialog.Builder builder = new BaseDialog.Builder(ATCargoDetail.this)
                                        .setContentView(R.layout.dialog_select_city_for_activity2)
                                        .setOnClickListener(R.id.btnConfirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog baseDialog, View it) {
                                                baseDialog.dismiss();
                                                ATMain.checkTaskActivity(ATCargoDetail.this);
                                            }
                                        });
                                TextView tvTitle = (TextView) builder.findViewById(R.id.tvTitle);
                                if (!StringUtil.isEmpty(title)) {
                                    tvTitle.setText(title);
                                }
                                TextView tvTip = (TextView) builder.findViewById(R.id.tvTip);
                                if (!StringUtil.isEmpty(msg)) {
                                    tvTip.setText(msg);
                                }
                                tvTip.setMovementMethod(new ScrollingMovementMethod());
                                builder.show();
                            } else {
                                ATMain.checkTaskActivity(ATCargoDetail.this);
                            }
                        } else {
                            ATMain.checkTaskActivity(ATCargoDetail.this);
                        }
                    }
                });
    }

    /**
     * Recommendations are keyed by the current cargo id and the adapter's page number and size.
     */
    public final void loadCargoList(int pageNumber, int pageSize) {
        if (null == cargo) return;
        HttpParams params = new HttpParams()
                .addParam("cargoId", "" + cargo.getId())
                .addParam("pageNumber", "" + pageNumber)
                .addParam("pageSize", "" + pageSize);
        CargoLogic.getInstance().getRecommendCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), params);
    }
}
