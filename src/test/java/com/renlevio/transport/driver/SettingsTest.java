/*
 * Drives the settings screens under Robolectric against the shared DriverServer and checks both
 * what the screens show and what the server stored. Every test starts logged out from cleared
 * preferences, with privacy agreed and ARouter's routes registered, and tearDown waits for pending
 * replies. A tap that opens a screen is caught as the application's next started intent, which is
 * then built into that screen, so a test walks from screen to screen as a user would. One test
 * changes the server's seeded release and restores it in a finally block.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renlevio.transport.Screens.laidOut;
import static com.renlevio.transport.Screens.pickFirst;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATLogOff;
import com.renlevio.transport.driver.ui.settings.ATAbout;
import com.renlevio.transport.driver.ui.settings.ATFeedback;
import com.renlevio.transport.driver.ui.settings.ATFeedbackHistory;
import com.renlevio.transport.driver.ui.settings.ATLegalProvisions;
import com.renlevio.transport.driver.ui.settings.ATRuleClause;
import com.renlevio.transport.driver.ui.settings.ATSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import server.DriverServer;

/** Settings: the upgrade check, cache, log-out, feedback and its history, about, the rules and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One server shared by all tests, so its stored data outlives a test; each test that logs in
     * uses its own phone number, so feedbackOf(phone) sees only that test's feedback.
     */
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.shared();
        // Set before any screen is built, so every request the screens make goes to this server.
        AppConfig.BASE_URL = server.baseUrl();
        // Drops the saved login, so a test is logged out unless it calls SecurityTest.logIn.
        SpUtils.clear();
        // Marks privacy as agreed, as StartPathTest does for starts that skip the consent dialog.
        BaseApplication.getMyAppContext().setPrivacyState(true);
        // Screens opened through ARouter can only be found once its route tables are registered.
        StartRunner.registerRoutes();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    /**
     * Polls until some screen start has been recorded and consumes it. The array holds the result
     * because a lambda cannot assign a local variable.
     */
    private static Intent nextIntent() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fails unless the next started screen is of this type, then builds it through setup with that
     * same intent, so its extras reach it.
     */
    private static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the history's pull-to-refresh, which starts with an animation, load its list. */
    private static ATFeedbackHistory refreshed(ATFeedbackHistory history) {
        // Runs two seconds of the main looper's delayed tasks, which covers the refresh animation
        // and the load it triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return history;
    }

    /** The protocol page that the browser started last shows, found by its type. */
    private void showsProtocol(String type, String title) throws InterruptedException {
        // The browser is built from the intent the last tap started, so the call must come right
        // after the tap that opens the page.
        AppBrowserActivity browser = next(AppBrowserActivity.class);
        assertEquals(title, browser.getTitleBar().getTitle().toString());
        WebView web = browser.browserView;
        // For a type of "terms" this is the server's base URL followed by "protocol/terms.html".
        String page = server.baseUrl() + "protocol/" + type + ".html";
        // The page loads asynchronously, so the test waits until the WebView's last loaded URL
        // matches rather than checking once.
        await(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void upgradeCheckOffersTheNewerRelease() throws InterruptedException {
        // the seeded release is the app's own build; a newer one is published
        server.seeded("release").getAsJsonObject().addProperty("build", "200");
        // The finally block puts the build back to "1", so later tests do not see a newer release.
        try {
            ATSettings settings = Robolectric.buildActivity(ATSettings.class).setup().get();
            settings.upgradeBar.performClick();
            // The check runs through the server, so the update dialog appears only after its
            // reply.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog update = ShadowDialog.getLatestDialog();
            // Both the version name and the release note text must appear somewhere in the
            // dialog's views.
            assertNotNull(findText(update.getWindow().getDecorView(), t -> t.contains("2.0.0")));
            assertNotNull(findText(update.getWindow().getDecorView(), t -> t.contains("货源大厅支持按时间排序")));
        } finally {
            server.seeded("release").getAsJsonObject().addProperty("build", "1");
        }
    }

    @Test
    public void settingsClearTheCacheAndOpenTheirPages() throws InterruptedException {
        ATSettings settings = Robolectric.buildActivity(ATSettings.class).setup().get();
        settings.clearBar.performClick();
        // Clearing the cache reports its result right away, with no waiting.
        assertEquals("清除成功", latestToast());
        settings.rulesBar.performClick();
        // Each next() consumes one started intent, so the rules screen has to be taken before the
        // about screen's intent can be checked.
        next(ATRuleClause.class);
        settings.aboutBar.performClick();
        next(ATAbout.class);
        // deleting the account needs one: logged out, the login screen opens instead
        assertEquals(View.GONE, settings.logoutButton.getVisibility());
        settings.deleteAccountBar.performClick();
        // Only the intent is checked, so the login screen is never built.
        assertEquals(ATSmSLogin.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void loggingOutAfterConfirmingEndsTheSession() throws InterruptedException {
        SecurityTest.logIn(server, "13900000911");
        ATSettings settings = Robolectric.buildActivity(ATSettings.class).setup().get();
        // Logged in, the same bar opens ATLogOff instead of the login screen.
        settings.deleteAccountBar.performClick();
        next(ATLogOff.class);
        assertEquals(View.VISIBLE, settings.logoutButton.getVisibility());
        settings.logoutButton.performClick();
        // The confirm button of the dialog that the logout tap just showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        assertFalse(BaseApplication.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsStoredWithItsTypeAndPhotoAndListedInTheHistory() throws Exception {
        String phone = "13900000912";
        SecurityTest.logIn(server, phone);
        // Sends the photo upload to this server as well, so the stored image link can be fetched.
        AppConfig.UPLOAD_HOST = server.uploadHost();
        ATFeedback feedback = Robolectric.buildActivity(ATFeedback.class).setup().get();
        // The feedback types arrive from the server, and pickFirst would find nothing to choose
        // before they do.
        await(() -> feedback.feedbackTypes != null);
        pickFirst(feedback.typeLayout);
        assertEquals("功能异常", feedback.typeText.getText().toString());
        feedback.contentInput.setText("接单页面偶尔打不开，请检查");
        // the gallery hands back the photo picked
        File photo = new File(feedback.getCacheDir(), "screen.png");
        // These exact bytes are compared with the download below.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(photo.getPath());
        picked.setMimeType("image/png");
        // Calls the picker's result listener directly, as the gallery would, without opening any
        // picker screen.
        feedback.photoList.resultCallbackListener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        feedback.submitButton.performClick();
        // Submission is asynchronous, so the test waits until the server has stored this phone's
        // feedback.
        await(() -> !server.feedbackOf(phone).isEmpty());
        JsonObject stored = server.feedbackOf(phone).get(0);
        assertEquals("功能异常", stored.get("categoryTitle").getAsString());
        assertEquals("接单页面偶尔打不开，请检查", stored.get("content").getAsString());
        // the photo was uploaded and is served where the feedback says
        try (InputStream in = new URL(stored.get("images").getAsString()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The content field is emptied only after a successful save.
        await(() -> feedback.contentInput.getText().length() == 0);

        feedback.getTitleBar().getRightView().performClick();
        // The title bar's right view opens the history, which then needs its refresh run before
        // rows exist.
        ATFeedbackHistory history = refreshed(next(ATFeedbackHistory.class));
        await(() -> findText(laidOut(history.listView), t -> t.equals("接单页面偶尔打不开，请检查")) != null);
        // A row shows the type title after the label, so "功能异常" appears as "反馈类型：功能异常".
        assertNotNull(findText(laidOut(history.listView), t -> t.equals("反馈类型：功能异常")));
    }

    @Test
    public void historyShowsTheReplyToEarlierFeedback() throws InterruptedException {
        SecurityTest.logIn(server, "13800138000");
        // Feedback stored on the server for this number already carries a reply, which the history
        // shows.
        ATFeedbackHistory history = refreshed(Robolectric.buildActivity(ATFeedbackHistory.class).setup().get());
        await(() -> findText(laidOut(history.listView), t -> t.equals("回复：感谢建议，已排入下个版本")) != null);
    }

    @Test
    public void feedbackFormRefusesBeforeSending() throws InterruptedException {
        SecurityTest.logIn(server, "13900000913");
        ATFeedback feedback = Robolectric.buildActivity(ATFeedback.class).setup().get();
        await(() -> feedback.feedbackTypes != null);
        // Clears the requests made while loading, so the final assertNull only sees what
        // submitting sent.
        server.clearRequests();
        feedback.contentInput.setText("接单页面偶尔打不开，请检查");
        feedback.submitButton.performClick();
        // The type is checked first: even with valid content, nothing goes out without one.
        assertEquals("请选择反馈类型", latestToast());

        pickFirst(feedback.typeLayout);
        feedback.contentInput.setText("");
        feedback.submitButton.performClick();
        // With a type picked, empty content is refused next.
        assertEquals("请输入问题和建议", latestToast());
        feedback.contentInput.setText("打不开");
        feedback.submitButton.performClick();
        // "打不开" has three characters, below the ten the form requires.
        assertEquals("请输入10个字以上", latestToast());
        // None of the three refusals reached the save endpoint.
        assertNull(server.lastRequest("user-auth/feedback/save"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() throws InterruptedException {
        ATAbout about = Robolectric.buildActivity(ATAbout.class).setup().get();
        // Only the ending is checked, so any label before the version name passes.
        assertTrue(about.versionText.getText().toString().endsWith("1.0.0"));
        about.findViewById(R.id.tvUserAgreement).performClick();
        showsProtocol(AppConfig.USERAGREEMENT, "用户协议");
        about.findViewById(R.id.tvPrivacy).performClick();
        showsProtocol(AppConfig.PRIVACYPOLICY, "隐私政策");
    }

    @Test
    public void rulesOpenEachAgreementAndLegalProvisionsThePrivacyPolicy() throws InterruptedException {
        ATRuleClause rules = Robolectric.buildActivity(ATRuleClause.class).setup().get();
        rules.findViewById(R.id.walletPolicy).performClick();
        showsProtocol(AppConfig.WALLET_POLICY, "电子钱包协议");
        rules.findViewById(R.id.serviceMoneyPolicy).performClick();
        showsProtocol(AppConfig.SERVICE_MONEY_POLICY, "配货宝平台服务费协议");

        ATLegalProvisions legal = Robolectric.buildActivity(ATLegalProvisions.class).setup().get();
        android.view.ViewGroup rows = legal.findViewById(R.id.layout);
        // The provisions rows are built at runtime, so the test first makes sure at least one
        // exists.
        assertTrue(rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        showsProtocol(AppConfig.PRIVACYPOLICY, "隐私政策");
    }

    @Test
    public void mineTabOpensSettingsTheAccountCentreAndFeedback() throws InterruptedException {
        SecurityTest.logIn(server, "13900000914");
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        main.findViewById(R.id.tabMine).performClick();
        // Runs the work the tab switch posted, which may start other screens.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every recorded start, so that next() below sees only the one the settings button
        // makes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen starts on its own are not under test here
        }
        main.findViewById(R.id.btnSetting).performClick();
        next(ATSettings.class);
        Thread.sleep(600); // taps closer than half a second apart count as one
        // Lays out the menu so that its RecyclerView has bound rows to search.
        RecyclerView menu = (RecyclerView) laidOut(main.findViewById(R.id.cardListView));
        menuEntry(menu, "账号中心").performClick();
        next(ATSecurity.class);
        Thread.sleep(600);
        menuEntry(menu, "意见反馈").performClick();
        next(ATFeedback.class);
    }

    /** The row of the list that shows this text. */
    private static View menuEntry(RecyclerView list, String text) {
        // Searches only the rows currently bound as children, so an entry scrolled out of view is
        // not found; a missing entry fails the test with its text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text::equals) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + text);
    }
}
