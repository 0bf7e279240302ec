/*
 * Fills and submits the legal-aid and house-help forms under Robolectric against the shared
 * server, which answers the screens and stores each posted application by kind. Setup points the
 * app at the server and its upload host, clears preferences, logs in the seeded driver and saves a
 * last location, which the forms use as the place of the case. Each form test counts the stored
 * applications of its kind, submits after a tap-guard pause, reads the newest application past
 * that count, and expects the screen to close with a success toast. One test checks instead that
 * every form refuses a blank name or a short number without posting.
 */
package com.renlevio.transport.driver;

import static com.renlevio.transport.Screens.awaitReplies;
import static com.renlevio.transport.Screens.pickFirst;
import static com.renlevio.transport.Screens.await;
import static com.renlevio.transport.Screens.latestToast;
import static com.renlevio.transport.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.law.ATAccidentProtection;
import com.renlevio.transport.driver.service.law.ATBusinessDoctor;
import com.renlevio.transport.driver.service.law.ATCarLoan;
import com.renlevio.transport.driver.service.law.ATDrivingLicense;
import com.renlevio.transport.driver.service.law.ATHighInterestRate;
import com.renlevio.transport.driver.service.law.ATHouse;
import com.renlevio.transport.driver.service.law.ATLawJoin;
import com.renlevio.transport.driver.service.law.ATSuspensionOfInterest;
import com.renlevio.transport.driver.service.law.DrivingLicenseRevokedActivity;
import com.renlevio.transport.driver.service.law.DrunkenDrivingConsultingActivity;
import com.renlevio.transport.driver.service.law.LawActivistHomeActivity;
import com.renlevio.transport.driver.service.widgets.InputItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.DriverServer;
import server.StandInServer;

/** Legal and house help: the rights-protection menu and each application form it or the service tab opens. */
@RunWith(RobolectricTestRunner.class)
public class LawTest {

    /** The seeded driver 张建国, whose name and number the forms fill in. */
    private static final String DRIVER = "13800138000";

    /**
     * One server for every test, so stored applications pile up across tests; this is why each
     * test counts them before it submits.
     */
    private final DriverServer server = DriverServer.shared();

    /**
     * UPLOAD_HOST is pointed at the server too, because the house loan form uploads its photo
     * there.
     */
    @Before
    public void setUp() throws Exception {
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.UPLOAD_HOST = server.uploadHost();
        SpUtils.clear();
        // The login runs after SpUtils.clear, and the location is saved after both, so neither is
        // wiped.
        logIn(DRIVER);
        // the app's last location fix, which the forms take as the place of the case
        SpUtils.putObject("myLastLocation", new Gson().fromJson(
                "{\"province\":\"山东省\",\"city\":\"济南市\",\"district\":\"历下区\",\"adcode\":\"370102\"}", LocationBean.class));
    }

    /** No reply of this test lands in the next one (it would reach the next test's screens and settings). */
    @After
    public void tearDown() throws Exception {
        awaitReplies();
    }

    /**
     * Measuring and laying out the list by hand at 720x1280 makes it create its view holders.
     * Without a layout, findViewHolderForAdapterPosition would have no holder to return.
     */
    @Test
    public void menuListsTheServicesAndOpensTheTappedOne() throws Exception {
        LawActivistHomeActivity menu = open(LawActivistHomeActivity.class);
        RecyclerView list = menu.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 3, the fourth of the five rows, is the car-loan entry.
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("车贷维权", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ATCarLoan.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The hotline number is fetched when the form opens but stays hidden while no consultation
     * exists. Once one is stored, a reopened form shows it.
     */
    @Test
    public void revocationConsultationIsStoredAndThenOffersTheHotline() throws Exception {
        DrivingLicenseRevokedActivity form = open(DrivingLicenseRevokedActivity.class);
        // no consultation filed yet: the hotline, looked up, stays hidden
        await(() -> "400-800-2001".equals(form.callButton.getText().toString()));
        assertEquals(View.GONE, form.callButton.getVisibility());
        // The two radios clicked next give the stored revokeReason 3 and appeal 2. punishType 1 is
        // set by this form itself, with no choice.
        pickDate(form.dateText);
        form.findViewById(R.id.radio33).performClick();
        form.findViewById(R.id.radio2).performClick();
        // The count is taken just before submitting, so stored() returns this submission even when
        // earlier ones are on the server.
        int before = server.applications("revokeLicence").size();
        submit(form);

        JsonObject stored = stored("revokeLicence", before);
        assertEquals("张建国", stored.get("userName").getAsString());
        assertEquals(DRIVER, stored.get("cellphone").getAsString());
        assertEquals("1", stored.get("punishType").getAsString());
        assertEquals("3", stored.get("revokeReason").getAsString());
        assertEquals("2", stored.get("appeal").getAsString());
        // The stored date is exactly the text the picker wrote into the field.
        assertEquals(form.dateText.getText().toString(), stored.get("punishTime").getAsString());
        shownSuccess(form);

        // A fresh form asks again whether a consultation exists, so the hotline now shows.
        DrivingLicenseRevokedActivity again = open(DrivingLicenseRevokedActivity.class);
        await(() -> again.callButton.getVisibility() == View.VISIBLE);
    }

    /**
     * Stored under the same revokeLicence kind as the revocation form, but with punishType 2,
     * which tells the two forms apart.
     */
    @Test
    public void drunkDrivingConsultationIsStoredAsAPenaltyAppeal() throws Exception {
        DrunkenDrivingConsultingActivity form = open(DrunkenDrivingConsultingActivity.class);
        pickDate(form.dateText);
        form.findViewById(R.id.radio3).performClick();
        int before = server.applications("revokeLicence").size();
        submit(form);

        JsonObject stored = stored("revokeLicence", before);
        assertEquals("2", stored.get("punishType").getAsString());
        assertEquals("3", stored.get("appeal").getAsString());
        assertEquals("张建国", stored.get("userName").getAsString());
        shownSuccess(form);
    }

    /**
     * The city and area code come from the saved last location, not from any field. Ticked boxes
     * are joined with commas: property boxes 1 and 3 give insureType 1,3.
     */
    @Test
    public void accidentReportIsStoredWithThePlaceAndTheTickedLosses() throws Exception {
        ATAccidentProtection form = open(ATAccidentProtection.class);
        form.addressInput.setText("经十路100号");
        form.descInput.setText("追尾");
        // The counter shows the typed length out of 500, so two characters read 2/500.
        assertEquals("2/500", form.descCountView.getText().toString());
        form.carRadio.performClick();
        form.injuryBox2.performClick();
        form.propertyBox1.performClick();
        form.propertyBox3.performClick();
        form.hospitalNoRadio.performClick();
        form.diagnosisBox1.performClick();
        form.remarkInput.setText("要求对方赔偿修车费");
        int before = server.applications("accident").size();
        submit(form);

        JsonObject stored = stored("accident", before);
        assertEquals("济南市", stored.get("accidentCity").getAsString());
        assertEquals("370102", stored.get("accidentAreaCode").getAsString());
        assertEquals("经十路100号", stored.get("accidentAddress").getAsString());
        assertEquals("2", stored.get("accidentBoth").getAsString());
        assertEquals("2", stored.get("accidentLoss").getAsString());
        assertEquals("1,3", stored.get("insureType").getAsString());
        assertEquals("要求对方赔偿修车费", stored.get("appeal").getAsString());
        shownSuccess(form);
    }

    /**
     * The choices are stored as codes: the two ticked appeal items give appealSel 1,3, and the
     * bank name and overdue count are stored as typed.
     */
    @Test
    public void bankDebtSuspensionIsStoredWithItsAnswers() throws Exception {
        ATSuspensionOfInterest form = open(ATSuspensionOfInterest.class);
        type(form.bankName, "工商银行");
        type(form.arrearsAmount, "50000");
        type(form.overdueCount, "3");
        form.prosecutionNo.performClick();
        form.collectionYes.performClick();
        form.letterNo.performClick();
        form.repayOption2.performClick();
        form.appealItem1.performClick();
        form.appealItem3.performClick();
        int before = server.applications("stopInterest").size();
        submit(form);

        JsonObject stored = stored("stopInterest", before);
        assertEquals("工商银行", stored.get("issuingBank").getAsString());
        assertEquals("3", stored.get("overdueNum").getAsString());
        assertEquals("2", stored.get("procSel").getAsString());
        assertEquals("1", stored.get("collectionSel").getAsString());
        assertEquals("2", stored.get("repaymentnSel").getAsString());
        assertEquals("1,3", stored.get("appealSel").getAsString());
        shownSuccess(form);
    }

    /**
     * This form stores type 1 under the finance kind, so only the kind together with the type
     * identifies it.
     */
    @Test
    public void creditCardReliefIsStoredAsAFinanceCase() throws Exception {
        ATHighInterestRate form = open(ATHighInterestRate.class);
        type(form.inputCompanyName, "招商银行");
        type(form.inputCardNum, "2");
        type(form.inputCardYears, "5");
        type(form.inputMoney1, "30000");
        type(form.inputTotalMoney1, "1200");
        type(form.inputOverNum1, "4");
        int before = server.applications("finance").size();
        submit(form);

        JsonObject stored = stored("finance", before);
        assertEquals("1", stored.get("type").getAsString());
        assertEquals("招商银行", stored.get("financeName").getAsString());
        assertEquals("2", stored.get("cardNum").getAsString());
        assertEquals("4", stored.get("overdueNum").getAsString());
        shownSuccess(form);
    }

    /**
     * The price typed as 300000 is stored with more digits, so only its start, 30000000, is
     * compared.
     */
    @Test
    public void carLoanComplaintIsStoredWithTheChargesTicked() throws Exception {
        ATCarLoan form = open(ATCarLoan.class);
        type(form.carModelInput, "解放J6P");
        type(form.carPriceInput, "300000");
        type(form.carLoanInput, "200000");
        pickDate(form.dateText);
        form.checkBox11.performClick();
        form.checkBox13.performClick();
        type(form.extraMoneyInput, "8000");
        int before = server.applications("carLoan").size();
        submit(form);

        JsonObject stored = stored("carLoan", before);
        assertEquals("解放J6P", stored.get("carBrandModel").getAsString());
        assertEquals("张建国", stored.get("personName").getAsString());
        assertTrue(stored.get("carPayment").getAsString().startsWith("30000000"));
        shownSuccess(form);
    }

    /**
     * pickFirst takes the first option of each picker. The industry shows its first entry, and the
     * years picker stores lawAge 0.
     */
    @Test
    public void counselorRequestIsStoredWithThePickedFieldsAndScopes() throws Exception {
        ATBusinessDoctor form = open(ATBusinessDoctor.class);
        pickFirst(form.industryView);
        assertEquals("交通运输", form.industryView.getText().toString());
        form.addressInput.setText("经十路100号");
        pickFirst(form.yearsView);
        tick(form, R.id.proficientScopeLayout, "合同纠纷");
        tick(form, R.id.counselorTypeLayout, "常年法律顾问");
        type(form.moneyInput, "5000");
        int before = server.applications("counselor").size();
        submit(form);

        JsonObject stored = stored("counselor", before);
        assertEquals("交通运输", stored.get("beIndustry").getAsString());
        assertEquals("济南市", stored.get("cityName").getAsString());
        assertEquals("0", stored.get("lawAge").getAsString());
        assertEquals("合同纠纷", stored.get("proficientScope").getAsString());
        assertEquals("常年法律顾问", stored.get("counselorType").getAsString());
        shownSuccess(form);
    }

    /**
     * The tab's fragment is reached through page(), which lays out the pager so the fragment is
     * created and resumed.
     */
    @Test
    public void unfinishedBuildingComplaintIsStoredFromTheFirstHouseTab() throws Exception {
        ATHouse house = open(ATHouse.class);
        View tab = page(house, 0);
        type(tab.findViewById(R.id.inputPlacesName), "阳光花园");
        ((TextView) tab.findViewById(R.id.inputAddress)).setText("二环东路1号");
        pickDate(tab.findViewById(R.id.inputDate));
        pickDate(tab.findViewById(R.id.inputDatePay));
        type(tab.findViewById(R.id.inputMoney), "200000");
        tab.findViewById(R.id.radioYes1).performClick();
        tab.findViewById(R.id.radio1).performClick();
        type(tab.findViewById(R.id.inputPersonCount), "30");
        int before = server.applications("unfinishedHouse").size();
        // Submitting through the tab's view finds the tab's own btnConfirm, not the activity's.
        submit(tab);

        JsonObject stored = stored("unfinishedHouse", before);
        assertEquals("阳光花园", stored.get("communityName").getAsString());
        assertEquals("济南市", stored.get("cityName").getAsString());
        assertEquals("30", stored.get("peopleCount").getAsString());
        assertEquals("张建国", stored.get("personName").getAsString());
        // Success is checked on the house activity, which finishes after a tab's submit as well.
        shownSuccess(house);
    }

    @Test
    public void houseLoanComplaintOnTheSecondTabIsStoredWithItsPhoto() throws Exception {
        ATHouse house = open(ATHouse.class);
        // Tab 1 is selected before page() so the pager creates that fragment.
        house.tabLayout.getTabAt(1).select();
        View tab = page(house, 1);
        tab.findViewById(R.id.radio11).performClick();
        type(tab.findViewById(R.id.inputMoney1), "500000");
        pickDate(tab.findViewById(R.id.inputDate));
        pickDate(tab.findViewById(R.id.inputDatePay));
        tab.findViewById(R.id.radio22).performClick();
        type(tab.findViewById(R.id.inputMoney), "12000");
        // the gallery hands back the contract photo picked
        File photo = new File(house.getCacheDir(), "contract.png");
        // Writes a small file into the cache dir; it is then handed to the photo list's result
        // callback as one picked image with an image/png MIME type.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(photo.getPath());
        picked.setMimeType("image/png");
        ((com.renlevio.transport.base.widget.SelectPhotoRecyclerView) tab.findViewById(R.id.listView))
                .resultCallbackListener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        int before = server.applications("houseLoan").size();
        submit(tab);

        JsonObject stored = stored("houseLoan", before);
        assertEquals("1", stored.get("consultType").getAsString());
        assertEquals("1", stored.get("repaymentType").getAsString());
        // The photo is uploaded to the upload host, and the stored record holds the returned
        // address, so only its scheme is checked.
        assertTrue(stored.get("photoRecord").getAsString().startsWith("http"));
        shownSuccess(house);
    }

    @Test
    public void licenceDowngradeAppealIsStoredWithTheLicenceClass() throws Exception {
        ATDrivingLicense form = open(ATDrivingLicense.class);
        // The form opens on the downgrade case, hence questionType 1 below. The licence class is
        // picked by the radio button's tag and stored as it stands.
        assertEquals(View.VISIBLE, form.degradeLayout.getVisibility());
        form.degradeReason2.performClick();
        pickDate(form.degradeDateView);
        form.appealRadio1.performClick();
        check(form.licenseTypeGroup, "B2");
        int before = server.applications("drivingLicence").size();
        submit(form);

        JsonObject stored = stored("drivingLicence", before);
        assertEquals("1", stored.get("questionType").getAsString());
        assertEquals("2", stored.get("degradeSel").getAsString());
        assertEquals("B2", stored.get("quasiTruckSel").getAsString());
        assertEquals("1", stored.get("appealSel").getAsString());
        shownSuccess(form);
    }

    @Test
    public void lawAllianceApplicationIsStoredWithTheCompanyAndPurposes() throws Exception {
        ATLawJoin form = open(ATLawJoin.class);
        // The company block shows from the start. Purposes ticked one after the other are joined
        // with commas in that order.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutCompany).getVisibility());
        pickFirst(form.inputIndustry);
        type(form.inputCompanyCount, "12");
        form.radioPosition2.performClick();
        tick(form, R.id.purposeLayout, "拓展业务");
        tick(form, R.id.purposeLayout, "增加收入");
        int before = server.applications("lawAlliance").size();
        submit(form);

        JsonObject stored = stored("lawAlliance", before);
        assertEquals("1", stored.get("haveBusinessEntity").getAsString());
        assertEquals("个体工商户", stored.get("businessEntityType").getAsString());
        assertEquals("股东", stored.get("currentPost").getAsString());
        assertEquals("拓展业务,增加收入", stored.get("purpose").getAsString());
        shownSuccess(form);
    }

    /**
     * Every form, including both house tabs, refuses a blank name and then a ten-digit number with
     * its own toast, and posts nothing.
     */
    @Test
    public void formsRefuseAnEmptyNameOrAMalformedNumber() throws Exception {
        DrivingLicenseRevokedActivity revoked = open(DrivingLicenseRevokedActivity.class);
        pickDate(revoked.dateText);
        refused(revoked.nameInput, revoked.mobileInput, revoked, "请输入姓名", "请正确输入手机号码!");
        DrunkenDrivingConsultingActivity drunk = open(DrunkenDrivingConsultingActivity.class);
        pickDate(drunk.dateText);
        refused(drunk.nameInput, drunk.mobileInput, drunk, "请输入姓名", "请正确输入手机号码!");
        ATAccidentProtection accident = open(ATAccidentProtection.class);
        refused(accident.nameInput, accident.mobileInput, accident, "请输入姓名", "请正确输入手机号码!");
        ATSuspensionOfInterest suspension = open(ATSuspensionOfInterest.class);
        refused(suspension.nameInput, suspension.mobileInput, suspension, "请输入姓名", "请正确输入手机号码!");
        ATHighInterestRate rate = open(ATHighInterestRate.class);
        refused(rate.inputName, rate.inputMobile, rate, "请输入姓名", "请正确输入手机号码!");
        ATCarLoan car = open(ATCarLoan.class);
        refused(car.nameInput, car.mobileInput, car, "请输入姓名", "请正确输入手机号码!");
        ATBusinessDoctor doctor = open(ATBusinessDoctor.class);
        refused(doctor.nameInput, doctor.mobileInput, doctor, "请输入姓名", "请正确输入手机号码!");
        ATDrivingLicense licence = open(ATDrivingLicense.class);
        refused(licence.nameInput, licence.phoneInput, licence, "请输入姓名", "请正确输入手机号码!");
        ATLawJoin join = open(ATLawJoin.class);
        refused(join.inputName, join.inputMobile, join, "请输入姓名", "请正确输入手机号码!");
        ATHouse house = open(ATHouse.class);
        View unfinished = page(house, 0);
        refused(unfinished.findViewById(R.id.inputName), unfinished.findViewById(R.id.inputMobile), unfinished, "请输入姓名", "请正确输入手机号码!");
        house.tabLayout.getTabAt(1).select();
        View loan = page(house, 1);
        refused(loan.findViewById(R.id.inputName), loan.findViewById(R.id.inputMobile), loan, "请输入姓名", "请正确输入手机号码!");
    }

    /** Clears the name and submits, then gives a ten-digit number and submits: each is refused, nothing is posted. */
    private void refused(View name, View mobile, Object form, String noName, String badNumber) throws Exception {
        // Recorded requests are cleared first, so the no-POST check covers only these two submits.
        // Requests of other methods the screens make are allowed.
        server.clearRequests();
        type(name, "");
        submit(form);
        await(() -> noName.equals(latestToast()));
        type(name, "张建国");
        // Ten digits, one short of the seeded driver's eleven-digit number.
        type(mobile, "1380013800");
        submit(form);
        await(() -> badNumber.equals(latestToast()));
        // Any POST would mean that a refused form still sent its application.
        for (StandInServer.Received r : server.requests()) {
            assertTrue(r.toString(), !"POST".equals(r.method));
        }
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The main looper is idled after setup so the screen's startup work has run before the
        // caller uses it.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The root view of the house screen's tab at this position, once its fragment is shown. */
    private static View page(ATHouse house, int position) throws InterruptedException {
        // Laying out the pager at a fixed 720x1200 makes it create the page. The fragment is then
        // found by the tag "f" plus its position, e.g. f1 for the second tab.
        house.viewPager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        house.viewPager.layout(0, 0, 720, 1200);
        await(() -> {
            Fragment f = house.getSupportFragmentManager().findFragmentByTag("f" + position);
            return f != null && f.getView() != null && f.isResumed();
        });
        return house.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static void type(View field, String text) {
        // InputItemView fields take their text through setInputText. Any other view is cast to
        // TextView, so a different kind of view fails the cast.
        if (field instanceof InputItemView) {
            ((InputItemView) field).setInputText(text);
        } else {
            ((TextView) field).setText(text);
        }
    }

    /** Ticks the check box with this label in the group. */
    private static void tick(Activity form, int group, String label) {
        // The label is matched exactly; when none matches, box is null and the tap throws.
        TextView box = com.renlevio.transport.Screens.findText(form.findViewById(group), label::equals);
        box.performClick();
    }

    /** Checks the radio button tagged so in the group. */
    private static void check(View group, String tag) {
        // The radio's tag is also the value the form sends, so B2 is both what is looked up and
        // what the server receives.
        group.findViewWithTag(tag).performClick();
    }

    /** Opens the date picker of the field and takes the date it offers. */
    private static void pickDate(View field) throws InterruptedException {
        // The 510 ms sleep clears the tap guard. The picker's default date is accepted as offered,
        // and the field must then read as a yyyy-MM-dd date.
        Thread.sleep(510);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_picker_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) field).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /** Taps the form's submit button (an activity or a tab's view), after the pause the app needs between two taps. */
    private static void submit(Object form) throws InterruptedException {
        Thread.sleep(510);
        // Every form, whether an activity or a tab's view, uses btnConfirm as its submit id.
        View button = form instanceof Activity ? ((Activity) form).findViewById(R.id.btnConfirm) : ((View) form).findViewById(R.id.btnConfirm);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The application of this form that the stand-in stored after the given count. */
    private JsonObject stored(String kind, int before) throws InterruptedException {
        // Waits until the count passes before and then takes the last element, so an earlier
        // submission is never returned: with 3 stored before, the fourth is this one.
        await(() -> server.applications(kind).size() > before);
        List<JsonObject> all = server.applications(kind);
        return all.get(all.size() - 1);
    }

    /** The form told the user it was sent and closed. */
    private static void shownSuccess(Activity form) throws InterruptedException {
        // Finishing is awaited first, so the toast read is the one shown as the form closed.
        await(form::isFinishing);
        assertEquals("提交成功", latestToast());
    }
}
