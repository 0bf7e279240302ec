/*
 * Robolectric tests of the mall's personal centre against the shared MallServer, each starting
 * from a driver created in setUp. The helpers open the mall's home and its me tab, and wait until
 * the balances have loaded. They then reach the order list, the income statement, messages and
 * withdrawals by clicking entries and building the next started screen. Assertions poll visible
 * text, the goods names in an order list's adapter, the latest toast, or the user that the server
 * stored. tearDown waits for outstanding replies before the next test runs.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingOrderListBean;
import com.dorrivik.ymsh.ui.activity.AllPlatformOrderActivity;
import com.dorrivik.ymsh.ui.activity.CalendarActivity;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.IncomeStatementActivity;
import com.dorrivik.ymsh.ui.activity.MyDetailActivity;
import com.dorrivik.ymsh.ui.activity.NewsActivity;
import com.dorrivik.ymsh.ui.activity.OrderSearchActivity;
import com.dorrivik.ymsh.ui.activity.UpdateAliypayActivity;
import com.dorrivik.ymsh.ui.activity.WithdrawalActivity;
import com.dorrivik.ymsh.ui.activity.WithdrawalCenterActivity;
import com.dorrivik.ymsh.ui.activity.WithdrawalRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import app.home.OrderListFragment;
import server.MallServer;

/**
 * The mall's personal centre: balances summed from the seeded rebate orders, the order list with its
 * platform, state, date and keyword filters, the income statement, and withdrawals of commission and
 * red packets to the bound Alipay account, with their refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class MallMeTest {

    /**
     * The id of the driver created for this test, used to read what the server stored for it, such
     * as the bound Alipay account.
     */
    private String driverId;

    @Before
    public void setUp() {
        // A new driver per test, so balances and the bound account start from the seeded state
        // each time.
        driverId = newDriver();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    @Test
    public void theMeTabShowsTheBalancesSummedFromTheRebateOrders() throws InterruptedException {
        // meTab returns only once the 15.00 total has loaded.
        HomeActivity home = meTab();
        // settled 9.90 + 2.10 + 3.00; with the paid and received 8.60 not yet settled
        assertEquals("23.60", text(home, R.id.fragment_five_agent_today_text));
        // The current figure is the unsettled 8.60 alone.
        assertEquals("8.60", text(home, R.id.fragment_five_agent_current_text));
    }

    @Test
    public void allOrdersListsTheRebateOrdersByPlatformAndState() throws InterruptedException {
        AllPlatformOrderActivity orders = allOrders();
        // The all list holds six orders once loaded.
        await(() -> names(orders.allFragment.allFragment).size() == 6);
        // scrolled to its end: the rights order's row shows
        orders.allFragment.allFragment.orderList.scrollToPosition(5);
        await(() -> shown(orders, "加油券 100元"));
        // a service order shows its parent order number
        assertTrue(shown(orders, "QY20261201000"));
        // tap clicks the view that shows this text, here a platform tab.
        tap(orders, "京东");
        await(() -> names(orders.jdFragment.allFragment).equals(List.of("轮胎气压表 数显")));
        tap(orders, "淘宝");
        // The pager is used only after the fragment reports that it is initialized.
        await(() -> orders.taobaoFragment.initialized);
        // a swipe to the last state tab
        orders.taobaoFragment.viewPager.setCurrentItem(4);
        await(() -> names(orders.taobaoFragment.invalidFragment).equals(List.of("车载充电器 快充")));

        // the screen re-created (turned, or restored after the app was stopped) lists them again
        ActivityController<AllPlatformOrderActivity> turned = Robolectric.buildActivity(AllPlatformOrderActivity.class, orders.getIntent()).setup();
        // recreate tears the activity down and builds it again, so the lists must load afresh in
        // the new instance read through turned.get().
        turned.recreate();
        await(() -> names(turned.get().allFragment.allFragment).size() == 6);
        tap(turned.get(), "京东");
        await(() -> names(turned.get().jdFragment.allFragment).equals(List.of("轮胎气压表 数显")));
    }

    @Test
    public void theCalendarsLastSevenDaysFilterTheOrders() throws InterruptedException {
        AllPlatformOrderActivity orders = allOrders();
        await(() -> names(orders.allFragment.allFragment).size() == 6);
        // This layout opens the calendar screen.
        orders.findViewById(R.id.right_layout).performClick();
        CalendarActivity calendar = next(CalendarActivity.class);
        // The week option selects the last seven days, and the button applies them to the order
        // list.
        calendar.findViewById(R.id.calendar_week).performClick();
        calendar.findViewById(R.id.calendar_btn).performClick();
        // the fuel voucher of 40 days ago drops out
        await(() -> names(orders.allFragment.allFragment).size() == 5);
        assertTrue(!names(orders.allFragment.allFragment).contains("加油券 100元"));
    }

    @Test
    public void orderSearchFindsOrdersByGoodsName() throws InterruptedException {
        AllPlatformOrderActivity orders = allOrders();
        orders.findViewById(R.id.fragment_one_search).performClick();
        OrderSearchActivity search = next(OrderSearchActivity.class);
        // The keyword matches exactly one goods name.
        search.searchEdit.setText("记录仪");
        search.findViewById(R.id.search_btn).performClick();
        // The result fragment exists only after the search, so it is checked for null before its
        // list is read.
        await(() -> search.allFragment.allFragment != null && names(search.allFragment.allFragment).equals(List.of("行车记录仪 高清夜视")));
    }

    @Test
    public void theIncomeStatementSumsTodaysCommission() throws InterruptedException {
        HomeActivity home = meTab();
        home.findViewById(R.id.income_statement_layout).performClick();
        IncomeStatementActivity income = next(IncomeStatementActivity.class);
        // The accumulated profit equals the 15.00 total shown on the me tab.
        await(() -> "15.00".equals(text(income, R.id.profit_accumulative)));
        // today: the settled 9.90 and the paid 2.20; the invalid order does not count
        await(() -> income.timeFragment0 != null && income.timeFragment0.incomeText != null
                && "12.10".equals(income.timeFragment0.incomeText.getText().toString()));
        // Two orders count today: 9.90 + 2.20 = 12.10.
        assertEquals("2", income.timeFragment0.orderCountText.getText().toString());
        assertTrue(shown(income, "拼多多"));
    }

    @Test
    public void theIncomeStatementsDetailListsEachSettledRebate() throws InterruptedException {
        HomeActivity home = meTab();
        home.findViewById(R.id.income_statement_layout).performClick();
        // Opens the income screen and clicks its detail entry in one step.
        next(IncomeStatementActivity.class).findViewById(R.id.mydetail).performClick();
        MyDetailActivity detail = next(MyDetailActivity.class);
        // Settled rebates are listed with a plus sign.
        await(() -> shown(detail, "+9.90"));
        assertTrue(shown(detail, "订单返利"));
    }

    @Test
    public void theMessageEntryOpensMyMessages() throws InterruptedException {
        HomeActivity home = meTab();
        home.findViewById(R.id.msg_layout).performClick();
        NewsActivity news = next(NewsActivity.class);
        // The message entry opens a list containing the rebate message.
        await(() -> shown(news, "返利到账"));
    }

    @Test
    public void aWithdrawalToTheBoundAlipayAccountLowersTheBalanceAndIsRecorded() throws InterruptedException {
        WithdrawalActivity withdrawal = withdrawal();
        // This layout opens the Alipay screen that bindAlipay fills in, and shiming_layout2 shows
        // once an account is bound.
        withdrawal.findViewById(R.id.shiming_layout1).performClick();
        bindAlipay(withdrawal);
        await(() -> withdrawal.findViewById(R.id.shiming_layout2).isShown());
        // The server stored the typed account on this driver.
        assertEquals("13900007700", MallServer.shared().user(driverId).get("alipayNo").getAsString());
        withdrawal.moneyEditText.setText("5");
        withdrawal.findViewById(R.id.submit_text).performClick();
        // 15.00 minus 5 leaves 10.00.
        await(() -> shown(withdrawal, "¥10.00"));
        withdrawal.findViewById(R.id.record_layout).performClick();
        MyDetailActivity records = next(MyDetailActivity.class);
        // The record lists the amount as negative and still pending.
        await(() -> shown(records, "-5.00"));
        assertTrue(shown(records, "提现中"));
    }

    @Test
    public void theWithdrawCentreWithdrawsAPresetAmountOfRedPackets() throws InterruptedException {
        // the mall logs the driver in; the centre opens as the points mall's withdraw entry opens it
        openMall();
        // Built directly rather than through a click, once the mall has logged the driver in.
        WithdrawalCenterActivity centre = Robolectric.buildActivity(WithdrawalCenterActivity.class).setup().get();
        // The red packet balance starts at 1.50.
        await(() -> shown(centre, "¥1.50"));
        centre.findViewById(R.id.bd_text).performClick();
        bindAlipay(centre);
        // The preset amounts are awaited after the account is bound.
        await(() -> shown(centre, "1元"));
        tap(centre, "1元");
        centre.findViewById(R.id.submit_text).performClick();
        // 1.50 minus 1.00 leaves 0.50.
        await(() -> shown(centre, "¥0.50"));
        centre.findViewById(R.id.record_text).performClick();
        WithdrawalRecordActivity records = next(WithdrawalRecordActivity.class);
        // The withdrawal appears in the records as a negative amount.
        await(() -> shown(records, "-1.00"));
    }

    // ---- refusals ----

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() throws InterruptedException {
        WithdrawalActivity withdrawal = withdrawal();
        // 15.01 is one cent above the 15.00 balance, and the screen's hint changes as soon as the
        // amount is typed, before any submit.
        withdrawal.moneyEditText.setText("15.01");
        assertEquals("输入金额超过可提现金额", text(withdrawal, R.id.toast_tv));
        // The latest toast is saved before the click so that it can be compared afterwards.
        String toast = latestToast();
        withdrawal.findViewById(R.id.submit_text).performClick();
        // nothing is sent: no reply's toast
        assertEquals(toast, latestToast());
        // The balance is unchanged.
        assertTrue(shown(withdrawal, "¥15.00"));
    }

    @Test
    public void aWithdrawalWithoutAnAlipayAccountIsRefused() throws InterruptedException {
        // A new driver has no Alipay account bound yet.
        WithdrawalActivity withdrawal = withdrawal();
        withdrawal.moneyEditText.setText("5");
        withdrawal.findViewById(R.id.submit_text).performClick();
        // The refusal toast is polled.
        await(() -> "请先绑定支付宝账号".equals(latestToast()));
        assertTrue(shown(withdrawal, "¥15.00"));
    }

    @Test
    public void theRangesEndCannotBePickedBeforeItsStart() throws InterruptedException {
        AllPlatformOrderActivity orders = allOrders();
        orders.findViewById(R.id.right_layout).performClick();
        CalendarActivity calendar = next(CalendarActivity.class);
        calendar.findViewById(R.id.calendar_week).performClick();
        // startDate is an ISO date string, since LocalDate.parse reads it directly.
        String start = calendar.startDate;
        calendar.findViewById(R.id.calendar_end_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Three days before the start date, which the picker must not keep as the end date.
        LocalDate before = LocalDate.parse(start).minusDays(3);
        // DatePicker months count from 0, hence the minus 1.
        picker.getDatePicker().updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's minimum date is the start date, so the earlier day is clamped to it.
        assertEquals(LocalDate.parse(start), Instant.ofEpochMilli(picker.getDatePicker().getMinDate()).atZone(ZoneId.systemDefault()).toLocalDate());
        // ISO date strings sort as text in date order, so a string comparison suffices.
        assertTrue(calendar.endDate.compareTo(start) >= 0);
        // The end button's label shows the kept end date.
        assertEquals(calendar.endDate, text(calendar, R.id.calendar_end_btn_text));
    }

    @Test
    public void searchingOrdersWithoutAKeywordAsksForOne() throws InterruptedException {
        AllPlatformOrderActivity orders = allOrders();
        orders.findViewById(R.id.fragment_one_search).performClick();
        OrderSearchActivity search = next(OrderSearchActivity.class);
        // With no keyword typed, the search is refused with a toast.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入商品关键字", latestToast());
    }

    // ---- helpers ----

    /** The mall's me tab, once its balances have loaded. */
    private static HomeActivity meTab() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "我的");
        // Waits for the total and for both entries to show before any caller clicks them.
        await(() -> "15.00".equals(text(home, R.id.fragment_five_agent_title_money_total))
                && home.findViewById(R.id.withdraw_btn).isShown() && home.findViewById(R.id.all_order_layout).isShown());
        return home;
    }

    private static AllPlatformOrderActivity allOrders() throws InterruptedException {
        meTab().findViewById(R.id.all_order_layout).performClick();
        // Returns the order list screen that the click started.
        return next(AllPlatformOrderActivity.class);
    }

    private static WithdrawalActivity withdrawal() throws InterruptedException {
        meTab().findViewById(R.id.withdraw_btn).performClick();
        WithdrawalActivity withdrawal = next(WithdrawalActivity.class);
        // Waits until the 15.00 balance shows, so callers start from a loaded screen.
        await(() -> shown(withdrawal, "¥15.00"));
        return withdrawal;
    }

    /** Types the account into the Alipay screen the withdrawal screen opened, then comes back to it. */
    private static void bindAlipay(Activity from) throws InterruptedException {
        UpdateAliypayActivity bind = next(UpdateAliypayActivity.class);
        await(() -> shown(bind, "设置支付宝账号"));
        bind.realNameEdit.setText("王大力");
        bind.alipayNumEdit.setText("13900007700");
        bind.findViewById(R.id.submit_text).performClick();
        await(bind::isFinishing);
        // Pausing and resuming the screen that opened the Alipay screen mimics returning to it;
        // callers then await what it shows afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
    }

    private static List<String> names(OrderListFragment list) {
        List<String> names = new ArrayList<>();
        // A list not yet created, or without an adapter, reads as empty, so an await keeps polling
        // instead of failing.
        if (list != null && list.orderAdapter != null) {
            for (PagingOrderListBean.DataBean.RecordsBean order : list.orderAdapter.getData()) {
                // Only the goods names are collected, in adapter order, for comparison with
                // expected lists.
                names.add(order.getGoodsName());
            }
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
