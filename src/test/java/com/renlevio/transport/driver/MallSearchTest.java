/*
 * Covers the mall's search screen, the favourites and footprints lists and the points mall. Each
 * test starts from a new driver and a mall opened through openMall. openSearch and openFromMe
 * reach their screens by tapping entries on the home, and searches run either by typing and
 * clicking search_btn or by calling doSearch directly. Results are read from the search screen's
 * mall, Taobao and PDD fragments and from the lists' adapters and date groups. Server state such
 * as the PDD authorisation and the stored footprints is set or checked through MallServer for the
 * test's driver.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.MallScreens.latestToast;
import static com.renlevio.transport.MallScreens.newDriver;
import static com.renlevio.transport.MallScreens.next;
import static com.renlevio.transport.MallScreens.openMall;
import static com.renlevio.transport.MallScreens.shown;
import static com.renlevio.transport.MallScreens.tap;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.model.SearchGoodsBean;
import com.dorrivik.ymsh.ui.activity.CollectionListActivity;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.FootPrintActivity;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.HomeSearchActivity;
import com.dorrivik.ymsh.ui.activity.IntegralRuleActivity;
import com.dorrivik.ymsh.ui.activity.MyIntegralActivity;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.RedPkgMoneyActivity;
import com.dorrivik.ymsh.ui.activity.WithdrawalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import server.MallServer;

/**
 * The mall's search (history, suggestions, its three result lists), the favourites and footprints
 * screens, and the points mall with its sign-in, red packets, records and rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {

    /**
     * This test's driver; the PDD authorisation is granted to this id.
     */
    private String driverId;

    @Before
    public void setUp() {
        driverId = newDriver();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    // ---- search ----

    @Test
    public void theHomeSearchBoxFindsTheGoodsThatHoldTheKeyword() throws InterruptedException {
        HomeSearchActivity search = openSearch();
        search.searchEdit.setText("颈枕");
        search.findViewById(R.id.search_btn).performClick();
        await(() -> shown(search, "长途司机颈枕 记忆棉"));
        // The phone holder has no 颈枕 in its name, so the result holds only matching goods.
        assertFalse(shown(search, "车载手机支架 出风口款"));
        // the keyword is kept as the first history chip
        assertEquals("颈枕", search.historyFragment.historyAdapter.getData().get(0));
    }

    @Test
    public void typingShowsSuggestionsAndTheHistoryCanBeCleared() throws InterruptedException {
        HomeSearchActivity search = openSearch();
        search.searchEdit.setText("支架");
        // Suggestions come from typing alone, without a search click.
        await(() -> shown(search, "车载手机支架 出风口款"));
        // a suggestion's tap searches it and keeps it in the history
        tap(search, "车载手机支架 出风口款");
        // A suggestion's tap switches the screen to its results.
        assertTrue(search.showingResult);
        search.searchEdit.setText("");
        // Clearing the box brings the history back, now headed by the tapped suggestion.
        await(() -> search.historyFragment.historyLayout.isShown());
        assertEquals("车载手机支架 出风口款", search.historyFragment.historyAdapter.getData().get(0));
        search.findViewById(R.id.search_clean_layout).performClick();
        // The clean button empties the history, and its layout hides.
        assertFalse(search.historyFragment.historyLayout.isShown());
    }

    @Test
    public void theCouponFilterAndThePriceSortOrderTheResults() throws InterruptedException {
        HomeSearchActivity search = openSearch();
        // doSearch runs the search directly, with a keyword shared by several goods so the sort
        // can be checked.
        search.doSearch(true, "店");
        // At least two results are needed, since sortedByPrice never passes on fewer.
        await(() -> search.mallFragment.resultAdapter.getData().size() >= 2);
        // price: first tap descending, second ascending (each tap's reply awaited, as they may come in either order)
        search.findViewById(R.id.fragment_search_list_four).performClick();
        await(() -> sortedByPrice(search.mallFragment.resultAdapter.getData(), false));
        search.findViewById(R.id.fragment_search_list_four).performClick();
        await(() -> sortedByPrice(search.mallFragment.resultAdapter.getData(), true));
        // The coupon switch filters the list; every remaining goods must carry a coupon price
        // above zero.
        search.findViewById(R.id.network_list_switch).performClick();
        await(() -> search.mallFragment.resultAdapter.getData().size() > 0);
        for (SearchGoodsBean.DataBean.RecordsBean goods : search.mallFragment.resultAdapter.getData()) {
            assertTrue(Double.parseDouble(goods.getCouponPrice()) > 0);
        }
    }

    @Test
    public void theTaobaoListGoesOnToTheSecondSourceWhenTheFirstEnds() throws InterruptedException {
        HomeSearchActivity search = openSearch();
        // Switches the search to the Taobao list before searching.
        search.findViewById(R.id.search_mode_taobao).performClick();
        search.doSearch(true, "颈枕");
        await(() -> shown(search, "长途司机颈枕 记忆棉"));
        // scrolled to the end: the mall's goods end, the wider network's follow
        search.taobaoFragment.onLoadMore();
        // Two entries: the mall's own pillow first, then the wider network's latex pillow.
        await(() -> search.taobaoFragment.adapter.getData().size() == 2);
        assertEquals("长途司机颈枕 记忆棉", search.taobaoFragment.adapter.getData().get(0).getGoodsName());
        assertEquals("U型颈枕 乳胶款", search.taobaoFragment.adapter.getData().get(1).getGoodsName());
    }

    @Test
    public void thePddSearchAsksForTheAuthorisationFirst() throws InterruptedException {
        HomeSearchActivity search = openSearch();
        search.findViewById(R.id.search_mode_pdd).performClick();
        search.doSearch(true, "颈枕");
        // The unauthorised PDD search shows noAuthView instead of results.
        await(() -> search.pddFragment.noAuthView.isShown());
        assertFalse(shown(search, "长途司机颈枕 记忆棉"));
        // authorised on PDD's page
        MallServer.shared().authorizePdd(driverId);
        // The same search is repeated once the server has the authorisation.
        search.doSearch(true, "颈枕");
        await(() -> shown(search, "长途司机颈枕 记忆棉"));
    }

    // ---- favourites and footprints ----

    @Test
    public void theFavouritesAreGroupedByDateAndDeletedTogether() throws InterruptedException {
        CollectionListActivity favourites = openFromMe("收藏", CollectionListActivity.class);
        // Three seeded favourites grouped into two date groups.
        await(() -> shown(favourites, "您收藏了3个宝贝"));
        assertEquals(2, favourites.footprintFragment.collectList.size());
        // Index 1 is the older of the two dates.
        assertEquals("2026-12-08", favourites.footprintFragment.collectList.get(1).getTime());
        favourites.findViewById(R.id.edit_del_layout).performClick();
        favourites.findViewById(R.id.foot_check_all).performClick();
        // Check all selects all three goods across both groups.
        assertTrue(shown(favourites, "当前选中3个"));
        favourites.findViewById(R.id.foot_delete).performClick();
        // Deletion takes effect only after the confirmation dialog's sure_text is clicked.
        favourites.footprintFragment.deleteDialog.findViewById(R.id.sure_text).performClick();
        await(() -> shown(favourites, "您收藏了0个宝贝"));
        assertTrue(favourites.footprintFragment.collectList.isEmpty());
    }

    @Test
    public void aGoodsOpenedIsListedUnderTodayAndADaysFootprintsAreDeletedTogether() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "京东");
        await(() -> shown(home, "车载冰箱 12V/24V通用"));
        tap(home, "车载冰箱 12V/24V通用");
        CommodityActivity290 detail = next(CommodityActivity290.class);
        // The detail's price is awaited so the opening has completed before the footprints are
        // read.
        await(() -> shown(detail, "¥359.00"));
        FootPrintActivity footprints = openFromMe("足迹", FootPrintActivity.class);
        // Four goods: the fridge just opened plus three seeded ones.
        await(() -> shown(footprints, "您浏览了4个宝贝"));
        // the goods opened heads the list, under today's date, above the seeded days
        assertEquals(3, footprints.footPrintFragment.collectGroups.size());
        assertEquals(LocalDate.now().toString(), footprints.footPrintFragment.collectGroups.get(0).getTime());
        assertEquals("车载冰箱 12V/24V通用", footprints.footPrintFragment.collectGroups.get(0).getCollectList().get(0).getGoodsName());
        footprints.findViewById(R.id.foot_edit_text).performClick();
        // the list is drawn again with its check boxes, scrolled down to the oldest day
        footprints.footPrintFragment.recyclerView.scrollToPosition(2);
        // The main looper runs 100 ms so the scrolled list is laid out before its rows are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View day = findText(footprints.getWindow().getDecorView(), "2026-12-11"::equals);
        // Climbs from the date text to the row that holds the day's select button.
        while (day.findViewById(R.id.date_select_btn) == null) {
            day = (View) day.getParent();
        }
        // Selecting the day selects all of that day's goods.
        day.findViewById(R.id.date_select_btn).performClick();
        footprints.findViewById(R.id.foot_delete).performClick();
        footprints.footPrintFragment.deleteDialog.findViewById(R.id.sure_text).performClick();
        // The oldest day is gone, and the other seeded day becomes the second group.
        await(() -> footprints.footPrintFragment.collectGroups.size() == 2);
        assertEquals("2026-12-12", footprints.footPrintFragment.collectGroups.get(1).getTime());
        // opened again: the stand-in kept the other days only
        FootPrintActivity again = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        // Four goods minus the two of the deleted day leave two when the screen is opened again.
        await(() -> shown(again, "您浏览了2个宝贝"));
        assertEquals(2, again.footPrintFragment.collectGroups.size());
    }

    // ---- points ----

    @Test
    public void thePointsMallSignsTheDayInOnOpening() throws InterruptedException {
        PointsMallActivity points = openFromMe("积分商城", PointsMallActivity.class);
        // Opening the points mall signs the day in, giving a one-day streak and 10 points.
        await(() -> shown(points, "已签到1天"));
        assertEquals("10", ((TextView) points.findViewById(R.id.jiefn_text)).getText().toString());
        // The sign-in dialog stays open after the automatic sign-in.
        assertTrue(points.signDialog.isShowing());
    }

    @Test
    public void pointsBuyARedPacketWhichTheRecordsList() throws InterruptedException {
        PointsMallActivity points = openFromMe("积分商城", PointsMallActivity.class);
        await(() -> shown(points, "已签到1天"));
        // The dialog is dismissed before the red packet is tapped.
        points.signDialog.dismiss();
        tap(points, "¥0.10");
        // the red packet balance: the seeded 1.50 and the one bought
        await(() -> "1.60".equals(((TextView) points.findViewById(R.id.money_text)).getText().toString()));
        // The ¥0.10 packet costs the 10 points, leaving 0.
        assertEquals("0", ((TextView) points.findViewById(R.id.jiefn_text)).getText().toString());
        points.findViewById(R.id.red_pkg_money_text).performClick();
        RedPkgMoneyActivity redPackets = next(RedPkgMoneyActivity.class);
        await(() -> shown(redPackets, "+0.10"));
        // The red packet record lists the 0.10 as bought with points.
        assertTrue(shown(redPackets, "积分兑换"));
    }

    @Test
    public void myPointsListTheSignInAndTheWithdrawCentreOpens() throws InterruptedException {
        PointsMallActivity points = openFromMe("积分商城", PointsMallActivity.class);
        await(() -> shown(points, "已签到1天"));
        points.findViewById(R.id.my_integral_text).performClick();
        MyIntegralActivity records = next(MyIntegralActivity.class);
        // The sign-in's 10 points appear in the points record.
        await(() -> shown(records, "+10"));
        assertTrue(shown(records, "签到"));
        // The withdraw button is on the points mall itself, which is still there after the records
        // opened.
        points.findViewById(R.id.withdraw_btn).performClick();
        assertNotNull(next(WithdrawalCenterActivity.class));
    }

    @Test
    public void theRulesPageShowsThePointsRules() throws InterruptedException {
        IntegralRuleActivity rules = Robolectric.buildActivity(IntegralRuleActivity.class).setup().get();
        // The rules are loaded as data into the web view; the shadow records the last such call.
        await(() -> shadowOf(rules.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rules.webView).getLastLoadDataWithBaseURL().data.contains("连续签到七天"));
        // The title is the points rules page's own.
        assertTrue(shown(rules, "积分规则"));
    }

    // ---- refusals ----

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws InterruptedException {
        PointsMallActivity points = openFromMe("积分商城", PointsMallActivity.class);
        await(() -> shown(points, "已签到1天"));
        // a home reply from before the sign-in arrives late: the screen signs in again
        IntegralHomeDataBean.DataBean stale = points.homeData;
        // The home data is marked as not signed, so showIntegralHome tries to sign in again.
        stale.isSigned = 0;
        IntegralHomeDataBean bean = new IntegralHomeDataBean();
        bean.code = 101;
        bean.data = stale;
        // Fed straight to the screen, as if the late reply had just come in.
        points.showIntegralHome(bean);
        // The server refuses the second sign-in with a toast.
        await(() -> "今日已签到".equals(latestToast()));
        // The streak stays at one day.
        assertTrue(shown(points, "已签到1天"));
    }

    @Test
    public void anEmptyKeywordIsRefused() throws InterruptedException {
        HomeSearchActivity search = openSearch();
        // Clears the hint, so the empty box and the hint give no keyword.
        search.hintText = "";
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入商品关键字", latestToast());
        // The screen never switched to results.
        assertFalse(search.showingResult);
    }

    // ---- helpers ----

    private static HomeSearchActivity openSearch() throws InterruptedException {
        HomeActivity home = openMall();
        // The home's search box opens the search screen.
        tap(home, "搜索商品领券省钱");
        return next(HomeSearchActivity.class);
    }

    private static boolean sortedByPrice(List<SearchGoodsBean.DataBean.RecordsBean> goods, boolean ascending) {
        // Compares each pair of neighbours by final price; for ascending, [3, 5, 4] fails at 5 >
        // 4.
        for (int i = 1; i < goods.size(); i++) {
            double before = Double.parseDouble(goods.get(i - 1).getFinalPrice()), after = Double.parseDouble(goods.get(i).getFinalPrice());
            if (ascending ? before > after : before < after) {
                return false;
            }
        }
        // Fewer than two goods never count as sorted, so a wait does not pass on an empty or
        // single-item list.
        return goods.size() >= 2;
    }

    /** Opens one of the personal centre's menu entries. */
    private static <T extends Activity> T openFromMe(String entry, Class<T> type) throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "我的");
        // The entry shows only once the me tab has loaded its menu.
        await(() -> shown(home, entry));
        tap(home, entry);
        return next(type);
    }
}
