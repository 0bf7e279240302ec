/*
 * Drives the mall's home screens in Robolectric against the shared MallServer. Each test registers
 * a new driver, opens HomeActivity with openMall, taps through to the following screen taken with
 * next, and waits for the server's replies to appear before asserting. The home's tabs are reached
 * as fragments by position in HomeFragment3's mFragments: 车品 at 1, 家居 at 2, 京东 at 3 and 拼多多 at 4.
 * The casts therefore depend on that tab order. Server-side state such as the PDD authorisation or
 * the stored recommendation switch is keyed by the driver id from setUp.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.MallScreens.newDriver;
import static com.renlevio.transport.MallScreens.next;
import static com.renlevio.transport.MallScreens.openMall;
import static com.renlevio.transport.MallScreens.shown;
import static com.renlevio.transport.MallScreens.tap;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.AliAuthWebViewActivity;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.IndividualizationRecommendActivity;
import com.dorrivik.ymsh.ui.activity.RecommendActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;
import com.dorrivik.ymsh.ui.activity.bigbrandselection.RalvaVikCategoryActivity;
import com.dorrivik.ymsh.ui.activity.bigbrandselection.RalvaVikDetailActivity;
import com.dorrivik.ymsh.ui.activity.limitBuy.LimitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig2;
import app.home.CategoryGoodsFragment;
import app.home.GuessLikeFragment2;
import app.home.GuessLikeFragment3;
import app.home.HomeFragment3;
import app.ui.dialog.PopupImageDialog;
import server.MallServer;

/**
 * The mall's home template and what it leads to: the goods detail, the category tabs (paged, and
 * the empty state), the deals tab's pop-up, icon and banner links, brands and flash-sale session, similar goods and the recommendation switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    /**
     * Id of the driver registered for this test; the MallServer calls below pass it to authorise
     * PDD or to read the stored user record.
     */
    private String driverId;

    @Before
    public void setUp() {
        // A new driver per test, so each test starts from the seeded data of a new mall user
        // rather than from what an earlier test changed.
        driverId = newDriver();
        // location granted before: the mall's home asks for it otherwise, a request in the way of the next screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    @Test
    public void aGoodsCardOpensItsDetailWithPriceAndCoupon() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "长途司机颈枕 记忆棉");
        CommodityActivity290 detail = next(CommodityActivity290.class);
        // Only the price is awaited: once it shows, the detail has loaded, and the name, coupon
        // and shop lines are then asserted without waiting again.
        await(() -> shown(detail, "¥45.00"));
        assertTrue(shown(detail, "长途司机颈枕 记忆棉"));
        assertTrue(shown(detail, "¥14 优惠券"));
        assertTrue(shown(detail, "淘宝 舒眠家居"));
    }

    @Test
    public void buyingATaobaoGoodsOpensItsCouponLink() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "长途司机颈枕 记忆棉");
        CommodityActivity290 detail = next(CommodityActivity290.class);
        // The wait is on the detail field rather than on a text, so the goods record has arrived
        // before the buy button is clicked.
        await(() -> detail.detail != null);
        detail.buyText.performClick();
        WebPagePJWActivity coupon = next(WebPagePJWActivity.class);
        // The link is the server's base URL plus the goods' item id, 6002 for this Taobao pillow;
        // the similar-goods test uses the same id.
        assertEquals(MallServer.shared().baseUrl() + "coupon?itemId=6002", coupon.getIntent().getStringExtra("url"));
    }

    @Test
    public void theDetailsFavouriteIsCancelledAndSavedAgain() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "长途司机颈枕 记忆棉");
        CommodityActivity290 detail = next(CommodityActivity290.class);
        // a seeded favourite of each new mall user
        await(() -> shown(detail, "已收藏"));
        // Kept to compare with the id after saving again, which must differ from the cancelled
        // favourite's id.
        String seeded = detail.collectId;
        detail.collectText.performClick();
        // The clicks alternate cancel then save, and each click's reply is awaited before the next
        // click so the two requests cannot overlap.
        await(() -> shown(detail, "收藏"));
        detail.collectText.performClick();
        await(() -> shown(detail, "已收藏"));
        assertTrue(!seeded.equals(detail.collectId));
    }

    @Test
    public void aCategoryTabListsTheGoodsOfItsCategory() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "车品");
        // The tab is reached by position; fragments.get(0) must be the HomeFragment3, and index 1
        // of its mFragments belongs to this tab, so reordering tabs breaks the cast.
        CategoryGoodsFragment category = (CategoryGoodsFragment) ((HomeFragment3) home.fragments.get(0)).mFragments.get(1);
        // Two goods are seeded in this category; the assertion reads the second one, so it also
        // depends on the server's order of the list.
        await(() -> category.goodsAdapter.getData().size() == 2);
        assertEquals("货车篷布 加厚防雨", category.goodsAdapter.getData().get(1).getGoodsName());
    }

    @Test
    public void aCategoryWithoutGoodsShowsTheEmptyState() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "家居");
        CategoryGoodsFragment category = (CategoryGoodsFragment) ((HomeFragment3) home.fragments.get(0)).mFragments.get(2);
        // The empty-state layout is awaited instead of the adapter, because an empty category
        // gives no adapter data to wait on.
        await(() -> category.contentLayout.isShown());
        assertTrue(findText(category.getView(), "没有相关商品"::equals) != null);
    }

    @Test
    public void theJdTabListsJdGoods() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "京东");
        // Index 3 of mFragments is the JD tab, a GuessLikeFragment3 rather than a
        // CategoryGoodsFragment.
        GuessLikeFragment3 jd = (GuessLikeFragment3) ((HomeFragment3) home.fragments.get(0)).mFragments.get(3);
        await(() -> jd.adapter.getData().size() == 1);
        assertEquals("车载冰箱 12V/24V通用", jd.adapter.getData().get(0).getGoodsName());
    }

    @Test
    public void thePddTabListsPddGoods() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "拼多多");
        // Index 4 is the PDD tab, a GuessLikeFragment2.
        GuessLikeFragment2 pdd = (GuessLikeFragment2) ((HomeFragment3) home.fragments.get(0)).mFragments.get(4);
        await(() -> pdd.adapter.getData().size() == 1);
        assertEquals("轮胎气压表 高精度", pdd.adapter.getData().get(0).getGoodsName());
    }

    @Test
    public void buyingAJdGoodsOpensItsPromotionLink() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "京东");
        // The JD list loads only after the tab is tapped, so the card has to show before it can be
        // tapped.
        await(() -> shown(home, "车载冰箱 12V/24V通用"));
        tap(home, "车载冰箱 12V/24V通用");
        CommodityActivity290 detail = next(CommodityActivity290.class);
        await(() -> detail.detail != null);
        detail.buyText.performClick();
        WebPagePJWActivity link = next(WebPagePJWActivity.class);
        // Same link form as the Taobao case, here with the JD goods' item id 7001.
        assertEquals(MallServer.shared().baseUrl() + "coupon?itemId=7001", link.getIntent().getStringExtra("url"));
    }

    @Test
    public void buyingAPddGoodsOnceAuthorisedOpensItsPromotionLink() throws InterruptedException {
        HomeActivity home = openMall();
        // Authorised before the tab is tapped, so the list and the buy link are served to an
        // authorised driver; MallSearchTest checks the unauthorised case.
        MallServer.shared().authorizePdd(driverId);
        tap(home, "拼多多");
        await(() -> shown(home, "轮胎气压表 高精度"));
        tap(home, "轮胎气压表 高精度");
        CommodityActivity290 detail = next(CommodityActivity290.class);
        await(() -> detail.detail != null);
        detail.buyText.performClick();
        WebPagePJWActivity link = next(WebPagePJWActivity.class);
        // PDD goods' item id 8001 in the same coupon link form.
        assertEquals(MallServer.shared().baseUrl() + "coupon?itemId=8001", link.getIntent().getStringExtra("url"));
    }

    @Test
    public void theBrandEntryListsBrandsAndABrandShowsItsGoods() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "特惠");
        // The brand entry is part of the deals tab's layout and exists only once that tab has been
        // drawn.
        await(() -> home.findViewById(R.id.big_brand_layout) != null);
        home.findViewById(R.id.big_brand_layout).performClick();
        RalvaVikCategoryActivity brands = next(RalvaVikCategoryActivity.class);
        // the brand's cell in the brands row (its goods in the list below carry the name too)
        await(() -> brands.findViewById(R.id.ralvavik_head_recycler) != null
                && findText(brands.findViewById(R.id.ralvavik_head_recycler), "途安车品"::equals) != null);
        // The tap is limited to the brands row, so it opens the brand and not one of its goods.
        tap(brands.findViewById(R.id.ralvavik_head_recycler), "途安车品");
        RalvaVikDetailActivity brand = next(RalvaVikDetailActivity.class);
        // The brand's page lists both of its seeded goods, the tarp and the phone holder.
        await(() -> shown(brand, "货车篷布 加厚防雨"));
        assertTrue(shown(brand, "车载手机支架 出风口款"));
    }

    @Test
    public void aFlashSaleGoodsOpensItsSessionsGoods() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "特惠");
        // A one-element array lets the lambda hand out the view it found, since a lambda can only
        // capture effectively final locals.
        View[] title = new View[1];
        await(() -> (title[0] = findText(home.getWindow().getDecorView(), "午场 保温杯 大容量"::equals)) != null);
        View row = title[0];
        // Walks up from the title text to the first ancestor that holds adapter_voucher_layout,
        // the row's clickable area.
        while (row.findViewById(R.id.adapter_voucher_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.adapter_voucher_layout).performClick();
        LimitActivity session = next(LimitActivity.class);
        // The session page shows both midday-session goods, the foot mat and the cup that was
        // tapped.
        await(() -> shown(session, "午场 防滑脚垫"));
        assertTrue(shown(session, "午场 保温杯 大容量"));
    }

    @Test
    public void theDealsTabsPopUpIsRecordedAndOpensItsGoods() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "特惠");
        Dialog[] popup = new Dialog[1];
        // The wait passes only for a PopupImageDialog that is showing, so any other dialog shown
        // first does not count.
        await(() -> (popup[0] = ShadowDialog.getLatestDialog()) instanceof PopupImageDialog && popup[0].isShowing());
        // Showing the pop-up is recorded on the server under windowLooks; its first entry is
        // compared as an exact string.
        await(() -> MallServer.shared().user(driverId).has("windowLooks"));
        assertEquals("56/1051", MallServer.shared().user(driverId).getAsJsonArray("windowLooks").get(0).getAsString());
        // The pop-up's image opens the goods it advertises, here the pillow's detail.
        popup[0].findViewById(R.id.logo_img).performClick();
        CommodityActivity290 detail = next(CommodityActivity290.class);
        await(() -> shown(detail, "长途司机颈枕 记忆棉"));
    }

    @Test
    public void anIconWithANavigationLinkSwitchesTheMallsTab() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "特惠");
        await(() -> shown(home, "司机福利"));
        tap(home, "司机福利");
        // The icon's navigation link switches HomeActivity to tab index 1 instead of opening a new
        // screen.
        await(() -> home.currentIndex == 1);
        assertTrue(home.fragments.get(1).isVisible());
        // the volume key on the web tab leaves the mall open
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(home.isFinishing());
    }

    @Test
    public void anIconWithAnActivityLinkOpensTheActivitysPage() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "特惠");
        await(() -> shown(home, "福利活动"));
        tap(home, "福利活动");
        AliAuthWebViewActivity page = next(AliAuthWebViewActivity.class);
        // This page takes its URL under AppConfig2.urlKey, not under the "url" extra that
        // WebPagePJWActivity is read with.
        assertEquals(MallServer.shared().baseUrl() + "welfare", page.getIntent().getStringExtra(AppConfig2.urlKey));
    }

    @Test
    public void aBannerLinkOpensItsTemplateInTheSecondLevelPage() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "特惠");
        await(() -> home.findViewById(R.id.header_fragment_one_new_banner) != null);
        View banner = home.findViewById(R.id.header_fragment_one_new_banner);
        // A down and an up at (10, 10) with the same down time, 50 ms apart, are dispatched as one
        // touch gesture rather than calling performClick on the banner view.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        SecondLevelActivity page = next(SecondLevelActivity.class);
        // The second-level page's template title is awaited first, then its goods list.
        await(() -> shown(page, "司机专享好物"));
        await(() -> shown(page, "长途司机颈枕 记忆棉"));
    }

    @Test
    public void similarGoodsListTheOtherGoodsOfTheSource() throws InterruptedException {
        // Built directly with the extras the screen reads: source "1" and the pillow's Taobao id
        // 6002. The pillow is left out of the result, leaving the other two goods of that source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)
                .putExtra("goodsSource", "1").putExtra("tbGoodsId", "6002");
        RecommendActivity similar = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        await(() -> similar.adapter.getData().size() == 2);
        // The order is checked too: the phone holder before the tarp.
        assertEquals("车载手机支架 出风口款", similar.adapter.getData().get(0).getGoodsName());
        assertEquals("货车篷布 加厚防雨", similar.adapter.getData().get(1).getGoodsName());
    }

    @Test
    public void theRecommendationSwitchIsStoredForTheUser() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "我的");
        await(() -> shown(home, "个性化推荐"));
        tap(home, "个性化推荐");
        IndividualizationRecommendActivity settings = next(IndividualizationRecommendActivity.class);
        settings.findViewById(R.id.network_list_switch).performClick();
        // Both the stored setting and the screen's recommendOpen flag are awaited, so the
        // assertion sees the reply that switched recommendations off.
        await(() -> MallServer.shared().user(driverId).has("openGoodsRecommend") && !settings.recommendOpen);
        // The switch is stored on the user record as the string "0", not as a boolean.
        assertEquals("0", MallServer.shared().user(driverId).get("openGoodsRecommend").getAsString());
    }
}
