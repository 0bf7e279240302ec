/*
 * Starts the base screens the driver app builds on and checks them through their views. The
 * screens covered are the browser, the location picker with place search, the photo viewer, the
 * date and time wheels of the loading form and the skilled-road multi-select. A screen opened by a
 * host is found with startNext, which pops the host's next started intent and builds that activity
 * from it, so extras reach the screen as on a device. Nothing is drawn under Robolectric, so
 * wheels and lists are measured and laid out by hand before rows are read or picked. Every test
 * first points AppConfig.BASE_URL at the shared DriverServer, and the last test logs in through it
 * before opening a form that needs a session.
 */
package com.renlevio.transport.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.manager.PickerLayoutManager;
import com.renlevio.transport.base.ui.map.ATSelectLocation;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.order.view.LoadCargoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.DriverServer;

/** The base screens and pickers the driver app's pages are built from. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    private DriverServer server;

    @Before
    public void setUp() {
        server = DriverServer.shared();
        // Set before any screen starts, so its requests go to this server.
        AppConfig.BASE_URL = server.baseUrl();
        // the user has agreed to the privacy policy, which lets the map and place search run
        BaseApplication.getMyAppContext().setPrivacyState(true);
    }

    @Test
    public void browserLoadsTheGivenPageUnderTheGivenTitle() {
        // A bare Activity acts as the caller whose started intents are read back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "protocol/" + AppConfig.PRIVACYPOLICY + ".html";
        BrowserActivity.start(host, "服务说明", url);

        BrowserActivity browser = startNext(host, BrowserActivity.class);
        WebView web = browser.findViewById(R.id.wv_browser_view);
        // The page must be loaded at exactly the URL given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("服务说明", browser.getTitleBar().getTitle().toString());

        // a title the caller gave wins over the page's own
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("服务说明", browser.getTitleBar().getTitle().toString());
    }

    @Test
    public void aProtocolPageIsLookedUpByItsTypeAndTitledByThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A type the server has no page for.
        BrowserActivity.showRuleByType(host, "unknown-type");

        BrowserActivity browser = startNext(host, BrowserActivity.class);
        WebView web = browser.findViewById(R.id.wv_browser_view);
        // Nothing is loaded for the unknown type.
        assertEquals(null, shadowOf(web).getLastLoadedUrl());

        // without a title of its own the screen takes the page's
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "平台规则");
        assertEquals("平台规则", browser.getTitleBar().getTitle().toString());

        // For a known type the URL is loaded only later, so the load is awaited rather than read
        // at once.
        BrowserActivity.showRuleByType(host, AppConfig.PRIVACYPOLICY);
        browser = startNext(host, BrowserActivity.class);
        web = browser.findViewById(R.id.wv_browser_view);
        String expected = server.baseUrl() + "protocol/" + AppConfig.PRIVACYPOLICY + ".html";
        // A final copy of web for the lambda, since web itself is reassigned above.
        WebView page = web;
        await(() -> expected.equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("隐私政策", browser.getTitleBar().getTitle().toString());
    }

    @Test
    public void selectLocationNamesTheMapCentreAndSearchesPlaces() {
        // setup runs create, start and resume, and the idle then runs what the screen posted.
        ATSelectLocation screen = Robolectric.buildActivity(ATSelectLocation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the map opens over Jinan; the row on top names the place under the pin
        RecyclerView nearby = screen.findViewById(R.id.listView);
        assertTrue(rowText(nearby, 0, R.id.tvPoiTitle).contains("济南"));

        EditText input = screen.findViewById(R.id.inputView);
        RecyclerView results = screen.findViewById(R.id.searchListView);
        // Each setText is followed by an idle so the search the text change starts has answered
        // before the list is read.
        input.setText("趵突泉");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        // The top result's title must match the expected place exactly.
        assertEquals("趵突泉公园", rowText(results, 0, R.id.tvPoiTitle));

        // clearing the input hides the results
        input.setText("  ");
        shadowOf(Looper.getMainLooper()).idle();
        // Whitespace alone counts as empty input.
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void photoViewerPagesThroughTheHandedPhotos() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Three photos, starting at index 1.
        PhotoViewerActivity.start(host, Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), 1);

        PhotoViewerActivity viewer = startNext(host, PhotoViewerActivity.class);
        ViewPager pager = findFirst(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        // The index passed in is the page shown first.
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the index plus one over the count: index 1 of 3 gives "2/3".
        assertTrue(findText(viewer.getWindow().getDecorView(), "2/3"::equals) != null);

        // false jumps without animation, so the counter updates at once.
        pager.setCurrentItem(2, false);
        assertTrue(findText(viewer.getWindow().getDecorView(), "3/3"::equals) != null);

        // a tap on the photo closes the viewer
        pager.getChildAt(0).performClick();
        // The viewer finishing shows that the tap closed it.
        assertTrue(viewer.isFinishing());

        // nothing to show starts nothing
        PhotoViewerActivity.start(host, Arrays.asList(), 0);
        // An empty list must start no activity at all.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void loadingFormTakesThePickedDateAndTimeAndStopsTheClock() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The form is built in code and set as the host's content, so its views have a context and
        // a window.
        LoadCargoView form = new LoadCargoView(host);
        host.setContentView(form);
        form.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();

        TextView time = form.findViewById(R.id.tvLoadTime);
        time.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each wheel is turned by row index; for hour, minute and second the index equals the
        // value, here 7, 30 and 5.
        pick(dialog, R.id.rv_picker_hour, 7);
        pick(dialog, R.id.rv_picker_minute, 30);
        pick(dialog, R.id.rv_picker_second, 5);
        dialog.findViewById(R.id.tv_picker_confirm).performClick();
        // Values are shown zero-padded as hours, minutes and seconds.
        assertEquals("07:30:05", time.getText().toString());

        TextView date = form.findViewById(R.id.tvLoadDate);
        date.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Row 0 of each date wheel; the first year depends on the wheel, so only month and day are
        // checked, both as 01.
        pick(dialog, R.id.rv_picker_year, 0);
        pick(dialog, R.id.rv_picker_month, 0);
        pick(dialog, R.id.rv_picker_day, 0);
        dialog.findViewById(R.id.tv_picker_confirm).performClick();
        String picked = date.getText().toString();
        assertTrue(picked, picked.endsWith("-01-01"));

        // the once-a-second clock no longer overwrites the picks
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("07:30:05", time.getText().toString());
        assertEquals(picked, date.getText().toString());
    }

    @Test
    public void skilledRoadPickerRefusesNoPickAndHandsBackThePicks() throws Exception {
        // a driver who has logged in with the code the backend texted
        String phone = "13900000011";
        // Action 0 is not watched; the code is polled from the server instead.
        new SmsLogic().sendSms(0, phone);
        await(() -> server.lastSmsCode(phone) != null);
        new LoginLogic(BaseApplication.getMyAppContext()).loginVerifyCode(BaseLogic.multiAction(0x1001, Actions.LoginAction.ACTION_LOGIN), phone, server.lastSmsCode(phone));
        // A stored token means the login finished.
        await(() -> SpUtils.getString("access_token", null) != null);

        ATAddDriverInfo form = Robolectric.buildActivity(ATAddDriverInfo.class).setup().get();
        TextView roads = form.findViewById(R.id.tvTraffic);
        roads.performClick();
        // The dialog is awaited because it may show only after background work started by the tap
        // has finished.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        // confirming with nothing picked is refused and the dialog stays
        dialog.findViewById(R.id.tv_select_confirm).performClick();
        // Confirming without a pick shows this toast and leaves the dialog open.
        assertEquals("请至少选择1项", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Taps the option by its exact text; findText returns the shown TextView.
        findText(dialog.findViewById(R.id.ll_select_list), "高速"::equals).performClick();
        dialog.findViewById(R.id.tv_select_confirm).performClick();
        // The picks come back as the field's text.
        assertEquals("高速", roads.getText().toString());
        assertTrue(!dialog.isShowing());
    }

    /** Turns a picker wheel so that the row at position stands on its centre line. */
    private static void pick(Dialog dialog, int wheelId, int position) {
        // Idle first so the wheel's rows are filled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView wheel = dialog.findViewById(wheelId);
        ((PickerLayoutManager) wheel.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The dialog is never drawn, so this measure and layout run the pass that applies the
        // scroll; the width is fixed at 300 and the height left to the wheel.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T startNext(Activity host, Class<T> type) {
        // Pops the next started intent, so each call consumes one start; it throws if the host
        // started nothing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that intent so its extras reach the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String rowText(RecyclerView list, int position, int textId) {
        // Forces a 1080 by 1920 layout so the adapter binds the rows that fit; position must be
        // among those rows, since only laid-out rows have a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    private static <T extends View> T findFirst(View root, Class<T> type) {
        // Pre-order: the root itself is tested before its children, and the first match in index
        // order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
