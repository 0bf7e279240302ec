/*
 * Builds and sends the HTTP requests for a driver's account: profile, identity checks, trucks,
 * evaluations, follows, statistics and dictionaries. It uses one shared UserLogic as the
 * HttpHelper listener, and success() routes each reply by the action carried in its request id.
 * Most methods start from getCommonParams, add the cached user's id or phone from SpUtils, and
 * send with the caller's requestId. Forms with attachments upload the files through
 * AppUploadManager before the form is posted. A few calls use request id -1 with their own
 * listener and answer a callback on an ObserverManager post, never reaching success(). Profile
 * submissions pack the flat fields into a JSON string sent as "userInfo" beside "type".
 */
package activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.bean.MyEvaluateTitle;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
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
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.entity.EvaluateLabel;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.entity.MyStatistics;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

import media.MediaSelector;

/**
 * Extends BaseLogic<String> so the shared instance can be handed to HttpHelper as a listener.
 * Replies to requests sent with this come back through success() below. This class does not
 * override onFailure, so transport failures for those requests are handled by BaseLogic.
 */
public class UserLogic extends BaseLogic<String> {

    /**
     * volatile together with the second null check inside the lock makes sure only one instance is
     * built. It also makes sure no thread sees a partly built instance.
     */
    public static volatile UserLogic instance;

    /**
     * Lazily builds the one shared instance. The outer check avoids taking the lock once the
     * instance exists. The inner check stops two threads that both saw null from each building an
     * instance. Every method that passes this to HttpHelper relies on that single listener, so its
     * success() sees all their replies.
     */
    public static UserLogic getInstance() {
        if (instance == null) {
            synchronized (UserLogic.class) {
                if (instance == null) {
                    instance = new UserLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the identity card and driving licence form as flat parameters to the AUTH endpoint,
     * and success() handles the reply under requestId. Attachment paths are read with getPath() on
     * the given beans at the moment this runs. Outside code reaches this only through
     * invokePostIdentityAuth.
     */
    private void postIdentityAuth(AttachFileBean identityCardFront, AttachFileBean identityCardBack, String identityCardNum, String identityCardName, String identityCardHome, String identityCardFork,
                                  String identityCardBirthTime, String identityCardGender, String drivingLicenseNum, AttachFileBean drivingLicenseCopy, AttachFileBean drivingLicenseMain,
                                  String truckType, String truckSize, String truckNum, int requestId, AttachFileBean[] result) {

        // getCommonParams, inherited from BaseLogic, starts the parameter set. Every field below
        // is added on top of it.
        HttpParams params = getCommonParams();
        // The phone comes from the cached user, not from an argument, so a user must already be
        // cached in SpUtils when this runs.
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        // A missing identity image is sent as an empty path, not left out.
        params.addParam("identityCardPathFront", identityCardFront == null ? "" : identityCardFront.getPath());
        params.addParam("identityCardPathBack", identityCardBack == null ? "" : identityCardBack.getPath());
        // Card number and name use addParam whatever their value. The optional fields that follow
        // use addParamNotNull and drop out when null.
        params.addParam("identityCardNum", identityCardNum);
        params.addParam("identityCardName", identityCardName);
        // The optional OCR fields are sent only when non-null.
        params.addParamNotNull("identityCardHome", identityCardHome).addParamNotNull("identityCardFork", identityCardFork)
                .addParamNotNull("identityCardBirthTime", identityCardBirthTime).addParamNotNull("identityCardGender", identityCardGender);
        // The licence number counts as optional and is left out when null. The licence images
        // below use the empty-path rule instead.
        params.addParamNotNull("driverLicense", drivingLicenseNum);
        // Licence images follow the same empty-string rule as the identity images. The three truck
        // fields are always added with addParam.
        params.addParam("drivingLicenceCopy", drivingLicenseCopy == null ? "" : drivingLicenseCopy.getPath()).addParam("drivingLicenceMain", drivingLicenseMain == null ? "" : drivingLicenseMain.getPath())
                .addParam("truckType", truckType).addParam("truckSize", truckSize).addParam("truckNum", truckNum);

        // The final null means no extra data, so success() receives null as extrData for this
        // request.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.AUTH, params, this, null);
    }

    /**
     * Builds the truck owner's profile, packs it into JSON and posts it to COMPLETE_USERINFO. It
     * is reached from outside only through invokeSubmitTruckOwnerInfo. Certificate paths are read
     * from the given beans when this runs, and a null bean sends no key for that certificate.
     */
    private void submitTruckOwnerInfo(CityBean province, CityBean city, CityBean district, String address,
                                 String depositTakePath, int caapcity, String truckSize,String truckType, String taxNum,String delviryId, String truckNum, AttachFileBean cargoCertFile,
                                 AttachFileBean hazardousCertFile, List<String> contactNames, List<String> contactPhones, int requestId, AttachFileBean[] result) {

        HttpParams params = getCommonParams();
        // Both identifiers come from the cached user, so the caller supplies neither. They end up
        // inside the userInfo JSON.
        params.addParam("driverId", SpUtils.getUserInfo().getId());
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        // Region names and codes use addParam with a null value when the bean is missing. The
        // driver submitters use addParamNotNull for the same keys and leave them out.
        params.addParam("provinceName", province == null ? null : province.getName());
        params.addParam("cityName", city == null ? null : city.getName());
        params.addParam("districtName", district == null ? null : district.getName());
        // Each of the three levels is read on its own, so a city can be sent without a province.
        // Codes come from getRegionId, names from getName.
        params.addParam("provinceCode", province == null ? null : province.getRegionId());
        params.addParam("cityCode", city == null ? null : city.getRegionId());
        params.addParam("districtCode", district == null ? null : district.getRegionId());
        params.addParam("address", address);
        // depositTakePath is sent under the key "id".
        params.addParamNotNull("id", depositTakePath);
        // The int capacity is sent as its decimal text, for example 2 becomes "2".
        params.addParam("distrType", caapcity+"");
        // The truck fields are left out of the JSON when null, which is how the overloads that
        // pass nulls send an owner profile without truck details.
        params.addParamNotNull("truckSize", truckSize);
        params.addParamNotNull("truckType", truckType);
        // taxNum goes out under "truckTypeId" and delviryId under "deleteId". The server sees the
        // keys, not the parameter names.
        params.addParamNotNull("truckTypeId", taxNum);
        params.addParamNotNull("deleteId", delviryId);
        params.addParamNotNull("truckNum", truckNum);
        // A missing certificate sends no key at all. postIdentityAuth sends an empty path for
        // missing images instead.
        params.addParamNotNull("cargoCert", cargoCertFile == null ? null : cargoCertFile.getPath());
        params.addParamNotNull("hazardCert", hazardousCertFile == null ? null : hazardousCertFile.getPath());

        // At most three emergency contacts are sent, in slots one to three, and any names past the
        // third are dropped. Names and phones are paired by index. The phone list must be at least
        // as long as the name list up to the third entry, or get() throws. A null or empty name
        // list sends no contact keys.
        if (StringUtil.isListValidate(contactNames)) {
            // With the list already known to be non-empty, one name fills only this slot. Two
            // names fill slots one and two, and slot three is not sent.
            if (contactNames.size() > 0) {
                // Each slot holds "name,phone" joined by formatStr with a comma, for example
                // "Li,13800000000".
                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
            }
            if (contactNames.size() > 1) {
                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
            }
            if (contactNames.size() > 2) {
                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
            }
        }

        // The fields gathered so far are serialised into one JSON string, and a fresh parameter
        // set then carries that string as "userInfo" next to "type". The endpoint takes the
        // profile nested this way, so any new profile field must be added above this line to land
        // inside the JSON.
        String userInfo = params.toJsonString();
        // Reassigning params drops the flat set, so only userInfo and type are sent, plus what
        // getCommonParams adds again. The first set also began with getCommonParams, so the common
        // parameters appear both inside the JSON and at the outer level.
        params = getCommonParams();
        params.addParam("userInfo", userInfo);
        // "type" is the cached user's identity status. It is read at send time, so a status change
        // made earlier in the same flow is what gets sent.
        params.addParam("type", SpUtils.getUserInfo().getIdentityStatus() + "");
        // Posted with this as the listener, so the reply reaches success() under the caller's
        // requestId.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.COMPLETE_USERINFO, params, this, null);
    }

    /**
     * Driver counterpart of the owner submission. It adds driver fields and certificate paths,
     * packs them into userInfo JSON and posts to COMPLETE_USERINFO. It differs from
     * submitDriverProfileWithoutId only in sending the driverId argument under "id". The cached
     * user's id goes out as "driverId" in both.
     */
    private void submitDriverProfile(String age, String appointRoutes, boolean online, boolean dirverOutDistribution,boolean newemergy,
                                          CityBean province, CityBean city, CityBean district, String driverToord, String distrAmount,
                                          String driverId, AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile,
                                          AttachFileBean escortCertFile, List<String> contactNames, List<String> contactPhones, int requestId, AttachFileBean[] result) {

        HttpParams params = getCommonParams();
        // The three booleans map to "1" for true and "2" for false. For example, online=false
        // sends working="2" and dirverOutDistribution=true sends workOutside="1".
        params.addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("cellphone", SpUtils.getUserInfo().getCellphone())
                .addParam("driverAge", age)
                .addParam("skilledRoad", appointRoutes)
                .addParam("working", online ? "1" : "2")
                .addParam("workOutside", dirverOutDistribution ? "1" : "2")
                .addParam("hisTruck", newemergy ? "1" : "2");
        // Region keys use addParamNotNull here, so a missing province, city or district leaves
        // both its name and its code out of the JSON rather than sending null.
        params.addParamNotNull("provinceName", province == null ? null : province.getName())
                .addParamNotNull("cityName", city == null ? null : city.getName())
                .addParamNotNull("districtName", district == null ? null : district.getName())
                .addParamNotNull("provinceCode", province == null ? null : province.getRegionId())
                .addParamNotNull("cityCode", city == null ? null : city.getRegionId())
                .addParamNotNull("districtCode", district == null ? null : district.getRegionId())
                .addParam("address", driverToord)
                .addParam("salary", distrAmount)
                .addParam("id", driverId)
                .addParamNotNull("cargoCert", cargoCertFile == null ? null : cargoCertFile.getPath())
                .addParamNotNull("hazardCert", hazardousCertFile == null ? null : hazardousCertFile.getPath())
                .addParamNotNull("hazardEscort", escortCertFile == null ? null : escortCertFile.getPath());

        // Same three-slot contact rule as the owner submission. Each name used needs a phone at
        // the same index.
        if (StringUtil.isListValidate(contactNames)) {
            if (contactNames.size() > 0) {
                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
            }
            if (contactNames.size() > 1) {
                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
            }
            if (contactNames.size() > 2) {
                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
            }
        }

        // Same two-step wrapping as the owner submission. The driver fields become the JSON string
        // in "userInfo", and "type" is set next to it.
        String userInfo = params.toJsonString();
        // Second parameter set, built once the driver fields have become the JSON string above.
        params = getCommonParams();
        params.addParam("userInfo", userInfo);
        params.addParam("type", SpUtils.getUserInfo().getIdentityStatus() + "");
        // The reply is dispatched by success() under requestId, as with the other profile
        // submissions.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.COMPLETE_USERINFO, params, this, null);
    }

    /**
     * Same as submitDriverProfile except that no "id" key is added. Outside code reaches it only
     * through invokeSubmitDriverProfileWithoutId.
     */
    private void submitDriverProfileWithoutId(String age, String appointRoutes, boolean online, boolean dirverOutDistribution,boolean newemergy,
                                                  CityBean province, CityBean city, CityBean district, String driverToord, String distrAmount,
                                                  AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile,
                                                  AttachFileBean escortCertFile, List<String> contactNames, List<String> contactPhones, int requestId, AttachFileBean[] result) {

        HttpParams params = getCommonParams();
        // The driverId and cellphone come from the cached user. The booleans use the same "1"/"2"
        // mapping as submitDriverProfile.
        params.addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("cellphone", SpUtils.getUserInfo().getCellphone())
                .addParam("driverAge", age)
                .addParam("skilledRoad", appointRoutes)
                .addParam("working", online ? "1" : "2")
                .addParam("workOutside", dirverOutDistribution ? "1" : "2")
                .addParam("hisTruck", newemergy ? "1" : "2");
        // Optional region keys and certificate paths are left out when null, matching
        // submitDriverProfile.
        params.addParamNotNull("provinceName", province == null ? null : province.getName())
                .addParamNotNull("cityName", city == null ? null : city.getName())
                .addParamNotNull("districtName", district == null ? null : district.getName())
                .addParamNotNull("provinceCode", province == null ? null : province.getRegionId())
                .addParamNotNull("cityCode", city == null ? null : city.getRegionId())
                .addParamNotNull("districtCode", district == null ? null : district.getRegionId())
                .addParam("address", driverToord)
                .addParam("salary", distrAmount)
                .addParamNotNull("cargoCert", cargoCertFile == null ? null : cargoCertFile.getPath())
                .addParamNotNull("hazardCert", hazardousCertFile == null ? null : hazardousCertFile.getPath())
                .addParamNotNull("hazardEscort", escortCertFile == null ? null : escortCertFile.getPath());

        // Contacts follow the same index pairing, so contactPhones must hold a phone for every
        // name used, up to three.
        if (StringUtil.isListValidate(contactNames)) {
            if (contactNames.size() > 0) {
                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
            }
            if (contactNames.size() > 1) {
                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
            }
            if (contactNames.size() > 2) {
                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
            }
        }

        // Same wrapping as submitDriverProfile. This variant sends no "id", so the server receives
        // only the driverId taken from the cached user.
        String userInfo = params.toJsonString();
        // A new parameter set carrying only the JSON string and type.
        params = getCommonParams();
        params.addParam("userInfo", userInfo);
        params.addParam("type", SpUtils.getUserInfo().getIdentityStatus() + "");
        // Posted to COMPLETE_USERINFO with this as the listener.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.COMPLETE_USERINFO, params, this, null);
    }


    /**
     * This call blocks on the network, so it must not run on the main thread. It always returns
     * the cached user. When the fetch fails, that is the previous cached value.
     */
    public UserInfoBean syncUserInfo() {
        // getSync runs the request on the calling thread, and its result string is parsed straight
        // into the typed envelope. A null parse result skips the whole update block.
        DataResponse<UserInfoBean> response = GsonHelper.fromJson(HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(UrlConstants.User.GET_MY_USER_INFO).getResult(), new TypeToken<DataResponse<UserInfoBean>>() {
        }.getType());
        // All three checks must pass before the cache is touched. A successful envelope with null
        // data leaves the cached user as it was.
        if (response != null && response.isSuccess() && response.getData() != null) {
            SpUtils.getUserInfo();
            // The cache is overwritten before the analytics and alias calls, so they and the
            // return below see the new user.
            SpUtils.setCurrentUser(response.getData());
            // MobclickAgent is Umeng's analytics agent. Signing in with the user id links later
            // analytics events to this user.
            MobclickAgent.onProfileSignIn(response.getData().getId());
            // The push alias is set here only when AppConfig.loginUserinfo is false. The async
            // path in success() sets it unconditionally.
            if (!AppConfig.loginUserinfo) {
                BaseApplication.getMyAppContext().setAlias();
            }
        }

        // The method returns what SpUtils holds after the update, not response.getData(). On a
        // failed fetch this is whatever was cached before.
        return SpUtils.getUserInfo();
    }

    /**
     * Async auth lookup answered through success(). When requestId carries ACTION_GET_AUTH_INFO,
     * that branch caches the reply as "myAuthInfo" before notifying.
     */
    public void getAuthInfo(int requestId) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        // The query string is appended after an explicit "?" here. Most other GET calls append
        // getParamString() straight onto the URL constant.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.AUTH_URL + "?" + params.getParamString(), this, null);
    }

    /**
     * Callback form of the same auth request. It bypasses success() and the "myAuthInfo" cache,
     * and gives callBack only the body's data field as a string.
     */
    public void fetchAuthInfo(ActivitySimpleCallBack<String> callBack) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        // Request id -1 with its own listener means the result never goes through this class's
        // success() dispatch. It goes only to the callback.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.User.AUTH_URL + "?" + params.getParamString(), new BaseLogic<String>() {
            @Override
            public void onFailure(int status, int responseCode, String response, Object extrData) {
                // With a null callback, a failure is dropped silently.
                if (callBack != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure is reported as a null value, not through a separate error
                            // path.
                            callBack.onCallBack(null);
                        }
                    });
                }
            }

            @Override
            public void success(int status, int requestId, String response, Object extData) {
                // With a null callback, nothing is parsed or posted.
                if (callBack != null) {
                    // Only the "data" field is taken from the body, and it may be null. It is read
                    // on the network callback and delivered via ObserverManager.post.
                    final String key = GsonHelper.getValue(response, "data");
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCallBack(key);
                        }
                    });

                }
            }
        }, null);
    }

    /**
     * Looks the user up by the cached phone. success() handles the reply under whatever action
     * requestId encodes.
     */
    public void getUserInfo(int requestId) {
        String cellPhone = SpUtils.getUserInfo().getCellphone();
        // The phone number is concatenated onto the path without encoding.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.USER_INFO + cellPhone, this, null);
    }

    /**
     * Also called from success() with ACTION_GET_MY_USERINFO after a profile update, so the
     * refreshed user passes through the same cache-and-notify branch.
     */
    public void getMyUserInfo(int requestId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.GET_MY_USER_INFO, this, null);
    }

    /**
     * The cached user's id is appended straight onto the URL constant, with no separator added
     * here.
     */
    public void getUserExtraInfo(int requestId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.GET_USER_EXTRA_INFO + SpUtils.getUserInfo().getId(), this, null);
    }

    /**
     * Builds one JSON evaluation for an order and posts it as the single form field
     * "waybillEvaluate". order and evaluateLabels must be non-null, since order is read at once
     * and the label list is iterated. It is called directly, or by uploadEvaluateMediaAndSubmit
     * after the media upload.
     */
    public void submitOrderEvaluate(int requestId, String content, OrderListBean order, List<EvaluateLabel> evaluateLabels, String image, String video) {
        JsonObject evaluateObj = new JsonObject();
        // carrierId and waybillNo come from the order, while driverId comes from the cached user.
        evaluateObj.addProperty("carrierId", order.getCarrierId());
        evaluateObj.addProperty("comment", content);
        evaluateObj.addProperty("driverId", SpUtils.getUserInfo().getId());
        // evaluatedType is always "2" for evaluations sent from here.
        evaluateObj.addProperty("evaluatedType", "2");
        evaluateObj.addProperty("waybillNo", order.getWaybillNo());
        // An empty or null image string leaves out the "images" key entirely instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(image)) {
            evaluateObj.addProperty("images", image);
        }

        if (!TextUtils.isEmpty(video)) {
            evaluateObj.addProperty("videos", video);
        }

        JsonArray listArray = new JsonArray();
        // The array is attached before it is filled. Later adds to listArray still appear in
        // evaluateObj because it holds the same instance.
        evaluateObj.add("list", listArray);

        EvaluateLabel label;
        JsonObject evaluateSubObj;
        // Starting at 0 means an empty label list still yields a score to send.
        float evaluateScore = 0;
        // Each label becomes one entry in "list", in the same order as evaluateLabels.
        for (int i = 0; i < evaluateLabels.size(); i++) {
            label = evaluateLabels.get(i);
            // The overall score is the weighted sum of each dimension's score. For example, scores
            // 5 and 4 with weights 0.6 and 0.4 give 3.0 + 1.6 = 4.6.
            evaluateScore += label.score * label.getWeight();

            evaluateSubObj = new JsonObject();
            // The sub-object is likewise added to the array first and filled afterwards.
            listArray.add(evaluateSubObj);
            evaluateSubObj.addProperty("dimensionCode", label.getCode());
            evaluateSubObj.addProperty("dimensionName", label.getValue());
            // The dimension's raw score goes into its entry unweighted. Only the overall score
            // applies the weight.
            evaluateSubObj.addProperty("dimensionScore", label.score);

            // A description is sent only when a status item was picked for this dimension.
            if (label.selectedStatusItem != null) {
                evaluateSubObj.addProperty("dimensionDesc", label.selectedStatusItem.getEvaluateName());
            }
            // Selected labels are sent as two parallel comma lists whose positions match. For
            // example, names "A,B" go with codes "a,b". A dimension with no selected labels sends
            // neither key.
            if (StringUtil.isListValidate(label.selectedLabelItem)) {
                // The first label seeds both strings, so there is no leading comma. A single
                // selected label gives, for example, "A" and "a" with no separator.
                String labelName = label.selectedLabelItem.get(0).getLabelName();
                String labelCode = label.selectedLabelItem.get(0).getLabelCode();
                for (int j = 1; j < label.selectedLabelItem.size(); j++) {
                    labelName += "," + label.selectedLabelItem.get(j).getLabelName();
                    labelCode += "," + label.selectedLabelItem.get(j).getLabelCode();
                }

                evaluateSubObj.addProperty("dimensionLabel", labelName);
                evaluateSubObj.addProperty("dimensionLabelCode", labelCode);
            }
        }

        // The score is rounded to one decimal with %.1f before sending, so 4.65 is sent as "4.6"
        // or "4.7" depending on float rounding. With no labels the score is "0.0".
        evaluateObj.addProperty("score", String.format("%.1f", evaluateScore));
        // A plain HttpParams, without getCommonParams, so the body carries only this one field.
        HttpParams params = new HttpParams();
        params.addParam("waybillEvaluate", evaluateObj.toString());
        // The order is passed as extra data so the response handler can reach it.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.Order.ORDER_ADD_EVALUATE, params, this, order);
    }

    /**
     * Posts nickname and signature to UPDATE_USERINFO. On success, the ACTIOIN_UPDATE_USERINFO
     * branch of success() refetches the whole user. The method is final, so subclasses cannot
     * override it.
     */
    public final void updateProfile(int requestId, String phone, String fileKey, String name, String signature) {
        HttpParams params = getCommonParams();
        // The phone comes from the argument here, not from the cached user.
        params.addParam("cellphone", phone);
        params.addParam("nickname", name);
        params.addParam("signature", signature);
        // The avatar key is sent only when present, so an empty key keeps the current avatar.
        if (!TextUtils.isEmpty(fileKey)) {
            params.addParam("avatar", fileKey);
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.UPDATE_USERINFO, params, this, null);
    }

    /**
     * With a media path, the avatar is uploaded first and the profile update is sent only after
     * the upload succeeds. Without one, the profile is updated at once and the avatar is left
     * unchanged.
     */
    public void uploadAvatarAndUpdateProfile(int requestId, String phone, String mediaPath, String nickName, String signature) {
        // TextUtils.isEmpty is true for both null and "", so either one skips the upload.
        if (!TextUtils.isEmpty(mediaPath)) {
            // uploadFile with one path emits the uploaded beans as an array to the first consumer,
            // or an error to the second. The profile is posted only from the first.
            new AppUploadManager().uploadFile(mediaPath).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] path) throws Throwable {
                    // Only the first uploaded file's path is used as the avatar key.
                    invokeUpdateProfile(UserLogic.this, requestId, phone, path[0].path, nickName, signature);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    // Upload failure is reported as code 3, and a null throwable gets a fixed
                    // message.
                    ObserverManager.getInstence().notifyUi(requestId, (throwable == null ? "上传失败" : throwable.getMessage()), 3);
                }
            });
        } else {
            // Passing null as fileKey reaches updateProfile's isEmpty check, so no "avatar" key is
            // sent.
            updateProfile(requestId,phone, null, nickName, signature);
        }
    }

    /**
     * Sends the old and new password as form fields. When requestId carries
     * ACTION_CHANGE_PASSWORD, success() forwards the server's message text with code 0.
     */
    public void changePassword(int requestId, String phone, String password, String newPassword) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", phone);
        params.addParam("password", password);
        params.addParam("newPassword", newPassword);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.CHANGE_PASSWORD, params, this, null);
    }

    /**
     * Verify-code reset. No current password is sent, only the phone, the new password and the
     * code.
     */
    public void resetPassword(int requestId, String phone, String newPassword, String verifyCode) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", phone);
        params.addParam("newPassword", newPassword);
        params.addParam("verifyCode", verifyCode);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.RESET_PASSWORD, params, this, null);
    }

    /**
     * The user id comes from the caller, not from the cache, and is sent as "id" beside the new
     * phone and its verify code.
     */
    public void changePhone(int requestId, String userId, String newPhone, String verifyCode) {
        HttpParams params = getCommonParams();
        params.addParam("id", userId);
        params.addParam("newCellphone", newPhone);
        params.addParam("verifyCode", verifyCode);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.CHANGE_PHONE, params, this, null);
    }

    /**
     * A GET with "type" fixed at "2" and the phone as query parameters.
     */
    public void validatePhone(int requestId, String phone) {
        HttpParams params = getCommonParams();
        params.addParam("type", "2");
        params.addParam("phone", phone);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.VALIDATE_PHONE + params.getParamString(), this, null);
    }

    /**
     * Uploads the supplied truck images, then posts the full truck form to ADD_TRUCKS. The same
     * call both creates and edits a truck, depending on whether truckBean has a positive id.
     */
    public void addTruck(int requestId, TruckBean truckBean, AttachFileBean drivingLicenseMainFile, AttachFileBean drivingLicenseSecondFile,AttachFileBean front, AttachFileBean reverseFront, AttachFileBean truckImageFile, AttachFileBean otherImageFile, String side, String reverse) {
        // Only non-null files join the upload list, in this order: licence main, licence second,
        // transport front, transport reverse, truck image, other image.
        List<AttachFileBean> files = new ArrayList<>();
        if (drivingLicenseMainFile != null) {
            files.add(drivingLicenseMainFile);
        }

        if (drivingLicenseSecondFile != null) {
            files.add(drivingLicenseSecondFile);
        }
        if (front != null) {
            files.add(front);
        }
        if (reverseFront != null) {
            files.add(reverseFront);
        }

        if (truckImageFile != null) {
            files.add(truckImageFile);
        }
        if (otherImageFile != null) {
            files.add(otherImageFile);
        }


        // The truck form is posted only after every collected file has uploaded. A single upload
        // error goes to the error consumer and nothing is posted.
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {


            @Override
            public void accept(AttachFileBean[] attachResult) throws Throwable {
                // The form is built inside the success consumer, so it is posted only after the
                // upload has emitted its result.
                HttpParams params = getCommonParams();
                params.addParam("plateNumber", truckBean.getPlateNumber());
                // A new licence file is sent only when it has a non-empty path. Otherwise the
                // value already on truckBean is kept, so editing an existing truck does not clear
                // its images.
                params.addParam("drivingLicenseMain", drivingLicenseMainFile == null || TextUtils.isEmpty(drivingLicenseMainFile.getPath()) ? truckBean.getDrivingLicenseMain() : drivingLicenseMainFile.getPath());
                params.addParam("drivingLicenseSecond", drivingLicenseSecondFile == null || TextUtils.isEmpty(drivingLicenseSecondFile.getPath()) ? truckBean.getDrivingLicenseSecond() : drivingLicenseSecondFile.getPath());
                // createdBy is the cached user's id at the time the upload finishes.
                params.addParam("createdBy", SpUtils.getUserInfo().getId());
                // Whatever getEmployed returns is turned into text by string concatenation, so 1
                // becomes "1".
                params.addParam("employed", "" + truckBean.getEmployed());
                params.addParam("employedTo", truckBean.getEmployedTo());
                params.addParam("employedToName", truckBean.getEmployedToName());

                // These truck details are copied from truckBean with addParam whether or not they
                // are set.
                params.addParam("owner",truckBean.getOwner());
                params.addParam("truckRecord",truckBean.getTruckRecord());
                params.addParam("plateColor",truckBean.getPlateColor());
                params.addParam("plateColorId",truckBean.getPlateColorId());
                params.addParam("driverName",truckBean.getDriverName());
                params.addParam("copilotName",truckBean.getCopilotName());
                params.addParam("sizeType",truckBean.getSizeType());
                params.addParam("totalMass",truckBean.getTotalMass());
                params.addParam("loadQuality",truckBean.getLoadQuality());
                params.addParam("functionN", truckBean.getFunctionN());
                params.addParam("vehicleIdenNum",truckBean.getVehicleIdenNum());

                             // Same fallback rule as the licence images: the new file's path when
                             // non-empty, else the stored value.
                             params.addParamNotNull("transport", front != null && !StringUtil.isEmpty(front.getPath()) ? front.getPath() : truckBean.getTransport());
                params.addParamNotNull("transportReverse", reverseFront != null && !StringUtil.isEmpty(reverseFront.getPath()) ? reverseFront.getPath() : truckBean.getTransportReverse());

                // Here a given file's path is used whenever the file is not null, even if that
                // path is empty. The stored value is used only when no file was given.
                params.addParamNotNull("truckImage", truckImageFile != null  ? truckImageFile.getPath() : truckBean.getTruckImage());
                params.addParamNotNull("otherImage", otherImageFile != null  ? otherImageFile.getPath() : truckBean.getOtherImage());

                // side goes to "travelFront" and reverse to "travelReverse". Each is left out when
                // null.
                params.addParamNotNull("travelReverse", reverse);
                params.addParamNotNull("travelFront", side);

                // An id is sent only for a positive existing id. This lets the same endpoint tell
                // an edit from a new truck.
                if (truckBean.getId() != null && truckBean.getId() > 0) {
                    params.addParam("id", String.valueOf(truckBean.getId()));
                }

                // UserLogic.this is needed because, inside the anonymous Consumer, this refers to
                // the consumer.
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.Truck.ADD_TRUCKS, params, UserLogic.this, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Upload failure is reported with code 3, like the evaluate and avatar paths.
                ObserverManager.getInstence().notifyUi(requestId, (throwable == null ? "文件上传失败" : throwable.getMessage()), 3);
            }
        });
    }

    /**
     * The id comes from the caller. When requestId carries ACTION_DELETE_TRUCK, the reply is
     * forwarded as BaseLogic.getMsg text.
     */
    public void deleteTruck(int requestId, String truckId) {
        HttpParams params = getCommonParams();
        params.addParam("id", truckId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.Truck.DELETE_TRUCKS, params, this, null);
    }

    /**
     * Page number and size are sent as decimal text. When requestId carries ACTION_LIST_MY_TRUCKS,
     * the reply is parsed as a paged TruckBean list.
     */
    public void getMyTrucks(int requestId, int pageNumber, int pageSize) {
        HttpParams params = getCommonParams();
        params.addParam("pageNumber", String.valueOf(pageNumber));
        params.addParam("pageSize", String.valueOf(pageSize));
        params.addParam("id", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.Truck.MY_TRUCKS + params.getParamString(), this, null);
    }



    /**
     * Sends the plate number and colour with the cached user's id, and "type" fixed at "2".
     */
    public void connectTruck(int requestId, String truckNum, String truckColor) {
        HttpParams params = getCommonParams();
        params.addParam("type", "2");
        params.addParam("plateNumber", truckNum);
        params.addParam("plateColor", truckColor);
        params.addParam("id", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.Truck.CONNECT_TRUCK, params, this, null);
    }

    /**
     * The truck id and the cached user's id, sent as "referId", together identify the link to
     * remove.
     */
    public void cancelConnectTruck(int requestId, String id) {
        HttpParams params = getCommonParams();
        params.addParam("truckId", id);
        params.addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.Truck.CANCEL_CONNECT_TRUCK, params, this, null);
    }

    /**
     * A GET for the cached user's counts. The reply is reduced to a single value in the
     * MY_STATISTICS branch.
     */
    public void getMyStatistics(int requestId) {
        // This request is built without the common parameters. userType "2" marks the driver side.
        HttpParams params = new HttpParams();
        params.addParam("userType", "2");
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.MY_STATISTICS + params.getParamString(), this, null);
    }

    /**
     * Fetches statistics with no parameters. When requestId carries MY_STATISTICS2, success()
     * parses the full MyStatistics object.
     */
    public void getMyStatisticsData(int requestId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.MY_STATISTICS_URL, this, null);
    }

    /**
     * addParamNotNull drops null filters, so a null grade or dimension is left out of the query.
     * "sort" is always given null and so is never sent.
     */
    public void getMyEvaluateList(int requestId, int pageNumber, int pageSize, String evaluateGrade, String dimension) {
        HttpParams params = new HttpParams().addParamNotNull("type", evaluateGrade).addParamNotNull("id", SpUtils.getUserInfo().getId()).addParamNotNull("label", dimension).addParamNotNull("sort", null).addParam("pageNumber", String.valueOf(pageNumber)).addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.MY_EVALUATE_LIST + params.getParamString(), this, null);
    }

    /**
     * Same filters as getMyEvaluateList, but the id is added with addParam and the request goes to
     * RECEIVE_EVALUATE_LSIT.
     */
    public void getReceivedEvaluateList(int requestId, int pageNumber, int pageSize, String evaluateGrade, String dimension) {
        HttpParams params = new HttpParams()
                .addParamNotNull("type", evaluateGrade)
                .addParamNotNull("label", dimension)
                .addParamNotNull("sort", null)
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.RECEIVE_EVALUATE_LSIT + params.getParamString(), this, null);
    }

    /**
     * Paged list for the cached user. When requestId carries NOTEVALUATE_LIST, success() parses it
     * as paged OrderBean.
     */
    public void getNotEvaluatedList(int requestId, int pageNumber, int pageSize) {
        HttpParams params = new HttpParams().addParam("id", SpUtils.getUserInfo().getId()).addParam("pageNumber", String.valueOf(pageNumber)).addParam("pageSize", String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.NOTEVALUATE_LIST + params.getParamString(), this, null);
    }

    /**
     * The cached user's id is appended onto the URL. On success the MY_EVALUTE_TITLE_DATE branch
     * caches the result as "myEvaluateData".
     */
    public void getMyEvaluateTitle(int requestId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.MY_EVALUTE_TITLE_DATE + SpUtils.getUserInfo().getId(), this, null);
    }

    public void getFollowerList(int requestId, int pageNumber, int pageSize) {
        // type "1" lists followers, while getFollowList uses "2" for the users being followed.
        HttpParams params = new HttpParams().addParam("type", "1").addParam("id", SpUtils.getUserInfo().getId()).addParam("pageSize", String.valueOf(pageSize)).addParam("pageNumber", String.valueOf(pageNumber));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.FOLLOW_URL + params.getParamString(), this, null);
    }

    /**
     * Same request as getFollowerList but with "type" set to "2". Both replies are parsed as paged
     * FollowUser in success().
     */
    public void getFollowList(int requestId, int pageNumber, int pageSize) {
        HttpParams params = new HttpParams().addParam("type", "2").addParam("id", SpUtils.getUserInfo().getId()).addParam("pageSize", String.valueOf(pageSize)).addParam("pageNumber", String.valueOf(pageNumber));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.FOLLOW_URL + params.getParamString(), this, null);
    }

    /**
     * Unfollows several carriers in one POST and reports the result only through callback, never
     * through this class's success().
     */
    public void cancelFollowCarriers(List<FollowUser> carriers, SimpleHttpCallback<Boolean> callback) {

        // With a null or empty list, "ids" is sent as an empty string.
        String carrierIds = "";
        if (StringUtil.isListValidate(carriers)) {
            carrierIds = "" + carriers.get(0).getId();
            // The ids are joined with commas, for example 3, 7, 9 becoming "3,7,9".
            for (int i = 1; i < carriers.size(); i++) {
                carrierIds += ("," + carriers.get(i).getId());
            }
        }

        HttpParams params = new HttpParams().addParam("ids", carrierIds);
        // Request id -1 with its own listener. The carriers list rides along as extra data.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1, UrlConstants.User.CANCEL_FOLLOW_CARRIER, params, new BaseLogic<String>() {
            @Override
            public void onFailure(int status, int responseCode, String response, Object extrData) {
                if (callback != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // On transport failure the raw response string goes to onFailed. The
                            // success path below passes extracted error text instead.
                            callback.onFailed(response);
                        }
                    });
                }
            }

            @Override
            public void success(int status, int requestId, String response, Object extData) {
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The callback is checked inside the posted runnable. A null callback
                            // still posts an empty task.
                            DataResponse<Object> result = GsonHelper.fromJson(response, new TypeToken<DataResponse<Object>>() {
                            }.getType());
                            // A transport success whose envelope reports failure is still sent to
                            // onFailed, with BaseLogic.getError text.
                            if (result != null && result.isSuccess()) {
                                callback.onSuccess(true);
                            } else {
                                callback.onFailed(BaseLogic.getError(response));
                            }
                        }
                    }
                });
            }
        }, carriers);
    }

    /**
     * The id to log off comes from the caller. When requestId carries ACTION_LOGOFF, success()
     * forwards the message text with code 0.
     */
    public void logOff(int requestId, String userId) {
        HttpParams params = getCommonParams();
        params.addParam("id", userId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.LOG_OFF, params, this, null);
    }

    /**
     * A plain GET. The VIP_RANDOM branch forwards only the body's data field.
     */
    public void getVipRandom(int requestId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.VIP_RANDOM, this, null);
    }

    /**
     * Central handler for every request sent with this as the listener. It parses the body once as
     * an untyped envelope to decide success. Each action then re-parses into its concrete type and
     * notifies with code 0, or with code 3 for failures. A successful reply whose action has no
     * branch here produces no notification at all.
     */
    @Override
    public void success(int status, int requestId, String response, Object extrData) {
        // The request id encodes a registered action. The dispatch below compares that action, not
        // the raw request id, while notifications still go out under the raw requestId.
        int registerId = BaseLogic.getLogicAction(requestId);

        // If this parse gives null, the reply is treated as a failure and falls to the else branch
        // at the bottom.
        DataResponse<Object> result = GsonHelper.fromJson(response, new TypeToken<DataResponse<Object>>() {
        }.getType());
        // Every branch below runs only when the envelope reports success. Failures are handled in
        // the else branch at the bottom, after one generic parse that each branch re-parses into
        // its own type.
        if (result != null && result.isSuccess()) {
            // Comparisons use the action id, so different request ids that share an action land in
            // the same branch.
            if (registerId == Actions.User.ACTION_GET_MY_USERINFO) {
                DataResponse<UserInfoBean> responseData = GsonHelper.fromJson(response, new TypeToken<DataResponse<UserInfoBean>>() {
                }.getType());
                if (responseData != null && responseData.isSuccess() && responseData.getData() != null) {
                    // The old user is read before the cache is overwritten. Swapping these lines
                    // would make the activity-status comparison below always compare the new user
                    // with itself.
                    UserInfoBean oldInfo = SpUtils.getUserInfo();
                    SpUtils.setCurrentUser(responseData.getData());
                    MobclickAgent.onProfileSignIn(responseData.getData().getId());
                    BaseApplication.getMyAppContext().setAlias();
                    // Listeners hear about the new user before the activity-complete notice below
                    // is sent.
                    ObserverManager.getInstence().notifyUi(requestId, responseData.getData(), 0);
                    // Activity completion is announced only on a transition from status 0 to a
                    // nonzero status, for a previously cached user that is not empty. A first load
                    // or a repeat refresh does not fire it.
                    if (oldInfo != null && !oldInfo.isEmptyUser() && oldInfo.getActivityStatus() == 0 && responseData.getData().getActivityStatus() != 0) {
                        // This second notice uses the action constant itself as its id, not the
                        // incoming requestId.
                        ObserverManager.getInstence().notifyUi(Actions.User.ACTION_ACTIVITY_COMPLETE, null, 0);
                    }
                } else {
                    // A successful envelope with null data still reports failure (code 3), using
                    // the server message when the body parsed.
                    ObserverManager.getInstence().notifyUi(requestId, (responseData == null ? BaseLogic.getError(response) : responseData.getMsg()), 3);
                }
            } else if (registerId == Actions.User.ACTION_GET_AUTH_INFO) {
                DataResponse<UserAuthBean> responseData = GsonHelper.fromJson(response, new TypeToken<DataResponse<UserAuthBean>>() {
                }.getType());
                if (responseData != null && responseData.isSuccess()) {

                    // The auth info is cached even when data is null.
                    SpUtils.putObject("myAuthInfo", (UserAuthBean) responseData.getData());
                    // Listeners get the UserAuthBean, possibly null, with code 0.
                    ObserverManager.getInstence().notifyUi(requestId, responseData.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(requestId, responseData == null ? BaseLogic.getError(response) : responseData.getMsg(), 3);
                }
            }  else if (registerId == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
                DataResponse<UserExtraInfo> responseData = GsonHelper.fromJson(response, new TypeToken<DataResponse<UserExtraInfo>>() {
                }.getType());
                // There is no further check here. If this parse gives null, listeners receive null
                // data with code 0.
                ObserverManager.getInstence().notifyUi(requestId, responseData != null ? responseData.getData() : null, 0);
            }  else if (registerId == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                // The flag is set on the object returned by SpUtils. Whether that persists depends
                // on SpUtils returning a shared instance.
                SpUtils.getUserInfo().setInfoStatus(1);
                // BaseLogic.getError pulls the server's message text out of the body. Here it goes
                // out with code 0 as a success message.
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 0);
            }  else if (registerId == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                // After a profile update, the full user record is fetched again so the cache picks
                // up the server's version. The update itself is reported at once with null data.
                getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                // The refetch is started before this notice, but its reply arrives later, through
                // this same method, under ACTION_GET_MY_USERINFO.
                ObserverManager.getInstence().notifyUi(requestId, null, 0);
            } else if (registerId == Actions.User.ACTION_CHANGE_PASSWORD) {
                // Password, phone and log-off actions all forward the server's message text with
                // code 0 and nothing else.
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 0);
            }  else if (registerId == Actions.User.ACTION_RESET_PASSWORD) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 0);
            } else if (registerId == Actions.User.ACTION_CHANGE_PHONE) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 0);
            } else if (registerId == Actions.User.ACTION_VALIDATE_PHONE) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 0);
            } else if (registerId == Actions.User.ACTION_LOGOFF) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 0);
            } else if (registerId == Actions.User.ACTIOIN_AUTH) {
                // Auth results pass the untyped data through unchanged.
                ObserverManager.getInstence().notifyUi(requestId, result.getData(), 0);
            } else if (registerId == Actions.User.ACTIOIN_AUTH_URL) {
                // The auth URL reply is also passed through as the untyped data.
                ObserverManager.getInstence().notifyUi(requestId, result.getData(), 0);
            } else if (registerId == Actions.User.ACTION_LIST_MY_TRUCKS) {
                DataPagerListResponse<TruckBean> responseData = GsonHelper.fromJson(response, new TypeToken<DataPagerListResponse<TruckBean>>() {
                }.getType());
                // Paged results are forwarded as the whole response object, so listeners read both
                // the paging fields and the data from it.
                ObserverManager.getInstence().notifyUi(requestId, responseData, 0);
            }else if (registerId == Actions.User.ACTION_ADD_TRUCK) {
                // Truck changes forward BaseLogic.getMsg, whereas the account actions above
                // forward BaseLogic.getError.
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getMsg(response), 0);
            } else if (registerId == Actions.User.ACTION_DELETE_TRUCK) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getMsg(response), 0);
            } else if (registerId == Actions.User.ACTION_CONNECT_TRUCK) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getMsg(response), 0);
            } else if (registerId == Actions.User.ACTION_CANCEL_CONNECT_TRUCK) {
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getMsg(response), 0);
            } else if (registerId == Actions.User.ACTION_DRIVER_INFO) {
                DataResponse<CargoOwnerUser> resultData = GsonHelper.fromJson(response, new TypeToken<DataResponse<CargoOwnerUser>>() {
                }.getType());
                // Only the data is checked here, since the outer envelope check already ran.
                if (resultData != null && resultData.getData() != null) {
                    ObserverManager.getInstence().notifyUi(requestId, resultData.getData(), 0);
                } else {
                    // Missing driver data is reported as failure code 3 with the server message.
                    ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getMsg(response), 3);
                }
            } else if (registerId == Actions.User.ACTION_DRIVER_EVALUATE_LIST || registerId == Actions.User.RECEIVE_EVALUATE_LSIT || registerId == Actions.User.MY_EVALUATE_LIST) {
                // Three evaluate list actions share one paged EvaluateBean parse and are forwarded
                // unchanged.
                DataPagerListResponse<EvaluateBean> resultData = GsonHelper.fromJson(response, new TypeToken<DataPagerListResponse<EvaluateBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestId, resultData, 0);
            } else if (registerId == Actions.User.ACTION_EVALUATE_LABEl_LIST) {
                DataListResponse<EvaluateLabel> resultData = GsonHelper.fromJson(response, new TypeToken<DataListResponse<EvaluateLabel>>() {
                }.getType());
                // The label dictionary arrives as a plain list response, not a paged one.
                ObserverManager.getInstence().notifyUi(requestId, resultData, 0);
            } else if (registerId == Actions.Order.ACTION_ADD_EVALUATE) {
                // The raw response string is forwarded unparsed, and the order passed as extra
                // data is not used here.
                ObserverManager.getInstence().notifyUi(requestId, response, 0);
            }else if (registerId == Actions.User.MY_EVALUTE_TITLE_DATE) {
                DataResponse<MyEvaluateTitle> resultData = GsonHelper.fromJson(response, new TypeToken<DataResponse<MyEvaluateTitle>>() {
                }.getType());
                if (resultData != null && resultData.getData() != null) {
                    // Cached under "myEvaluateData" only when data is present. A reply with null
                    // data keeps the old cache and reports code 3.
                    SpUtils.putObject("myEvaluateData", (MyEvaluateTitle) resultData.getData());
                    ObserverManager.getInstence().notifyUi(requestId, resultData.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getMsg(response), 3);
                }
            } else if (registerId == Actions.User.NOTEVALUATE_LIST) {
                DataPagerListResponse<OrderBean> responseData = GsonHelper.fromJson(response, new TypeToken<DataPagerListResponse<OrderBean>>() {
                }.getType());
                // Forwarded as the whole paged response, like the other list branches.
                ObserverManager.getInstence().notifyUi(requestId, responseData, 0);
            } else if (registerId == Actions.User.MY_STATISTICS) {
                // Only data.totalWaybillCount is forwarded, not the full statistics object.
                ObserverManager.getInstence().notifyUi(requestId, GsonHelper.getValue(response, "data", "totalWaybillCount"), 0);
            } else if (registerId == Actions.User.MY_STATISTICS2) {
                // If this parse gives null, listeners receive null with code 0.
                DataResponse<MyStatistics> resultData = GsonHelper.fromJson(response, new TypeToken<DataResponse<MyStatistics>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestId, resultData != null ? resultData.getData() : null, 0);
            } else if (registerId == Actions.User.MY_FOLLOW || registerId == Actions.User.FOLLOW_ME) {
                DataPagerListResponse<FollowUser> resultData = GsonHelper.fromJson(response, new TypeToken<DataPagerListResponse<FollowUser>>() {
                }.getType());
                // Followers and followed users share the FollowUser paged parse.
                ObserverManager.getInstence().notifyUi(requestId, resultData, 0);
            } else if (registerId == Actions.User.FOLLOW_CARRIER || registerId == Actions.User.CANCEL_FOLLOW_CARRIER) {
                // Follow and unfollow echo back the extra data supplied with the request, such as
                // the FollowUser or the list of carriers, instead of anything from the body.
                ObserverManager.getInstence().notifyUi(requestId, extrData, 0);
            } else if (registerId == Actions.User.VIP_RANDOM) {
                // Only the data value is forwarded, as extracted by GsonHelper.getValue.
                ObserverManager.getInstence().notifyUi(requestId, GsonHelper.getValue(response, "data"), 0);
            }
        } else {
            // Auth failures hand back the whole raw response so the caller can read field-level
            // errors. Every other failure gets only the extracted error text.
            if (registerId == Actions.User.ACTIOIN_AUTH) {
                ObserverManager.getInstence().notifyUi(requestId, response, 3);
            } else {
                // The error text is extracted once here for every action other than ACTIOIN_AUTH.
                ObserverManager.getInstence().notifyUi(requestId, BaseLogic.getError(response), 3);
            }
        }

    }

    public void uploadTruckOwnerRegistration(int requestId, List<String> contactNames, List<String> contactPhones, String caapcity, CityBean province, CityBean city, CityBean district, String address,
                                                    String depositTakePath) {
        // A convenience overload with no truck fields. Nothing is uploaded, and the form goes
        // straight to the nested submission.
        submitTruckOwnerRegistration(requestId, contactNames, contactPhones, caapcity, province, city, district, address, depositTakePath, null, null, null, null, null);
    }

    /**
     * Direct owner submission with no certificate fields and no upload step. It builds the flat
     * owner fields, then posts them packed as userInfo to COMPLETE_USERINFO, like the private
     * submitters.
     */
    public void submitTruckOwnerRegistration(int requestId, List<String> contactNames, List<String> contactPhones, String caapcity, CityBean province, CityBean city, CityBean district, String address,
                                                                  String depositTakePath, String truckTypeInfo, String truckSize, String truckNum, String truckTypeId, String deleteId) {

        HttpParams params = getCommonParams();
        params.addParam("driverId", SpUtils.getUserInfo().getId());
        // Both ids are read from the cached user at call time.
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        // distrType is a string here, while the upload path sends an int converted to text.
        params.addParam("distrType", caapcity);
        params.addParam("provinceName", province == null ? null : province.getName());
        params.addParam("cityName", city == null ? null : city.getName());
        params.addParam("districtName", district == null ? null : district.getName());
        // Region codes use addParam with null for a missing bean, matching submitTruckOwnerInfo
        // rather than the driver forms.
        params.addParam("provinceCode", province == null ? null : province.getRegionId());
        params.addParam("cityCode", city == null ? null : city.getRegionId());
        params.addParam("districtCode", district == null ? null : district.getRegionId());
        params.addParam("address", address);
        // depositTakePath goes under "id" again, and truckTypeInfo under "truckType".
        params.addParamNotNull("id", depositTakePath);
        params.addParamNotNull("truckSize", truckSize);
        params.addParamNotNull("truckType", truckTypeInfo);
        params.addParamNotNull("truckTypeId", truckTypeId);
        params.addParamNotNull("deleteId", deleteId);
        params.addParamNotNull("truckNum", truckNum);
        // Same three-slot contact pairing. Each name used needs a phone at the same index.
        if (StringUtil.isListValidate(contactNames)) {
            if (contactNames.size() > 0) {
                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
            }
            if (contactNames.size() > 1) {
                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
            }
            if (contactNames.size() > 2) {
                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
            }
        }

        // Same nesting as the private submitters. The flat fields become the "userInfo" JSON, and
        // the identity status is sent as "type".
        String userInfo = params.toJsonString();
        // The outer set is rebuilt from getCommonParams and carries only the JSON and type.
        params = getCommonParams();
        params.addParam("userInfo", userInfo);
        params.addParam("type", SpUtils.getUserInfo().getIdentityStatus() + "");
        // The reply reaches success() under requestId.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.COMPLETE_USERINFO, params, this, null);
    }

    /**
     * A GET without common parameters, carrying userType and carrierId.
     */
    public void getCarrierInfo(int requestId, String carrierId, boolean truck) {
        // userType is "1" for a truck carrier and "0" otherwise. The same mapping is used for the
        // evaluate list.
        HttpParams params = new HttpParams().addParam("userType", truck ? "1" : "0").addParam("carrierId", carrierId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.CARRIER_INFO + params.getParamString(), this, null);
    }

    /**
     * pageSize and pageNumber become text in two different ways with the same result, so 2 gives
     * "2" either way.
     */
    public void getCarrierEvaluateList(int requestId, String carrierId, final int pageNumber, final int pageSize, boolean forReceive, boolean truck) {
        HttpParams params = new HttpParams();
        params.addParam("carrierId", carrierId)
                .addParam("pageSize", "" + pageSize)
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("userType", truck ? "1" : "0");
        // Time sorting is requested only for the received-evaluations view.
        if (forReceive) {
            params.addParam("timeSorting", "1");
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.User.CARRIER_EVALUATE_LIST + params.getParamString(), this, null);
    }

    /**
     * fu must be non-null, since its carrierId is read at once. It is also passed to HttpHelper as
     * extra data.
     */
    public void followCarrier(boolean follow, final FollowUser fu, final SimpleHttpCallback<Boolean> callback) {

        HttpParams params = new HttpParams().addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("carrierId", "" + fu.getCarrierId());
        // Follow and unfollow share one handler and differ only in the endpoint.
        String action;
        // The body is the same for both endpoints: the cached user's id as driverId and fu's
        // carrierId.
        if (follow) {
            action = UrlConstants.User.FOLLOW_CARRIER;
        } else {
            action = UrlConstants.User.CANCEL_FOLLOW_CARRIER;
        }
        // Request id -1 with a private listener keeps this result out of success(), so only
        // callback hears about it.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1, action, params, new BaseLogic<String>() {
            @Override
            public void onFailure(int status, int responseCode, String response, Object extrData) {
                if (callback != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(response);
                        }
                    });
                }
            }

            @Override
            public void success(int status, int requestId, String response, Object extData) {
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            DataResponse<Object> result = GsonHelper.fromJson(response, new TypeToken<DataResponse<Object>>() {
                            }.getType());
                            if (result != null && result.isSuccess()) {
                                callback.onSuccess(true);
                            } else {
                                callback.onFailed(BaseLogic.getError(response));
                            }
                        }
                    }
                });
            }
        }, fu);

    }

    /**
     * Fetches the skilled-road dictionary and hands the list to rep.onSuccess in a runnable posted
     * through ObserverManager, never through this class's success().
     */
    public void getSkilledRoadList(final BaseLogic<List<DictBean>> rep) {
        // Cached for up to 2 minutes, and a response up to 1 minute past expiry may still be
        // served.
        CacheControl cache = new CacheControl.Builder().maxAge(2, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        // The cache policy goes with the request, and the reply is handled only by the anonymous
        // listener below.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.ROAD_TYPE, cache, new BaseLogic<String>() {
            @Override
            public void onFailure(int status, int responseCode, String response, Object extrData) {
                if (rep != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure is delivered through onSuccess with null data.
                            // Callers must treat a null list as failure.
                            rep.onSuccess(-1, -1, null, null);
                        }
                    });
                }
            }

            @Override
            public void success(int status, int requestId, final String response, Object extData) {
                // The body is parsed before posting, so only the finished list reaches the posted
                // runnable.
                final DataListResponse<DictBean> listData = GsonHelper.fromJson(response, new TypeToken<DataListResponse<DictBean>>() {
                }.getType());
                if (rep != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // A body that does not parse gives null data with the real status.
                            rep.onSuccess(status, -1, listData == null ? null : listData.getData(), null);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Uses a plain HttpParams without the common parameters. If requestId carries
     * ACTIOIN_UPDATE_USERINFO, success() reports it and refetches the user, as for a profile
     * update.
     */
    public void updateUserStatus(int requestId, int gender, int authStatus) {
        // gender and authStatus are sent as their decimal text.
        HttpParams params = new HttpParams().addParam("gender", gender + "");
        params.addParam("identityStatus", authStatus + "");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.UPDATE_USERINFO, params, this, null);
    }

    /**
     * When requestId carries ACTION_EVALUATE_LABEl_LIST, success() parses the reply as a list of
     * EvaluateLabel.
     */
    public void getEvaluateLabelList(int requestId) {
        // The evaluation label dictionary is cached for 1 minute, plus 1 minute of allowed
        // staleness.
        CacheControl cache = new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestId, UrlConstants.Dict.EVALUATE_LABEL_LIST, cache, this, null);
    }

    /**
     * Only truckSize and truckType are sent to UPDATE_USERINFO, without the common parameters.
     */
    public void updateTruckInfo(int requestId, String truckType, String truckSize) {
        HttpParams params = new HttpParams().addParam("truckSize", truckSize);
        params.addParam("truckType", truckType);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestId, UrlConstants.User.UPDATE_USERINFO, params, this, null);
    }

    /**
     * Images and videos from both selectors are uploaded together in one batch. The combined
     * result is then split by type.
     */
    public void uploadEvaluateMediaAndSubmit(int requestId, String content, OrderListBean order, List<EvaluateLabel> evaluateLabels, MediaSelector imageSelector, MediaSelector videoSelector) {

        // Images are added first, then videos, so two images and one video upload as [image,
        // image, video].
        List<AttachFileBean> files = new ArrayList<>();
        // Both selectors must be non-null, since getSelectedMedia is called on each directly.
        List<LocalMedia> localImages = imageSelector.getSelectedMedia();
        if (StringUtil.isListValidate(localImages)) {
            LocalMedia localMedia;
            for (int i = 0; i < localImages.size(); i++) {
                localMedia = localImages.get(i);
                // Each picked item becomes an AttachFileBean through parseFromLocalMedia before
                // the upload.
                files.add(AttachFileBean.parseFromLocalMedia(localMedia));
            }
        }

        List<LocalMedia> localVideos = videoSelector.getSelectedMedia();
        if (StringUtil.isListValidate(localVideos)) {
            LocalMedia localMedia;
            for (int i = 0; i < localVideos.size(); i++) {
                localMedia = localVideos.get(i);
                files.add(AttachFileBean.parseFromLocalMedia(localMedia));
            }
        }

        // A non-empty batch is uploaded first. An empty one sends the evaluation at once, without
        // media.
        if (StringUtil.isListValidate(files)) {
            new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] attRs) throws Throwable {
                    // Both start null so the first path gets no leading comma. For example, paths
                    // p1 and p2 give "p1,p2".
                    String imgs = null;
                    String videos = null;
                    AttachFileBean rt;
                    for (int i = 0; i < attRs.length; i++) {
                        rt = attRs[i];
                        // Upload results are sorted by their isVideo flag into two comma-joined
                        // path lists. A list with no entries stays null.
                        if (rt.isVideo) {
                            videos = StringUtil.isEmpty(videos) ? rt.path : (videos + "," + rt.path);
                        } else {
                            imgs = StringUtil.isEmpty(imgs) ? rt.path : (imgs + "," + rt.path);
                        }
                    }

                    // This calls the overload that takes ready path strings, so null lists leave
                    // out the images or videos keys.
                    submitOrderEvaluate(requestId, content, order, evaluateLabels, imgs, videos);

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    // Upload errors here use code 3.
                    ObserverManager.getInstence().notifyUi(requestId, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
                }
            });
        } else {
            // With nothing to upload, empty strings are passed. TextUtils.isEmpty treats them as
            // absent, so no media keys are sent.
            submitOrderEvaluate(requestId, content, order, evaluateLabels, "", "");
        }

    }

    /**
     * Uploads whichever driver certificates were given, then hands the upload result to
     * SubmitTripConsumer together with the form values and driverId.
     */
    public void uploadDriverProfileWithTruck(int requestId, List<String> contactNames, List<String> contactPhones, String age, String appointRoutes,
                                                    boolean online, boolean dirverOutDistribution,boolean newemergy, CityBean province, CityBean city, CityBean district, String driverToord, String distrAmount,
                                                    AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile, AttachFileBean escortCertFile, String driverId) {

        // Only certificates that were provided are uploaded. An empty list is still handed to
        // uploadFile.
        List<AttachFileBean> files = new ArrayList<>();
        // Certificates are added in a fixed order: cargo, hazardous, escort.
        if (cargoCertFile != null) {
            files.add(cargoCertFile);
        }
        if (hazardousCertFile != null) {
            files.add(hazardousCertFile);
        }
        if (escortCertFile != null) {
            files.add(escortCertFile);
        }
        // The consumer carries the original form values and the driverId through the upload.
        new AppUploadManager().uploadFile(files).subscribe(new SubmitTripConsumer(this, age, appointRoutes, online, dirverOutDistribution,newemergy, province, city, district, driverToord, distrAmount,
                driverId, cargoCertFile, hazardousCertFile, escortCertFile, contactNames, contactPhones, requestId), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                ObserverManager.getInstence().notifyUi(requestId, (throwable == null ? "文件上传失败" : throwable.getMessage()), 3);
            }
        });
    }

    /**
     * Same as uploadDriverProfileWithTruck but with no driverId, and with SubmitRegionConsumer in
     * place of SubmitTripConsumer.
     */
    public void uploadDriverProfile(int requestId, List<String> contactNames, List<String> contactPhones, String age, String appointRoutes,
                                           boolean online, boolean dirverOutDistribution,boolean newemergy, CityBean province, CityBean city, CityBean district, String driverToord, String distrAmount, AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile, AttachFileBean escortCertFile) {
        // Only non-null certificates are added, in the order cargo, hazardous, escort.
        List<AttachFileBean> files = new ArrayList<>();
        if (cargoCertFile != null) {
            files.add(cargoCertFile);
        }
        if (hazardousCertFile != null) {
            files.add(hazardousCertFile);
        }
        if (escortCertFile != null) {
            files.add(escortCertFile);
        }
        // Upload errors go to the second consumer with code 3.
        new AppUploadManager().uploadFile(files).subscribe(new SubmitRegionConsumer(this, age, appointRoutes, online, dirverOutDistribution,newemergy, province, city, district, driverToord, distrAmount, cargoCertFile,
                hazardousCertFile, escortCertFile, contactNames, contactPhones, requestId), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                ObserverManager.getInstence().notifyUi(requestId, (throwable == null ? "文件上传失败" : throwable.getMessage()), 3);
            }
        });
    }

    /**
     * Uploads up to four identity and licence images, then hands the result to
     * SubmitAttachConsumer with the form values.
     */
    public void uploadIdentityAuth(int requestId, AttachFileBean identityCardFront, AttachFileBean identityCardBack, String identityCardNum, String identityCardName, AttachFileBean drivingLicenseCopy,
                                   AttachFileBean drivingLicenseMain, String identityCardHome, String identityCardFork, String identityCardBirthTime, String identityCardGender, String drivingLicenseNum,
                                   String truckType, String truckSize, String truckNum) {

        // Images are added in the order card front, card back, licence copy, licence main, each
        // only when given.
        List<AttachFileBean> files = new ArrayList<>();
        if (identityCardFront != null) {
            files.add(identityCardFront);
        }

        if (identityCardBack != null) {
            files.add(identityCardBack);
        }

        if (drivingLicenseCopy != null) {
            files.add(drivingLicenseCopy);
        }
        if (drivingLicenseMain != null) {
            files.add(drivingLicenseMain);
        }

        // The consumer's argument order differs from this method's parameter order, for example
        // the licence main image comes before the copy. Keep both in step when editing.
        new AppUploadManager().uploadFile(files).subscribe(new SubmitAttachConsumer(this, identityCardFront, identityCardBack, identityCardNum, identityCardName, drivingLicenseNum, truckType, truckSize,
                truckNum, identityCardHome, drivingLicenseMain, drivingLicenseCopy, identityCardFork, identityCardBirthTime, identityCardGender, requestId), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Upload failure here is reported with code 4, not 3.
                ObserverManager.getInstence().notifyUi(requestId, (throwable == null ? "文件上传失败" : throwable.getMessage()), 4);

            }
        });
    }

    /**
     * A convenience overload that leaves all truck fields null, so addParamNotNull omits them.
     */
    public void uploadTruckOwnerInfoDefaults(int requestId, List<String> contactNames, List<String> contactPhones, int caapcity, CityBean province, CityBean city, CityBean district, String address, AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile, String depositTakePath) {
        // Passes null for truckType, truckSize, truckTypeInfo, deleteId and truckNum, in that
        // order.
        uploadTruckOwnerInfo(requestId, contactNames, contactPhones, caapcity, province, city, district, address, cargoCertFile, hazardousCertFile, depositTakePath, null, null, null, null, null);
    }

    /**
     * Uploads the cargo and hazardous certificates when given, then hands the result to
     * SubmitCityConsumer with the owner form values.
     */
    public void uploadTruckOwnerInfo(int requestId, List<String> contactNames, List<String> contactPhones, int caapcity, CityBean province, CityBean city, CityBean district, String address,
                                            AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile, String depositTakePath, String truckType, String truckSize,String truckTypeInfo, String deleteId, String truckNum) {
        // Cargo certificate first, then hazardous, each only when non-null.
        List<AttachFileBean> files = new ArrayList<>();
        if (cargoCertFile != null) {
            files.add(cargoCertFile);
        }
        if (hazardousCertFile != null) {
            files.add(hazardousCertFile);
        }

        // SubmitCityConsumer receives truckSize before truckType, followed by truckTypeInfo,
        // deleteId and truckNum.
        new AppUploadManager().uploadFile(files).subscribe(new SubmitCityConsumer(this, province, city, district, address, depositTakePath, caapcity,truckSize,
                truckType,truckTypeInfo, deleteId,truckNum, cargoCertFile, hazardousCertFile, contactNames, contactPhones, requestId), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                ObserverManager.getInstence().notifyUi(requestId, (throwable == null ? "文件上传失败" : throwable.getMessage()), 3);
            }
        });
    }

    /**
     * Public static bridge into the private submitDriverProfileWithoutId. Every argument is passed
     * through in the same order.
     */
    public static void invokeSubmitDriverProfileWithoutId(final UserLogic logic, final String age, final String appointRoutes,
                                                           final boolean online, final boolean dirverOutDistribution,final boolean newemergy, final CityBean province, final CityBean city,
                                                           final CityBean district, final String driverToord, final String distrAmount, AttachFileBean cargoCertFile, AttachFileBean hazardousCertFile,
                                                           AttachFileBean escortCertFile, List<String> contactNames, List<String> contactPhones, final int requestId, AttachFileBean[] result) {
        logic.submitDriverProfileWithoutId(age, appointRoutes, online, dirverOutDistribution,newemergy, province, city, district, driverToord, distrAmount,
                cargoCertFile, hazardousCertFile, escortCertFile, contactNames, contactPhones, requestId, result);
    }

    // Entry points used by the upload consumers once the attachments are uploaded.
    public static void invokeUpdateProfile(final UserLogic logic, final int requestId, final String phone, final String fileKey, final String name, final String signature) {
        // Passes straight through to updateProfile, so an empty fileKey leaves out the avatar.
        logic.updateProfile(requestId, phone, fileKey, name, signature);
    }

    /**
     * Public static bridge into the private submitTruckOwnerInfo, with the arguments in the same
     * order.
     */
    public static void invokeSubmitTruckOwnerInfo(final UserLogic logic, final CityBean proCity,
                                                   final CityBean cityCity, final CityBean distrinCity,
                                                   final String address, final String depositTakePath, final int caapcity,final String truckSize,final String truckType, final String taxNum,String delviryId,final String truckNum,
                                                   final AttachFileBean cargoCertFile,
                                                   final AttachFileBean hazardousCertFile,
                                                   final List<String> contactNames,
                                                   final List<String> contactPhones,
                                                   final int requestId, AttachFileBean[] result) {
        // taxNum ends up as "truckTypeId" and delviryId as "deleteId" in the request.
        logic.submitTruckOwnerInfo(proCity, cityCity, distrinCity, address, depositTakePath, caapcity, truckSize,truckType,taxNum,delviryId, truckNum,cargoCertFile, hazardousCertFile,
                contactNames, contactPhones, requestId, result);
    }

    /**
     * Public static bridge into the private submitDriverProfile.
     */
    public static void invokeSubmitDriverProfile(final UserLogic logic, final String age,
                                                  final String appointRoutes,
                                                  final boolean distributionOnline,
                                                  final boolean dirverOutDistribution,
                                                  final boolean newemergy,
                                                  final CityBean proCity, final CityBean cityCity,
                                                  final CityBean distrinCity, final String driverToord,
                                                  final String distrAmount, final String driverId,
                                                  final AttachFileBean cargoCertFile,
                                                  final AttachFileBean hazardousCertFile,
                                                  final AttachFileBean escortCertFile,
                                                  final List<String> contactNames,
                                                  final List<String> contactPhones, final int requestId,
                                                  AttachFileBean[] result) {

        // distributionOnline is passed as the online argument, so it decides the "working" value.
        logic.submitDriverProfile(age, appointRoutes, distributionOnline, dirverOutDistribution,newemergy, proCity, cityCity, distrinCity, driverToord,
                distrAmount, driverId, cargoCertFile, hazardousCertFile, escortCertFile, contactNames, contactPhones, requestId,
                result);
    }

    /**
     * Public static bridge into the private postIdentityAuth. The arguments are passed on by
     * position.
     */
    public static void invokePostIdentityAuth(final UserLogic logic, final AttachFileBean IDCardFront,
                                               final AttachFileBean IDCardBack,
                                               final String IDCardNo,
                                               final String IDCardName,
                                               final String IDCardProvince,
                                               final String IDCardBirth,
                                               final String IDCardDate,
                                               final String IDCardSex,
                                               final String license,
                                               final AttachFileBean licenseFront,
                                               final AttachFileBean drivingFeature,
                                               final String truckType,
                                               final String truckSize, final String truckNum, final int requestId, AttachFileBean[] result) {
        // By position, IDCardProvince becomes identityCardHome, IDCardBirth becomes
        // identityCardFork, IDCardDate becomes identityCardBirthTime and IDCardSex becomes
        // identityCardGender. license becomes drivingLicenseNum, licenseFront becomes
        // drivingLicenseCopy and drivingFeature becomes drivingLicenseMain.
        logic.postIdentityAuth(IDCardFront, IDCardBack, IDCardNo, IDCardName, IDCardProvince, IDCardBirth, IDCardDate, IDCardSex, license, licenseFront, drivingFeature,
                truckType, truckSize, truckNum, requestId, result);
    }
}
