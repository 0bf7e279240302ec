/*
 * Issues the driver's order requests through the shared HttpHelper, passing itself as the
 * callback: badge counts, shipment and payment lists, complaint lists, details, evaluations,
 * cancellation, complaints, load and unload reports, payment reminders and contract signing. Each
 * request carries an action code. When a reply arrives, success compares the derived action,
 * parses the JSON into the matching type and posts it with ObserverManager.notifyUi under the
 * original code. Results go out with status 0 and errors with status 3. Complaint, load and unload
 * submissions first upload their media through AppUploadManager, join the returned paths with
 * commas, then post the form. contactCarrier uses a private callback and reports to a
 * caller-supplied SimpleHttpCallback instead of the UI observer.
 */
package activity;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.ComplaintOrder;
import com.renlevio.transport.driver.entity.OrderBadgeNumber;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import media.MediaSelector;

/**
 * Shared logic object for order requests. The extra argument of each request comes back unchanged
 * in success, which is how cancelOrder hands its bean back to the screen.
 */
public class OrderLogic extends BaseLogic<String> {
    /**
     * Volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    public static volatile OrderLogic instance = null;

    /**
     * The first null test skips locking once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static OrderLogic getInstance() {
        if (instance == null) {
            synchronized (OrderLogic.class) {
                if (instance == null) {
                    instance = new OrderLogic();
                }
            }
        }
        return instance;
    }

    /**
     * The stored user's id is appended straight to the URL path, so user info must already be
     * saved in SpUtils. success parses the reply as OrderBadgeNumber.
     */
    public void getBadgeNumber(int action) {
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.ORDER_BADGE_NUMBER + SpUtils.getUserInfo().getId(), this, null);
    }

    public void getPaymentOrderBadgeNumber(int action) {
        // The type parameter is fixed at "2". success reads the reply as an Integer count and
        // posts 0 when the typed parse fails.
        HttpParams params = new HttpParams().addParam("type", "2");
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(action, UrlConstants.Order.TOBE_PAYMENT_ORDER_BADGE_NUMBER, params, this, null);
    }

    /**
     * Adds driverId and userType "1" to the caller's own params object, which also carries the
     * paging and filter fields. Reusing that object later keeps these keys in it.
     */
    public void getOrderList(int action, HttpParams params) {
        params .addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("userType","1");
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(action, UrlConstants.Order.ORDER_LIST, params, this, null);
    }

    /**
     * Unlike getOrderList, sends the caller's params unchanged, so the caller must supply every
     * field the endpoint needs.
     */
    public void getPaymentOrderList(int action, HttpParams params) {
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(action, UrlConstants.Order.PAYMENT_ORDER_LSIT, params, this, null);
    }

    /**
     * Paged GET whose parameters become a query string through getParamString, appended to the
     * endpoint. For example, page 2 and size 10 give pageNumber=2 and pageSize=10, with status
     * fixed at "1".
     */
    public void getOrderComplaintList(int action, int page, int size) {
        HttpParams params = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("status", "1")
                .addParam("pageNumber", String.valueOf(page))
                .addParam("pageSize", String.valueOf(size));
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.ORDER_COMPLAINTLIST + params.getParamString(), this, null);
    }

    /**
     * Builds the same query as getOrderComplaintList against a different endpoint. Writing page +
     * "" gives the same text as String.valueOf(page).
     */
    public void getReceiveComplaintList(int action, int page, int size) {
        HttpParams params = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("status", "1")
                .addParam("pageNumber", page + "")
                .addParam("pageSize", String.valueOf(size));
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.RECEIVE_COMPLAINTLIST + params.getParamString(), this, null);
    }

    /**
     * Same query as the received-complaints request. success handles sent and received lists under
     * one shared action and parses both as ComplaintOrder pages.
     */
    public void getSendComplaintList(int action, int page, int size) {
        HttpParams params = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("status", "1")
                .addParam("pageNumber", page + "")
                .addParam("pageSize", String.valueOf(size));
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.SEND_COMPLAINTLIST + params.getParamString(), this, null);
    }

    /**
     * The waybill number is appended to the path. success parses the reply as an OrderListBean,
     * and a reply that fails that parse reaches the UI as a status 3 message.
     */
    public void getOrderDetail(int action, String waybillNo) {
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.ORDER_DETAIL + waybillNo, this, null);
    }

    /**
     * Same detail request, with the waybill number taken from a list row.
     */
    public void getOrderDetailByBean(int action, OrderListBean bean) {
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.ORDER_DETAIL + bean.getWaybillNo(), this, null);
    }

    /**
     * evaluatedType is fixed at "2". success parses only the reply's "data" field into an
     * OrderEvaluate.
     */
    public void getEvaluateByOrder(int action, String waybillNo) {

        HttpParams params = new HttpParams()
                .addParam("waybillNo", waybillNo)
                .addParam("evaluatedType", "2" );
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.GET_EVALUATE_BY_ORDER + params.getParamString(), this, null);
    }

    /**
     * The bean is passed as extra, so on success the UI gets the same bean back instead of server
     * data and can tell which row was cancelled.
     */
    public void cancelOrder(int action, OrderListBean bean){
        HttpParams params = new HttpParams()
                .addParam("waybillNo", bean.getWaybillNo())
                .addParam("driverId", SpUtils.getUserInfo().getId() );
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.ORDER_CANCEL + params.getParamString(), this, bean);
    }

    /**
     * Action -1 is used because the private callback below handles the reply itself and never goes
     * through OrderLogic.success.
     */
    public void contactCarrier(String waybillNo, SimpleHttpCallback<String> callback) {
        HttpParams params = new HttpParams()
                .addParam("waybillNo", waybillNo)
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(-1, UrlConstants.Cargo.CARGO_CONTACT_CARRIER + params.getParamString(), new BaseLogic<String>() {
            @Override
            public void success(int status, int action, String data, Object extra) {
                // Parses on the thread that delivered the reply, then hands the outcome to
                // ObserverManager.post, which runs it and calls the caller's callback.
                DataResponse<Object> response = GsonHelper.fromJson(data, new TypeToken<DataResponse<Object>>() {
                }.getType());
                // With a null callback the reply is still parsed, but nothing is reported.
                if (callback != null) {
                    ObserverManager.getInstence().post(() -> notifySuccess(response, callback, data));
                }
            }

            public static void notifySuccess(DataResponse response, SimpleHttpCallback callback, String data) {
                // An unparseable or unsuccessful reply calls onFailed with the error text taken
                // from the raw body. A successful one calls onSuccess(null), since no payload is
                // passed on.
                if (response == null || !response.isSuccess()) {
                    callback.onFailed(BaseLogic.getError(data));
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int status, int action, String msg, Object extra) {
                // Transport failures also go through post, so the caller gets exactly one callback
                // on either path.
                if (callback != null) {
                    ObserverManager.getInstence().post(() -> notifyFailure(callback, msg));
                }
            }

            public static void notifyFailure(SimpleHttpCallback callback, String msg) {
                callback.onFailed(msg);
            }
        }, null);
    }

    /**
     * Collects picture media, then video media, as AttachFileBean entries. With any entries
     * present, all are uploaded in one batch and the save continues asynchronously; otherwise the
     * complaint is saved at once with no attachments. Both selectors must be non-null, because
     * getMediaList is called on each.
     */
    public void uploadAndSaveComplaint(int action,String waybillNo,String driverId,String complaintType,String content,
                               MediaSelector pictureFiles,MediaSelector videoFiles) {
        List<AttachFileBean> attachFiles = new ArrayList<>();
        // isListValidate skips a null or empty media list, so a complaint may carry only pictures,
        // only videos or neither.
        if (StringUtil.isListValidate(pictureFiles.getMediaList())) {
            for (int i = 0; i < pictureFiles.getMediaList().size(); i++) {
                attachFiles.add(AttachFileBean.parseFromLocalMedia((LocalMedia) pictureFiles.getMediaList().get(i)));
            }
        }
        if (StringUtil.isListValidate(videoFiles.getMediaList())) {
            for (int i = 0; i < videoFiles.getMediaList().size(); i++) {
                attachFiles.add(AttachFileBean.parseFromLocalMedia((LocalMedia) videoFiles.getMediaList().get(i)));
            }
        }
        if (StringUtil.isListValidate(attachFiles)) {
            AppUploadManager uploadManager = new AppUploadManager();
            uploadManager.uploadFile(attachFiles)
                    .subscribe(new Consumer<AttachFileBean[]>() {
                        @Override
                        public void accept(AttachFileBean[] files) throws Throwable {
                            // Splits the uploaded files by isVideo into two comma-separated path
                            // strings. For example, two pictures and one video give pictures
                            // "p1,p2" and videos "v1". A kind with no files stays null, and
                            // saveComplaint then omits that field.
                            String pictures = null, videos = null;
                            for (int i = 0; i < files.length; i++) {
                                AttachFileBean f = files[i];
                                if (f.isVideo) {
                                    videos = StringUtil.isEmpty(videos) ? f.path : videos + "," + f.path;
                                } else {
                                    pictures = StringUtil.isEmpty(pictures) ? f.path : pictures + "," + f.path;
                                }
                            }
                            // Passes the outer instance through the static helper, so the save
                            // reply still lands in this object's success.
                            dispatchSaveComplaint(OrderLogic.this,action,waybillNo,driverId,complaintType,content,pictures,videos);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            // An upload failure is posted with status 3 under the same action,
                            // using the exception message or fixed fallback text. No complaint is
                            // saved in that case.
                            ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
                        }
                    });
        } else {
            saveComplaint(action,waybillNo,driverId,complaintType,content,null,null);
        }
    }

    /**
     * The driverId parameter is sent as carrierId, while the request's own driverId comes from the
     * stored user, and defendant is fixed at "0". addParamNotNull leaves out img and video when
     * they are null.
     */
    public final void saveComplaint(int action,String waybillNo,String driverId,String complaintType,String content,String pictures,String videos) {
        HttpParams params = new HttpParams()
                .addParam("waybillNo",waybillNo)
                .addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("carrierId",driverId)
                .addParam("defendant","0")
                .addParam("content",content)
                .addParamNotNull("img",pictures)
                .addParamNotNull("video",videos)
                .addParam("complaintType",complaintType);

        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(action, UrlConstants.Order.ORDER_SAVECOMPLAINT, params, this, null);
    }

    /**
     * On entry, loadVoucher holds comma-separated local file paths, and an empty voucher posts
     * immediately. Otherwise each path is uploaded, and the bean's voucher is overwritten with the
     * uploaded paths before posting. The caller's bean therefore holds server paths afterwards.
     */
    public void submitLoadInfo(int action, String waybillNo, OrderBean.LoadBean info) {
        if (StringUtil.isEmpty(info.getLoadVoucher())) {
            postLoadInfo(action,waybillNo,info);
        } else {
            String[] files = info.getLoadVoucher().split(",");
            List<AttachFileBean> list = new ArrayList<>(files.length);
            for (int i = 0; i < files.length; i++) {
                list.add(new AttachFileBean(files[i]));
            }
            AppUploadManager uploadManager = new AppUploadManager();
            uploadManager.uploadFile(list).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] files) throws Throwable {
                    // Joins paths in the order upload returns them, with the first path seeding
                    // the string so no leading comma appears. For example, results a and b give
                    // "a,b".
                    String path = files[0].path;
                    for (int i = 1; i < files.length; i++) {
                        path = path + "," + files[i].path;
                    }
                    info.setLoadVoucher(path);
                    dispatchPostLoadInfo(OrderLogic.this,action,waybillNo,info);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    // On upload failure the error is posted with status 3 and the load info is not
                    // sent.
                    ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
                }
            });
        }
    }

    /**
     * Starts from BaseLogic.getCommonParams and adds the load fields. orderId is the waybill
     * number and is sent as waybillNo.
     */
    public final void postLoadInfo(int action,String orderId,OrderBean.LoadBean bean) {
        HttpParams params = BaseLogic.getCommonParams();
        params.addParam("loadAddress",bean.getLoadAddress());
        params.addParam("loadNum",bean.getLoadNum());
        params.addParam("loadTime",bean.getLoadTime());
        // The voucher is omitted when null, which covers loads reported without photos.
        params.addParamNotNull("loadVoucher",
                bean.getLoadVoucher())
                .addParam("waybillNo",orderId);
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(action, UrlConstants.Order.ORDER_POST_LOADINFO, params, this, null);
    }

    /**
     * Follows the same upload-then-post flow as submitLoadInfo. The unload data rides in a
     * LoadBean's load fields.
     */
    public void submitUnloadInfo(int action, String waybillNo, OrderBean.LoadBean info) {
        if (StringUtil.isEmpty(info.getLoadVoucher())) {
            postUnloadInfo(action,waybillNo,info);
        } else {
            String[] files = info.getLoadVoucher().split(",");
            List<AttachFileBean> list = new ArrayList<>(files.length);
            for (int i = 0; i < files.length; i++) {
                list.add(new AttachFileBean(files[i]));
            }
            AppUploadManager uploadManager = new AppUploadManager();
            uploadManager.uploadFile(list).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] files) throws Throwable {
                    String path = files[0].path;
                    for (int i = 1; i < files.length; i++) {
                        path = path + "," + files[i].path;
                    }
                    info.setLoadVoucher(path);
                    dispatchPostUnloadInfo(OrderLogic.this,action,waybillNo,info);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
                }
            });
        }
    }

    /**
     * Maps the LoadBean load getters onto unload parameter names, so one bean type serves both
     * load and unload reports.
     */
    public final void postUnloadInfo(int action,String waybillNo,OrderBean.LoadBean bean) {
        HttpParams params = BaseLogic.getCommonParams();
        params.addParam("unloadAddress",bean.getLoadAddress());
        params.addParam("unloadNum",bean.getLoadNum());
        params.addParam("unloadTime",bean.getLoadTime());
        params.addParamNotNull("unloadVoucher",
                bean.getLoadVoucher())
                .addParam("waybillNo",waybillNo);
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(action, UrlConstants.Order.ORDER_POST_UNLOADINFO, params, this, null);
    }

    /**
     * success handles this reply specially: the response code picks the reminder text shown to the
     * user.
     */
    public void remindCarrierPayment(int action,String waybillNo) {
        HttpParams params = new HttpParams()
                .addParam("waybillNo",waybillNo);
        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doGet(action, UrlConstants.Order.REMIND_CARRIER_PAYMENT + params.getParamString(), this, null);
    }

    /**
     * Sends type "2" with a fixed contractId, and success posts the reply's data unchanged.
     */
    public void signContract(int logicAction){
        HttpParams params = new HttpParams().addParam("type",  "2");
        params.addParam("contractId", "TC1641463277328");

        HttpHelper helper = HttpHelper.getInstance(BaseApplication.getMyAppContext());
        helper.doPost(logicAction, UrlConstants.Order.SIGN_THE_CONTRACT, params, this, null);
    }

    /**
     * Handles every reply for which this object was passed as callback. Results go to the UI under
     * logicAction, the code the request was sent with.
     */
    @Override
    public void success(int status, int logicAction, String data, Object extra) {
        // The derived action is what gets compared with Actions.Order constants, while notifyUi
        // keeps the unchanged logicAction.
        int action = BaseLogic.getLogicAction(logicAction);
        // First parse is generic, to read the success flag and code. Branches that need typed data
        // parse the raw body again.
        DataResponse response = GsonHelper.fromJson(data, new TypeToken<DataResponse<Object>>(){}.getType());
        // Any parsed reminder reply gets a notice before the success check. Codes 0, 2 and 3 pick
        // different fixed texts, and any other code posts a null message. An unsuccessful reply is
        // then also posted as an error below.
        if (action == Actions.Order.ACTION_REMIND_CARRIER_PAYMENT && response != null){
            String msg = null;
            if(response.getCode() == 0){
                msg = "您好，货主已收到您的催单请求，请您耐心等待，间隔半个小时以后方可再次催单。";
            }else if(response.getCode() == 2){
                msg = "您好，货主已收到您的催单请求，请您耐心等待。";
            } else if(response.getCode() == 3){
                msg = "您好，货主已收到您的催单请求，一天最多可催3次";
            }
            ObserverManager.getInstence().notifyUi(logicAction, msg, 0);
        }
        // An unparseable (null) or unsuccessful response skips all typed branches and falls to the
        // error post at the end.
        if (response != null && response.isSuccess()) {
            //通知界面更新
            if (action == Actions.Order.ACTION_ORDER_LIST) {//发运列表
                // List replies are parsed again as paged responses with the element type the
                // screen expects.
                DataPagerListResponse pageResponse = GsonHelper.fromJson(data, new TypeToken<DataPagerListResponse<OrderListBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(logicAction, pageResponse, 0);
            } else if (action == Actions.Order.ACTION_PAYMENT_ORDER_LSIT) {//货主名下待付款发运列表
                DataPagerListResponse pageResponse = GsonHelper.fromJson(data, new TypeToken<DataPagerListResponse<PaymentOrderListBean>>() {}.getType());
                ObserverManager.getInstence().notifyUi(logicAction, pageResponse, 0);
            } else if (action == Actions.Order.ACTION_COMPLAINT_ORDER_LSIT) {//投诉列表
                DataPagerListResponse pageResponse = GsonHelper.fromJson(data, new TypeToken<DataPagerListResponse<ComplaintOrder>>() {}.getType());
                ObserverManager.getInstence().notifyUi(logicAction, pageResponse, 0);
            }else if (action == Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT) {//已发出或已收到的投诉列表
                DataPagerListResponse pageResponse = GsonHelper.fromJson(data, new TypeToken<DataPagerListResponse<ComplaintOrder>>() {}.getType());
                ObserverManager.getInstence().notifyUi(logicAction, pageResponse, 0);
            }else if (action == Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                // response is reassigned to the typed parse, and the null check covers that second
                // parse failing.
                response = GsonHelper.fromJson(data, new TypeToken<DataResponse<OrderBadgeNumber>>() {}.getType());
                ObserverManager.getInstence().notifyUi(logicAction, response == null ? null : response.getData(), 0);
            }else if (action == Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER) {
                response = GsonHelper.fromJson(data, new TypeToken<DataResponse<Integer>>() {}.getType());
                // The pending-payment count falls back to 0 when the typed parse fails.
                ObserverManager.getInstence().notifyUi(logicAction, response == null ? 0 : ((Integer) response.getData()).intValue(), 0);
            } else if(action == Actions.Order.ACTION_CANCEL_ORDER){
                // Cancellation echoes the bean passed as extra by cancelOrder.
                ObserverManager.getInstence().notifyUi(logicAction, extra, 0);
            } else if (action == Actions.Order.ACTION_ORDER_DETAIL) {
                response = GsonHelper.fromJson(data, new TypeToken<DataResponse<OrderListBean>>() {
                }.getType());
                // The generic parse can succeed while the typed one fails. That case is reported
                // with status 3 and the message text.
                if (response == null) {
                    ObserverManager.getInstence().notifyUi(logicAction, BaseLogic.getMsg(data), 3);
                } else {
                    ObserverManager.getInstence().notifyUi(logicAction, response.getData(), 0);
                }
            } else if (action == Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO) {
                // Reads only the "data" field of the body and parses it as an OrderEvaluate.
                OrderEvaluate evaluate = GsonHelper.fromJson(GsonHelper.getValue(data, "data"), OrderEvaluate.class);
                ObserverManager.getInstence().notifyUi(logicAction, evaluate, 0);
            }else if (action == Actions.Order.ACTION_PAYMENT_ORDER_DETAIL) {
                // Payment order details parse into the same OrderListBean type as ordinary
                // details.
                response = GsonHelper.fromJson(data, new TypeToken<DataResponse<OrderListBean>>() {}.getType());
                if (response == null) {
                    ObserverManager.getInstence().notifyUi(logicAction, BaseLogic.getMsg(data), 3);
                } else {
                    ObserverManager.getInstence().notifyUi(logicAction, response.getData(), 0);
                }
            }else if (action == Actions.Order.ACTION_ORDER_POST_LAODINFO) {
                // Load reports and complaints post the server's message text instead of data.
                ObserverManager.getInstence().notifyUi(logicAction, BaseLogic.getMsg(data), 0);
            }else if (action == Actions.Order.ACTION_COMPLAINT_ORDER) {
                ObserverManager.getInstence().notifyUi(logicAction, BaseLogic.getMsg(data), 0);
            }else if (action == Actions.Order.SIGN_THE_CONTRACT) {
                ObserverManager.getInstence().notifyUi(logicAction, response.getData(), 0);
            }
        } else {
            // Every unparseable or unsuccessful reply posts its error text with status 3,
            // including reminder replies already notified above.
            ObserverManager.getInstence().notifyUi(logicAction, BaseLogic.getError(data), 3);
        }
    }

    /**
     * Static helpers called from the upload consumers. Each calls the matching final post method
     * on the instance it is given.
     */
    public static void dispatchPostLoadInfo(OrderLogic logic,int action,String orderId,OrderBean.LoadBean bean) {
        logic.postLoadInfo(action,orderId,bean);
    }

    public static void dispatchPostUnloadInfo(OrderLogic logic,int action,String waybillNo,OrderBean.LoadBean bean) {
        logic.postUnloadInfo(action,waybillNo,bean);
    }

    public static void dispatchSaveComplaint(OrderLogic logic,int action,String waybillNo,String driverId,String complaintType,String content,String pictures,String videos) {
        logic.saveComplaint(action,waybillNo,driverId,complaintType,content,pictures,videos);
    }
}
