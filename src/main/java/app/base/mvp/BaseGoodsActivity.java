/*
 * Reads the clipboard one second after each resume and sends the text to a smart-search request.
 * The result shows either a goods dialog for the first hit or a search dialog. The goods dialog's
 * buy button picks a request by goodsSource. The static handle*Result methods process the
 * responses: they first store targetUrl, wechatAppId and wechatPath on the activity, then open a
 * web-view page, a WeChat mini program, an app scheme or an authorization dialog. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, show the authorization and
 * disable dialogs and finish the activity on "disable_finish". Every request fills the shared
 * signParams map, clearing it first.
 */
package app.base.mvp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.ui.dialog.AuthSuccessDialog;
import app.ui.dialog.AuthDialogBase;
import app.ui.dialog.GotbAuthDialog;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CloseTbAuthData;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GotbAuthData;
import com.dorrivik.ymsh.model.JdGenByGoodsBean;
import com.dorrivik.ymsh.model.PddGenByGoodsBean;
import com.dorrivik.ymsh.model.SmartSearchBean;
import com.dorrivik.ymsh.model.WebAuthClose;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.AppUtils;
import app.ui.dialog.MonitorDialog;
import app.ui.dialog.PddAuthDialog;
import app.ui.dialog.RebateDialog;
import app.ui.dialog.DisableDialog;
import app.config.AppConfig2;
import app.net.PddAuthService;
import app.util.ImageLoader;
import widget.HeaderView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the presenter through createPresenter. P is bound to BasePresenter so that
 * onDestroy can clear the presenter's view field.
 */
public abstract class BaseGoodsActivity<P extends BasePresenter> extends BaseActivity2 {

    public P presenter;
    public HeaderView headerView;
    public HeaderView bottomView;
    /**
     * Stays null until handleJdGenResult assigns it, just before opening the Kepler web-view page.
     * openAppListener posts through it, so it must exist before any status arrives.
     */
    public Handler handler;


    /**
     * handleJdGenResult creates a new instance for each Kepler open.
     */
    public KeplerAttachParameter attachParameter;


    /**
     * Maps Kepler open statuses to actions run through handler. Statuses 3 and 4 open
     * WebPagePJWActivity with the url and type "jd". Status 12 opens it with the url and no type.
     * Status 2 shows a retry toast. 1, -1100 and any other value only log. The first if/else only
     * logs; the second chain does the work, and each start adds FLAG_ACTIVITY_NEW_TASK.
     */
    public OpenAppAction openAppListener = new OpenAppAction() {
        @Override
        public void onStatus(int i, String url) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Log.e("fgfr4", "3");
                    if (i == 1) {

                        Log.e("fgfr4", "4");

                    } else {

                        Log.e("fgfr4", "5");
                    }
                    if (i == 3) {

                        Log.e("fgfr4", "6");

                        startActivity(new Intent(BaseGoodsActivity.this, WebPagePJWActivity.class)
                                .putExtra("url", url)
                                .putExtra("type", "jd")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                    } else if (i == 4) {

                        Log.e("fgfr4", "7");
                        startActivity(new Intent(BaseGoodsActivity.this, WebPagePJWActivity.class)
                                .putExtra("url", url)
                                .putExtra("type", "jd")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                    } else if (i == 2) {

                        Log.e("fgfr4", "8");
                        Toast.makeText(BaseGoodsActivity.this, "呼起协议异常,请重试", Toast.LENGTH_SHORT).show();

                    } else if (i == 12) {

                        Log.e("fgfr4", "9");
                        startActivity(new Intent(BaseGoodsActivity.this, WebPagePJWActivity.class)
                                .putExtra("url", url)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else if (i == -1100) {

                        Log.e("fgfr4", "10");


                    }
                }
            });

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the presenter already exists for anything the base
        // class runs during its own onCreate.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);

        // Registering before the post below means this activity also receives its own
        // "disable_finish" event.
        EventBus.getDefault().register(this);
        // A fresh start builds the two header views and lays content behind a transparent status
        // bar with dark icons. A restored instance instead posts "disable_finish", which event100
        // turns into finish() here and in every other registered instance.
        if (AppUtils.isEmptyValue(savedInstanceState)) {

            headerView = new HeaderView(this, null, 0);
            bottomView = new HeaderView(this, null, 0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            EventBus.getDefault().post("disable_finish");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops deliveries to a destroyed activity. Clearing presenter.view drops
        // the presenter's reference back to it.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.view = null;
        }
    }


    public abstract P createPresenter();


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        //检查剪切板搜索商品
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper one second after resume. Every resume schedules another
                // check; the pendingLink guard keeps identical text from being searched twice.
                checkClipboardSearch();
            }
        }, 1000L);
    }


    /**
     * Holds the goods from the latest matched search. The goods dialog reads it when rendering and
     * again on each click, so a newer search changes what an open dialog acts on.
     */
    public SmartSearchBean.DataBean.GoodsListBean.GoodsBean goodsBean;
    /**
     * Defaults to "1" and is overwritten from the first search hit. The buy button routes on this
     * field, while the rendering code reads bean.getGoodsType() directly.
     */
    public String goodsType = "1";

    /**
     * The guards run in order and return without a request on: empty text; text shorter than 7
     * characters (a six-character "abc123" is dropped); text equal to HomeActivity.pendingLink;
     * and no successful login.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void checkClipboardSearch() {
        //搜索结果处理：搜索无结果的显示搜索dialog；搜索有结果显示商品dialog
        String link = ImageLoader.readClipboardText(this);
        if (!AppUtils.isEmptyValue(link)) {
            if (link.length() < 7) {
                return;
            }
            if (link.equals(HomeActivity.pendingLink)) {
                return;
            }
            if (!HomeActivity.loginSucceeded) {
                return;
            }
            // pendingLink is stored before the request goes out. A resume while the request is in
            // flight, or after it fails, therefore does not resend the same text.
            HomeActivity.pendingLink = link;

            showLoading();
            // signParams is reused by every request in this class, so it is cleared before
            // refilling.
            signParams.clear();
            signParams.put("text", link);
            buildSignParams();
            AppUtils.getApiClient().create(PddAuthService.class).smartSearch(signParams).enqueue(new Callback<SmartSearchBean>() {
                @Override
                public void onResponse(Call<SmartSearchBean> call, Response<SmartSearchBean> response) {
                    dismissLoading();
                    if (response.body() != null) {
                        SmartSearchBean bean = response.body();
                        if (bean != null) {
                            // Code 101 with data branches on isMatch. Codes 121, 122 and 123 post
                            // a DisableData event, which event2(DisableData) shows. Any other code
                            // toasts the message, which reads "null" when absent.
                            int code = bean.getCode();
                            SmartSearchBean.DataBean data = bean.getData();
                            if (data != null && code == 101) {

                                if (data.isMatch()) {//true显示详情dialog
                                    List<SmartSearchBean.DataBean.GoodsListBean> goodsList = data.getGoodsList();

                                    // Only the first list entry is used, and an empty or null list
                                    // shows no dialog. A null first entry leaves goodsBean and
                                    // goodsType as they were.
                                    if (goodsList != null && goodsList.size() > 0) {
                                        SmartSearchBean.DataBean.GoodsListBean goodsListBean = goodsList.get(0);
                                        if (goodsListBean != null) {
                                            goodsBean = goodsListBean.getGoods();
                                            goodsType = goodsBean.getGoodsType();
                                        }

                                        // pendingLink equals link at this point, so the dialog
                                        // shows the clipboard text.
                                        showGoodsDialog(HomeActivity.pendingLink);
                                    }

                                } else {//false显示搜索dialog
                                    showSearchDialog(HomeActivity.pendingLink);
                                }

                            } else if (code == 121 || code == 122 || code == 123) {
                                EventBus.getDefault().post(new DisableData(bean.getMsg()));
                            } else {
                                String msg = "" + bean.getMsg();
                                try {
                                    AppUtils.showToast(BaseGoodsActivity.this, msg);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SmartSearchBean> call, Throwable t) {
                    dismissLoading();
                    // A transport failure goes to onResult, which shows the throwable's message or
                    // a network-down notice.
                    onResult(t.getMessage());
                }
            });

            //清空剪切板，避免重复识别
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Runs right after enqueueing, before any response arrives. Exceptions while resetting
            // the clipboard are ignored.
            if (cm != null) {
                try {
                    ClipData data = cm.getPrimaryClip();
                    cm.setPrimaryClip(data);
                    cm.setText(null);
                } catch (Exception e) {

                }
            }

        }
    }


    public AuthDialogBase authDialog;
    public boolean pddFlow = false;

    /**
     * Picks the toast from connectivity at call time. When connected, result is shown as given;
     * otherwise a fixed network-interrupted text appears. Toast failures are swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResult(String result) {
        boolean connected = AppUtils.isNetworkConnected(BaseGoodsActivity.this);
        try {
            if (connected) {
                AppUtils.showToast(BaseGoodsActivity.this, result);
            } else {
                AppUtils.showToast(BaseGoodsActivity.this, "网络中断，请先检查您的网络");
            }
        } catch (Exception e) {

        }
    }


    public GotbAuthDialog gotbAuthDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event(GotbAuthData event) {
        // authCount is shared through AppConfig2 and only grows here. The event that brings it to
        // 1 opens the dialog; each later event, at 2 or more, returns at once.
        AppConfig2.authCount = AppConfig2.authCount + 1;
        if (AppConfig2.authCount > 1) {
            return;
        }
        gotbAuthDialog = null;
        // Marks a dialog as open so that event2(CloseTbAuthData) accepts the next close event.
        authPending = true;
        gotbAuthDialog = new GotbAuthDialog(this, event.getUrl());
        gotbAuthDialog.showDialog();
    }

    /**
     * True from opening the auth dialog until the first CloseTbAuthData event consumes it.
     */
    public boolean authPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event100(String msg) {
        // Any other String posted on the bus is ignored here.
        if ("disable_finish".equals(msg)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event2(CloseTbAuthData event) {

        // With no pending dialog the close event is dropped. Otherwise the flag resets first, so a
        // duplicate close event is handled once.
        if (authPending) {
            authPending = false;
        } else {
            return;
        }

        String msg = event.getMsg();
        onTbAuthResult(msg);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onTbAuthResult(String msg) {
        // msg must be non-null, since equals is called on it. An empty msg counts as success:
        // authState 1 and an image toast. Other text sets authState 2, shows the text in
        // AuthSuccessDialog and logs out through AlibcLogin with empty callbacks.
        if (msg.equals("")) {
            AppConfig2.authState = 1;
            showImageToast("授权成功", R.drawable.ymsh_2021_toast_img);
        } else {
            AppConfig2.authState = 2;
            new AuthSuccessDialog(this, msg).show();
            if (AlibcLogin.getInstance() != null) {
                AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            }

        }
        // Both outcomes close the auth dialog if it is showing and post WebAuthClose carrying the
        // same msg.
        if (gotbAuthDialog != null && gotbAuthDialog.isShowing()) {
            gotbAuthDialog.dismiss();
        }
        EventBus.getDefault().post(new WebAuthClose(msg));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void event2(DisableData event) {
        if (event != null) {

            // getErrorMsg must return non-null, because replace is called on it below.
            String msg = event.getErrorMsg();

            // disableDialog is reused across events. A second DisableData event updates the text
            // of the existing dialog instead of stacking a new one.
            if (disableDialog == null) {
                disableDialog = new DisableDialog(this, "");
            }
            // Turns each two-character sequence of backslash then n into a real line break. A
            // message "Line1\nLine2" with a literal backslash therefore shows on two lines.
            String message = msg.replace("\\n", "\n");
            disableDialog.messageText.setText(message);
            disableDialog.showDialog();
        }
    }


    public RebateDialog goodsDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showGoodsDialog(String keyword) {
        // Any earlier goods dialog is dismissed and replaced, so goodsDialog refers to the one
        // built here. The listeners read goodsDialog and goodsBean when clicked, not when
        // attached.
        if (goodsDialog != null) {
            goodsDialog.dismiss();
        }
        goodsDialog = new RebateDialog(this, "" + keyword);
        goodsDialog.findViewById(R.id.detail_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no goods, clicking details does nothing. Otherwise both dialogs close and
                // CommodityActivity290 opens with five string extras; any null getter value
                // becomes the text "null".
                if (goodsBean != null) {
                    if (goodsDialog != null) {
                        goodsDialog.dismiss();
                    }
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }

                    Intent intent = new Intent(BaseGoodsActivity.this, CommodityActivity290.class);
                    intent.putExtra("id", "" + goodsBean.getId());
                    intent.putExtra("goodsId", "" + goodsBean.getGoodsId());
                    intent.putExtra("tbGoodsId", "" + goodsBean.getTbGoodsId());
                    intent.putExtra("thirdSource", "" + goodsBean.getThirdSource());
                    intent.putExtra("goodsSource", "" + goodsBean.getGoodsSource());
                    startActivity(intent);
                }
            }
        });
        goodsDialog.findViewById(R.id.get_buy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(BaseGoodsActivity.this)) {
                    // goodsSource selects the route. With "1", goodsType "1" asks for a privilege
                    // using tbGoodsId, and other types use goodsId. "2" generates a link from the
                    // coupon link. "3" first checks authorization. Nothing is sent when goodsBean
                    // is null.
                    if (goodsBean == null) {
                        return;
                    }
                    if ("1".equals(goodsBean.getGoodsSource())) {

                        if ("1".equals("" + goodsType)) {

                            if (goodsBean != null) {
                                showLoading();
                                signParams.clear();
                                // An empty tbGoodsId falls back to goodsId. tpwd and shareLink are
                                // sent as empty strings.
                                signParams.put("tbGoodsId", !AppUtils.isEmptyValue(goodsBean.getTbGoodsId()) ? goodsBean.getTbGoodsId() : goodsBean.getGoodsId());
                                signParams.put("thirdSource", "" + goodsBean.getThirdSource());
                                signParams.put("tpwd", "");
                                signParams.put("shareLink", "");
                                buildSignParams();
                                // The callback is given this activity so it can act on the
                                // response.
                                AppUtils.getApiClient().create(PddAuthService.class).gethighcomm(signParams).enqueue(new GoodsPrivilegeCallback(BaseGoodsActivity.this));

                            }
                        } else {
                            if (goodsBean != null) {
                                showLoading();
                                signParams.clear();
                                signParams.put("goodsId", "" + goodsBean.getGoodsId());//商品id
                                signParams.put("thirdSource", "" + goodsBean.getThirdSource());
                                buildSignParams();
                                AppUtils.getApiClient().create(PddAuthService.class).getGoodsPrivilegeLink(signParams).enqueue(new SmartSearchPrivilegeCallback(BaseGoodsActivity.this));

                            }

                        }

                    } else if ("2".equals(goodsBean.getGoodsSource())) {


                        showLoading();
                        signParams.clear();
                        // couponLink is sent as text, so a missing link becomes "null".
                        // genWechatApp goes as the string "true".
                        signParams.put("couponLink", "" + goodsBean.getCouponLink());
                        signParams.put("genWechatApp", "true");
                        signParams.put("id", goodsBean.getId());
                        buildSignParams();
                        AppUtils.getApiClient().create(PddAuthService.class).jdGenByGoodsId(signParams).enqueue(new JdGenCallback(BaseGoodsActivity.this));

                    } else if ("3".equals(goodsBean.getGoodsSource())) {


                        showLoading();
                        signParams.clear();
                        // Unlike the other routes, this one signs by hand instead of calling
                        // buildSignParams. It adds the three stored ids (empty when unset) and
                        // devVersion, appends the salt to the filtered sign string, and stores the
                        // generated value under "sign".
                        String userId = (String) AppUtils.getPreference(BaseGoodsActivity.this, "user_id", "");
                        String merchantId = (String) AppUtils.getPreference(BaseGoodsActivity.this, "merchant_id", "");
                        String appId = (String) AppUtils.getPreference(BaseGoodsActivity.this, "app_id", "");
                        signParams.put("merchantId", "" + merchantId);
                        signParams.put("appId", "" + appId);
                        signParams.put("userId", "" + userId);
                        signParams.put("devVersion", "1.4.3");
                        String filterParams = ImageLoader.buildSignString(signParams);
                        String sign = ImageLoader.generateSign(filterParams + "YOUR_SIGN_SALT");
                        signParams.put("sign", sign);
                        AppUtils.getApiClient().create(PddAuthService.class).checkPddAuth(signParams).enqueue(new CheckPddAuthCallback(BaseGoodsActivity.this));


                    }
                } else {
                    try {
                        AppUtils.showToast(BaseGoodsActivity.this, "当前网络已断开，请连接网络");
                    } catch (Exception e) {

                    }
                }
            }
        });
        goodsDialog.findViewById(R.id.chain_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDialog != null) {
                    goodsDialog.dismiss();
                }
            }
        });

        //填充商品信息
        SmartSearchBean.DataBean.GoodsListBean.GoodsBean bean = goodsBean;
        // With no goodsBean, the dialog still shows with only the keyword filled in.
        if (bean != null) {
            String externalIntegral;
            if (!AppUtils.isEmptyValue(bean.getExternalIntegralNumString())) {
                externalIntegral = "" + bean.getExternalIntegralNumString();
            } else {
                externalIntegral = "";
            }
            // Joins the two external integral strings. Both present gives "A | B", only one gives
            // that one alone, and neither hides the row.
            if (!AppUtils.isEmptyValue(bean.getExternalIntegralNumString2())) {
                if (externalIntegral.equals("")) {
                    externalIntegral = externalIntegral + bean.getExternalIntegralNumString2();
                } else {
                    externalIntegral = externalIntegral + " | " + bean.getExternalIntegralNumString2();
                }
            }
            if (externalIntegral.equals("")) {
                goodsDialog.externalIntegralText.setVisibility(View.GONE);
            } else {
                goodsDialog.externalIntegralText.setVisibility(View.VISIBLE);
                goodsDialog.externalIntegralText.setText(externalIntegral);
            }
            goodsDialog.couponPriceText.setText("¥" + bean.getCouponPrice());

            //已显示的返利/优惠券标签数，决定积分显示的位置
            int tagCount;
            // tagCount counts the visible rebate and coupon tags. Source "1" with type "1", and
            // sources "2" and "3", show commission only when commissionSwitch is 1 and the
            // commission is non-empty. Source "1" with another type shows perFace under 补贴 when it
            // is non-empty. A non-empty coupon price adds one. Any other source sets 0 and leaves
            // those layouts untouched.
            if ("1".equals("" + bean.getGoodsSource())) {
                if ("1".equals(bean.getGoodsType())) {
                    goodsDialog.rebateLabel.setText("返");
                    goodsDialog.rebateAmountText.setText("¥" + bean.getCommission());
                    if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(bean.getCommission())) {
                        goodsDialog.rebateLayout.setVisibility(View.VISIBLE);
                        tagCount = 1;
                    } else {
                        goodsDialog.rebateLayout.setVisibility(View.GONE);
                        tagCount = 0;
                    }
                } else {
                    goodsDialog.rebateLabel.setText("补贴");
                    goodsDialog.rebateAmountText.setText("¥" + bean.getPerFace());
                    goodsDialog.rebateLayout.setVisibility(View.VISIBLE);
                    if (!AppUtils.isEmptyValue(bean.getPerFace())) {
                        tagCount = 1;
                    } else {
                        goodsDialog.rebateLayout.setVisibility(View.GONE);
                        tagCount = 0;
                    }
                }
                if (AppUtils.isEmptyValue(bean.getCouponPrice())) {
                    goodsDialog.couponLayout.setVisibility(View.GONE);
                } else {
                    goodsDialog.couponLayout.setVisibility(View.VISIBLE);
                    tagCount++;
                }
            } else if (!"2".equals("" + bean.getGoodsSource()) && !"3".equals("" + bean.getGoodsSource())) {
                tagCount = 0;
            } else {
                goodsDialog.rebateLabel.setText("返");
                goodsDialog.rebateAmountText.setText("¥" + bean.getCommission());
                if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(bean.getCommission())) {
                    goodsDialog.rebateLayout.setVisibility(View.VISIBLE);
                    tagCount = 1;
                } else {
                    goodsDialog.rebateLayout.setVisibility(View.GONE);
                    tagCount = 0;
                }
                if (AppUtils.isEmptyValue(bean.getCouponPrice())) {
                    goodsDialog.couponLayout.setVisibility(View.GONE);
                } else {
                    goodsDialog.couponLayout.setVisibility(View.VISIBLE);
                    tagCount++;
                }
            }
            // A null or "0" value hides both integral rows.
            if (AppConfig2.integralSwitch == 1 && bean.getIntegralNum() != null && !"0".equals(bean.getIntegralNum())) {
                // Two tags push the integral to the lower row. For example, commissionSwitch 1,
                // commission "3.5" and coupon "10" give tagCount 2. integralLayoutBelow then shows
                // "奖" plus the number plus integralName, and integralLayout hides.
                if (tagCount >= 2) {
                    goodsDialog.integralLayout.setVisibility(View.GONE);
                    goodsDialog.integralLayoutBelow.setVisibility(View.VISIBLE);
                    goodsDialog.integralTextBelow.setText("奖" + bean.getIntegralNum() + AppConfig2.integralName);
                } else {
                    goodsDialog.integralLayout.setVisibility(View.VISIBLE);
                    goodsDialog.integralLayoutBelow.setVisibility(View.GONE);
                    goodsDialog.integralText.setText("奖" + bean.getIntegralNum() + AppConfig2.integralName);
                }
            } else {
                goodsDialog.integralLayout.setVisibility(View.GONE);
                goodsDialog.integralLayoutBelow.setVisibility(View.GONE);
            }
            // Splits finalPrice at dots and uses the first two parts: "19.90" shows "19." and
            // "90", while "20" shows "20" and an empty decimal. split drops trailing empties, so
            // "5." yields one part and shows "5." whole. An empty price leaves both views
            // unchanged.
            if (!AppUtils.isEmptyValue(bean.getFinalPrice())) {
                String[] priceParts = bean.getFinalPrice().split("\\.");
                if (priceParts.length > 1) {
                    goodsDialog.priceIntegerText.setText(priceParts[0] + ".");
                    goodsDialog.priceDecimalText.setText("" + priceParts[1]);
                } else {
                    goodsDialog.priceIntegerText.setText("" + bean.getFinalPrice());
                    goodsDialog.priceDecimalText.setText("");
                }
            }
            ImageLoader.loadRoundImage(goodsDialog.context, bean.getMainPic(), goodsDialog.goodsImage, 7);
            // A null name shows as "null" because of the string concatenation.
            goodsDialog.goodsNameText.setText("" + bean.getGoodsName());
        }
        goodsDialog.showDialog();
    }

    public MonitorDialog searchDialog;

    /**
     * Passed unchanged to ImageLoader.startSearch. It is 0 unless something assigns this public
     * field.
     */
    public int searchMode = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showSearchDialog(String keyword) {
        // Replaces any open search dialog. The search button starts the search with this keyword,
        // then closes both this dialog and the goods dialog.
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        searchDialog = new MonitorDialog(this, "" + keyword);
        searchDialog.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.startSearch(BaseGoodsActivity.this, keyword, searchMode);
                if (searchDialog != null) {
                    searchDialog.dismiss();
                }
                if (goodsDialog != null) {
                    goodsDialog.dismiss();
                }
            }
        });
        searchDialog.findViewById(R.id.monitor_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchDialog != null) {
                    searchDialog.dismiss();
                }
            }
        });

        searchDialog.showDialog();
    }


    /**
     * pddFlow chooses the path. When true (set by handlePddGenResult), it opens the app scheme if
     * the package is installed or enabled. Otherwise it launches a WeChat mini program, or
     * WebPagePJWActivity with type "pdd" when WeChat is absent. When false (set by
     * handlePddAuthResult on code 601), it shows PddAuthDialog with both urls and wechatPath.
     * targetUrl, wechatAppId and wechatPath must be stored before calling.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openPddOrMiniProgram(String sUrl, String url) {

        if (pddFlow) {
            boolean isInstalled = false;
            if (ImageLoader.isPackageInstalled(this, "com.xunmeng.pinduoduo") || ImageLoader.isPackageEnabled(this, "com.xunmeng.pinduoduo")) {
                isInstalled = true;
            }
            if (isInstalled) {
                ImageLoader.openSchemeOrUrl(this, sUrl, url, wechatPath);
            } else {
                //未安装App：微信已安装则拉起小程序，否则打开网页
                String defaultUrl = targetUrl;
                String finalMiniAppName = wechatAppId;
                String finalMiniAppPath = wechatPath;
                // Any exception from the WeChat calls is caught and replaced by a toast asking for
                // the floating-window permission.
                try {
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, AppConfig2.wxAppId);
                    if (!msgApi.isWXAppInstalled()) {

                        startActivity(new Intent(BaseGoodsActivity.this, WebPagePJWActivity.class)
                                .putExtra("url", defaultUrl)
                                .putExtra("type", "pdd")
                        );

                    } else {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = finalMiniAppName; // 填小程序原始id
                        req.path = finalMiniAppPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        // 0 selects the release build of the mini program.
                        req.miniprogramType = 0;
                        msgApi.sendReq(req);

                    }
                } catch (Exception e) {
                    try {
                        AppUtils.showToast(BaseGoodsActivity.this, "需要打开悬浮窗权限");
                    } catch (Exception ex) {

                    }
                }
            }
        } else {
            new PddAuthDialog(BaseGoodsActivity.this, sUrl, url, wechatPath).showDialog();
        }


    }


    /**
     * The static result handlers write targetUrl, wechatAppId and wechatPath, and the open paths
     * read them. A response without wechatApp leaves the last two as an earlier response set them.
     */
    public String targetUrl = "";
    public String wechatAppId = "";
    public String wechatPath = "";


    /**
     * Static and given the activity explicitly, so a callback object can drive it. Loading is
     * dismissed first. A response with null data stops there, even with codes 121 to 123.
     */
    public static void handleJdGenResult(BaseGoodsActivity activity, JdGenByGoodsBean bean) {
        activity.dismissLoading();
        if (bean != null) {
            int code = bean.getCode();
            JdGenByGoodsBean.DataBean data = bean.getData();
            if (data == null) return;

            if (code == 101) {
                boolean isInstalled = false;

                // The app counts as present when installed or enabled. If present, the Kepler
                // web-view service opens the url with a fresh attach parameter and
                // openAppListener. Otherwise the url and the mini program path are stored, and the
                // WeChat-or-web-page fallback runs with type "jd".
                if (ImageLoader.isPackageInstalled(activity, "com.jingdong.app.mall") || ImageLoader.isPackageEnabled(activity, "com.jingdong.app.mall")) {
                    isInstalled = true;
                }

                if (isInstalled) {
                    activity.attachParameter = new KeplerAttachParameter();
                    // handler must exist before openAppListener fires, since the listener posts
                    // every status through it.
                    activity.handler = new Handler();
                    KeplerApiManager.getWebViewService().openAppWebViewPage(activity, data.getUrl(), activity.attachParameter, activity.openAppListener);
                } else {
                    activity.targetUrl = data.getUrl();
                    if (data.getWechatApp() != null) {
                        activity.wechatAppId = "gh_45b306365c3d";
                        activity.wechatPath = data.getWechatApp().getPath();
                    }
                    String defaultUrl = activity.targetUrl;
                    String finalMiniAppName = activity.wechatAppId;
                    String finalMiniAppPath = activity.wechatPath;
                    try {
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);
                        if (!msgApi.isWXAppInstalled()) {

                            activity.startActivity(new Intent(activity, WebPagePJWActivity.class)
                                    .putExtra("url", defaultUrl)
                                    .putExtra("type", "jd")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );

                        } else {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = finalMiniAppName; // 填小程序原始id
                            req.path = finalMiniAppPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;
                            msgApi.sendReq(req);

                        }
                    } catch (Exception e) {
                        try {
                            AppUtils.showToast(activity, "需要打开悬浮窗权限");
                        } catch (Exception ex) {

                        }
                    }
                }
                // On code 101 the goods dialog closes, whichever path was taken.
                if (activity.goodsDialog != null) {
                    activity.goodsDialog.dismiss();
                }

            } else if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String msg = "" + bean.getMsg();
                try {
                    AppUtils.showToast(activity, msg);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Code 101 sets pddFlow true and stores the url, a fixed mini program id and the path. It then
     * passes schemaUrl and url to openPddOrMiniProgram, which takes the app-or-mini-program path.
     * Null data returns before any code is checked.
     */
    public static void handlePddGenResult(BaseGoodsActivity activity, PddGenByGoodsBean bean) {
        activity.dismissLoading();
        if (bean != null) {
            int code = bean.getCode();
            PddGenByGoodsBean.DataBean data = bean.getData();
            if (data == null) return;

            if (code == 101) {
                activity.pddFlow = true;
                activity.targetUrl = data.getUrl();
                if (data.getWechatApp() != null) {
                    activity.wechatAppId = "gh_a6611aee87d6";
                    activity.wechatPath = data.getWechatApp().getPath();
                }

                activity.openPddOrMiniProgram(data.getSchemaUrl(), data.getUrl());


                if (activity.goodsDialog != null) {
                    activity.goodsDialog.dismiss();
                }


            } else if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String msg = "" + bean.getMsg();
                try {
                    AppUtils.showToast(activity, msg);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Only code 601 with null data returns early; other codes continue even when data is null.
     * Code 101 sends a pddGenByGoodsId request for goodsBean's id, enqueued with PddGenCallback,
     * so goodsBean must be non-null for that step.
     */
    public static void handlePddAuthResult(BaseGoodsActivity activity, CheckPddAuthBean bean) {
        activity.dismissLoading();
        if (bean != null) {
            int code = bean.getCode();
            CheckPddAuthBean.DataBean data = bean.getData();
            if (data == null && code == 601) return;

            if (code == 101) {

                activity.showLoading();
                activity.signParams.clear();
                activity.signParams.put("genWechatApp", "true");
                activity.signParams.put("id", activity.goodsBean.getId());
                activity.buildSignParams();
                AppUtils.getApiClient().create(PddAuthService.class).pddGenByGoodsId(activity.signParams).enqueue(new PddGenCallback(activity));


            } else if (code == 601) {

                // Code 601 sets pddFlow false and takes the mini program id from the response, so
                // openPddOrMiniProgram shows PddAuthDialog.
                activity.pddFlow = false;

                activity.targetUrl = data.getUrl();
                if (data.getWechatApp() != null) {
                    activity.wechatAppId = data.getWechatApp().getAppId();
                    activity.wechatPath = data.getWechatApp().getPath();
                }
                activity.openPddOrMiniProgram(data.getSchemaUrl(), data.getUrl());

            } else if (code == 121 || code == 122 || code == 123) {
                // Codes 121 to 123 go to the disable dialog through the bus, as in the other
                // handlers.
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String msg = "" + bean.getMsg();
                try {
                    AppUtils.showToast(activity, msg);
                } catch (Exception e) {

                }
            }
        }
    }


}
