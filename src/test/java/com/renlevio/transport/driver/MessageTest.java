/*
 * Tests the driver app's message centre under Robolectric against the shared DriverServer. setUp
 * points the app at the server, clears stored prefs, accepts privacy, registers routes, resets
 * every seeded message to unread and logs a verified user in, so each test starts from the same
 * unread state. Each screen is built from the Intent the previous one started, read with
 * nextStarted. Assertions cover both the text on screen and the isRead flags the server keeps,
 * counted by unread.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.message.ATMessage;
import com.renlevio.transport.driver.ui.message.ATMessageDetail;
import com.renlevio.transport.driver.ui.message.ATMessageList;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DriverServer;

/** The message centre: reached from the mine tab, by category, and each message's jump. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static final String PHONE = "13800138000";
    /**
     * The server's seeded data is shared across tests; setUp rewrites its messages each time.
     */
    private final DriverServer server = DriverServer.shared();

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, so every request the screens make goes to this server.
        AppConfig.BASE_URL = server.baseUrl();
        SpUtils.clear();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        StartRunner.registerRoutes();
        // the seeded user's messages start unread
        for (JsonElement m : server.seeded("messages").getAsJsonArray()) {
            // This changes the seeded JSON in place. Without it, messages marked read by an
            // earlier test would stay read, and the all-read check below would hold before the
            // screen had done anything.
            m.getAsJsonObject().addProperty("isRead", 0);
        }
        // Logs in with an auth state JSON that MainScreenTest.logIn passes on.
        MainScreenTest.logIn(server, PHONE, "{\"authState\":1,\"infoStatus\":1,\"identityStatus\":3}");
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    private static Intent nextStarted() {
        // Takes the next activity start recorded on the application and removes it from the queue,
        // so each call sees a new one. It returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Counts seeded messages whose isRead is not 1. For example, isRead values 1, 0, 0 give 2.
     */
    private int unread() {
        int unread = 0;
        for (JsonElement m : server.seeded("messages").getAsJsonArray()) {
            unread += m.getAsJsonObject().get("isRead").getAsInt() == 1 ? 0 : 1;
        }
        return unread;
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(View root, String text) throws InterruptedException {
        View[] row = new View[1];
        // Waits until a view showing exactly this text exists. The array lets the lambda hand back
        // the view it found.
        await(() -> (row[0] = findText(root, text::equals)) != null);
        View item = row[0];
        // Climbs from the text view to the direct child of the RecyclerView, which is the row that
        // takes the click. This assumes the text lies inside a RecyclerView.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Runs what the click posted, so the activity it starts is recorded before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMineTabOpensTheMessagesWhichAreAllMarkedRead() throws Exception {
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().get();
        // The mine tab is selected, and idle lets its content attach before btnMsg is looked up.
        main.findViewById(R.id.tabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnMsg).performClick();
        Intent opened = nextStarted();
        assertEquals(ATMessage.class.getName(), opened.getComponent().getClassName());

        ATMessage messages = Robolectric.buildActivity(ATMessage.class, opened).setup().get();
        View root = messages.getWindow().getDecorView();
        await(() -> findText(root, "运单已签收"::equals) != null && findText(root, "运费已到账"::equals) != null);
        // Opening the centre marks every message read on the server; this waits until no seeded
        // message has isRead other than 1.
        await(() -> unread() == 0);
        // the badges follow: none is shown once all is read
        await(() -> messages.orderCard.findViewById(R.id.newview).getVisibility() != View.VISIBLE);

        // the waybill message opens its waybill
        Thread.sleep(600);
        // The pause before this tap keeps it more than half a second after the earlier btnMsg tap,
        // which the app needs between taps. The waybill message opens ATOrderDetail.
        tapRow(root, "运单已签收");
        Intent order = nextStarted();
        assertEquals(ATOrderDetail.class.getName(), order.getComponent().getClassName());
        ATOrderDetail detail = Robolectric.buildActivity(ATOrderDetail.class, order).setup().get();
        // The order detail loads its waybill from the server; the address text shows that it did.
        await(() -> findText(detail.getWindow().getDecorView(), text -> text.contains("经十路100号")) != null);
    }

    @Test
    public void aCategoryListsItsOwnMessagesAndAMessageOpensWhatItIsAbout() throws Exception {
        ATMessage messages = Robolectric.buildActivity(ATMessage.class).setup().get();
        // The service card opens the list of its own category.
        messages.serviceCard.performClick();
        Intent listIntent = nextStarted();
        assertEquals(ATMessageList.class.getName(), listIntent.getComponent().getClassName());

        ATMessageList list = Robolectric.buildActivity(ATMessageList.class, listIntent).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> findText(root, "认证提醒"::equals) != null);
        // The waybill message belongs to another category, so this list must not show it.
        assertNull(findText(root, "运单已签收"::equals));

        tapRow(root, "新货源");
        Intent detailIntent = nextStarted();
        assertEquals(ATMessageDetail.class.getName(), detailIntent.getComponent().getClassName());
        ATMessageDetail detail = Robolectric.buildActivity(ATMessageDetail.class, detailIntent).setup().get();
        assertTrue(findText(detail.getWindow().getDecorView(), text -> text.contains("钢材货源已发布")) != null);
        detail.findViewById(R.id.layoutContent).performClick();
        Intent cargo = nextStarted();
        assertEquals(ATCargoDetail.class.getName(), cargo.getComponent().getClassName());
        // The detail's content click opens the cargo the message is about, passed as a parcelled
        // CargoBean with id 20001.
        assertEquals(20001, ((CargoBean) cargo.getParcelableExtra("data")).getId());
        // After the taps, the third seeded message is stored as read.
        JsonObject read = server.seeded("messages").getAsJsonArray().get(2).getAsJsonObject();
        assertEquals(1, read.get("isRead").getAsInt());
    }
}
