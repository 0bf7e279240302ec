/*
 * Sends the driver-recruitment module's server requests and routes their replies to the UI. Each
 * public request method builds query or form parameters, often adding the cached current user's id
 * from SpUtils, and calls HttpHelper with this object as callback and the caller's tag. success()
 * maps that tag to an action constant, re-parses the JSON into the type that action expects and
 * hands the result to ObserverManager.notifyUi, using status 0 for a good reply and 3 for an
 * error. The two dictionary-list methods instead use a one-minute cache and their own callbacks,
 * which post the parsed list straight to a caller-supplied listener. Saving enterprise details is
 * two-step: a file upload first, then a form post carrying the uploaded path.
 */
package app.driver.logic;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.bean.UserInfoBean;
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
import com.renlevio.transport.driver.service.job.bean.DataDictionaryBean;
import com.renlevio.transport.driver.service.job.bean.EnterpriseInfoBean;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.job.bean.ReleaseJobBean;
import com.renlevio.transport.driver.service.job.bean.WarningInfoBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Shared singleton whose String callbacks receive every reply sent with `this`, so all request
 * methods funnel into the single success() dispatcher below.
 */
public class DriverRecruitLogic extends BaseLogic<String> {

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference before construction finished.
     */
    public static volatile DriverRecruitLogic instance;

    /**
     * Lazily creates the single instance; after the first call the unlocked null check returns at
     * once, and only racing first callers contend for the class lock.
     */
    public static DriverRecruitLogic getInstance(){
        if (instance == null) {
            synchronized (DriverRecruitLogic.class) {
                // Re-checked under the lock because two threads can both pass the outer check;
                // without it each would build its own instance and one would overwrite the other.
                if (instance == null) {
                    instance = new DriverRecruitLogic();
                }
            }
        }
        return instance;
    }

    //获取人才招聘
    public void getRecruitList(int tag,int pageNumber,int pageSize,String carry,String vehType,String workCityCode,String workProvinceCode,String comeFrom,String status,String releaseUserId) {
        // Arguments are sent as given, all as strings, with the page number and page size
        // converted by String.valueOf, for example page 2 of 20 becomes "2" and "20".
        HttpParams params=new HttpParams();
        params.addParam("pageNumber",String.valueOf(pageNumber));
        params.addParam("pageSize", String.valueOf(pageSize));
        params.addParam("positionDriverLicenseCode", carry);//驾照
        params.addParam("positionClassifyCodes", vehType);//车型
        params.addParam("positionWorkCityCode", workCityCode);//工作城市
        params.addParam("positionWorkProvinceCode", workProvinceCode);//工作省份
        params.addParam("positionSort", comeFrom);//来源

        params.addParam("positionStatus", status);//审核状态
        params.addParam("positionRecruitUser", releaseUserId);//发布人

        // The encoded parameters are appended directly to the list endpoint constant, and the
        // reply returns through success(), where the tag selects the paged JobBean branch.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.DRIVER_RECRUIT_LIST + params.getParamString(), this, null);
    }

    //职位搜索
    public void getRecruitListByParams(int tag,HttpParams params) {
        // Uses the same endpoint as getRecruitList but adds nothing itself, so paging and filter
        // keys come only from the caller's HttpParams.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.DRIVER_RECRUIT_LIST + params.getParamString(), this, null);
    }

    //获取用户信息
    public void getMyUserInfo(int tag) {
        // Takes no parameters; when the tag maps to ACTION_GET_MY_USERINFO, success() both stores
        // the returned user in SpUtils and notifies the UI.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.User.GET_MY_USER_INFO, this, null);
    }

    //获取招聘职位预警信息
    public void getWarningInfo(int tag) {
        // The reply is unwrapped to a WarningInfoBean in the ACTION_WARNING_INFO branch, or null
        // if the parse fails.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.GET_WARNING_INFO, this, null);
    }

    //上传营业执照和保存证照
    public void uploadAndSaveEnterprise(final int tag,final String entName,final String entPhone,AttachFileBean file,final String id) {
        (new AppUploadManager()).uploadFile(file).subscribe(files -> saveEnterpriseInfo(entName, entPhone,id,tag, files), throwable -> DriverRecruitLogic.onUploadError(tag,throwable));
    }

    /**
     * Runs as the upload's success consumer, receiving the uploaded files; note that the argument
     * order here puts entId before tag, matching the call in uploadAndSaveEnterprise.
     */
    private void saveEnterpriseInfo(String entName,String entPhone,String entId,int tag,AttachFileBean[] files) throws Throwable {
        // Defaults to an empty string, so entLicensePath is still sent when the upload returned no
        // files or the first file has no path; files after the first are ignored.
        String path="";
        if(files.length>0&&!TextUtils.isEmpty(files[0].path)){
            path=files[0].path;
        }

        HttpParams params=new HttpParams();
        params.addParam("entName", entName);
        params.addParam("entPhone", entPhone);
        // The enterprise is tied to the user cached in SpUtils at the time the upload finishes,
        // not when the upload started.
        params.addParam("entPositionUser",SpUtils.getUserInfo().getId());
        params.addParam("entLicensePath", path);
        params.addParam("entId", entId);
        // Posted as a form; success() answers with getMsg(content) under
        // ACTION_SAVE_ENTERPRISE_INFO.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, UrlConstants.DriverRecruit.SAVE_ENTERPRISE_INFO, params, this, null);
    }

    //获取分享企业信息
    public void getEnterpriseInfo(int tag) {
        HttpParams params=new HttpParams();
        // Only the current user's id identifies which enterprise to fetch; the reply becomes an
        // EnterpriseInfoBean or null in success().
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.ENTERPRISE_INFO + params.getParamString(), this, null);
    }

    //获取我收藏的职位
    public void getJobCollectionList(int tag,int pageNumber,int pageSize) {
        // Paged like the recruit list, and success() passes the whole paged response for
        // ACTION_JOB_COLLECTION_LIST rather than just its items.
        HttpParams params=new HttpParams();
        params.addParam("pageNumber",String.valueOf(pageNumber));
        params.addParam("pageSize", String.valueOf(pageSize));
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.JOB_COLLECTION_LIST + params.getParamString(), this, null);
    }

    //职位详情
    public void getJobDetails(int tag,String id) {
        // The user id travels with the position id, and the ACTION_JOB_DETAILS branch unwraps the
        // reply to a single JobBean.
        HttpParams params=new HttpParams();
        params.addParam("positionId", id);
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.JOB_DETAILS + params.getParamString(), this, null);
    }

    //切换职位状态(上下架)
    public void switchJobStatus(int tag,int status,String id) {
        // The new status is sent as its decimal text, for example 1 becomes "1"; success() replies
        // with the "message" field of the JSON.
        HttpParams params=new HttpParams();
        params.addParam("positionStatus", String.valueOf(status));
        params.addParam("positionId", id);
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.JOB_SWITCH + params.getParamString(), this, null);
    }

    //获得浏览记录
    public void getBrowseRecords(int tag,int pageNumber,int pageSize) {
        // Same paging and user keys as getJobCollectionList; the reply is handled by the
        // ACTION_BROWSE_RECORDS_LIST branch as a whole paged response.
        HttpParams params=new HttpParams();
        params.addParam("pageNumber",String.valueOf(pageNumber));
        params.addParam("pageSize", String.valueOf(pageSize));
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.BROWSE_RECORDS + params.getParamString(), this, null);
    }

    //清除浏览记录
    public void deleteBrowseRecords(int tag,String id) {
        // Removes the record for one position under the current user; the UI receives the reply's
        // "message" field.
        HttpParams params=new HttpParams();
        params.addParam("positionId", id);
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.DELETE_BROWSE_RECORDS + params.getParamString(), this, null);
    }

    //清除不通过职位
    public void deleteFailJob(int tag,String id) {
        // Unlike the other position actions, no user id is added here, only the position id.
        HttpParams params=new HttpParams();
        params.addParam("positionId", id);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.DELETE_FAIL_JOB + params.getParamString(), this, null);
    }

    //收藏职位
    public void collectJob(int tag,String id) {
        // collectJob and cancelCollectionJob send identical keys and differ only in endpoint;
        // their success branches extract the message differently, getMsg for collecting and the
        // "message" field for cancelling.
        HttpParams params=new HttpParams();
        params.addParam("positionId", id);
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.COLLECTION_JOB + params.getParamString(), this, null);
    }

    //取消收藏职位
    public void cancelCollectionJob(int tag,String id) {
        HttpParams params=new HttpParams();
        params.addParam("positionId", id);
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.CANCEL_COLLECTION_JOB + params.getParamString(), this, null);
    }

    //记录拨打次数
    public void countCallNumberTimes(int tag,String id) {
        // Caller name and phone come from the cached user info, and callSourceType is always the
        // literal "APP"; the reply is reported through getMsg(content).
        HttpParams params=new HttpParams();
        params.addParam("positionId", id);
        params.addParam("callName", SpUtils.getUserInfo().getRealName());
        params.addParam("callPhone", SpUtils.getUserInfo().getCellphone());
        params.addParam("callSourceType","APP");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.COUNT_CALL_NUMBER_TIMES + params.getParamString(), this, null);
    }

    //获取数据字典
    public void getDataDictionary(int tag,String type) {
        // Whichever success branch parses this reply depends on the action the tag maps to; the
        // dictionary branches read it as a list of DataDictionaryBean.
        HttpParams params=new HttpParams();
        params.addParam("type", type);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(), this, null);
    }

    //根据类型获取数据字典
    public void getDictionaryByType(int tag,String type) {
        // Builds exactly the same request as getDataDictionary, so the two are interchangeable
        // apart from the tag a caller passes.
        HttpParams params=new HttpParams();
        params.addParam("type", type);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(), this, null);
    }

    //获取车型列表
    public void getPositionClassifyList(final BaseLogic<List<DictBean>> listener) {
        // Under OkHttp's rules this control accepts a cached reply up to one minute old, and one
        // up to one further minute past its freshness, so repeated calls in that window can avoid
        // the network.
        CacheControl cacheControl = new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpParams params=new HttpParams();
        params.addParam("type", "positionClassify");
        // Tag -1 and an anonymous callback mean this reply never reaches this class's success() or
        // notifyUi; it goes only to the listener.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(),cacheControl, new BaseLogic<String>() {
            @Override
            public void success(int code, final int tag, String content, Object obj) {
                // No isSuccess check is made here: any parsed reply delivers its data, possibly
                // null, and a parse that yields null delivers null.
                final DataListResponse<DictBean> response = (DataListResponse<DictBean>) GsonHelper.fromJson(content, new TypeToken<DataListResponse<DictBean>>() {}.getType());
                if (listener != null) {
                    // Delivery goes through ObserverManager.post rather than calling the listener
                    // directly on the HTTP callback's thread.
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener always sees tag -1, whatever tag it was expecting, and
                            // receives the HTTP success code passed to this callback.
                            listener.onSuccess(code, -1, response == null ? null : response.getData(), null);
                        }
                    });
                }
            }
            @Override
            public void onFailure(int errorCode, int tag, String errorMsg, Object obj) {
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure is reported through onSuccess with code -1 and null data;
                            // the error code and message are dropped, so listeners must recognise
                            // -1 to tell failure apart.
                            listener.onSuccess(-1, -1, null, null);
                        }
                    });

                }
            }
        }, null);
    }

    //获取驾照列表
    public void getDriverLicenseList(final BaseLogic<List<DictBean>> listener) {
        // Identical to getPositionClassifyList except for the dictionary type string
        // "driverLicense".
        CacheControl cacheControl = new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpParams params=new HttpParams();
        params.addParam("type", "driverLicense");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(),cacheControl, new BaseLogic<String>() {
            @Override
            public void success(int code, final int tag, String content, Object obj) {
                final DataListResponse<DictBean> response = (DataListResponse<DictBean>) GsonHelper.fromJson(content, new TypeToken<DataListResponse<DictBean>>() {}.getType());
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(code, -1, response == null ? null : response.getData(), null);
                        }
                    });
                }
            }
            @Override
            public void onFailure(int errorCode, int tag, String errorMsg, Object obj) {
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(-1, -1, null, null);
                        }
                    });

                }
            }
        }, null);
    }

    //发布信息
    public void releaseJob(int tag,ReleaseJobBean params) {
        // Every field of the bean is copied as-is into a form post; unlike againReleaseJob no
        // positionId is sent. The reply is reported through getMsg(content).
        HttpParams httpParams=new HttpParams();
        httpParams.addParam("positionRecruitUser", params.positionRecruitUser);
        httpParams.addParam("positionName", params.positionName);
        httpParams.addParam("positionSettlementWay", params.positionSettlementWay);
        httpParams.addParam("positionSalaryType", params.positionSalaryType);
        httpParams.addParam("positionSalaryStart", params.positionSalaryStart);
        httpParams.addParam("positionSalaryEnd", params.positionSalaryEnd);
        httpParams.addParam("positionDetails", params.positionDetails);
        httpParams.addParam("positionEntName", params.positionEntName);
        httpParams.addParam("positionContact", params.positionContact);
        httpParams.addParam("positionContactNumber", params.positionContactNumber);
        httpParams.addParam("positionWorkProvinceName", params.positionWorkProvinceName);
        httpParams.addParam("positionWorkCityName", params.positionWorkCityName);
        httpParams.addParam("positionWorkProvinceCode", params.positionWorkProvinceCode);
        httpParams.addParam("positionWorkCityCode", params.positionWorkCityCode);
        httpParams.addParam("positionDriverLicenseCode", params.positionDriverLicenseCode);
        httpParams.addParam("positionDriverLicenseName", params.positionDriverLicenseName);
        httpParams.addParam("positionClassifyCodes", params.positionClassifyCodes);
        httpParams.addParam("positionClassifyNames", params.positionClassifyNames);
        httpParams.addParam("positionStatus", params.positionStatus);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, UrlConstants.DriverRecruit.RELEASE_JOB, httpParams, this, null);
    }

    //重新发布信息
    public void againReleaseJob(int tag,ReleaseJobBean params) {
        HttpParams httpParams=new HttpParams();
        // Sends the same fields as releaseJob plus positionId, which names the position being
        // republished; these two are wrapped in String.valueOf before being added.
        httpParams.addParam("positionRecruitUser",String.valueOf(params.positionRecruitUser));
        httpParams.addParam("positionId",String.valueOf(params.positionId));
        httpParams.addParam("positionName", params.positionName);
        httpParams.addParam("positionSettlementWay", params.positionSettlementWay);
        httpParams.addParam("positionSalaryType", params.positionSalaryType);
        httpParams.addParam("positionSalaryStart", params.positionSalaryStart);
        httpParams.addParam("positionSalaryEnd", params.positionSalaryEnd);
        httpParams.addParam("positionDetails", params.positionDetails);
        httpParams.addParam("positionEntName", params.positionEntName);
        httpParams.addParam("positionContact", params.positionContact);
        httpParams.addParam("positionContactNumber", params.positionContactNumber);
        httpParams.addParam("positionWorkProvinceName", params.positionWorkProvinceName);
        httpParams.addParam("positionWorkCityName", params.positionWorkCityName);
        httpParams.addParam("positionWorkProvinceCode", params.positionWorkProvinceCode);
        httpParams.addParam("positionWorkCityCode", params.positionWorkCityCode);
        httpParams.addParam("positionDriverLicenseCode", params.positionDriverLicenseCode);
        httpParams.addParam("positionDriverLicenseName", params.positionDriverLicenseName);
        httpParams.addParam("positionClassifyCodes", params.positionClassifyCodes);
        httpParams.addParam("positionClassifyNames", params.positionClassifyNames);
        httpParams.addParam("positionStatus", params.positionStatus);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, UrlConstants.DriverRecruit.AGAIN_RELEASE_JOB, httpParams, this, null);
    }

    @Override
    public void success(int code, int tag, String content, Object obj) {
        // Converts the raw tag into the action constant for branching, while the raw tag itself is
        // still what notifyUi receives, so the original requester's observer is matched.
        int tagValue=getLogicAction(tag);
        // A first generic parse only checks the success flag and gives the error message; each
        // branch then parses the same content again with its concrete type.
        DataResponse<Object> response = (DataResponse<Object>) GsonHelper.fromJson(content, new TypeToken<DataResponse<Object>>() {}.getType());
        // A successful reply whose action matches none of the branches below notifies nobody.
        if (response != null && response.isSuccess()) {
            if (tagValue == Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST) {//人才招聘
                // The whole DataPagerListResponse is sent to the UI, not just its items, so paging
                // details stay with the list.
                DataPagerListResponse<JobBean> data=(DataPagerListResponse<JobBean>) GsonHelper.fromJson(content, new TypeToken<DataPagerListResponse<JobBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, data, 0);
            } else if (tagValue == Actions.DriverRecruit.ACTION_JOB_DETAILS) {//职位详情
                DataResponse<JobBean> data=(DataResponse<JobBean>) GsonHelper.fromJson(content, new TypeToken<DataResponse<JobBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, data==null?null:data.getData(), 0);
            }else if (tagValue == Actions.DriverRecruit.ACTION_COLLECTION_JOB) {//收藏职位
                // Messages come from two helpers depending on the action: getMsg(content) here,
                // GsonHelper.getValue(content, "message") in several branches below.
                ObserverManager.getInstence().notifyUi(tag, getMsg(content), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB){//取消收藏职位
                ObserverManager.getInstence().notifyUi(tag, GsonHelper.getValue(content, "message"), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_JOB_COLLECTION_LIST){//我的收藏
                DataPagerListResponse<JobBean> data=(DataPagerListResponse<JobBean>) GsonHelper.fromJson(content, new TypeToken<DataPagerListResponse<JobBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, data, 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_JOB_SWITCH) {//切换职位状态(上下架)
                ObserverManager.getInstence().notifyUi(tag,  GsonHelper.getValue(content, "message"), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_AGAIN_RELEASE_JOB) {//重新发布职位
                ObserverManager.getInstence().notifyUi(tag,  getMsg(content), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_BROWSE_RECORDS_LIST){//浏览记录
                DataPagerListResponse<JobBean> data=(DataPagerListResponse<JobBean>) GsonHelper.fromJson(content, new TypeToken<DataPagerListResponse<JobBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, data, 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_DELETE_BROWSE_RECORDS){//清除浏览记录
                ObserverManager.getInstence().notifyUi(tag,  GsonHelper.getValue(content, "message"), 0);
            }else if (tagValue == Actions.DriverRecruit.ACTION_SAVE_ENTERPRISE_INFO) {//企业信息录入
                ObserverManager.getInstence().notifyUi(tag, getMsg(content), 0);
            }else if (tagValue == Actions.DriverRecruit.ACTION_ENTERPRISE_INFO) {//招聘获取分享企业信息
                DataResponse<EnterpriseInfoBean> data=(DataResponse<EnterpriseInfoBean>) GsonHelper.fromJson(content, new TypeToken<DataResponse<EnterpriseInfoBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, data==null?null:data.getData(), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_GET_MY_USERINFO){//获取用户信息
                // Re-parsed as a UserInfoBean response; the outer check already passed, so the
                // else below in practice covers a reply with no data or a failed re-parse.
                DataResponse<UserInfoBean> response1 = (DataResponse<UserInfoBean>) GsonHelper.fromJson(content, new TypeToken<DataResponse<UserInfoBean>>() {}.getType());
                if (response1 != null && response1.isSuccess() && response1.getData() != null) {
                    // The cached current user is replaced before the UI is told, so observers
                    // reading SpUtils in their callback already see the new values.
                    SpUtils.setCurrentUser(response1.getData());
                    ObserverManager.getInstence().notifyUi(tag, response1.getData(), 0);
                } else {
                    // Status 3 signals an error: the reply's own message when it parsed, otherwise
                    // getError on the raw content.
                    ObserverManager.getInstence().notifyUi(tag, response1 == null ? getError(content) : response1.getMsg(), 3);
                }
            }else if (tagValue==Actions.DriverRecruit.ACTION_GET_DRIVER_LICENSE){//招聘模块获取驾照列表
                // These branches read dictionaries as DataDictionaryBean, whereas the
                // listener-based dictionary methods above read the same endpoint as DictBean.
                DataListResponse<DataDictionaryBean> listResponse = (DataListResponse<DataDictionaryBean>) GsonHelper.fromJson(content, new TypeToken<DataListResponse<DataDictionaryBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, listResponse == null ? null : listResponse.getData(), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_GET_POSITION_CLASSIFY){//招聘模块获取车型列表
                DataListResponse<DataDictionaryBean> listResponse = (DataListResponse<DataDictionaryBean>) GsonHelper.fromJson(content, new TypeToken<DataListResponse<DataDictionaryBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, listResponse == null ? null : listResponse.getData(), 0);
            } else if (tagValue == Actions.DriverRecruit.ACTION_RELEASE_JOB) {//发布职位
                ObserverManager.getInstence().notifyUi(tag, getMsg(content), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_COUNT_CALL_NUMBER_TIMES){//记录拨打次数
                ObserverManager.getInstence().notifyUi(tag, getMsg(content), 0);
            } else if (tagValue == Actions.DriverRecruit.ACTION_WARNING_INFO) {//招聘职位预警信息
                // Unwrapped to the WarningInfoBean payload, or null when the concrete parse fails.
                DataResponse<WarningInfoBean> data=(DataResponse<WarningInfoBean>) GsonHelper.fromJson(content, new TypeToken<DataResponse<WarningInfoBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(tag, data==null?null:data.getData(), 0);
            }else if (tagValue==Actions.DriverRecruit.ACTION_DELETE_FAIL_JOB) {//清除不通过职位
                ObserverManager.getInstence().notifyUi(tag,  GsonHelper.getValue(content, "message"), 0);
            }
        } else {
            // Reached when the reply did not parse or reports failure; the UI receives status 3
            // with the server message, or getError(content) if nothing parsed.
            ObserverManager.getInstence().notifyUi(tag, response == null ? getError(content) : response.getMsg(), 3);
        }
    }

    /**
     * Error consumer of the enterprise upload, so a failed upload never reaches
     * saveEnterpriseInfo; a null throwable gives a fixed upload-failure text, otherwise its
     * message, under status 3 and the caller's tag.
     */
    public static void onUploadError(int tag,Throwable throwable) throws Throwable {
        ObserverManager.getInstence().notifyUi(tag,throwable==null?"上传失败":throwable.getMessage(), 3);
    }
}
