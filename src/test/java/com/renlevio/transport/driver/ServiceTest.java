/*
 * Checks the service tab and the screens behind it under Robolectric, against the shared local
 * driver server and, for the mall parts, a mall server. Each test starts logged in as one seeded
 * driver, builds a screen, taps through it and reads what it shows or which screen it starts.
 * next() pops started screens from Robolectric's queue one at a time, so starts are checked in the
 * order they happen. Taps are spaced 600 ms apart because taps closer than half a second count as
 * one, and rows in lists and dialogs are reached by their text through findText, then clicked
 * through tapRow.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.logIn;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.service.other.ATEmpty;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.service.recharge.activity.RechargeCashierActivity;
import com.renlevio.transport.driver.service.recharge.activity.RechargeOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import activity.UserLogic;
import server.DriverServer;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.SDKgoUrlActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.driver.service.entity.TaskProductBean;
import com.renlevio.transport.driver.service.law.ATAccidentProtection;
import com.renlevio.transport.driver.service.law.DrivingLicenseRevokedActivity;
import com.renlevio.transport.driver.service.law.DrunkenDrivingConsultingActivity;
import com.renlevio.transport.driver.service.law.LawActivistHomeActivity;
import com.renlevio.transport.driver.service.nearby.ATNearByMain;
import com.renlevio.transport.driver.service.passport.ATPassport;
import com.renlevio.transport.driver.service.selltruck.ATSellTruck;
import com.renlevio.transport.driver.service.other.ATThirdService;
import com.renlevio.transport.driver.service.track.activity.TrackQueryHomeActivity;
import com.renlevio.transport.driver.ui.mine.CostCalculationActivity;
import app.config.AppConfig2;
import server.MallServer;
import service.BaseActivity2;
import com.renlevio.transport.base.ui.ATStartFragment;
import com.renlevio.transport.driver.service.ATServiceMain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The service tab's screens: phone top-up and its orders, freight rates, products by service mark, the empty page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** A seeded driver whose number the stand-in places in 北京, on 移动. */
    private static final String DRIVER = "13800138000";

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built so that the screens' requests reach the local driver
        // server.
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        SpUtils.clear();
        // Stored settings are cleared first, so this login through Screens.logIn is the only one
        // every test starts from.
        logIn(DRIVER);
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    @Test
    public void theServiceTabShowsTheMenuAndEachEntryOpensItsScreen() throws Exception {
        // Only this test reaches the mall, so only it points the mall URL at the local mall
        // server, then builds the mall client.
        AppConfig2.MALL_BASE_URL = MallServer.shared().baseUrl();
        StartRunner.buildMallClient();
        // setUp leaves the privacy state and route registration to the tests that build the main
        // screen.
        BaseApplication.getMyAppContext().setPrivacyState(true);
        StartRunner.registerRoutes();
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        main.serviceTab.performClick();
        // The service tab's content is read from the fragment at homeTabIndex.
        BaseActivity2 home = (BaseActivity2) main.fragments[main.homeTabIndex];
        // The menu and the banner load asynchronously; both must have arrived, the banner with its
        // two pages, before any entry is tapped.
        await(() -> home.serviceAdapter.getData().size() > 0 && home.banner.getRealCount() == 2);
        View root = home.getView();
        assertEquals(3, home.welfareAdapter.getItemCount());
        assertEquals(null, findText(root, "智慧运输"::equals)); // an entry that is off is not listed

        // each entry by its service mark: a screen of the app, a web page or the mall
        Map<String, String> opens = new LinkedHashMap<>();
        opens.put("话费充值", PrepaidRechargeActivity.class.getName());
        opens.put("运价查询", ATFreightRate.class.getName());
        opens.put("司机保险", ATTaskProductList.class.getName());
        opens.put("成本计算器", CostCalculationActivity.class.getName());
        opens.put("轨迹查询", TrackQueryHomeActivity.class.getName());
        opens.put("附近服务", ATNearByMain.class.getName());
        opens.put("通行证办理", ATPassport.class.getName());
        opens.put("我要卖车", ATSellTruck.class.getName());
        opens.put("事故咨询", ATAccidentProtection.class.getName());
        opens.put("醉驾咨询", DrunkenDrivingConsultingActivity.class.getName());
        opens.put("驾照吊销咨询", DrivingLicenseRevokedActivity.class.getName());
        opens.put("其他法律服务", LawActivistHomeActivity.class.getName());
        opens.put("违章查询", "https://traffic.example.com/violation");
        opens.put("加油优惠", "https://oil.example.com/stations?cellphone=" + DRIVER);
        opens.put("ETC办理", "https://etc.example.com/apply?cellphone=" + DRIVER);
        opens.put("司机商城", HomeActivity.class.getName());
        for (Map.Entry<String, String> entry : opens.entrySet()) {
            Intent next = tapEntry(root, entry.getKey());
            // Entries that open a web page start BrowserActivity, so those are compared by their
            // url extra and the rest by the started class; two of the urls carry the driver's
            // number as a query value.
            String opened = next.getComponent().getClassName().equals(BrowserActivity.class.getName())
                    ? next.getStringExtra("url") : next.getComponent().getClassName();
            // The entry's title is the failure message, naming the entry that opened the wrong
            // place.
            assertEquals(entry.getKey(), entry.getValue(), opened);
        }

        // the loan and credit card entries list their products, which open in the browser
        Intent loans = tapEntry(root, "车主用钱");
        // This entry opens a product list screen; built from the popped intent, it loads its own
        // products.
        assertEquals(ATThirdService.class.getName(), loans.getComponent().getClassName());
        ATThirdService products = Robolectric.buildActivity(ATThirdService.class, loans).setup().get();
        // Waits until row 1 is laid out, so the tap below hits a real row and opens that product's
        // url in the browser.
        await(() -> products.listView.findViewHolderForAdapterPosition(1) != null);
        Thread.sleep(600);
        products.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://loan.example.com/truck", next().getStringExtra("url"));
        // The credit card entry passes its products in the data extra, so the first product is
        // read from the intent without building the screen.
        ArrayList<TaskProductBean> cards = tapEntry(root, "车主信用卡").getParcelableArrayListExtra("data");
        assertEquals("车主联名信用卡", cards.get(0).getProductName());

        // a welfare row opens the mall's welfare page
        Thread.sleep(600);
        // Welfare rows open the mall's SDKgoUrlActivity.
        home.welfareList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SDKgoUrlActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theServiceScreenHostsTheServiceHomeAndLeavesNoStep() throws Exception {
        ATServiceMain start = Robolectric.buildActivity(ATServiceMain.class).setup().get();
        // The service screen finishes as it is built, after starting its host screen, so it leaves
        // no step of its own.
        assertEquals(true, start.isFinishing());
        Intent next = next();
        assertEquals(ATStartFragment.class.getName(), next.getComponent().getClassName());
        ATStartFragment host = Robolectric.buildActivity(ATStartFragment.class, next).setup().get();
        View root = host.getWindow().getDecorView();
        // The host shows the service home, whose menu loads asynchronously, so the first entry's
        // title is awaited.
        await(() -> findText(root, "话费充值"::equals) != null);
    }

    /** Taps the menu entry with this title and returns the screen it starts. */
    private static Intent tapEntry(View root, String title) throws InterruptedException {
        // Spaces this tap 600 ms from the one before, since closer taps count as one.
        Thread.sleep(600);
        // findText gives the title's text view, and tapRow clicks the list row that holds it.
        tapRow(findText(root, title::equals));
        // The start is awaited rather than read once, so an entry that starts its screen after a
        // reply is also caught.
        return next();
    }

    /** The next screen the app starts. */
    private static Intent next() throws InterruptedException {
        // A one-element array lets the lambda store the popped intent, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Each call removes one intent from the application's queue.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void topUpLooksUpTheOwnNumberAndTakesThePickedAmountToTheCashier() throws Exception {
        PrepaidRechargeActivity topUp = Robolectric.buildActivity(PrepaidRechargeActivity.class).setup().get();
        View root = topUp.getWindow().getDecorView();
        // The screen looks up the driver's own number and shows its region and carrier; that label
        // appearing marks the lookup as done.
        await(() -> findText(root, "北京移动"::equals) != null);
        await(() -> topUp.productRecycler.findViewHolderForAdapterPosition(1) != null);

        // Row 1 is the second product; picking it shows its price as the amount to pay.
        topUp.productRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("49.50", topUp.moneyText.getText().toString());
        Thread.sleep(600);
        topUp.rechargeButton.performClick();

        // Read without waiting: the click starts the cashier at once.
        Intent next = shadowOf(topUp).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RechargeCashierActivity.class.getName(), next.getComponent().getClassName());
        // The cashier receives the number, the picked product's id (2 for row 1) and the price as
        // text.
        assertEquals(DRIVER, next.getStringExtra("phoneNumber"));
        assertEquals(2, next.getIntExtra("rechargeProductId", 0));
        assertEquals("49.50", next.getStringExtra("money"));
    }

    @Test
    public void topUpRefusesAMalformedNumber() throws Exception {
        PrepaidRechargeActivity topUp = Robolectric.buildActivity(PrepaidRechargeActivity.class).setup().get();
        View root = topUp.getWindow().getDecorView();
        await(() -> findText(root, "北京移动"::equals) != null);

        // Eleven digits but starting with 12, which the screen refuses.
        topUp.phoneEdit.setText("12345678901");
        Thread.sleep(600);
        topUp.rechargeButton.performClick();
        // The refusal is shown as text in the screen and is awaited in case it appears after the
        // click is handled.
        await(() -> findText(root, "请输入正确的手机号"::equals) != null);
        // A refused number starts nothing.
        assertEquals(null, shadowOf(topUp).getNextStartedActivity());
    }

    @Test
    public void topUpPaidWithWeChatStaysUnpaidAndIsListedToPayAgain() throws Exception {
        // Built straight from an intent with the extras the top-up screen sends: number, product
        // id 3 and 99.00.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), RechargeCashierActivity.class)
                .putExtra("phoneNumber", DRIVER).putExtra("rechargeProductId", 3).putExtra("money", "99.00");
        RechargeCashierActivity cashier = Robolectric.buildActivity(RechargeCashierActivity.class, pay).setup().get();
        Thread.sleep(600);
        // Paying creates a pay order at the server; no payment completes here, so the order stays
        // unpaid.
        cashier.payButton.performClick();
        await(() -> lastTopUp() != null);
        JsonObject order = lastTopUp();
        // The server stores the amount in cents: 99.00 becomes 9900.
        assertEquals(9900, order.get("amount").getAsLong());
        assertEquals(false, order.get("paid").getAsBoolean());

        RechargeOrderActivity orders = Robolectric.buildActivity(RechargeOrderActivity.class).setup().get();
        View root = orders.getWindow().getDecorView();
        // The order list loads from the server; the order's row is found by its order-number
        // label, built from the order's ref.
        await(() -> findText(root, ("订单号：" + order.get("ref").getAsString())::equals) != null);
        assertEquals("未支付", stateOf(root, order.get("ref").getAsString()));
        // Climbs from the order-number text until a parent holds the pay-again button, which makes
        // that parent the order's row.
        View row = (View) findText(root, ("订单号：" + order.get("ref").getAsString())::equals).getParent();
        while (row.findViewById(R.id.tv_pay) == null) {
            row = (View) row.getParent();
        }
        Thread.sleep(600);
        row.findViewById(R.id.tv_pay).performClick();

        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(RechargeCashierActivity.class.getName(), again.getComponent().getClassName());
        // Paying again hands the cashier the existing order's ref and the same money.
        assertEquals(order.get("ref").getAsString(), again.getStringExtra("rechargeOrderId"));
        assertEquals("99.00", again.getStringExtra("money"));

        // markPaid takes orderNo, a field apart from the ref the list shows.
        DriverServer.shared().markPaid(order.get("orderNo").getAsString());
        // A newly built list loads the orders again and now shows this one as paid.
        RechargeOrderActivity paid = Robolectric.buildActivity(RechargeOrderActivity.class).setup().get();
        await(() -> stateOf(paid.getWindow().getDecorView(), order.get("ref").getAsString()) != null);
        assertEquals("充值成功", stateOf(paid.getWindow().getDecorView(), order.get("ref").getAsString()));
    }

    /** The state shown in the order list's row of this top-up order, or null while it is not shown. */
    private static String stateOf(View root, String orderId) {
        TextView number = findText(root, ("订单号：" + orderId)::equals);
        // Null while the list has not shown this order yet, which lets callers await it.
        if (number == null) {
            return null;
        }
        View row = (View) number.getParent();
        // Climbs from the number text to the nearest parent holding the state label; the row's
        // layout must hold one, as the climb has no other stop.
        while (row.findViewById(R.id.tv_state) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    /** The driver's newest top-up pay order at the stand-in, or null. */
    private static JsonObject lastTopUp() {
        JsonObject last = null;
        // Keeps the last top-up in the order payOrders returns them, skipping other kinds of pay
        // order.
        for (JsonObject o : DriverServer.shared().payOrders(DRIVER)) {
            if ("topUp".equals(o.get("kind").getAsString())) {
                last = o;
            }
        }
        return last;
    }

    @Test
    public void freightRateShowsTheLanesPriceForThePickedPlacesAndTruckAndSharesItsPage() throws Exception {
        ATFreightRate rates = Robolectric.buildActivity(ATFreightRate.class).setup().get();
        // Start and end places are both picked within 山东省 through the same picker.
        pickCity(rates.startAddressView, "济南市");
        pickCity(rates.endAddressView, "青岛市");
        // The truck dialog takes a length row and then a type row, awaited while its options load;
        // confirming writes both into the field.
        rates.truckTypeView.performClick();
        await(() -> dialogText("4.2") != null);
        tapRow(dialogText("4.2"));
        tapRow(dialogText("厢式车"));
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("4.2米｜厢式车", rates.truckTypeView.getText().toString());
        Thread.sleep(600);

        rates.searchButton.performClick();
        // 360 km at 3.2 yuan a km for a 4.2 m truck, and 10% either side
        await(() -> "1037~1267".equals(((TextView) rates.findViewById(R.id.tvPrice1)).getText().toString()));
        // The middle price is the plain product, 360 × 3.2 = 1152; the range above is 1152 × 0.9 =
        // 1036.8 shown as 1037 and 1152 × 1.1 = 1267.2 shown as 1267.
        assertEquals("1152", ((TextView) rates.findViewById(R.id.tvPrice2)).getText().toString());

        // sharing: the copy channel puts the rate page's link on the clipboard
        Thread.sleep(600);
        // The bottom bar opens the share dialog, whose copy entry puts the rate page's link on the
        // clipboard.
        rates.findViewById(R.id.bottomLayout).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"::equals).performClick();
        ClipboardManager clipboard = rates.getSystemService(ClipboardManager.class);
        // Awaited since the clip can be set after the dialog has handled the tap.
        await(() -> clipboard.hasPrimaryClip());
        assertEquals(AppConfig.FREIGHT_RATE_SHARE_URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void productsOfAServiceMarkOpenTheTappedOneInTheBrowser() throws Exception {
        // The title extra names the screen, and type is the service mark whose products are
        // listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATTaskProductList.class)
                .putExtra("title", "司机保险").putExtra("type", "SJBX");
        ATTaskProductList list = Robolectric.buildActivity(ATTaskProductList.class, intent).setup().get();
        // Waits for row 1 of the product adapter to be laid out, not just loaded.
        await(() -> productRow(list, 1) != null);
        assertEquals("驾乘意外险", list.productAdapter.getData().get(1).getProductName());

        Thread.sleep(600);
        productRow(list, 1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://insure.example.com/driver", next.getStringExtra("url"));
    }

    /** The shown row of the product list's item at this position, or null. */
    private static View productRow(ATTaskProductList list, int position) {
        // The list can show rows of other adapters too, so a row counts only when productAdapter
        // binds it at this position within that adapter.
        RecyclerView rows = list.pagerView.getListView();
        // Only rows attached as children are looked at, so a row not laid out gives null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            if (holder.getBindingAdapter() == list.productAdapter && holder.getBindingAdapterPosition() == position) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void emptyPageGoesBackToTheCargoList() throws Exception {
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        // Moving to the mine tab first hides the cargo tab, so the later switch back to it can be
        // seen.
        main.mineTab.performClick();
        // Runs the queued tab switch before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, main.fragments[main.cargoTabIndex].isVisible());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATEmpty.class).putExtra("title", "我的合同");
        ATEmpty empty = Robolectric.buildActivity(ATEmpty.class, intent).setup().get();
        // The page's button finishes it and brings the main screen back to the cargo tab.
        empty.findViewById(R.id.button).performClick();
        assertEquals(true, empty.isFinishing());
        // The switch can follow the finish, so the tab visibility is awaited.
        await(() -> main.fragments[main.cargoTabIndex].isVisible() && !main.fragments[main.mineTabIndex].isVisible());
    }

    /** Picks 山东省 and the city in the place picker that the field opens. */
    private static void pickCity(View field, String city) throws Exception {
        Thread.sleep(600);
        field.performClick();
        // The picker opens as a dialog; the province list, then the city list for the picked
        // province, are each awaited while they load.
        await(() -> dialogText("山东省") != null);
        tapRow(dialogText("山东省"));
        await(() -> dialogText(city) != null);
        tapRow(dialogText(city));
        // Confirm writes the picked place into the field; idling runs the work that queues.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView dialogText(String text) {
        // Null while no dialog has opened yet, so await can poll it before the picker appears.
        return ShadowDialog.getLatestDialog() == null ? null
                : findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text::equals);
    }

    /** Taps the list row that holds the view. */
    private static void tapRow(View view) {
        // Climbs until the view is a direct child of a RecyclerView, which is the row's item view;
        // the view must sit inside a RecyclerView, as the climb has no other stop.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click queued on the main looper, such as opening the next list or
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
