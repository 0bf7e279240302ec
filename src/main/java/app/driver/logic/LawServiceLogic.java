/*
 * Sends the driver app's service and legal-help requests over HTTP and routes each reply to
 * observers keyed by request. Form submissions that carry attachments follow one path.
 * AppUploadManager uploads the files first, the returned paths are joined with commas into one
 * field, and only then is the form POSTed. Plain queries build an HttpParams query string and GET
 * it. Requests sent with this instance as callback come back through success(), which maps the
 * request id to an action, picks the response type for that action and notifies the UI. Two
 * lookups, the dictionary and the service config, use their own anonymous callbacks and report
 * straight to a caller-supplied BaseLogic.
 */
package app.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.PassportBean;
import com.renlevio.transport.driver.service.entity.ServiceConfig;
import com.renlevio.transport.driver.service.entity.ServiceHomeMenuResponse;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * @Description: 法律服务业务逻辑
 */
public class LawServiceLogic extends BaseLogic<String>{

    /**
     * 查询任务商品列表
     *
     * @param taskId   任务id
     */
    public void loadTaskProducts(int action, String taskId, int pageNumber, int pageSize) {
        // Paged, filtered query: isPage "1" turns paging on and status "1" filters the list, with
        // the page numbers sent as strings. The reply is handled by the TASK_PRODUCT_LIST branch
        // of success().
        HttpParams params = new HttpParams()
                .addParam("isPage", "1")
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("status", "1")
                .addParam("taskId", taskId);
        // The query string is appended directly to the URL. Passing this as callback routes the
        // reply to success(), and the trailing null is the extra object handed back with it.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.TASK_PRODUCT_LIST + params.getParamString(), this, null);
    }

    /**
     * 事故报案提交
     */
    public void submitAccidentReport(int action, String userName, String cellphone, String accidentTime, CityBean accidentProvince,
                                     CityBean accidentCity, CityBean accidentArea, String accidentAddress, String accidentDescribe,
                                     String accidentBoth, String accidentLoss, String insureType, String insurerName, String hospital,
                                     String diagnosisProve, String appeal, List<AttachFileBean> attachFiles) {
        // A new upload manager is created for each call. The POST is issued only inside the
        // success consumer, so the report is never sent before its files finish uploading or when
        // the upload fails.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                // Uploaded paths are joined with commas in array order, e.g.
                // ["a.jpg","b.jpg","c.jpg"] gives "a.jpg,b.jpg,c.jpg" and a single file gives just
                // its path. A null or empty array leaves the value null.
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                // userId is read from the stored user info at the moment the upload finishes, not
                // when the method was called. userType is fixed at "2". Each region field takes
                // the name or regionId of its CityBean, and a null bean yields null for both
                // through the NotNull variant.
                HttpParams params = new HttpParams()
                        .addParam("userId", SpUtils.getUserInfo().getId()+"")
                        .addParam("userType", "2")
                        .addParam("cellphone", cellphone)
                        .addParam("accidentTime", accidentTime)
                        .addParamNotNull("accidentProvince", accidentProvince == null ? null : accidentProvince.getName())
                        .addParamNotNull("accidentProvinceCode", accidentProvince == null ? null : accidentProvince.getRegionId())
                        .addParamNotNull("accidentCity", accidentCity== null ? null : accidentCity.getName())
                        .addParamNotNull("accidentCityCode", accidentCity == null ? null : accidentCity.getRegionId())
                        .addParamNotNull("accidentArea", accidentArea == null ? null : accidentArea.getName())
                        .addParamNotNull("accidentAreaCode", accidentArea == null ? null : accidentArea.getRegionId())
                        .addParam("accidentAddress", accidentAddress)
                        .addParam("accidentDescribe", accidentDescribe)
                        .addParam("accidentBoth", accidentBoth)
                        .addParam("accidentLoss", accidentLoss)
                        .addParam("insureType", insureType)
                        .addParam("insurerName", insurerName)
                        .addParam("hospital", hospital)
                        .addParam("diagnosisProve", diagnosisProve)
                        .addParam("appeal", appeal)
                        .addParamNotNull("evidencePic", photoRecord)
                        .addParam("userName", userName);

                // LawServiceLogic.this is needed because a bare this inside the anonymous Consumer
                // would refer to the Consumer. The server reply then reaches success() of this
                // class.
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.ACCIDENT_URL, params, LawServiceLogic.this, null);

            }
        }, throwable -> {
            // Upload errors skip the POST entirely. The action value itself is the notify key
            // here, whereas success() notifies with the requestId that HttpHelper reports. Status
            // 3 marks failure, and a fixed message is used when no throwable is given.
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });
    }

    /**
     * 车辆抵押贷类提交
     */
    public void submitCarLoan(int action, HttpParams params, List<AttachFileBean> attachFiles) {
        // The caller builds every form field. This method only uploads attachFiles and adds their
        // joined paths under photoRecord before posting to the car-loan endpoint.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                // This mutates the caller's HttpParams object after the upload completes, so that
                // object gains the photoRecord entry.
                params.addParamNotNull("photoRecord", photoRecord);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.CAR_LOAN_URL, params, LawServiceLogic.this, null);
            }
        }, throwable -> {
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });
    }

    /**
     * 公路运输类问题提交，附件作为运单据照片(billPic)上传
     * (questionType：1公路运输问题；2营运证年审问题；3其他问题)
     */
    public final void submitDrivingLicense(int action, HttpParams params, List<AttachFileBean> attachFiles) {

        // Shared sender for the three road-transport question forms below. They differ only in the
        // questionType and fields they put into params, while the attachments always go under
        // billPic.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                // The joined path list is added to the caller's params, so reusing that params
                // object for another submission would carry this billPic along.
                params.addParamNotNull("billPic", photoRecord);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.DRIVING_LICENSE_URL, params, LawServiceLogic.this, null);
            }
        }, throwable -> {
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });
    }

    /**
     * 公路运输申诉
     *
     * @param name           司机姓名
     * @param mobile         手机号
     * @param vehicleNo      车牌号
     * @param degradeSel     降级选项
     * @param questionDetail 执行时间
     * @param appealSel      申诉选项
     * @param appeal         申告
     * @param billPic        运单据照片
     */
    public void submitTransportQuestion(int action, String name, String mobile, String vehicleNo, String degradeSel,
                                        String questionDetail, String appealSel, String appeal, List<AttachFileBean> billPic) {
        // Road-transport form with questionType "1". The plate number is sent as quasiTruckSel and
        // questionDetail as execTime.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", mobile)
                .addParam("questionType", "1")
                .addParam("quasiTruckSel", vehicleNo)
                .addParam("degradeSel", degradeSel)
                .addParam("execTime", questionDetail)
                .addParam("appealSel", appealSel)
                .addParam("appeal", appeal);

        // Attachments and the remaining steps are delegated, so this call returns before anything
        // is uploaded or posted.
        submitDrivingLicense(action, params, billPic);
    }

    /**
     * 其他问题申诉
     *
     * @param name         司机姓名
     * @param phoneNumber  手机号
     * @param truckNumber  车牌号
     * @param appealDetail 申诉选项
     * @param appealDoc    申告
     * @param appeal       其他问题
     */
    public void submitOtherQuestion(int action, String name, String phoneNumber, String truckNumber, String appealDetail, String appealDoc, String appeal, List<AttachFileBean> attachFiles) {
        // questionType "3" form. The parameters are remapped on the way out: appealDetail goes to
        // appealSel, appealDoc to appeal, and appeal to questionOth.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", phoneNumber)
                .addParam("questionType", "3")
                .addParam("quasiTruckSel", truckNumber)
                .addParam("appealSel", appealDetail)
                .addParam("appeal", appealDoc)
                .addParam("questionOth", appeal);
        submitDrivingLicense(action, params, attachFiles);
    }

    /**
     * 营运证年审提交
     *
     * @param name           司机姓名
     * @param mobile         手机号
     * @param vehicleNo      车牌号键值对
     * @param revokeSel      营运证年审
     * @param questionDetail 年审时间
     * @param appealSel      申诉选项
     * @param appeal         申告
     * @param billPic        运单据照片
     */
    public void submitRevokeQuestion(int action, String name, String mobile, String vehicleNo, String revokeSel, String questionDetail, String appealSel, String appeal, List<AttachFileBean> billPic) {
        // questionType "2" form. It matches the road-transport form except that revokeSel replaces
        // degradeSel, and questionDetail is again sent as execTime.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", mobile)
                .addParam("questionType", "2")
                .addParam("quasiTruckSel", vehicleNo)
                .addParam("revokeSel", revokeSel)
                .addParam("execTime", questionDetail)
                .addParam("appealSel", appealSel)
                .addParam("appeal", appeal);
        submitDrivingLicense(action, params, billPic);
    }
    /**
     * 应收专栏类提交，附件作为账单照片(billPic)上传
     */
    public final void submitFinanceBill(int action, HttpParams params, List<AttachFileBean> attachFiles) {
        // Shared sender for the credit-card (type "1") and credit-loan (type "2") forms. The
        // attachments go under billPic to the finance endpoint.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                params.addParamNotNull("billPic", photoRecord);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.FENERATION_URL, params, LawServiceLogic.this, null);
            }
        }, throwable -> {
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });
    }

    /**
     * 信用卡类申诉
     *
     * @param name         姓名
     * @param mobile       手机号
     * @param orig         金融机构名称
     * @param creditcard   卡数量
     * @param creditTime   发卡年限
     * @param creditmoney  额度
     * @param overdueTime  违约金
     * @param overdueMoney 逾期数
     * @param billPic      账单
     */
    public void submitCreditCardCase(int action, String name, String mobile, String orig, String creditcard, String creditTime,
                                     String creditmoney, String overdueTime, String overdueMoney, List<AttachFileBean> billPic) {
        // Credit-card case with type "1". Note the pairing: overdueTime is sent as
        // liquidatedDamages and overdueMoney as overdueNum.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", mobile)
                .addParam("type", "1")
                .addParam("financeName", orig)
                .addParam("cardNum", creditcard)
                .addParam("cardYrs", creditTime)
                .addParam("extraAmt", creditmoney)
                .addParam("liquidatedDamages", overdueTime)
                .addParam("overdueNum", overdueMoney);
        submitFinanceBill(action, params, billPic);
    }

    /**
     * 信用贷类申诉
     *
     * @param name                   姓名
     * @param mobile                 手机号
     * @param orig                   金融机构名称
     * @param creditlimited          额度
     * @param creditTimeDeadline     期数
     * @param creditTimeMonth        每期金额
     * @param creditTimeMonthCardPay 已还期数
     * @param creditTimeMonthPay     未还期数
     * @param billPic                账单
     */
    public void submitCreditLoanCase(int action, String name, String mobile, String orig, String creditlimited, String creditTimeDeadline,
                                     String creditTimeMonth, String creditTimeMonthCardPay, String creditTimeMonthPay,
                                     String expectedInterest, String actualInterest, String defaultInterest, List<AttachFileBean> billPic) {
        // Credit-loan case with type "2". It adds the instalment counts and the promised, actual
        // and penalty interest fields, and financeName is added last.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", mobile)
                .addParam("type", "2")
                .addParam("creditAmt", creditlimited)
                .addParam("creditNum", creditTimeDeadline)
                .addParam("creditNumAmt", creditTimeMonth)
                .addParam("payNumY", creditTimeMonthCardPay)
                .addParam("payNumN", creditTimeMonthPay)
                .addParam("promiseIr", expectedInterest)
                .addParam("realityIr", actualInterest)
                .addParam("fineGen", defaultInterest)
                .addParam("financeName", orig);

        submitFinanceBill(action, params, billPic);
    }

    /**
     * 房贷类申诉提交，附件作为照片记录(photoRecord)上传
     */
    public void submitHouseLoan(int action, HttpParams params, List<AttachFileBean> attachFiles) {
        // Same upload-then-post sequence as submitCarLoan, posting to the house-loan endpoint with
        // the joined paths under photoRecord.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                params.addParamNotNull("photoRecord", photoRecord);  
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.HOUSE_LOAN_URL, params, LawServiceLogic.this, null);
            }
        }, throwable -> {
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });
    }

    /**
     * Has no attachments, so it posts immediately. Unlike the appeal forms it sends userIdentity
     * "0" instead of userType, and the region fields come from the three CityBeans, null-safe as
     * in the accident report.
     */
    public void submitUnfinishedHouseLoan(int action, String personName, String cellphone, String communityName, CityBean province,
                                          CityBean city, CityBean area, String address, String buyHouseTime, String paymentTime,
                                          String amountPaid, String isRepayment, String appeal, String peopleCount) {
  
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userIdentity", "0")
                .addParam("personName", personName)
                .addParam("cellphone", cellphone)
                .addParam("communityName", communityName)
                .addParamNotNull("provinceName", province == null ? null : province.getName())
                .addParamNotNull("provinceCode", province == null ? null : province.getRegionId())
                .addParamNotNull("cityName", city == null ? null : city.getName())
                .addParamNotNull("cityCode", city == null ? null : city.getRegionId())
                .addParamNotNull("areaName", area == null ? null : area.getName())
                .addParamNotNull("areaCode", area == null ? null : area.getRegionId())
                .addParamNotNull("address", address)
                .addParam("buyHouseTime", buyHouseTime)
                .addParam("paymentTime", paymentTime)
                .addParam("amountPaid", amountPaid)
                .addParam("isRepayment", isRepayment)
                .addParam("appeal", appeal)
                .addParam("peopleCount", peopleCount);
        // The reply is handled by success() under whatever action the caller passed.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.HOUSE_UNFINISHED_URL, params, this, null);
    }

    /**
     * 停息计息上传
     */
    public final void submitInterestSuspension(int action, HttpParams params, List<AttachFileBean> attachFiles) {
        // Shared sender for the personal-loan-overdue (type "2") and issuing-bank (type "1")
        // forms. The attachments go under billPic.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                params.addParamNotNull("billPic", photoRecord);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.SUSPENSIONOFINTEREST_URL, params, LawServiceLogic.this, null);
            }
        }, throwable -> {
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });

    }

    /**
     * 个人贷逾期类申诉
     *
     * @param name                 姓名
     * @param mobile               手机号
     * @param orig                 金融机构名称
     * @param creditimes           发放时间
     * @param amountMoney          到账金额
     * @param creditTime           未还期数
     * @param defaultTime          已还期数
     * @param defaultMoney         还款金额
     * @param creditcardMonth      逾期选项
     * @param creditcardMonthMoney 逾期原因
     * @param billPic              账单
     */
    public void submitLoanOverdueCase(int action, String name, String mobile, String orig, String creditimes, String amountMoney,
                                      String creditTime, String defaultTime, String defaultMoney, String creditcardMonth,
                                      String creditcardMonthMoney, List<AttachFileBean> billPic) {
        // Personal-loan-overdue case with type "2". The parameter names do not match the keys:
        // creditTime goes to payNumN, defaultTime to payNumY and defaultMoney to payAmt.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", mobile)
                .addParam("type", "2")
                .addParam("financeName", orig)
                .addParam("creditTime", creditimes)
                .addParam("arrivalAmt", amountMoney)
                .addParam("payNumN", creditTime)
                .addParam("payNumY", defaultTime)
                .addParam("payAmt", defaultMoney)
                .addParam("overdueSel", creditcardMonth)
                .addParam("overdueCausen", creditcardMonthMoney);
        submitInterestSuspension(action, params, billPic);
    }

    /**
     * 贷款银行类申诉
     *
     * @param name            姓名
     * @param mobile          手机号
     * @param orig            发卡银行
     * @param debtmoney       债务总额
     * @param overdueTime     逾期数
     * @param entryPTan       程序选项
     * @param legalProceedTan 催收选项
     * @param entryPterm      地点选项
     * @param entryPtermCard  还款选项
     * @param appeal          申诉选项
     * @param billPic         账单
     */
    public void submitIssuingBankCase(int action, String name, String mobile, String orig, String debtmoney, String overdueTime,
                                      String entryPTan, String legalProceedTan, String entryPterm, String entryPtermCard, String appeal, List<AttachFileBean> billPic) {
        // Issuing-bank case with type "1". The four selection parameters map to procSel,
        // collectionSel, locSel and repaymentnSel, and appeal goes to appealSel.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId()+"")
                .addParam("userType", "2")
                .addParam("userName", name)
                .addParam("userPhone", mobile)
                .addParam("type", "1")
                .addParam("issuingBank", orig)
                .addParam("debSum", debtmoney)
                .addParam("overdueNum", overdueTime)
                .addParam("procSel", entryPTan)
                .addParam("collectionSel", legalProceedTan)
                .addParam("locSel", entryPterm)
                .addParam("repaymentnSel", entryPtermCard)
                .addParam("appealSel", appeal);
        submitInterestSuspension(action, params, billPic);
    }

    /**
     * 酒驾咨询提交，附件作为图片(picture)上传
     */
    public final void submitDrunkDrivingConsult(int action, HttpParams params, List<AttachFileBean> attachFiles) {
        // Shared sender for the two penalty appeals below. The attachments go under picture.
        AppUploadManager manager = new AppUploadManager();
        manager.uploadFile(attachFiles).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                String photoRecord = null;
                if (attachFileBeans != null && attachFileBeans.length > 0) {
                    photoRecord = attachFileBeans[0].path;
                    for (int i = 1; i < attachFileBeans.length; i++) {
                        photoRecord += "," + attachFileBeans[i].path;
                    }
                }
                params.addParamNotNull("picture", photoRecord);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.URL_DRUNKEN_DRIVING_CONSULTING, params, LawServiceLogic.this, null);
            }
        }, throwable -> {
            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
        });

    }

    /**
     * 申请吊销申诉
     * @param appeal 原因说明
     * @param drivingLicense 吊销原因
     */
    public void submitRevokeConsult(int action, String driverName, String cellphone, String punishTime, String appeal, String drivingLicense, List<AttachFileBean> billPic) {
        // Revocation appeal with punishType "1". It adds revokeReason, and unlike most forms here
        // it sends no userId.
        HttpParams params = new HttpParams()
                .addParam("userIdentity", "0")
                .addParam("userName", driverName)
                .addParam("cellphone", cellphone)
                .addParam("punishTime", punishTime)
                .addParam("appeal", appeal)
                .addParam("punishType", "1")
                .addParam("revokeReason", drivingLicense);
        submitDrunkDrivingConsult(action, params, billPic);
    }

    /**
     * 申请处罚申诉
     * @param appeal 原因说明
     */
    public void submitPunishConsult(int action, String driverName, String cellphone, String punishTime, String appeal, List<AttachFileBean> billPic) {
        // Penalty appeal with punishType "2". It has the same fields as the revocation appeal but
        // no revokeReason.
        HttpParams params = new HttpParams()
                .addParam("userIdentity", "0")
                .addParam("userName", driverName)
                .addParam("cellphone", cellphone)
                .addParam("punishTime", punishTime)
                .addParam("appeal", appeal)
                .addParam("punishType", "2");
        submitDrunkDrivingConsult(action, params, billPic);
    }
    /**
     * 企业医生类提交
     */
    public void submitBusinessDoctor(int action, HttpParams params) {
        // Posts the caller's params unchanged, with no attachment step.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.BUSINESSDOCTOR_URL, params, this, null);
    }

    /**
     * 法律联盟商务类提交
     */
    public void submitLawAllianceBusiness(int action, HttpParams params) {
        // Posts the caller's params unchanged, with no attachment step, the same as
        // submitBusinessDoctor.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.LAWALLIANCEBUSINESS_URL, params, this, null);
    }


    /**
     * 查询运费建议
     *
     * @param shipPlace 出发地
     * @param packPlace 目的地
     * @param truckSize 车长
     */
    public void queryFreightRate(int action, String shipPlace, String packPlace, String truckSize) {
        // Unlike the other queries, this one starts from BaseLogic.getCommonParams(), so the
        // shared parameters are sent alongside the route and truck size.
        HttpParams params = BaseLogic.getCommonParams()
                .addParam("shipPlace", shipPlace)
                .addParam("packPlace", packPlace)
                .addParam("truckSize", truckSize);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, SerUrlConstants.Service.FREIGHT_RATE_URL + params.getParamString(), this, null);
    }

    /**
     * 查询申请次数
     * @param appeal 处罚类型
     */
    public void queryPunishCount(int action, String appeal) {
        // The punishType sent comes from the appeal argument, which callers match to the "1" and
        // "2" values used by the two penalty appeals.
        HttpParams params = new HttpParams()
                .addParam("userIdentity", "0")
                .addParam("punishType", appeal);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, SerUrlConstants.Law.URL_NUMBER_OF_TIMES + params.getParamString(), this, null);
    }

    /**
     * 查询车牌
     */
    public void queryPassport(int action, String provinceName, String cityName) {
        HttpParams params = new HttpParams()
                .addParam("provinceName", provinceName)
                .addParam("urbanDistrict", cityName);

        // OkHttp cache policy: a cached reply up to one hour old is accepted, and one past its
        // freshness lifetime is still accepted for up to one more minute.
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(1, TimeUnit.HOURS)
                .maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, SerUrlConstants.Service.PASSPORT_URL + params.getParamString(), builder.build(), this, null);
    }

    /**
     * 查询服务商品列表
     *
     */
    public void loadServiceProducts(int action, String serviceMark, int pageNumber, int pageSize) {
        // serviceMark goes through the NotNull variant, while the paging and status fields match
        // loadTaskProducts.
        HttpParams params = new HttpParams()
                .addParam("isPage", "1")
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("status", "1")
                .addParamNotNull("serviceMark", serviceMark);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.SERVICE_PRODUCT_LIST + params.getParamString(), this, null);
    }

    /**
     * 服务列表页加载
     */
    public void loadServiceHomeMenu(int action) {
        // appType is fixed at "1". The reply is parsed in the ACTION_SERVICE_ITEM_LIST branch of
        // success() as a ServiceHomeMenuResponse.
        HttpParams params = new HttpParams()
                .addParam("appType", "1");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, SerUrlConstants.Service.SERVICE_HOME_MENU + params.getParamString(), this, null);
    }

    @Override
    public void success(int status, int requestId, String json, Object extra) {
        // The reply is first checked as a generic DataResponse. On success the branch is chosen by
        // the action that getLogicAction maps from requestId. An action with no branch here
        // produces no notification at all. Status 0 is used for success and 3 for failure.
        Type dataType = null;
        Object value = null;
        int action = getLogicAction(requestId);
        // This first parse only reads the success flag and message. Each branch re-parses the same
        // json with its concrete type.
        DataResponse dr = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>(){}.getType());
        if (dr != null && dr.isSuccess()) {
            // For submissions only the server message is forwarded, via getMsg, and no data object
            // is sent.
            if (action == Actions.Service.ACTION_ADD_POST) {
                // 提交成功，返回提示信息
                ObserverManager.getInstence().notifyUi(requestId, getMsg(json), 0);
            } else if (action == Actions.Service.ACTION_SERVICE_ITEM_LIST) {
                // 服务列表页菜单
                dataType = new TypeToken<DataResponse<ServiceHomeMenuResponse>>(){}.getType();
                // A parse that returns null still notifies, with a null value.
                DataResponse<ServiceHomeMenuResponse> response = GsonHelper.fromJson(json, dataType);
                if (response != null) {
                    value = response.getData();
                }
                ObserverManager.getInstence().notifyUi(requestId, value, 0);
            } else if (action == Actions.Service.ACTION_PASSPORT){
                // 查寻车牌
                dataType = new TypeToken<DataResponse<PassportBean>>(){}.getType();
                // Same pattern as the menu branch, with PassportBean data.
                DataResponse<PassportBean> response = GsonHelper.fromJson(json, dataType);
                if (response != null) {
                    value = response.getData();
                }
                ObserverManager.getInstence().notifyUi(requestId, value, 0);
            }  else if (action == Actions.Service.ACTION_FREIGHT_RATE) {
                // 查询运费建议
                value = GsonHelper.getValue(json, "data");
                // The data node is forwarded as GsonHelper.getValue returns it, without mapping it
                // to a bean.
                ObserverManager.getInstence().notifyUi(requestId, value, 0);
            } else if (action == Actions.Service.ACTION_NUMBER_OF_TIMES) {
                // 查询申请次数
                value = GsonHelper.getValue(json, "data");
                ObserverManager.getInstence().notifyUi(requestId, value, 0);
            } else if (action == Actions.Activity.TASK_PRODUCT_LIST){
                // 查询任务商品列表
                dataType = new TypeToken<DataPagerListResponse<TaskProductBean>>(){}.getType();
                DataPagerListResponse<TaskProductBean> response = GsonHelper.fromJson(json, dataType);
                // Unlike the other branches, the whole paged response is forwarded rather than its
                // data. This branch compares against Actions.Activity rather than Actions.Service.
                ObserverManager.getInstence().notifyUi(requestId, response, 0);
            }
        } else {
            // When the json could not be parsed, getError(json) supplies the message. Otherwise
            // the server's own message is used.
            ObserverManager.getInstence().notifyUi(requestId, dr == null ? getError(json) : dr.getMsg(), 3);
        }
    }

    /**
     * 查询服务热线
     */
    public void queryDictValue(String code, BaseLogic<String> callback) {
        // This cache window is shorter than the passport query's, accepting replies up to three
        // minutes old plus one minute stale.
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(3, TimeUnit.MINUTES)
                .maxStale(1, TimeUnit.MINUTES);
        // The request id is -1 and an anonymous callback is used, so success() of this class never
        // sees the reply. The code is not sent to the server: the whole dictionary list is fetched
        // and filtered locally.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.SERVICE_PHONE, builder.build(), new BaseLogic<String>() {
            @Override
            public void onFailure(int requestId, int errorCode, String msg, Object extra) {
                if (callback != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure is reported through onSuccess with a null value, so callers
                            // must treat null as "no number" instead of waiting for an error
                            // callback.
                            callback.onSuccess(-1, -1, null, null);
                        }
                    });
                }
            }

            @Override
            public void success(int requestId, int errorCode, String resposeJson, Object extra) {
                // The parse runs in the network callback, while the lookup and the callback run in
                // the Runnable posted through ObserverManager.
                Type dataType = new TypeToken<DataListResponse<DictBean>>(){}.getType();
                DataListResponse<DictBean> dictResponse = GsonHelper.fromJson(resposeJson, dataType);
                if (callback != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            String serviceNumber = null;
                            if (dictResponse != null && StringUtil.isListValidate(dictResponse.getData())) {
                                for (DictBean bean : dictResponse.getData()) {
                                    // Codes are compared after trimming and ignoring case, e.g. "
                                    // hotline " matches "HOTLINE". The first match wins. A null
                                    // code or a bean without a code never matches, which leaves
                                    // the result null.
                                    if (code != null && bean.getCode() != null && code.trim().equalsIgnoreCase(bean.getCode().trim())) {
                                        serviceNumber = bean.getValue();
                                        break;
                                    }
                                }
                            }
                            // This passes the requestId reported for this request, unlike the
                            // failure path's hard-coded -1.
                            callback.onSuccess(requestId, -1, serviceNumber, null);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * 查询服务项配置
     */
    public void loadServiceConfig(BaseLogic<ServiceConfig> callback) {
        // A config reply up to one minute old is accepted, plus one minute stale.
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(1, TimeUnit.MINUTES)
                .maxStale(1, TimeUnit.MINUTES);
        // This uses the same anonymous-callback pattern as queryDictValue, though the outer
        // callback is typed to ServiceConfig.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, SerUrlConstants.SER_INDEX_SETTING, builder.build(), new BaseLogic<String>() {
            @Override
            public void onFailure(int requestId, int errorCode, String resposeJson, Object extra) {
                if (callback != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(-1, -1, null, null);
                        }
                    });
                }
            }

            @Override
            public void success(int requestId, int errorCode, String resposeJson, Object extra) {
                Type dataType = new TypeToken<DataResponse<ServiceConfig>>(){}.getType();
                DataResponse<ServiceConfig> configResponse = GsonHelper.fromJson(resposeJson, dataType);
                if (configResponse != null && configResponse.getData() != null) {
                    // The config is stored under "service_config" only when data is present, so a
                    // failed or empty reply keeps any previously stored value.
                    SpUtils.putObject("service_config", configResponse.getData());
                }
                if (callback != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // Data is delivered as parsed, or null if the parse failed. It reaches
                            // the callback after the store above.
                            callback.onSuccess(requestId, -1, configResponse == null ? null : configResponse.getData(), null);
                        }
                    });
                }
            }
        }, null);
    }
}
