/*
 * Builds and sends the app's settings requests through HttpHelper: feedback types, list and
 * submission, ad config, notices, messages and their read state, unread count, rule list and
 * upgrade check. Every request except getAdConfig passes this object as its response handler. When
 * a reply arrives, success maps the request code to an action with getLogicAction and checks the
 * generic success flag. It then parses the body again into the type that action needs and reports
 * it to the UI through ObserverManager.notifyUi under the same request code. Feedback with
 * attachments is a two-step chain: files upload first, then addFeedback posts their joined paths.
 */
package activity;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AppAdConfig;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.Feedback;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.NoticeBean;
import com.renlevio.transport.driver.entity.VersionBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class SettingsLogic extends BaseLogic<String> {

    /**
     * 获取意见反馈类型
     */
    public void getFeedbackTypes(int requestCode) {
        // Lets the HTTP cache answer with a response up to two minutes old, or up to one minute
        // past its expiry. Repeated requests within that window can then be served without a
        // network round trip.
        CacheControl control =
                new CacheControl.Builder().maxAge(2, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode,
                UrlConstants.Dict.FEEDBACK_TYPE, control, this, null);
    }

    /**
     * 上传意见反馈附件
     */
    public void uploadAttachmentsAndAddFeedback(int requestCode, final DictBean type, final String content,
                                                List<AttachFileBean> attachs) {
        // The upload must finish before the feedback is posted, because the feedback body carries
        // the uploaded files' paths. Both outcomes report under the same requestCode, so the
        // screen waits on a single result.
        new AppUploadManager().uploadFile(attachs).subscribe(
                attatchResult -> {
                    // Joins the returned paths with commas in array order; for example, paths a, b
                    // and c give "a,b,c". A null or empty result leaves attachIds null, and the
                    // feedback is still sent.
                    String attachIds = null;
                    if (attatchResult != null && attatchResult.length > 0) {
                        attachIds = attatchResult[0].path;
                        for (int i = 1; i < attatchResult.length; i++) {
                            attachIds = attachIds + "," + attatchResult[i].path;
                        }
                    }
                    addFeedback(requestCode, type, content, attachIds);
                },
                error -> ObserverManager.getInstence().notifyUi(requestCode, error == null ? "\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25" : error.getMessage(),
                        3));
    }

    /**
     * 意见反馈
     */
    public final void addFeedback(int requestCode, DictBean type, String content, String attachs) {
        // Starts from the common parameters BaseLogic provides and adds the content, the category
        // code and title taken from type, and the current user's id as referId. type must be
        // non-null because both of its fields are read directly.
        HttpParams params = getCommonParams();
        params.addParam("content", content)
                .addParam("category", type.getCode())
                .addParam("categoryTitle", type.getValue())
                .addParam("type", "2")
                .addParam("referId", SpUtils.getUserInfo().getId());
        // Attachments are optional. Without uploaded paths, the images field is left out of the
        // request entirely.
        if (!StringUtil.isEmpty(attachs)) {
            params.addParam("images", attachs);
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Settings.ADD_FEEDBACK,
                params,
                this, null);
    }

    /**
     * 获取反馈列表
     */
    public void getFeedbackList(int requestCode, String userId, String page, String size) {
        // page and size are sent exactly as given, so the caller decides the paging base. The
        // parameters travel in the GET query string.
        HttpParams params = getCommonParams();
        params.addParam("referId", userId)
                .addParam("channel", "2")
                .addParam("pageIndex", page)
                .addParam("pageSize", size);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode,
                UrlConstants.Settings.FEEDBACK_LIST + "?" + params.getParamString(), this, null);
    }

    /**
     * 广告配置
     */
    public void getAdConfig(ActivitySimpleCallBack<AppAdConfig> callBack) {
        // The ad config may come from cache for up to ten minutes, plus one minute stale.
        CacheControl control =
                new CacheControl.Builder().maxAge(10, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpParams params = new HttpParams();
        params.addParam("osType", "android")
                .addParam("appCode", "driver");
        // Uses request code -1 and a dedicated anonymous handler, so the reply never reaches this
        // class's success switch or notifyUi. The caller learns the result only through callBack,
        // which may be null.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1,
                UrlConstants.Settings.AD_CONFIG + params.getParamString(), control,
                new BaseLogic<String>() {
                    @Override
                    public void onFailure(final int statusCode, final int requestCode, final String content,
                                          final Object dataObject) {
                        if (null != callBack) {
                            // A failure still completes the callback, with null, so a caller
                            // waiting on the ad config is not left hanging.
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onCallBack(null);
                                }
                            });
                        }
                    }

                    @Override
                    public void success(final int statusCode, final int requestCode, final String content,
                                        final Object dataObject) {
                        // Parses straight into the typed response, because this handler skips the
                        // generic success check used elsewhere.
                        final DataResponse<AppAdConfig> dataResponse =
                                (DataResponse<AppAdConfig>) GsonHelper.fromJson(content,
                                        new TypeToken<DataResponse<AppAdConfig>>() {
                                        }.getType());
                        if (null != dataResponse && null != dataResponse.getData()) {
                            // Saves the config before the callback is posted, and only when data
                            // is present.
                            AppAdConfig.save(dataResponse.getData());
                        }
                        if (null != callBack) {
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The callback gets null both when the body cannot be parsed
                                    // and when it has no data, the same value a failure sends.
                                    callBack.onCallBack(null == dataResponse ? null : dataResponse.getData());
                                }
                            });
                        }
                    }
                }, null);
    }

    /**
     * 取消通知
     */
    public void cancelNotice(int requestCode, String id) {
        HttpParams params = new HttpParams();
        // Sends the id of the notice to cancel with identity fixed at "0", the same identity that
        // getNotice queries.
        params.addParam("id", id).addParam("identity", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(requestCode, UrlConstants.Settings.CANCEL_NOTICE_URL, params, this, null);
    }

    /**
     * 获取通知
     */
    public void getNotice(int requestCode) {
        HttpParams params = new HttpParams();
        params.addParam("identity", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode, UrlConstants.Settings.NOTICE_URL + params.getParamString(), this, null);
    }

    /**
     * 获取消息列表
     */
    public void getMsgList(int requestCode, String informType, int page, int size) {
        HttpParams params = new HttpParams();
        // The page is sent twice, as page and pageNumber, with the same value. For example, page 2
        // and size 20 give page=2, pageNumber=2, pageSize=20 and userType=2.
        params.addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("page", page + "")
                .addParam("pageNumber", page + "")
                .addParam("pageSize", size + "")
                .addParam("userType", "2");
        // informType is added only when it is non-empty; otherwise the field is absent from the
        // query.
        if (!StringUtil.isEmpty(informType)) {
            params.addParam("informType", informType);
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode, UrlConstants.Settings.MSG_LIST + params.getParamString(), this, null);
    }

    /**
     * 标记消息为已读
     */
    public void markMsgRead(int requestCode, MessageBean messageBean) {
        HttpParams params = new HttpParams();
        // The message bean goes to HttpHelper as dataObject, and the ACTION_MSG_READ branch of
        // success hands it back to the UI. The caller can therefore update exactly the item it
        // marked.
        params.addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("id", messageBean.getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(requestCode, UrlConstants.Settings.MSG_READ_STATUS, params, this, messageBean);
    }

    /**
     * 标记所有消息为已读
     */
    public void markAllMsgRead(int requestCode, String informType) {
        HttpParams params = new HttpParams();
        // Posts to the same endpoint as markMsgRead, but with no message id and no dataObject.
        // success can tell the two apart only by the action it derives from requestCode, so the
        // caller must use a request code that maps to MSG_ALL_READ_STATUS.
        params.addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParamNotNull("informType", informType);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(requestCode, UrlConstants.Settings.MSG_READ_STATUS, params, this, null);
    }

    /**
     * 获取未读消息数
     */
    public void getMsgBadge(int requestCode) {
        HttpParams params = new HttpParams();
        // The ACTION_MSG_BADGE branch of success returns only the raw data value of the reply, not
        // a parsed object.
        params.addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("type", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode, UrlConstants.Settings.MSG_BADGE + params.getParamString(), this, null);
    }

    @Override
    public void success(int statusCode, int requestCode, String content, Object dataObject) {
        // Each request code maps to one action, and the branches below select on it.
        int action = getLogicAction(requestCode);
        // This first parse, with an untyped payload, is used only to read the success flag and
        // message. Branches that need typed data parse the same content again.
        DataResponse<Object> dataResponse =
                (DataResponse<Object>) GsonHelper.fromJson(content, new TypeToken<DataResponse<Object>>() {
                }.getType());
        // A successful reply whose action matches none of the branches below sends nothing to the
        // UI.
        if (null != dataResponse && dataResponse.isSuccess()) {
            if (action == Actions.Settings.ACTIONS_ADD_FEEDBACK) {
                ObserverManager.getInstence().notifyUi(requestCode, null, 0);
            } else if (action == Actions.Settings.ACTIONS_FEEDBACK_LIST) {
                DataResponse<List<Feedback>> response =
                        (DataResponse<List<Feedback>>) GsonHelper.fromJson(content,
                                new TypeToken<DataResponse<List<Feedback>>>() {
                                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, response, 0);
            } else if (action == Actions.Settings.ACTION_FEEDBACK_TYPE) {
                DataResponse<List<DictBean>> response =
                        (DataResponse<List<DictBean>>) GsonHelper.fromJson(content,
                                new TypeToken<DataResponse<List<DictBean>>>() {
                                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, response, 0);
            } else if (action == Actions.Settings.ACTION_RULE_LSIT) {
                // The rule list is passed on as the untyped response, so the UI receives whatever
                // structure Gson produced for the data.
                ObserverManager.getInstence().notifyUi(requestCode, dataResponse, 0);
            } else if (action == Actions.Settings.ACTION_CHECK_UPGRADE) {
                DataResponse<VersionBean> response =
                        (DataResponse<VersionBean>) GsonHelper.fromJson(content,
                                new TypeToken<DataResponse<VersionBean>>() {
                                }.getType());
                // Stores the latest server version data and the check time on every successful
                // check, even when no newer build exists. Null is stored if the typed parse fails.
                SpUtils.putObject("new_version", response == null ? null : response.getData());
                SpUtils.putLong("last_check_upgrade_time", System.currentTimeMillis());
                if (response != null && response.getData() != null) {
                    VersionBean versionBean = response.getData();
                    // Compares the installed version code with the server build parsed as an int,
                    // with the installed code as parseInt's second argument. For example,
                    // installed 10 and build "12" give 10 < 12, so the VersionBean is sent; if
                    // parseInt returns 10, null is sent.
                    if (AndroidUtil.getVerCode(BaseApplication.getMyAppContext()) < StringUtil.parseInt(versionBean.getBuild(),
                            AndroidUtil.getVerCode(BaseApplication.getMyAppContext()))) {
                        ObserverManager.getInstence().notifyUi(requestCode, versionBean, 0);
                    } else {
                        ObserverManager.getInstence().notifyUi(requestCode, null, 0);

                    }
                } else {
                    ObserverManager.getInstence().notifyUi(requestCode, null, 0);
                }
            } else if (action == Actions.Settings.ACTION_MSG_LIST) {
                // Message lists use the paged response wrapper rather than DataResponse.
                DataPagerListResponse<MessageBean> response =
                        (DataPagerListResponse<MessageBean>) GsonHelper.fromJson(content,
                                new TypeToken<DataPagerListResponse<MessageBean>>() {
                                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, response, 0);
            } else if (action == Actions.Settings.ACTION_MSG_READ) {
                // dataObject is the MessageBean that markMsgRead passed in, echoed back unchanged.
                ObserverManager.getInstence().notifyUi(requestCode, dataObject, 0);
            } else if (action == Actions.Settings.MSG_ALL_READ_STATUS) {
                // Marking all messages read returns only the message text from getMsg.
                ObserverManager.getInstence().notifyUi(requestCode, getMsg(content), 0);
            } else if (action == Actions.Settings.ACTION_MSG_BADGE) {
                ObserverManager.getInstence().notifyUi(requestCode, GsonHelper.getValue(content, "data"),
                        0);
            } else if (action == Actions.Settings.ACTION_NOTICE) {
                DataResponse<NoticeBean> response =
                        (DataResponse<NoticeBean>) GsonHelper.fromJson(content,
                                new TypeToken<DataResponse<NoticeBean>>() {
                                }.getType());
                // The UI gets the NoticeBean itself, or null when the typed parse fails.
                ObserverManager.getInstence().notifyUi(requestCode, response == null ? null : response.getData(),
                        0);
            }
        } else {
            // Failures report with status 3, while every success branch above uses 0. The text is
            // the server's msg when the body parsed, otherwise getError's text for the raw
            // content.
            ObserverManager.getInstence().notifyUi(requestCode,
                    dataResponse == null ? getError(content) : dataResponse.getMsg(),
                    3);
        }
    }

    /**
     * 获取规则列表
     */
    public void getRuleList(int requestCode) {
        // The rule list request has no parameters and no cache control.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode,
                UrlConstants.Settings.RULE_LIST, this, null);
    }

    /**
     * 检查更新
     */
    public void checkUpgrade(int requestCode) {
        HttpParams params = new HttpParams();
        // The reply is handled by the ACTION_CHECK_UPGRADE branch of success. That branch caches
        // the version and check time in SpUtils before deciding whether to report a newer build.
        params.addParam("station", "2")
                .addParam("appCode", "driver");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode,
                UrlConstants.Settings.CHECK_UPGRADE + params.getParamString(), this, null);
    }
}
