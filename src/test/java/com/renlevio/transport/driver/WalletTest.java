/*
 * Drives the driver app's wallet, bank-card, deposit-payment and VIP screens under Robolectric
 * against DriverServer, whose base and upload addresses setUp gives AppConfig before each test.
 * Each test logs a phone number in and builds a screen with Robolectric.buildActivity. It then
 * taps that screen's views and builds each next screen from the intent the previous one started.
 * Finally it checks both what the screen shows and what DriverServer stored. Captcha and SMS steps
 * are answered through passStep, and dialogs are reached through ShadowDialog.getLatestDialog.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.weChatReports;
import static com.renlevio.transport.Screens.logIn;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.activity.ATBuyVip;
import com.renlevio.transport.driver.ui.security.ATSetPayPassword;
import com.renlevio.transport.driver.ui.security.MembershipActivity;
import com.renlevio.transport.driver.ui.security.OtherActivity;
import com.renlevio.transport.driver.ui.vip.ATSign;
import com.renlevio.transport.driver.ui.vip.ATVipAgreement;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.ui.vip.VipInfoActivity;
import com.renlevio.transport.driver.ui.vip.VipPayActivity;
import com.renlevio.transport.driver.ui.wallet.ATBankCard;
import com.renlevio.transport.driver.ui.wallet.ATBillList;
import com.renlevio.transport.driver.ui.wallet.ATBindBankCard;
import com.renlevio.transport.driver.ui.wallet.ATBindBankCardConfirm;
import com.renlevio.transport.driver.ui.wallet.ATNoWallet;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.renlevio.transport.driver.ui.wallet.ATPayMethod;
import com.renlevio.transport.driver.ui.wallet.ATPaySuccess;
import com.renlevio.transport.driver.ui.wallet.ATWallet;
import com.renlevio.transport.driver.ui.wallet.ATWalletAuthIng;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import activity.UserLogic;
import server.DriverServer;

/** The wallet, bank cards, paying deposits and VIP membership, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Seeded users: an opened wallet with balance, card and pay password; a verified driver with no wallet. */
    private static final String RICH = "13800138000", VERIFIED = "13800138002";
    /** Seeded users: an opened wallet with no pay password; one with a card and pay password 123456. */
    private static final String NO_PASSWORD = "13800138003", CARD = "13800138004";
    /** Seeded user whose wallet is being opened (under review). */
    private static final String UNDER_REVIEW = "13800138013";

    @Before
    public void setUp() {
        // Point the app at DriverServer before any screen is built. SpUtils.clear then drops
        // whatever an earlier test stored, so a token or cached user never carries over.
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        AppConfig.UPLOAD_HOST = DriverServer.shared().uploadHost();
        SpUtils.clear();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    @Test
    public void walletShowsBalanceAndCardAndOpensTheBills() throws Exception {
        // logIn must run first: every screen below asks the server on behalf of the logged-in
        // phone.
        logIn(RICH);
        ATWallet wallet = Robolectric.buildActivity(ATWallet.class).setup().get();
        // The server stores the balance in hundredths, so dividing by 100f and using
        // String.valueOf gives the text the screen shows; a stored 60000 becomes "600.0".
        String yuan = String.valueOf(DriverServer.shared().wallet(RICH).get("balance").getAsLong() / 100f);
        // Wait for both values: the card number is only set as the view's tag once the reply
        // arrives, and the tag is null until then.
        await(() -> yuan.equals(wallet.balanceView.getText().toString()) && wallet.cardNoView.getTag() != null);
        // The full number is kept in the tag only. The next check requires the shown text not to
        // contain it, so the screen must show it masked.
        assertEquals("6217000010001234567", wallet.cardNoView.getTag());
        assertFalse(wallet.cardNoView.getText().toString().contains("6217000010001234567"));

        // Under Robolectric performClick only records the started intent; the next screen has to
        // be built from that intent by hand.
        wallet.billBar.performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ATBillList.class.getName(), next.getComponent().getClassName());
        ATBillList bills = Robolectric.buildActivity(ATBillList.class, next).setup().get();
        View root = bills.getWindow().getDecorView();
        // The bill list loads after setup, so wait for a bill's title before looking for its
        // signed amount.
        await(() -> findText(root, "定金退回"::equals) != null);
        assertNotNull(findText(root, "+600.0"::equals));
    }

    @Test
    public void aVerifiedDriverOpensTheWalletWithACard() throws Exception {
        logIn(VERIFIED);
        ATOpenWallet open = Robolectric.buildActivity(ATOpenWallet.class).setup().get();
        // Wait until the screen holds its authInfo reply, so the taps below act on a loaded form.
        await(() -> open.authInfo != null);
        // With the terms ticked but no card number, submit is refused on the screen with a toast.
        open.protocolCheckbox.performClick();
        open.submitButton.performClick();
        assertEquals("请输入正确的银行卡号", latestToast());

        open.cardNoEdit.setText("6228480010002223334");
        open.mobileEdit.setText(VERIFIED);
        // With a card number and phone filled in, submit goes on to the two checks that passStep
        // answers below.
        open.submitButton.performClick();
        // the slider captcha, then the SMS code to the account's phone
        passStep(open);
        passStep(open);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the started intent, since a lambda can
        // only capture effectively final locals.
        await(() -> (next[0] = shadowOf(open).getNextStartedActivity()) != null);
        assertEquals(ATWallet.class.getName(), next[0].getComponent().getClassName());
        // The account status and the bound card number are read from the server's record, not from
        // the screen.
        JsonObject wallet = DriverServer.shared().wallet(VERIFIED);
        assertEquals(0, wallet.get("accountStatus").getAsInt());
        assertEquals("6228480010002223334", wallet.getAsJsonObject("card").get("cardNumber").getAsString());
    }

    @Test
    public void payPasswordMustBeSixDigitsTwiceAndIsStoredAfterTheChecks() throws Exception {
        logIn(NO_PASSWORD);
        // Each wrong pair ends with a toast and no started screen. Length is checked before the
        // match, so the four-digit pair gets the length message although both fields agree.
        ATSetPayPassword set = Robolectric.buildActivity(ATSetPayPassword.class).setup().get();
        set.passwordEdit.setText("1234");
        set.confirmEdit.setText("1234");
        set.findViewById(R.id.btnConfirm).performClick();
        assertEquals("密码长度为6位数字，请重新输入", latestToast());
        set.passwordEdit.setText("246810");
        set.confirmEdit.setText("246811");
        set.findViewById(R.id.btnConfirm).performClick();
        assertEquals("两次密码输入不一致", latestToast());
        assertNull(shadowOf(set).getNextStartedActivity());

        // Only a valid pair goes on to the two checks. The password reaches the server once both
        // pass, which the wait for finishing covers.
        set.confirmEdit.setText("246810");
        set.findViewById(R.id.btnConfirm).performClick();
        passStep(set);
        passStep(set);
        await(set::isFinishing);
        assertEquals("246810", DriverServer.shared().wallet(NO_PASSWORD).get("payPassword").getAsString());
    }

    @Test
    public void unbindingTheCardTakesThePayPassword() throws Exception {
        logIn(CARD);
        ATBankCard bank = Robolectric.buildActivity(ATBankCard.class).setup().get();
        // Wait until the card stub is shown and holds the unbind button; confirming the dialog
        // then brings up the pay-password dialog.
        await(() -> bank.bankStub.getVisibility() == View.VISIBLE && bank.findViewById(R.id.btnUnBind) != null);
        bank.findViewById(R.id.btnUnBind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        // A wrong password gets a toast from the server's check, and the card stays bound on the
        // server.
        payPassword().setText("000000");
        await(() -> "支付密码错误".equals(latestToast()));
        assertFalse(DriverServer.shared().wallet(CARD).get("card").isJsonNull());

        // Start again from the unbind button and use the right password. The empty stub then shows
        // and the server's card is null.
        bank.findViewById(R.id.btnUnBind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        payPassword().setText("123456");
        await(() -> bank.emptyStub.getVisibility() == View.VISIBLE);
        assertTrue(DriverServer.shared().wallet(CARD).get("card").isJsonNull());
    }

    @Test
    public void aCardIsBoundOnceTheSmsCodeIsConfirmed() throws Exception {
        logIn(CARD);
        ATBindBankCard bind = Robolectric.buildActivity(ATBindBankCard.class).setup().get();
        // Wait for authInfo before tapping, as on the open-wallet form.
        await(() -> bind.authInfo != null);
        bind.submitButton.performClick();
        assertEquals("请输入正确的银行卡号", latestToast());

        bind.cardNoEdit.setText("6212260200012345678");
        // A mobile number other than the login's, so that lastSmsCode below reads the code sent to
        // this number only.
        bind.mobileEdit.setText("13800138044");
        bind.submitButton.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(ATBindBankCardConfirm.class.getName(), next[0].getComponent().getClassName());
        ATBindBankCardConfirm confirm = Robolectric.buildActivity(ATBindBankCardConfirm.class, next[0]).setup().get();
        // a second code asked for once the countdown is over: the code confirms that request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(confirm.countdownView.isEnabled());
        confirm.countdownView.performClick();
        // The view turning disabled again shows the resend went out and the countdown restarted.
        await(() -> !confirm.countdownView.isEnabled());
        // Typing the latest code sent to that number is all it takes: no button is tapped before
        // the screen finishes.
        confirm.codeView.getEditText().setText(DriverServer.shared().lastSmsCode("13800138044"));
        await(confirm::isFinishing);
        assertEquals("6212260200012345678",
                DriverServer.shared().wallet(CARD).getAsJsonObject("card").get("cardNumber").getAsString());
        // The confirm request must carry the applyId of the resent request, not the id the first
        // request passed on in the intent.
        assertNotEquals(next[0].getStringExtra("id"), DriverServer.shared().lastRequest("pay-center/bank-card/bindCardConfirm").param("applyId"));
    }

    @Test
    public void aCargoDepositByWechatStaysUnpaidUntilThePaymentIsReported() throws Exception {
        logIn(RICH);
        // Amounts are in hundredths: a deposit of 50000 plus a service fee of 1000 is 51000, shown
        // on the button as 510.00.
        CargoBean cargo = new Gson().fromJson("{\"id\":20001,\"depositAmount\":50000,\"serviceAmount\":1000}", CargoBean.class);
        ATPay pay = Robolectric.buildActivity(ATPay.class, new Intent().putExtra(ATPay.EXTRA_CARGO, cargo).putExtra("id", "20001")).setup().get();
        assertEquals("确认支付510.00元", pay.payButton.getText().toString());
        // the service-fee terms not ticked: nothing is bought
        pay.payButton.performClick();
        assertNull(DriverServer.shared().lastRequest("waybill-center/waybillManage/buyItNow"));

        pay.privacyView.performClick();
        pay.payMethodGroup.check(R.id.payWecaht);
        pay.payButton.performClick();
        // The order exists on the server once the pay request is answered; its channel shows that
        // WeChat was chosen.
        await(() -> !DriverServer.shared().payOrders(RICH).isEmpty());
        JsonObject order = DriverServer.shared().payOrders(RICH).get(0);
        assertEquals("wechat", order.get("channel").getAsString());
        // no WeChat app takes the order: nothing is paid and the screen stays
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        String waybillNo = order.get("ref").getAsString();
        assertFalse(DriverServer.shared().waybill(waybillNo).get("paid").getAsBoolean());

        // markPaid settles the order on the server, which marks its waybill paid; the screen has
        // not been told yet.
        DriverServer.shared().markPaid(order.get("orderNo").getAsString());
        assertTrue(DriverServer.shared().waybill(waybillNo).get("paid").getAsBoolean());
        // WeChat reports the payment back to the app
        weChatReports(BaseResp.ErrCode.ERR_OK);
        assertTrue(pay.isFinishing());
        assertEquals(ATPaySuccess.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDepositPaidFromTheBalanceTakesItFromTheWallet() throws Exception {
        logIn(RICH);
        // Read the balance before paying, so the deduction can be checked exactly: 5000 hundredths
        // less.
        long before = DriverServer.shared().wallet(RICH).get("balance").getAsLong();
        CargoBean cargo = new Gson().fromJson("{\"id\":20001,\"depositAmount\":5000}", CargoBean.class);
        ATPayMethod method = Robolectric.buildActivity(ATPayMethod.class, new Intent().putExtra("data", cargo)).setup().get();
        // The bank-card row turning visible shows the pay methods have loaded; the balance row is
        // then picked instead.
        await(() -> method.bankcardLayout.getVisibility() == View.VISIBLE);
        method.balanceLayout.performClick();
        method.findViewById(R.id.btnConfirm).performClick();
        // The pay button of the confirm dialog sends the payment. The screen then finishes with
        // RESULT_OK, and the server balance drops.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui2f_tv_pay_confirm).performClick();
        await(method::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(method).getResultCode());
        assertEquals(before - 5000, DriverServer.shared().wallet(RICH).get("balance").getAsLong());
    }

    @Test
    public void vipByWechatAnswersUnpaidAndIsGivenOnlyOnceThePaymentIsReported() throws Exception {
        String phone = "13900001301";
        logIn(phone);
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class,
                new Intent().putExtra("price", 388800d).putExtra("buyType", 1)).setup().get();
        assertEquals("确认支付3888", pay.payButton.getText().toString());
        pay.payTypeGroup.check(R.id.pay_wechat);
        Thread.sleep(600); // past the double-tap guard
        pay.payButton.performClick();
        // Waiting for exactly one order checks that the single tap made a single order.
        await(() -> DriverServer.shared().payOrders(phone).size() == 1);
        JsonObject order = DriverServer.shared().payOrders(phone).get(0);
        assertEquals("wechat", order.get("channel").getAsString());
        // the driver backs out in WeChat: the screen says so and nothing is given
        weChatReports(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付已取消", latestToast());
        assertFalse(DriverServer.shared().user(phone).has("driverIsVip"));

        // After markPaid the app sees VIP only once it fetches the user info again. The stored
        // user's flag turning 1 shows the server gave it.
        DriverServer.shared().markPaid(order.get("orderNo").getAsString());
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        await(() -> SpUtils.getUserInfo().getDriverIsVip() == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app draws: the agreement and signature are decoded from their files
    public void aDriverWhoHasNotSignedSignsTheVipAgreementWhichIsUploadedBeforePaying() throws Exception {
        logIn("13900001302");
        OpenVipActivity open = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // vipPrice comes from the server; a delta of 0 requires the exact price.
        await(() -> open.vipPrice != null);
        assertEquals(388800d, open.vipPrice.getPrice(), 0);
        Thread.sleep(600); // past the double-tap guard
        open.buyButton.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(open).getNextStartedActivity()) != null);
        // not signed yet: the agreement comes before paying
        assertEquals(ATVipAgreement.class.getName(), next[0].getComponent().getClassName());

        ATVipAgreement agreement = Robolectric.buildActivity(ATVipAgreement.class, next[0]).setup().get();
        // Signing needs both the downloaded agreement file and the shown sign button.
        await(() -> agreement.agreementFile != null && agreement.signButton.getVisibility() == View.VISIBLE);
        agreement.signButton.performClick();
        Intent signing = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ATSign.class.getName(), signing.getComponent().getClassName());
        ATSign sign = Robolectric.buildActivity(ATSign.class, signing).setup().get();
        // nothing drawn: nothing to confirm
        assertFalse(sign.confirmButton.isEnabled());
        // signView is laid out by hand at 600 by 300, so the touches below fall inside its bounds.
        sign.signView.layout(0, 0, 600, 300);
        // One stroke: down at (50,50), a move to (200,120) at 10 ms and up at 20 ms. That single
        // line is enough to enable confirm.
        sign.signView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        sign.signView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
        sign.signView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 120, 0));
        assertTrue(sign.confirmButton.isEnabled());
        sign.confirmButton.performClick();
        assertTrue(sign.isFinishing());
        // The result carries the path of the saved signature image, and that file must not be
        // empty.
        assertTrue(new File(shadowOf(sign).getResultIntent().getStringExtra("data")).length() > 0);

        
        // the signature goes onto the agreement, which is uploaded and saved, then on to paying
        shadowOf(agreement).receiveResult(signing, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        await(() -> (next[0] = shadowOf(agreement).getNextStartedActivity()) != null);
        assertEquals(VipPayActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        
        // signed once: the next purchase pays at once with the stored agreement, which the stand-in serves
        Thread.sleep(600); // past the double-tap guard
        // The same OpenVipActivity is tapped again. With the agreement already stored, its next
        // screen is VipPayActivity directly.
        open.buyButton.performClick();
        await(() -> (next[0] = shadowOf(open).getNextStartedActivity()) != null);
        assertEquals(VipPayActivity.class.getName(), next[0].getComponent().getClassName());
        // The signature extra is an address on the server, and reading at least one byte from it
        // shows the stored agreement is served.
        String signed = next[0].getStringExtra("signature");
        try (java.io.InputStream in = new java.net.URL(signed).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void givingUpVipFromTheMembershipPage() throws Exception {
        String phone = "13900001303";
        logIn(phone);
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, new Intent().putExtra("price", 388800d)).setup().get();
        pay.payTypeGroup.check(R.id.pay_wechat);
        Thread.sleep(600); // past the double-tap guard
        pay.payButton.performClick();
        await(() -> !DriverServer.shared().payOrders(phone).isEmpty());
        // The purchase is settled on the server, then the user info is fetched again until the
        // stored flag shows VIP.
        DriverServer.shared().markPaid(DriverServer.shared().payOrders(phone).get(0).get("orderNo").getAsString());
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        await(() -> SpUtils.getUserInfo().getDriverIsVip() == 1);

        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
        // The expiry text must begin with its label followed by a year starting with 20.
        assertTrue(info.dateView.getText().toString().startsWith("到期时间：20"));

        Thread.sleep(600);
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // The ordinary-member bar opens the membership page with type "2".
        other.ordinaryBar.performClick();
        Intent next = shadowOf(other).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("type"));
        MembershipActivity membership = Robolectric.buildActivity(MembershipActivity.class, next).setup().get();
        Thread.sleep(600);
        // Giving up VIP goes through a dialog's right button. A second dialog with a button
        // appears after the server's reply, and by then the server's driverIsVip is 0.
        membership.returnButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_right).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);
        assertEquals(0, DriverServer.shared().user(phone).get("driverIsVip").getAsInt());
    }

    @Test
    public void buyingVipFromTheWalletAsksADriverWithoutOneToOpenIt() throws Exception {
        logIn("13900001304");
        ATBuyVip buy = Robolectric.buildActivity(ATBuyVip.class).setup().get();
        Thread.sleep(600); // past the double-tap guard
        // A driver without a wallet is asked in a dialog; confirming it starts ATOpenWallet.
        buy.confirmButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        assertEquals(ATOpenWallet.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWalletUnderReviewSendsTheDriverToTheWaitingPage() throws Exception {
        logIn(UNDER_REVIEW);
        // the page asks for the wallet's state when the driver comes back to it
        ATBuyVip buy = Robolectric.buildActivity(ATBuyVip.class).setup().pause().stop().restart().start().resume().get();
        // The wallet status is cached in SpUtils under "myWalletStatus". Waiting for it makes the
        // tap below see the under-review state.
        await(() -> SpUtils.getObject("myWalletStatus", WalletStatusInfo.class) != null);
        Thread.sleep(600); // past the double-tap guard
        buy.confirmButton.performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(ATWalletAuthIng.class.getName(), next.getComponent().getClassName());
        ATWalletAuthIng waiting = Robolectric.buildActivity(ATWalletAuthIng.class, next).setup().get();
        // The waiting page shows the under-review notice; its confirm button only closes the page.
        assertNotNull(findText(waiting.getWindow().getDecorView(), "钱包开通审核中，请耐心等待"::equals));
        waiting.findViewById(R.id.btnConfirm).performClick();
        assertTrue(waiting.isFinishing());
    }

    /** Started directly: its one starter, ATOpenWallet finding the wallet still not opened after opening it, is not reached, as the stand-in opens at once. */
    @Test
    public void theNoWalletPageLeadsToOpeningOne() throws Exception {
        logIn(VERIFIED);
        ATNoWallet none = Robolectric.buildActivity(ATNoWallet.class).setup().get();
        // The page's button finishes it and starts ATOpenWallet in its place.
        none.findViewById(R.id.button).performClick();
        assertTrue(none.isFinishing());
        assertEquals(ATOpenWallet.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pay password field of the dialog shown last. */
    private static EditText payPassword() {
        // Idle first so the dialog is shown and laid out before its view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first EditText met depth-first is taken as the password field.
        return (EditText) findView(root, EditText.class);
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * there is none.
     */
    private static View findView(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findView(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen started last by the activity answers RESULT_OK, as a passed captcha or SMS check does. */
    private static void passStep(Activity activity) {
        // Fails when the activity started nothing. Idling after the result runs whatever the
        // result handler posts.
        Intent step = shadowOf(activity).getNextStartedActivity();
        assertNotNull(step);
        shadowOf(activity).receiveResult(step, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

}
