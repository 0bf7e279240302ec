/*
 * Grid adapter for service entries that routes taps to feature screens or web pages. The item
 * click listener drops taps on missing items and rapid double taps, then calls the static
 * handleServiceClick. That method returns early when the login check reports true; otherwise it
 * dispatches on the item's skip type. Type 10 opens a URL, with special cases for two marks. Type
 * 11 switches on the service mark to start an activity, open a page or fetch a URL.
 * handleServiceMarkClick offers similar mark-based routing without an item, and convert binds the
 * icon, the title and an optional corner marker.
 */
package com.renlevio.transport.driver.service.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.ServiceItem;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.service.law.ATAccidentProtection;
import com.renlevio.transport.driver.service.law.DrivingLicenseRevokedActivity;
import com.renlevio.transport.driver.service.law.DrunkenDrivingConsultingActivity;
import com.renlevio.transport.driver.service.law.LawActivistHomeActivity;
import com.renlevio.transport.driver.service.nearby.ATNearByMain;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.service.other.ATThirdService;
import com.renlevio.transport.driver.service.passport.ATPassport;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.service.selltruck.ATSellTruck;
import com.renlevio.transport.driver.service.track.activity.TrackQueryHomeActivity;

import app.driver.logic.LawServiceLogic;
import service.BaseActivity2;
import com.renlevio.transport.driver.R;

/**
 * Rows are inflated from ser_layout_law_item; the list data itself comes from the owner through
 * the BaseQuickAdapter API.
 */
public class CommSerAdapter extends BaseQuickAdapter<ServiceItem, BaseViewHolder> {
    /**
     * The listener is registered once at construction and closes over context, so every tap routes
     * its dialogs and navigation through that same activity.
     */
    public CommSerAdapter(BaseActivity2 context) {
        super(R.layout.ser_layout_law_item);
        setOnItemClickListener((adapter, view, position) -> handleItemClick(context, adapter, view, position));
    }

    private void handleItemClick(BaseActivity2 context, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ServiceItem item = getItemOrNull(position);
        // Because of short-circuit evaluation, a position with no item returns before the
        // fast-click check is evaluated.
        if (item == null || AndroidUtil.isFastDoubleClick()) {
            return;
        }
        handleServiceClick(context, item);
    }

    public static void handleServiceClick(BaseActivity2 context, ServiceItem item) {
        // A true result from checkerLogin stops all navigation; every route below runs only after
        // it returns false.
        if (UserInfoBean.checkerLogin()) {
            return;
        }
        // For skip type 10, marks CZFL and JY take the same routes as under type 11. Any other
        // item opens its skip URL if it has one, else the third-party product list, else nothing.
        if (10 == item.getServiceSkipType()) { // 服务跳转类型：10，H5服务地址；11，内部服务地址
            // CZFL ignores the item's skip URL here and opens AppConfig.URL_CZFL through
            // UMPageUtil after recording click id MENU_000270.
            if ("CZFL".equals(item.getServiceMark())) {
                BaseLogic.clickListener("MENU_000270");
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
                return;
            }
            if ("JY".equals(item.getServiceMark())) {
                // Shows the progress dialog, then requests the SERVICE_HOME_OIL address. The
                // callback hides the dialog, reads data.url from the JSON reply and posts the
                // browser launch through ObserverManager.
                context.showDialog();
                BaseLogic.clickListener("MENU_000306");
                //加油特殊处理
                LawServiceLogic logic = new LawServiceLogic();
                BaseLogic.getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String json) {
                        context.hideDialog();
                        String url = GsonHelper.getValue(json, "data", "url");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(context.getContext(), url);
                            }
                        });
                    }
                });
                return;
            }
            if (!StringUtil.isEmpty(item.getServiceSkipUrl())) {
                BrowserActivity.start(context.getContext(), item.getServiceTitle(), item.getServiceSkipUrl());
            } else if (StringUtil.isListValidate(item.getSerProductList())) {
                ATThirdService.start(context.getContext(), item.getServiceTitle(), item.getSerProductList());
            }
            return;
        }
        // A skip type other than 10 or 11 falls past both blocks, so the tap does nothing.
        if (11 == item.getServiceSkipType()) {

            // A null service mark is switched on as an empty string, so it reaches the default.
            switch (item.getServiceMark() == null ? "" : item.getServiceMark()) {
                case "JZDXZX":
                    context.startActivity(DrivingLicenseRevokedActivity.class);
                    break;
                case "OTHERLOW":
                    context.startActivity(LawActivistHomeActivity.class);
                    break;
                // Same flow as the JY branch under skip type 10, including the dialog that stays
                // visible until the URL callback runs.
                case "JY":
                    context.showDialog();
                    BaseLogic.clickListener("MENU_000306");
                    //加油特殊处理
                    LawServiceLogic logic = new LawServiceLogic();
                    BaseLogic.getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                        @Override
                        public void onCallBack(String json) {
                            context.hideDialog();
                            String url = GsonHelper.getValue(json, "data", "url");
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    BrowserActivity.start(context.getContext(), url);
                                }
                            });
                        }
                    });
                    break;

                // ETC appends the stored user's cellphone to ETC_URL and opens the address from
                // the reply in the browser.
                case "ETC": {
                    context.showDialog();
                    BaseLogic.clickListener("MENU_000305");
                    //ETC特殊处理
                    LawServiceLogic etcLogic = new LawServiceLogic();
                    BaseLogic.getUrl(SerUrlConstants.ETC_URL + SpUtils.getUserInfo().getCellphone(), new ActivitySimpleCallBack<String>() {
                        @Override
                        public void onCallBack(String json) {
                            context.hideDialog();
                            // Here the whole data field is taken as the URL, whereas the JY reply
                            // is read at data.url.
                            String url = GsonHelper.getValue(json, "data");
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    BrowserActivity.start(context.getContext(), url);
                                }
                            });
                        }
                    });
                }
                break;

                case "CZFL":
                    BaseLogic.clickListener("MENU_000270");
                    UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
                    break;

                case "CZHF":
                    context.startActivity(PrepaidRechargeActivity.class);
                    BaseLogic.clickListener("MENU_000303");
                    break;

                // CZYQ and CZXYK open the third-party list from the item's products, just like the
                // default case, but also record their own menu click ids.
                case "CZYQ": {
                    ATThirdService.start(context.getContext(), item.getServiceTitle(), item.getSerProductList());
                    BaseLogic.clickListener("MENU_000269");
                }
                break;

                case "FJFW":
                    context.startActivity(ATNearByMain.class);
                    break;

                case "GJCX":
                    BaseLogic.clickListener("MENU_000267");
                    context.startActivity(TrackQueryHomeActivity.class);
                    break;

                case "SGZX":
                    context.startActivity(ATAccidentProtection.class);
                    break;

                // SJBX opens ATTaskProductList with the item's title and its mark instead of the
                // item's product list.
                case "SJBX":
                    ATTaskProductList.start(context.getContext(), item.getServiceTitle(), item.getServiceMark());
                    break;

                // SJSC opens the UMPageUtil home page rather than an activity of this module.
                case "SJSC":
                    UMPageUtil.openHomePage();
                    BaseLogic.clickListener("MENU_000307");
                    break;

                case "WYMC":
                    context.startActivity(ATSellTruck.class);
                    break;
                case "YJCX":
                    context.startActivity(ATFreightRate.class);
                    break;
                case "ZJZX":
                    context.startActivity(DrunkenDrivingConsultingActivity.class);
                    break;

                // CBJSQ navigates through AppRoute instead of a direct activity class.
                case "CBJSQ":
                    AppRoute.startCostcalculation();
                    break;

                case "CZXYK":
                    ATThirdService.start(context.getContext(), item.getServiceTitle(), item.getSerProductList());
                    BaseLogic.clickListener("MENU_000268");
                    break;

                case "TXZBL":
                    context.startActivity(ATPassport.class);
                    break;

                // Unknown marks, including a null mark switched on as an empty string, open the
                // third-party list with whatever product list the item holds.
                default:
                    ATThirdService.start(context.getContext(), item.getServiceTitle(), item.getSerProductList());
                    break;
            }
        }
    }

    //按服务标识跳转
    public static void handleServiceMarkClick(BaseActivity2 context, String serviceMark) {
        // Routes by a bare mark for callers that have no ServiceItem. This path runs no login
        // check, and a null or empty mark returns here.
        if (StringUtil.isEmpty(serviceMark)) {
            return;
        }
        // Mark-only routing differs from the item path in three ways. CZYQ, SJBX and CZXYK open
        // ATTaskProductList with a fixed title, and YJCX has no case. Marks that reach the default
        // do nothing instead of opening a list.
        switch (serviceMark) {
            case "JZDXZX":
                context.startActivity(DrivingLicenseRevokedActivity.class);
                break;
            case "OTHERLOW":
                context.startActivity(LawActivistHomeActivity.class);
                break;
            // Same JY flow as the item path; the progress dialog stays up until the URL callback
            // hides it.
            case "JY":
                context.showDialog();
                BaseLogic.clickListener("MENU_000306");
                //加油特殊处理
                LawServiceLogic logic = new LawServiceLogic();
                BaseLogic.getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String json) {
                        context.hideDialog();
                        String url = GsonHelper.getValue(json, "data", "url");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(context.getContext(), url);
                            }
                        });
                    }
                });
                break;

            // Same ETC flow as the item path, reading the user's cellphone from SpUtils at the
            // moment of the tap.
            case "ETC": {
                context.showDialog();
                BaseLogic.clickListener("MENU_000305");
                //ETC特殊处理
                LawServiceLogic etcLogic = new LawServiceLogic();
                BaseLogic.getUrl(SerUrlConstants.ETC_URL + SpUtils.getUserInfo().getCellphone(), new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String json) {
                        context.hideDialog();
                        String url = GsonHelper.getValue(json, "data");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(context.getContext(), url);
                            }
                        });
                    }
                });
            }
            break;

            case "CZFL":
                BaseLogic.clickListener("MENU_000270");
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
                break;

            case "CZHF":
                context.startActivity(PrepaidRechargeActivity.class);
                BaseLogic.clickListener("MENU_000303");
                break;

            case "CZYQ": {
                // The titles are literal strings because no item is available to supply one.
                ATTaskProductList.start(context.getContext(), "车主用钱", serviceMark);
                BaseLogic.clickListener("MENU_000269");
            }
            break;

            case "FJFW":
                context.startActivity(ATNearByMain.class);
                break;

            case "GJCX":
                BaseLogic.clickListener("MENU_000267");
                context.startActivity(TrackQueryHomeActivity.class);
                break;

            case "SGZX":
                context.startActivity(ATAccidentProtection.class);
                break;

            case "SJBX":
                ATTaskProductList.start(context.getContext(), "司机保险", serviceMark);
                break;
            case "SJSC":
                UMPageUtil.openHomePage();
                BaseLogic.clickListener("MENU_000307");
                break;

            case "WYMC":
                context.startActivity(ATSellTruck.class);
                break;

            case "ZJZX":
                context.startActivity(DrunkenDrivingConsultingActivity.class);
                break;

            case "CBJSQ":
                AppRoute.startCostcalculation();
                break;

            case "CZXYK":
                ATTaskProductList.start(context.getContext(), "车主信用卡", serviceMark);
                BaseLogic.clickListener("MENU_000268");
                break;

            case "TXZBL":
                context.startActivity(ATPassport.class);
                break;

            default:
                break;
        }
    }

    /**
     * Binds the icon and title for every row. The marker image is shown only for the CZHF mark
     * when a mini icon URL exists, and is hidden otherwise so that a recycled view does not keep
     * an earlier item's marker.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, ServiceItem item) {
        LoadImageUitl.loadImage(item.getServiceIcon(), holder.getView(R.id.imageView));
        holder.setText(R.id.textView, item.getServiceTitle());
        //话费比较特别
        if ("CZHF".equals(item.getServiceMark()) && !StringUtil.isEmpty(item.getServiceIconMini())) {
            holder.setVisible(R.id.ivMarker, true);
            LoadImageUitl.loadImage(item.getServiceIconMini(), holder.getView(R.id.ivMarker));
        } else {
            holder.setVisible(R.id.ivMarker, false);
        }
    }
}
