/*
 * Drives the driver app's cargo screens under Robolectric against one shared in-process server,
 * checking both what the screens show and which requests reach the server. Each test starts from
 * cleared preferences, with privacy accepted and routes registered, and may log in a driver whose
 * identity is approved first. It then builds activities, waits with await for replies that arrive
 * asynchronously, and taps views through helpers that walk the view tree by text, id or type and
 * idle the main looper after each tap. Sleeps of 600–700 ms keep taps apart, because taps closer
 * than half a second count as one. Teardown waits for outstanding replies.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;

import com.renlevio.transport.Screens;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.follow.ATFollowOwner;
import com.renlevio.transport.driver.ui.home.ATAddRoute;
import com.renlevio.transport.driver.ui.home.ATBrowserHistory;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.ATRoute;
import com.renlevio.transport.driver.ui.home.ATRouteCargoList;
import com.renlevio.transport.driver.ui.home.FindCargoFragment;
import com.renlevio.transport.driver.ui.home.FragmentVideo;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.ui.wallet.ATPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.DriverServer;

/** Finding cargo: the hall and its filters, cargo detail and offers, owners, follows, routes, history. */
@RunWith(RobolectricTestRunner.class)
public class FindCargoTest {

    /**
     * Every test gets the same instance from DriverServer.shared(), so lastRequest always reads
     * the latest call to a path made against this one server.
     */
    private DriverServer server;

    /**
     * Order matters here: BASE_URL must point at the server before any screen builds a request,
     * and SpUtils.clear wipes the login and settings an earlier test left behind.
     */
    @Before
    public void setUp() throws Exception {
        server = DriverServer.shared();
        AppConfig.BASE_URL = server.baseUrl();
        SpUtils.clear();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        StartRunner.registerRoutes();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    /**
     * There are twelve cargo at ten per page, so the load triggered by scrolling must ask for
     * pageNumber 2. Picking a province and a city in the ship-place menu must then replace the
     * list with that city's cargo.
     */
    @Test
    public void hallPagesOnScrollAndFiltersByTheStartCityPicked() throws Exception {
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits until a row of the first page has rendered before the fragment's adapter is looked
        // up.
        await(() -> findText(root, t -> t.contains("钢材")) != null);
        FindCargoFragment hall = findHall(main);
        // the first page holds ten of the twelve cargo; scrolling to its end loads the rest
        await(() -> hall.findCargoAdapter.getData().size() == 10);
        // Scrolling to the last adapter position, 9 when ten rows are loaded, is what triggers
        // loading the next page.
        hall.cargoRecyclerView.getListView().scrollToPosition(hall.findCargoAdapter.getItemCount() - 1);
        await(() -> hall.findCargoAdapter.getData().size() == 12);
        // pageNumber 2 shows the second load asked for the next page rather than reloading the
        // first.
        assertEquals("2", server.lastRequest("waybill-center/fastApi/driver/querySupplyHallListSecond").param("pageNumber"));

        // The start-place tab opens the city menu. Its rows load asynchronously, so each row is
        // awaited before it is tapped.
        hall.shipPlaceTab.performClick();
        await(() -> findText(root, "山东省"::equals) != null);
        tapRow(root, "山东省");
        await(() -> findText(root, "青岛市"::equals) != null);
        tapRow(root, "青岛市");
        // btnConfirm is searched only inside the first CityMenuView, so a view with the same id
        // elsewhere in the decor view is never tapped.
        tapId(find(root, com.renlevio.transport.driver.widgets.CityMenuView.class), R.id.btnConfirm);
        // Both conditions are needed: the picked city's cargo appearing alone would not prove that
        // the old list was replaced.
        await(() -> findText(root, t -> t.contains("水果")) != null && findText(root, t -> t.contains("钢材")) == null);
        // Only the first 11 characters of the sent code are compared, so whatever follows them in
        // the parameter does not affect the check.
        assertEquals("37000037020", server.lastRequest("waybill-center/fastApi/driver/querySupplyHallListSecond")
                .param("shipPlaceCode").substring(0, 11));
        // A second cargo of the picked city must also be listed, so the filter has not cut the
        // list down to a single row.
        assertNotNull(findText(root, t -> t.contains("海产")));
    }

    /**
     * Picking a truck length in the filter panel must send truckSizeCode and leave only the
     * matching rows, four of the seeded cargo. Tapping a row then opens the detail with that
     * cargo.
     */
    @Test
    public void theFilterPanelNarrowsTheHallToTheTruckLengthPickedAndARowOpensItsDetail() throws Exception {
        logIn("13800138000", true);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        View root = main.getWindow().getDecorView();
        FindCargoFragment hall = findHall(main);
        await(() -> hall.findCargoAdapter.getData().size() == 10);
        // tapText matches by prefix and climbs to the first clickable ancestor, so the label's
        // container receives the click.
        tapText(root, "筛选");
        await(() -> rowWith(hall.filterView.truckSizeListView, "9.6") != null);
        tapRow(hall.filterView.truckSizeListView, "9.6");
        hall.filterView.confirmButton.performClick();
        await(() -> hall.findCargoAdapter.getData().size() == 4);
        // Every remaining row is checked, not just the count, so a response holding the right
        // number of wrong rows still fails.
        for (com.renlevio.transport.driver.entity.CargoListBean cargo : hall.findCargoAdapter.getData()) {
            assertEquals("9.6", cargo.getTruckSize());
        }
        assertEquals("9.6", server.lastRequest("waybill-center/fastApi/driver/querySupplyHallListSecond").param("truckSizeCode"));

        // Waits past the half-second tap guard before the row is clicked.
        Thread.sleep(700);
        // Negotiating rows are listed ahead of the hall rows, so the first hall cargo sits at
        // adapter position negotiatingAdapter.getItemCount(); with no negotiation that position is
        // 0, matching get(0) below.
        hall.cargoRecyclerView.getListView().findViewHolderForAdapterPosition(hall.negotiatingAdapter.getItemCount()).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ATCargoDetail.class.getName(), next.getComponent().getClassName());
        // The clicked cargo travels as the "data" extra. Ids are compared rather than the objects
        // themselves.
        assertEquals(hall.findCargoAdapter.getData().get(0).getId(), ((CargoBean) next.getParcelableExtra("data")).getId());
    }

    /**
     * Opening the video tab with no content leaves the pager without an adapter and turns the
     * bottom menu black.
     */
    @Test
    public void theVideoTabOpensDarkAndEmptyWhenNoContentComes() throws Exception {
        // the default channel counts as passed the store check, so the tab shows
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        assertEquals(View.VISIBLE, main.articleTab.getVisibility());
        main.articleTab.performClick();
        // Idles the main looper so the fragment change triggered by the tab click is committed
        // before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The video fragment is read from the activity's own fragments array at videoTabIndex, not
        // from the fragment manager.
        FragmentVideo video = (FragmentVideo) main.fragments[main.videoTabIndex];
        assertTrue(video.isVisible());
        assertNull(video.viewPager.getAdapter());
        assertEquals(Color.BLACK, ((ColorDrawable) main.bottomMenu.getBackground()).getColor());
    }

    /**
     * Without a login, the grab button leads to the SMS login instead of the payment. The started
     * activity is read from the application's shadow, not the detail's.
     */
    @Test
    public void grabbingWithoutAnAccountOpensLogin() throws Exception {
        ATCargoDetail detail = openDetail(20001);
        detail.findViewById(R.id.btnPayOnePrice).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ATSmSLogin.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Grabbing a fixed-price cargo first opens the truck picker; confirming it leads on to the
     * deposit payment screen.
     */
    @Test
    public void grabbingAFixedPriceCargoOpensTheDepositPayment() throws Exception {
        logIn("13800138000", true);
        ATCargoDetail detail = openDetail(20001);
        detail.findViewById(R.id.btnPayOnePrice).performClick();
        confirmTruck();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ATPay.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Making an offer records it on the server, shows a dialog asking the driver to contact the
     * owner, and switches the detail to its in-negotiation layout. A newly built hall then lists
     * the cargo among its negotiating rows. Cancelling through the confirm dialog ends the offer,
     * and a reload empties that list.
     */
    @Test
    public void negotiatingStoresTheOfferAndListsItAtopTheHall() throws Exception {
        logIn("13800138000", true);
        ATCargoDetail detail = openDetail(20002);
        detail.findViewById(R.id.btnBargain).performClick();
        confirmTruck();
        // Keeps waiting while the latest dialog is missing or lacks the contact prompt, so the
        // truck picker still being the latest dialog does not end the wait early.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                t -> t.startsWith("您好，请10分钟内联系货主")) != null);
        assertEquals("20002", server.lastRequest("waybill-center/driverSource/bargaining/record").param("id"));
        // the detail now shows the negotiation under way, with its cancel button
        await(() -> detail.findViewById(R.id.layoutBargainIng).isShown());

        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        FindCargoFragment hall = findHall(main);
        // The hall is built while the detail still lives. Its negotiating list comes from the
        // server, which now holds the offer on 20002.
        await(() -> hall.negotiatingAdapter.getItemCount() == 1);
        assertEquals(20002, hall.negotiatingAdapter.getCargoItem(0).getId());

        // cancelling ends it, and the hall's negotiating list empties
        detail.findViewById(R.id.btnCancel).performClick();
        // Cancel opens a confirmation dialog, and only its confirm button leads to the endOver
        // request awaited next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        await(() -> server.lastRequest("waybill-center/driverSource/bargaining/endOver") != null);
        // Once endOver has been seen, the negotiating list is reloaded explicitly rather than
        // waiting for the hall to refresh itself.
        hall.loadNegotiatingList();
        await(() -> hall.negotiatingAdapter.getItemCount() == 0);
    }

    /**
     * Paying the deposit on a negotiated cargo is refused with a dialog until the owner changes
     * the price. After changeOfferPrice, the detail announces the new price, and the pay button
     * then opens the payment.
     */
    @Test
    public void theDepositIsPaidOnlyOnceTheOwnerChangedTheNegotiatedPrice() throws Exception {
        logIn("13800138002", true);
        ATCargoDetail detail = openDetail(20006);
        detail.findViewById(R.id.btnBargain).performClick();
        confirmTruck();
        await(() -> detail.findViewById(R.id.layoutBargainIng).isShown());
        // Dismisses the contact dialog the offer opened, so the next latest dialog is the refusal.
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.btnPayBragin).performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t -> t.startsWith("货主还未修改运费金额")));
        ShadowDialog.getLatestDialog().dismiss();

        // the detail polls the price record and shows the owner's new price
        server.changeOfferPrice("20006", 150000);
        // isShowing is checked because until the price dialog appears, the latest dialog is still
        // the refusal dismissed just before.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                t -> t.startsWith("货主已修改运费金额为1500.00元/趟")) != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Waits for the cargo reload that follows the price change, then for the tap guard and an
        // idle looper, so the pay button acts on the updated cargo.
        await(() -> server.lastRequest("waybill-center/driverSource/cargo/source") != null);
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btnPayBragin).performClick();
        assertEquals(ATPay.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A logged-in non-member gets a membership dialog on the first back press. Its picture opens
     * the membership screen without closing the detail, and a second back press then finishes the
     * detail.
     */
    @Test
    public void leavingTheDetailOffersMembershipOnceToANonMember() throws Exception {
        Screens.logIn("13900000105");
        ATCargoDetail detail = openDetail(20001);
        // Back is pressed only after the auth/random request has been made and the main looper
        // drained.
        await(() -> server.lastRequest("user-auth/auth/random") != null);
        shadowOf(Looper.getMainLooper()).idle();
        detail.onBackPressed();
        // The dialog's picture must hold a drawable before it is tapped.
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.imageView);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // After the first back press the detail must still be open; only the second one finishes
        // it.
        assertTrue(!detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    /**
     * Opening a detail puts the cargo into the browsing history. The hall's title bar then opens
     * the history, which shows the cargo with its status. Its call button saves a dial record and
     * starts a dial intent to the owner's number.
     */
    @Test
    public void browsingHistoryListsTheCargoSeenAndCallsItsOwner() throws Exception {
        logIn("13800138000", true);
        // Opening detail 20004 is only for its side effect of recording a visit; the activity
        // itself is not kept.
        openDetail(20004);
        // the hall's title bar opens the history
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        tapText(main.getWindow().getDecorView(), "浏览记录");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ATBrowserHistory.class.getName(), opened.getComponent().getClassName());
        // The history is built from the very intent the hall started, so any extras it carries
        // reach the screen.
        ATBrowserHistory history = Robolectric.buildActivity(ATBrowserHistory.class, opened).setup().get();
        View root = history.getWindow().getDecorView();
        await(() -> findText(root, t -> t.contains("水果")) != null);
        assertNotNull(findText(root, "待接单"::equals));
        // The cargo still awaits acceptance, so the taken-down label must not appear on its row.
        assertNull(findText(root, "货源已下架"::equals));

        Thread.sleep(700);
        // tapId takes the first shown btnCall, which is the first history row's.
        tapId(root, R.id.btnCall);
        await(() -> server.lastRequest("waybill-center/driverSource/dialPhone/save") != null);
        assertEquals("20004", server.lastRequest("waybill-center/driverSource/dialPhone/save").param("cargoSourceId"));
        Intent dial = shadowOf(history).getNextStartedActivity();
        // The dial intent carries a tel: URI with the owner's number as the server holds it.
        assertEquals("tel:13800138001", dial.getDataString());
    }

    /**
     * The detail's user area opens the owner page. That page lists the owner's cargo and, on the
     * evaluation tab, the reviews the server holds.
     */
    @Test
    public void cargoOwnerShowsTheOwnersCargoAndEvaluations() throws Exception {
        logIn("13800138000", true);
        ATCargoDetail detail = openDetail(20003);
        detail.findViewById(R.id.layoutUser).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ATCargoOwner.class.getName(), next.getComponent().getClassName());
        ATCargoOwner owner = Robolectric.buildActivity(ATCargoOwner.class, next).setup().get();
        View root = owner.getWindow().getDecorView();
        await(() -> findText(root, t -> t.contains("钢材")) != null);
        // The praise request carries carrierId 30001, showing the page was opened for the owner of
        // cargo 20003.
        assertEquals("30001", server.lastRequest("waybill-center/driverSource/carrier/praise").param("carrierId"));
        tapText(root, "评价");
        await(() -> findText(root, "货主人很好，结款及时"::equals) != null);
    }

    /**
     * Following the owner from a detail flips the button to the followed label. The follows screen
     * lists the owner and, on its cargo tab, the owner's cargo. Edit, select all and a confirmed
     * delete then unfollow in bulk and remove the owner from the list.
     */
    @Test
    public void followedOwnersAreListedAndUnfollowedInBulk() throws Exception {
        // a driver whom no owner follows: the follows-me section hides, the editing stays
        logIn("13800138002", true);
        ATCargoDetail detail = openDetail(20007);
        detail.findViewById(R.id.btnFollow).performClick();
        // The label changes only after the server replies, so it is awaited rather than asserted.
        await(() -> "已关注".equals(((TextView) detail.findViewById(R.id.btnFollow)).getText().toString()));

        ATFollowOwner follows = Robolectric.buildActivity(ATFollowOwner.class).setup().get();
        View root = follows.getWindow().getDecorView();
        // the followed owners, then their cargo
        await(() -> findText(root, "李经理"::equals) != null);
        tapText(root, "关注货源");
        await(() -> findText(root, t -> t.contains("钢材")) != null);
        // the hall's own title bar stays hidden inside the follows screen
        assertNull(findText(root, "浏览记录"::equals));
        // The tab label is searched inside tabLayout only, so a matching text elsewhere on the
        // screen is not tapped.
        tapText(follows.findViewById(R.id.tabLayout), "我的关注");
        // Edit mode shows the selection controls. Select all and delete follow, with the sleep
        // keeping delete out of the tap guard.
        tapId(root, R.id.btnEdit);
        tapId(root, R.id.btnSelectAll);
        Thread.sleep(600); // taps closer than half a second apart count as one
        tapId(root, R.id.btnDelete);
        // The delete asks for confirmation, and the unfollow request awaited next is sent only
        // after its confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        await(() -> server.lastRequest("user-auth/attention/delete/follow") != null);
        // The owner's row is gone once the list reloads after the delete.
        await(() -> findText(root, "李经理"::equals) == null);
    }

    /**
     * Adding a route with no end city is refused with a toast. With both ends and a truck picked,
     * the route is saved, and its cargo list queries subscribe-route with both place codes. The
     * voice switch then starts the notification service, and the hall's badge counts the matching
     * cargo.
     */
    @Test
    public void aRouteNeedsBothEndsThenListsItsCargoAndSetsTheBadge() throws Exception {
        logIn("13800138000", true);
        // the hall's route button opens the routes
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        // Each sleep before a tap keeps it out of the half-second tap guard.
        Thread.sleep(700);
        main.findViewById(R.id.btnSubscribe).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ATRoute.class.getName(), opened.getComponent().getClassName());
        ATRoute routes = Robolectric.buildActivity(ATRoute.class, opened).setup().get();
        Thread.sleep(700);
        routes.findViewById(R.id.btnAdd).performClick();
        Intent next = shadowOf(routes).getNextStartedActivity();
        ATAddRoute add = Robolectric.buildActivity(ATAddRoute.class, next).setup().get();
        View root = add.getWindow().getDecorView();

        // the start city; the end-city picker then opens by itself and is cancelled
        pickCity(add.findViewById(R.id.btnStart), "山东省", "济南市");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Thread.sleep(700);
        add.findViewById(R.id.btnAdd).performClick();
        // The refusal comes only as a toast; the screen stays open.
        assertEquals("请选择卸货城市", Screens.latestToast());

        pickCity(add.findViewById(R.id.btnEnd), "山东省", "青岛市");
        // The truck picker is a dialog whose rows load asynchronously. A length and a type are
        // both tapped before it is confirmed.
        add.findViewById(R.id.laoutSelectTruck).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> rowWith(picker, "9.6") != null);
        tapRow(picker, "9.6");
        tapRow(picker, "平板车");
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The summary joins the length with its unit and the type with a separator: 9.6 and the
        // flatbed type give the text checked here.
        assertEquals("9.6米 | 平板车", ((TextView) add.findViewById(R.id.tvTruckInfo)).getText().toString());
        Thread.sleep(700);
        add.findViewById(R.id.btnAdd).performClick();
        // Adding closes the screen only once the route is accepted, so finishing is awaited.
        await(add::isFinishing);

        // the new route lists the hall's cargo from Jinan to Qingdao
        routes = Robolectric.buildActivity(ATRoute.class).setup().get();
        View list = routes.getWindow().getDecorView();
        await(() -> findText(list, t -> t.contains("济南")) != null);
        Thread.sleep(700);
        // The route row is found by its start-city text and tapped as a whole row.
        rowWith(list, t -> t.contains("济南")).performClick();
        next = shadowOf(routes).getNextStartedActivity();
        assertEquals(ATRouteCargoList.class.getName(), next.getComponent().getClassName());
        ATRouteCargoList cargo = Robolectric.buildActivity(ATRouteCargoList.class, next).setup().get();
        await(() -> findText(cargo.getWindow().getDecorView(), t -> t.contains("化肥")) != null);
        // Inside the route cargo screen the hall's own title bar stays hidden, so the history link
        // is absent.
        assertNull(findText(cargo.getWindow().getDecorView(), "浏览记录"::equals));
        // Both codes are read from the same last subscribe-route request, so they belong to one
        // query.
        assertEquals("370000370100", server.lastRequest("waybill-center/fastApi/subscribe-route").param("shipPlaceCode"));
        assertEquals("370000370200", server.lastRequest("waybill-center/fastApi/subscribe-route").param("dischargePlaceCode"));

        // the voice switch opens every route and starts the alert service; the hall's badge counts
        // the cargo on open routes that fits the route's truck: 化肥, on a 9.6 m flatbed
        routes.findViewById(R.id.switchButton).performClick();
        // peekNextStartedService waits without consuming the service; getNextStartedService then
        // takes it to check its class.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(MyNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // A new hall is built after the routes are switched on, so it reads the badge count only
        // then.
        main = Robolectric.buildActivity(ATMain.class).setup().get();
        TextView badge = main.findViewById(R.id.tvRouteMsg);
        // The expected 1 is the single cargo named above. The badge must also be visible, not
        // merely hold the text.
        await(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    /** The first view of this type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in with the code texted to the phone; approved marks the driver's identity checked first. */
    private void logIn(String phone, boolean approved) throws Exception {
        // Approval is set on the server before Screens.logIn runs, so the driver logs in already
        // approved.
        if (approved) {
            server.approve(phone);
        }
        Screens.logIn(phone);
    }

    /** The cargo's detail as the hall opens it, loaded. */
    private static ATCargoDetail openDetail(int id) throws Exception {
        CargoBean cargo = new CargoBean();
        cargo.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATCargoDetail.class).putExtra("data", cargo);
        ATCargoDetail detail = Robolectric.buildActivity(ATCargoDetail.class, intent).setup().get();
        await(() -> detail.findViewById(R.id.layoutBottom).isShown());
        Thread.sleep(700);
        return detail;
    }

    /** Confirms the truck picker that grabbing and negotiating open. */
    private static void confirmTruck() throws Exception {
        // The picker is recognised by its tvWarning view, so an earlier dialog does not end the
        // wait. Idling after confirm lets the step it triggers run before the caller checks.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvWarning) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the city dialog from the button, taps the province, waits for the city rows to load,
     * taps the city and confirms. The first sleep keeps the opening tap apart from the previous
     * one.
     */
    private static void pickCity(View button, String province, String city) throws Exception {
        Thread.sleep(700);
        button.performClick();
        // The wait also needs the province text, because the dialog may exist before its rows have
        // loaded.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), province::equals) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        tapRow(root, province);
        await(() -> rowWith(root, city) != null);
        tapRow(root, city);
        Thread.sleep(600); // the start city's confirm opens the end-city picker through the tap guard
        dialog.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks for the hall among the activity's attached fragments and fails the test when there is
     * none, never returning null.
     */
    private static FindCargoFragment findHall(ATMain main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindCargoFragment) {
                return (FindCargoFragment) f;
            }
        }
        throw new AssertionError("no cargo hall");
    }

    /** Taps the list row showing the text (lists take taps on the whole row). */
    private static void tapRow(View root, String text) {
        View row = rowWith(root, text);
        // The text doubles as the assertion message, naming the row that was not found.
        assertNotNull(text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowWith(View root, String text) {
        // Matches the row text exactly, unlike tapText's prefix match.
        return rowWith(root, text::equals);
    }

    /** The first shown list row under root that shows a wanted text. */
    private static View rowWith(View root, java.util.function.Predicate<String> wanted) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), wanted) != null) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWith(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapText(View root, String text) {
        // A prefix match, so a label followed by a count or other suffix still matches. The climb
        // below ends at the root if no ancestor is clickable.
        TextView view = findText(root, t -> t.startsWith(text));
        assertNotNull(text, view);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first shown view with this id under root. */
    private static void tapId(View root, int id) {
        View view = shownWithId(root, id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shownWithId(View root, int id) {
        // isShown skips hidden views with the same id, such as ones in another tab. The search is
        // depth-first with the parent before its children.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownWithId(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
