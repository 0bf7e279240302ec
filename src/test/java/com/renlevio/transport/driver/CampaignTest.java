/*
 * Robolectric tests for the campaign screens: the task centre and coin record, the city invite,
 * the ranking boards with their history and prizes, and the lottery. Each test logs in a user
 * known to DriverServer, builds a screen and waits with await for its asynchronous loads. The tap
 * helpers press a view after a 600 ms pause, pop the intent that was started, check its class and
 * build the next screen from it, while shows waits for a text anywhere in a screen's decor view.
 * Users are switched within a test by clearing SpUtils and logging in again, and clearRequests
 * before an action lets lastRequest prove whether that action sent a request.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.logIn;
import static com.renlevio.transport.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.ui.ATCoinRecord;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.activity.ATCityActivityRule;
import com.renlevio.transport.driver.ui.activity.ATCityInviteActivity;
import com.renlevio.transport.driver.ui.activity.ATHistoryRank;
import com.renlevio.transport.driver.ui.activity.ATHistoryRankList;
import com.renlevio.transport.driver.ui.activity.ATLuck;
import com.renlevio.transport.driver.ui.activity.ATMyHistory;
import com.renlevio.transport.driver.ui.activity.ATRankList;
import com.renlevio.transport.driver.ui.activity.ATRules;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.ui.activity.ATWinningRecord;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.AppConfig2;
import server.DriverServer;
import server.MallServer;

/** Campaigns: the task centre and its coins, the city invites, the ranking board and the lottery, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /** Seeded: 10001 with a score record, three invited members and a place on both boards; 10003 with no lottery chances left. */
    private static final String DRIVER = "13800138000", NO_CHANCES = "13800138003";

    @Before
    public void setUp() {
        // Only the base URL is pointed at the server here; the mall test sets the mall's base URL
        // itself.
        AppConfig.BASE_URL = DriverServer.shared().baseUrl();
        // Drops the previous test's login, so each test starts with logIn.
        SpUtils.clear();
    }

    /** The screen that a tap on this view of the shown screen starts, built and started. */
    private static <T extends Activity> T tap(Activity from, int viewId, Class<T> next) throws InterruptedException {
        return tap(from.findViewById(viewId), from, next);
    }

    private static <T extends Activity> T tap(View view, Activity from, Class<T> next) throws InterruptedException {
        Thread.sleep(600); // past the double-tap guard
        view.performClick();
        // A one-element array lets the lambda keep the intent it pops, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // Each poll pops an intent, so the class check that follows runs on the first intent
        // started after the tap.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    private static View shows(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        // await takes only a condition, so the view is looked up once more after the wait in order
        // to return it.
        await(() -> findText(root, text::equals) != null);
        return findText(root, text::equals);
    }

    private static ATTask taskCentre() throws InterruptedException {
        ATTask task = Robolectric.buildActivity(ATTask.class).setup().get();
        // The centre counts as ready once both the task and score responses are in and at least
        // one row is laid out.
        await(() -> task.taskResponse != null && task.score != null && task.taskList.getChildCount() > 0);
        return task;
    }

    @Test
    public void theTaskCentreOpensFromItsStarterAndCreditsADoneTask() throws Exception {
        logIn(DRIVER);
        ActivityController<ATMain> main = Robolectric.buildActivity(ATMain.class).setup();
        // checkTaskActivity is called directly with the main screen; it starts the task centre
        // asynchronously, and intents for other screens are skipped while polling.
        ATMain.checkTaskActivity(main.get());
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null
                && ATTask.class.getName().equals(next[0].getComponent().getClassName()));
        // Main is torn down before the task centre is built, leaving the task centre as the only
        // live screen.
        main.pause().stop().destroy();
        ATTask task = Robolectric.buildActivity(ATTask.class, next[0]).setup().get();
        await(() -> task.score != null && task.taskList.getChildCount() > 0);
        shows(task, "每日签到");
        // The gold sum before the tap; completing the first row's task must raise it by exactly
        // 10.
        int before = task.score.getSumGold();

        Thread.sleep(600); // taps closer than half a second apart count as one
        task.taskList.getChildAt(0).findViewById(R.id.button).performClick();
        await(() -> task.score.getSumGold() == before + 10);
        // After the credit, the row shows its progress as one done out of one.
        shows(task, "(1/1)");
    }

    @Test
    public void taskRowsOpenTheIdentityRecordTheTasksProductsAndTheMall() throws Exception {
        // The mall client is pointed at MallServer and rebuilt before any mall screen opens.
        AppConfig2.MALL_BASE_URL = MallServer.shared().baseUrl();
        StartRunner.buildMallClient();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        logIn("13900001501"); // a passed truck owner with an identity record
        ATTask task = taskCentre();
        // Each task button is found through its row's name text, and each tap pops an intent
        // started from the task centre.
        shows(tap(taskButton(task, "完善资料"), task, ATAddTruckOwnerInfo.class), "已添加1个");
        ATTaskProductList products = tap(taskButton(task, "司机保险"), task, ATTaskProductList.class);
        // The product list loads asynchronously, and the server returns two products for it.
        await(() -> products.productAdapter.getItemCount() == 2);
        shows(tap(taskButton(task, "进入商城"), task, HomeActivity.class), "车载手机支架 出风口款");
    }

    /** The button of the task row with this name. */
    private static View taskButton(ATTask task, String name) throws InterruptedException {
        // row climbs from the name text to its list row, whose own button is returned.
        return row(shows(task, name)).findViewById(R.id.button);
    }

    @Test
    public void theCoinRecordListsTheScoreRecords() throws Exception {
        logIn(DRIVER);
        ATCoinRecord record = tap(taskCentre(), R.id.btnCoinRecordTop, ATCoinRecord.class);
        shows(record, "完成实名认证");
        // The score text fills in asynchronously after the record list.
        await(() -> !record.scoreText.getText().toString().isEmpty());
    }

    @Test
    public void theCityInviteShowsTheInvitedMembersItsRulesAndSharesALink() throws Exception {
        logIn(DRIVER);
        ATCityInviteActivity invite = tap(taskCentre(), R.id.btnProgressDetail, ATCityInviteActivity.class);
        shows(invite, "周师傅");
        // The counts are three invited in all, two of them authed, one carrier and one driver.
        assertEquals("3", invite.allCountView.getText().toString());
        assertEquals("2", invite.authCountView.getText().toString());
        assertEquals("1", invite.carrierCountView.getText().toString());
        assertEquals("1", invite.driverCountView.getText().toString());
        // The rules screen is only checked for being started from the invite screen.
        tap(invite, R.id.btnRule, ATCityActivityRule.class);

        // sharing the invite: the copied link carries the user's share code
        Thread.sleep(600);
        invite.findViewById(R.id.btnInvite).performClick();
        // The share dialog's copy-link entry puts the invite URL on the clipboard.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"::equals).performClick();
        ClipboardManager clipboard = invite.getSystemService(ClipboardManager.class);
        await(() -> clipboard.hasPrimaryClip());
        // The link must end with the user's share code as its code parameter.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("code=301-10001"));
    }

    @Test
    public void theRankingBoardShowsTheBoardMyPlaceAndTheRules() throws Exception {
        logIn(DRIVER);
        ATRankList rank = Robolectric.buildActivity(ATRankList.class).setup().get();
        shows(rank, "赵刚");
        // The user is second on this board with a total of three, matching the three invited
        // members.
        await(() -> "2".equals(rank.myRankText.getText().toString()));
        assertEquals("3", rank.myTotalText.getText().toString());
        assertEquals("3", rank.totalInviteText.getText().toString());
        ATRules rules = tap(rank, R.id.btnRule, ATRules.class);
        // The rules image loads asynchronously, so the test waits until a drawable is set.
        await(() -> rules.ruleImageView.getDrawable() != null);
    }

    @Test
    public void aDriverWhoFellOutOfTheTopThreeIsToldAtTheStartAndOpensTheBoard() throws Exception {
        logIn("13800138002"); // first on the ended board, fourth on this one
        ActivityController<ATMain> main = Robolectric.buildActivity(ATMain.class).setup();
        // idleFor moves Robolectric's clock, so the two seconds pass without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the start's delayed run asks for the ranking
        await(() -> dropped() != null);
        // The dialog's confirm button opens the ranking board from the main screen.
        ATRankList rank = tap(dropped().findViewById(R.id.tv_message_confirm), main.get(), ATRankList.class);
        main.pause().stop().destroy();
        shows(rank, "王平");
        // This user is fourth on the current board.
        await(() -> "4".equals(rank.myRankText.getText().toString()));

        // second on both boards: asked for, and no such dialog
        SpUtils.clear();
        logIn(DRIVER);
        DriverServer.shared().clearRequests();
        Robolectric.buildActivity(ATMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The ranking request is proven to have been sent, and awaitReplies waits for its reply,
        // so the absence of the dialog is checked only after the answer was handled.
        await(() -> DriverServer.shared().lastRequest("marketing-activities/ranking/list") != null);
        awaitReplies();
        assertNull(dropped());
    }

    /** The shown dialog that tells the driver of the fall out of the top three, or null. */
    private static Dialog dropped() {
        // Goes through every dialog Robolectric has shown, skips dismissed ones and matches on
        // text containing the top-three message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), t -> t.contains("跌出排行榜前三名")) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void pastPhasesOpenWithTheirBoards() throws Exception {
        logIn(DRIVER);
        ATRankList rank = Robolectric.buildActivity(ATRankList.class).setup().get();
        ATHistoryRankList history = tap(rank, R.id.btnHistory, ATHistoryRankList.class);
        // Rows of past phases load asynchronously, so the test waits for at least one before
        // tapping.
        await(() -> history.rankList.getChildCount() > 0);
        ATHistoryRank phase = tap(history.rankList.getChildAt(0).findViewById(R.id.button), history, ATHistoryRank.class);
        shows(phase, "李强");
        // The first past phase's board shows this name and the value 9.
        shows(phase, "9");
    }

    @Test
    public void myPastPrizesAreListed() throws Exception {
        logIn(DRIVER);
        ATRankList rank = Robolectric.buildActivity(ATRankList.class).setup().get();
        ATMyHistory mine = tap(rank, R.id.btnMyPrize, ATMyHistory.class);
        // The user's past prizes list shows this amount.
        shows(mine, "¥500");
    }

    @Test
    public void aDrawUsesAChanceAndItsWinIsRecorded() throws Exception {
        logIn("13800138004");
        ActivityController<ATLuck> screen = Robolectric.buildActivity(ATLuck.class).setup();
        ATLuck luck = screen.get();
        // Ready once the balance shows two chances and all nine cells exist.
        await(() -> "2".equals(luck.balanceView.getText().toString()) && luck.luckView.getChildCount() == 9);
        // Cell index 4 of the nine is the one whose click starts a draw.
        luck.luckView.getChildAt(4).performClick();
        // A balance of 1 shows that the draw used one chance.
        await(() -> "1".equals(luck.balanceView.getText().toString()));
        String level = null;
        // Keeps the name of the level whose id matches the draw's levelId; if no level matches,
        // level stays null and the next assertion fails.
        for (ActivityBean.LevelListDTO l : luck.activity.getLevelList()) {
            level = l.getId() == luck.lotteryDraw.getLevelId() ? l.getLevelName() : level;
        }
        assertNotNull(level);

        Thread.sleep(600);
        // The title bar's right view opens the winning record, which must list the level just won.
        luck.titleBar.getRightView().performClick();
        Intent next = shadowOf(luck).getNextStartedActivity();
        assertEquals(ATWinningRecord.class.getName(), next.getComponent().getClassName());
        shows(Robolectric.buildActivity(ATWinningRecord.class, next).setup().get(), level);
        screen.pause().stop().destroy(); // its detail is asked for under a shared action, which a live screen would take
    }

    @Test
    public void refusals() throws Exception {
        // a task done twice is credited once
        logIn("13800138002");
        ATTask task = taskCentre();
        int before = task.score.getSumGold();
        task.taskList.getChildAt(0).findViewById(R.id.button).performClick();
        // The first tap credits 10 gold, as in the sign-in test.
        await(() -> task.score.getSumGold() == before + 10);
        // Clearing requests means the wait below can only see the second tap's request.
        DriverServer.shared().clearRequests();
        Thread.sleep(600);
        task.taskList.getChildAt(0).findViewById(R.id.button).performClick();
        // The repeat tap still reaches the server; the coin record below shows that it earned no
        // second credit.
        await(() -> DriverServer.shared().lastRequest("marketing-activities/acMainInfo/daily-activities") != null);
        // a reward video that has no fill credits nothing
        Thread.sleep(600);
        task.taskList.getChildAt(1).findViewById(R.id.button).performClick();
        // Waits for isLoading to clear, so the record is opened only after the video attempt has
        // ended.
        await(() -> !task.isLoading());
        ATCoinRecord record = tap(task, R.id.btnCoinRecordTop, ATCoinRecord.class);
        shows(record, "每日签到");
        // A single record means only the first tap was credited, neither the repeat nor the video.
        assertEquals(1, record.adapter.getItemCount());

        // a draw with no chances left is refused: the wheel does not start, and the stand-in refuses one asked for
        SpUtils.clear();
        logIn(NO_CHANCES);
        ATLuck luck = Robolectric.buildActivity(ATLuck.class).setup().get();
        // The balance shows no chances left.
        await(() -> "0".equals(luck.balanceView.getText().toString()) && luck.luckView.getChildCount() == 9);
        DriverServer.shared().clearRequests();
        luck.luckView.getChildAt(4).performClick();
        // A short fixed wait gives a draw that had started time to send its request; none must be
        // sent.
        Thread.sleep(300);
        assertNull(DriverServer.shared().lastRequest("marketing-activities/lottery/draw"));
        // startLottery is called directly, skipping the cell's check, so the request goes out and
        // the refusal toast comes from the server's answer.
        luck.startLottery();
        await(() -> "抽奖次数已用完".equals(latestToast()));
    }
}
