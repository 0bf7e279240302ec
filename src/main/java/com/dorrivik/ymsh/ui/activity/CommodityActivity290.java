/*
 * Shows one product's detail page and lets the user buy or bookmark the product. onCreate reads
 * the intent extras, binds the views and calls loadDetail, which picks the detail API by platform;
 * the reply lands in showGoodsDetailAlt, and showDetail stores it in detail, fills the views and
 * then asks for the bookmark state. Buying copies detail into goodsBean and goodsType, which the
 * link callbacks read, and posts one of four link requests; the show methods pass those replies to
 * the shared handlers. Every request rebuilds the shared signParams map from empty, so the
 * parameter setups of two requests must not interleave.
 */
package com.dorrivik.ymsh.ui.activity;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CollectionBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoodsDetailBean;
import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.IsCollectionBean;
import com.dorrivik.ymsh.model.JdGenByGoodsBean;
import com.dorrivik.ymsh.model.PddGenByGoodsBean;
import com.dorrivik.ymsh.model.SmartSearchBean;
import com.dorrivik.ymsh.model.StorePrivilegeLinkBean;

import org.greenrobot.eventbus.EventBus;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.CheckPddAuthCallback;
import app.base.mvp.GoodsPrivilegeCallback;
import app.base.mvp.JdGenCallback;
import app.base.mvp.SmartSearchPrivilegeCallback;
import app.common.AppUtils;
import app.config.AppConfig2;
import app.presenter.CollectionCallback2;
import app.presenter.CollectionCallback3;
import app.presenter.GoodsDetailCallback;
import app.presenter.GoodsDetailCallback3;
import app.presenter.GoodsDetailPresenter2;
import app.presenter.GoodsView;
import app.util.ImageLoader;

/**
 * 商品详情：按 goodsSource 取淘宝(1)/京东(2)/拼多多(3)的商品详情，显示主图、价格、券、返利和积分；
 * 购买按钮走 BaseGoodsActivity 的转链流程（淘宝高佣转链或转链、京东生成链接、拼多多先查授权）。
 * extras：id、goodsId、tbGoodsId、thirdSource、goodsSource，都是文字，可能是 "null"。
 */
public class CommodityActivity290 extends BaseGoodsActivity<GoodsDetailPresenter2> implements GoodsView, View.OnClickListener {

    /**
     * Raw identifiers from the intent, already turned from null or the text "null" into an empty
     * string; goodsSource becomes "1" when it is absent.
     */
    public String id, goodsId, tbGoodsId, thirdSource, goodsSource;

    public View scrollView, couponLayout;
    public ImageView goodsImage;
    public TextView priceText, originalPriceText, salesText, rebateText, integralText, externalText,
            titleText, shopText, couponPriceText, stateText, buyText, collectText;

    // 已收藏时的收藏 id，取消收藏时用；未收藏为 null
    public String collectId;

    // 当前显示的商品，购买时用
    public GoodsDetailBean.DataBean detail;

    @Override
    public GoodsDetailPresenter2 createPresenter() {
        return new GoodsDetailPresenter2(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_commodity_290);

        id = extra("id");
        goodsId = extra("goodsId");
        tbGoodsId = extra("tbGoodsId");
        thirdSource = extra("thirdSource");
        goodsSource = extra("goodsSource");
        if (goodsSource.isEmpty()) {
            goodsSource = "1";
        }

        View barView = findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barParams);
        }
        scrollView = findViewById(R.id.commodity_scroll);
        goodsImage = (ImageView) findViewById(R.id.commodity_image);
        priceText = (TextView) findViewById(R.id.commodity_price);
        originalPriceText = (TextView) findViewById(R.id.commodity_original_price);
        salesText = (TextView) findViewById(R.id.commodity_sales);
        rebateText = (TextView) findViewById(R.id.commodity_rebate);
        integralText = (TextView) findViewById(R.id.commodity_integral);
        externalText = (TextView) findViewById(R.id.commodity_external);
        titleText = (TextView) findViewById(R.id.commodity_title);
        shopText = (TextView) findViewById(R.id.commodity_shop);
        couponLayout = findViewById(R.id.commodity_coupon_layout);
        couponPriceText = (TextView) findViewById(R.id.commodity_coupon_price);
        stateText = (TextView) findViewById(R.id.commodity_state);
        buyText = (TextView) findViewById(R.id.commodity_buy);
        // Draws the original price struck through; ANTI_ALIAS_FLAG is passed again because
        // setFlags replaces every existing paint flag.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        findViewById(R.id.back).setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        buyText.setOnClickListener(this);
        collectText = (TextView) findViewById(R.id.commodity_collect);
        collectText.setOnClickListener(this);

        loadDetail();
    }

    // extras 由调用方拼成文字，空值会变成 "null"
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        // Example: a missing key and the text "null" both come back as "", so these fields never
        // hold null.
        return value == null || "null".equals(value) ? "" : value;
    }

    private static boolean isEmpty(String s) {
        // Treats null, "" and the text "null" alike, so it works both on intent values and on
        // detail fields that never passed through extra.
        return s == null || s.isEmpty() || "null".equals(s);
    }

    /**
     * 淘宝商品按 tbGoodsId（没有时用 goodsId、id）查询，京东、拼多多按 goodsId 查询。
     */
    public void loadDetail() {
        // signParams is shared with every other request on this page, so it is cleared before each
        // new set of parameters and is signed by buildSignParams once they are all in.
        signParams.clear();
        if ("2".equals(goodsSource) || "3".equals(goodsSource)) {
            // Example: goodsId "" and id "88" sends goodsId "88".
            signParams.put("goodsId", !isEmpty(goodsId) ? goodsId : id);
            buildSignParams();
            if ("2".equals(goodsSource)) {
                // JD and PDD differ only in the endpoint; both replies use GoodsDetailCallback3,
                // while Taobao uses GoodsDetailCallback.
                presenter.apiService.jdGoodsDetail(signParams).enqueue(new GoodsDetailCallback3(presenter));
            } else {
                presenter.apiService.pddGoodsDetail(signParams).enqueue(new GoodsDetailCallback3(presenter));
            }
        } else {
            // Falls back from tbGoodsId to goodsId to id: with tbGoodsId "", goodsId "5" and id
            // "7", tbGoodsId is sent as "5", while id and goodsId are still sent as given.
            String tbId = !isEmpty(tbGoodsId) ? tbGoodsId : (!isEmpty(goodsId) ? goodsId : id);
            signParams.put("id", id);
            signParams.put("goodsId", goodsId);
            signParams.put("tbGoodsId", tbId);
            signParams.put("thirdSource", thirdSource);
            buildSignParams();
            presenter.apiService.goodsDetail(signParams).enqueue(new GoodsDetailCallback(presenter));
        }
    }

    @Override
    public void showGoodsDetail(GoodsDetailBean goodsDetailBean) {
        // Both entry points share one handler, so either callback route renders the page the same
        // way.
        showGoodsDetailAlt(goodsDetailBean);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showGoodsDetailAlt(GoodsDetailBean bean) {
        // Replies that arrive after the user has left are dropped, so the views of a closing
        // screen are not touched.
        if (bean == null || isFinishing()) {
            return;
        }
        int code = bean.getCode();
        // Only code 101 with data renders the page; 121, 122 and 123 post a DisableData event, and
        // any other code shows the message, or the generic invalid text when the message is blank.
        if (code == 101 && bean.getData() != null) {
            showDetail(bean.getData());
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            stateText.setText(isEmpty(bean.getMsg()) ? getString(R.string.ymsh_goods_invalid) : bean.getMsg());
        }
    }

    public void showDetail(GoodsDetailBean.DataBean data) {
        // Stored first so that buy, toggleCollection and loadCollection can use it; the steps
        // below read the goodsSource as patched just after.
        detail = data;
        // 详情里没有来源时沿用打开页面时给的来源
        if (isEmpty(data.getGoodsSource())) {
            data.goodsSource = goodsSource;
        }
        // The content is revealed and the buy button is enabled only once a detail has arrived.
        stateText.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        buyText.setEnabled(true);

        ImageLoader.loadImage(this, data.getMainPic(), goodsImage);
        titleText.setText(isEmpty(data.getGoodsName()) ? "" : data.getGoodsName());
        String shop = isEmpty(data.getShopName()) ? "" : data.getShopName();
        if ("1".equals(data.getGoodsSource())) {
            // Example: source "1" with shopType "1" and shop "ABC" shows "天猫 ABC"; an unknown
            // source shows the shop name alone, and trim drops the trailing space when the name is
            // empty.
            shop = ("1".equals(data.getShopType()) ? "天猫 " : "淘宝 ") + shop;
        } else if ("2".equals(data.getGoodsSource())) {
            shop = "京东 " + shop;
        } else if ("3".equals(data.getGoodsSource())) {
            shop = "拼多多 " + shop;
        }
        shopText.setText(shop.trim());

        // Example: finalPrice "" and price "99" shows ¥99.
        priceText.setText("¥" + (isEmpty(data.getFinalPrice()) ? data.getPrice() : data.getFinalPrice()));
        // 原价与券后价相同时不显示
        if (!isEmpty(data.getPrice()) && !data.getPrice().equals(data.getFinalPrice())) {
            originalPriceText.setText("¥" + data.getPrice());
        } else {
            originalPriceText.setText("");
        }
        salesText.setText(isEmpty(data.getSalesNum()) ? "" : "已售" + ImageLoader.formatSalesNum(data.getSalesNum()));

        // A coupon needs a value that is neither empty nor numerically zero: "0.00" hides it,
        // while text that does not parse as a number still counts as a coupon.
        boolean hasCoupon = !isEmpty(data.getCouponPrice()) && !isZero(data.getCouponPrice());
        if (hasCoupon) {
            couponLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText("¥" + data.getCouponPrice() + " 优惠券");
            // Only the button label depends on whether a coupon exists; both branches still buy
            // through the same path.
            buyText.setText(R.string.ymsh_goods_buy);
        } else {
            couponLayout.setVisibility(View.GONE);
            buyText.setText(R.string.ymsh_goods_buy_now);
        }

        // 淘宝非返佣商品显示补贴，其余显示返利；返利受佣金开关控制
        if ("1".equals(data.getGoodsSource()) && !"1".equals(data.getGoodsType())) {
            showTag(rebateText, !isEmpty(data.getPerFace()), "补贴 ¥" + data.getPerFace());
        } else {
            showTag(rebateText, AppConfig2.commissionSwitch == 1 && !isEmpty(data.getCommission()),
                    "返 ¥" + data.getCommission());
        }
        // Example: with the points switch on and integralNum "20", the tag reads 奖20 followed by
        // the configured points name; "0" or an empty value hides it.
        showTag(integralText, AppConfig2.integralSwitch == 1 && !isEmpty(data.getIntegralNum()) && !isZero(data.getIntegralNum()),
                "奖" + data.getIntegralNum() + AppConfig2.integralName);

        // Joins both extra point strings with " | " when both exist; either one alone is shown as
        // it is, and the tag hides when both are empty.
        String external = isEmpty(data.getExternalIntegralNumString()) ? "" : data.getExternalIntegralNumString();
        if (!isEmpty(data.getExternalIntegralNumString2())) {
            external = external.isEmpty() ? data.getExternalIntegralNumString2() : external + " | " + data.getExternalIntegralNumString2();
        }
        showTag(externalText, !external.isEmpty(), external);
        // The bookmark state is requested only after detail is set, because loadCollection reads
        // its goodsId.
        loadCollection();
    }

    /** 查询这件商品是否已收藏 */
    public void loadCollection() {
        signParams.clear();
        // Needs detail to be set; it is called only from showDetail and after a successful
        // bookmark change, both of which follow a loaded detail.
        signParams.put("goodsId", detail.getGoodsId());
        buildSignParams();
        presenter.apiService.isCollection(signParams).enqueue(new CollectionCallback3(presenter));
    }

    /** 未收藏时收藏，已收藏时按收藏 id 取消 */
    public void toggleCollection() {
        if (detail == null) {
            return;
        }
        signParams.clear();
        // collectId comes from showIsCollection; null means not bookmarked, so the item is added,
        // and otherwise it is removed by that id with type "0".
        if (collectId == null) {
            signParams.put("goodsId", detail.getGoodsId());
            signParams.put("goodsSource", detail.getGoodsSource());
            buildSignParams();
            presenter.apiService.savecollect(signParams).enqueue(new CollectionCallback2(presenter));
        } else {
            signParams.put("collectIds", collectId);
            signParams.put("type", "0");
            buildSignParams();
            presenter.apiService.removeCollection(signParams).enqueue(new CollectionCallback2(presenter));
        }
    }

    private static boolean isZero(String s) {
        try {
            // Example: "0", "0.0" and "-0" count as zero, and "abc" throws and counts as non-zero;
            // null would throw NullPointerException instead, which is why callers check isEmpty
            // first.
            return Double.parseDouble(s) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void showTag(TextView view, boolean show, String text) {
        // Clears the text when the tag is hidden, so no value from an earlier detail remains.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.setText(show ? text : "");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.commodity_buy || v.getId() == R.id.commodity_coupon_layout) {
            buy();
        } else if (v.getId() == R.id.commodity_collect) {
            toggleCollection();
        }
    }

    /**
     * 与识别商品弹框的"领券购买"相同的转链流程，结果由 BaseGoodsActivity 的回调处理。
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void buy() {
        // Ignored until a detail has loaded, so the button does nothing before then.
        if (detail == null) {
            return;
        }
        // Offline taps only show a toast and start no loading indicator.
        if (!AppUtils.isNetworkConnected(this)) {
            try {
                AppUtils.showToast(this, "当前网络已断开，请连接网络");
            } catch (Exception e) {

            }
            return;
        }
        // 转链回调和拼多多授权回调读的是 goodsBean / goodsType
        goodsBean = toGoodsBean(detail);
        goodsType = detail.getGoodsType();
        String source = detail.getGoodsSource();

        // The loading indicator is shown before any request; onResult and showStoreLink on this
        // page dismiss it.
        showLoading();
        signParams.clear();
        // The platform decides the route: JD builds a link from the coupon link and item id, PDD
        // first checks authorization with only the signing fields, Taobao items of type "1" use
        // the high-commission endpoint, and all other items use the plain privilege link.
        if ("2".equals(source)) {
            signParams.put("couponLink", "" + goodsBean.getCouponLink());
            signParams.put("genWechatApp", "true");
            signParams.put("id", goodsBean.getId());
            buildSignParams();
            presenter.apiService.jdGenByGoodsId(signParams).enqueue(new JdGenCallback(this));
        } else if ("3".equals(source)) {
            buildSignParams();
            presenter.apiService.checkPddAuth(signParams).enqueue(new CheckPddAuthCallback(this));
        } else if ("1".equals("" + goodsType)) {
            // Example: tbGoodsId "" and goodsId "123" sends tbGoodsId "123"; tpwd and shareLink go
            // as empty strings.
            signParams.put("tbGoodsId", !isEmpty(goodsBean.getTbGoodsId()) ? goodsBean.getTbGoodsId() : goodsBean.getGoodsId());
            signParams.put("thirdSource", "" + goodsBean.getThirdSource());
            signParams.put("tpwd", "");
            signParams.put("shareLink", "");
            buildSignParams();
            presenter.apiService.gethighcomm(signParams).enqueue(new GoodsPrivilegeCallback(this));
        } else {
            signParams.put("goodsId", "" + goodsBean.getGoodsId());
            signParams.put("thirdSource", "" + goodsBean.getThirdSource());
            buildSignParams();
            presenter.apiService.getGoodsPrivilegeLink(signParams).enqueue(new SmartSearchPrivilegeCallback(this));
        }
    }

    // 详情里缺的 id 用打开页面时给的值补上
    private SmartSearchBean.DataBean.GoodsListBean.GoodsBean toGoodsBean(GoodsDetailBean.DataBean d) {
        SmartSearchBean.DataBean.GoodsListBean.GoodsBean g = new SmartSearchBean.DataBean.GoodsListBean.GoodsBean();
        // Each id prefers the detail value and falls back to the intent extra: a detail id of ""
        // with extra id "7" gives "7".
        g.id = isEmpty(d.getId()) ? id : d.getId();
        g.goodsId = isEmpty(d.getGoodsId()) ? goodsId : d.getGoodsId();
        g.tbGoodsId = isEmpty(d.getTbGoodsId()) ? tbGoodsId : d.getTbGoodsId();
        g.thirdSource = isEmpty(d.getThirdSource()) ? thirdSource : d.getThirdSource();
        // When the detail had no source, showDetail has already filled it from the page's source.
        g.goodsSource = d.getGoodsSource();
        g.goodsType = d.getGoodsType();
        g.goodsName = d.getGoodsName();
        g.mainPic = d.getMainPic();
        g.finalPrice = d.getFinalPrice();
        g.couponPrice = d.getCouponPrice();
        g.commission = d.getCommission();
        g.perFace = d.getPerFace();
        g.integralNum = d.getIntegralNum();
        // couponLink is never null here, so the JD request never sends the text "null" for it.
        g.couponLink = isEmpty(d.getCouponLink()) ? "" : d.getCouponLink();
        return g;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResult(String msg) {
        // Runs for error or message results; without a detail the message replaces the state text,
        // so the empty page shows it, and then the base class handles the rest.
        dismissLoading();
        if (detail == null) {
            stateText.setText(isEmpty(msg) ? getString(R.string.ymsh_goods_invalid) : msg);
        }
        super.onResult(msg);
    }

    // 以下结果来自 GoodsDetailPresenter2 的其他回调，交给 BaseGoodsActivity 的同类处理

    @Override
    public void showPddAuth(CheckPddAuthBean checkPddAuthBean) {
        BaseGoodsActivity.handlePddAuthResult(this, checkPddAuthBean);
    }

    @Override
    public void showPddLink(PddGenByGoodsBean pddGenByGoodsBean) {
        BaseGoodsActivity.handlePddGenResult(this, pddGenByGoodsBean);
    }

    @Override
    public void showJdLink(JdGenByGoodsBean jdGenByGoodsBean) {
        BaseGoodsActivity.handleJdGenResult(this, jdGenByGoodsBean);
    }

    @Override
    public void showGoodsLink(GoodsPrivilegeLinkBean goodsPrivilegeLinkBean) {
        SmartSearchPrivilegeCallback.handleResult(this, goodsPrivilegeLinkBean);
    }

    @Override
    public void showGoodsLinkAlt(GoodsPrivilegeLinkBean goodsPrivilegeLinkBean) {
        SmartSearchPrivilegeCallback.handleResult(this, goodsPrivilegeLinkBean);
    }

    @Override
    public void showGoodsPrivilege(GoodsDetailBean goodsDetailBean) {
        GoodsPrivilegeCallback.handleResult(this, goodsDetailBean);
    }

    // 收藏和猜你喜欢不在这个页面显示

    @Override
    public void showStoreLink(StorePrivilegeLinkBean storePrivilegeLinkBean) {
        // Only clears the loading indicator; no store link is used here.
        dismissLoading();
    }

    @Override
    public void showIsCollection(IsCollectionBean isCollectionBean) {
        // Other codes leave the previous state, including the last collectId, unchanged.
        if (isCollectionBean.getCode() == 101 && isCollectionBean.data != null) {
            // collectId is kept only when isCollect is true; otherwise it is reset to null, so the
            // next tap adds the item again.
            collectId = isCollectionBean.data.isCollect ? isCollectionBean.data.collectId : null;
            collectText.setText(collectId != null ? R.string.ymsh_goods_collected : R.string.ymsh_goods_collect);
        }
    }

    @Override
    public void showCollection(CollectionBean collectionBean) {
        try {
            AppUtils.showToast(this, "" + collectionBean.getMsg());
        } catch (Exception e) {

        }
        // A successful add or remove reloads the state, which is how collectId gets the new id
        // after an add, or null after a remove.
        if (collectionBean.getCode() == 101) {
            loadCollection();
        }
    }

    @Override
    public void showCollectionAlt(CollectionBean collectionBean) {
    }

    @Override
    public void showGuessLikeGoods(GuessLikeGoodsListBean guessLikeGoodsList) {
    }

    @Override
    public void showGuessLikeRecommendGoods(GuessLikeGoodsListBean guessLikeGoodsList) {
    }

    @Override
    public void showGuessLikeHistoryGoods(GuessLikeGoodsListBean guessLikeGoodsList) {
    }
}
