/*
 * Drives the app's request path against the shared DriverServer and checks both what reaches the
 * server and what screens are told. Requests go out through SmsLogic, LoginLogic, UserLogic,
 * CargoLogic or HttpHelper directly. Results come back as observer notes on the main looper, which
 * awaitNote polls while idling the looper. Each test owns its notes list and observer from setUp
 * to tearDown, and tests that send a second request for the same action clear the notes first so
 * an older note can't match. The cases covered are login by SMS code, sending and expiry of the
 * token, refusal of a wrong code, the no-network path and cargo paging.
 */
package com.renlevio.transport.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;

import activity.CargoLogic;
import activity.UserLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.DriverServer;

/** The HTTP layer against the backend stand-in: what every screen's request rests on. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Observer id every request is tagged with through multiAction; notes are later matched on the
     * plain action code.
     */
    private static final int UI = 0x1001;
    /**
     * Static, so every test in the class uses the one server set up first.
     */
    private static DriverServer server;

    /**
     * Each note is {action, value, status} as the observer got it, in arrival order.
     */
    private final List<Object[]> notes = new ArrayList<>();
    private final UiObserver observer = (action, value, status) -> notes.add(new Object[]{action, value, status});

    @Before
    public void setUp() {
        // UrlConstants keeps the first BASE_URL it sees, so one server serves every test
        if (server == null) {
            server = DriverServer.shared();
            AppConfig.BASE_URL = server.baseUrl();
        }
        // a fresh app: nobody logged in
        SpUtils.clear();
        // Registered per test instance; JUnit makes a new instance for each test, so one test's
        // notes never land in another's list.
        ObserverManager.getInstence().addObserver(UI, observer);
    }

    @After
    public void tearDown() {
        // Without removal the manager would keep feeding an earlier test's list.
        ObserverManager.getInstence().removeObserver(observer);
    }

    @Test
    public void logInWithTheSmsCodeTheServerSent() {
        // Each test uses its own phone number, so codes and tokens the shared server recorded for
        // one test never answer another.
        String token = logIn("13900000001");

        // the stored token goes out with the next request
        HttpHelper.getInstance(app()).doGet(BaseLogic.multiAction(UI, Actions.User.ACTION_GET_MY_USERINFO), UrlConstants.User.GET_MY_USER_INFO, new Listener(), null);
        // Listener reports any reply as SUCCESS, so this waits only for the reply to arrive.
        awaitNote(Actions.User.ACTION_GET_MY_USERINFO, ObserverManager.SUCCESS);
        // The server keeps the last request per path; its HY-TOKEN header must be the token the
        // login stored.
        assertEquals(token, server.lastRequest("user-auth/driver/info").header("HY-TOKEN"));
    }

    @Test
    public void anExpiredTokenLogsTheUserOut() {
        String token = logIn("13900000004");
        UserLogic.getInstance().getMyUserInfo(BaseLogic.multiAction(UI, Actions.User.ACTION_GET_MY_USERINFO));
        // A first request with the fresh token succeeds, and the session counts as logged in.
        awaitNote(Actions.User.ACTION_GET_MY_USERINFO, ObserverManager.SUCCESS);
        assertTrue(BaseApplication.isLogin());

        // From here the server rejects this token.
        server.expireToken(token);
        // Clearing the notes keeps the earlier SUCCESS for the same action from satisfying the
        // wait below.
        notes.clear();
        HttpHelper.getInstance(app()).doGet(BaseLogic.multiAction(UI, Actions.User.ACTION_GET_MY_USERINFO), UrlConstants.User.GET_MY_USER_INFO, new Listener(), null);
        awaitNote(Actions.User.ACTION_GET_MY_USERINFO, ObserverManager.SUCCESS);
        // Handling the rejected token must have ended the session and removed the stored token.
        assertFalse(BaseApplication.isLogin());
        assertEquals(null, SpUtils.getString("access_token", null));
    }

    /** Logs in as a user would: asks for a code, types the one the server sent. */
    private String logIn(String phone) {
        // Waiting for SUCCESS on the code request means the server has recorded the code before it
        // is read back.
        new SmsLogic().sendSms(BaseLogic.multiAction(UI, Actions.LoginAction.ACTION_LOGIN_GET_SMS), phone);
        awaitNote(Actions.LoginAction.ACTION_LOGIN_GET_SMS, ObserverManager.SUCCESS);
        // The code typed is the one the server recorded for this phone.
        new LoginLogic(app()).loginVerifyCode(BaseLogic.multiAction(UI, Actions.LoginAction.ACTION_LOGIN), phone, server.lastSmsCode(phone));
        awaitNote(Actions.LoginAction.ACTION_LOGIN, ObserverManager.SUCCESS);
        String token = SpUtils.getString("access_token", null);
        assertNotNull(token);
        return token;
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        String phone = "13900000002";
        new SmsLogic().sendSms(BaseLogic.multiAction(UI, Actions.LoginAction.ACTION_LOGIN_GET_SMS), phone);
        awaitNote(Actions.LoginAction.ACTION_LOGIN_GET_SMS, ObserverManager.SUCCESS);

        // Chooses a code that always differs from the one sent: "111111" if the server happened to
        // send "000000", otherwise "000000".
        new LoginLogic(app()).loginVerifyCode(BaseLogic.multiAction(UI, Actions.LoginAction.ACTION_LOGIN), phone, "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        Object[] note = awaitNote(Actions.LoginAction.ACTION_LOGIN, ObserverManager.FAILURE);
        // The failure's value must carry the server's own message, extracted with
        // BaseLogic.getError.
        assertEquals("验证码错误", BaseLogic.getError(String.valueOf(note[1])));
        assertEquals(null, SpUtils.getString("access_token", null));
    }

    @Test
    public void anUnknownTokenLogsTheUserOut() {
        // A token the server never issued, stored as if left by an earlier session.
        SpUtils.putString("access_token", "stale-token");
        HttpHelper.getInstance(app()).doGet(BaseLogic.multiAction(UI, Actions.User.ACTION_GET_MY_USERINFO), UrlConstants.User.GET_MY_USER_INFO, new Listener(), null);
        // The rejected request reports FAILURE, and the session must then be cleared.
        awaitNote(Actions.User.ACTION_GET_MY_USERINFO, ObserverManager.FAILURE);
        assertFalse(BaseApplication.isLogin());
        assertEquals(null, SpUtils.getString("access_token", null));
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, SmsLogic must stop before sending anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Comparing the server's request count before and after proves no request left the app.
        int before = server.requests().size();
        new SmsLogic().sendSms(BaseLogic.multiAction(UI, Actions.LoginAction.ACTION_LOGIN_GET_SMS), "13900000003");
        Object[] note = awaitNote(Actions.LoginAction.ACTION_LOGIN_GET_SMS, ObserverManager.NONETWORK);
        // The note's value is the fixed no-network message from AppConfig.
        assertEquals(AppConfig.ERROR_NO_NETWORK, note[1]);
        assertEquals(before, server.requests().size());
    }

    @Test
    public void theCargoHallComesInPages() {
        // With pageSize 10 the test expects 12 entries in all: page 1 has 10 and is not the last,
        // and page 2 has the remaining 2 and is the last.
        DataPagerListResponse<?> first = cargoPage(1);
        assertEquals(10, first.getDataList().size());
        assertFalse(first.getData().isLastPage());
        DataPagerListResponse<?> second = cargoPage(2);
        assertEquals(2, second.getDataList().size());
        assertTrue(second.getData().isLastPage());
    }

    private DataPagerListResponse<?> cargoPage(int page) {
        // Cleared so the previous page's note can't be returned for this request.
        notes.clear();
        HttpParams params = new HttpParams().addParam("pageNumber", String.valueOf(page)).addParam("pageSize", "10");
        CargoLogic.getInstance().getCargoList(BaseLogic.multiAction(UI, Actions.Cargo.ACTION_CARGO_LIST), params);
        // The note's value is the parsed page, cast without checking its type parameter.
        return (DataPagerListResponse<?>) awaitNote(Actions.Cargo.ACTION_CARGO_LIST, ObserverManager.SUCCESS)[1];
    }

    /** A screen's plain listener: raw text in, state to the observers. */
    private static class Listener extends BaseLogic<String> {
        /**
         * Notifies with the same action it got and the raw text as the value, so the test sees
         * exactly what HttpHelper handed over.
         */
        @Override
        public void success(int code, int action, String result, Object tag) {
            ObserverManager.getInstence().notifyUi(action, result, ObserverManager.SUCCESS);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private Object[] awaitNote(int action, int status) {
        // 10 second wall-clock deadline; each round idles the looper so replies posted back are
        // handled before the notes are scanned.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans from the oldest, so the first note with this action and status wins even if
            // later ones arrive.
            for (Object[] note : notes) {
                if ((Integer) note[0] == action && (Integer) note[2] == status) {
                    return note;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The sleep's InterruptedException is rethrown as AssertionError, so callers need
                // not declare it.
                throw new AssertionError(e);
            }
        }
        // The message names the awaited status and action and how many notes did arrive.
        throw new AssertionError("no state " + status + " for action " + action + "; got " + notes.size() + " notes");
    }
}
