/*
 * Drives the driver app's account security screens under Robolectric against a shared local
 * server, checking both what each screen shows and what the server ends up storing. Each test
 * builds a screen, taps through it, and follows the chain of started screens with next(), which
 * pops the most recent start and builds the screen from its intent. Screens started for a result,
 * the captcha and SMS steps, are handed back with answer(), which must run before the following
 * next() because it reuses the intent held in started. Tests that need a user store the token and
 * user through logIn first, and setUp clears stored settings so no login carries over.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.captcha.Captcha;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.login.ATBindPhone;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATChangePasssword;
import com.renlevio.transport.driver.ui.security.ATChangePhoneSuccess;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.renlevio.transport.driver.ui.security.ATChangePone;
import com.renlevio.transport.driver.ui.security.ATForgetPassword;
import com.renlevio.transport.driver.ui.security.ATLogOff;
import com.renlevio.transport.driver.ui.security.ATLogOffSuccess;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;
import com.renlevio.transport.driver.ui.security.ATSetPasswordSuccess;
import com.renlevio.transport.driver.ui.security.OtherActivity;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.DriverServer;

/** Account security: the hub, the login password, the phone number, account deletion, and the captcha and SMS steps before them. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * One server instance shared by every test through DriverServer.shared(), so accounts and
     * passwords changed by one test remain for the later ones; most tests use a number no other
     * test touches.
     */
    private DriverServer server;
    /**
     * The intent of the screen most recently popped by nextIntent(); answer() reuses it to match a
     * result to its request.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.shared();
        // Set before any screen is built so that the screens' requests reach the local server.
        AppConfig.BASE_URL = server.baseUrl();
        // Clears stored settings, including any token an earlier test stored, so each test starts
        // logged out.
        SpUtils.clear();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        StartRunner.registerRoutes();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    /** Logs the user with this phone in, as the login screen leaves it: the token and the user's info stored. */
    static void logIn(DriverServer server, String phone) {
        SpUtils.putString("access_token", server.tokenFor(phone));
        // The user info is parsed from the server's own JSON record for the phone, so stored
        // fields such as the cellphone match what the server holds.
        SpUtils.setCurrentUser(new Gson().fromJson(server.user(phone), UserInfoBean.class));
    }

    /** Builds the screen started last, which must be of this class; its intent stays in started. */
    private Intent nextIntent() throws InterruptedException {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // start is consumed once; await polls because a start may follow an asynchronous reply.
        await(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started;
    }

    /**
     * Pops the next started screen, checks its class and builds it from that intent; it is called
     * once per expected start, in the order the app starts them.
     */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        nextIntent();
        // Fails when a different screen was started, naming both classes.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the popped intent, so
        // the new screen reads its extras as it would on a device.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands the result of the screen started last (and finished) back to the caller. */
    private void answer(Activity caller, Activity done) {
        // Only a screen that has called finish() has a final result to hand back.
        assertTrue(done.isFinishing());
        // receiveResult matches the request by the intent in started, so this must run before
        // another next() replaces it; the caller's onActivityResult then gets the code and data.
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Runs the work the caller's result handling queued on the main looper, so a screen it
        // starts is there for the next next().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slides the captcha as a user does, trying places until the piece fits. */
    static void solve(ATCaptcha captcha) {
        SeekBar bar = findSeekBar(captcha.captchaView);
        // Calls go straight to the slider's listener in the order a touch drag makes them: start,
        // a user-made progress change, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Stops as soon as a try is accepted and the screen finishes; the cap of 300 tries ends a
        // run where no position fits, and the assert below then fails.
        for (int i = 0; i < 300 && !captcha.isFinishing(); i++) {
            drag.onStartTrackingTouch(bar);
            // Progress stays within 350 to 949, and since 37 and 600 share no factor the 300 tries
            // give 300 different positions: i=0 gives 350, i=1 gives 387, i=17 gives 350+29=379.
            drag.onProgressChanged(bar, 350 + (i * 37) % 600, true);
            drag.onStopTrackingTouch(bar);
        }
        assertTrue(captcha.isFinishing());
    }

    /**
     * Returns the first SeekBar among the captcha view's direct children; nested views are not
     * searched.
     */
    private static SeekBar findSeekBar(Captcha captcha) {
        for (int i = 0; i < captcha.getChildCount(); i++) {
            if (captcha.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) captcha.getChildAt(i);
            }
        }
        throw new AssertionError("the captcha has no slider");
    }

    /** Types the code the SMS carried into the code screen, which checks it and closes. */
    private void enterSmsCode(ATSendSmsCode sms, String phone) throws InterruptedException {
        // The code exists at the server only once the screen's send request has been handled, so
        // it is awaited before being read.
        await(() -> server.lastSmsCode(phone) != null);
        // Setting the text is the whole submission: no button is pressed, the screen checks the
        // code as it is entered.
        sms.codeView.getEditText().setText(server.lastSmsCode(phone));
        // Finishing can follow the server's reply to the check, so it is awaited.
        await(sms::isFinishing);
    }

    @Test
    public void securityHubShowsTheAccountAndOpensEachFlow() throws InterruptedException {
        String phone = "13900000901";
        logIn(server, phone);
        ATSecurity security = Robolectric.buildActivity(ATSecurity.class).setup().get();
        // The hub shows the logged-in number with its middle four digits masked.
        assertNotNull(findText(security.getWindow().getDecorView(), t -> t.equals("139****0901")));
        // This account has not been verified, so the hub offers the verification step.
        assertNotNull(findText(security.getWindow().getDecorView(), t -> t.equals("去认证")));

        // Each bar starts its own screen, and next() pops and checks it before the following
        // click, so the checks run in click order.
        security.passwordBar.performClick();
        next(ATChangePasssword.class);
        security.phoneBar.performClick();
        next(ATChangePhoneTip.class);
        security.authBar.performClick();
        next(ATAuth.class);
        security.otherBar.performClick();
        next(OtherActivity.class);

        // no wallet yet: the pay password asks to open one first
        security.paywordBar.performClick();
        // The latest dialog is the one the pay-password bar just opened, since no wallet exists
        // for this user.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), t -> t.contains("还没有开户")));
        // Confirming in that dialog leads to opening a wallet.
        ask.findViewById(R.id.tv_message_confirm).performClick();
        next(ATOpenWallet.class);
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndStoresTheNewOne() throws InterruptedException {
        String phone = "13800138000";
        logIn(server, phone);
        ATChangePasssword change = Robolectric.buildActivity(ATChangePasssword.class,
                new Intent().putExtra("type", 0)).setup().get();
        change.oldPasswordEdit.setText("wrong1");
        change.newPasswordEdit.setText("new456");
        change.resetPasswordEdit.setText("new456");
        change.submitButton.performClick();
        // A wrong old password is only caught by the server, so its toast follows an asynchronous
        // reply and is awaited.
        await(() -> "原密码错误".equals(latestToast()));
        // A refused change leaves the stored password as it was.
        assertEquals("abc123", server.password(phone));

        // Only the old password is corrected; the new and repeated fields keep the values from the
        // first try.
        change.oldPasswordEdit.setText("abc123");
        change.submitButton.performClick();
        // The success screen starts after the server's reply, so once next() returns the server
        // already holds the new password.
        ATSetPasswordSuccess success = next(ATSetPasswordSuccess.class);
        assertEquals("new456", server.password(phone));
        // The change screen closes itself when the success screen starts, and the success screen's
        // confirm button closes that one too.
        assertTrue(change.isFinishing());
        success.findViewById(R.id.btnConfirm).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void passwordFormRefusesBeforeSending() {
        logIn(server, "13900000902");
        ATChangePasssword change = Robolectric.buildActivity(ATChangePasssword.class).setup().get();
        // Drops requests recorded earlier so the final check sees only what this form sent.
        server.clearRequests();
        // Each row holds old, new and repeated password and the toast expected; each row breaks
        // one rule: empty old, empty new, five characters against a minimum of six, new equal to
        // old, repeat differing in its last character.
        String[][] cases = {
                {"", "abcdef", "abcdef", "请输入旧密码"},
                {"abc123", "", "", "请输入新密码"},
                {"abc123", "abc12", "abc12", "密码长度最少为6位，请重新输入"},
                {"abc123", "abc123", "abc123", "新密码不能和旧密码相同，请重新输入"},
                {"abc123", "abcdef", "abcdeg", "两次密码输入不一致"},
        };
        for (String[] c : cases) {
            change.oldPasswordEdit.setText(c[0]);
            change.newPasswordEdit.setText(c[1]);
            change.resetPasswordEdit.setText(c[2]);
            change.submitButton.performClick();
            // Read without waiting: these checks happen on the click itself, before any request.
            assertEquals(c[3], latestToast());
        }
        // No row got past the local checks, so no reset request reached the server.
        assertNull(server.lastRequest("user-auth/driver/reset-password"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheCaptchaAndAnSmsCode() throws InterruptedException {
        String phone = "13900000903";
        // Only the server is called here; the returned token is dropped and nothing is stored
        // locally, so the flow runs without a login.
        server.tokenFor(phone);
        ATForgetPassword forget = Robolectric.buildActivity(ATForgetPassword.class).setup().get();
        // Seven digits are refused on the click, before any screen starts.
        forget.phoneEdit.setText("1390000");
        forget.submitButton.performClick();
        assertEquals("请输入正确手机号", latestToast());

        forget.phoneEdit.setText(phone);
        forget.submitButton.performClick();
        // A valid number leads through the captcha and then an SMS code screen, each answered back
        // to the forget screen, which then starts the next step.
        ATCaptcha captcha = next(ATCaptcha.class);
        solve(captcha);
        answer(forget, captcha);
        ATSendSmsCode sms = next(ATSendSmsCode.class);
        enterSmsCode(sms, phone);
        answer(forget, sms);

        // After both checks the password form opens in reset mode, with its own title and no old
        // password to enter.
        ATChangePasssword reset = next(ATChangePasssword.class);
        assertEquals("重置密码", reset.titleView.getText().toString());
        reset.newPasswordEdit.setText("reset789");
        reset.resetPasswordEdit.setText("reset789");
        reset.submitButton.performClick();
        next(ATSetPasswordSuccess.class);
        assertEquals("reset789", server.password(phone));
    }

    @Test
    public void captchaAnswersOnlyOnceThePieceFits() {
        ATCaptcha captcha = Robolectric.buildActivity(ATCaptcha.class).setup().get();
        SeekBar bar = findSeekBar(captcha.captchaView);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // let go without moving the piece: refused, and the screen stays
        drag.onStartTrackingTouch(bar);
        drag.onStopTrackingTouch(bar);
        assertFalse(captcha.isFinishing());
        solve(captcha);
        // A fitting slide finishes the screen with RESULT_OK, the result its callers act on.
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).getResultCode());
    }

    @Test
    public void smsCodeScreenRefusesAWrongCode() throws InterruptedException {
        String phone = "13900000904";
        // createIntent carries the phone the code goes to; building the screen is enough to have
        // the code sent, as the await below shows.
        ATSendSmsCode sms = Robolectric.buildActivity(ATSendSmsCode.class,
                ATSendSmsCode.createIntent(RuntimeEnvironment.getApplication(), phone)).setup().get();
        await(() -> server.lastSmsCode(phone) != null);
        // Picks a six-digit code that cannot match the real one: 000000, or 111111 when 000000 is
        // the real code.
        String wrong = server.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        sms.codeView.getEditText().setText(wrong);
        // The error text appears only after the check completes, so it is awaited until non-empty.
        await(() -> sms.errorTextView.getText().length() > 0);
        assertEquals("验证码错误", sms.errorTextView.getText().toString());
        // A wrong code leaves the screen open for another try.
        assertFalse(sms.isFinishing());
    }

    @Test
    public void phoneChangeChecksTheOldNumberThenMovesToTheNewOne() throws InterruptedException {
        String old = "13900000905";
        String fresh = "13900000906";
        logIn(server, old);
        ATChangePhoneTip tip = Robolectric.buildActivity(ATChangePhoneTip.class).setup().get();
        assertEquals("139****0905", tip.mobileView.getText().toString());
        tip.findViewById(R.id.btnConfirm).performClick();
        ATCaptcha captcha = next(ATCaptcha.class);
        solve(captcha);
        answer(tip, captcha);
        // The first SMS goes to the old number, before the new number can be entered.
        ATSendSmsCode oldSms = next(ATSendSmsCode.class);
        enterSmsCode(oldSms, old);
        answer(tip, oldSms);

        ATChangePone change = next(ATChangePone.class);
        // Entering the old number again is refused with a toast on the click, before any request.
        change.phoneInput.setText(old);
        change.submitButton.performClick();
        assertEquals("新手机号不能与原手机号相同", latestToast());
        change.phoneInput.setText(fresh);
        change.submitButton.performClick();
        // The new number gets its own SMS screen, opened for a result from the change screen.
        ATSendSmsCode newSms = next(ATSendSmsCode.class);
        assertEquals(fresh, newSms.mobile);
        enterSmsCode(newSms, fresh);
        answer(change, newSms);

        // After the new number's code, the server holds the account under the new number only, and
        // the locally stored user follows it.
        next(ATChangePhoneSuccess.class);
        assertNotNull(server.user(fresh));
        assertNull(server.user(old));
        assertEquals(fresh, SpUtils.getUserInfo().getCellphone());
    }

    @Test
    public void aNumberThatHasAnAccountCannotBecomeTheNewPhone() throws InterruptedException {
        logIn(server, "13900000907");
        ATChangePone change = Robolectric.buildActivity(ATChangePone.class).setup().get();
        // The seeded number that the server already holds an account for.
        change.phoneInput.setText("13800138000");
        change.submitButton.performClick();
        // Only the server knows the number is taken, so the refusal toast is awaited.
        await(() -> "该手机号已注册".equals(latestToast()));
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void accountDeletionAfterConfirmCaptchaAndSmsRemovesTheAccount() throws InterruptedException {
        String phone = "13900000908";
        logIn(server, phone);
        ATLogOff logOff = Robolectric.buildActivity(ATLogOff.class).setup().get();
        logOff.findViewById(R.id.btnConfirm).performClick();
        // Deletion asks for confirmation in a dialog before the captcha opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        ATCaptcha captcha = next(ATCaptcha.class);
        solve(captcha);
        answer(logOff, captcha);
        ATSendSmsCode sms = next(ATSendSmsCode.class);
        enterSmsCode(sms, phone);
        answer(logOff, sms);

        ATLogOffSuccess done = next(ATLogOffSuccess.class);
        // The server has removed the account by the time the success screen opens.
        assertNull(server.user(phone));
        done.findViewById(R.id.btnConfirm).performClick();
        // Confirming on the success screen also ends the local login.
        assertFalse(BaseApplication.isLogin());
    }

    @Test
    public void weChatAccountIsBoundToAPhoneWithItsSmsCode() throws InterruptedException {
        String phone = "13900000909";
        // The data extra carries the union id the new account is bound to.
        ATBindPhone bind = Robolectric.buildActivity(ATBindPhone.class,
                new Intent().putExtra("data", "wx-union-909")).setup().get();
        // Submitting with no phone is refused on the click.
        bind.submitButton.performClick();
        assertEquals("请输入手机号", latestToast());

        bind.phoneInput.setText(phone);
        Thread.sleep(600); // taps closer than half a second apart count as one
        bind.smsButton.performClick();
        // The toast comes with the reply to the send request, so it is awaited; the code then
        // exists at the server.
        await(() -> "验证码已发送".equals(latestToast()));
        Thread.sleep(600); // taps closer than half a second apart count as one
        bind.submitButton.performClick();
        // A phone with no code entered is refused on the click.
        assertEquals("请收入验证码", latestToast());

        bind.codeInput.setText(server.lastSmsCode(phone));
        Thread.sleep(600); // taps closer than half a second apart count as one
        bind.submitButton.performClick();
        // Binding ends at the main screen; nextIntent() is used because ATMain is only checked by
        // class, not built.
        assertEquals(ATMain.class.getName(), nextIntent().getComponent().getClassName());
        // The server's record for the phone now carries the union id passed in the intent.
        assertEquals("wx-union-909", server.user(phone).get("unionid").getAsString());
        assertTrue(BaseApplication.isLogin());
        assertEquals(phone, SpUtils.getUserInfo().getCellphone());
    }
}
