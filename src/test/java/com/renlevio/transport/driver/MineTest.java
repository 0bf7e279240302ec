/*
 * Covers the mine tab and the screens it leads to under Robolectric against the shared
 * DriverServer, with logIn as a seeded or fresh phone. setUp points the app's base and upload
 * hosts at the server, accepts privacy, clears stored prefs and empties FileProvider's static
 * cache. tearDown clears the licence-reading property and waits for replies. Each test builds a
 * screen, taps through it and builds the next activity from the Intent it started. It then checks
 * the screens, the toasts and the user the server stored. Taps on one screen are spaced more than
 * half a second apart because the app ignores quicker ones.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.laidOut;
import static com.renlevio.transport.Screens.row;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.logIn;
import static com.renlevio.transport.Screens.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.ui.ATMain;
import app.mine.MineFragment;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.mine.ATEnterprise;
import com.renlevio.transport.driver.ui.mine.ATMyTrucks;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfor;
import com.renlevio.transport.driver.ui.mine.ATTruckInfo;
import com.renlevio.transport.driver.ui.mine.ATTruckStatus;
import com.renlevio.transport.driver.ui.mine.BlackListActivity;
import com.renlevio.transport.driver.ui.mine.CostCalculationActivity;
import com.renlevio.transport.driver.ui.mine.CostCalculationResultActivity;
import com.renlevio.transport.driver.ui.mine.SearchAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.DriverServer;

/** The mine tab and its personal screens: the profile, trucks, the blacklist and the trip cost calculator. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** A seeded, approved truck owner with an approved truck (鲁A12345) and one under review (鲁B23456). */
    private static final String OWNER = "13900001501";
    /** What the camera reads off a truck's licence: plate, use, type, owner, VIN, masses, outline. */
    private static final String LICENCE = "鲁C34567,货运,重型厢式货车,孙大海,LZZ1BLSE6EW777777,18000kg,9850kg,9600X2550X3800mm";

    /**
     * Set in setUp from DriverServer.shared(), so every test and helper talks to the same server.
     */
    private DriverServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        server = DriverServer.shared();
        AppConfig.BASE_URL = server.baseUrl();
        // The upload host is redirected too, so the licence photos taken when adding a truck
        // upload to the server and come back as URLs.
        AppConfig.UPLOAD_HOST = server.uploadHost();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        SpUtils.clear();
        // FileProvider keeps the folders of the first test's app; each test's app has its own
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be made accessible before the map can be
        // read and cleared.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // Set by the truck tests to decide what the licence photos read as. Clearing it keeps one
        // test's licence out of the next.
        System.clearProperty("baidu.ocr.vehicle");
        awaitReplies();
    }

    @Test
    public void theMineTabShowsTheDriverAndOpensEachPersonalScreen() throws Exception {
        logIn(OWNER);
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        main.findViewById(R.id.tabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty loop drains every activity start queued so far, so assertStarted below sees
        // only the screens the taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen starts on its own are not under test here
        }
        // Picks the MineFragment among the main screen's fragments. get() throws if the tab never
        // attached.
        MineFragment tab = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // Name and truck size arrive with the same reply, so both are awaited together before the
        // truck type is read without waiting.
        await(() -> "钱师傅".equals(tab.mNameView.getText().toString()) && "9.6米".equals(tab.mTruckSizeView.getText().toString()));
        assertEquals("厢式车", tab.mTruckTypeView.getText().toString());

        Thread.sleep(600); // taps closer than half a second apart count as one
        tab.mAvatarImageView.performClick();
        // The avatar opens the new personal info screen.
        assertStarted(ATPersonalInfoNew.class);
        RecyclerView menu = tab.mCardRecyclerView;
        // laidOut makes the menu bind its rows, without which findText would find nothing in it.
        laidOut(menu);
        // Each entry pairs a menu row's text with the screen that row must start.
        for (Object[] entry : new Object[][]{{"我的车辆", ATMyTrucks.class}, {"黑名单", BlackListActivity.class},
                {"成本计算器", CostCalculationActivity.class}}) {
            Thread.sleep(600); // taps closer than half a second apart count as one
            row(findText(menu, entry[0]::equals)).performClick();
            assertStarted((Class<?>) entry[1]);
        }
    }

    @Test
    public void myTrucksListsTheTrucksAndOpensAnApprovedOneOrTheReviewStatus() throws Exception {
        logIn(OWNER);
        ATMyTrucks trucks = Robolectric.buildActivity(ATMyTrucks.class).setup().get();
        // Waits for the truck under review to be listed, which means the list reply has been
        // bound.
        await(() -> findText(laidOut(trucks.truckList), "鲁B23456"::equals) != null);

        row(findText(trucks.truckList, "鲁B23456"::equals)).performClick();
        // A truck under review opens its status screen rather than its details.
        assertEquals(ATTruckStatus.class.getName(), shadowOf(trucks).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        row(findText(trucks.truckList, "鲁A12345"::equals)).performClick();
        Intent opened = shadowOf(trucks).getNextStartedActivity();
        assertEquals(ATTruckInfo.class.getName(), opened.getComponent().getClassName());

        ATTruckInfo info = Robolectric.buildActivity(ATTruckInfo.class, opened).setup().get();
        // The truck details come from this request. The wait is for the request, and idle then
        // runs the reply's work so the fields are filled before they are read.
        await(() -> server.lastRequest("user-auth/frequent/truck/all") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("钱大海", text(info, R.id.etTruckOwner));
        assertEquals("18000kg", text(info, R.id.etTruckTotalWeight));
        // Size is shown by a radio button; this truck's size selects the large one.
        assertTrue(info.truckSizeLargeButton.isChecked());
    }

    @Test
    public void aTruckAddedFromItsLicencePhotosIsStoredForReviewAndListed() throws Exception {
        // A fresh phone with no trucks, so the truck stored below is the first in the server's
        // list.
        String phone = "13900001503";
        logIn(phone);
        ATMyTrucks trucks = Robolectric.buildActivity(ATMyTrucks.class).setup().get();
        trucks.addButton.performClick();
        // The add button starts ATAddTruck for a result. Its intent is used both to build that
        // screen and later to hand the result back.
        ShadowActivity.IntentForResult asked = shadowOf(trucks).getNextStartedActivityForResult();
        ATAddTruck add = Robolectric.buildActivity(ATAddTruck.class, asked.intent).setup().get();

        // Set before the first photo, so reading the main side of the licence returns these
        // fields.
        System.setProperty("baidu.ocr.vehicle", LICENCE);
        takePhoto(add, R.id.drivingLicenseMain);
        // The main side fills the plate and the owner.
        await(() -> "鲁C34567".equals(add.plateNoEdit.getText().toString()));
        assertEquals("孙大海", add.truckOwnerEdit.getText().toString());
        takePhoto(add, R.id.drivingLicenseBack);
        // The back side fills the masses without their unit: "18000kg" becomes "18000". The
        // outline's 9600 mm length checks the large radio.
        await(() -> "18000".equals(add.totalWeightEdit.getText().toString()));
        assertTrue(add.largeRadio.isChecked());
        confirm(add);
        await(add::isFinishing);

        JsonObject truck = server.user(phone).getAsJsonArray("trucks").get(0).getAsJsonObject();
        assertEquals("鲁C34567", truck.get("plateNumber").getAsString());
        assertEquals("2", truck.get("plateColorId").getAsString());
        // The load mass is stored without its unit: "9850kg" becomes "9850".
        assertEquals("9850", truck.get("loadQuality").getAsString());
        // A new truck is stored with auditStatus 1, the review state the test name refers to.
        assertEquals(1, truck.get("auditStatus").getAsInt());
        // The licence photo was uploaded, and the truck keeps the returned URL rather than a local
        // path.
        assertTrue(truck.get("drivingLicenseMain").getAsString().startsWith("http"));
        assertEquals("添加成功", latestToast());

        // Delivers RESULT_OK to the list, which then shows the new plate.
        shadowOf(trucks).receiveResult(asked.intent, Activity.RESULT_OK, null);
        await(() -> findText(laidOut(trucks.truckList), "鲁C34567"::equals) != null);
    }

    @Test
    public void addingATruckRefusesAMissingTruckLengthAndABadPlate() throws Exception {
        String phone = "13900001504";
        logIn(phone);
        ATAddTruck add = Robolectric.buildActivity(ATAddTruck.class).setup().get();
        // the outline is not read, so the truck's length is not known
        System.setProperty("baidu.ocr.vehicle", LICENCE.substring(0, LICENCE.lastIndexOf(',') + 1));
        takePhoto(add, R.id.drivingLicenseMain);
        takePhoto(add, R.id.drivingLicenseBack);
        await(() -> "18000".equals(add.totalWeightEdit.getText().toString()));
        confirm(add);
        // With no length chosen, confirming is refused before anything is sent.
        assertEquals("请选择车长", latestToast());

        // With the length chosen, only the plate is left to be refused.
        add.largeRadio.setChecked(true);
        // the plate field keeps only what a plate may start with: a small letter ends it
        add.plateNoEdit.setText("鲁c34567");
        // Setting "鲁c34567" keeps only "鲁", because the field drops everything from the small
        // letter on.
        assertEquals("鲁", add.plateNoEdit.getText().toString());
        add.plateNoEdit.setText("鲁C345");
        confirm(add);
        // A plate of only six characters passes the field's filter but is refused on confirm.
        await(() -> "车牌号格式不正确".equals(latestToast()));
        // Neither refusal stored anything: the user has no trucks field at all.
        assertNull(server.user(phone).get("trucks"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, shorter than the form
    public void personalInfoShowsTheIdentityAndTrucksAndOpensATruck() throws Exception {
        logIn(OWNER);
        ATPersonalInfoNew info = Robolectric.buildActivity(ATPersonalInfoNew.class).setup().get();
        // The identity type and mobile are filled without waiting, unlike the trucks list below.
        assertEquals("个体车主", text(info, R.id.tvIdentityType));
        assertEquals(OWNER, text(info, R.id.tvMobile));
        // laid out as the screen is: the trucks list shows its rows
        await(() -> findText(info.truckList, "鲁A12345"::equals) != null);

        // The list above is found only once the screen's layout gives it room to show rows. The
        // pause keeps this tap apart from earlier ones.
        Thread.sleep(600); // taps closer than half a second apart count as one
        row(findText(info.truckList, "鲁A12345"::equals)).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(ATTruckInfo.class.getName(), opened.getComponent().getClassName());
        Thread.sleep(600);
        // "All trucks" opens the full truck list.
        info.allTruckButton.performClick();
        assertEquals(ATMyTrucks.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileFormStoresTheNicknameAndSignature() throws Exception {
        String phone = "13900001505";
        logIn(phone);
        ATPersonalInfor form = Robolectric.buildActivity(ATPersonalInfor.class).setup().get();
        form.nicknameInput.setText("老钱");
        form.signInput.setText("安全第一，准时送达");
        // Confirm sends the nickname and signature to the server. The form finishes once the reply
        // arrives, so the test waits for that.
        form.findViewById(R.id.btnConfirm).performClick();
        await(form::isFinishing);

        // The form reports RESULT_OK to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("老钱", server.user(phone).get("nickname").getAsString());
        assertEquals("安全第一，准时送达", server.user(phone).get("signature").getAsString());
        // The locally stored user info follows the server, so the new nickname shows wherever the
        // app reads it from there.
        await(() -> "老钱".equals(SpUtils.getUserInfo().getNickname()));
    }

    @Test
    public void theEnterprisePickerReturnsTheTappedEnterprise() {
        ATEnterprise picker = Robolectric.buildActivity(ATEnterprise.class).setup().get();
        row(findText(laidOut(picker.listView), "样本运输"::equals)).performClick();
        // Tapping a row finishes the picker at once, with the tapped name as the "data" extra.
        assertTrue(picker.isFinishing());
        assertEquals("样本运输", shadowOf(picker).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void theBlacklistListsTheOwnersBlockedForDriversAndRefusesAnEmptySearch() throws Exception {
        logIn(OWNER);
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // Waiting for a reason text means the list reply has been bound. Only the owners blocked
        // for drivers are expected in it.
        await(() -> findText(laidOut(list.blackListView), "虚假货源"::equals) != null);
        assertNotNull(findText(list.blackListView, "孙某"::equals));
        assertNull(findText(list.blackListView, "吴某"::equals));

        list.searchButton.performClick();
        // Searching with an empty field is refused by a toast.
        assertEquals("请输入手机号/车牌号", latestToast());
    }

    @Test
    public void theCostCalculatorPricesTheRouteBetweenTwoPickedPlaces() throws Exception {
        // Routes must be registered for AppRoute.startCostcalculation to start the calculator.
        StartRunner.registerRoutes();
        logIn(OWNER);
        AppRoute.startCostcalculation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CostCalculationActivity.class.getName(), started.getComponent().getClassName());
        CostCalculationActivity form = Robolectric.buildActivity(CostCalculationActivity.class, started).setup().get();
        // The vehicle row shows the owner's truck plate, formatted with a middle dot, once its
        // reply arrives.
        await(() -> "鲁A·12345".equals(form.carInfoText.getText().toString()));

        pickPlace(form, form.startCityLayout, "济南西站");
        Thread.sleep(600);
        pickPlace(form, form.endCityLayout, "北京西站");
        // A lone "." is refused for each cost field in turn, and every tap waits the half second
        // the app needs between taps.
        form.fuelCostsInput.setText(".");
        Thread.sleep(600);
        form.startCountingView.performClick();
        assertEquals("请输入正确的油费成本", latestToast());
        form.fuelCostsInput.setText("2");
        form.otherCostsInput.setText(".");
        Thread.sleep(600);
        form.startCountingView.performClick();
        assertEquals("请输入正确的其他成本", latestToast());
        form.otherCostsInput.setText("0.5");
        Thread.sleep(600);
        form.startCountingView.performClick();
        // With both costs valid, the calculator starts the result screen.
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(CostCalculationResultActivity.class.getName(), result.getComponent().getClassName());

        CostCalculationResultActivity cost = Robolectric.buildActivity(CostCalculationResultActivity.class, result).setup().get();
        await(() -> cost.totalCost.getText().length() > 0);
        // The route distance the result screen worked out, between 300 and 400 km for these two
        // stations.
        float km = cost.shortestDistance;
        assertTrue(km > 300 && km < 400);
        // The fuel cost is 2 per km, and the total adds the other 0.5 per km. For example, 360 km
        // gives ¥720 for fuel and ¥900 in total, both formatted by StringUtil.floatFrom.
        assertEquals(String.format("¥%s", com.renlevio.transport.base.utils.StringUtil.floatFrom(2 * km)), cost.fuelCosts.getText().toString());
        assertEquals(String.format("¥%s", com.renlevio.transport.base.utils.StringUtil.floatFrom(2.5f * km)), cost.totalCost.getText().toString());
    }

    /** Opens the address search from this row, types the place and takes the first suggestion. */
    private static void pickPlace(CostCalculationActivity form, View row, String place) throws InterruptedException {
        row.performClick();
        // The row starts the address search for a result; its intent carries the result back in
        // receiveResult below.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, asked.intent).setup().get();
        search.searchInput.setText(place);
        // Suggestions arrive after typing, so the place's row is awaited before it is tapped.
        await(() -> findText(laidOut(search.addressList), place::equals) != null);
        row(findText(search.addressList, place::equals)).performClick();
        // The search screen's own result intent is passed back to the form as if it had finished.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Which label to check follows from which row was tapped: the start row fills the start
        // text, and any other row fills the end text.
        assertEquals(place, form.startCityLayout == row ? form.startCityText.getText().toString() : form.endCityText.getText().toString());
    }

    /** Taps the form's confirm button, after the pause the app needs between two taps. */
    private static void confirm(ATAddTruck add) throws InterruptedException {
        // 510 ms is just over the half second the app needs between two taps.
        Thread.sleep(510);
        add.confirmButton.performClick();
        // Runs the work the click posted, so toasts and requests it starts are in place before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<?> type) {
        // Removes the start it checks from the queue, so consecutive calls each check the next
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
