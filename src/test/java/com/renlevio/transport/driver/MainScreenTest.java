/*
 * Robolectric tests that drive ATSplash and ATMain against one shared DriverServer, checking which
 * activity each link, push, dialog or token state leads to by reading the shadow application's
 * queue of started intents. setUp points the app at the server and clears stored settings. logIn
 * stores a real token and user record as the app keeps them. main builds each ATMain and records
 * it, so tearDown can destroy it, wait for replies still on their way and reset the server's
 * seeded notice and release. Timed behaviour is stepped with pass. Tests share the server, so each
 * uses its own phone number.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.ATStartFragment;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.Test;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.other.ATSplash;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import app.mine.MineFragment;
import cn.jpush.android.api.JPushInterface;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.DriverServer;

/** The main screen's jobs besides its tabs: links, pushes, upgrade, notice, identity, VIP, start and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * One instance serves every test. Seeded values a test changes stay changed unless tearDown
     * restores them, and distinct phone numbers keep user records apart.
     */
    private final DriverServer server = DriverServer.shared();

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, so every request the app makes in the test reaches the
        // shared server.
        AppConfig.BASE_URL = server.baseUrl();
        // Drops what the previous test stored, such as the token and user that logIn keeps.
        SpUtils.clear();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        StartRunner.registerRoutes();
    }

    /**
     * Every ATMain a test builds must be added here so tearDown destroys it. A test that builds
     * one without main adds it itself, as the notice test does.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<ATMain>> started = new java.util.ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // screens left open would go on observing the app's notices in the next test
        for (org.robolectric.android.controller.ActivityController<ATMain> main : started) {
            // pause, stop and destroy follow the activity lifecycle's order.
            main.pause().stop().destroy();
        }
        // a reply still on its way (such as the upgrade check's) would land in the next test, after its cleared settings
        awaitReplies();
        // the shared server's notice and release go back to what seed.json says
        JsonObject notice = server.seeded("notice").getAsJsonObject();
        // Only the notice's isShow and the release's build are changed by tests. isShow 0 hides
        // the notice, and build "1" equals the app's own version code (the splash test expects
        // app_version 1), so no newer release is offered.
        notice.addProperty("isShow", 0);
        server.seeded("release").getAsJsonObject().addProperty("build", "1");
    }

    /**
     * Logs phone in at the backend stand-in (a real token) and keeps the user as the app does,
     * with the fields in json set on it at the backend (as its approval would).
     */
    static void logIn(DriverServer server, String phone, String json) throws Exception {
        // The first call makes the server issue an SMS code, which lastSmsCode reads back for the
        // login form. The login reply's data field is the token. Calling logIn again with the same
        // phone overwrites the record's fields and the stored user, which tests use to change a
        // user's state midway.
        OkHttpClient http = new OkHttpClient();
        // The reply is closed unread, since only the code it causes to be issued matters.
        http.newCall(new Request.Builder().url(server.baseUrl() + "message/msg/verify-that?cellphone=" + phone).build()).execute().close();
        String reply = http.newCall(new Request.Builder().url(server.baseUrl() + "user-auth/driver/login")
                .post(new FormBody.Builder().add("cellphone", phone).add("verifyNo", server.lastSmsCode(phone)).build())
                .build()).execute().body().string();
        SpUtils.putString("access_token", GsonHelper.getValue(reply, "data"));
        // Fields are set on the server before the user is read back, so the stored UserInfoBean
        // carries them.
        server.setUserFields(phone, GsonHelper.fromJson(json, JsonObject.class));
        SpUtils.setCurrentUser(GsonHelper.fromJson(server.user(phone).toString(), UserInfoBean.class));
    }

    /**
     * A driver authenticated, with details filled in and identityStatus 3, the value the identity
     * dialog saves for layoutDriver. Links and pushes then go straight to their screens.
     */
    private static final String AUTHED = "{\"authState\":1,\"infoStatus\":1,\"identityStatus\":3}";

    /** Runs the main looper's clock on by this long, with the background work between. */
    private static void pass(Duration time) throws InterruptedException {
        // Steps run in 100 ms slices, so one second is 10 steps and 250 ms rounds up to 3 steps
        // (300 ms). The 20 ms sleep lets network threads deliver replies that post back to the
        // main looper.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls walk the queue and return
        // null once it is empty. Tests use that null to show nothing else opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ATMain main(Intent intent) {
        // setup() takes the activity through create, start and resume, so it handles its intent
        // before returning. main(null) uses Robolectric's default intent, which carries no link or
        // push.
        org.robolectric.android.controller.ActivityController<ATMain> main = Robolectric.buildActivity(ATMain.class, intent).setup();
        started.add(main);
        return main.get();
    }

    @org.junit.Test
    public void aLinkThroughTheLauncherOpensTheCargoOrTheFreightRates() throws Exception {
        logIn(server, "13900000801", AUTHED);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ATSplash.class)
                .setData(Uri.parse("renlevio://open?ac=cargoSource&id=20001"));
        // The splash forwards the link to ATMain, and idling the looper runs that posted start.
        Robolectric.buildActivity(ATSplash.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent forwarded = nextStarted();
        assertEquals(ATMain.class.getName(), forwarded.getComponent().getClassName());

        // The forwarded intent still holds the link, so the new ATMain opens the cargo detail
        // whose id 20001 comes from the link's query.
        main(forwarded);
        Intent cargo = nextStarted();
        assertEquals(ATCargoDetail.class.getName(), cargo.getComponent().getClassName());
        assertEquals(20001, ((CargoBean) cargo.getParcelableExtra("data")).getId());

        // An intent with no component. Only its ac value, FreightSee, picks the freight rate
        // screen.
        main(new Intent().setData(Uri.parse("renlevio://open?ac=FreightSee")));
        assertEquals(ATFreightRate.class.getName(), nextStarted().getComponent().getClassName());
    }

    @org.junit.Test
    public void aLinkFromAUserNotYetAuthenticatedGoesToAuthenticationInstead() throws Exception {
        logIn(server, "13900000802", "{\"authState\":0,\"infoStatus\":0,\"identityStatus\":3}");
        // authState 0 sends the same link to authentication instead.
        main(new Intent().setData(Uri.parse("renlevio://open?ac=cargoSource&id=20001")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ATAuth.class.getName(), nextStarted().getComponent().getClassName());
        // Nothing further started, so the cargo detail was not opened as well.
        assertNull(nextStarted());

        // authenticated, the driver's details missing: the form for the identity chosen (once the
        // main screen's own reads of the user are done)
        pass(Duration.ofSeconds(3));
        // Now authenticated but with infoStatus 0. The AUTH_INTERCEPT notice makes the open ATMain
        // check the stored user again, and with identityStatus 3 it opens ATAddDriverInfo.
        logIn(server, "13900000802", "{\"authState\":1,\"infoStatus\":0,\"identityStatus\":3}");
        ObserverManager.getInstence().notifyUi(Actions.Common.AUTH_INTERCEPT, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ATAddDriverInfo.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static NotificationExtraMessage push(int jumpType, String skipId) {
        // skipId is quoted, so it arrives as a string even when it is a numeric cargo id.
        return GsonHelper.fromJson("{\"jumpType\":" + jumpType + ",\"skipType\":1,\"skipId\":\"" + skipId + "\",\"msgContent\":\"济南到北京 钢材 10吨\"}",
                NotificationExtraMessage.class);
    }

    @org.junit.Test
    public void aTappedPushOpensTheScreenItsJumpTypeNames() throws Exception {
        logIn(server, "13900000803", AUTHED);
        // Each row holds jumpType, skipId and the screen expected. Row 6 carries an empty skipId.
        String[][] jumps = {
                {"1", "20001", ATCargoDetail.class.getName()},
                {"2", "YD20261201001", ATOrderDetail.class.getName()},
                {"3", "YD20261201002", ATPaymentOrderDetail.class.getName()},
                {"6", "", ATMyEvaluate.class.getName()}};
        for (String[] jump : jumps) {
            main(new Intent().putExtra("notification_extra", push(Integer.parseInt(jump[0]), jump[1])));
            Intent opened = nextStarted();
            assertEquals(jump[2], opened.getComponent().getClassName());
            // Only the order rows pass an OrderListBean, whose waybillNo must be the skipId. The
            // cargo row and the evaluation row skip this check.
            if (opened.getParcelableExtra("data") instanceof OrderListBean) {
                assertEquals(jump[1], ((OrderListBean) opened.getParcelableExtra("data")).getWaybillNo());
            }
        }
        // a push from a phone maker's channel comes as JSON in JMessageExtra
        String json = "{\"msg_id\":\"7\",\"rom_type\":1,\"n_extras\":{\"extra\":{\"jumpType\":1,\"skipId\":\"20002\"}}}";
        // jumpType 1 and skipId 20002 sit nested under n_extras.extra, and the cargo opened with
        // id 20002 shows that nesting is read.
        main(new Intent().putExtra("JMessageExtra", json));
        assertEquals(20002, ((CargoBean) nextStarted().getParcelableExtra("data")).getId());
    }

    @org.junit.Test
    public void aPushDeliveredAndTappedOpensTheAppOnItsCargo() throws Exception {
        logIn(server, "13900000804", AUTHED);
        // EXTRA_EXTRA is a JSON object whose extra field is itself a JSON string, hence the double
        // escaping. The inner object has the same shape as push builds.
        String extras = "{\"extra\":\"{\\\"jumpType\\\":1,\\\"skipType\\\":1,\\\"skipId\\\":\\\"20001\\\",\\\"msgContent\\\":\\\"济南到北京 钢材\\\"}\"}";
        // with the voice broadcast of new cargo on, a new cargo is read out as it arrives
        SpUtils.putBoolean(StaticConstant.SP.TTS_NOTIFICATION_ISENABLE, true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports the TextToSpeech init as successful itself, after which the push's
        // msgContent is the last text spoken.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("济南到北京 钢材", shadowOf(speech).getLastSpokenText());
        // Receiving a push reads it out but opens no screen.
        assertNull(nextStarted());

        // Opening the same push starts ATSplash, which hands it to ATMain, which opens cargo
        // 20001.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = nextStarted();
        assertEquals(ATSplash.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(ATSplash.class, splash).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main(nextStarted());
        assertEquals(20001, ((CargoBean) nextStarted().getParcelableExtra("data")).getId());
        // entering the main screen registered the user's alias with the push service
        assertTrue(SpUtils.getBoolean(StaticConstant.SP.JPUSH_ALIAS_IS_CONFIGURED, false));
        assertTrue(SpUtils.getBoolean(StaticConstant.SP.JPUSH_TAG_IS_CONFIGURED, false));
    }

    @org.junit.Test
    public void aNewerReleaseShowsTheUpgradeDialogOncePerDay() throws Exception {
        // Build 2 is above the app's version code 1, so the release is newer, and the dialog shows
        // its version string.
        server.seeded("release").getAsJsonObject().addProperty("build", "2");
        server.seeded("release").getAsJsonObject().addProperty("version", "1.1.0");
        main(null);
        pass(Duration.ofSeconds(1));
        // Polls until the dialog is up, since the release reply arrives from a background thread.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, text -> text.contains("1.1.0")));
        ShadowDialog.getLatestDialog().dismiss();

        // checked today already: the next start asks no more
        server.clearRequests();
        main(null);
        pass(Duration.ofSeconds(1));
        // null here means no release request was sent at all, not merely that no dialog showed.
        assertNull(server.lastRequest("user-auth/release/admin/getRelease"));
    }

    @org.junit.Test
    public void theServiceNoticeShowsUntilTheUserClosesIt() throws Exception {
        logIn(server, "13900000805", AUTHED);
        // isShow 1 makes the server return a notice to show.
        server.seeded("notice").getAsJsonObject().addProperty("isShow", 1);
        // Built without main, so the controller is added to started by hand. It is kept for the
        // pause and resume below.
        org.robolectric.android.controller.ActivityController<ATMain> main = Robolectric.buildActivity(ATMain.class).setup();
        started.add(main);
        pass(Duration.ofMillis(500));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(findText(notice.getWindow().getDecorView(), text -> text.contains("停机维护")));
        notice.findViewById(R.id.button).performClick();
        // Closing reports clickCancel to the server before the dialog is found hidden.
        await(() -> server.lastRequest("dict-info/stopServerRecord/clickCancel") != null);
        assertFalse(notice.isShowing());

        // closed: the next poll brings nothing
        main.get().lastNoticeTime = 0;
        server.clearRequests();
        main.pause().resume();
        pass(Duration.ofMillis(500));
        await(() -> server.lastRequest("dict-info/stopServerRecord/getOne") != null);
        pass(Duration.ofMillis(300));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Holds either when no new dialog appeared (the latest is still the closed notice) or when
        // the newer dialog lacks the notice's text.
        assertTrue(latest == notice || findText(latest.getWindow().getDecorView(), text -> text.contains("停机维护")) == null);
    }

    @org.junit.Test
    public void aUserWithoutAnIdentityPicksOneAndItIsSaved() throws Exception {
        // No fields set, so the user has no identity and ATMain shows the identity dialog at once.
        logIn(server, "13900000806", "{}");
        main(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // nothing picked: refused
        dialog.findViewById(R.id.button).performClick();
        assertTrue(dialog.isShowing());

        // layoutDriver and btnFemale are saved as identityStatus 3 and gender 2, which are checked
        // on the server record.
        dialog.findViewById(R.id.layoutDriver).performClick();
        dialog.findViewById(R.id.btnFemale).performClick();
        Thread.sleep(600); // past the double-tap guard
        dialog.findViewById(R.id.button).performClick();
        await(() -> !dialog.isShowing());
        JsonObject saved = server.user("13900000806");
        assertEquals("3", saved.get("identityStatus").getAsString());
        assertEquals("2", saved.get("gender").getAsString());
    }

    @org.junit.Test
    public void theFloatingVipButtonShowsToNonMembersAndOpensMembership() throws Exception {
        logIn(server, "13900000105", AUTHED);
        ATMain main = main(null);
        // This user's record, with the AUTHED fields, has no driverIsVip set, so the button shows.
        assertEquals(View.VISIBLE, main.floatingVip.getVisibility());
        main.floatingVip.performClick();
        assertEquals(OpenVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the mine tab's slides take the VIP one
        main.findViewById(R.id.tabMine).performClick();
        MineFragment mine = (MineFragment) main.fragments[main.mineTabIndex];
        // The banner's real count reaches 2 only once its slides arrive, hence the await.
        await(() -> mine.banner.getRealCount() == 2);

        // With driverIsVip 1 on the stored user, updateVipButton reads it again and hides the
        // button.
        logIn(server, "13900000105", "{\"driverIsVip\":1,\"identityStatus\":3}");
        main.updateVipButton();
        assertEquals(View.GONE, main.floatingVip.getVisibility());
    }

    @org.junit.Test
    public void withConsentTheSplashAdHasNoFillAndTheAppGoesOnAfterItsUpgradeHousekeeping() throws Exception {
        // the backend's ad settings turn the start ad on
        ATSplash first = Robolectric.buildActivity(ATSplash.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // This first start fetches the ad settings but still goes on to ATMain and finishes.
        await(() -> com.renlevio.transport.base.bean.AppAdConfig.isStartShow());
        pass(Duration.ofSeconds(1));
        assertEquals(ATMain.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // the first run of this version: its notification channel made, its code kept
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("high_system"));
        // The version code 1 is kept so later starts can tell it is no longer this version's first
        // run.
        assertEquals(1, SpUtils.getInt("app_version", 0));

        // the next start loads the ad, which has no fill: the main screen opens all the same
        ATSplash second = Robolectric.buildActivity(ATSplash.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // With the start ad now on, the ad gets no fill, and the splash still forwards and
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ATMain.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @org.junit.Test
    public void aRejectedTokenLogsOutAndOpensLogin() throws Exception {
        logIn(server, "13900000808", AUTHED);
        // Replacing the real token makes the server reject every request from the main screen.
        SpUtils.putString("access_token", "revoked");
        ATMain main = main(null);
        pass(Duration.ofSeconds(1));
        await(main::isFinishing);
        assertFalse(BaseApplication.isLogin());
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Drains every started intent, since logging out may start several screens. The test only
        // requires the login screen among them.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            opened.add(next.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(ATSmSLogin.class.getName()));
    }

    @org.junit.Test
    public void aFragmentIsHostedByClassNameUnderItsTitle() {
        ATStartFragment.start(RuntimeEnvironment.getApplication(), app.mine.MineFragment.class, "我的");
        // start queues an intent for ATStartFragment, which hosts the fragment tagged with its
        // class name and shows the title given.
        ATStartFragment host = Robolectric.buildActivity(ATStartFragment.class, nextStarted()).setup().get();
        Fragment hosted = host.getSupportFragmentManager().findFragmentByTag(app.mine.MineFragment.class.getName());
        assertTrue(hosted instanceof app.mine.MineFragment);
        assertNotNull(findText(host.getWindow().getDecorView(), "我的"::equals));
    }

    @org.junit.Test
    public void theTestScreenIsDeclaredAndStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Test.class);
        // A non-null resolve shows the manifest declares Test.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertFalse(Robolectric.buildActivity(Test.class, intent).setup().get().isFinishing());
    }

    @org.junit.Test
    public void theStartRunnerTakesANewUserThroughLoginToTheMineTabAsTheReadmeShows() throws Exception {
        SpUtils.clear();
        String phone = "13900000809";
        // start.type pairs view ids with text to type. start.taps names views to tap in order,
        // from the privacy agreement through login and the identity pick to tabMine. The finally
        // block clears these so later tests don't see them.
        System.setProperty("start.type", "et_mobile=" + phone + ",et_code=@sms");
        System.setProperty("start.taps", "ui2f_tv_privacy_agree,tabService,tv_getSms,tvPrivacy,btnLogin,layoutDriver,button,tabMine");
        System.setProperty("start.seconds", "1");
        java.io.File mine = new java.io.File("target/screens/ATMain-tabMine.png");
        // Deleting first makes the isFile check prove this run wrote the screenshot.
        mine.delete();
        try {
            new StartRunner().start();
        } finally {
            System.clearProperty("start.type");
            System.clearProperty("start.taps");
            System.clearProperty("start.seconds");
        }
        assertTrue(BaseApplication.isLogin());
        assertEquals(phone, SpUtils.getUserInfo().getCellphone());
        // identityStatus 3 shows the layoutDriver tap was saved as in the identity test.
        assertEquals("3", server.user(phone).get("identityStatus").getAsString());
        assertTrue(mine.isFile());
    }
}
