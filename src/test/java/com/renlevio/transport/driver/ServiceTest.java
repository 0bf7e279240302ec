package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.service.recharge.activity.RechargeCashierActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.UserLogic;
import server.DriverServer;

/** The service tab's screens: phone top-up. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** A seeded driver whose number the stand-in places in 北京, on 移动. */
    private static final String DRIVER = "13800138000";

    @Before
    public void setUp() throws Exception {
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        SpUtils.clear();
        logIn(DRIVER);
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
    public void topUpLooksUpTheOwnNumberAndTakesThePickedAmountToTheCashier() throws Exception {
        PrepaidRechargeActivity topUp = Robolectric.buildActivity(PrepaidRechargeActivity.class).setup().get();
        View root = topUp.getWindow().getDecorView();
        await(() -> findText(root, "北京移动"::equals) != null);
        await(() -> topUp.productRecycler.findViewHolderForAdapterPosition(1) != null);

        topUp.productRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("49.50", topUp.moneyText.getText().toString());
        Thread.sleep(600);
        topUp.rechargeButton.performClick();

        Intent next = shadowOf(topUp).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RechargeCashierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DRIVER, next.getStringExtra("phoneNumber"));
        assertEquals(2, next.getIntExtra("rechargeProductId", 0));
        assertEquals("49.50", next.getStringExtra("money"));
    }

    @Test
    public void topUpRefusesAMalformedNumber() throws Exception {
        PrepaidRechargeActivity topUp = Robolectric.buildActivity(PrepaidRechargeActivity.class).setup().get();
        View root = topUp.getWindow().getDecorView();
        await(() -> findText(root, "北京移动"::equals) != null);

        topUp.phoneEdit.setText("12345678901");
        Thread.sleep(600);
        topUp.rechargeButton.performClick();
        await(() -> findText(root, "请输入正确的手机号"::equals) != null);
        assertEquals(null, shadowOf(topUp).getNextStartedActivity());
    }
}
