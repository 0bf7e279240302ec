/*
 * Covers the app's start: the splash with its privacy consent, the main screen that follows it,
 * and SMS login reached from a tab that needs an account. Unlike SettingsTest, setUp does not
 * agree to privacy, so the splash asks; tests that need to get past the consent set it themselves.
 * Each test waits for pending replies on teardown.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.other.ATSplash;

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

/** The app's start: the privacy consent on first start, the main screen, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() {
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        // Clears the stored consent and login, so every launch behaves like a first start unless
        // the test changes that.
        SpUtils.clear();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    /**
     * Builds the splash from a launcher intent, as a tap on the home screen does, then idles the
     * main looper so that the dialog or the next start it posts has happened.
     */
    private static ATSplash launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ATSplash splash = Robolectric.buildActivity(ATSplash.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstStartAsksForConsentAndThenOpensTheMainScreen() throws InterruptedException {
        ATSplash splash = launch();
        // The consent dialog is the splash's latest dialog; no wait is needed because launch
        // already idled.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.ui2f_tv_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseApplication.getMyAppContext().isPrivacyAgree());
        // The start is read from the splash's own record, because the splash is the screen that
        // opens the main one.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ATMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the main screen opens on the cargo hall, listing the backend's cargo
        ATMain main = Robolectric.buildActivity(ATMain.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        // The cargo list loads from the server asynchronously, so the test waits for the first
        // listing before it checks the address text.
        await(() -> findText(root, text -> text.contains("钢材")) != null);
        assertTrue(findText(root, text -> text.contains("济南 历下区")) != null);
    }

    @Test
    public void aTabThatNeedsAnAccountOpensSmsLoginWhichLogsIn() throws Exception {
        BaseApplication.getMyAppContext().setPrivacyState(true);
        // The main screen opens the login screen through ARouter, which needs the route tables.
        StartRunner.registerRoutes();
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        main.findViewById(R.id.tabService).performClick();
        Intent[] next = new Intent[1];
        // The login screen is started through the application context, so the application's record
        // is polled rather than the main screen's.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ATSmSLogin.class.getName(), next[0].getComponent().getClassName());

        ATSmSLogin login = Robolectric.buildActivity(ATSmSLogin.class, next[0]).setup().get();
        String phone = "13900000021";
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        login.findViewById(R.id.tv_getSms).performClick();
        // Waits for the server's reply; only then does the server hold a code for this phone.
        await(() -> "验证码已发送".equals(latestToast()));

        // no code: refused before anything is sent
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入验证码", latestToast());

        // the code, but the terms not agreed to: nothing is sent either
        ((EditText) login.findViewById(R.id.et_code)).setText(DriverServer.shared().lastSmsCode(phone));
        login.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts login requests for this phone, so requests left by other tests are not counted;
        // zero means the unticked terms blocked the login before anything was sent.
        assertEquals(0, DriverServer.shared().requests().stream()
                .filter(r -> r.path.equals("user-auth/driver/login") && phone.equals(r.param("cellphone"))).count());

        // Ticks the terms agreement; the next login tap is then sent.
        login.findViewById(R.id.tvPrivacy).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes once the server accepts, and the saved user info then carries
        // the phone number.
        await(login::isFinishing);
        assertTrue(BaseApplication.isLogin());
        assertEquals(phone, SpUtils.getUserInfo().getCellphone());
    }

    @Test
    public void declinedConsentClosesTheApp() {
        ATSplash splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui2f_tv_privacy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseApplication.getMyAppContext().isPrivacyAgree());
        assertTrue(splash.isFinishing());
        // Declining starts no screen at all; the splash only finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartsGoStraightToTheMainScreen() {
        BaseApplication.getMyAppContext().setPrivacyState(true);
        ATSplash splash = launch();
        // The splash opens the main screen after a delay, which one second of looper time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ATMain.class.getName(), next.getComponent().getClassName());
    }
}
