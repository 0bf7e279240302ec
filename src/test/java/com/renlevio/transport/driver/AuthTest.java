/*
 * Robolectric tests that drive the driver app's real-name auth and role-info screens against the
 * shared DriverServer. Before each test, the server's base URL and upload host are written into
 * AppConfig, privacy consent is set and stored preferences are cleared. Each test logs in a phone
 * number, builds activities, clicks views and fills fields. It then checks toasts, the next
 * started intent, or the user record the server stored. Card recognition results are supplied
 * through the baidu.ocr system properties, which tearDown clears. The helpers pause before taps
 * that the app spaces out, and idle the main looper so that posted work runs before assertions.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.logIn;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.auth.ATAuthInfo;
import com.renlevio.transport.driver.ui.auth.ATAuthInfoNew;
import com.renlevio.transport.driver.ui.auth.ATAuthStatus;
import com.renlevio.transport.driver.ui.auth.ATAuthSuccess;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddContact;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATSecurity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import activity.UserLogic;
import server.DriverServer;

/** Real-name auth: the ID card and licence photos, the submission, its review and the identity records. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Reassigned in every setUp from DriverServer.shared(); tests read stored users and recorded
     * requests from it.
     */
    private DriverServer server;

    @Before
    public void setUp() {
        server = DriverServer.shared();
        // Both URLs must point at the test server before any activity is built, since the screens
        // send their requests and uploads there.
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.UPLOAD_HOST = server.uploadHost();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        // Clearing stored preferences drops the previous test's login and user info, so each logIn
        // starts from nothing.
        SpUtils.clear();
    }

    /** FileProvider keeps the folders of the first test's app; each test's app has its own. */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static field, so it is reached by reflection, and get(null) reads it
        // without an instance.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // Both recognition results are cleared, so a test that sets none sees an unreadable card,
        // as the form test expects at its first photo.
        System.clearProperty("baidu.ocr.idcard");
        System.clearProperty("baidu.ocr.driving");
        // Waits for outstanding replies so none of them reaches the next test's screens.
        awaitReplies();
    }

    @Test
    public void realNameAuthFromSecurityUploadsThePhotosAndAwaitsReview() throws Exception {
        // Each test uses its own seeded phone number, and its assertions rely on what the server
        // holds for that user.
        String phone = "13900000101";
        logIn(phone);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().get();
        // The auth row starts the next screen; startNext checks that it is ATAuth and builds it
        // from the same intent.
        security.findViewById(R.id.layoutRenzheng).performClick();
        ATAuth auth = startNext(security, ATAuth.class);

        // the cards in front of the camera read as follows
        System.setProperty("baidu.ocr.idcard", "李大山,370102199001011234");
        // The idcard value is a name and a number separated by a comma; the driving licence value
        // carries the same number.
        System.setProperty("baidu.ocr.driving", "370102199001011234");
        // takePhoto runs the camera flow for one slot, and the front side's reading fills the name
        // field checked next.
        takePhoto(auth, R.id.idCardFront);
        assertEquals("李大山", ((EditText) auth.findViewById(R.id.etName)).getText().toString());
        takePhoto(auth, R.id.idCardBack);
        takePhoto(auth, R.id.drivingLicense);
        takePhoto(auth, R.id.drivingLicenseBack);
        // The truck length and type are also filled before submitting.
        pickTruck(auth);

        submit(auth);
        // Submitting opens a confirmation dialog, and the upload follows the click on its confirm
        // button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        // The auth screen finishes once the submission succeeded, so await polls until then.
        await(auth::isFinishing);

        JsonObject stored = server.user(phone);
        // The server records authState 2 for a submission that, as the test name says, awaits
        // review.
        assertEquals(2, stored.get("authState").getAsInt());
        JsonObject record = stored.getAsJsonObject("auth");
        assertEquals("李大山", record.get("identityCardName").getAsString());
        assertEquals("370102199001011234", record.get("identityCardNum").getAsString());
        // the photos were uploaded and are served where the record says
        assertEquals(200, httpStatus(record.get("identityCardPathFront").getAsString()));
        // a driver (identity 3) goes on to fill in the driver's info
        assertEquals(ATAddDriverInfo.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAuthFormRefusesMissingPhotosUnreadCardsEmptyNamesAndBadIdNumbers() throws Exception {
        logIn("13900000101");
        ATAuth auth = Robolectric.buildActivity(ATAuth.class).setup().get();

        // With nothing filled in, the first check that fails is the missing front photo.
        submit(auth);
        assertEquals("请上传身份证正面", latestToast());

        // a card the recognition cannot read is not taken
        takePhoto(auth, R.id.idCardFront);
        // No idcard property is set yet, so recognition reads nothing and the photo is not taken;
        // submitting again still reports the front photo as missing.
        assertEquals("未能识别到身份证，请重新上传", latestToast());
        submit(auth);
        assertEquals("请上传身份证正面", latestToast());

        // The number here has 10 digits rather than 18; it passes the checks before the dialog and
        // is refused only after confirmation.
        System.setProperty("baidu.ocr.idcard", "李大山,3701021990");
        System.setProperty("baidu.ocr.driving", "370102199001011234");
        takePhoto(auth, R.id.idCardFront);
        takePhoto(auth, R.id.idCardBack);
        ((EditText) auth.findViewById(R.id.etName)).setText("");
        // Recognition had filled the name, and clearing it makes the name check the one that
        // fails.
        submit(auth);
        assertEquals("请输入姓名", latestToast());

        ((EditText) auth.findViewById(R.id.etName)).setText("李大山");
        takePhoto(auth, R.id.drivingLicense);
        takePhoto(auth, R.id.drivingLicenseBack);
        pickTruck(auth);
        submit(auth);
        // The dialog must be confirmed before the number is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The format toast arrives after the confirm click has been handled, so it is polled
        // rather than read once.
        await(() -> "身份证号格式不正确".equals(latestToast()));
        // The screen stays open, so the number can be corrected.
        assertTrue(!auth.isFinishing());
    }

    @Test
    public void authStatusShowsTheReviewAndThenThePassedName() throws Exception {
        String phone = "13900000104";
        logIn(phone);
        // This seeded user is still under review, so the first status screen shows the reviewing
        // panel.
        ATAuthStatus reviewing = Robolectric.buildActivity(ATAuthStatus.class).setup().get();
        assertTrue(reviewing.findViewById(R.id.statusIng).isShown());

        // passAuth changes only the server's record; fetching the user info again is what updates
        // the locally stored user that the next screen reads.
        server.passAuth(phone);
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        // Polls until the refreshed info has been stored.
        await(() -> SpUtils.getUserInfo().isAuthed());
        ATAuthStatus passed = Robolectric.buildActivity(ATAuthStatus.class).setup().get();
        await(() -> findText(passed.getWindow().getDecorView(), "孙立国"::equals) != null);
        // The number is shown masked: it keeps its leading digits and contains an asterisk.
        assertNotNull(findText(passed.getWindow().getDecorView(), text -> text.startsWith("3701") && text.contains("*")));

        // a refused auth shows as refused
        SpUtils.getUserInfo().setAuthStatus(3);
        ATAuthStatus refused = Robolectric.buildActivity(ATAuthStatus.class).setup().get();
        assertTrue(refused.findViewById(R.id.statusFailed).isShown());
    }

    @Test
    public void aUserUnderReviewOpensTheAuthPageFromSecurity() throws Exception {
        // This seeded user is under review, so the security row opens a browser page instead of
        // the auth form.
        logIn("13900000106");
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().get();
        security.findViewById(R.id.layoutRenzheng).performClick();
        // The browser is started only after the app has handled the click, hence the wait before
        // reading the intent.
        await(() -> shadowOf(security).peekNextStartedActivity() != null);
        Intent browser = shadowOf(security).getNextStartedActivity();
        assertEquals(AppBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The page URL handed to the browser is fetched directly from the test server, and the
        // page must contain the reviewing text.
        try (java.io.InputStream page = new java.net.URL(browser.getStringExtra(AppBrowserActivity.URL)).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("实名认证审核中：吴建华"));
        }
    }

    @Test
    public void grabbingCargoUnderReviewOpensTheAuthPageFromTheMainScreen() throws Exception {
        // Routes are registered before the main screen is built, because the navigation checked
        // below goes through them.
        StartRunner.registerRoutes();
        logIn("13900000106");
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        CargoBean cargo = new CargoBean();
        cargo.setId(20001);
        // The detail screen receives the cargo through the "data" extra, with only its id set.
        ATCargoDetail detail = Robolectric.buildActivity(ATCargoDetail.class, new Intent(main, ATCargoDetail.class).putExtra("data", cargo)).setup().get();
        // The bottom bar shows once the cargo detail has loaded.
        await(() -> detail.findViewById(R.id.layoutBottom).isShown());
        Thread.sleep(700);
        detail.findViewById(R.id.btnPayOnePrice).performClick();
        // The one-element array lets the lambda hand back the intent it found.
        Intent[] browser = new Intent[1];
        // The browser is started from the main activity, not the detail screen, so main's started
        // intents are consumed one by one until a browser intent turns up.
        await(() -> (browser[0] = shadowOf(main).getNextStartedActivity()) != null
                && AppBrowserActivity.class.getName().equals(browser[0].getComponent().getClassName()));
        // The page URL lies under the test server's base URL.
        assertEquals(server.baseUrl() + "auth/10106.html", browser[0].getStringExtra(AppBrowserActivity.URL));
    }

    @Test
    public void aTruckOwnerFillsInContactsCityAndDispatchFromSecurity() throws Exception {
        String phone = "13900000102";
        logIn(phone);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().get();
        security.findViewById(R.id.layoutRenzheng).performClick();
        // This seeded user is a truck owner, so the security row goes straight to the owner's
        // form.
        ATAddTruckOwnerInfo form = startNext(security, ATAddTruckOwnerInfo.class);

        // the emergency contacts come back from their own screen, which refuses a wrong phone number
        form.findViewById(R.id.tvContacts).performClick();
        // The contacts screen is started for a result; its intent is built into an activity here,
        // and its result is handed back by hand below.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ATAddContact contacts = Robolectric.buildActivity(ATAddContact.class, asked.intent).setup().get();
        ((EditText) contacts.findViewById(R.id.etName1)).setText("王小红");
        ((EditText) contacts.findViewById(R.id.etMobile1)).setText("1390000");
        // A 7-digit mobile fails the phone check, so the screen stays open and shows the toast.
        contacts.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        ((EditText) contacts.findViewById(R.id.etMobile1)).setText("13900000201");
        contacts.findViewById(R.id.btnConfirm).performClick();
        assertTrue(contacts.isFinishing());
        // Robolectric does not pass the result between the two screens by itself, so the contacts
        // result is delivered to the form explicitly.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        // The contacts row then shows how many contacts were added, one here.
        assertEquals("已添加1个", ((android.widget.TextView) form.findViewById(R.id.tvContacts)).getText().toString());

        pickCity(form);
        ((android.widget.CheckBox) form.findViewById(R.id.radioPlatform)).setChecked(true);
        commit(form);
        // The save completes asynchronously, and the server's record shows when it has been
        // stored.
        await(() -> server.user(phone).has("roleFill"));

        JsonObject role = server.user(phone).getAsJsonObject("roleFill");
        // Each contact is stored as its name and mobile joined by a comma.
        assertEquals("王小红,13900000201", role.get("emerContactOne").getAsString());
        assertEquals("济南市", role.get("cityName").getAsString());
        // The platform choice is stored as distrType 1; the company test's self choice stores 2.
        assertEquals("1", role.get("distrType").getAsString());
        // Saving also marks the local user's info as complete.
        await(() -> SpUtils.getUserInfo().isCompleteInfo());
    }

    @Test
    public void theAppServiceOpensAuthInfoWithTheStoredRecordAndTheStatusAndPersonalInfo() throws Exception {
        StartRunner.registerRoutes();
        logIn("13900000104");
        ATSecurity host = Robolectric.buildActivity(ATSecurity.class).setup().get();

        // AppRoute opens the auth info screen from any host activity, and startNext confirms the
        // target and builds it.
        AppRoute.startAuthInfo(host);
        ATAuthInfo info = startNext(host, ATAuthInfo.class);
        // The stored record loads asynchronously, so the name is polled.
        await(() -> "孙立国".equals(((android.widget.TextView) info.findViewById(R.id.tvName)).getText().toString()));
        // The ID number shows here in full, unlike on the status screen.
        assertEquals("370102198801011234", ((android.widget.TextView) info.findViewById(R.id.tvID)).getText().toString());

        AppRoute.startAuthStatus(host);
        // For these two routes, the test checks only that each one starts the expected screen.
        startNext(host, ATAuthStatus.class);
        AppRoute.startPersonalInfo(host);
        startNext(host, ATPersonalInfoNew.class);
    }

    @Test
    public void authInfoAddsATruckAndAuthSuccessRefreshesTheUserAndCloses() throws Exception {
        logIn("13900000101");
        ATAuthInfoNew info = Robolectric.buildActivity(ATAuthInfoNew.class).setup().get();
        info.findViewById(R.id.btnAddTruck).performClick();
        // The add-truck button starts the truck screen directly.
        assertEquals(ATAddTruck.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // Clearing the recorded requests means the next check sees only what the success screen
        // sends.
        server.clearRequests();
        ATAuthSuccess success = Robolectric.buildActivity(ATAuthSuccess.class).setup().get();
        // Building the success screen requests the driver info, and lastRequest stays null until
        // that request arrives.
        await(() -> server.lastRequest("user-auth/driver/info") != null);
        success.findViewById(R.id.button).performClick();
        // The button closes the screen.
        assertTrue(success.isFinishing());
    }

    @Test
    public void aCompanyNeedsContactsAndACityAndStoresItsDispatchType() throws Exception {
        String phone = "13900000103";
        logIn(phone);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().get();
        security.findViewById(R.id.layoutRenzheng).performClick();
        ATAddCompanyInfo form = startNext(security, ATAddCompanyInfo.class);

        // The checks run in order, contacts first and then city, and each commit stops at the
        // first one that is missing.
        commit(form);
        assertEquals("请添加紧急联系人", latestToast());
        addContact(form, "钱多多", "13900000202");
        commit(form);
        assertEquals("请选择所在城市", latestToast());
        pickCity(form);
        // The self choice is stored as distrType 2.
        form.findViewById(R.id.radioSelf).performClick();
        commit(form);
        await(() -> server.user(phone).has("roleFill"));

        JsonObject role = server.user(phone).getAsJsonObject("roleFill");
        assertEquals("钱多多,13900000202", role.get("emerContactOne").getAsString());
        assertEquals("2", role.get("distrType").getAsString());
        // The company form's record carries type 2.
        assertEquals(2, role.get("type").getAsInt());
    }

    @Test
    public void aDriverStoresYearsRoadsWorkAndCity() throws Exception {
        String phone = "13900000105";
        logIn(phone);
        ATAddDriverInfo form = Robolectric.buildActivity(ATAddDriverInfo.class).setup().get();
        addContact(form, "周大福", "13900000203");
        ((EditText) form.findViewById(R.id.tvDriverYears)).setText("8");
        // The roads picker is a dialog created after the click, so its showing is awaited.
        form.findViewById(R.id.tvTraffic).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog roads = ShadowDialog.getLatestDialog();
        // The option is found by its text and clicked to select it before confirming.
        findText(roads.findViewById(R.id.ll_select_list), "高速"::equals).performClick();
        roads.findViewById(R.id.tv_select_confirm).performClick();
        commit(form);
        // The work mode is still unset, so the commit stops there.
        assertEquals("请选择工作方式", latestToast());
        form.findViewById(R.id.radioLong).performClick();
        form.findViewById(R.id.radioOutNo).performClick();
        form.findViewById(R.id.radioTruckYes).performClick();
        pickCity(form);
        commit(form);
        await(() -> server.user(phone).has("roleFill"));

        JsonObject role = server.user(phone).getAsJsonObject("roleFill");
        // Years are stored as the typed text.
        assertEquals("8", role.get("driverAge").getAsString());
        // radioLong is stored as working 1, and radioOutNo as workOutside 2.
        assertEquals("1", role.get("working").getAsString());
        assertEquals("2", role.get("workOutside").getAsString());
        assertEquals("周大福,13900000203", role.get("emerContactOne").getAsString());

        // the saved record reopened shows what was saved
        await(() -> SpUtils.getUserInfo().isCompleteInfo());
        // A new form built after saving loads the saved record and shows each choice again.
        ATAddDriverInfo saved = Robolectric.buildActivity(ATAddDriverInfo.class).setup().get();
        await(() -> "高速".equals(saved.tvTraffic.getText().toString()));
        assertTrue(saved.radioLong.isChecked() && saved.radioOutNo.isChecked() && saved.radioTruckYes.isChecked());
        // The city shows as province and city joined by a slash.
        assertEquals("山东省/济南市", saved.tvCity.getText().toString());
    }

    /** Adds one emergency contact on the contacts screen the form opens, and hands it back. */
    private static void addContact(Activity form, String name, String mobile) {
        // Same steps as the inline contacts flow in the truck owner test, without the failing
        // phone number first.
        form.findViewById(R.id.tvContacts).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ATAddContact contacts = Robolectric.buildActivity(ATAddContact.class, asked.intent).setup().get();
        ((EditText) contacts.findViewById(R.id.etName1)).setText(name);
        ((EditText) contacts.findViewById(R.id.etMobile1)).setText(mobile);
        contacts.findViewById(R.id.btnConfirm).performClick();
        // The result has to be handed back explicitly, or the form never sees the contact.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
    }

    /** Picks 山东省 济南市 in the city picker the form opens. */
    private static void pickCity(Activity form) throws InterruptedException {
        form.findViewById(R.id.tvCity).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // Both lists fill asynchronously, and the city list is awaited only after the province
        // tap.
        await(() -> findText(cities.findViewById(R.id.provinceList), "山东省"::equals) != null);
        // tapRow clicks the row around the text, not the text view itself.
        tapRow(findText(cities.findViewById(R.id.provinceList), "山东省"::equals));
        await(() -> findText(cities.findViewById(R.id.cityList), "济南市"::equals) != null);
        tapRow(findText(cities.findViewById(R.id.cityList), "济南市"::equals));
        cities.findViewById(R.id.btnConfirm).performClick();
        // Idling runs the work that the confirm click posted to the main thread before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the form's commit button, after the pause the app needs between two taps. */
    private static void commit(Activity form) throws InterruptedException {
        Thread.sleep(510);
        form.findViewById(R.id.btn_commit).performClick();
        // Idling lets the click's posted work and any toast appear before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int httpStatus(String url) throws IOException {
        // Sends a request and returns only its status code, which the auth test uses to check that
        // an uploaded photo is served.
        return ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T startNext(Activity host, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call sees the next screen that was
        // started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent the host started, so its extras reach it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling lets the new screen's startup work run before the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks the first truck length and type in the form's truck row. */
    private static void pickTruck(Activity auth) throws InterruptedException {
        auth.findViewById(R.id.tvTruckInfo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Both lists load asynchronously, and both must hold their entries before any row is
        // tapped.
        await(() -> findText(picker.findViewById(R.id.listViewSize), "9.6米"::equals) != null
                && findText(picker.findViewById(R.id.listViewType), "厢式车"::equals) != null);
        tapRow(findText(picker.findViewById(R.id.listViewSize), "9.6米"::equals));
        tapRow(findText(picker.findViewById(R.id.listViewType), "厢式车"::equals));
        // The same pause as before a submit, so the confirm click is not ignored.
        Thread.sleep(510);
        picker.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The truck row then shows the length and type joined by a space.
        assertEquals("9.6米 厢式车", ((android.widget.TextView) auth.findViewById(R.id.tvTruckInfo)).getText().toString());
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(android.view.View text) {
        android.view.View row = text;
        // Climbs from the text to the ancestor whose parent is the RecyclerView, which is the row
        // view; the text must sit inside such a row.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        // The click goes to the row view found by the climb.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps submit, after the pause the form needs between two taps. */
    private static void submit(Activity auth) throws InterruptedException {
        Thread.sleep(510);
        // On the auth form, btnConfirm is the submit button; the dialog's confirm button is
        // clicked separately afterwards.
        auth.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private static String latestToast() {
        // Idling first lets toasts that are still queued appear.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's toasts carry a custom view, so the message is read from that view when it has
        // one.
        android.view.View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        android.widget.TextView message = view == null ? null : view.findViewById(android.R.id.message);
        // Otherwise this falls back to the text that Robolectric recorded for the latest toast.
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
