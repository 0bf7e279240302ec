package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.ui.wallet.ATBillList;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATWallet;
import com.renlevio.transport.driver.ui.vip.VipPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import activity.UserLogic;
import server.DriverServer;

/** The wallet, bank cards, paying deposits and VIP membership, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Seeded users: an opened wallet with balance, card and pay password; a verified driver with no wallet. */
    private static final String RICH = "13800138000", VERIFIED = "13800138002";

    @Before
    public void setUp() {
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        SpUtils.clear();
    }

    /** Logs in with an SMS code and loads the user's info, as the login screen leaves the session. */
    private static void logIn(String phone) throws InterruptedException {
        new SmsLogic().sendSms(Actions.Common.ACTION_GET_SMS, phone);
        await(() -> DriverServer.shared().lastSmsCode(phone) != null);
        new LoginLogic(RuntimeEnvironment.getApplication()).loginVerifyCode(Actions.LoginAction.ACTION_LOGIN, phone,
                DriverServer.shared().lastSmsCode(phone));
        await(() -> !SpUtils.getString("access_token", "").isEmpty());
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        await(() -> SpUtils.getUserInfo() != null && phone.equals(SpUtils.getUserInfo().getCellphone()));
    }

    @Test
    public void walletShowsBalanceAndCardAndOpensTheBills() throws Exception {
        logIn(RICH);
        ATWallet wallet = Robolectric.buildActivity(ATWallet.class).setup().get();
        String yuan = String.valueOf(DriverServer.shared().wallet(RICH).get("balance").getAsLong() / 100f);
        await(() -> yuan.equals(wallet.balanceView.getText().toString()) && wallet.cardNoView.getTag() != null);
        assertEquals("6217000010001234567", wallet.cardNoView.getTag());
        assertFalse(wallet.cardNoView.getText().toString().contains("6217000010001234567"));

        wallet.billBar.performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ATBillList.class.getName(), next.getComponent().getClassName());
        ATBillList bills = Robolectric.buildActivity(ATBillList.class, next).setup().get();
        View root = bills.getWindow().getDecorView();
        await(() -> findText(root, "定金退回"::equals) != null);
        assertNotNull(findText(root, "+600.0"::equals));
    }

    @Test
    public void aVerifiedDriverOpensTheWalletWithACard() throws Exception {
        logIn(VERIFIED);
        ATOpenWallet open = Robolectric.buildActivity(ATOpenWallet.class).setup().get();
        await(() -> open.authInfo != null);
        open.protocolCheckbox.performClick();
        open.submitButton.performClick();
        assertEquals("请输入正确的银行卡号", latestToast());

        open.cardNoEdit.setText("6228480010002223334");
        open.mobileEdit.setText(VERIFIED);
        open.submitButton.performClick();
        // the slider captcha, then the SMS code to the account's phone
        passStep(open);
        passStep(open);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(open).getNextStartedActivity()) != null);
        assertEquals(ATWallet.class.getName(), next[0].getComponent().getClassName());
        JsonObject wallet = DriverServer.shared().wallet(VERIFIED);
        assertEquals(0, wallet.get("accountStatus").getAsInt());
        assertEquals("6228480010002223334", wallet.getAsJsonObject("card").get("cardNumber").getAsString());
    }

    @Test
    public void vipAlipayTry() throws Exception {
        logIn(RICH);
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, new Intent().putExtra("price", 388800d).putExtra("buyType", 1)).setup().get();
        pay.payTypeGroup.check(R.id.pay_alipay);
        pay.payButton.performClick();
        try { await(() -> latestToast() != null && latestToast().startsWith("[")); } finally {
        System.out.println("TOAST " + latestToast() + " started " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); }
    }

    /** The screen started last by the activity answers RESULT_OK, as a passed captcha or SMS check does. */
    private static void passStep(Activity activity) {
        Intent step = shadowOf(activity).getNextStartedActivity();
        assertNotNull(step);
        shadowOf(activity).receiveResult(step, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
