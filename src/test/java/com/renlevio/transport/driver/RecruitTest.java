/*
 * Drives the recruitment screens under Robolectric against a local DriverServer, logged in as the
 * seeded driver. setUp points the app's base and upload hosts at the server, clears saved
 * settings, approves the driver and logs in, so each test starts from a fresh session. tearDown
 * waits for outstanding replies. Tests build activities directly and tap views with tap(), which
 * waits past the double-tap guard and runs the main looper. They then wait on what the screen
 * shows or on what the server recorded through lastRequest and jobPost. started() and drain() read
 * the application's queue of started intents, so a test checks which screen a tap opened without
 * launching it.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.laidOut;
import static com.renlevio.transport.Screens.row;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.findText;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.pickPicture;
import static com.renlevio.transport.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.job.activity.BrowseRecordsActivity;
import com.renlevio.transport.driver.service.job.activity.EditPositionDetailActivity;
import com.renlevio.transport.driver.service.job.activity.EnterpriseInfoActivity;
import com.renlevio.transport.driver.service.job.activity.HomeJobDetailsActivity;
import com.renlevio.transport.driver.service.job.activity.JobCollectionActivity;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.service.job.activity.RecruitJobDetailsActivity;
import com.renlevio.transport.driver.service.job.activity.ReleasePositionActivity;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.auth.ATAuthInfo;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.driver.home.MyProfileFragment;
import app.driver.home.RecruitHomeFragment;
import server.DriverServer;

/** Driver recruitment: the job board, a job's details, my posts, posting, favourites, browse records, enterprise info, profile. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    /** The seeded driver (user 10001), who posted 70005 (recruiting), 70006 (ended), 70007 (failed review) and 70008. */
    private static final String DRIVER = "13800138000";

    /**
     * Obtained through shared(); tests read its recorded requests (lastRequest, requests) and
     * stored posts (jobPost) to check what the app sent.
     */
    private final DriverServer server = DriverServer.shared();

    @Before
    public void setUp() throws Exception {
        // Both hosts are set before logIn so the login and every later request and upload go to
        // this server.
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.UPLOAD_HOST = server.uploadHost();
        BaseApplication.getMyAppContext().setPrivacyState(true);
        // Clears what the previous test left in the app's saved settings before logging in again.
        SpUtils.clear();
        StartRunner.registerRoutes();
        // The driver is approved before logging in; the profile test later expects the status to
        // read 已认证.
        server.approve(DRIVER);
        logIn(DRIVER);
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    @Test
    public void aDriverListLinkOpensRecruitmentOnMyPosts() throws Exception {
        // A deep link with ac=driverList is sent to ATMain, which is expected to start
        // JobHomeActivity; started() picks that intent out from whatever else ATMain starts.
        Robolectric.buildActivity(ATMain.class, new Intent().setData(Uri.parse("renlevio://open?ac=driverList"))).setup();
        Intent recruit = started(JobHomeActivity.class);
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class, recruit).setup().get();
        // 危险品运输司机 and 短途配送司机 are the driver's own posts, while 冷藏车司机 is on the public board (see
        // the next tests). Seeing the first two but not the third shows the screen opened on my
        // posts.
        await(() -> shows(home, "危险品运输司机") && shows(home, "短途配送司机"));
        assertFalse(shows(home, "冷藏车司机"));
    }

    @Test
    public void theJobBoardSortsByPayAndFiltersByLicence() throws Exception {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        // tabFragments[0] is the job board; names() reads its adapter data to check the order.
        RecruitHomeFragment board = (RecruitHomeFragment) home.tabFragments[0];
        // In the default order 搬家货车司机 comes before 牵引车司机; sorting by pay below must reverse them.
        await(() -> shows(home, "冷藏车司机") && names(board).indexOf("搬家货车司机") < names(board).indexOf("牵引车司机"));

        // Tab 1 of the drop-down menu holds the sort options; 工资最高 is picked by tapping the row
        // that holds that text.
        tap(board.dropDownMenu.tabViews.get(1));
        tap(row(findText(laidOut(board.dropDownMenu), "工资最高"::equals)));
        await(() -> names(board).indexOf("牵引车司机") < names(board).indexOf("搬家货车司机"));
        // The chosen sort reaches the server as positionSort=2.
        assertEquals("2", server.lastRequest("value-added-services/recruit/selectPositionList").param("positionSort"));

        // Tab 2 opens the filter; its licence list fills in later, hence the wait for B2 before
        // tapping it.
        tap(board.dropDownMenu.tabViews.get(2));
        await(() -> findText(laidOut(board.filterView.drivingLicenseList), "B2"::equals) != null);
        tap(findText(board.filterView.drivingLicenseList, "B2"::equals));
        tap(board.filterView.confirmButton);
        // After confirming, the board narrows to the single job 冷藏车司机, and the request carries
        // positionDriverLicenseCode=B2.
        await(() -> names(board).size() == 1 && shows(home, "冷藏车司机"));
        assertEquals("B2", server.lastRequest("value-added-services/recruit/selectPositionList").param("positionDriverLicenseCode"));
    }

    @Test
    public void aJobRowCallsTheRecruiterAndOpensTheJob() throws Exception {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        await(() -> shows(home, "冷藏车司机"));
        // The whole row is found from its job name; its phone icon and the row body lead to
        // different places.
        View row = row(findText(laidOut(home.getWindow().getDecorView()), "冷藏车司机"::equals));
        tap(row.findViewById(R.id.iv_phone));
        // started(null) takes the next started intent whatever its target, here the dial intent,
        // which has no component.
        Intent dial = started(null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is the recruiter's unmasked phone. The tap also reports a phone view of
        // job 70002 to addPositionBrowseCountByPhone, which the wait below checks by positionId.
        assertEquals("tel:13800138003", dial.getDataString());
        await(() -> server.lastRequest("value-added-services/recruit/addPositionBrowseCountByPhone") != null
                && "70002".equals(server.lastRequest("value-added-services/recruit/addPositionBrowseCountByPhone").param("positionId")));

        tap(row);
        // Tapping the row body, not the icon, opens the job's details with its id in the
        // positionId extra.
        assertEquals("70002", started(HomeJobDetailsActivity.class).getStringExtra("positionId"));
    }

    @Test
    public void aJobIsCollectedFromItsDetailsAndListedInMyFavourites() throws Exception {
        HomeJobDetailsActivity details = details("70001");
        // Job 70001 starts uncollected; after ll_collection is tapped, the label turns to 取消收藏
        // once the server replies.
        assertEquals("收藏", text(details, R.id.tv_collection));
        tap(details.findViewById(R.id.ll_collection));
        await(() -> "取消收藏".equals(text(details, R.id.tv_collection)));

        // A newly built favourites screen loads from the server, so 牵引车司机 (job 70001) appearing
        // there shows the collection was stored.
        JobCollectionActivity favourites = Robolectric.buildActivity(JobCollectionActivity.class).setup().get();
        await(() -> shows(favourites, "牵引车司机"));
    }

    @Test
    public void aJobsDetailsCallTheRecruiterAndOfferSharing() throws Exception {
        HomeJobDetailsActivity details = details("70001");
        // The details show the phone masked as 138****8002, while the tap dials the full
        // 13800138002.
        assertEquals("138****8002", text(details, R.id.tv_phone));
        tap(details.findViewById(R.id.tv_phone));
        assertEquals("tel:13800138002", started(null).getDataString());
        await(() -> server.lastRequest("value-added-services/recruit/addPositionBrowseCountByPhone") != null
                && "70001".equals(server.lastRequest("value-added-services/recruit/addPositionBrowseCountByPhone").param("positionId")));

        // The click below bypasses tap(), so the 600 ms wait is done here to clear the double-tap
        // guard. idle() then lets the share dialog show.
        Thread.sleep(600);
        details.getTitleBar().getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != null && share.isShowing());
    }

    @Test
    public void myEndedPostIsReopenedFromItsDetails() throws Exception {
        // Job 70006 is the driver's ended post, so once loaded its switch button offers 开启招聘.
        RecruitJobDetailsActivity mine = Robolectric.buildActivity(RecruitJobDetailsActivity.class,
                new Intent().putExtra("positionId", "70006")).setup().get();
        await(() -> "开启招聘".equals(text(mine, R.id.button_switch)));
        // The seeded post has two driver views, shown as 司机浏览2次.
        assertEquals("司机浏览2次", text(mine, R.id.tv_number_of_times));
        tap(mine.findViewById(R.id.button_switch));
        // Reopening finishes the details screen and sets the stored status to 0, whereas ending a
        // post (next test) sets 1.
        await(mine::isFinishing);
        assertEquals("0", server.jobPost("70006").get("positionStatus").getAsString());
    }

    @Test
    public void myPostsListEndsRecruitingOnAPost() throws Exception {
        JobHomeActivity home = myPosts();
        // iv_switch on the row of 长途货运司机 (post 70005, recruiting) ends it; the test then waits for
        // the stored status to become 1.
        tap(row(findText(laidOut(home.getWindow().getDecorView()), "长途货运司机"::equals)).findViewById(R.id.iv_switch));
        await(() -> "1".equals(server.jobPost("70005").get("positionStatus").getAsString()));
    }

    @Test
    public void myPostsListDeletesAPostThatFailedReview() throws Exception {
        JobHomeActivity home = myPosts();
        // Post 70007 failed review and is deleted through its row's iv_delete; the delete only
        // goes ahead after the dialog's confirm button is clicked.
        tap(row(findText(laidOut(home.getWindow().getDecorView()), "危险品运输司机"::equals)).findViewById(R.id.iv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_message_confirm).performClick();
        // Both the server's copy and the list row must be gone.
        await(() -> server.jobPost("70007") == null && !shows(home, "危险品运输司机"));
    }

    @Test
    public void myPostIsEditedAndRepublished() throws Exception {
        JobHomeActivity home = myPosts();
        tap(row(findText(laidOut(home.getWindow().getDecorView()), "渣土车司机"::equals)).findViewById(R.id.iv_edit));
        // The edit icon starts ReleasePositionActivity with the post as a JobBean in the jobInfo
        // extra. That same intent then builds the form.
        Intent edit = started(ReleasePositionActivity.class);
        assertEquals(70008, ((JobBean) edit.getParcelableExtra("jobInfo")).positionId);
        ReleasePositionActivity form = Robolectric.buildActivity(ReleasePositionActivity.class, edit).setup().get();
        // The form is filled from the passed post, so its name field already reads 渣土车司机.
        assertEquals("渣土车司机", ((EditText) form.findViewById(R.id.et_position_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_position_name)).setText("渣土车夜班司机");
        tap(form.findViewById(R.id.ll_release));
        await(() -> "渣土车夜班司机".equals(server.jobPost("70008").get("positionName").getAsString()));
        // the server stores the post before its reply reaches the app, which then tells the user
        await(() -> "职位发布成功".equals(latestToast()));
        // Only the name was changed, so the salary start stays 400 from the stored post.
        assertEquals("400", server.jobPost("70008").get("positionSalaryStart").getAsString());
        // no other city picked: the post keeps its own
        assertEquals("370100", server.jobPost("70008").get("positionWorkCityCode").getAsString());
    }

    @Test
    public void aNewJobIsPostedWithItsDetailsLicenceAndClass() throws Exception {
        JobHomeActivity home = myPosts();
        // iv_release on the my-posts screen opens an empty form for a new post.
        tap(home.findViewById(R.id.iv_release));
        ReleasePositionActivity form = Robolectric.buildActivity(ReleasePositionActivity.class, started(ReleasePositionActivity.class)).setup().get();
        // The licence radio buttons appear only after their options load, so the test waits for
        // rb_a2 before using the form.
        await(() -> form.findViewById(R.id.rb_a2).getVisibility() == View.VISIBLE);
        // The contact field is prefilled with the logged-in driver's name.
        assertEquals("张建国", ((EditText) form.findViewById(R.id.et_contacts)).getText().toString());
        ((EditText) form.findViewById(R.id.et_position_name)).setText("港口集卡司机");
        // Picking rb_month allows monthly salary amounts; it is sent as positionSettlementWay=2.
        tap(form.findViewById(R.id.rb_month));
        ((EditText) form.findViewById(R.id.et_salary_start)).setText("7000");
        ((EditText) form.findViewById(R.id.et_salary_end)).setText("9000");
        // Choosing licence A2 loads the job types for it into rec_job_type, so the test waits for
        // 冷藏车司机 there. That type is sent as positionClassifyCodes=3.
        tap(form.findViewById(R.id.rb_a2));
        await(() -> findText(laidOut(form.findViewById(R.id.rec_job_type)), "冷藏车司机"::equals) != null);
        tap(findText(form.findViewById(R.id.rec_job_type), "冷藏车司机"::equals));
        // The description is typed in the separate editor screen; see describe().
        describe(form, "青岛港集装箱短驳，两班倒");
        assertEquals("青岛港集装箱短驳，两班倒", text(form, R.id.tv_job_description));

        tap(form.findViewById(R.id.ll_release));
        await(() -> server.lastRequest("value-added-services/recruit/releasePosition") != null);
        // Each pair is a request parameter and the value the form must have sent for it.
        String[][] sent = {{"positionName", "港口集卡司机"}, {"positionSettlementWay", "2"}, {"positionDriverLicenseCode", "A2"},
                {"positionClassifyCodes", "3"}, {"positionDetails", "青岛港集装箱短驳，两班倒"}};
        for (String[] field : sent) {
            assertEquals(field[1], server.lastRequest("value-added-services/recruit/releasePosition").param(field[0]));
        }
        await(() -> "职位发布成功".equals(latestToast()));
        // The new post is stored as 71001, with the driver's user id 10001 as recruiter.
        assertEquals("10001", server.jobPost("71001").get("positionRecruitUser").getAsString());
    }

    @Test
    public void browsedJobsAreListedAndARecordIsDeleted() throws Exception {
        // Opening the details of 70003 records a browse, which the records screen then lists.
        details("70003");
        BrowseRecordsActivity records = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().get();
        await(() -> shows(records, "搬家货车司机"));
        // A long click on the row asks for confirmation in a dialog; idle() lets the dialog show
        // before its confirm button is clicked.
        row(findText(records.getWindow().getDecorView(), "搬家货车司机"::equals)).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        await(() -> server.lastRequest("value-added-services/recruit/delPositionBrowse") != null);
        // The list is refreshed by hand after the delete reply, and only then is the row expected
        // to be gone.
        records.recyclerView.refresh();
        await(() -> !shows(records, "搬家货车司机"));
    }

    @Test
    public void theEnterpriseFormIsSavedAndShownAgain() throws Exception {
        EnterpriseInfoActivity form = Robolectric.buildActivity(EnterpriseInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_enterprise_name)).setText("济南张氏运输有限公司");
        ((EditText) form.findViewById(R.id.et_enterprise_phone)).setText("13800138000");
        // Picks a picture for the licence image; on save it is uploaded and its path is sent as
        // entLicensePath.
        pickPicture(form, form.findViewById(R.id.iv_enterprise_license));
        tap(form.findViewById(R.id.ll_determine));
        await(form::isFinishing);
        assertEquals("企业信息保存成功", latestToast());
        String licence = server.lastRequest("value-added-services/recruit/editPositionEnterprise").param("entLicensePath");
        // The licence path is a URL on the test server; an HTTP 200 from it shows the uploaded
        // file is there.
        assertEquals(200, ((HttpURLConnection) new URL(licence).openConnection()).getResponseCode());

        EnterpriseInfoActivity again = Robolectric.buildActivity(EnterpriseInfoActivity.class).setup().get();
        // The drawable right after setup is kept so the wait below can tell the loaded licence
        // apart from what the view showed first.
        android.graphics.drawable.Drawable placeholder = again.licenseImage.getDrawable();
        await(() -> "济南张氏运输有限公司".equals(((EditText) again.findViewById(R.id.et_enterprise_name)).getText().toString()));
        // and the saved licence, loaded in the background: the test ends only once it shows
        await(() -> again.licenseImage.getDrawable() != null && again.licenseImage.getDrawable() != placeholder);
    }

    @Test
    public void theProfileTabShowsTheDriverAndOpensItsLinks() throws Exception {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class).setup().get();
        // tabRecruitMine switches to the profile tab, held at tabFragments[2].
        tap(home.findViewById(R.id.tabRecruitMine));
        MyProfileFragment profile = (MyProfileFragment) home.tabFragments[2];
        await(() -> "张建国".equals(profile.nameText.getText().toString()) && "已认证".equals(profile.statusText.getText().toString()));
        // Empties the started-intent queue so that each started() below matches the screen its own
        // tap opened.
        drain();

        // Each tap must start the named screen; started() fails the test if the queue runs out
        // first.
        tap(profile.jobCollectionView);
        started(JobCollectionActivity.class);
        tap(profile.browseRecordsView);
        started(BrowseRecordsActivity.class);
        tap(profile.enterpriseInfoView);
        started(EnterpriseInfoActivity.class);
        tap(profile.avatarView);
        started(ATPersonalInfoNew.class);
        tap(profile.personalInfoView);
        started(ATAuthInfo.class);
    }

    @Test
    public void formsRefuseWhatTheyLack() throws Exception {
        // Built with no intent, the form is empty. Saving first fails on the missing job name and
        // sends nothing.
        ReleasePositionActivity form = Robolectric.buildActivity(ReleasePositionActivity.class).setup().get();
        tap(form.findViewById(R.id.ll_release));
        assertEquals("请输入职位名称", latestToast());
        assertNull(server.lastRequest("value-added-services/recruit/releasePosition"));
        // a monthly salary needs its amounts
        form.positionNameEdit.setText("短途配送司机");
        form.monthRadioButton.performClick();
        tap(form.findViewById(R.id.ll_release));
        assertEquals("请完善薪资待遇", latestToast());
        assertNull(server.lastRequest("value-added-services/recruit/releasePosition"));

        EditPositionDetailActivity editor = Robolectric.buildActivity(EditPositionDetailActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit)).setText("   ");
        // Only spaces count as no description: the editor refuses to save and stays open.
        tap(editor.findViewById(R.id.ll_save));
        assertEquals("请描述职位详情", latestToast());
        assertFalse(editor.isFinishing());

        EnterpriseInfoActivity enterprise = Robolectric.buildActivity(EnterpriseInfoActivity.class).setup().get();
        // Waits for the form's own load request and runs the looper, so loaded values cannot
        // refill the name that is cleared below.
        await(() -> server.lastRequest("value-added-services/recruit/selectPositionEnterprise") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the saves already recorded. The check below is that the refused save adds none,
        // not that none exist.
        long saves = saves();
        ((EditText) enterprise.findViewById(R.id.et_enterprise_name)).setText("");
        ((EditText) enterprise.findViewById(R.id.et_enterprise_phone)).setText("13800138000");
        tap(enterprise.findViewById(R.id.ll_determine));
        assertEquals("请输入企业名称!", latestToast());
        assertEquals(saves, saves());
    }

    // ---- helpers ----

    private long saves() {
        // Counts every recorded request to editPositionEnterprise, whatever its parameters.
        return server.requests().stream().filter(r -> r.path.equals("value-added-services/recruit/editPositionEnterprise")).count();
    }

    private HomeJobDetailsActivity details(String id) throws InterruptedException {
        HomeJobDetailsActivity details = Robolectric.buildActivity(HomeJobDetailsActivity.class,
                new Intent().putExtra("positionId", id)).setup().get();
        // The details count as loaded once the job name is not empty.
        await(() -> !text(details, R.id.tv_job_name).isEmpty());
        return details;
    }

    /** The recruitment home on my posts, as the app's link opens it (source 1001), once the list has loaded. */
    private JobHomeActivity myPosts() throws InterruptedException {
        JobHomeActivity home = Robolectric.buildActivity(JobHomeActivity.class, new Intent().putExtra("source", 1001)).setup().get();
        await(() -> shows(home, "短途配送司机"));
        return home;
    }

    /** Taps the job details row and plays its editor: the text typed there comes back to the form. */
    private static void describe(ReleasePositionActivity form, String text) throws InterruptedException {
        tap(form.findViewById(R.id.rl_edit_position));
        // The form starts the editor for a result. The recorded intent both builds the editor and
        // is matched when the result is handed back.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        EditPositionDetailActivity editor = Robolectric.buildActivity(EditPositionDetailActivity.class, asked.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit)).setText(text);
        tap(editor.findViewById(R.id.ll_save));
        assertTrue(editor.isFinishing());
        // Robolectric does not pass results between activities built separately, so the editor's
        // result code and intent are delivered to the form here. idle() then lets the form show
        // the text.
        shadowOf(form).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(RecruitHomeFragment board) {
        List<String> names = new ArrayList<>();
        // Names are kept in the adapter's order, so indexOf gives a job's position on the board.
        for (JobBean job : board.jobAdapter.getData()) {
            names.add(job.positionName);
        }
        return names;
    }

    /** The next screen started (of this type, when one is named), skipping what the main screen starts on its own. */
    private static Intent started(Class<?> type) {
        Intent next;
        do {
            // Takes intents off the application's queue one at a time; those that don't match are
            // dropped.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("nothing started", next);
        } while (type != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    private static void drain() {
        // Pulls intents until the queue is empty; the loop has no body.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the taps under test
        }
    }

    /** A tap past the app's double-tap guard. */
    private static void tap(View view) throws InterruptedException {
        // 600 ms is longer than the half-second window in which taps count as one. idle() then
        // runs whatever the click posted to the main looper.
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity screen, String text) {
        // Searches the laid-out window for a view whose text equals the given text exactly.
        return findText(laidOut(screen.getWindow().getDecorView()), text::equals) != null;
    }
}
