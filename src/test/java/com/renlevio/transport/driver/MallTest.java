/*
 * Drives the mall screens under Robolectric against the shared MallServer. setUp registers a fresh
 * driver, and each test enters either through openMall, Options.goPage, UMPageUtil or an activity
 * it builds itself, then follows each tap to the screen it starts with next. Waits go through
 * await on a condition that only holds once a reply has reached the screen. Assertions check both
 * what the screens show and what MallServer recorded for the driver. tearDown drains outstanding
 * replies so none reaches the next test.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.MallScreens.agree;
import static com.renlevio.transport.MallScreens.latestToast;
import static com.renlevio.transport.MallScreens.newDriver;
import static com.renlevio.transport.MallScreens.next;
import static com.renlevio.transport.MallScreens.openMall;
import static com.renlevio.transport.MallScreens.shown;
import static com.renlevio.transport.MallScreens.tap;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.entrance.Options;
import com.dorrivik.ymsh.model.VideoMultyItemBean;
import com.dorrivik.ymsh.ui.MainActivity;
import com.dorrivik.ymsh.ui.activity.AboutMeActivity;
import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.NewsActivity;
import com.dorrivik.ymsh.ui.activity.PageActivity;
import com.dorrivik.ymsh.ui.activity.SDKgoUrlActivity;
import com.dorrivik.ymsh.ui.activity.SettingActivity;
import com.dorrivik.ymsh.ui.activity.VideoImageActivity;
import com.dorrivik.ymsh.ui.activity.WechatNumSetActivity;
import com.renlevio.transport.base.ymei.UMPageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.home.WebFragment;
import app.ui.dialog.DisableDialog;
import server.MallServer;

/**
 * The mall the app carries: opened from the app's mall entry with the driver's account, its home
 * template, the personal centre's pages, the page and web entries, and its refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * The driver created for this test: the key for MallServer.shared().user, setDisabled and the
     * first argument of goPage.
     */
    private String driverId;

    @Before
    public void setUp() {
        // A new driver for every test, so server-side state such as the disabled flag set in the
        // refusal test never carries over.
        driverId = newDriver();
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    @Test
    public void theAppsMallEntryLogsTheDriverInAndShowsTheHomeTemplate() throws InterruptedException {
        HomeActivity home = openMall();
        // navigation template: its tabs; page template: the search box; the goods from the stand-in
        assertTrue(shown(home, "我的"));
        assertTrue(shown(home, "搜索商品领券省钱"));
        assertTrue(shown(home, "长途司机颈枕 记忆棉"));
        // The mall entry must have logged in with the driver's own account: the server's record
        // for driverId carries the mobile the driver was created with.
        assertEquals("13900007700", MallServer.shared().user(driverId).get("mobile").getAsString());
    }

    @Test
    public void theWebPageTabLoadsItsPage() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "福利");
        // The web tab is the second fragment of the home screen. If the tab order changes, this
        // cast fails before any assertion runs.
        WebView view = ((WebFragment) home.fragments.get(1)).webView;
        // The tab loads the server's base URL plus "welfare". getLastLoadedUrl reports only the
        // latest load, so a later load would replace it.
        assertEquals(MallServer.shared().baseUrl() + "welfare", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theMeTabOpensMyMessagesGroupedByDay() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "我的");
        // The mine tab fills from a reply, so the row is awaited before it is tapped.
        await(() -> shown(home, "我的消息"));
        tap(home, "我的消息");
        NewsActivity news = next(NewsActivity.class);
        await(() -> shown(news, "返利到账"));
        assertTrue(shown(news, "欢迎来到商城"));
        // Messages are grouped by day: two groups are expected, and the second holds two messages.
        assertEquals(2, news.newsGroups.size());
        assertEquals(2, news.newsGroups.get(1).getNewsList().size());
    }

    @Test
    public void aboutUsOpensTheUserAgreementInTheWebPage() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "我的");
        await(() -> shown(home, "关于我们"));
        tap(home, "关于我们");
        AboutMeActivity about = next(AboutMeActivity.class);
        // The user-agreement row opens the web screen with type=1; the URL entry test below uses
        // type=2.
        about.findViewById(R.id.yhxy_layout).performClick();
        SDKgoUrlActivity web = next(SDKgoUrlActivity.class);
        assertEquals(MallServer.shared().baseUrl() + "agreement?type=1", web.url);
    }

    @Test
    public void settingsOpenTheWechatNumberPage() throws InterruptedException {
        HomeActivity home = openMall();
        tap(home, "我的");
        // The settings button is clicked only once it is shown, that is, once the mine tab's
        // content is in place.
        await(() -> home.findViewById(R.id.fragment_five_setting).isShown());
        home.findViewById(R.id.fragment_five_setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.wx_num_set_layout).performClick();
        assertNotNull(next(WechatNumSetActivity.class));
    }

    @Test
    public void goPageOpensOneTemplatePage() throws InterruptedException {
        // Opens the template page "nav-54" directly, passing the driver, mobile, name, an empty
        // argument and the page id, without going through the mall home.
        Options.getInstance().goPage(driverId, "13900007700", "王师傅", "", "nav-54");
        PageActivity page = next(PageActivity.class);
        // agree() runs before the page content is awaited; the template's title and goods are then
        // checked.
        agree();
        await(() -> shown(page, "司机专享好物"));
        await(() -> shown(page, "车载手机支架 出风口款"));
    }

    @Test
    public void aUrlEntryOpensTheWebPageWithItsBridge() throws InterruptedException {
        String url = MallServer.shared().baseUrl() + "agreement?type=2";
        // The URL lives on MallServer, so the load below can be matched against it exactly.
        UMPageUtil.openUrlPage(url);
        SDKgoUrlActivity web = next(SDKgoUrlActivity.class);
        WebView view = web.findViewById(R.id.web);
        // the page loads once the mall has logged the user in
        await(() -> url.equals(shadowOf(view).getLastLoadedUrl()));
        // The bridge is a JavaScript interface registered on the WebView under the name "live".
        assertNotNull(shadowOf(view).getJavascriptInterface("live"));
    }

    @Test
    public void theImagePagerCountsItsPages() {
        ArrayList<VideoMultyItemBean> items = new ArrayList<>();
        // Three items, with the first of type 1 carrying a second URL and the other two of type 2
        // with an empty one; "pos" 1 picks the starting page.
        items.add(new VideoMultyItemBean("https://img.example/1.mp4", 1, "https://img.example/1.png"));
        items.add(new VideoMultyItemBean("https://img.example/2.png", 2, ""));
        items.add(new VideoMultyItemBean("https://img.example/3.png", 2, ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoImageActivity.class)
                .putExtra("imageList", items).putExtra("pos", 1);
        VideoImageActivity pager = Robolectric.buildActivity(VideoImageActivity.class, intent).setup().get();
        // With pos 1 and three items, the counter reads "1/3".
        assertEquals("1/3", ((TextView) pager.findViewById(R.id.banner_num)).getText().toString());
        assertEquals(3, pager.bannerRecycler.getAdapter().getItemCount());
    }

    @Test
    public void theDemoScreensButtonsSwitchTheTemplatePage() throws InterruptedException {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // it opens on the second page, loading its template once the page is attached
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> shown(demo, "司机专享好物"));
        demo.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> shown(demo, "搜索商品领券省钱"));
        // After btn1 switches the page, the first page's content must be gone, not just the new
        // page added.
        assertTrue(!shown(demo, "司机专享好物"));
    }

    // ---- refusals ----

    @Test
    public void aDisabledMallAccountShowsTheDisabledDialog() throws InterruptedException {
        // The account is disabled before the home opens, so the home screen's first login reply
        // already reports it.
        MallServer.shared().setDisabled(driverId, true);
        UMPageUtil.openHomePage();
        HomeActivity home = next(HomeActivity.class);
        Dialog[] dialog = new Dialog[1];
        // The one-element array lets the lambda keep the dialog it found. The condition needs the
        // latest dialog to be a DisableDialog and also to be showing.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof DisableDialog && dialog[0].isShowing());
        assertNotNull(findText(dialog[0].getWindow().getDecorView(), text -> text.contains("账号已被停用")));
        // A disabled account must not see the template's goods.
        assertTrue(!shown(home, "车载手机支架 出风口款"));
    }

    @Test
    public void aPageThatTheMallDoesNotHaveShowsItsMessage() throws InterruptedException {
        // "nav-99" is a page id the server does not know, so the page shows a toast instead of
        // content.
        Options.getInstance().goPage(driverId, "13900007700", "王师傅", "", "nav-99");
        next(PageActivity.class);
        agree();
        await(() -> "页面不存在".equals(latestToast()));
    }
}
