/*
 * Runs the driver's waybill, payment-order, evaluation, complaint and customer-service screens
 * under Robolectric against DriverServer, logged in as one seeded driver. setUp logs in through
 * the app's own code: it asks for an SMS code and logs in with the code the server recorded. It
 * then fetches the user info, waiting after each step for the previous reply. Helpers open
 * screens, take started intents from the application and find list rows by their text. Other
 * helpers tap with a pause past the double-tap guard and play the photo picker. Tests then check
 * the screen text together with the waybills, evaluations and complaints the server stored.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.dispute.ATDispute;
import com.renlevio.transport.driver.ui.dispute.ATDisputeHistory;
import com.renlevio.transport.driver.ui.dispute.ATSelectDisputeOrder;
import com.renlevio.transport.driver.ui.mine.ATEvaluationDetail;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.order.ATEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrder;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrder;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.service.ATCustomerService;
import com.renlevio.transport.driver.ui.settings.ATFeedback;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

import activity.UserLogic;
import server.DriverServer;

/** Waybills, payment orders, evaluations, complaints and customer service, as the seeded driver. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {

    /**
     * All tests share one server instance and the Robolectric application; started intents are
     * read from the application, not from each activity.
     */
    private static final String DRIVER = "13800138000";
    private final DriverServer server = DriverServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws InterruptedException {
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.UPLOAD_HOST = server.uploadHost();
        SpUtils.clear();
        // Each step waits for the previous reply: the code must exist on the server before login,
        // and the token must be stored before the user info is asked for.
        new SmsLogic().sendSms(Actions.Common.ACTION_GET_SMS, DRIVER);
        await(() -> server.lastSmsCode(DRIVER) != null);
        new LoginLogic(app).loginVerifyCode(Actions.LoginAction.ACTION_LOGIN, DRIVER, server.lastSmsCode(DRIVER));
        await(() -> !SpUtils.getString("access_token", "").isEmpty());
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        // The stored user's phone matching the driver shows the login went through.
        await(() -> DRIVER.equals(SpUtils.getUserInfo().getCellphone()));
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app started, checked to be of this type. */
    private Intent next(Class<? extends Activity> type) throws InterruptedException {
        // The one-element array lets the lambda hand out the intent. Each call takes one intent
        // off the application, so calls must follow the order the screens were started in.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The shown list row holding this text, once there is one. */
    private static View row(Activity screen, String text) throws InterruptedException {
        // Wait for the row, then look it up again, since the lambda cannot hand the found view
        // out.
        await(() -> rowNow(screen, text) != null);
        return rowNow(screen, text);
    }

    private static View rowNow(Activity screen, String text) {
        // Start at the first view whose text contains the given text and climb parents up to the
        // child of a RecyclerView, the list item. The result is null when the text is not inside a
        // list.
        View view = findText(screen.getWindow().getDecorView(), t -> t.contains(text));
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static boolean shows(Activity screen, String text) {
        return findText(screen.getWindow().getDecorView(), t -> t.contains(text)) != null;
    }

    /** Taps a view that the app guards against double taps (500 ms). */
    private static void tap(View view) throws InterruptedException {
        // 600 ms is 100 ms past the guard's 500; idling after the click runs what the click posts.
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo list's add cell and plays the picker: the driver picks one picture. */
    private void pickPhoto(Activity screen, int list) throws Exception {
        // The add cell is taken to be the last child. Waiting for a child first keeps the index
        // from being -1 on an empty list.
        RecyclerView cells = screen.findViewById(list);
        await(() -> cells.getChildCount() > 0);
        pickPicture(screen, cells.getChildAt(cells.getChildCount() - 1));
    }

    /** Whether the address that the stand-in stored serves the uploaded file. */
    private static boolean served(String address) throws Exception {
        // Only status 200 counts; the body is never read.
        return ((HttpURLConnection) new URL(address).openConnection()).getResponseCode() == 200;
    }

    @Test
    public void waybillTabsListByStatusAndCancelAWaybillToLoad() throws Exception {
        // ATOrder.start is given the application and a tab; the intent it starts is then built
        // into the screen.
        ATOrder.start(app, 1);
        ATOrder orders = open(ATOrder.class, next(ATOrder.class));
        // The opened tab lists the steel waybill but not the coal one.
        View steel = row(orders, "钢材");
        assertTrue(!shows(orders, "煤炭"));

        // Cancelling sets the waybill's status to 5 on the server. The row stays in the list, with
        // its cancel button gone.
        tap(steel.findViewById(R.id.btnCancel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> server.waybill("W202612010001").get("status").getAsInt() == 5);
        await(() -> rowNow(orders, "钢材") != null && rowNow(orders, "钢材").findViewById(R.id.btnCancel).getVisibility() == View.GONE);

        // the to-unload tab lists the coal
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(2).select();
        row(orders, "煤炭");
    }

    @Test
    public void waybillDetailShowsItsEvaluationAndAWaybillToPayOpensPayment() throws Exception {
        ATOrder.start(app, 3);
        ATOrder orders = open(ATOrder.class, next(ATOrder.class));
        tap(row(orders, "水泥"));
        ATOrderDetail detail = open(ATOrderDetail.class, next(ATOrderDetail.class));
        await(() -> shows(detail, "货主结算及时，装货快"));

        // A bean holding only the waybill number is enough for createIntent. The detail loads the
        // rest and shows the pay button for this unpaid waybill.
        OrderListBean toPay = new OrderListBean();
        toPay.setWaybillNo("W202612010005");
        ATOrderDetail unpaid = open(ATOrderDetail.class, ATOrderDetail.createIntent(app, toPay));
        await(() -> unpaid.findViewById(R.id.buttonPay).isShown());
        tap(unpaid.findViewById(R.id.buttonPay));
        next(ATPay.class);
    }

    @Test
    public void paymentOrdersListByStatusAndTheDrawerFiltersByOrderNumber() throws Exception {
        ATPaymentOrder payments = open(ATPaymentOrder.class, new Intent(app, ATPaymentOrder.class));
        row(payments, "化肥");
        row(payments, "水泥");
        TabLayout tabs = payments.findViewById(R.id.tabLayout);
        // The badge on the second tab must read 2.
        await(() -> "2".equals(((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tvMsg)).getText().toString()));

        // The filter drawer sends the typed number as waybillOn in the settlement request.
        tap(payments.findViewById(R.id.btnFilter));
        ((EditText) payments.findViewById(R.id.inputOrderNo)).setText("0007");
        payments.findViewById(R.id.btnConfirm).performClick();
        await(() -> shows(payments, "瓷砖") && !shows(payments, "化肥"));
        assertEquals("0007", server.lastRequest("waybill-center/settleAccounts/settlement/driver").param("waybillOn"));

        tap(row(payments, "瓷砖"));
        ATPaymentOrderDetail detail = open(ATPaymentOrderDetail.class, next(ATPaymentOrderDetail.class));
        await(() -> shows(detail, "W202612010007"));

        // from 1 December 2026 on, picked in the date dialog (its years: two before this one up to this one)
        ((EditText) payments.findViewById(R.id.inputOrderNo)).setText("");
        payments.findViewById(R.id.tvStartDate).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The year wheel starts two years before this one, so the row is the wanted year minus
        // (this year minus 2). A wanted year equal to this year gives row 2.
        pickWheel(dates, R.id.rv_picker_year, 2026 - (Calendar.getInstance().get(Calendar.YEAR) - 2));
        // Month and day rows are zero-based: 11 is the twelfth month and 0 the first day.
        pickWheel(dates, R.id.rv_picker_month, 11);
        pickWheel(dates, R.id.rv_picker_day, 0);
        dates.findViewById(R.id.tv_picker_confirm).performClick();
        assertEquals("2026-12-01", ((TextView) payments.findViewById(R.id.tvStartDate)).getText().toString());
        payments.findViewById(R.id.btnConfirm).performClick();
        await(() -> shows(payments, "化肥") && !shows(payments, "瓷砖"));
    }

    /** Turns a wheel of the date dialog to this row. */
    private static void pickWheel(Dialog dialog, int wheelId, int position) {
        // Idle so the dialog's wheels exist. After the scroll, the wheel is measured 300 wide with
        // unbounded height and laid out, so the chosen row is settled before confirm reads it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView wheel = dialog.findViewById(wheelId);
        ((com.renlevio.transport.base.manager.PickerLayoutManager) wheel.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
    }

    @Test
    public void aWaybillAwaitingEvaluationIsRatedWithLabelsStarsAndAPhoto() throws Exception {
        ATMyEvaluate mine = open(ATMyEvaluate.class, new Intent(app, ATMyEvaluate.class));
        // The row's confirm button opens the rating screen for that waybill.
        tap(row(mine, "化肥").findViewById(R.id.btnConfirm));
        ATEvaluate rate = open(ATEvaluate.class, next(ATEvaluate.class));
        // Wait until the rating rows and their labels have loaded before tapping a label.
        await(() -> shows(rate, "结算速度") && shows(rate, "结算及时"));
        tap(findText(rate.getWindow().getDecorView(), "结算及时"::equals));
        ((EditText) rate.findViewById(R.id.inputView)).setText("运费结得快");
        pickPhoto(rate, R.id.listViewImg);
        tap(rate.findViewById(R.id.btnConfirm));
        await(rate::isFinishing);
        // driverEvaluate turns 1 on the waybill. The stored evaluation holds both the text and the
        // label, and its images address is served.
        assertEquals(1, server.waybill("W202612010003").get("driverEvaluate").getAsInt());
        JsonObject stored = server.evaluationsOf("W202612010003").get(0);
        assertTrue(stored.toString(), stored.toString().contains("运费结得快") && stored.toString().contains("结算及时"));
        assertTrue(stored.toString(), served(stored.get("images").getAsString()));
    }

    @Test
    public void myEvaluationsShowReceivedAndGivenOnesAndOneOpensInDetail() throws Exception {
        ATMyEvaluate mine = open(ATMyEvaluate.class, new Intent(app, ATMyEvaluate.class));
        ViewPager2 pager = mine.findViewById(R.id.viewPager);
        // Pages 1 and 2 hold received and given evaluations. setCurrentItem without smooth
        // scrolling switches at once.
        pager.setCurrentItem(1, false);
        await(() -> shows(mine, "司机准时到达，货物完好"));
        pager.setCurrentItem(2, false);
        await(() -> shows(mine, "货主结算及时，装货快"));

        // The given evaluation is built from the server's JSON with Gson and passed in as the
        // screen's data extra.
        EvaluateBean given = new Gson().fromJson(server.evaluationsOf("W202612010004").get(0), EvaluateBean.class);
        ATEvaluationDetail detail = open(ATEvaluationDetail.class, new Intent(app, ATEvaluationDetail.class).putExtra("data", given));
        assertTrue(shows(detail, "货主结算及时，装货快"));
        assertTrue(shows(detail, "装货快"));
        assertTrue(shows(detail, "结算速度：5星"));
        tap(detail.findViewById(R.id.layoutOrder));
        // Tapping the order block opens the detail for the evaluated waybill.
        assertEquals("W202612010004", ((OrderListBean) next(ATOrderDetail.class).getParcelableExtra("data")).getWaybillNo());
    }

    @Test
    public void customerServiceOpensComplaintsFeedbackAndTheirHistory() throws Exception {
        ATCustomerService service = open(ATCustomerService.class, new Intent(app, ATCustomerService.class));
        // Each click starts one screen, and next checks them in click order.
        service.findViewById(R.id.layoutDispute).performClick();
        next(ATSelectDisputeOrder.class);
        service.findViewById(R.id.layoutFeedback).performClick();
        next(ATFeedback.class);
        service.findViewById(R.id.layoutProgress).performClick();
        next(ATDisputeHistory.class);
    }

    @Test
    public void aComplaintWithAPhotoIsFiledOnAPickedWaybill() throws Exception {
        ATSelectDisputeOrder select = open(ATSelectDisputeOrder.class, new Intent(app, ATSelectDisputeOrder.class));
        // a tap on the row opens the waybill
        tap(row(select, "W202612010002"));
        assertEquals("W202612010002", ((OrderListBean) next(ATOrderDetail.class).getParcelableExtra("data")).getWaybillNo());
        tap(row(select, "W202612010002").findViewById(R.id.button));
        // the notice can be confirmed once its ten seconds have run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Confirming the notice leads on to the complaint form.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm));
        ATDispute dispute = open(ATDispute.class, next(ATDispute.class));
        // Expanding the waybill block shows its number.
        dispute.findViewById(R.id.btnCollpase).performClick();
        assertTrue(shows(dispute, "运单编号：W202612010002"));

        // refused before anything is sent: no text, then no type
        dispute.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入投诉内容", latestToast());
        ((EditText) dispute.findViewById(R.id.inputView)).setText("到付运费迟迟未结");
        dispute.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择投诉类型", latestToast());
        // Neither refusal reached the server.
        assertNull(server.lastRequest("waybill-center/waybillComplaint/saveComplaint"));

        // The type and one photo complete the form. The last complaint filed by the driver must
        // hold the text, the type label and the waybill, and its img address must be served.
        dispute.findViewById(R.id.typeFreight).performClick();
        pickPhoto(dispute, R.id.imgListView);
        dispute.findViewById(R.id.btnConfirm).performClick();
        await(dispute::isFinishing);
        assertEquals("投诉已提交", latestToast());
        JsonObject stored = server.complaintsFiledBy(DRIVER).get(server.complaintsFiledBy(DRIVER).size() - 1);
        assertTrue(stored.toString(), stored.toString().contains("到付运费迟迟未结") && stored.toString().contains("运费问题") && stored.toString().contains("W202612010002"));
        assertTrue(stored.toString(), served(stored.get("img").getAsString()));
    }

    @Test
    public void complaintHistoryListsFiledAndReceivedComplaints() throws Exception {
        ATDisputeHistory history = open(ATDisputeHistory.class, new Intent(app, ATDisputeHistory.class));
        // The first tab shows the finished complaint and the second the ongoing one.
        await(() -> shows(history, "运单编号：W202612010004") && shows(history, "已结束"));
        ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> shows(history, "运单编号：W202612010007") && shows(history, "进行中"));
    }

    @Test
    public void anEvaluationWithoutStarsIsRefused() throws Exception {
        OrderListBean done = new OrderListBean();
        done.setWaybillNo("W202612010003");
        Intent intent = new Intent(app, ATEvaluate.class).putExtra("data", done);
        ATEvaluate rate = open(ATEvaluate.class, intent);
        await(() -> shows(rate, "装卸效率"));
        ViewGroup rows = rate.findViewById(R.id.layout);
        ((SimpleRatingBar) rows.getChildAt(1).findViewById(R.id.ratingBar)).setGrade(0);
        int before = server.evaluationsOf("W202612010003").size();
        tap(rate.findViewById(R.id.btnConfirm));
        await(() -> "请为装卸效率打分".equals(latestToast()));
        assertEquals(before, server.evaluationsOf("W202612010003").size());
    }

    @Test
    public void aWaybillToLoadTakesItsLoadRecordAtTheDevicePosition() throws Exception {
        // the driver agreed to the privacy terms and lets the app locate the device
        TencentLocationManager.setUserAgreePrivacy(true);
        // The device position is given through this system property.
        System.setProperty(TencentLocationManager.LOCATION_PROPERTY, "36.6612,117.0152,山东省,济南市,历下区,370102,山东省济南市历下区趵突泉南路1号");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        OrderListBean toLoad = new OrderListBean();
        toLoad.setWaybillNo("W202612010008");
        ATOrderDetail detail = open(ATOrderDetail.class, ATOrderDetail.createIntent(app, toLoad));
        View form = detail.findViewById(R.id.loadCargo);
        // Cleared in finally, so a failed wait does not leave the position set for later tests.
        try {
            await(() -> shows(detail, "趵突泉南路1号"));
        } finally {
            System.clearProperty(TencentLocationManager.LOCATION_PROPERTY);
        }
        ((EditText) form.findViewById(R.id.inputView)).setText("12");
        tap(detail.findViewById(R.id.buttonLoad));
        await(detail::isFinishing);
        assertEquals(2, server.waybill("W202612010008").get("status").getAsInt());
        String record = server.waybill("W202612010008").get("load").toString();
        assertTrue(record, record.contains("12000") && record.contains("趵突泉南路1号"));
    }
}
