/*
 * Builds and fills the header shown at the top of the cargo detail list for an ATCargoDetail
 * activity. createHeaderView inflates the layout once, and bindViews caches its child views and
 * wires the click handlers. bindCargo then fills the views from a CargoBean and keeps it in cargo.
 * The navigation, route, owner-profile and follow handlers read cargo and do nothing while it is
 * null. showPriceChange stores a ChangePriceHistory that bindCargo shows instead of the bargaining
 * text. A follow toggle goes through UserLogic, and on success the header, the activity and
 * ObserverManager listeners are all updated.
 */
package com.renlevio.transport.driver.ui.home;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.ads.widgets.AdNativeView;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.ChangePriceHistory;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.widgets.AddressViewNew;

import java.util.List;
import java.util.Locale;

import activity.UserLogic;

public class CargoDetailHeader {

    /**
     * Serves as the Context for views, dialogs and resources, and receives callbacks such as
     * subscribeRoute, showFreightTip, updateFollowState and the loading-dialog calls.
     */
    public ATCargoDetail activity;
    /**
     * Stays null until createHeaderView runs; findView dereferences it, so bindViews and
     * everything that uses the view fields must run after inflation.
     */
    public View headerView;

    public CargoDetailHeader(ATCargoDetail activity) {
        this.activity = activity;
    }

    /**
     * These view references are null until bindViews runs; hideSubscribeLayout and showPriceChange
     * check for that, while bindCargo assumes they are set.
     */
    public View recommendLayout;
    public TextView serviceMoneyText;
    public ImageView avatarImage;
    public TextView authStatusText;
    public TextView nameText;
    public TextView dealCountText;
    public TextView scoreText;
    public TextView distanceText;
    public TextView loadInfoText;
    public ShapeLinearLayout addressLayout;
    public TextView routeDistanceText;
    public TextView truckCountLabel;
    public TextView truckCountText;
    public TextView freightMoneyText;
    public TextView expectFreightText;
    public TextView reasonableMoneyText;
    public TextView depositText;
    public TextView returnText;
    public TextView depositRemarkText;
    public TextView truckSizeText;
    public TextView cargoText;
    public TextView remarkText;
    public View subscribeLayout;
    public TextView subscribeStartText;
    public TextView subscribeEndText;
    public View subscribeButton;

    public View userLayout;
    public DrawableCenterTextView2 followButton;

    /**
     * Holds the last non-null data passed to bindCargo; toggleFollow changes its follow flag after
     * a successful request.
     */
    public CargoBean cargo;
    /**
     * Can be set by showPriceChange before the views exist; bindCargo reads it on the next bind in
     * the "2" quotation branch.
     */
    public ChangePriceHistory priceHistory;
    /**
     * bindCargo calls loadAd on every bind, and destroyAd releases the view when the page goes
     * away.
     */
    public AdNativeView adView;

    /**
     * Inflates with attachToRoot false so the adapter can attach the view itself; later calls
     * return the same instance, so bindViews runs only once per header.
     */
    public View createHeaderView(RecyclerView recyclerView) {
        if (headerView == null) {
            headerView = LayoutInflater.from(recyclerView.getContext()).inflate(
                    R.layout.layout_cargodetail_header, recyclerView, false);
            bindViews();
        }
        return headerView;
    }

    /**
     * Gives the user section's offset inside the header, or 0 before inflation; userLayout is
     * non-null here because bindViews runs right after inflating.
     */
    public int getHeaderTop() {
        if (headerView == null) {
            return 0;
        }
        return userLayout.getTop();
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        adView = findView(R.id.headerAdView);
        recommendLayout = findView(R.id.layoutRecommend);
        userLayout = findView(R.id.layoutUser);
        followButton = findView(R.id.btnFollow);
        userLayout.setOnClickListener(this::openCarrierProfile);
        serviceMoneyText = findView(R.id.tvServiceMoney);
        serviceMoneyText.setOnClickListener(this::showServiceMoneyDialog);
        avatarImage = findView(R.id.ivAvatar);
        nameText = findView(R.id.tvName);
        authStatusText = findView(R.id.tvAuthStatus);
        dealCountText = findView(R.id.tvDealCount);
        scoreText = findView(R.id.tvScore);
        loadInfoText = findView(R.id.tvLoadInfo);
        addressLayout = findView(R.id.layoutAddress);
        distanceText = findView(R.id.tvDistance);
        routeDistanceText = findView(R.id.tvRouteDistance);
        truckSizeText = findView(R.id.tvTruckSize);
        cargoText = findView(R.id.tvCargo);
        truckCountLabel = findView(R.id.labelTruckCount);
        truckCountText = findView(R.id.tvTruckCount);
        remarkText = findView(R.id.tvRemark);
        depositText = findView(R.id.tvDeposit);
        returnText = findView(R.id.tvReturn);
        depositRemarkText = findView(R.id.tvDepositRemark);
        freightMoneyText = findView(R.id.tvFreightMoney);
        expectFreightText = findView(R.id.tvExpectFreightMoney);
        reasonableMoneyText = findView(R.id.tvReasonableMoney);
        subscribeLayout = findView(R.id.layoutSubscribe);
        subscribeStartText = findView(R.id.tvSubscribeStartAddress);
        subscribeEndText = findView(R.id.tvSubscribeStartEnd);
        subscribeButton = findView(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this::onSubscribeClick);
        findView(R.id.btnRoute).setOnClickListener(this::openRoute);
        findView(R.id.btnNav).setOnClickListener(this::showNavMenu);
        reasonableMoneyText.setOnClickListener(this::onReasonableMoneyClick);
        followButton.setOnClickListener(this::toggleFollow);
        // Visibility is decided once at bind time, so a later change in the store check is not
        // reflected on an existing header.
        if (isShowRecommend()) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Static so other code can ask the same question without a header instance.
     */
    public static boolean isShowRecommend() {
        return AppStoreUtils.isAppStorePassed();
    }

    public void destroyAd() {
        if (adView != null) {
            adView.onDestroy();
        }
    }

    private void onSubscribeClick(View view) {
        activity.subscribeRoute();
    }

    private void onReasonableMoneyClick(View view) {
        activity.showFreightTip();
    }

    /**
     * 绑定订单数据
     */
    public void bindCargo(CargoBean data) {
        // Null data returns early, leaving the previous content and cargo untouched.
        if (data == null) {
            return;
        }
        adView.loadAd();
        this.cargo = data;

        // updateFollowState also forwards the state to the activity.
        updateFollowState(data.isFollowed());
        dealCountText.setText(String.valueOf(data.getDealCount()));
        scoreText.setText(data.getStrScore());
        LoadImageUitl.loadAvatar(data.getAvatar(), avatarImage, data.getGender() + "");
        nameText.setText(data.getRealName());
        //是否多车信息显示

        truckCountText.setText(data.getNeedTruckNumber() + "辆");

        // The count text is always set but shown only for more than one truck; for example, 1
        // hides both views and 3 shows the count with its suffix.
        if (data.getNeedTruckNumber() > 1) {
            truckCountLabel.setVisibility(View.VISIBLE);
            truckCountText.setVisibility(View.VISIBLE);
        } else {
            truckCountLabel.setVisibility(View.GONE);
            truckCountText.setVisibility(View.GONE);
        }


        userLayout.setVisibility(View.VISIBLE);

        // Straight-line distance from the last known device location to the first loading address,
        // in metres, shown in km; for example, 12345 m becomes 12.345f before double2Fromat
        // formats it.
        LocationBean local = LocationUtils.getLastLocation();
        if (local == null) {
            distanceText.setText("没有授权位置信息");
        } else {
            if (StringUtil.isListValidate(data.getShipAddress())) {
                ShipAddress start = data.getShipAddress().get(0);
                if (StringUtil.isEmpty(start.getLat()) || StringUtil.isEmpty(start.getLon())) {
                    distanceText.setText("--km");
                } else {
                    int dis = NavUtils.calculateLineDistance(local.getLat() + "", local.getLon() + "", start.getLat(), start.getLon());
                    distanceText.setText(StringUtil.double2Fromat(dis / 1000f));
                }
            } else {
                distanceText.setText("--km");
            }
        }

        // The subscribe prompt is hidden when the route flag is null or already true. Otherwise it
        // shows the first loading address's city and the last unloading address's city, using the
        // province name when the city is empty.
        if (data.getSubscribeRoute() == null || data.isSubscribeRoute()) {
            subscribeLayout.setVisibility(View.GONE);
        } else {
            subscribeLayout.setVisibility(View.VISIBLE);
            if (data.getShipAddressCount() > 0) {
                String text = data.getShipAddress().get(0).getCityName();
                if (StringUtil.isEmpty(text)) {
                    text = data.getShipAddress().get(0).getProvinceName();
                }
                subscribeStartText.setText(text);
            }
            if (data.getPickUpAddressCount() > 0) {
                String text = data.getPickUpAddress().get(data.getPickUpAddressCount() - 1).getCityName();
                if (StringUtil.isEmpty(text)) {
                    text = data.getPickUpAddress().get(data.getPickUpAddressCount() - 1).getProvinceName();
                }
                subscribeEndText.setText(text);

            }
        }
        depositText.setVisibility(View.VISIBLE);


        // Only the value 1 counts as a refundable deposit; any other value picks the
        // non-refundable text and remark.
        String returnStr = data.getIsReturnDeposit() == 1 ? "（退还）" : "（不可退）";
        returnText.setText(returnStr);
        if (1 == data.getIsReturnDeposit()) {
            depositRemarkText.setText(R.string.dispote_return);
        } else {
            depositRemarkText.setText(R.string.dispote_no_return);
        }

        // Amounts arrive in cents; for example, a depositAmount of 5000 is divided by 100f to 50.0
        // and formatted to two decimals.
        depositText.setText(String.format("%s元", StringUtil.getLongFloatString(data.getDepositAmount() / 100f, 2)));
        // Quotation "2" is the bargaining path. With driver status 3, the service fee uses integer
        // division, so 1999 cents shows as 19; any other status shows a pending label in the
        // primary dark colour.
        if ("2".equals(data.getPriceQuotation())) {
            if (data.getStatusDriver() == 3) {
                serviceMoneyText.setText(String.format("%d元", data.getServiceAmount() / 100));
                serviceMoneyText.setTextColor(Color.parseColor("#FF761C"));
            } else {
                serviceMoneyText.setText("待确认运费");
                serviceMoneyText.setTextColor(ContextCompat.getColor(activity, R.color.textcolorPrimaryDark));
            }

            // A received price change replaces the bargaining label with the changed per-trip
            // freight and hides both the expected-price and estimate hints.
            if (priceHistory != null) {//查看改价历史记录
                freightMoneyText.setText(String.format("%s元/趟", StringUtil.getLongFloatString(priceHistory.getFreightAmount() / 100f, 2)));
                expectFreightText.setVisibility(View.GONE);
                reasonableMoneyText.setVisibility(View.GONE);
            } else {
                reasonableMoneyText.setVisibility(View.GONE);
                freightMoneyText.setText("议价");
                // The expected freight text is always set but only visible when the amount is
                // positive.
                expectFreightText.setVisibility(data.getExpectFreightAmount() > 0 ? View.VISIBLE : View.GONE);
                expectFreightText.setText(String.format(Locale.getDefault(), "（期望运费%s）", data.getFormatExpectFreightAmount()));
            }
        } else {
            // Fixed-price path: the service fee uses 100.0, so cents keep their fraction (for
            // example, 1999 becomes 19.99 before formatMoney). The per-distance estimate shows
            // only when both the unit distance and its unit are present.
            serviceMoneyText.setText(String.format("%s元", StringUtil.formatMoney(data.getServiceAmount() / 100.0)));
            serviceMoneyText.setTextColor(Color.parseColor("#FF761C"));
            freightMoneyText.setText(data.getFormatFreightMoneyForDetail());
            if (data.getUnitDistance() > 0 && !StringUtil.isEmpty(data.getUnitDistanceUnit())) {
                reasonableMoneyText.setVisibility(View.VISIBLE);
                reasonableMoneyText.setText(String.format("（约%s）", StringUtil.formatMoney(data.getUnitDistance()) + data.getUnitDistanceUnit()));
            } else {
                reasonableMoneyText.setVisibility(View.GONE);
            }
        }

        List<ShipAddress> startData = data.getShipAddress();
        List<ShipAddress> endData = data.getPickUpAddress();

        // startCount is the offset where unloading rows begin, so it stays 0 when the loading list
        // fails the validity check.
        int startCount = 0;
        if (StringUtil.isListValidate(startData)) {
            startCount = startData.size();
        }
        int totalAddressCount = startCount;
        if (StringUtil.isListValidate(endData)) {
            totalAddressCount += endData.size();
        }
        // Rows are reused by position; surplus children are removed from the end. For example, 2
        // loading plus 1 unloading address with 5 existing children drops 2 and reuses the first
        // 3.
        while (addressLayout.getChildCount() > totalAddressCount) {
            addressLayout.removeViewAt(addressLayout.getChildCount() - 1);
        }

        if (startData != null) {
            for (int i = 0; i < startData.size(); i++) {
                ShipAddress start = startData.get(i);
                // The load-time and load-type summary comes only from the first loading address.
                if (i == 0) {
                    String date = null;
                    // The deadline keeps the first 11 characters of the operation time (the date
                    // and a space) and appends 23:59:59 for the "全天" or "下午" scopes or 11:59:59
                    // for "上午". Any other scope compares the raw string, and the date appears only
                    // while the deadline is still in the future.
                    if (!StringUtil.isEmpty(start.getOperationTime())) {
                        String end = start.getOperationTime();
                        if ("全天".equals(start.getTimeScope()) || "下午".equals(start.getTimeScope())) {
                            end = StringUtil.cutString(end, 11) + "23:59:59";
                        } else if ("上午".equals(start.getTimeScope())) {
                            end = StringUtil.cutString(end, 11) + "11:59:59";
                        }
                        if (TimeUtil.parseTime(end, "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                            date = StringUtil.formatStr(" ", StringUtil.cutString(start.getOperationTime(), 10), start.getTimeScope(), "可装");
                        }
                    }
                    // releaseType "1" picks one transport label and any other value the other; the
                    // parts are joined with formatStr using the full-width comma.
                    String loadInfo = StringUtil.formatStr("，", date, data.getLoadNum(), "1".equals(data.getReleaseType()) ? "整车运输" : "零担运输");
                    loadInfoText.setText(loadInfo);
                }
                AddressViewNew view = null;
                // The cast relies on every child of addressLayout being an AddressViewNew added by
                // this method.
                if (addressLayout.getChildCount() > i) {
                    view = (AddressViewNew) addressLayout.getChildAt(i);
                }
                if (view == null) {
                    view = new AddressViewNew(activity);
                    addressLayout.addView(view);
                }
                view.setStartAddress(start, data.isTest());
                view.setIconRes(i == 0 ? R.drawable.ic_loading : R.drawable.ic_loading_point, data.isTest());
                // Only the final loading row is marked last; unloading rows below always pass
                // false.
                view.setLast(i == startData.size() - 1, data.isTest());
            }
        }

        if (endData != null) {
            for (int i = 0; i < endData.size(); i++) {
                ShipAddress end = endData.get(i);

                AddressViewNew view = null;
                // Unloading rows sit after all loading rows, so the child index is shifted by
                // startCount.
                int index = i + startCount;
                if (addressLayout.getChildCount() > index) {
                    view = (AddressViewNew) addressLayout.getChildAt(index);
                }
                if (view == null) {
                    view = new AddressViewNew(activity);
                    addressLayout.addView(view);
                }
                view.setEndAddress(end, data.isTest());
                view.setLast(false, data.isTest());
                view.setIconRes(i == 0 ? R.drawable.ic_unloading : R.drawable.ic_unloading_point, data.isTest());
            }
        }

        // Commas in the pack method become slashes; an empty value is passed through unchanged.
        String cargoInfo = StringUtil.formatStr(" | ", data.getTitle(),
                data.getCargoNum() + data.getUnitTitle(),
                StringUtil.isEmpty(data.getPackMethod()) ? data.getPackMethod() : data.getPackMethod().replace(",", "/"));
        cargoText.setText(cargoInfo);
        // An empty value or "不限" maps to a default label; otherwise comma-separated values are
        // joined with slashes, and sizes get the metre suffix.
        String train = StringUtil.isEmpty(data.getTruckSize()) || "不限".equals(data.getTruckSize()) ? "不限车长" : data.getTruckSize().replace(",", "/") + "米";
        String truckType = StringUtil.isEmpty(data.getTruckType()) || "不限".equals(data.getTruckType()) ? "不限车型" : data.getTruckType().replace(",", "/");
        truckSizeText.setText(train + " | " + truckType);
        remarkText.setText(StringUtil.isEmpty(data.getRemark()) ? "无" : data.getRemark());
        // The route distance is a string; a value that cannot be parsed falls back to the
        // placeholder instead of throwing.
        if (StringUtil.isEmpty(data.getDistance())) {
            routeDistanceText.setText("--km");
        } else {
            try {
                float m = Float.parseFloat(data.getDistance());
                String kmString = StringUtil.getLongFloatString(m, 2);
                routeDistanceText.setText(kmString + "km");
            } catch (Exception e) {
                routeDistanceText.setText("--km");
            }
        }
    }

    /**
     * The selected state switches the button style. The unfollowed state adds the plus icon at
     * dp_10 square, and the followed state clears it.
     */
    public void updateFollowState(boolean followed) {
        if (followed) {
            followButton.setText("已关注");
            followButton.setSelected(true);
            followButton.setDrawable(0, null, 0, 0);
        } else {
            followButton.setText("关注");
            followButton.setSelected(false);
            int w=activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
            followButton.setDrawable(0, ContextCompat.getDrawable(activity, R.drawable.ic_add_white), w, w);
        }
        activity.updateFollowState(followed);
    }

    /**
     * Null-safe so it can be called before the views are bound.
     */
    public void hideSubscribeLayout() {
        if (subscribeLayout != null) {
            subscribeLayout.setVisibility(View.GONE);
        }
    }

    public void showPriceChange(ChangePriceHistory priceHistory) {
        // Stored before the null check so a later bindCargo can still use it when the views were
        // not yet bound; in that case no dialog is shown.
        this.priceHistory = priceHistory;
        if (freightMoneyText == null) {
            return;
        }

        freightMoneyText.setText(StringUtil.getLongFloatString(priceHistory.getFreightAmount() / 100f, 2) + "元/趟");
        String str = "";
        // A positive freight puts the new amount in the message; zero or less shows only the short
        // notice.
        if (priceHistory.getFreightAmount() > 0) {
            str += "货主已修改运费金额为" + StringUtil.getLongFloatString(priceHistory.getFreightAmount() / 100f, 2) + "元/趟，";
        } else {
            str += "货主已修改";
        }
        new MessageDialog.Builder(activity).setButtonText("确认").setMessage(str + "\n请您在五分钟内支付订金。").show();
    }

    private void showServiceMoneyDialog(View view) {
        // The fast-click guard keeps repeated taps from stacking several dialogs.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        new BaseDialog.Builder<>(activity)
                .setContentView(R.layout.dialog_service_money)
                .setOnClickListener(R.id.btnConfirm, (dialog, view1) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void showNavMenu(View view) {
        // Navigation targets the first loading address. Menu positions 0 and 1 match the first two
        // list entries, and any other position opens the third provider.
        if (cargo == null || !StringUtil.isListValidate(cargo.getShipAddress())) {
            return;
        }
        ShipAddress address = cargo.getShipAddress().get(0);
        new MenuDialog.Builder(activity)
                .setListener(new MenuDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            NavUtils.gaodeRoute(activity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        } else if (position == 1) {
                            NavUtils.baiduRoute(activity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        } else {
                            NavUtils.tencentGuide(activity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        }
                    }
                })
                .setList("高德地图", "百度地图", "腾讯地图")
                .show();
    }

    private void openRoute(View view) {
        // Both lists must be valid because the route runs from the first loading address to the
        // last unloading address.
        if (cargo == null || !StringUtil.isListValidate(cargo.getShipAddress()) || !StringUtil.isListValidate(cargo.getPickUpAddress())) {
            return;
        }

        ShipAddress start = cargo.getShipAddress().get(0);
        ShipAddress end = cargo.getPickUpAddress().get(cargo.getPickUpAddress().size() - 1);
        NavUtils.showRoute(activity, start, end);
    }


    /**
     * 打开货主详情页
     */
    private void openCarrierProfile(View view) {
        // The owner page gets only the carrier id and name, plus the test flag that selects its
        // mode.
        if (cargo == null) {
            return;
        }
        CargoOwnerUser carrierUser = new CargoOwnerUser();
        carrierUser.setId(cargo.getCarrierId() + "");
        carrierUser.setUserName(cargo.getRealName());
        ATCargoOwner.startWithType(activity, carrierUser, cargo.isTest());
    }

    private void toggleFollow(View view) {
        if (cargo == null) {
            return;
        }
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Test cargo never sends a follow request: it logs the click, then stops if checkAuth
        // returns true or otherwise asks the activity to request activity info.
        if (cargo.isTest()) {
            BaseLogic.clickListener("MENU_000231");
            if (UserInfoBean.checkAuth()) {
                return;
            }
            activity.requestActivityInfo();
            return;
        }
        activity.showDialog();
        FollowUser followUser = new FollowUser();
        followUser.setCarrierId(cargo.getCarrierId());
        // The target state is the inverse of the current one and is captured before the async
        // call, so the callback applies the same value.
        boolean follow = !cargo.isFollowed();
        UserLogic.getInstance().followCarrier(follow, followUser, new SimpleHttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                activity.hideDialog();
                // Local state changes only on success; on failure the button keeps its old state
                // and the error message is shown.
                cargo.setFollow(follow);
                activity.updateFollowState(follow);
                if (follow) {
                    activity.toastSystem("关注成功");
                    ObserverManager.getInstence().notifyUi(Actions.User.FOLLOW_CARRIER, followUser, 0);
                } else {
                    activity.toastSystem("取消关注成功");
                    ObserverManager.getInstence().notifyUi(Actions.User.CANCEL_FOLLOW_CARRIER, followUser, 0);
                }
                // This also calls activity.updateFollowState, so the activity receives the new
                // state twice on success.
                updateFollowState(follow);
            }

            @Override
            public void onFailed(String msg) {
                activity.hideDialog();
                activity.toastSystem(msg);
            }
        });
        // The click is logged right after the request starts, whatever its outcome.
        BaseLogic.clickListener("MENU_000226");
    }

    /**
     * The return type is inferred from the assignment target, so a wrong view type fails with a
     * ClassCastException at the caller.
     */
    public <T extends View> T findView(@IdRes int id) {
        return headerView.findViewById(id);
    }

    public void performFollowClick() {
        // Goes through toggleFollow with all its guards, including the fast-click check.
        followButton.performClick();
    }
}
