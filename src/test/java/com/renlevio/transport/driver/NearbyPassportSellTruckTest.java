/*
 * Robolectric tests drive the driver app's nearby-places, city-pass and sell-a-truck screens
 * against the shared fake DriverServer. setUp points the app at that server, clears saved
 * settings, accepts the map and location privacy terms, grants location and logs the driver in, in
 * that order. Each test opens a screen through open(), taps through tap() and waits with await
 * until the expected text appears on screen or the server holds the submitted record. The device
 * position comes from a system property that tearDown clears, so a test that sets none sees no
 * position. pickCity, pickOption, rowOf and brandRow find the rows to tap inside lists and
 * dialogs.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.pickPicture;
import static com.renlevio.transport.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.nearby.ATNearBy;
import com.renlevio.transport.driver.service.nearby.ATNearByMain;
import com.renlevio.transport.driver.service.passport.ATPassport;
import com.renlevio.transport.driver.service.selltruck.ATSellTruck;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.DriverServer;

/** The service menu's nearby places, city passes and selling a truck. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPassportSellTruckTest {

    /** The seeded driver 张建国 (user 10001). */
    private static final String DRIVER = "13800138000";
    /**
     * Comma-separated position that the Jinan tests put into the location property before opening
     * a screen; the gas stations and the pass the tests expect depend on this city.
     */
    private static final String JINAN = "36.6612,117.0152,山东省,济南市,历下区,370102,山东省济南市历下区趵突泉南路1号";

    /**
     * Taken from the Robolectric runtime in setUp; used for intents and to grant permissions.
     */
    private Application app;
    /**
     * Kept so a test can read what the app sent, such as the truck listings stored for user 10001.
     */
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DriverServer.shared();
        // Both hosts are set before logIn because logging in already talks to the server.
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.UPLOAD_HOST = server.uploadHost();
        // Cleared before logIn, so nothing saved by an earlier test leaks in and the fresh session
        // is the only one stored.
        SpUtils.clear();
        // the driver agreed to the privacy terms (the map and location services start then) and lets the app locate the device
        TencentLocationManager.setUserAgreePrivacy(true);
        TencentMapInitializer.setAgreePrivacy(true);
        // Without the granted permissions the screens could not ask for a position, and the
        // position property would never be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        logIn(DRIVER);
    }

    @After
    public void tearDown() {
        // Clearing the property here makes the no-position test independent of test order.
        System.clearProperty(TencentLocationManager.LOCATION_PROPERTY);
    }

    @Test
    public void nearbyMenuListsTheGasStationsAroundTheDevice() throws Exception {
        // Set before the menu is built so the screen it opens reads this position.
        System.setProperty(TencentLocationManager.LOCATION_PROPERTY, JINAN);
        ATNearByMain menu = Robolectric.buildActivity(ATNearByMain.class).setup().get();
        tap(menu.findViewById(R.id.oil));
        // The oil entry starts ATNearBy; open() checks that the started intent targets it before
        // building the screen.
        ATNearBy nearby = open(ATNearBy.class, shadowOf(menu).getNextStartedActivity());
        // The list fills in asynchronously. Both gas stations shown with the hotel absent means
        // the list is filtered to the gas-station type.
        await(() -> shows(nearby, "中国石化加油站(经十路站)"));
        assertTrue(shows(nearby, "中国石油加油站(二环西路站)"));
        assertTrue(!shows(nearby, "如家酒店(济南泉城广场店)"));
    }

    @Test
    public void nearbyWithoutAPositionSaysSo() throws Exception {
        // Opened directly with a title and type and no position property, so the screen has no
        // place to search around.
        Intent intent = new Intent(app, ATNearBy.class).putExtra("title", "附近银行").putExtra("type", "银行");
        ATNearBy nearby = open(ATNearBy.class, intent);
        await(() -> shows(nearby, "无法获取到您的位置信息"));
    }

    @Test
    public void passportShowsTheLocatedCitysPassAndAnotherCityPickedOpensItsWebsite() throws Exception {
        System.setProperty(TencentLocationManager.LOCATION_PROPERTY, JINAN);
        ATPassport pass = open(ATPassport.class, new Intent(app, ATPassport.class));
        await(() -> shows(pass, "济南市公安局交通警察支队"));
        assertTrue(shows(pass, "通行证有效期内按核定路线、时段通行"));

        // Picking another city replaces the located one: its link shows, and the Jinan police
        // entry is gone.
        pickCity(pass, "北京市", "北京市");
        await(() -> shows(pass, "https://example.org/pass/beijing"));
        assertTrue(!shows(pass, "济南市公安局交通警察支队"));
        tap(findText(pass.getWindow().getDecorView(), "https://example.org/pass/beijing"::equals));
        Intent web = shadowOf(pass).getNextStartedActivity();
        // Tapping the link opens the in-app browser, not an outside app.
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void passportOfACityWithoutOneSaysSo() throws Exception {
        ATPassport pass = open(ATPassport.class, new Intent(app, ATPassport.class));
        // No position is set here; the pass comes only from the picked city, for which the server
        // has none.
        pickCity(pass, "山东省", "青岛市");
        await(() -> shows(pass, "暂未获取到办证信息"));
    }

    @Test
    public void sellTruckPicksTheBrandFromTheIndexedListAndSubmitsTheListing() throws Exception {
        ATSellTruck sell = open(ATSellTruck.class, new Intent(app, ATSellTruck.class));
        // The seller's name is filled in from the logged-in driver's profile.
        assertEquals("张建国", sell.nameEdit.getText().toString());

        tap(sell.brandView);
        // The brand drawer loads its list after the tap, so the row is awaited before it is
        // tapped.
        await(() -> brandRow(sell, "陕汽") != null);
        tap(brandRow(sell, "陕汽"));
        assertEquals("陕汽", sell.brandView.getText().toString());

        pickOption(sell.emissionStandardView, "国六");
        pickOption(sell.plateTypeView, "黄牌");
        tap(sell.addressView);
        Dialog place = ShadowDialog.getLatestDialog();
        tap(rowOf((RecyclerView) place.findViewById(R.id.provinceList), "山东省"));
        tap(rowOf((RecyclerView) place.findViewById(R.id.cityList), "济南市"));
        // The place dialog may close by itself after a city is picked; it is confirmed only if it
        // is still open.
        if (place.isShowing()) {
            tap(place.findViewById(R.id.btnConfirm));
        }
        assertEquals("山东省济南市", sell.addressView.getText().toString());
        tap(sell.dateView);
        // Confirms the date picker's preselected date.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_confirm));
        tap(sell.archiveYesRadio);
        sell.truckSizeEdit.setText("9.6");
        pickOption(sell.truckTypeView, "厢式车");
        pickOption(sell.truckInsuranceView, "仅交强险");
        sell.mileageEdit.setText("30");
        sell.powerEdit.setText("460");
        pickPicture(sell, sell.truckPhotoView);

        tap(sell.findViewById(R.id.btnConfirm));
        // The listing is submitted asynchronously, so the test waits until the server holds
        // exactly one sale for user 10001.
        await(() -> server.truckSales("10001").size() == 1);
        JsonObject sale = server.truckSales("10001").get(0).getAsJsonObject();
        // The server receives the brand's code rather than its displayed label, and only the city
        // of the picked place.
        assertEquals("shaanqi", sale.get("brand").getAsString());
        assertEquals("济南市", sale.get("cityName").getAsString());
        assertEquals("0", sale.get("upgrade").getAsString());
        // A non-empty image field shows that the picked photo was uploaded and referenced in the
        // listing.
        assertTrue(sale.get("vehicleImages").getAsString().length() > 0);
        await(sell::isFinishing);
    }

    @Test
    public void sellTruckRefusesAListingWithoutBrandOrWithAWrongNumber() throws Exception {
        // The server is shared across tests, so the count is taken first and compared at the end.
        int before = server.truckSales("10001").size();
        ATSellTruck sell = open(ATSellTruck.class, new Intent(app, ATSellTruck.class));
        tap(sell.findViewById(R.id.btnConfirm));
        assertEquals("请选择品牌", latestToast());

        sell.mobileEdit.setText("1380013");
        tap(sell.findViewById(R.id.btnConfirm));
        // No brand has been picked yet, so this toast shows that the seven-digit number is
        // rejected ahead of the brand check.
        assertEquals("请输入正确手机号", latestToast());
        assertEquals(before, server.truckSales("10001").size());
    }

    /**
     * Fails unless the intent targets the expected screen, then builds it through create, start
     * and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Matches a substring anywhere in the window's view tree.
     */
    private static boolean shows(Activity screen, String text) {
        return findText(screen.getWindow().getDecorView(), t -> t.contains(text)) != null;
    }

    /** Taps a view that the app guards against double taps (500 ms). */
    private static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        // 600 ms stays past the 500 ms guard even when taps follow each other; idle() then runs
        // whatever the click posted to the main thread.
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the city line, then a province and one of its cities in the picker. */
    private static void pickCity(ATPassport pass, String province, String city) throws Exception {
        tap(pass.cityText);
        // the picker loads its provinces a moment after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(rowOf(pass.cityPicker.provinceList, province));
        tap(rowOf(pass.cityPicker.cityList, city));
    }

    /** The row of a list showing text, once it shows. */
    private static View rowOf(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        await(() -> {
            TextView found = findText(list, text::equals);
            View v = found;
            while (v != null && v.getParent() != list) {
                v = (View) v.getParent();
            }
            row[0] = v;
            return v != null;
        });
        return row[0];
    }

    /** The brand's row in the drawer's indexed list, laid out even while the drawer slides in. */
    private static View brandRow(ATSellTruck sell, String brand) {
        for (int i = 0; i < sell.brandListView.getChildCount(); i++) {
            TextView name = sell.brandListView.getChildAt(i).findViewById(R.id.textView);
            if (name != null && brand.contentEquals(name.getText())) {
                return name;
            }
        }
        return null;
    }

    /** Taps a picker field, then the option with this text in the dialog it opens. */
    private static void pickOption(TextView field, String option) throws InterruptedException {
        tap(field);
        View[] row = new View[1];
        // Waits until a dialog is showing and contains the option; the assignment inside the
        // condition keeps the found view for the tap.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (row[0] = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option::equals)) != null);
        tap(row[0]);
        // The field shows the chosen option only after the dialog's click has run.
        assertEquals(option, field.getText().toString());
    }
}
