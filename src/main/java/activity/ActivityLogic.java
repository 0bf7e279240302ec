/*
 * Sends the activity-related HTTP requests (sharing, lottery draws and win records, tasks and
 * scores, rankings, city and VIP cargo activities) from one lazily created shared instance. Most
 * request methods build query or form parameters, often adding the stored user's id from SpUtils,
 * and pass this instance to HttpHelper as the listener. The success override below then checks the
 * response envelope, re-parses the body into the type its action code needs and pushes the result
 * to ObserverManager.notifyUi. Methods that take a SimpleHttpCallback instead send with tag -1 and
 * an anonymous BaseLogic that hands the parsed result straight to that callback. Two Flowables
 * chain these calls: observeScore wraps loadScore, and observeShareLink first refreshes the task
 * activity, which loadTaskActivity caches under "taskActivityInfo", then reads that cache to fetch
 * the share link synchronously on an IO thread.
 */
package activity;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.HttpResponse;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.HistoryRankDetailListResponse;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.LotteryDrawBean;
import com.renlevio.transport.driver.entity.MyHistoryRank;
import com.renlevio.transport.driver.entity.RankListBean;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.entity.ShareVideo;
import com.renlevio.transport.driver.entity.TaskScoreHistory;
import com.renlevio.transport.driver.entity.WinRecordBean;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.service.entity.TaskResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * 活动接口合并到一个类统一处理**/

public class ActivityLogic extends BaseLogic<String>{

    /**
     * Shared instance that getInstance fills on first use. It is volatile so that a thread passing
     * the first, unlocked null check in getInstance sees a fully constructed object and not a
     * partly published reference.
     */
    public static volatile ActivityLogic instance;

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the instance exists,
     * and the inner check under the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static ActivityLogic getInstance(){
        if(instance == null){
            synchronized (ActivityLogic.class){
                if(instance == null){
                    instance = new ActivityLogic();
                }
            }
        }
        return instance;
    }


    /**
     * Requests the share URL of one activity for the stored user, sending the fixed joinType "2"
     * and the user id as joinId. getShareUrlSync and loadLotteryCount send the same three
     * parameters. The parsed ShareUrl reaches the UI through the ACTION_SHARE_URL branch of
     * success.
     */
    public void loadShareUrl(int tag,String id){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", id)
                .addParam("joinType","2")
                .addParam("joinId",SpUtils.getUserInfo().getId());

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                tag,
                UrlConstants.Activity.ACTIVITY_SHARE_URL+httpParams.getParamString(),this,null
        );
    }

    /**
     * Fetches the same ACTIVITY_URL as loadTaskActivity, but the reply goes to this class's shared
     * success handler rather than to a callback, and nothing is cached here.
     */
    public void loadActivityList(int tag){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                    tag,
                    UrlConstants.Activity.ACTIVITY_URL,
                    this,null
            );
    }


    /**
     * Loads the task activity with tag -1 and a private listener, so the reply bypasses the shared
     * success handler. Its success path writes the parsed data to SpUtils before it notifies the
     * caller, and observeShareLink depends on that order: the cache is already current when its
     * onSuccess runs.
     */
    public void loadTaskActivity(final SimpleHttpCallback<TaskResponse> callback){
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,UrlConstants.Activity.ACTIVITY_URL, new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailed(error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        // Parses the whole envelope as DataResponse<TaskResponse>. The success
                        // flag is not checked here, so an envelope that reports an error but
                        // parses is still cached if it carries data.
                        DataResponse<TaskResponse> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataResponse<TaskResponse>>(){}.getType());
                        // Caches only non-null data, so a failed parse or an empty data field
                        // leaves the previously cached task activity in place.
                        if(dataResponse != null && dataResponse.getData() != null){
                            SpUtils.putObject("taskActivityInfo",dataResponse.getData());
                        }

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The caller gets null when the body could not be parsed, and
                                    // the data field as-is otherwise, which may itself be null.
                                    callback.onSuccess(dataResponse == null ? null : dataResponse.getData());
                                }
                            });
                        }
                    }
                },null);
    }

    /**
     * Sends a lottery draw as a POST for the stored user, with the fixed userType "2". The result
     * is parsed as LotteryDrawBean in the LOTTERY_DRAW branch of success.
     */
    public void drawLottery(int tag, String activityId){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("userType","2")
                .addParam("userId",SpUtils.getUserInfo().getId());

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(tag, UrlConstants.Activity.LOTTERY_DRAW,httpParams,this,null);
    }

    /**
     * Loads the stored user's win records for one activity and passes activityBean along as
     * userData. The MY_WIN_RECORD branch of success casts that userData back to ActivityBean to
     * fill in prizes and level images, so activityBean must not be null: it is already
     * dereferenced here for its id.
     */
    public void loadMyWinRecord(int tag,ActivityBean activityBean){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", "" + activityBean.getActivityId())
                .addParam("winnerType","2")
                .addParam("winnerId",SpUtils.getUserInfo().getId());

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                tag,
                UrlConstants.Activity.MY_WIN_RECORD+httpParams.getParamString(),this,activityBean
        );
    }

    /**
     * Marks a city activity as selected for the stored user. The caller's cityActivity is captured
     * and returned on success, not any data from the server, so the callback receives exactly the
     * object it passed in.
     */
    public void selectCityActivity(final CityActivity cityActivity, final SimpleHttpCallback<CityActivity> callback){
        HttpParams httpParams = new HttpParams()
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("activityId","" + cityActivity.getActivityId());

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(-1, UrlConstants.Activity.SELECT_CITY_ACTIVITY, httpParams, new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {
                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(callback,error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        // Parsed only as DataResponse<Object>, because the server data is not used
                        // and only isSuccess decides which path the callback takes.
                        DataResponse<Object> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataResponse<Object>>(){}.getType());
                        // Two cases reach the else branch: a body that failed to parse (null) and
                        // an envelope whose success flag is false. Either way the callback gets
                        // onFailed with the text BaseLogic.getError extracts from the raw body.
                        if(dataResponse != null && dataResponse.isSuccess()){
                            if(callback != null){
                                ObserverManager.getInstence().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Echoes the input cityActivity, so on success the caller
                                        // can treat its own object as the newly selected one.
                                        notifySuccess(callback,cityActivity);
                                    }
                                });
                            }
                        }
                        else {
                            if(callback != null){
                                ObserverManager.getInstence().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyError(callback,response);
                                    }
                                });

                            }
                        }
                    }

                    private void notifyFailed(SimpleHttpCallback simpleHttpCallback,String error){
                        simpleHttpCallback.onFailed(error);
                    }

                    private void notifySuccess(SimpleHttpCallback simpleHttpCallback,CityActivity cityActivity){
                        simpleHttpCallback.onSuccess(cityActivity);
                    }

                    private void notifyError(SimpleHttpCallback simpleHttpCallback,String response){
                        simpleHttpCallback.onFailed(BaseLogic.getError(response));
                    }
                },null);
    }

    /**
     * Reports a completed share by its share code. The SHARE_COMPLETE branch of success forwards
     * the server's message text, not a parsed object.
     */
    public void completeShare(int tag, String shareCode){
        HttpParams httpParams = new HttpParams()
                .addParam("shareCode", shareCode);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(tag,UrlConstants.Activity.SHARE_COMPLETE,httpParams,this,null);
    }

    /**
     * Loads task activity details for the stored user, with the fixed userType "2". The
     * ACTION_TASK_ACTIVITY_DETAIL branch of success parses the reply as TaskResponse.
     */
    public void loadTaskActivityDetail(int tag,String activityId){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("userType","2");

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                tag,
                UrlConstants.Activity.TASK_ACTIVITY+httpParams.getParamString(),this,null
        );
    }

    /**
     * Sends a click report for a task with tag -1, through this instance as listener. Unlike the
     * ids, params is added through addParamNotNull.
     */
    public void reportTaskClick(String taskId,String activityId,String params){
        HttpParams httpParams = new HttpParams()
                .addParam("taskId", taskId)
                .addParam("activityId", activityId)
                .addParamNotNull("params", params);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                -1,
                UrlConstants.Activity.TASK_STATIC_CLICK+httpParams.getParamString(),this,null
        );
    }

    /**
     * Completes a cargo task by POSTing to the shared COMPLETE_TASK endpoint. Cargo id and phone
     * number are sent under "cargoId" and "cellphone" beside the task id.
     */
    public void completeCargoTask(int tag, String taskId, String cellPhone, String cargoId){
        HttpParams httpParams = new HttpParams()
                .addParam("cargoId",cargoId)
                .addParam("cellphone",cellPhone)
                .addParam("taskId",taskId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag,
                UrlConstants.Activity.COMPLETE_TASK,httpParams,this,null);
    }

    /**
     * Same COLLECT_SCORE request as collectScore, plus selectAll=true. The COLLECT_SCORE branch of
     * success notifies the UI with null data, so callers learn only that the call succeeded.
     */
    public void collectScoreAll(int tag,String aid){
        HttpParams httpParams = new HttpParams()
                .addParam("aid",aid)
                .addParam("selectAll","true");

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag,UrlConstants.Activity.COLLECT_SCORE+httpParams.getParamString(),this,null);
    }

    /**
     * Collects score for a single aid. It differs from collectScoreAll only by leaving out the
     * selectAll flag.
     */
    public void collectScore(int tag,String aid){
        HttpParams httpParams = new HttpParams()
                .addParam("aid",aid);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag,UrlConstants.Activity.COLLECT_SCORE+httpParams.getParamString(),this,null);
    }

    /**
     * Completes a video task by POSTing the video link together with the task id to the shared
     * COMPLETE_TASK endpoint.
     */
    public void completeVideoTask(int tag, String taskId, String videoLink){
        HttpParams httpParams = new HttpParams()
                .addParam("videoLink",videoLink)
                .addParam("taskId",taskId);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag,UrlConstants.Activity.COMPLETE_TASK,httpParams,this,null);
    }

    /**
     * POSTs only the task id to COMPLETE_TASK. The request matches completeSimpleTask field for
     * field.
     */
    public void completeTask(int tag,String taskId){
        HttpParams httpParams = new HttpParams()
                .addParam("taskId",taskId);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag,UrlConstants.Activity.COMPLETE_TASK,httpParams,this,null);
    }

    /**
     * Reports login duration for the stored user. It is fire-and-forget: tag -1 and a listener
     * that ignores the reply.
     */
    public void uploadLoginDuration(){
        // Returns early when no user is logged in, so the user id below is read only for a
        // logged-in user. The other request methods read the id without this check.
        if(!BaseApplication.isLogin()){
            return;
        }
        HttpParams httpParams = new HttpParams()
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("userType","2");

        // The anonymous listener overrides only success, as an empty body, so a successful reply
        // is dropped and nothing reaches the UI or the shared handler. Failure handling is
        // whatever BaseLogic provides by default.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1,UrlConstants.Activity.UPLOAD_LOGIN_DURATION_TIME,httpParams,new BaseLogic<String>() {
            @Override
            public void success(int tag, int actionType, String response, Object userData) {
                // nothing
            }
        },null);
    }

    /**
     * Pages through all win records of an activity. The page number is sent as "pageNumber", and
     * the WIN_RECORD branch of success forwards the whole paged response so the caller keeps the
     * paging fields.
     */
    public void loadWinRecords(int tag, String activityId, int pageSize, int pageNum){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("pageNumber",String.valueOf(pageNum));

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                tag,
                UrlConstants.Activity.WIN_RECORD+httpParams.getParamString(),this,null
        );
    }

    /**
     * 获取奖品
     * @param tag
     * @param winId
     * @param prizeId
     * @param receivingName
     * @param receivingPhone
     * @param provinceCode
     * @param cityCode
     * @param address
     */
    public void choosePrize(int tag,String winId,String prizeId,String receivingName,
                            String receivingPhone,String provinceCode,String cityCode,String address){
        // The address argument is sent under "receivingAddress". The CHOOSE_PRIZE branch of
        // success forwards the data field parsed as a String.
        HttpParams httpParams = new HttpParams()
                .addParam("winId", winId)
                .addParam("prizeId",prizeId)
                .addParam("receivingName",receivingName)
                .addParam("receivingPhone",receivingPhone)
                .addParam("provinceCode",provinceCode)
                .addParam("cityCode",cityCode)
                .addParam("receivingAddress",address);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                tag,
                UrlConstants.Activity.CHOOSE_PRIZE,httpParams,this,null
        );
    }

    /**
     * Sends the same single taskId POST to COMPLETE_TASK as completeTask.
     */
    public void completeSimpleTask(int tag,String taskId){
        HttpParams httpParams = new HttpParams()
                .addParam("taskId",taskId);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag,UrlConstants.Activity.COMPLETE_TASK,httpParams,this,null);
    }

    /**
     * 获取活动详情
     * @param tag
     */
    public  void loadActivityDetail(int tag){
        // Sends the fixed userType "2" and activityType "share", so this detail request takes no
        // activity id from the caller.
        HttpParams httpParams = new HttpParams()
                .addParam("userType","2")
                .addParam("activityType","share");

        // Asks for a cached copy up to 5 minutes old, and accepts one up to 1 minute past its
        // freshness lifetime. Repeated calls within that window can be answered from the OkHttp
        // cache without a network round trip.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(5, TimeUnit.MINUTES)
                .maxStale(1, TimeUnit.MINUTES)
                .build();

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag, UrlConstants.Activity.ACTIVITY_DETAIL+httpParams.getParamString(), cacheControl,this,null);
    }

    /**
     * Loads one page of city activities for an app area and the stored user, filtered by the fixed
     * activityTypeTwo "1" and activityStatus "1". The callback receives the whole paged response.
     */
    public void loadCityActivityList(String areaAppName, int pageSize, int page, final SimpleHttpCallback<DataPagerListResponse<CityActivity>> callback){
        HttpParams httpParams = new HttpParams()
                .addParam("activityTypeTwo","1")
                .addParam("activityStatus","1")
                .addParam("areaAppName",areaAppName)
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("pageNumber",String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,UrlConstants.Activity.CITY_ACTIVITY_LIST+httpParams.getParamString(),new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(callback,error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        // The parse result is forwarded as-is, even when null or when the envelope
                        // reports failure, because this path has no isSuccess check; callers must
                        // handle a null or unsuccessful page.
                        DataPagerListResponse<CityActivity> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataPagerListResponse<CityActivity>>(){}.getType());

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifySuccess(callback,dataResponse);
                                }
                            });
                        }
                    }

                    private void notifyFailed(SimpleHttpCallback simpleHttpCallback,String error){
                        simpleHttpCallback.onFailed(error);
                    }
                    private void notifySuccess(SimpleHttpCallback simpleHttpCallback,DataPagerListResponse dataResponse){
                        simpleHttpCallback.onSuccess(dataResponse);
                    }
                },null);
    }

    /**
     * Pages through the city activities the stored user has attended, routed to the shared success
     * handler.
     */
    public void loadAttendedCityActivities(int tag, int pageSize, int page){
        HttpParams httpParams = new HttpParams()
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("pageNumber",String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(
                        tag,
                        UrlConstants.Activity.ATTEND_CITY_ACTIVITY_LIST+httpParams.getParamString(),this,null
                );
    }

    /**
     * 获取VIP货源的活动
     * @param areaAppName
     * @param callback
     */
    public void loadVipCargoActivity(String areaAppName, final SimpleHttpCallback<CityActivity> callback){
        // Always asks for the first page of 10 vipCargo activities in the given area. The success
        // path below then reduces that page to a single CityActivity.
        HttpParams httpParams = new HttpParams()
                .addParam("activityType","vipCargo")
                .addParam("areaAppName",areaAppName)
                .addParam("pageNumber",String.valueOf(1))
                .addParam("pageSize", String.valueOf(10));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,UrlConstants.Activity.CITY_ACTIVITY_LIST+httpParams.getParamString(), new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(callback,error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        DataPagerListResponse<CityActivity> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataPagerListResponse<CityActivity>>(){}.getType());

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {

                                    // The pick is made inside the posted Runnable, after parsing.
                                    // An empty or missing list leaves cityActivity null, and the
                                    // callback gets onSuccess(null), not onFailed.
                                    CityActivity cityActivity = null;

                                    // Fallback: the first entry of the page becomes the pick
                                    // whatever its type.
                                    if(dataResponse != null && StringUtil.isListValidate(dataResponse.getDataList())){
                                        cityActivity = dataResponse.getDataList().get(0);
                                    }

                                    // The first entry whose activityType is exactly "vipCargo"
                                    // replaces the fallback. For a page [A type "share", B type
                                    // "vipCargo", C type "vipCargo"] the result is B; for [A type
                                    // "share"] it stays A.
                                    if(dataResponse != null && StringUtil.isListValidate(dataResponse.getDataList())){
                                        for (CityActivity activity : dataResponse.getDataList()) {
                                            if("vipCargo".equals(activity.getActivityType())){
                                                cityActivity = activity;
                                                break;
                                            }
                                        }
                                    }

                                    notifySuccess(callback,cityActivity);
                                }
                            });
                        }
                    }

                    private void notifyFailed(SimpleHttpCallback simpleHttpCallback,String error){
                        simpleHttpCallback.onFailed(error);
                    }

                    private void notifySuccess(SimpleHttpCallback simpleHttpCallback,CityActivity dataResponse){
                        simpleHttpCallback.onSuccess(dataResponse);
                    }
                },null);
    }

    /**
     * Loads one city activity by id. The ACTION_CITYE_DETAIL branch of success parses the reply as
     * CityActivity.
     */
    public void loadCityActivityDetail(int tag, String activityId){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId",activityId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag, UrlConstants.Activity.CITY_ACTIVITY_DETAIL+httpParams.getParamString(),this,null);
    }

    /**
     * 根据类型加载活动
     * @param activityType
     * @param pageSize
     * @param page
     */
    public final void loadActivityListByType(String activityType,int pageSize, int page, final SimpleHttpCallback<DataPagerListResponse<CityActivity>> callback){
        // Pages through active activities (activityStatus "1") of one type for the stored user,
        // sharing the CITY_ACTIVITY_LIST endpoint with the other list loaders.
        // loadRankingActivities calls this with "ranking".
        HttpParams httpParams = new HttpParams()
                .addParam("activityType",activityType)
                .addParam("activityStatus","1")
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("pageNumber",String.valueOf(page))
                .addParam("pageSize",String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,UrlConstants.Activity.CITY_ACTIVITY_LIST+httpParams.getParamString(),new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(callback,error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        // As in loadCityActivityList, a null parse or an unsuccessful envelope
                        // still reaches the callback through onSuccess.
                        DataPagerListResponse<CityActivity> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataPagerListResponse<CityActivity>>(){}.getType());

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifySuccess(callback,dataResponse);
                                }
                            });
                        }
                    }

                    private void notifyFailed(SimpleHttpCallback simpleHttpCallback,String error){
                        simpleHttpCallback.onFailed(error);
                    }
                    private void notifySuccess(SimpleHttpCallback simpleHttpCallback,DataPagerListResponse dataResponse){
                        simpleHttpCallback.onSuccess(dataResponse);
                    }
                },null);
    }

    /**
     * 获取专项活动提示
     * @param tag
     * @param activityId
     */
    public void loadCityActivityPrompt(int tag,String activityId){
        // Loads prompt text for one city activity and the stored user. The CITY_ACTIVITY_PROMPT
        // branch of success forwards the raw value of the "data" field.
        HttpParams httpParams = new HttpParams()
                .addParam("userId",SpUtils.getUserInfo().getId())
                .addParam("activityId",activityId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag, UrlConstants.Activity.CITY_ACTIVITY_PROMPT+httpParams.getParamString(),this,null);
    }

    /**
     * 加载邀请好友列表
     * @param tag
     * @param activityId
     * @param pageSize
     * @param pageNumber
     */
    public void loadInviteMembers(int tag,String activityId,int pageSize, int pageNumber){
        // The stored user's id goes under "id" here, not "userId", and the page number under
        // "pageNumber".
        HttpParams httpParams = new HttpParams()
                .addParam("id",SpUtils.getUserInfo().getId())
                .addParam("activityId",activityId)
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("pageNumber",String.valueOf(pageNumber));
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(
                        tag,UrlConstants.Activity.CITY_ACTIVITY_INVITE_MEMBER+httpParams.getParamString(),this,null
                );
    }

    /**
     * This endpoint takes its page number as "pageNum", as loadRankHistory and loadMyRankHistory
     * do, while the city-activity loaders use "pageNumber".
     */
    public void loadRankHistoryDetail(int tag, String rankingNo,int pageSize,int pageNum){
        HttpParams httpParams = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("pageNum",String.valueOf(pageNum))
                .addParam("rankingNo",rankingNo);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag,UrlConstants.Activity.RANK_HISTORY_DETAIL_LIST+httpParams.getParamString(),this,null);
    }

    /**
     * Pages through the ranking history with no user id, so the same list is requested for every
     * user.
     */
    public void loadRankHistory(int tag,int pageSize,int pageNum){
        HttpParams httpParams = new HttpParams()
                .addParam("pageNum",String.valueOf(pageNum))
                .addParam("pageSize",String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(
                        tag, UrlConstants.Activity.RANK_HISTORY_LIST+httpParams.getParamString(),this,null
                );
    }

    /**
     * Pages through members the stored user has invited; like loadInviteMembers it sends the id
     * under "id", but it sends no activity id.
     */
    public void loadInvitedMembers(int tag,int pageSize,int pageNumber){
        HttpParams httpParams = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("pageNumber",String.valueOf(pageNumber));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag,UrlConstants.Activity.INVITED_MEMBER+httpParams.getParamString(),this,null);
    }

    /**
     * Requests the stored user's remaining lottery count with the same joinType/joinId pair as
     * loadShareUrl. The ACTION_LOTTERY_COUNT branch of success forwards the data field parsed as a
     * String.
     */
    public void loadLotteryCount(int tag,String activityId){
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("joinType","2")
                .addParam("joinId",SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(
                        tag, UrlConstants.Activity.LOTTERY_COUNT+httpParams.getParamString(),this,null
                );
    }

    /**
     * Pages through the stored user's own ranking history, using the "pageNum" naming.
     */
    public void loadMyRankHistory(int tag, int pageSize, int pageNum){
        HttpParams httpParams = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageNum",String.valueOf(pageNum))
                .addParam("pageSize",String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag, UrlConstants.Activity.RANK_MY_HISTORY+httpParams.getParamString(),this,null);
    }

    public void loadRankList(int tag, int pageSize, int pageNum){
        // The page number is sent under both "pageNumber" and "pageNum" with the same value, so
        // page 2 adds pageNumber=2 and pageNum=2.
        HttpParams httpParams = new HttpParams()
                .addParam("pageNumber",String.valueOf(pageNum))
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("pageNum",String.valueOf(pageNum))
                .addParam("userId", SpUtils.getUserInfo().getId());

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag, UrlConstants.Activity.RANK_LIST+httpParams.getParamString(),this,null);
    }

    public void loadRankRule(int tag){
        // Sets only maxStale, so a cached rule up to 3 minutes past its freshness lifetime is
        // accepted. The RANK_RULE branch of success forwards the raw "data" value.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxStale(3, TimeUnit.MINUTES)
                .build();
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(tag, UrlConstants.Activity.RANK_RULE,cacheControl,this,null);
    }

    public void loadDefaultRankHistory(int tag){
        // Fixed first page of 10 ranking-history entries plus the "custom" marker. The URL is the
        // same as loadRankHistory's.
        HttpParams httpParams = new HttpParams()
                .addParam("pageNum",String.valueOf(1))
                .addParam("custom","custom")
                .addParam("pageSize",String.valueOf(10));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(
                        tag, UrlConstants.Activity.RANK_HISTORY_LIST+httpParams.getParamString(),this,null
                );
    }

    /**
     * Wraps loadScore in a Flowable that emits exactly one ScoreBean and then completes, never an
     * error. Failures and empty data both turn into a new, empty ScoreBean.
     */
    public Flowable<ScoreBean> observeScore(){
        // The subscribe body runs on an IO thread because of subscribeOn below. loadScore invokes
        // its callback directly, without posting through ObserverManager, so emission happens on
        // whatever thread HttpHelper delivers on. observeOn then moves it to the Android main
        // thread.
        return Flowable.create(new FlowableOnSubscribe<ScoreBean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ScoreBean> emitter) throws Throwable {
                ActivityLogic.getInstance().loadScore(new SimpleHttpCallback<ScoreBean>() {
                    @Override
                    public void onSuccess(ScoreBean scoreBean) {
                        // Caches only a real score under "taskScore", so a failed or empty load
                        // keeps the last cached value.
                        if(scoreBean != null){
                            SpUtils.putObject("taskScore",scoreBean);
                        }

                        // Substitutes an empty ScoreBean for null because RxJava emitters reject
                        // null items.
                        emitter.onNext(scoreBean == null ? new ScoreBean() : scoreBean);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure the error message is dropped and an empty bean is emitted, so
                        // subscribers cannot tell a failed load from a zero score.
                        emitter.onNext(new ScoreBean());
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Pages through active vipCargo activities without an area or user filter, unlike
     * loadVipCargoActivity, which also sends areaAppName and reduces the page to one item.
     */
    public void loadVipCargoList(int pageSize,int pageNumber,final SimpleHttpCallback<DataPagerListResponse<CityActivity>> callback){
        HttpParams httpParams = new HttpParams()
                .addParam("activityType","vipCargo")
                .addParam("activityStatus","1")
                .addParam("pageNumber",String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,UrlConstants.Activity.CITY_ACTIVITY_LIST+httpParams.getParamString(), new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(callback,error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        // The parsed page is passed through unchecked, so null and unsuccessful
                        // envelopes arrive via onSuccess.
                        DataPagerListResponse<CityActivity> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataPagerListResponse<CityActivity>>(){}.getType());

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifySuccess(callback,dataResponse);
                                }
                            });
                        }
                    }

                    private void notifyFailed(SimpleHttpCallback simpleHttpCallback,String error){
                        simpleHttpCallback.onFailed(error);
                    }

                    private void notifySuccess(SimpleHttpCallback simpleHttpCallback,DataPagerListResponse dataResponse){
                        simpleHttpCallback.onSuccess(dataResponse);
                    }
                },null);

    }

    /**
     * Loads the city activity currently selected by the stored user, the counterpart of
     * selectCityActivity.
     */
    public void loadSelectedCityActivity(final SimpleHttpCallback<CityActivity> callback){
        HttpParams httpParams = new HttpParams()
                .addParam("userId",SpUtils.getUserInfo().getId());

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,UrlConstants.Activity.SELECTED_CITY_ACTIVITY+httpParams.getParamString(), new BaseLogic<String>() {
                    @Override
                    public void onFailure(int tag, int actionType, String error, Object userData) {

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(callback,error);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(int tag, int actionType, String response, Object bean) {
                        DataResponse<CityActivity> dataResponse = GsonHelper.fromJson(response,new TypeToken<DataResponse<CityActivity>>(){}.getType());

                        if(callback != null){
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    notifySuccess(callback,dataResponse);
                                }
                            });
                        }
                    }

                    private void notifyFailed(SimpleHttpCallback simpleHttpCallback, String error){
                        simpleHttpCallback.onFailed(error);
                    }

                    private void notifySuccess(SimpleHttpCallback simpleHttpCallback,DataResponse dataResponse){
                        // Returns only the data field cast to CityActivity, or null when parsing
                        // failed. An envelope that reports failure still goes through onSuccess
                        // with whatever data it holds.
                        simpleHttpCallback.onSuccess(dataResponse == null ? null : (CityActivity) dataResponse.getData());
                    }
                },null);
    }

    /**
     * Blocking fetch of the share URL: getSync returns the response directly, so the calling
     * thread waits for the network. observeShareLink calls it from an IO thread inside map.
     */
    public ShareUrl getShareUrlSync(String activityId){
        ShareUrl shareUrl = null;
        HttpParams httpParams = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("joinType","2")
                .addParam("joinId",SpUtils.getUserInfo().getId());

        // Builds the same query as loadShareUrl, but reads the reply synchronously and does not
        // involve the shared success handler.
        HttpResponse httpResponse = HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .getSync(UrlConstants.Activity.ACTIVITY_SHARE_URL + httpParams.getParamString());

        // Returns null when there is no response or its body does not parse. The envelope's
        // success flag is not checked, so an error envelope yields its data field, usually null.
        if(httpResponse != null){
            DataResponse<ShareUrl> shareUrlDataResponse = GsonHelper
                    .fromJson(httpResponse.getResult(), new TypeToken<DataResponse<ShareUrl>>(){}.getType());
            if(shareUrlDataResponse != null){
                shareUrl = shareUrlDataResponse.getData();
            }
        }
        return shareUrl;
    }

    /**
     * Produces the share link of the current task activity, or "" when it cannot be found. It
     * first refreshes the task activity so its cache is current, then fetches the link for the
     * cached activity id.
     */
    public Flowable<String> observeShareLink(){
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<String> emitter) throws Throwable {
                // loadTaskActivity writes the cache before posting this callback, so once
                // onSuccess or onFailed runs, the map step below reads the freshest data
                // available.
                ActivityLogic.getInstance().loadTaskActivity(new SimpleHttpCallback<TaskResponse>() {
                    @Override
                    public void onSuccess(TaskResponse taskResponse) {
                        // The emitted "" is only a trigger for map; both outcomes emit it, so a
                        // failed refresh still proceeds using any task activity cached earlier.
                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(String message) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Throwable {
                        // Reads the cache written by loadTaskActivity. If no task activity has
                        // ever loaded successfully, this is null and the result is "".
                        TaskResponse taskResponse = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
                        String shareLink = "";
                        if(taskResponse != null && taskResponse.getActivityInfo() != null){
                            // Synchronous network call, safe to block here because
                            // observeOn(Schedulers.io()) above moved map onto an IO thread.
                            ShareUrl shareUrl = getShareUrlSync("" + taskResponse.getActivityInfo().getActivityId());

                            if(shareUrl != null){
                                shareLink = shareUrl.getShareLink();
                            }
                        }

                        // Returns "" rather than null for every missing piece, because a map
                        // function must not return null in RxJava.
                        return shareLink;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared handler for every request sent with this instance as listener. The action code taken
     * from actionType selects how the body is parsed and what is pushed to
     * ObserverManager.notifyUi, with status 0 for every handled success and 3 for a failed
     * envelope.
     */
    @Override
    public void success(int tag, int actionType, String data, Object userData) {
        // The branches compare this derived action, not the raw actionType, but notifyUi receives
        // the raw actionType so listeners can match it to their request.
        int action = BaseLogic.getLogicAction(actionType);
        // The first parse is generic and only reads the success flag. Each branch then parses the
        // same body again into its concrete type.
        DataResponse<Object> dataResponse = GsonHelper.fromJson(data,new TypeToken<DataResponse<Object>>(){}.getType());
        // A body that fails to parse takes the else branch and is reported as an error. A
        // successful envelope whose action matches no branch notifies nobody.
        if(dataResponse != null && dataResponse.isSuccess()){
            if(action == Actions.Activity.ACTION_DETAIL){
                DataResponse<ActivityBean> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<ActivityBean>>(){}.getType());
                // Same pattern as most branches: if the typed re-parse returns null, null is sent;
                // otherwise only the data field is sent, not the envelope.
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL){
                DataResponse<TaskResponse> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<TaskResponse>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.ACTION_INVITED_MEMBER){
                // Extracts the "data" field as a raw string first and parses only that into
                // InviteMemberDataResponse, because that type describes the inner object, not the
                // envelope.
                InviteMemberDataResponse dataResponse1 = GsonHelper.fromJson(
                        GsonHelper.getValue(data,"data") ,
                        new TypeToken<InviteMemberDataResponse>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1,0);
            }
            else if(action == Actions.Activity.ACTION_SHARE_URL){
                DataResponse<ShareUrl> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<ShareUrl>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.ACTION_LOTTERY_COUNT){
                DataResponse<String> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<String>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.LOTTERY_DRAW){
                DataResponse<LotteryDrawBean> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<LotteryDrawBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.MY_WIN_RECORD){
                DataListResponse<WinRecordBean> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataListResponse<WinRecordBean>>(){}.getType());
                // Relies on the request carrying an ActivityBean as user data, as loadMyWinRecord
                // does; any other user data here fails the cast.
                ActivityBean activityBean =  (ActivityBean) userData;
                if(dataResponse1 != null && dataResponse1.getData() != null){
                    for (int i = 0; i < dataResponse1.getData().size(); i++) {
                        WinRecordBean record =  dataResponse1.getData().get(i);
                        // Each record gets the prize list and level image that the activity bean
                        // maps to its level id. The records are changed in place before the list
                        // is sent, so the UI receives enriched records.
                        record.setPrizeList(activityBean.getPrizeListById(record.getLevelId()));
                        record.setLevelImage(activityBean.getLevelImageById(record.getLevelId()));
                    }
                }
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.WIN_RECORD){
                // Sends the whole paged response, not just the list, so the UI keeps the paging
                // fields. ACTION_CITY_ACTIVITY_LIST does the same.
                DataPagerListResponse<WinRecordBean> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<WinRecordBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1,0);
            }
            else if(action == Actions.Activity.CHOOSE_PRIZE){
                DataResponse<String> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<String>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.SHARE_VIDEO){
                DataListResponse<ShareVideo> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataListResponse<ShareVideo>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.SHARE_COMPLETE){
                // Share completion returns the server's message text via BaseLogic.getMsg, not a
                // parsed object. ACTION_COMPLTE_TASK does likewise.
                ObserverManager.getInstence().notifyUi(actionType, BaseLogic.getMsg(data),0);
            }
            else if(action == Actions.Activity.RANK_LIST){
                DataResponse<RankListBean> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<RankListBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.RANK_HISTORY_LIST){
                DataListResponse<HistoryRankListResponse> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataListResponse<HistoryRankListResponse>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.RANK_HISTORY_DETAIL_LIST){
                DataResponse<HistoryRankDetailListResponse> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<HistoryRankDetailListResponse>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.RANK_MY_HISTORY_LIST){
                DataListResponse<MyHistoryRank> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataListResponse<MyHistoryRank>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.RANK_RULE){
                // The rule is forwarded as the raw string value of "data", with no typed parse.
                String dataResponse1 = GsonHelper.getValue(data,"data");
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1,0);
            }
            else if(action == Actions.Activity.ACTION_CITYE_DETAIL){
                DataResponse<CityActivity> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<CityActivity>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.CITY_ACTIVITY_PROMPT){
                ObserverManager.getInstence().notifyUi(actionType,GsonHelper.getValue(data,"data"),0);
            }
            else if(action == Actions.Activity.ACTION_CITY_ACTIVITY_LIST){
                DataPagerListResponse<CityActivity> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<CityActivity>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1,0);
            }
            else if(action == Actions.Activity.ACTION_TASK_LIST){
                DataResponse<TaskResponse> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<TaskResponse>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.ACTION_COMPLTE_TASK){
                ObserverManager.getInstence().notifyUi(actionType,BaseLogic.getMsg(data),0);
            }
            else if(action == Actions.Activity.ACTION_SCORE_HISTORY){
                DataListResponse<TaskScoreHistory> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataListResponse<TaskScoreHistory>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.TASK_SCORE){
                DataResponse<ScoreBean> dataResponse1 = GsonHelper.fromJson(data,new TypeToken<DataResponse<ScoreBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(actionType,dataResponse1 == null ? dataResponse1 : dataResponse1.getData(),0);
            }
            else if(action == Actions.Activity.COLLECT_SCORE){
                // Score collection and opening the task page send no data, only the action type
                // and status 0.
                ObserverManager.getInstence().notifyUi(actionType,null,0);
            }
            else if(action == Actions.Activity.OPEN_TASK_PAGE){
                ObserverManager.getInstence().notifyUi(actionType,null,0);
            }
        }
        else {
            // Failure path: BaseLogic.getError extracts the error text from the body, which is
            // sent with status 3 under the same actionType, so listeners tell outcomes apart by
            // that status.
            ObserverManager.getInstence().notifyUi(actionType,BaseLogic.getError(data),3);
        }

    }

    /**
     * Loads share videos from the dictionary endpoint; the SHARE_VIDEO branch of success parses
     * the reply as a list of ShareVideo.
     */
    public void loadShareVideo(int tag) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.Dict.SHARE_VIDEO,this,null);
    }

    public void loadTaskList(int tag,int taskId){
        // The numeric taskId is appended straight to the URL string, so TASK_LIST_ACTIVITY must
        // end where the id belongs. For example, 12 gives TASK_LIST_ACTIVITY + "12".
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.Activity.TASK_LIST_ACTIVITY+taskId,this,null);
    }

    /**
     * Routes the score to the shared handler's TASK_SCORE branch. loadScore fetches the same URL
     * for a callback instead.
     */
    public void loadTaskScore(int tag){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.Activity.TASK_SCORE,this,null);
    }

    /**
     * Fetches the score for a callback. Unlike the other callback methods, it calls the callback
     * directly rather than posting through ObserverManager, and observeScore relies on that to
     * emit from the delivery thread.
     */
    public void loadScore(final SimpleHttpCallback<ScoreBean> callback){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Activity.TASK_SCORE, new BaseLogic<String>() {
            @Override
            public void onFailure(int tag, int actionType, String error, Object userData) {
                if(callback != null){
                    // A null callback makes both paths no-ops, so the reply is discarded.
                    callback.onFailed(error);
                }
            }

            @Override
            public void success(int tag, int actionType, String response, Object bean) {
                DataResponse<ScoreBean> dataResponse1 = GsonHelper.fromJson(response,new TypeToken<DataResponse<ScoreBean>>(){}.getType());
                if(callback != null){
                    // Passes null when the body does not parse; the success flag is not checked,
                    // so an error envelope yields its data field.
                    callback.onSuccess(dataResponse1 == null ? null : dataResponse1.getData());
                }
            }
        },null);
    }

    /**
     * httpParams is appended raw, so the caller must supply a complete query string, separator
     * included. The ACTION_SCORE_HISTORY branch of success parses the reply as a list of
     * TaskScoreHistory.
     */
    public void loadScoreHistory(int tag, String httpParams){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, UrlConstants.Activity.SCORE_HISTORY+httpParams,this,null);
    }

    /**
     * Delivers a banner image URL or null. The callback's onFailed is never called: a request
     * failure is reported as onSuccess(null), so callers only need to handle a missing image.
     */
    public void loadHotActivityBanner(final SimpleHttpCallback<String> callback) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Activity.MINE_HOT_ACTIVITY_BANNER, new BaseLogic<String>() {
            @Override
            public void onFailure(int tag, int actionType, String error, Object userData) {
                if(callback != null){
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            }

            @Override
            public void success(int tag, int actionType, String response, Object bean) {
                // Reads the nested value data.countyImg from the raw body with no envelope or
                // success check; what GsonHelper.getValue returns for a missing field is what the
                // callback receives.
                String url = GsonHelper.getValue(response,"data","countyImg");
                if(callback != null){
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url);
                        }
                    });
                }
            }
        },null);
    }

    /**
     * 加载排行活动列表
     * @param callback
     */
    public void loadRankingActivities(final SimpleHttpCallback<DataPagerListResponse<CityActivity>> callback){
        // Fixed first page of 10 activities of type "ranking", with the same callback semantics as
        // loadActivityListByType.
        loadActivityListByType("ranking",10,1,callback);
    }
}
