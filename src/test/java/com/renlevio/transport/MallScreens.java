package com.renlevio.transport;

import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.StartRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig2;
import app.ui.dialog.AgreementDialog;
import server.MallServer;

/** What the mall's screen tests share: a driver with a mall account of its own, opening the mall, tapping and reading its screens. */
public final class MallScreens {

    private static int nextDriver = 1;

    private MallScreens() {
    }

    /** Points the mall at its stand-in and logs a new driver in (a new one per call, so each test gets its own mall account); returns the driver's id. */
    public static String newDriver() {
        AppConfig2.MALL_BASE_URL = MallServer.shared().baseUrl();
        StartRunner.buildMallClient();
        SpUtils.clear();
        String driverId = "77" + (nextDriver++);
        UserInfoBean driver = new UserInfoBean();
        driver.setId(driverId);
        driver.setCellphone("13900007700");
        driver.setNickname("王师傅");
        SpUtils.setCurrentUser(driver);
        // consent given: the app initialises the mall SDK
        BaseApplication.getMyAppContext().setPrivacyState(true);
        return driverId;
    }

    /** The screen the app started last, built and shown. */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The mall's home, opened as the app's mall entry (ATTask's task type 16) opens it. */
    public static HomeActivity openMall() throws InterruptedException {
        UMPageUtil.openHomePage();
        HomeActivity home = next(HomeActivity.class);
        await(() -> shown(home, "车载手机支架 出风口款"));
        return home;
    }

    public static boolean shown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text::equals) != null;
    }

    /** Taps the shown text's nearest clickable view, as a finger on the text would. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view of this text within root. */
    public static void tap(View root, String text) {
        View view = findText(root, text::equals);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees to the mall's user agreement, which a page entry asks for first. */
    public static void agree() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    /** The text of the latest toast (the mall's carry their own view). */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.toast_message)).getText().toString();
    }
}
