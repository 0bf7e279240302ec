/*
 * Drives the paid track query screens under Robolectric against the shared DriverServer. Each test
 * logs in through logInAs with the phone it needs and then builds the screen under test directly:
 * the query home, the cashier with a plate and days, the map for a plate and day, the history
 * list, or the permit form. Payments are made by tapping pay and reading the new order from the
 * server's payOrders list. markPaid then turns the order paid for steps that need a bought day.
 * Dates come from day(), counted back from today, in the formats the screens and server use.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.logIn;
import static com.renlevio.transport.Screens.takePhoto;
import static com.renlevio.transport.Screens.weChatReports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.track.activity.ATTrackHistory;
import com.renlevio.transport.driver.service.track.activity.ATTrackMap;
import com.renlevio.transport.driver.service.track.activity.CashierActivity;
import com.renlevio.transport.driver.service.track.activity.QueryCarActivity;
import com.renlevio.transport.driver.service.track.activity.TrackQueryHomeActivity;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.DriverServer;

/** The paid vehicle track query: plate and network check, the days on the calendar, the cashier, the day's track, past trips, the permit form. */
@RunWith(RobolectricTestRunner.class)
public class TrackQueryTest {

    /** The seeded driver; 京A12345 is in the list of plates he queried. */
    private static final String DRIVER = "13800138000";

    /**
     * Points the app at the test server and clears saved settings before logging in with the given
     * phone. Every test calls this first, since the class has no setUp.
     */
    private void logInAs(String phone) throws Exception {
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        AppConfig.UPLOAD_HOST = DriverServer.shared().uploadHost();
        SpUtils.clear();
        logIn(phone);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the OCR property set by the permit test so later tests start without it.
        System.clearProperty("baidu.ocr.vehicle");
        awaitReplies();
    }

    @Test
    public void plateInTheNetworkTakesTheDaysPickedOnTheCalendarToTheCashier() throws Exception {
        logInAs(DRIVER);
        TrackQueryHomeActivity home = Robolectric.buildActivity(TrackQueryHomeActivity.class).setup().resume().get();
        // Typing a plate starts the network check; networkLayout shows once the plate is found.
        home.plateNumberEdit.setText("冀B67890");
        await(() -> home.networkLayout.getVisibility() == View.VISIBLE);

        // These clicks bypass any helper, so each one waits 600 ms first to clear the half-second
        // double-tap window.
        Thread.sleep(600);
        home.selectDateLayout.performClick();
        pickToday();
        // One day was picked, so the adapter holds one item.
        assertEquals(1, home.selectDateAdapter.getItemCount());
        Thread.sleep(600);
        home.agreementText.performClick();
        // The agreement text opens a BrowserActivity. Intents taken off while waiting are dropped,
        // and the loop stops at the browser page.
        await(() -> {
            Intent page = shadowOf(home).getNextStartedActivity();
            return page != null && BrowserActivity.class.getName().equals(page.getComponent().getClassName());
        });
        // ll_agreement ticks consent, which the query needs; see the refusal test.
        home.findViewById(R.id.ll_agreement).performClick();
        Thread.sleep(600);
        home.queryLayout.performClick();

        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(home).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("冀B67890", cashier.getStringExtra("truckPlateNumber"));
        // The picked days travel as a serializable list, each date in yyyy.MM.dd form.
        List<SelectItemBean> days = (List<SelectItemBean>) cashier.getSerializableExtra("selectedDate");
        assertEquals(day(0, "yyyy.MM.dd"), days.get(0).getDate());

        // A fresh home lists the plate just queried in its history.
        TrackQueryHomeActivity again = Robolectric.buildActivity(TrackQueryHomeActivity.class).setup().resume().get();
        await(() -> findText(again.historyList, "冀B67890"::equals) != null);
    }

    @Test
    public void cashierOrdersTheDaysAtTwoYuanEachAndTheOrderStaysUnpaid() throws Exception {
        logInAs(DRIVER);
        // Worked price: two days at 2 yuan each show as 4, and the pay button reads 确认支付4元.
        CashierActivity cashier = cashier("京A12345", day(0, "yyyy.MM.dd"), day(1, "yyyy.MM.dd"));
        assertEquals("4", cashier.moneyText.getText().toString());
        assertEquals("确认支付4元", cashier.payButton.getText().toString());

        JsonObject order = pay(cashier, DRIVER);
        // The order stores 400 for the 4 yuan shown, 100 times the displayed figure. Its dates use
        // yyyy-MM-dd instead of the cashier's yyyy.MM.dd.
        assertEquals(400, order.get("amount").getAsLong());
        assertEquals("京A12345", order.get("ref").getAsString());
        assertEquals(day(0, "yyyy-MM-dd"), order.getAsJsonArray("dates").get(0).getAsString());
        // Tapping pay only creates the order; it stays unpaid until markPaid.
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void mapDrawsADayOnlyOnceItsOrderIsPaid() throws Exception {
        // A separate phone is used so this test's orders are not counted with the seeded driver's
        // in payOrders.
        String phone = "13800138002";
        logInAs(phone);
        JsonObject order = pay(cashier("京A12345", day(1, "yyyy.MM.dd")), phone);

        // The map's type extra carries the day as yyyy-MM-dd. Before payment the map shows the
        // not-bought toast and leaves the start city empty.
        ATTrackMap unpaid = map("京A12345", day(1, "yyyy-MM-dd"));
        await(() -> "该日期轨迹未购买".equals(latestToast()));
        assertEquals("", unpaid.startCityText.getText().toString());

        // After markPaid, the same day draws: start and end cities, one park and the track line.
        DriverServer.shared().markPaid(order.get("orderNo").getAsString());
        ATTrackMap paid = map("京A12345", day(1, "yyyy-MM-dd"));
        await(() -> "北京市朝阳区".equals(paid.startCityText.getText().toString()));
        assertEquals("天津市滨海新区", paid.endCityText.getText().toString());
        assertEquals("1", paid.parkCountText.getText().toString());
        assertEquals(day(1, "yyyy-MM-dd"), paid.dateText.getText().toString());
        assertNotNull(paid.trackLine);
    }

    @Test
    public void paidOrderOpensTheTrackAndTellsOfTheDaysRefundedForHavingNone() throws Exception {
        String phone = "13800138003";
        logInAs(phone);
        // Two days are ordered, two days ago and today. Paying is then reported to the app as a
        // successful WeChat payment.
        CashierActivity cashier = cashier("冀B67890", day(2, "yyyy.MM.dd"), day(0, "yyyy.MM.dd"));
        JsonObject order = pay(cashier, phone);
        DriverServer.shared().markPaid(order.get("orderNo").getAsString());
        weChatReports(BaseResp.ErrCode.ERR_OK);

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTip) != null);
        Dialog refund = ShadowDialog.getLatestDialog();
        // The refund dialog lists today's date and says one day had no track. The other day is the
        // one opened on the map.
        assertNotNull(findText(refund.getWindow().getDecorView(), day(0, "yyyy-MM-dd")::equals));
        assertTrue(((TextView) refund.findViewById(R.id.tvTip)).getText().toString().startsWith("以上1天日期无轨迹信息"));
        // Confirming closes the cashier and opens the map on the day with a track, passed as the
        // type extra.
        refund.findViewById(R.id.btnConfirm).performClick();
        await(cashier::isFinishing);
        Intent map = shadowOf(cashier).getNextStartedActivity();
        assertEquals(ATTrackMap.class.getName(), map.getComponent().getClassName());
        assertEquals(day(2, "yyyy-MM-dd"), map.getStringExtra("type"));
    }

    @Test
    public void mapSwitchesToAQueriedPlateOrBackToTheQueryForAnother() throws Exception {
        logInAs(DRIVER);
        // Day five back was never bought, so the map starts with the not-bought toast.
        ATTrackMap map = map("冀B67890", day(5, "yyyy-MM-dd"));
        await(() -> "该日期轨迹未购买".equals(latestToast()));
        map.findViewById(R.id.btnPark).performClick();
        // Tapping the plate opens the truck dialog. Choosing 京A12345 switches the map to it, and
        // the toast reports no data for the day.
        map.plateNumberText.performClick();
        Dialog trucks = pickTruck("京A12345");
        trucks.findViewById(R.id.btnConfirm).performClick();
        await(() -> "当前日期无数据".equals(latestToast()));
        assertEquals("京A12345", map.plateNumberText.getText().toString());

        // The 其他车辆 cell instead finishes the map and goes back to the query home to query another
        // plate.
        map.plateNumberText.performClick();
        pickTruck("其他车辆").findViewById(R.id.btnConfirm).performClick();
        assertTrue(map.isFinishing());
        assertEquals(TrackQueryHomeActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    /** In the truck dialog shown: taps the cell with this text. */
    private static Dialog pickTruck(String text) throws Exception {
        // Waits until the dialog shows and holds a view with the text, since its cells may fill in
        // after it opens.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text::equals) != null);
        Dialog trucks = ShadowDialog.getLatestDialog();
        ((View) findText(trucks.getWindow().getDecorView(), text::equals).getParent()).performClick();
        return trucks;
    }

    @Test
    public void pastTripsListTheBoughtDaysThatHaveATrack() throws Exception {
        logInAs(DRIVER);
        // One day, two days ago, is bought and paid for the history to list.
        JsonObject order = pay(cashier("冀B67890", day(2, "yyyy.MM.dd")), DRIVER);
        DriverServer.shared().markPaid(order.get("orderNo").getAsString());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ATTrackHistory.class).putExtra("data", "冀B67890");
        ATTrackHistory history = Robolectric.buildActivity(ATTrackHistory.class, start).setup().get();
        // The history screen first shows a dialog. Refusing it still lets the list load with
        // 唐山市乐亭县 and 唐山市曹妃甸区.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(ask, "拒绝"::equals).performClick();
        await(() -> findText(history.pagerView, "唐山市乐亭县"::equals) != null);
        assertNotNull(findText(history.pagerView, "唐山市曹妃甸区"::equals));

        // agreed in the app's dialog, then location denied: the list loads all the same
        ATTrackHistory denied = Robolectric.buildActivity(ATTrackHistory.class, start).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"::equals).performClick();
        await(() -> findText(denied.pagerView, "唐山市乐亭县"::equals) != null);
    }

    @Test
    public void plateWithNoTrackYetOpensThePermitFormWhichSubmitsThePhotos() throws Exception {
        logInAs(DRIVER);
        TrackQueryHomeActivity home = Robolectric.buildActivity(TrackQueryHomeActivity.class).setup().resume().get();
        await(() -> home.historyList.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first history row is expected to open the permit form, QueryCarActivity.
        home.historyList.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryCarActivity.class.getName(), form.getComponent().getClassName());

        QueryCarActivity car = Robolectric.buildActivity(QueryCarActivity.class, form).setup().resume().get();
        await(() -> car.networkLayout.getVisibility() == View.VISIBLE);
        // Without the OCR property the photo is not recognised: a toast asks for another one, and
        // no front image is kept.
        takePhoto(car, R.id.iv_driving_license_homepage);
        await(() -> "未能识别到行驶证，请重新上传！".equals(latestToast()));
        assertNull(car.drivingPermitFront);

        // With this property set, the next licence-front photo is recognised. The plate 京A12345
        // from it is what the submit request must carry.
        System.setProperty("baidu.ocr.vehicle", "京A12345,货运,重型半挂牵引车,李大山,LZZ1234567890,25000,18000,6.8米");
        Thread.sleep(600);
        takePhoto(car, R.id.iv_driving_license_homepage);
        Thread.sleep(600);
        takePhoto(car, R.id.iv_driving_license_back);
        // Both sides must be held before choosing a day, ticking layoutAgreeon and submitting.
        await(() -> car.drivingPermitFront != null && car.drivingPermitVerso != null);
        Thread.sleep(600);
        car.selectDateLayout.performClick();
        pickToday();
        car.findViewById(R.id.layoutAgreeon).performClick();
        Thread.sleep(600);
        car.submitText.performClick();

        // Submitting opens the cashier; intents for other screens are dropped while waiting.
        await(() -> {
            Intent next = shadowOf(car).getNextStartedActivity();
            return next != null && next.getComponent() != null && CashierActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The submit request must carry the plate and both photo parameters.
        DriverServer.Received submit = DriverServer.shared().lastRequest("waybill-center/track/addTruckTrajectoryHistory");
        assertEquals("京A12345", submit.param("truckPlateNumber"));
        assertNotNull(submit.param("drivingPermitFront"));
        assertNotNull(submit.param("drivingPermitVerso"));
    }

    @Test
    public void queryRefusesAMissingOrMalformedPlateAndAsksForDaysAndConsent() throws Exception {
        logInAs(DRIVER);
        TrackQueryHomeActivity home = Robolectric.buildActivity(TrackQueryHomeActivity.class).setup().resume().get();
        Thread.sleep(600); // taps closer than half a second apart count as one
        home.queryLayout.performClick();
        await(() -> "请输入车牌号".equals(latestToast()));
        // 京A123 is too short and is refused only on query, while 京A1234O, with a letter O, is
        // refused as soon as it is typed. 京A99999 passes the format check but is not in the
        // network.
        home.plateNumberEdit.setText("京A123");
        Thread.sleep(600);
        home.queryLayout.performClick();
        await(() -> "请输入正确的车牌号".equals(latestToast()));
        home.plateNumberEdit.setText("京A1234O");
        await(() -> "车牌号格式不正确".equals(latestToast()));
        home.plateNumberEdit.setText("京A99999");
        await(() -> home.notNetworkLayout.getVisibility() == View.VISIBLE);

        // With a plate in the network, the query still needs a day and then consent; no screen
        // starts while either is missing.
        home.plateNumberEdit.setText("京A12345");
        await(() -> home.networkLayout.getVisibility() == View.VISIBLE);
        Thread.sleep(600);
        home.queryLayout.performClick();
        await(() -> "请选择查询日期".equals(latestToast()));
        Thread.sleep(600);
        home.selectDateLayout.performClick();
        pickToday();
        Thread.sleep(600);
        home.queryLayout.performClick();
        await(() -> "请同意授权说明".equals(latestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** In the calendar dialog shown: taps today and confirms. */
    private static void pickToday() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog calendar = ShadowDialog.getLatestDialog();
        // day(0, "d") is today's day of the month; parsing and reprinting it keeps the bare
        // number, so the 5th matches "5".
        String today = String.valueOf(Integer.parseInt(day(0, "d")));
        // A cell may hold more lines below the day number, so only its first line is compared. The
        // click goes to the cell, the text view's parent.
        await(() -> findText(calendar.getWindow().getDecorView(), t -> t.split("\n")[0].equals(today)) != null);
        ((View) findText(calendar.getWindow().getDecorView(), t -> t.split("\n")[0].equals(today)).getParent()).performClick();
        // btnConfirm closes the calendar with the picked day.
        calendar.findViewById(R.id.btnConfirm).performClick();
    }

    private static CashierActivity cashier(String plate, String... days) {
        ArrayList<SelectItemBean> picked = new ArrayList<>();
        for (String d : days) {
            // Each day becomes a SelectItemBean with only its date set, matching the list the
            // query screen passes in selectedDate.
            SelectItemBean bean = new SelectItemBean();
            bean.setDate(d);
            picked.add(bean);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra("truckPlateNumber", plate).putExtra("selectedDate", picked);
        return Robolectric.buildActivity(CashierActivity.class, start).setup().get();
    }

    /** Taps pay and returns the track order the stand-in made for it. */
    private static JsonObject pay(CashierActivity cashier, String phone) throws Exception {
        // The order count before paying lets the wait tell when the new order arrives. The last
        // order in the list is taken as the new one.
        int before = DriverServer.shared().payOrders(phone).size();
        Thread.sleep(600);
        cashier.payButton.performClick();
        await(() -> DriverServer.shared().payOrders(phone).size() > before);
        List<JsonObject> orders = DriverServer.shared().payOrders(phone);
        JsonObject order = orders.get(orders.size() - 1);
        // The order made by this payment must be of kind track.
        assertEquals("track", order.get("kind").getAsString());
        return order;
    }

    private static ATTrackMap map(String plate, String day) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ATTrackMap.class).putExtra("data", plate).putExtra("type", day);
        return Robolectric.buildActivity(ATTrackMap.class, start).setup().get();
    }

    private static String day(int daysAgo, String pattern) {
        // 24L makes the product a long, so counting many days back cannot overflow an int.
        // Locale.ROOT keeps the digits ASCII, and the date is in the default time zone. Example:
        // day(1, "yyyy-MM-dd") is yesterday's date.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000));
    }
}
