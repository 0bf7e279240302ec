// Stand-in for the app's backend, used by the tests and the start runner: an in-memory HTTP server seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers the app's calls on 127.0.0.1 with the envelope {"code", "message", "data"}; code 200 is
 * success. Routes needing a user read the HY-TOKEN header: none or unknown gives HTTP 401, an
 * expired one gives HTTP 200 with code 209002. Business failures are HTTP 200 with code 400.
 * To add an endpoint: one route(...) line in the constructor and, if needed, one handler method.
 */
public class DriverServer extends StandInServer {

    public static final int OK = 200;
    public static final int FAIL = 400;
    public static final int TOKEN_EXPIRED = 209002;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // id -> user
    private final Map<String, String> passwords = new HashMap<>();        // user id -> password
    private final JsonArray carriers;
    private final JsonArray carrierEvaluations;
    private final JsonArray followers;                                      // carrier follows driver
    private final Map<String, JsonObject> offers = new HashMap<>();          // cargo id -> the offer under way
    private final Map<String, List<JsonObject>> browsed = new HashMap<>();  // user id -> cargo seen, newest first
    private final Map<String, List<JsonObject>> contacts = new HashMap<>(); // user id -> calls to owners
    private final Map<String, JsonArray> oftenRoutes = new HashMap<>();     // user id -> frequent routes
    private final JsonArray follows = new JsonArray();                      // driver follows carrier
    private long nextRecordId = 50001;
    private final Map<String, String> tokens = new HashMap<>();           // token -> user id
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> last code
    private final JsonObject dicts;
    private final JsonArray regions;
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();            // path -> stored upload
    private final JsonArray cargos;
    private final JsonObject protocols;
    private final Map<String, JsonObject> wallets = new HashMap<>();      // user id -> wallet
    private final Map<String, JsonObject> applies = new HashMap<>();      // card binding or card payment id -> what waits for its SMS code
    private final Map<String, JsonObject> payOrders = new LinkedHashMap<>(); // order no -> WeChat, Alipay or card pay order
    private final Map<String, String> signatures = new HashMap<>();       // user id -> signed agreement URL
    private final Map<String, List<JsonObject>> topUps = new HashMap<>();  // user id -> phone top-up orders, newest first
    private final JsonObject vip;
    private final JsonObject seed;
    private long nextUserId = 10001;

    public DriverServer() {
        seed = JsonParser.parseString(readSeed("seed.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(str(u, "id"), u);
            nextUserId = Math.max(nextUserId, Long.parseLong(str(u, "id")) + 1);
        }
        dicts = seed.getAsJsonObject("dicts");
        regions = seed.getAsJsonArray("regions");
        cargos = seed.getAsJsonArray("cargos");
        protocols = seed.getAsJsonObject("protocols");
        carriers = seed.getAsJsonArray("carriers");
        carrierEvaluations = seed.getAsJsonArray("carrierEvaluations");
        followers = seed.getAsJsonArray("carrierFollowers");
        for (Map.Entry<String, JsonElement> w : seed.getAsJsonObject("wallets").entrySet()) {
            wallets.put(w.getKey(), w.getValue().getAsJsonObject());
        }
        vip = seed.getAsJsonObject("vip");
        for (Map.Entry<String, JsonElement> img : seed.getAsJsonObject("images").entrySet()) {
            files.put("files/" + img.getKey(), placeholder(img.getValue().getAsString()));
        }

        route("GET|POST", "message/msg/verify-that", false, this::sendSms);
        route("GET|POST", "message/msg/sms-validate", false, this::validateSms);
        // wallet, bank card, deposits and VIP
        route("GET", "pay-center/payment-account-info/getByReferId", true, this::walletStatus);
        route("POST", "pay-center/payment-account-info/openWalletForPerson", true, this::openWallet);
        route("POST", "pay-center/payment-account-info/setTransactionPassword", true, this::setPayPassword);
        route("GET", "pay-center/wallet/getByReferId", true, this::walletBalance);
        route("POST", "pay-center/wallet-record/walletRecordList", true, this::bills);
        route("GET", "pay-center/bank-card/getByUserId", true, c -> wallet(c).get("card"));
        route("POST", "pay-center/bank-card/bindCard", true, this::bindCard);
        route("GET", "pay-center/bank-card/bindCardConfirm", true, this::confirmBindCard);
        route("POST", "pay-center/bank-card/unBindCard", true, this::unbindCard);
        route("POST", "pay-center/pay/balancePay", true, this::balancePay);
        route("POST", "pay-center/pay/initiatePayment", true, this::startCardPay);
        route("GET", "pay-center/pay/retryMsg", true, this::resendPayCode);
        route("POST", "pay-center/pay/confirm", true, this::confirmCardPay);
        route("POST", "waybill-center/waybillManage/buyItNow", true, this::buyNow);
        route("POST", "waybill-center/waybillManage/toPay", true, this::payDeposit);
        route("GET", "user-auth/driver/vipQualification", true, this::vipPrice);
        route("POST", "user-auth/auth/newBuyVip", true, this::buyVip);
        route("GET", "user-auth/driver/refundVip", true, this::refundVip);
        route("GET", "user-auth/signature/getSignature", true, this::signature);
        route("POST", "user-auth/signature/saveSignature", true, this::saveSignature);
        // settings, account security, feedback and WeChat phone binding
        passwords.put("10001", seed.getAsJsonObject("passwords").get("10001").getAsString());
        feedback = seed.getAsJsonArray("feedback");
        release = seed.getAsJsonObject("release");
        route("POST", "user-auth/driver/reset-password", false, this::resetPassword);
        route("GET", "user-auth/carrier/verification/phone", false, this::phoneFree);
        route("POST", "user-auth/driver/change-cellphone", true, this::changeCellphone);
        route("GET", "user-auth/driver/wechat-login", false, this::wechatLogin);
        route("POST", "user-auth/feedback/save", true, this::saveFeedback);
        route("GET", "user-auth/feedback/list", true, this::feedbackList);
        route("GET", "user-auth/release/admin/getRelease", false, c -> release);
        // waybills, payment orders, evaluations and complaints
        orderArea(seed);
        route("GET", "waybill-center/waybillManage/driver/getDriverStatusNumber", true, this::waybillBadges);
        route("POST", "waybill-center/waybill/selectWaybillList", true, this::waybillList);
        route("GET", "waybill-center/waybill/selectWaybillDetail", true, c -> ownWaybill(c, c.p("waybillNo")));
        route("GET", "waybill-center/waybillManage/driver/cancellationOfOrder", true, this::cancelWaybill);
        route("GET", "waybill-center/driverSource/bargaining/phone", true, c -> ownWaybill(c, c.p("waybillNo")).get("carrierCellphone"));
        route("POST", "waybill-center/waybillManage/driver/waybill/truckLoading", true, c -> loadOrUnload(c, 1, "load"));
        route("POST", "waybill-center/waybillManage/driver/waybill/truckUnloading", true, c -> loadOrUnload(c, 2, "unload"));
        route("POST", "waybill-center/settleAccounts/settlement/cum", true, c -> paymentOrders(c, "0").size());
        route("POST", "waybill-center/settleAccounts/settlement/driver", true, c -> page(paymentOrders(c, c.p("paymentPlatformStatus")), c));
        route("GET", "waybill-center/waybillEvaluate/getEvaluateByWaybillNoAndStatus", true, this::evaluationOfWaybill);
        route("GET", "dict-info/compilations/evaluative", false, c -> evaluateLabels);
        route("POST", "waybill-center/waybillEvaluate/save", true, this::saveEvaluation);
        route("GET", "waybill-center/waybillEvaluate/driver/alreadyEvaluate/list", true, c -> page(evaluations(c, "2"), c));
        route("GET", "waybill-center/waybillEvaluate/driver/listDriverEvaluate", true, c -> page(evaluations(c, "1"), c));
        route("GET", "waybill-center/waybillEvaluate/driver/notEvaluate/list", true, this::notEvaluated);
        route("GET", "waybill-center/waybillEvaluate/carrier/evaluateDriverStatistic", true, this::evaluationStatistic);
        route("GET", "waybill-center/waybillComplaint/pendingComplaintList", true, this::complaintCandidates);
        route("GET", "waybill-center/waybillComplaint/complaintListById", true, c -> page(complaints(c, "0"), c));
        route("GET", "waybill-center/waybillComplaint/beComplaintList", true, c -> page(complaints(c, "1"), c));
        route("POST", "waybill-center/waybillComplaint/saveComplaint", true, this::saveComplaint);
        // real-name auth, identity records and file upload
        route("GET", "user-auth/file/getQiniuSetting", true, this::uploadSetting);
        route("POST", "user-auth/auth/driver/personal/new", true, this::submitAuth);
        route("GET", "user-auth/driver/user/cellphone", true, this::authRecord);
        route("POST", "user-auth/auth/roleFill/driver", true, this::fillRole);
        route("GET", "user-auth/auth/getRoleFill/driver", true, this::roleRecord);
        route("GET", "user-auth/auth/query-self-d/url", true, this::authPageUrl);
        route("GET", "dict-info/region/car-size", false, c -> seed.get("carSizes"));
        for (JsonElement e : seed.getAsJsonArray("authUsers")) {
            users.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        // main screen and messages
        route("GET", "dict-info/advertising/getDeploy", false, c -> seed.get("adConfig"));
        route("POST", "user-auth/driver/edit", true, this::editUser);
        route("POST", "marketing-activities/acMainInfo/callBack", true, this::loginCallBack);
        route("GET", "dict-info/stopServerRecord/getOne", false, this::notice);
        route("POST", "dict-info/stopServerRecord/clickCancel", true, this::cancelNotice);
        route("GET", "message/inform/homeList", true, c -> page(messages(c, c.p("informType")), c));
        route("POST", "message/inform/update/status/listId", true, this::readMessages);
        route("GET", "message/inform/angleSign/num", true, this::unreadCounts);
        route("POST", "user-auth/driver/login", false, this::login);
        route("GET", "user-auth/driver/info", true, c -> c.user);
        route("POST", "user-auth/driver/log-off", true, this::logOff);
        route("GET", "dict-info/compilations/value-all", false, this::dictValues);
        route("GET", "dict-info/region/second-level", false, this::regions);
        route("POST", "waybill-center/fastApi/driver/querySupplyHallListSecond", false, this::cargoHall);
        route("GET", "dict-info/protocol/query/code", false, this::protocolUrl);
        // finding cargo: the hall, details and offers, owners and follows, frequent routes, history
        route("GET", "waybill-center/fastApi/driver/discussing", true, this::negotiating);
        route("POST", "waybill-center/fastApi/driver/queryRecommendedSource", false, this::cargoHall);
        route("POST", "waybill-center/fastApi/subscribe-route", true, this::cargoHall);
        route("POST", "waybill-center/fastApi/focus-source", true, this::followedCargo);
        route("POST", "waybill-center/fastApi/carrier-cargos-by-id", false, this::carrierCargo);
        route("POST", "waybill-center/vip/carrier/driver/querySupplyHallList", false, this::carrierCargo);
        route("GET", "waybill-center/driverSource/cargo/source", false, this::cargoDetail);
        route("GET", "waybill-center/driverSource/bargaining/record", true, this::negotiate);
        route("GET", "waybill-center/driverSource/bargaining/endOver", true, this::endNegotiation);
        route("GET", "waybill-center/driverSource/bargaining/query", true, this::priceHistory);
        route("POST", "waybill-center/driverSource/dialPhone/save", true, this::contactRecord);
        route("GET", "waybill-center/cargoHistory/browsingHistory", true, c -> page(listOf(browsed, c.user), c));
        route("GET", "waybill-center/driverSource/driver/oftenRoute/get", true, this::routeList);
        route("POST", "waybill-center/driverSource/driver/oftenRoute/add", true, this::saveRoute);
        route("POST", "waybill-center/driverSource/driver/oftenRoute/update", true, this::saveRoute);
        route("GET", "waybill-center/driverSource/driver/oftenRoute/del", true, this::deleteRoutes);
        route("GET", "waybill-center/driverSource/driver/isOpen", true, this::routeVoice);
        route("GET", "waybill-center/driverSource/often/route/number", true, this::routeBadge);
        route("GET", "waybill-center/driverSource/carrier/praise", false, this::carrierInfo);
        route("GET", "waybill-center/driverSource/carrier/evaluate", false, this::carrierEvaluationList);
        route("POST", "user-auth/attention/follow/carrier", true, this::follow);
        route("POST", "user-auth/attention/delete/follow", true, this::unfollow);
        route("GET", "user-auth/attention/driver/list", true, this::followList);
        route("GET", "user-auth/auth/random", true, c -> parseInt(str(c.user, "driverIsVip"), 0) == 1 ? "0" : "1");
        // service tab: phone top-up
        route("GET", "value-added-services/phoneBill/checkPhone", true, this::phoneBelonging);
        route("POST", "value-added-services/phoneBill/recharge", true, this::topUp);
        route("GET", "value-added-services/phoneBill/rechargeList", true, this::topUpOrders);
        route("GET", "waybill-center/driverSource/freight-rate-inquiry", true, this::freightRate);
        route("GET", "value-added-services/otherSer/list", false, c -> page(serviceProducts(c.p("serviceMark")), c));
        for (Map.Entry<String, JsonElement> img : seed.getAsJsonObject("serviceMenu").getAsJsonObject("images").entrySet()) {
            files.put("files/" + img.getKey(), placeholder(img.getValue().getAsString()));
        }
        route("GET", "value-added-services/otherSer/appSerList", false, this::serviceMenu);
        route("GET", "value-added-services/petrol/station/h5/url", true, c -> partnerPage("oil", str(c.user, "cellphone")));
        route("GET", "value-added-services/xletc/login", true, c -> partnerPage("etc", c.p("cellphone")).get("url"));
        // mine tab: trucks and the blacklist
        for (JsonElement e : seed.getAsJsonArray("mineUsers")) {
            users.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        route("GET", "user-auth/driver/truck/list", true, c -> page(trucks(c.user), c));
        route("POST", "user-auth/frequent/truck/save", true, this::saveTruck);
        route("GET", "user-auth/frequent/truck/all", true, this::ownTruck);
        route("GET", "user-auth/blackList/getBlackList", true, this::blackList);
        // campaigns: task centre and coins, invites, ranking board, lottery
        campaigns = seed.getAsJsonObject("campaigns");
        for (Map.Entry<String, JsonElement> img : campaigns.getAsJsonObject("images").entrySet()) {
            files.put("files/" + img.getKey(), placeholder(img.getValue().getAsString()));
        }
        route("GET", "marketing-activities/acTask/appAcTaskByNacos", false, this::taskActivity);
        route("GET", "marketing-activities/activity/shareLinks", true, this::joinActivity);
        route("GET", "marketing-activities/acTask/count-button-clicks", true, c -> null);
        route("POST", "marketing-activities/acMainInfo/daily-activities", true, this::completeTask);
        route("GET", "marketing-activities/acTask/stpl/list", false, c -> page(serviceProducts(str(byId(campaigns.getAsJsonArray("tasks"), c.p("taskId")), "serviceMark")), c));
        route("GET", "marketing-activities/integralRecord/goldSum", true, this::score);
        route("GET", "marketing-activities/integralRecord/recordList", true, c -> campaignUser(c.user).get("records"));
        route("GET", "marketing-activities/activity/getSharelink", true, this::shareLink);
        route("GET", "marketing-activities/acMainInfo/city/ranking/list", true, this::invites);
        route("GET", "marketing-activities/acMainInfo/ranking/list", true, this::invites);
        route("GET", "marketing-activities/acMainInfo/selectActivityList", false, this::activityList);
        route("GET", "marketing-activities/ranking/list", true, this::rankBoard);
        route("GET", "marketing-activities/ranking/rulePicture", false, c -> withFiles(campaigns.get("rankRule")));
        route("GET", "marketing-activities/ranking/historyAward/list", false, this::rankHistory);
        route("GET", "marketing-activities/ranking/historical/ranking/details", true, this::rankHistoryDetail);
        route("GET", "marketing-activities/ranking/personalPrize", true, this::myRankHistory);
        route("GET", "marketing-activities/activity/detail", false, c -> withFiles(campaigns.get("lottery")));
        route("GET", "marketing-activities/activity/lottery-count", true, c -> String.valueOf(chancesLeft(c.user)));
        route("POST", "marketing-activities/lottery/draw", true, this::draw);
        route("GET", "marketing-activities/lottery/winner/list", false, c -> page(wins(null), c));
        route("GET", "marketing-activities/lottery/winner/myList", true, c -> wins(c.user));
        // nearby services, city passes and truck sales (places come from the Tencent search stand-in)
        route("GET", "value-added-services/driver-one/get-pch", false, this::cityPass);
        route("POST", "value-added-services/driver-one/add-uci", true, this::sellTruck);
        // legal and house help: each application form's post is stored; the hotlines are consult dicts
        dicts.getAsJsonArray("consult").addAll(seed.getAsJsonArray("lawHotlines"));
        route("POST", "value-added-services/assist/safeguard/add", true, c -> saveApplication(c, "accident"));
        route("POST", "value-added-services/assist/feneration/add", true, c -> saveApplication(c, "finance"));
        route("POST", "value-added-services/assist/protectDl/add", true, c -> saveApplication(c, "drivingLicence"));
        route("POST", "value-added-services/assist/stopInterest/add", true, c -> saveApplication(c, "stopInterest"));
        route("POST", "value-added-services/house/unfinished/add", true, c -> saveApplication(c, "unfinishedHouse"));
        route("POST", "value-added-services/house/houseLoan/add", true, c -> saveApplication(c, "houseLoan"));
        route("POST", "value-added-services/car/carLoan/add", true, c -> saveApplication(c, "carLoan"));
        route("POST", "value-added-services/firm/firmCounselor/add", true, c -> saveApplication(c, "counselor"));
        route("POST", "value-added-services/law/lawAllianceBusiness/add", true, c -> saveApplication(c, "lawAlliance"));
        route("POST", "value-added-services/revokeLicence/saveRevokeLicence", true, c -> saveApplication(c, "revokeLicence"));
        route("GET", "value-added-services/revokeLicence/getRevokeLicenceNumber", true, this::revokeCount);
        // driver recruitment: job posts, favourites, browse records, enterprise info
        JsonObject recruit = seed.getAsJsonObject("recruit");
        positions = recruit.getAsJsonArray("positions");
        dicts.add("driverLicense", recruit.get("driverLicense"));
        dicts.add("positionClassify", recruit.get("positionClassify"));
        for (String kind : new String[]{"collected", "browsed"}) {
            for (Map.Entry<String, JsonElement> user : recruit.getAsJsonObject(kind).entrySet()) {
                List<String> ids = new ArrayList<>();
                user.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
                ("collected".equals(kind) ? collected : positionsSeen).put(user.getKey(), ids);
            }
        }
        route("GET", "value-added-services/recruit/selectPositionList", false, this::positionList);
        route("GET", "value-added-services/recruit/recruitSetting", false, c -> withFiles(recruit.get("setting")));
        route("GET", "value-added-services/recruit/selectPositionDetails", false, this::positionDetails);
        route("GET", "value-added-services/recruit/collectPosition", true, this::collectPosition);
        route("GET", "value-added-services/recruit/cancelCollectPosition", true, this::cancelCollectPosition);
        route("GET", "value-added-services/recruit/myPositionCollectionList", true, c -> page(jobsByIds(idsOf(collected, c.user)), c));
        route("GET", "value-added-services/recruit/myPositionBrowseList", true, c -> page(jobsByIds(idsOf(positionsSeen, c.user)), c));
        route("GET", "value-added-services/recruit/delPositionBrowse", true, this::deleteBrowse);
        route("GET", "value-added-services/recruit/addPositionBrowseCountByPhone", true, this::callPosition);
        route("GET", "value-added-services/recruit/updatePositionStatus", true, this::switchPosition);
        route("GET", "value-added-services/recruit/deletePosition", true, this::deletePosition);
        route("POST", "value-added-services/recruit/releasePosition", true, this::savePosition);
        route("POST", "value-added-services/recruit/editPosition", true, this::savePosition);
        route("GET", "value-added-services/recruit/selectPositionEnterprise", true, c -> enterprises.get(str(c.user, "id")));
        route("POST", "value-added-services/recruit/editPositionEnterprise", true, this::saveEnterprise);
        // vehicle track query
        route("GET", "waybill-center/track/truckTrajectoryHistoryList", true, c -> trackQueries(c.user));
        route("GET", "waybill-center/track/checkVehicleExist", true, this::checkVehicle);
        route("POST", "waybill-center/track/addTruckTrajectoryHistory", true, this::addTrackQuery);
        route("POST", "waybill-center/track/buyTruckTrajectory", true, this::buyTrack);
        route("GET", "waybill-center/track/getTrajectoryDateList", true, this::trackDates);
        route("GET", "waybill-center/track/getTruckTrajectoryByUser", true, this::trackOfDay);
        route("GET", "waybill-center/track/getNewestRecordList", true, this::newestTrack);
        route("GET", "waybill-center/track/getRecordList", true, this::trackRecords);
        route("POST", "waybill-center/track/checkData", true, this::trackPayState);
    }

    // ---- lifecycle ----

    public static DriverServer start() {
        DriverServer s = new DriverServer();
        s.serve("driver-server");
        return s;
    }

    private static DriverServer shared;

    /** One server for the whole test run: UrlConstants keeps the first base URL it is given. */
    public static synchronized DriverServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Runs the server until the process ends; prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    // ---- test-facing accessors ----

    /** The live seeded object under this key (release, notice, ...): a test's own change to it is served. */
    public synchronized JsonElement seeded(String key) {
        return seed.get(key);
    }

    /** The code the last SMS to this phone carried, or null; what the user would read on the phone. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes this token answer code 209002 from now on. */
    public synchronized void expireToken(String token) {
        expired.add(token);
    }

    /** A copy of the stored user with this phone, or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject u = userByPhone(phone);
        return u == null ? null : u.deepCopy();
    }

    /** Marks the driver with this phone approved (identity checked, profile complete); only a test's own call does. */
    public synchronized void approve(String phone) {
        JsonObject u = userByPhone(phone);
        u.addProperty("authState", 1);
        u.addProperty("infoStatus", 1);
    }

    /** Every request received so far, oldest first. */
    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The latest request to this path (without leading slash or query), or null. */
    public Received lastRequest(String path) {
        List<Received> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    public void clearRequests() {
        received.clear();
    }

    // ---- handlers ----

    private Object sendSms(Call c) {
        String phone = phone(c);
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        c.message = "验证码已发送";
        return null;
    }

    private Object validateSms(Call c) {
        checkSmsCode(phone(c), c.p("verifyNo", "code", "smsCode", "verifyCode"));
        c.message = "验证成功";
        return null;
    }

    /** Code login (verifyNo) creates the user on first use; password login needs a stored password. */
    private Object login(Call c) {
        String phone = phone(c);
        JsonObject user = userByPhone(phone);
        String code = c.p("verifyNo");
        if (code == null && c.p("password") != null) {
            if (user == null || !c.p("password").equals(passwords.get(str(user, "id")))) {
                throw fail("账号或密码错误");
            }
        } else {
            checkSmsCode(phone, code);
            smsCodes.remove(phone);
            if (user == null) {
                user = newUser(phone, c.p("source"));
            }
        }
        return signIn(c, user);
    }

    private JsonObject newUser(String phone, String source) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextUserId++));
        user.addProperty("cellphone", phone);
        user.addProperty("source", source);
        user.addProperty("createTime", now());
        users.put(str(user, "id"), user);
        return user;
    }

    /** A new token for the user: the data of a log-in reply. */
    private String signIn(Call c, JsonObject user) {
        user.addProperty("lastLoginTime", now());
        String token = newToken();
        tokens.put(token, str(user, "id"));
        c.message = "登录成功";
        return token;
    }

    /** Account deletion: removes the user and every token of it. */
    private Object logOff(Call c) {
        String id = str(c.user, "id");
        if (c.p("id") != null && !c.p("id").equals(id)) {
            throw fail("无权注销该账号");
        }
        users.remove(id);
        passwords.remove(id);
        tokens.values().removeIf(id::equals);
        c.message = "注销成功";
        return null;
    }

    private Object dictValues(Call c) {
        String type = c.p("type");
        if ("agreeon".equals(type)) {
            return trackAgreementEntry();
        }
        JsonElement list = type == null ? null : dicts.get(type);
        return list == null ? new JsonArray() : list;
    }

    /** Without code: the top level (parentId "0"); with code: the regions under it. */
    private Object regions(Call c) {
        String parent = c.p("code");
        JsonArray out = new JsonArray();
        for (JsonElement e : regions) {
            if ((parent == null ? "0" : parent).equals(str(e.getAsJsonObject(), "parentId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The address of a protocol's page, which this server also serves as HTML (see exchange). */
    private Object protocolUrl(Call c) {
        String code = c.p("code");
        if (code == null || !protocols.has(code)) {
            throw fail("协议不存在");
        }
        return baseUrl() + "protocol/" + code + ".html";
    }

    // ---- wallet, bank card, deposits and VIP ----

    /** The user's wallet; a user who never opened one has an empty wallet that is not opened. */
    private JsonObject wallet(Call c) {
        return wallets.computeIfAbsent(str(c.user, "id"), id -> JsonParser.parseString(
                "{\"accountStatus\":1,\"bindStatus\":0,\"hasPayPassword\":0,\"balance\":0,\"card\":null,\"bills\":[]}").getAsJsonObject());
    }

    private JsonObject openedWallet(Call c) {
        JsonObject w = wallet(c);
        if (w.get("accountStatus").getAsInt() != 0) {
            throw fail("请先开通钱包");
        }
        return w;
    }

    private Object walletStatus(Call c) {
        JsonObject w = wallet(c);
        JsonObject status = new JsonObject();
        for (String k : new String[]{"accountStatus", "bindStatus", "hasPayPassword"}) {
            status.add(k, w.get(k));
        }
        status.addProperty("disabled", false);
        return status;
    }

    /** Opens the wallet for the user's verified identity, with the card given as its first bound card. */
    private Object openWallet(Call c) {
        JsonObject w = wallet(c);
        if (w.get("accountStatus").getAsInt() == 0) {
            throw fail("钱包已开通");
        }
        String name = c.p("identityCardName");
        String idNo = c.p("identityCardNum");
        if (name == null || idNo == null) {
            throw fail("请先完成实名认证");
        }
        w.addProperty("accountStatus", 0);
        w.add("card", card(c, cardNumber(c), phone(c), name));
        w.addProperty("bindStatus", 1);
        c.message = "开通成功";
        return null;
    }

    private Object setPayPassword(Call c) {
        JsonObject w = openedWallet(c);
        String password = c.p("payPassword");
        if (password == null || !password.matches("\\d{6}")) {
            throw fail("支付密码为6位数字");
        }
        if (!password.equals(c.p("confirmPayPassword"))) {
            throw fail("两次密码输入不一致");
        }
        w.addProperty("payPassword", password);
        w.addProperty("hasPayPassword", 1);
        c.message = "设置成功";
        return null;
    }

    /** Balances in yuan; the wallet keeps cents. */
    private Object walletBalance(Call c) {
        float yuan = wallet(c).get("balance").getAsLong() / 100f;
        JsonObject b = new JsonObject();
        b.addProperty("total", yuan);
        b.addProperty("available", yuan);
        b.addProperty("freezed", 0);
        b.addProperty("award", 0);
        return b;
    }

    /** The records, filtered by year, month, day and payCode when given, with their sums in yuan. */
    private Object bills(Call c) {
        String today = now();
        String year = c.p("year") != null ? c.p("year") : today.substring(0, 4);
        String month = c.p("month") != null ? String.format("%02d", parseInt(c.p("month"), 0)) : today.substring(5, 7);
        String prefix = c.p("year") == null ? "" : year + (c.p("month") == null ? "" : "-" + month
                + (c.p("day") == null ? "" : String.format("-%02d", parseInt(c.p("day"), 0))));
        JsonArray list = new JsonArray();
        long income = 0;
        long expend = 0;
        for (JsonElement e : wallet(c).getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "createTime").startsWith(prefix) && (c.p("payCode") == null || c.p("payCode").equals(str(b, "payCode")))) {
                list.add(b);
                long cents = b.get("amount").getAsLong();
                income += b.get("inOrOut").getAsInt() == 1 ? cents : 0;
                expend += b.get("inOrOut").getAsInt() == 1 ? 0 : cents;
            }
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("year", year);
        bill.addProperty("month", month);
        bill.addProperty("incomeSam", income / 100f);
        bill.addProperty("expendSam", expend / 100f);
        bill.add("list", list);
        return bill;
    }

    /** First step of binding: sends an SMS code to the card's phone and answers the id to confirm with. */
    private Object bindCard(Call c) {
        openedWallet(c);
        String phone = phone(c);
        JsonObject apply = new JsonObject();
        apply.add("card", card(c, cardNumber(c), phone, str(c.user, "realName")));
        return smsApply(apply, phone);
    }

    private Object confirmBindCard(Call c) {
        JsonObject w = openedWallet(c);
        JsonObject apply = apply(c, c.p("applyId"));
        w.add("card", apply.get("card"));
        w.addProperty("bindStatus", 1);
        c.message = "绑定成功";
        return null;
    }

    private Object unbindCard(Call c) {
        JsonObject w = openedWallet(c);
        JsonObject card = w.get("card").isJsonNull() ? null : w.getAsJsonObject("card");
        if (card == null || !str(card, "id").equals(c.p("id"))) {
            throw fail("银行卡不存在");
        }
        checkPayPassword(w, c.p("payPassword"));
        w.add("card", null);
        w.addProperty("bindStatus", 0);
        c.message = "解绑成功";
        return null;
    }

    private Object balancePay(Call c) {
        JsonObject w = openedWallet(c);
        long amount = amount(c);
        if (amount > w.get("balance").getAsLong()) {
            throw fail("余额不足");
        }
        w.addProperty("balance", w.get("balance").getAsLong() - amount);
        JsonObject bill = new JsonObject();
        bill.addProperty("amount", String.valueOf(amount));
        bill.addProperty("createTime", now());
        bill.addProperty("inOrOut", 2);
        bill.addProperty("payCode", "balancePay");
        bill.addProperty("remark", "余额支付");
        w.getAsJsonArray("bills").add(bill);
        c.message = "支付成功";
        return null;
    }

    /** Card payment, first step: an SMS code to the bound card's phone; answers the payment id. */
    private Object startCardPay(Call c) {
        JsonObject w = openedWallet(c);
        if (w.get("card").isJsonNull()) {
            throw fail("请先绑定银行卡");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("amount", amount(c));
        return smsApply(apply, str(w.getAsJsonObject("card"), "cellphone"));
    }

    private Object resendPayCode(Call c) {
        JsonObject apply = applies.get(c.p("applyId"));
        if (apply == null) {
            throw fail("支付指令不存在");
        }
        smsCodes.put(str(apply, "phone"), String.format("%06d", random.nextInt(1000000)));
        c.message = "验证码已发送";
        return null;
    }

    /** The code confirms the card payment: it becomes a card pay order, which the bank settles (a test's markPaid). */
    private Object confirmCardPay(Call c) {
        JsonObject apply = apply(c, c.p("paymentId"));
        String scene = c.p("payScene");
        payOrder(c, "6".equals(scene) ? "vip" : "deposit", "card", apply.get("amount").getAsLong(), c.p("cargoSourceId"));
        c.message = "支付已受理";
        return null;
    }

    /** Takes the cargo: a waybill whose deposit and service fee are still to be paid; answers its number. */
    private Object buyNow(Call c) {
        JsonObject cargo = null;
        for (JsonElement e : cargos) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.p("id"))) {
                cargo = e.getAsJsonObject();
            }
        }
        if (cargo == null) {
            throw fail("货源不存在");
        }
        JsonObject waybill = new JsonObject();
        waybill.addProperty("waybillNo", "W" + System.nanoTime());
        waybill.addProperty("cargoId", str(cargo, "id"));
        waybill.addProperty("driverId", str(c.user, "id"));
        waybill.addProperty("status", 7);
        waybill.addProperty("createTime", now());
        waybill.addProperty("amount", parseInt(str(cargo, "depositAmount"), 0) + parseInt(str(cargo, "serviceAmount"), 0));
        waybill.addProperty("paid", false);
        driverWaybills.add(waybill);
        c.message = "下单成功";
        return str(waybill, "waybillNo");
    }

    private Object payDeposit(Call c) {
        JsonObject waybill = ownWaybill(c, c.p("waybillNo"));
        if (waybill.get("paid").getAsBoolean()) {
            throw fail("运单已支付");
        }
        return payRequest(payOrder(c, "deposit", c.p("status"), waybill.get("amount").getAsLong(), str(waybill, "waybillNo")));
    }

    /** The price, with the images' addresses on this server. */
    private Object vipPrice(Call c) {
        JsonObject price = vip.deepCopy();
        for (String k : new String[]{"chargeDetailImg", "buttonImg", "agreementLink"}) {
            price.addProperty(k, baseUrl() + "files/" + str(vip, k));
        }
        return price;
    }

    private Object buyVip(Call c) {
        if (parseInt(str(c.user, "driverIsVip"), 0) == 1) {
            throw fail("您已是VIP会员");
        }
        return payRequest(payOrder(c, "vip", c.p("status"), vip.get("price").getAsLong(), c.p("buyType")));
    }

    private Object refundVip(Call c) {
        if (parseInt(str(c.user, "driverIsVip"), 0) != 1) {
            throw fail("您还不是VIP会员");
        }
        c.user.addProperty("driverIsVip", 0);
        c.user.add("userVip", null);
        c.message = "退会成功";
        return null;
    }

    /** Signing is on; a user who has not signed the agreement yet must sign. */
    private Object signature(Call c) {
        String signed = signatures.get(str(c.user, "id"));
        JsonObject s = new JsonObject();
        s.addProperty("isSignature", 1);
        s.addProperty("needSignature", signed == null ? 1 : 0);
        s.addProperty("signature", signed);
        return s;
    }

    private Object saveSignature(Call c) {
        String url = c.p("signature");
        if (url == null) {
            throw fail("请先签名");
        }
        signatures.put(str(c.user, "id"), url);
        c.message = "签名成功";
        return null;
    }

    /** Marks a pay order paid, as the payment channel would report it; only then does the VIP state or the waybill move. */
    public synchronized void markPaid(String orderNo) {
        JsonObject order = payOrders.get(orderNo);
        order.addProperty("paid", true);
        JsonObject user = users.get(str(order, "userId"));
        if ("vip".equals(str(order, "kind"))) {
            JsonObject userVip = new JsonObject();
            userVip.addProperty("dayNumber", 0);
            userVip.addProperty("vipOver", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
            user.addProperty("driverIsVip", 1);
            user.add("userVip", userVip);
        } else if ("deposit".equals(str(order, "kind"))) {
            for (JsonElement e : driverWaybills) {
                if (str(order, "ref").equals(str(e.getAsJsonObject(), "waybillNo"))) {
                    e.getAsJsonObject().addProperty("paid", true);
                    e.getAsJsonObject().addProperty("status", 1);
                    cargo(str(e.getAsJsonObject(), "cargoId")).addProperty("status", 4);
                }
            }
        } else if ("topUp".equals(str(order, "kind"))) {
            for (JsonObject t : topUps.get(str(order, "userId"))) {
                if (str(order, "ref").equals(str(t, "rechargeOrderId"))) {
                    t.addProperty("rechargeStatus", 1);
                    t.addProperty("rechargeFinishTime", now());
                }
            }
        }
    }

    /** Copies of the pay orders of the user with this phone, oldest first. */
    public synchronized List<JsonObject> payOrders(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : payOrders.values()) {
            if (o.get("userId").getAsString().equals(str(userByPhone(phone), "id"))) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** A copy of the wallet of the user with this phone (balance in cents, card, bills, pay password). */
    public synchronized JsonObject wallet(String phone) {
        JsonObject w = wallets.get(str(userByPhone(phone), "id"));
        return w == null ? null : w.deepCopy();
    }

    private JsonObject payOrder(Call c, String kind, String channel, long amount, String ref) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "P" + System.nanoTime());
        order.addProperty("userId", str(c.user, "id"));
        order.addProperty("kind", kind);
        order.addProperty("channel", "1".equals(channel) ? "wechat" : "2".equals(channel) ? "alipay" : channel);
        order.addProperty("amount", amount);
        order.addProperty("ref", ref);
        order.addProperty("paid", false);
        payOrders.put(str(order, "orderNo"), order);
        return order;
    }

    /** What the app hands its payment SDK: a WeChat prepay order, or the Alipay order string. */
    private JsonObject payRequest(JsonObject order) {
        JsonObject r = new JsonObject();
        if ("wechat".equals(str(order, "channel"))) {
            r.addProperty("appid", "YOUR_WECHAT_APP_ID");
            r.addProperty("partnerid", "1900000109");
            // Here prepayid is this server's own pay order number, not a prepay id issued by
            // WeChat Pay's order API, which is what the real app payment flow hands to the WeChat
            // SDK.
            r.addProperty("prepayid", str(order, "orderNo"));
            r.addProperty("package", "Sign=WXPay");
            r.addProperty("noncestr", newToken());
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // sign is random hex here, whereas WeChat Pay expects a signature over the other
            // request fields made with the merchant's key. The order only becomes paid through
            // markPaid, since no route here takes a WeChat payment callback.
            r.addProperty("sign", newToken());
        } else {
            // sign is random hex here, whereas an Alipay app-pay order string carries an RSA
            // signature over its URL-encoded parameters. The biz_content here is also left
            // unencoded.
            r.addProperty("ali_pay_trade_app_pay_response", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content={\"out_trade_no\":\"" + str(order, "orderNo") + "\",\"total_amount\":\""
                    + order.get("amount").getAsLong() / 100f + "\"}&sign=" + newToken());
        }
        return r;
    }

    private JsonObject card(Call c, String number, String phone, String name) {
        JsonObject card = new JsonObject();
        card.addProperty("id", "C" + System.nanoTime());
        card.addProperty("cardNumber", number);
        card.addProperty("bankName", "中国银行");
        card.addProperty("username", name);
        card.addProperty("cellphone", phone);
        card.addProperty("referId", str(c.user, "id"));
        card.addProperty("createTime", now());
        return card;
    }

    private String cardNumber(Call c) {
        String number = c.p("cardNumber");
        if (number == null) {
            throw fail("请输入银行卡号");
        }
        if (!number.matches("\\d{16,21}")) {
            throw fail("银行卡号格式不正确");
        }
        return number;
    }

    private long amount(Call c) {
        long amount = parseInt(c.p("payAmount"), 0);
        if (amount <= 0) {
            throw fail("支付金额不正确");
        }
        return amount;
    }

    private void checkPayPassword(JsonObject w, String password) {
        if (w.get("hasPayPassword").getAsInt() != 1) {
            throw fail("请先设置支付密码");
        }
        if (!str(w, "payPassword").equals(password)) {
            throw fail("支付密码错误");
        }
    }

    /** Keeps what waits for an SMS code under a new id, sends the code to the phone and answers the id. */
    private String smsApply(JsonObject apply, String phone) {
        String id = "A" + System.nanoTime();
        apply.addProperty("phone", phone);
        applies.put(id, apply);
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return id;
    }

    private JsonObject apply(Call c, String id) {
        JsonObject apply = applies.get(id);
        if (apply == null) {
            throw fail("申请不存在或已失效");
        }
        checkSmsCode(str(apply, "phone"), c.p("smsCode"));
        smsCodes.remove(str(apply, "phone"));
        applies.remove(id);
        return apply;
    }

    /** A solid PNG from "WIDTHxHEIGHT #RRGGBB", standing for an image the backend would serve. */
    private static byte[] placeholder(String spec) {
        String[] size = spec.split(" ")[0].split("x");
        BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(spec.split(" ")[1]));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- settings and account security ----

    private JsonArray feedback;    // every user's feedback, oldest first
    private JsonObject release;    // the latest app release

    /** A token for the user with this phone, the account made first as a code log-in does; what logging in gives. */
    public synchronized String tokenFor(String phone) {
        JsonObject user = userByPhone(phone);
        return signIn(new Call(null, null), user != null ? user : newUser(phone, "Android"));
    }

    /** The login password stored for the user with this phone, or null. */
    public synchronized String password(String phone) {
        JsonObject user = userByPhone(phone);
        return user == null ? null : passwords.get(str(user, "id"));
    }

    /** Copies of the feedback stored for the user with this phone, oldest first. */
    public synchronized List<JsonObject> feedbackOf(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : feedback) {
            if (phone.equals(str(e.getAsJsonObject(), "cellphone"))) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** One path for both: change with the old password, or reset with an SMS code; six characters at least. */
    private Object resetPassword(Call c) {
        String phone = phone(c);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            throw fail("该手机号未注册");
        }
        String newPassword = c.p("newPassword");
        if (newPassword == null || newPassword.length() < 6) {
            throw fail("密码长度最少为6位");
        }
        if (c.p("password") != null) {
            if (!c.p("password").equals(passwords.get(str(user, "id")))) {
                throw fail("原密码错误");
            }
        } else {
            checkSmsCode(phone, c.p("verifyCode"));
            smsCodes.remove(phone);
        }
        passwords.put(str(user, "id"), newPassword);
        c.message = "密码设置成功";
        return null;
    }

    /** Whether a number is free to become an account's new phone. */
    private Object phoneFree(Call c) {
        if (userByPhone(phone(c)) != null) {
            throw fail("该手机号已注册");
        }
        return null;
    }

    /** Moves the user to a new number, proven by the SMS code sent to it. */
    private Object changeCellphone(Call c) {
        if (c.p("id") != null && !c.p("id").equals(str(c.user, "id"))) {
            throw fail("无权修改该账号");
        }
        String phone = c.p("newCellphone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        if (userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        checkSmsCode(phone, c.p("verifyCode"));
        smsCodes.remove(phone);
        c.user.addProperty("cellphone", phone);
        c.message = "手机号修改成功";
        return null;
    }

    /** A bound WeChat account logs in; an unbound one gets 301022 until a phone with its SMS code is given. */
    private Object wechatLogin(Call c) {
        String unionId = c.p("unionid");
        if (unionId == null) {
            throw fail("微信授权失败");
        }
        for (JsonObject u : users.values()) {
            if (unionId.equals(str(u, "unionid"))) {
                return signIn(c, u);
            }
        }
        if (c.p("cellphone") == null) {
            throw new Fail(200, 301022, "请绑定手机号");
        }
        String phone = phone(c);
        checkSmsCode(phone, c.p("verifyNo"));
        smsCodes.remove(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = newUser(phone, c.p("source"));
        }
        user.addProperty("unionid", unionId);
        return signIn(c, user);
    }

    private Object saveFeedback(Call c) {
        if (c.p("category") == null) {
            throw fail("请选择反馈类型");
        }
        if (c.p("content") == null) {
            throw fail("请输入问题和建议");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(feedback.size() + 1));
        f.addProperty("referId", str(c.user, "id"));
        f.addProperty("cellphone", str(c.user, "cellphone"));
        f.addProperty("category", c.p("category"));
        f.addProperty("categoryTitle", c.p("categoryTitle"));
        f.addProperty("content", c.p("content"));
        f.addProperty("images", c.p("images"));
        f.addProperty("createTime", now());
        feedback.add(f);
        c.message = "提交成功";
        return null;
    }

    /** The token user's feedback, newest first. */
    private Object feedbackList(Call c) {
        JsonArray mine = new JsonArray();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (str(c.user, "id").equals(str(feedback.get(i).getAsJsonObject(), "referId"))) {
                mine.add(feedback.get(i));
            }
        }
        return mine;
    }

    // ---- waybills, payment orders, evaluations and complaints ----

    private JsonArray driverWaybills;   // the drivers' waybills (driverId), status 1 to load, 2 to unload, 4 done, 5 cancelled, 7 to pay
    private JsonArray paymentOrders;    // settlements of done waybills (waybillOn), paymentPlatformStatus "0" pending, "1" paid
    private JsonArray evaluations;      // evaluatedType "2": the driver rated the carrier, "1": the carrier rated the driver
    private JsonArray evaluateLabels;
    private JsonArray complaints;       // defendant "0": filed by the driver, "1": filed against the driver

    private void orderArea(JsonObject seed) {
        driverWaybills = seed.getAsJsonArray("driverWaybills");
        paymentOrders = seed.getAsJsonArray("paymentOrders");
        evaluations = seed.getAsJsonArray("evaluations");
        evaluateLabels = seed.getAsJsonArray("evaluateLabels");
        complaints = seed.getAsJsonArray("complaints");
    }

    /** The objects of all that belong to the token's user (driverId), in seed order. */
    private static JsonArray own(JsonArray all, Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (str(c.user, "id").equals(str(e.getAsJsonObject(), "driverId"))) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject ownWaybill(Call c, String waybillNo) {
        for (JsonElement e : own(driverWaybills, c)) {
            if (str(e.getAsJsonObject(), "waybillNo").equals(waybillNo)) {
                return e.getAsJsonObject();
            }
        }
        throw fail("运单不存在");
    }

    /** Whether the text holds the wanted part; an absent filter lets everything through. */
    private static boolean has(String text, String part) {
        return part == null || (text != null && text.contains(part));
    }

    /** Whether the date part of time lies within [from, to]; absent ends are open. */
    private static boolean within(String time, String from, String to) {
        String day = time == null ? "" : time.substring(0, Math.min(10, time.length()));
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private static String place(JsonElement address) {
        JsonObject a = address == null || !address.isJsonObject() ? null : address.getAsJsonObject();
        return a == null ? "" : str(a, "provinceName") + str(a, "cityName") + str(a, "areaName") + str(a, "address");
    }

    private Object waybillBadges(Call c) {
        int[] counts = new int[4];
        for (JsonElement e : own(driverWaybills, c)) {
            int status = e.getAsJsonObject().get("status").getAsInt();
            if (status >= 1 && status <= 3) {
                counts[status]++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("statusOneNumber", counts[1]);
        o.addProperty("statusTwoNumber", counts[2]);
        o.addProperty("statusThreeNumber", counts[3]);
        return o;
    }

    /** Paged by status (one or a comma list), cargo title, places, carrier, release type and creation dates. */
    private Object waybillList(Call c) {
        String status = c.p("status");
        JsonArray out = new JsonArray();
        for (JsonElement e : own(driverWaybills, c)) {
            JsonObject w = e.getAsJsonObject();
            if ((status == null || ("," + status + ",").contains("," + w.get("status").getAsInt() + ","))
                    && has(str(w, "title"), c.p("title"))
                    && has(place(w.get("shipAddress")), c.p("shipAddress"))
                    && has(place(w.get("pickUpAddress")), c.p("pickUpAddress"))
                    && has(str(w, "carrierName") + str(w, "carrierCellphone"), c.p("carrierData"))
                    && (c.p("releaseType") == null || c.p("releaseType").equals(str(w, "releaseType")))
                    && within(str(w, "createTime"), c.p("startTime"), c.p("finishTime"))) {
                out.add(w);
            }
        }
        return page(out, c);
    }

    /** Only a waybill still to load or to pay can be cancelled. */
    private Object cancelWaybill(Call c) {
        JsonObject w = ownWaybill(c, c.p("waybillNo"));
        int status = w.get("status").getAsInt();
        if (status != 1 && status != 7) {
            throw fail("当前运单状态不可取消");
        }
        w.addProperty("status", 5);
        w.addProperty("cancelWayBillUserType", 1);
        c.message = "运单已取消";
        return null;
    }

    /** Stores one load (or unload) record; the waybill moves on once all its points are done. */
    private Object loadOrUnload(Call c, int status, String kind) {
        JsonObject w = ownWaybill(c, c.p("waybillNo"));
        if (w.get("status").getAsInt() != status) {
            throw fail(status == 1 ? "当前运单不在待装车状态" : "当前运单不在待卸车状态");
        }
        if (c.p(kind + "Address") == null || c.p(kind + "Num") == null) {
            throw fail("请填写完整的" + (status == 1 ? "装货" : "卸货") + "信息");
        }
        JsonObject record = new JsonObject();
        for (String field : new String[]{"Address", "Num", "Time", "Voucher"}) {
            record.addProperty(kind + field, c.p(kind + field));
        }
        if (!w.has(kind) || !w.get(kind).isJsonArray()) {
            w.add(kind, new JsonArray());
        }
        w.getAsJsonArray(kind).add(record);
        if (w.getAsJsonArray(kind).size() >= parseInt(str(w, kind + "Number"), 1)) {
            w.addProperty("status", status + 1);
        }
        c.message = "提交成功";
        return null;
    }

    /** The user's payment orders with this platform status (null: any), filtered as the drawer asks. */
    private JsonArray paymentOrders(Call c, String platformStatus) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own(paymentOrders, c)) {
            JsonObject o = e.getAsJsonObject();
            if ((platformStatus == null || platformStatus.equals(str(o, "paymentPlatformStatus")))
                    && has(str(o, "waybillOn"), c.p("waybillOn"))
                    && has(str(o, "plateNumber"), c.p("plateNumber"))
                    && has(place(o.getAsJsonArray("shipAddress").get(0)), c.p("shipAddress"))
                    && has(place(o.getAsJsonArray("pickUpAddress").get(0)), c.p("pickUpAddress"))
                    && within(str(o, "waybillCreateTime"), c.p("startDeliveryTime"), c.p("endDeliveryTime"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The user's evaluations of this type, filtered by grade (1 good, 2 bad, 3 with pictures) or label. */
    private JsonArray evaluations(Call c, String type) {
        String grade = c.p("type");
        String label = c.p("label");
        JsonArray out = new JsonArray();
        for (JsonElement e : own(evaluations, c)) {
            JsonObject v = e.getAsJsonObject();
            float score = v.get("score").getAsFloat();
            boolean media = str(v, "images") != null || str(v, "videos") != null;
            if (type.equals(str(v, "evaluatedType"))
                    && (grade == null || "1".equals(grade) && score > 2 || "2".equals(grade) && score <= 2 || "3".equals(grade) && media)
                    && (label == null || labels(v).contains(label))) {
                out.add(v);
            }
        }
        return out;
    }

    private static List<String> labels(JsonObject evaluation) {
        List<String> out = new ArrayList<>();
        for (JsonElement d : evaluation.getAsJsonArray("waybillEvaluateDimensions")) {
            String names = str(d.getAsJsonObject(), "dimensionLabel");
            if (names != null) {
                Collections.addAll(out, names.split(","));
            }
        }
        return out;
    }

    /** The driver's evaluation of this waybill, in the shape the detail reads, or null. */
    private Object evaluationOfWaybill(Call c) {
        ownWaybill(c, c.p("waybillNo"));
        for (JsonElement e : evaluations(c, c.p("evaluatedType") == null ? "2" : c.p("evaluatedType"))) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (str(v, "waybillNo").equals(c.p("waybillNo"))) {
                v.add("evaluateDimensions", v.remove("waybillEvaluateDimensions"));
                return v;
            }
        }
        return null;
    }

    /** Done waybills the driver has not rated yet. */
    private Object notEvaluated(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own(driverWaybills, c)) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("status").getAsInt() == 4 && w.get("driverEvaluate").getAsInt() != 1) {
                out.add(w);
            }
        }
        return page(out, c);
    }

    /** A done waybill is rated once; every dimension needs at least one star. */
    private Object saveEvaluation(Call c) {
        JsonObject v = c.p("waybillEvaluate") == null ? null : jsonObject(c.p("waybillEvaluate"));
        if (v == null) {
            throw fail("评价内容不能为空");
        }
        JsonArray dims = v.has("list") ? v.getAsJsonArray("list") : new JsonArray();
        for (JsonElement d : dims) {
            if (d.getAsJsonObject().get("dimensionScore").getAsInt() < 1) {
                throw fail("请为" + str(d.getAsJsonObject(), "dimensionName") + "打分");
            }
        }
        if (dims.size() == 0) {
            throw fail("请为每一项打分");
        }
        JsonObject w = ownWaybill(c, str(v, "waybillNo"));
        if (w.get("status").getAsInt() != 4) {
            throw fail("运单完成后才能评价");
        }
        if (w.get("driverEvaluate").getAsInt() == 1) {
            throw fail("该运单已评价");
        }
        v.add("waybillEvaluateDimensions", v.remove("list"));
        v.addProperty("id", evaluations.size() + 1);
        v.addProperty("driverId", str(c.user, "id"));
        v.addProperty("createTime", now());
        for (String field : new String[]{"title", "truckPlateNumber", "plateColor"}) {
            v.add(field, w.get(field));
        }
        v.add("shipAddress", w.get("shipAddress"));
        v.add("pickUpAddress", w.get("pickUpAddress"));
        evaluations.add(v);
        w.addProperty("driverEvaluate", 1);
        c.message = "评价成功";
        return null;
    }

    /** Counts and averages of the evaluations the driver received. */
    private Object evaluationStatistic(Call c) {
        JsonArray received = evaluations(c, "1");
        int good = 0, media = 0;
        float sum = 0;
        Map<String, Integer> labels = new LinkedHashMap<>();
        for (JsonElement e : received) {
            JsonObject v = e.getAsJsonObject();
            sum += v.get("score").getAsFloat();
            good += v.get("score").getAsFloat() > 2 ? 1 : 0;
            media += str(v, "images") != null || str(v, "videos") != null ? 1 : 0;
            for (String name : labels(v)) {
                labels.merge(name, 1, Integer::sum);
            }
        }
        JsonArray labelNumber = new JsonArray();
        for (Map.Entry<String, Integer> l : labels.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", l.getKey());
            o.addProperty("name", l.getKey());
            o.addProperty("number", l.getValue());
            labelNumber.add(o);
        }
        int all = received.size();
        JsonObject o = new JsonObject();
        o.addProperty("nickname", str(c.user, "nickname"));
        o.addProperty("allEvaluateNUmber", all);
        o.addProperty("goodEvaluateNumber", good);
        o.addProperty("badEvaluateNUmber", all - good);
        o.addProperty("imgOrVideoNumber", media);
        o.addProperty("goodEvaluateRate", all == 0 ? "0" : String.valueOf(good * 100 / all));
        o.addProperty("syntheticalScore", all == 0 ? 0 : sum / all);
        o.add("labelNumber", labelNumber);
        o.add("dimensionAvg", new JsonArray());
        return o;
    }

    /** The user's complaints of this side, newest first. */
    private JsonArray complaints(Call c, String defendant) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own(complaints, c)) {
            if (defendant.equals(str(e.getAsJsonObject(), "defendant"))) {
                out.add(e);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newest.add(out.get(i));
        }
        return newest;
    }

    private boolean complained(Call c, String waybillNo) {
        for (JsonElement e : complaints(c, "0")) {
            if (waybillNo.equals(str(e.getAsJsonObject(), "waybillNo"))) {
                return true;
            }
        }
        return false;
    }

    /** The driver's waybills, not cancelled, that the driver has not complained about yet. */
    private Object complaintCandidates(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own(driverWaybills, c)) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("status").getAsInt() != 5 && !complained(c, str(w, "waybillNo"))) {
                JsonObject o = new JsonObject();
                for (String field : new String[]{"waybillNo", "driverId", "carrierId", "carrierName", "carrierCellphone", "status", "shipAddress", "pickUpAddress", "createTime"}) {
                    o.add(field, w.get(field));
                }
                o.addProperty("id", str(w, "waybillNo"));
                o.addProperty("coStatus", "0");
                out.add(o);
            }
        }
        return page(out, c);
    }

    /** A complaint needs a type and a text, and one per waybill; it is stored with its photo and video addresses. */
    private Object saveComplaint(Call c) {
        JsonObject w = ownWaybill(c, c.p("waybillNo"));
        if (c.p("content") == null) {
            throw fail("请输入投诉内容");
        }
        if (c.p("complaintType") == null) {
            throw fail("请选择投诉类型");
        }
        if (complained(c, str(w, "waybillNo"))) {
            throw fail("该运单已投诉");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(complaints.size() + 1));
        for (String field : new String[]{"waybillNo", "carrierId", "carrierName", "carrierCellphone", "status", "shipAddress", "pickUpAddress"}) {
            o.add(field, w.get(field));
        }
        o.addProperty("driverId", str(c.user, "id"));
        o.addProperty("defendant", "0");
        for (String field : new String[]{"complaintType", "content", "img", "video"}) {
            o.addProperty(field, c.p(field));
        }
        o.addProperty("coStatus", "1");
        o.addProperty("createTime", now());
        complaints.add(o);
        c.message = "投诉已提交";
        return null;
    }

    /** Copies of the stored complaints filed by the driver with this phone, oldest first. */
    public synchronized List<JsonObject> complaintsFiledBy(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : complaints) {
            JsonObject o = e.getAsJsonObject();
            if (str(userByPhone(phone), "id").equals(str(o, "driverId")) && "0".equals(str(o, "defendant"))) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** A copy of the stored waybill with this number, or null. */
    public synchronized JsonObject waybill(String waybillNo) {
        for (JsonElement e : driverWaybills) {
            if (waybillNo.equals(str(e.getAsJsonObject(), "waybillNo"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** Copies of the stored evaluations of this waybill. */
    public synchronized List<JsonObject> evaluationsOf(String waybillNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : evaluations) {
            if (waybillNo.equals(str(e.getAsJsonObject(), "waybillNo"))) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    // ---- real-name auth and identity records ----

    /** Passes the user's real-name auth, as the backend's reviewer would (there is none here). */
    public synchronized void passAuth(String phone) {
        JsonObject user = userByPhone(phone);
        JsonObject auth = user.getAsJsonObject("auth");
        auth.addProperty("identityCardStatus", 1);
        user.addProperty("authState", 1);
        user.addProperty("realName", str(auth, "identityCardName"));
        user.addProperty("realNum", str(auth, "identityCardNum"));
    }

    /** Where the app's Qiniu client sends files to this server (AppConfig.UPLOAD_HOST). */
    public String uploadHost() {
        return baseUrl().substring("http://".length()) + "user-auth/file/upload";
    }

    /** A Qiniu upload token that this server then accepts; files are read back under zone/key. */
    private Object uploadSetting(Call c) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "driver");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        // A Qiniu upload token has the form AccessKey:EncodedSign:EncodedPutPolicy, with the sign
        // an HMAC-SHA1 of the encoded policy. Here the first two parts are a fixed word and random
        // hex, and the token counts as valid only because it is kept in uploadTokens.
        String token = "standin:" + newToken() + ":" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("upToken", token);
        data.addProperty("zone", baseUrl() + "user-auth/file");
        return data;
    }

    /** Qiniu's form upload (POST user-auth/file/upload with token and file) and the stored files (GET). */
    private boolean fileExchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        int status = 200;
        if (path.equals("user-auth/file/upload")) {
            Map<String, byte[]> parts = multipart(ex);
            JsonObject reply = new JsonObject();
            synchronized (this) {
                String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
                // Qiniu also rejects a token that is past its policy's deadline or outside its
                // scope. This upload checks only that the token was handed out and that a file
                // part is present; the deadline set in uploadSetting is never read.
                if (!uploadTokens.contains(token) || !parts.containsKey("file")) {
                    status = 401;
                    reply.addProperty("error", "bad token or no file");
                } else {
                    // When no key field is sent, Qiniu names the file by its content hash. Here
                    // the name is "f", then the stored file count plus one, then random hex.
                    String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "f" + (files.size() + 1) + "-" + newToken();
                    files.put("user-auth/file/" + key, parts.get("file"));
                    reply.addProperty("key", key);
                    // Qiniu's hash is its own SHA-1-based etag of the content. Here it is the hex
                    // of Java's Arrays.hashCode of the bytes, so it does not match the hash a
                    // Qiniu client computes locally.
                    reply.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
                }
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.getResponseHeaders().set("X-Reqid", newToken());
        } else if (files.containsKey(path)) {
            out = files.get(path);
        } else {
            return false;
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        if (!boundary.find()) {
            return parts;
        }
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The real-name submission: stored on the user, who is then under review (authState 2). */
    private Object submitAuth(Call c) {
        if (c.p("identityCardName") == null) {
            throw fail("请输入姓名");
        }
        if (c.p("identityCardNum") == null || !c.p("identityCardNum").matches("\\d{17}[\\dXx]")) {
            throw fail("身份证号格式不正确");
        }
        for (String photo : new String[]{"identityCardPathFront", "identityCardPathBack", "drivingLicenceMain", "drivingLicenceCopy"}) {
            String url = c.p(photo);
            if (url == null || !url.startsWith(baseUrl()) || !files.containsKey(url.substring(baseUrl().length()))) {
                throw fail("请上传证件照片");
            }
        }
        JsonObject auth = new JsonObject();
        for (String key : new String[]{"identityCardName", "identityCardNum", "identityCardPathFront", "identityCardPathBack",
                "drivingLicenceMain", "drivingLicenceCopy", "identityCardHome", "identityCardBirthTime", "identityCardGender",
                "truckType", "truckSize", "truckNum"}) {
            auth.addProperty(key, c.p(key));
        }
        auth.addProperty("identityCardNation", c.p("identityCardFork"));
        auth.addProperty("drivingLicence", c.p("driverLicense"));
        auth.addProperty("cellphone", str(c.user, "cellphone"));
        auth.addProperty("identityCardStatus", 2);
        auth.addProperty("createTime", now());
        c.user.add("auth", auth);
        c.user.addProperty("authState", 2);
        c.message = "提交成功，请等待审核";
        return null;
    }

    /** The user's own real-name record, looked up by the phone number. */
    private Object authRecord(Call c) {
        if (!str(c.user, "cellphone").equals(c.p("cellphone"))) {
            throw fail("无权查看该用户的认证信息");
        }
        return c.user.get("auth");
    }

    /** The identity info of a truck owner, company or driver (type 1, 2, 3): stored, and the info counts as complete. */
    private Object fillRole(Call c) {
        JsonObject info = jsonObject(String.valueOf(c.p("userInfo")));
        int type = parseInt(c.p("type"), 0);
        if (info == null || type < 1 || type > 3) {
            throw fail("资料不完整");
        }
        if (!str(c.user, "id").equals(str(info, "driverId"))) {
            throw fail("无权修改该用户的资料");
        }
        JsonObject role = new JsonObject();
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            String key = e.getKey().replace("emer_contact_one", "emerContactOne").replace("emer_contact_two", "emerContactTwo")
                    .replace("emer_contact_three", "emerContactThree");
            if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty()) {
                role.add(key, e.getValue());
            }
        }
        role.addProperty("id", Integer.parseInt(str(c.user, "id")));
        role.addProperty("type", type);
        role.addProperty("createTime", now());
        c.user.add("roleFill", role);
        c.user.addProperty("infoStatus", 1);
        c.message = "提交成功";
        return null;
    }

    /** The identity record, with the user's trucks as the personal info lists them and a driver's roads named as the road dictionary names their codes. */
    private Object roleRecord(Call c) {
        if (!str(c.user, "id").equals(c.p("userId"))) {
            throw fail("无权查看该用户的资料");
        }
        if (!c.user.has("roleFill")) {
            return null;
        }
        JsonObject role = c.user.getAsJsonObject("roleFill").deepCopy();
        role.add("driverTruckList", trucks(c.user));
        if (role.has("skilledRoad")) {
            List<String> names = new ArrayList<>();
            for (String code : str(role, "skilledRoad").split(",")) {
                for (JsonElement road : dicts.getAsJsonArray("road")) {
                    if (code.equals(str(road.getAsJsonObject(), "code"))) {
                        names.add(str(road.getAsJsonObject(), "value"));
                    }
                }
            }
            role.addProperty("skilledRoadName", String.join(",", names));
        }
        return role;
    }

    /** The address of the user's own auth page, which this server serves (see authPage). */
    private Object authPageUrl(Call c) {
        if (!str(c.user, "cellphone").equals(c.p("cellphone"))) {
            throw fail("无权查看该用户的认证信息");
        }
        if (!c.user.has("auth")) {
            throw fail("尚未提交实名认证");
        }
        return baseUrl() + "auth/" + str(c.user, "id") + ".html";
    }

    /** The auth page (GET auth/<user id>.html): whose submission it is, and whether it is under review or passed. */
    private boolean authPage(HttpExchange ex) throws IOException {
        String title;
        synchronized (this) {
            JsonObject user = users.get(ex.getRequestURI().getPath().replaceFirst("^/auth/(.*)\\.html$", "$1"));
            if (user == null || !user.has("auth")) {
                return false;
            }
            JsonObject auth = user.getAsJsonObject("auth");
            title = (parseInt(str(auth, "identityCardStatus"), 0) == 1 ? "实名认证已通过：" : "实名认证审核中：") + str(auth, "identityCardName");
        }
        html(ex, title);
        return true;
    }

    // ---- main screen and messages ----

    /** A test's own call: sets these fields (auth state, VIP, ...) on the stored user with this phone. */
    public synchronized void setUserFields(String phone, JsonObject fields) {
        JsonObject user = userByPhone(phone);
        fields.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
    }

    /** Stores the profile fields the app posts (identity, sex, name, truck) on the user. */
    private Object editUser(Call c) {
        for (String key : new String[]{"gender", "identityStatus", "nickname", "signature", "avatar", "truckType", "truckSize"}) {
            if (c.p(key) != null) {
                c.user.addProperty(key, c.p(key));
            }
        }
        return null;
    }

    /** Counts the user's active days: one a calendar day, as the activity rewards read them. */
    private Object loginCallBack(Call c) {
        String today = now().substring(0, 10);
        if (!today.equals(str(c.user, "lastActiveDay"))) {
            c.user.addProperty("lastActiveDay", today);
            c.user.addProperty("activeDays", parseInt(str(c.user, "activeDays"), 0) + 1);
        }
        return null;
    }

    /** The service notice, unless the caller closed it. */
    private Object notice(Call c) {
        JsonObject notice = seed.getAsJsonObject("notice");
        JsonArray closed = c.user == null ? null : c.user.getAsJsonArray("closedNotices");
        return closed != null && closed.contains(notice.get("id")) ? null : notice;
    }

    private Object cancelNotice(Call c) {
        if (!c.user.has("closedNotices")) {
            c.user.add("closedNotices", new JsonArray());
        }
        c.user.getAsJsonArray("closedNotices").add(c.p("id"));
        return null;
    }

    /** The user's messages, in seed order, of one inform type or all. */
    private JsonArray messages(Call c, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(c.user, "id").equals(str(m, "userId")) && (type == null || type.equals(str(m, "informType")))) {
                out.add(m);
            }
        }
        return out;
    }

    /** With an id: that message is read; without: all of the type given, or all. */
    private Object readMessages(Call c) {
        for (JsonElement e : messages(c, c.p("informType"))) {
            JsonObject m = e.getAsJsonObject();
            if (c.p("id") == null || c.p("id").equals(str(m, "id"))) {
                m.addProperty("isRead", 1);
                m.addProperty("readTime", now());
            }
        }
        return null;
    }

    /** Unread counts by inform type, under the names the message screen reads. */
    private Object unreadCounts(Call c) {
        String[] names = {"waybill", "userAuth", "service"};
        JsonObject counts = new JsonObject();
        for (int type = 1; type <= names.length; type++) {
            int unread = 0;
            for (JsonElement e : messages(c, String.valueOf(type))) {
                unread += parseInt(str(e.getAsJsonObject(), "isRead"), 0) == 1 ? 0 : 1;
            }
            counts.addProperty(names[type - 1], unread);
        }
        return counts;
    }

    // ---- finding cargo ----

    /** The owner changes the freight of the offer under way on this cargo (a test's own call): the driver may then pay. */
    public synchronized void changeOfferPrice(String cargoId, int freightAmount) {
        JsonObject offer = offers.get(cargoId);
        offer.addProperty("freightAmount", freightAmount);
        offer.addProperty("statusDriver", 3);
    }

    /** The hall: cargo filtered by start and end place codes, truck length (its code, when sent) and type, then paged. */
    private Object cargoHall(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cargos) {
            JsonObject cargo = e.getAsJsonObject();
            if (placeMatches(c.p("shipPlaceCode"), cargo, "ship") && placeMatches(c.p("dischargePlaceCode"), cargo, "pick")
                    && oneOf(c.p("truckSizeCode") != null ? c.p("truckSizeCode") : c.p("truckSize"), str(cargo, "truckSize"))
                    && oneOf(c.p("truckType"), str(cargo, "truckType"))) {
                out.add(cargoView(cargo, c.user));
            }
        }
        return page(out, c);
    }

    /** The cargo that the user is negotiating, as a plain list. */
    private Object negotiating(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cargos) {
            JsonObject offer = offers.get(str(e.getAsJsonObject(), "id"));
            if (offer != null && str(c.user, "id").equals(str(offer, "driverId"))) {
                out.add(cargoView(e.getAsJsonObject(), c.user));
            }
        }
        return out;
    }

    private Object followedCargo(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cargos) {
            if (followOf(str(c.user, "id"), carrierIdOf(e.getAsJsonObject())) != null) {
                out.add(cargoView(e.getAsJsonObject(), c.user));
            }
        }
        return page(out, c);
    }

    private Object carrierCargo(Call c) {
        String carrierId = c.p("carrierId");
        JsonArray out = new JsonArray();
        for (JsonElement e : cargos) {
            if (carrierId != null && carrierId.equals(carrierIdOf(e.getAsJsonObject()))) {
                out.add(cargoView(e.getAsJsonObject(), c.user));
            }
        }
        return page(out, c);
    }

    /** One cargo with its addresses; a signed-in user's view is recorded in the browsing history. */
    private Object cargoDetail(Call c) {
        JsonObject cargo = cargo(c.p("id"));
        JsonObject view = cargoView(cargo, c.user);
        view.add("shipAddress", address(cargo, "ship"));
        view.add("pickUpAddress", address(cargo, "pick"));
        if (c.user != null) {
            List<JsonObject> seen = browsed.computeIfAbsent(str(c.user, "id"), k -> new ArrayList<>());
            seen.removeIf(b -> str(b, "id").equals(str(cargo, "id")));
            JsonObject record = cargoView(cargo, c.user);
            record.addProperty("createTime", now());
            seen.add(0, record);
        }
        return view;
    }

    /** Starts negotiating: the offer is stored on the cargo, which is then under way for this user only. */
    private Object negotiate(Call c) {
        JsonObject cargo = cargo(c.p("id"));
        JsonObject offer = offers.get(str(cargo, "id"));
        if (offer != null && !str(c.user, "id").equals(str(offer, "driverId"))) {
            throw fail("该货源正在与其他司机议价");
        }
        if (offer == null) {
            offer = new JsonObject();
            offer.addProperty("id", nextRecordId++);
            offer.addProperty("status", "1");
            offer.addProperty("cargoSourceId", Long.parseLong(str(cargo, "id")));
            offer.addProperty("freightAmount", 0);
            offer.addProperty("unitTitle", str(cargo, "unitTitle"));
            offer.addProperty("driverId", str(c.user, "id"));
            offer.addProperty("carrierId", carrierIdOf(cargo));
            offer.addProperty("createTime", now());
            offers.put(str(cargo, "id"), offer);
        }
        return null;
    }

    private Object endNegotiation(Call c) {
        JsonObject offer = offers.get(str(cargo(c.p("id")), "id"));
        if (offer == null || !str(c.user, "id").equals(str(offer, "driverId"))) {
            throw fail("没有进行中的议价");
        }
        offers.remove(str(offer, "cargoSourceId"));
        return null;
    }

    /** The user's offer on the cargo, or null when there is none. */
    private Object priceHistory(Call c) {
        JsonObject offer = offers.get(str(cargo(c.p("id")), "id"));
        return offer != null && str(c.user, "id").equals(str(offer, "driverId")) ? offer : null;
    }

    private Object contactRecord(Call c) {
        JsonObject cargo = cargo(c.p("cargoSourceId"));
        JsonObject record = new JsonObject();
        record.addProperty("cargoSourceId", str(cargo, "id"));
        record.addProperty("cellphone", str(cargo, "cellphone"));
        record.addProperty("createTime", now());
        contacts.computeIfAbsent(str(c.user, "id"), k -> new ArrayList<>()).add(record);
        return null;
    }

    /** The user's routes, each with the number of hall cargo on it. */
    private Object routeList(Call c) {
        JsonArray routes = oftenRoutes.computeIfAbsent(str(c.user, "id"), k -> new JsonArray());
        for (JsonElement r : routes) {
            r.getAsJsonObject().addProperty("cum", cargoOnRoute(r.getAsJsonObject()));
        }
        return page(routes, c);
    }

    /** Adds a route (no id) or replaces the stored one with the same id; a route needs both ends. */
    private Object saveRoute(Call c) {
        if (c.p("sendCodeA") == null || c.p("gatherCodeA") == null) {
            throw fail("请选择装货城市和卸货城市");
        }
        JsonArray routes = oftenRoutes.computeIfAbsent(str(c.user, "id"), k -> new JsonArray());
        JsonObject route = c.p("id") == null ? null : byId(routes, c.p("id"));
        if (c.p("id") != null && route == null) {
            throw fail("路线不存在");
        }
        if (route == null) {
            route = new JsonObject();
            route.addProperty("id", String.valueOf(nextRecordId++));
            routes.add(route);
        }
        for (String key : new String[]{"sendCodeA", "sendNameA", "sendCodeB", "sendNameB", "sendCodeC", "sendNameC",
                "gatherCodeA", "gatherNameA", "gatherCodeB", "gatherNameB", "gatherCodeC", "gatherNameC", "truckType", "truckSize"}) {
            route.addProperty(key, c.p(key));
        }
        route.addProperty("isOpen", parseInt(c.p("isOpen"), 0));
        return str(route, "id");
    }

    private Object deleteRoutes(Call c) {
        JsonArray routes = oftenRoutes.computeIfAbsent(str(c.user, "id"), k -> new JsonArray());
        for (String id : (c.p("ids") == null ? "" : c.p("ids")).split(",")) {
            routes.remove(byId(routes, id));
        }
        return null;
    }

    /** The voice alert switch: opens or closes every route of the user. */
    private Object routeVoice(Call c) {
        for (JsonElement r : oftenRoutes.computeIfAbsent(str(c.user, "id"), k -> new JsonArray())) {
            r.getAsJsonObject().addProperty("isOpen", "1".equals(c.p("open")) ? 1 : 0);
        }
        return null;
    }

    /** The routes badge: hall cargo on the user's open routes. */
    private Object routeBadge(Call c) {
        int count = 0;
        for (JsonElement r : oftenRoutes.computeIfAbsent(str(c.user, "id"), k -> new JsonArray())) {
            if (parseInt(str(r.getAsJsonObject(), "isOpen"), 0) == 1) {
                count += cargoOnRoute(r.getAsJsonObject());
            }
        }
        return count;
    }

    private Object carrierInfo(Call c) {
        JsonObject carrier = byId(carriers, c.p("carrierId"));
        if (carrier == null) {
            throw fail("货主不存在");
        }
        return carrier;
    }

    private Object carrierEvaluationList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : carrierEvaluations) {
            if (String.valueOf(c.p("carrierId")).equals(str(e.getAsJsonObject(), "carrierId"))) {
                out.add(e);
            }
        }
        return page(out, c);
    }

    private Object follow(Call c) {
        JsonObject carrier = byId(carriers, c.p("carrierId"));
        if (carrier == null) {
            throw fail("货主不存在");
        }
        if (followOf(str(c.user, "id"), str(carrier, "id")) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("id", nextRecordId++);
            f.addProperty("driverId", Long.parseLong(str(c.user, "id")));
            f.addProperty("carrierId", Long.parseLong(str(carrier, "id")));
            f.addProperty("carrierName", str(carrier, "realName"));
            f.addProperty("carrierAvatar", str(carrier, "avatar"));
            f.addProperty("carrierAttentionTime", now());
            f.addProperty("releaseTime", now());
            f.addProperty("waybillNum", carrier.get("dealCount").getAsInt());
            f.addProperty("praise", carrier.get("score").getAsFloat());
            f.addProperty("status", 1);
            follows.add(f);
        }
        c.message = "关注成功";
        return null;
    }

    /** Unfollows by the follow records' ids (ids, comma separated) or by the carrier (carrierId). */
    private Object unfollow(Call c) {
        String user = str(c.user, "id");
        List<String> ids = c.p("ids") == null ? new ArrayList<>() : java.util.Arrays.asList(c.p("ids").split(","));
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (user.equals(str(f, "driverId")) && (ids.contains(str(f, "id")) || str(f, "carrierId").equals(c.p("carrierId")))) {
                follows.remove(i);
            }
        }
        c.message = "已取消关注";
        return null;
    }

    /** type 1 (the "my follows" list): the carriers the user follows; type 2: the carriers following the user. */
    private Object followList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : follows) {
            if ("1".equals(c.p("type")) && str(c.user, "id").equals(str(e.getAsJsonObject(), "driverId"))) {
                out.add(e);
            }
        }
        for (JsonElement e : followers) {
            if ("2".equals(c.p("type")) && str(c.user, "id").equals(str(e.getAsJsonObject(), "driverId"))) {
                out.add(e);
            }
        }
        return page(out, c);
    }

    private JsonObject cargo(String id) {
        JsonObject cargo = byId(cargos, id);
        if (cargo == null) {
            throw fail("货源不存在");
        }
        return cargo;
    }

    /** A copy of the cargo as this user sees it: its owner, the offer under way, the follow. */
    private JsonObject cargoView(JsonObject cargo, JsonObject user) {
        JsonObject view = cargo.deepCopy();
        String carrierId = carrierIdOf(cargo);
        JsonObject carrier = byId(carriers, carrierId);
        view.addProperty("carrierId", carrierId == null ? 0 : Long.parseLong(carrierId));
        view.addProperty("realName", carrier == null ? str(cargo, "carrierName") : str(carrier, "realName"));
        if (carrier != null) {
            view.addProperty("dealCount", carrier.get("dealCount").getAsInt());
            view.addProperty("numberDeal", carrier.get("numberDeal").getAsInt());
            view.addProperty("score", carrier.get("score").getAsFloat());
        }
        JsonObject offer = offers.get(str(cargo, "id"));
        if (offer != null) {
            view.addProperty("status", 3);
            view.addProperty("underwayBargainingId", str(offer, "driverId"));
            view.addProperty("statusDriver", offer.has("statusDriver") ? offer.get("statusDriver").getAsInt() : 1);
            if (offer.get("freightAmount").getAsInt() > 0) {
                view.addProperty("freightAmount", offer.get("freightAmount").getAsInt());
            }
        }
        view.addProperty("followStatus", user != null && followOf(str(user, "id"), carrierId) != null ? 1 : 0);
        return view;
    }

    private String carrierIdOf(JsonObject cargo) {
        for (JsonElement e : carriers) {
            if (str(e.getAsJsonObject(), "cellphone").equals(str(cargo, "cellphone"))) {
                return str(e.getAsJsonObject(), "id");
            }
        }
        return null;
    }

    private JsonObject followOf(String driverId, String carrierId) {
        for (JsonElement e : follows) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "driverId").equals(driverId) && str(f, "carrierId").equals(carrierId)) {
                return f;
            }
        }
        return null;
    }

    /** The region codes of a cargo's place (side "ship" or "pick"): its province's and its city's. */
    private List<String> placeCodes(JsonObject cargo, String side) {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : regions) {
            JsonObject r = e.getAsJsonObject();
            if ("0".equals(str(r, "parentId")) && str(r, "name").equals(str(cargo, side + "ProvinceName"))) {
                codes.add(0, str(r, "regionId"));
            }
        }
        for (JsonElement e : regions) {
            JsonObject r = e.getAsJsonObject();
            if (!codes.isEmpty() && codes.get(0).equals(str(r, "parentId")) && str(r, "name").equals(str(cargo, side + "CityName"))) {
                codes.add(str(r, "regionId"));
            }
        }
        return codes;
    }

    /**
     * A place filter is a comma-separated list of places, each its region codes run together
     * (province, city, district); a cargo matches when the last code of one place is its province's or city's.
     */
    private boolean placeMatches(String filter, JsonObject cargo, String side) {
        if (filter == null) {
            return true;
        }
        List<String> codes = placeCodes(cargo, side);
        for (String place : filter.split(",")) {
            if (place.length() >= 6 && codes.contains(place.substring(place.length() - 6))) {
                return true;
            }
        }
        return false;
    }

    /** True when the filter is unset or "不限", or the value is one of its comma-separated values. */
    private static boolean oneOf(String filter, String value) {
        return filter == null || "不限".equals(filter) || java.util.Arrays.asList(filter.split(",")).contains(value);
    }

    private int cargoOnRoute(JsonObject route) {
        String ship = String.join(",", codesOf(route, "send"));
        String pick = String.join(",", codesOf(route, "gather"));
        int count = 0;
        for (JsonElement e : cargos) {
            JsonObject cargo = e.getAsJsonObject();
            if (placeMatches(ship, cargo, "ship") && placeMatches(pick, cargo, "pick")
                    && oneOf(str(route, "truckSize"), str(cargo, "truckSize")) && oneOf(str(route, "truckType"), str(cargo, "truckType"))) {
                count++;
            }
        }
        return count;
    }

    /** A route's codes on one side ("send" or "gather"), each as the app sends them to the hall. */
    private static List<String> codesOf(JsonObject route, String side) {
        List<String> out = new ArrayList<>();
        for (String slot : new String[]{"A", "B", "C"}) {
            String code = str(route, side + "Code" + slot);
            if (code != null && !code.isEmpty()) {
                out.add(code.replace(",", ""));
            }
        }
        return out;
    }

    private JsonArray address(JsonObject cargo, String side) {
        List<String> codes = placeCodes(cargo, side);
        JsonObject a = new JsonObject();
        a.addProperty("provinceCode", codes.isEmpty() ? null : codes.get(0));
        a.addProperty("provinceName", str(cargo, side + "ProvinceName"));
        a.addProperty("cityCode", codes.size() < 2 ? null : codes.get(1));
        a.addProperty("cityName", str(cargo, side + "CityName"));
        a.addProperty("areaName", str(cargo, side + "AreaName"));
        a.addProperty("personName", str(cargo, "carrierName"));
        a.addProperty("personCellphone", str(cargo, "cellphone"));
        a.addProperty("addressNum", 1);
        JsonArray list = new JsonArray();
        list.add(a);
        return list;
    }

    private static JsonArray listOf(Map<String, List<JsonObject>> perUser, JsonObject user) {
        JsonArray out = new JsonArray();
        perUser.computeIfAbsent(str(user, "id"), k -> new ArrayList<>()).forEach(out::add);
        return out;
    }

    // ---- service tab ----

    /** The carrier (0 移动, 1 联通, 2 电信) by the number's first three digits, its region, and the amounts it can take. */
    private Object phoneBelonging(Call c) {
        String phone = topUpPhone(c);
        JsonObject bill = seed.getAsJsonObject("phoneBill");
        int carrier = carrier(phone);
        JsonObject out = new JsonObject();
        out.addProperty("carrier", carrier);
        String region = str(bill.getAsJsonObject("regions"), phone.substring(0, 7));
        out.addProperty("region", region == null ? "" : region);
        out.add("productList", carrier < 0 ? new JsonArray() : bill.getAsJsonArray("products").deepCopy());
        return out;
    }

    /** Stores an unpaid top-up order (or takes the own unpaid one to pay again) and starts its payment. */
    private Object topUp(Call c) {
        String phone = topUpPhone(c);
        JsonObject product = byId(seed.getAsJsonObject("phoneBill").getAsJsonArray("products"), c.p("rechargeProductId"));
        if (product == null || carrier(phone) < 0) {
            throw fail("该号码暂不支持充值");
        }
        List<JsonObject> own = topUps.computeIfAbsent(str(c.user, "id"), k -> new ArrayList<>());
        JsonObject order = null;
        for (JsonObject t : own) {
            if (str(t, "rechargeOrderId").equals(c.p("againOrderId")) && t.get("rechargeStatus").getAsInt() == 5) {
                order = t;
            }
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("rechargeOrderId", "R" + nextRecordId++);
            order.addProperty("rechargePhone", phone);
            order.addProperty("rechargeProductId", product.get("id").getAsInt());
            order.addProperty("rechargePrice", str(product, "costPrice"));
            order.addProperty("rechargeServiceType", carrier(phone));
            order.addProperty("rechargeStatus", 5);
            order.addProperty("rechargeTime", now());
            own.add(0, order);
        }
        order.addProperty("payType", c.p("payType"));
        long cents = Math.round(Double.parseDouble(str(order, "rechargePrice")) * 100);
        return payRequest(payOrder(c, "topUp", c.p("payType"), cents, str(order, "rechargeOrderId")));
    }

    /** The user's top-up orders by the list's tab: 0 all, 1 in progress, 2 done, 3 failed. */
    private Object topUpOrders(Call c) {
        int tab = parseInt(c.p("rechargeStatus"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : listOf(topUps, c.user)) {
            if (tab == 0 || e.getAsJsonObject().get("rechargeStatus").getAsInt() == tab - 1) {
                out.add(e);
            }
        }
        return page(out, c);
    }

    /** The lane's freight for the truck length: the expected price from its kilometres, and a range of 10% either side. */
    private Object freightRate(Call c) {
        String from = c.p("shipPlace"), to = c.p("packPlace");
        JsonObject lane = null;
        for (JsonElement e : seed.getAsJsonArray("freightLanes")) {
            String a = str(e.getAsJsonObject(), "from"), b = str(e.getAsJsonObject(), "to");
            if (from != null && to != null && (from.startsWith(a) && to.startsWith(b) || from.startsWith(b) && to.startsWith(a))) {
                lane = e.getAsJsonObject();
            }
        }
        String perKm = str(seed.getAsJsonObject("freightPerKm"), c.p("truckSize"));
        if (lane == null || perKm == null) {
            throw fail("暂无该线路运价");
        }
        long expected = Math.round(lane.get("km").getAsInt() * Double.parseDouble(perKm));
        JsonObject out = new JsonObject();
        out.addProperty("minFreight", Math.round(expected * 0.9));
        out.addProperty("maxFreight", Math.round(expected * 1.1));
        out.addProperty("highFreight", expected);
        return out;
    }

    /** The third-party products on sale under a service mark; their logos are served placeholders. */
    private JsonArray serviceProducts(String mark) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("serviceProducts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (str(p, "serviceMark").equals(mark)) {
                files.putIfAbsent("files/" + str(p, "productLogo"), placeholder(str(p, "logoSize")));
                p.addProperty("productLogo", baseUrl() + "files/" + str(p, "productLogo"));
                p.addProperty("productLogoMini", baseUrl() + "files/" + str(p, "productLogo"));
                out.add(p);
            }
        }
        return out;
    }

    /** The service tab's menu: each entry that is on (serviceStatus 1) under its group, with its icon and the products of its mark. */
    private Object serviceMenu(Call c) {
        JsonObject out = new JsonObject();
        out.add("services", new JsonArray());
        out.add("legalAdvice", new JsonArray());
        for (JsonElement e : seed.getAsJsonObject("serviceMenu").getAsJsonArray("entries")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.get("serviceStatus").getAsInt() != 1) {
                continue;
            }
            String icon = "files/ser_icon_" + str(item, "serviceId") + ".png";
            files.putIfAbsent(icon, placeholder(str(item, "iconSize")));
            item.addProperty("serviceIcon", baseUrl() + icon);
            item.add("serProductList", serviceProducts(str(item, "serviceMark")));
            String group = str(item, "group");
            if (out.get(group) instanceof JsonArray) {
                out.getAsJsonArray(group).add(item);
            } else {
                out.add(group, item);
            }
        }
        return out;
    }

    /** A partner's H5 page (oil stations, ETC) opened for the user's phone number. */
    private JsonObject partnerPage(String partner, String cellphone) {
        JsonObject out = new JsonObject();
        out.addProperty("url", str(seed.getAsJsonObject("serviceMenu").getAsJsonObject("partnerPages"), partner) + "?cellphone=" + cellphone);
        return out;
    }

    private static String topUpPhone(Call c) {
        String phone = c.p("rechargePhone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw fail("手机号格式不正确");
        }
        return phone;
    }

    /** 0 移动, 1 联通, 2 电信 by the number's first three digits; -1 for none. */
    private int carrier(String phone) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("phoneBill").getAsJsonObject("carriers").entrySet()) {
            if (e.getValue().getAsString().contains(phone.substring(0, 3))) {
                return Integer.parseInt(e.getKey());
            }
        }
        return -1;
    }

    // ---- mine tab: trucks and the blacklist ----

    private static final String[] TRUCK_FIELDS = {"plateNumber", "plateColor", "plateColorId", "owner", "sizeType", "functionN",
            "vehicleIdenNum", "totalMass", "loadQuality", "drivingLicenseMain", "drivingLicenseSecond", "transport",
            "transportReverse", "truckImage", "otherImage", "employed", "employedTo", "employedToName", "truckRecord",
            "driverName", "copilotName"};
    private long nextTruckId = 61001;

    /** The user's own trucks, oldest first. */
    private static JsonArray trucks(JsonObject user) {
        if (!user.has("trucks")) {
            user.add("trucks", new JsonArray());
        }
        return user.getAsJsonArray("trucks");
    }

    /**
     * Adds a truck to the user's own, or edits one of them by its id. The plate must be whole by the
     * rule the app's plate field types against; a new truck waits for review (auditStatus 1).
     */
    private Object saveTruck(Call c) {
        String plate = c.p("plateNumber");
        if (plate == null || !plate.matches(app.plate.PlateValidator.plateRegex)) {
            throw fail("车牌号格式不正确");
        }
        JsonArray trucks = trucks(c.user);
        JsonObject truck = c.p("id") == null ? null : byId(trucks, c.p("id"));
        if (c.p("id") != null && truck == null) {
            throw fail("车辆不存在");
        }
        if (truck == null) {
            for (JsonElement t : trucks) {
                if (plate.equals(str(t.getAsJsonObject(), "plateNumber"))) {
                    throw fail("该车辆已添加");
                }
            }
            truck = new JsonObject();
            truck.addProperty("id", nextTruckId++);
            truck.addProperty("auditStatus", 1);
            truck.addProperty("createTime", now());
            trucks.add(truck);
        }
        for (String key : TRUCK_FIELDS) {
            if (c.p(key) != null) {
                truck.addProperty(key, c.p(key));
            }
        }
        c.user.addProperty("truckStatus", 1);
        c.message = "保存成功";
        return null;
    }

    private Object ownTruck(Call c) {
        JsonObject truck = byId(trucks(c.user), c.p("id"));
        if (truck == null) {
            throw fail("车辆不存在");
        }
        return truck;
    }

    /** The blacklist shown to one side (userIdentity 1: the drivers' list of owners), paged. */
    private Object blackList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("blackList")) {
            if (String.valueOf(c.p("userIdentity")).equals(str(e.getAsJsonObject(), "userIdentity"))) {
                list.add(e);
            }
        }
        return page(list, c);
    }

    // ---- campaigns ----

    private final JsonObject campaigns;
    private final Map<String, JsonObject> campaignUsers = new HashMap<>(); // user id -> tasks done, activities joined, score records

    /** The user's campaign state: done counts by task (a daily task's key carries the day), joined activities, score records newest first. */
    private JsonObject campaignUser(JsonObject user) {
        return campaignUsers.computeIfAbsent(str(user, "id"), id -> {
            JsonObject u = new JsonObject();
            u.add("done", new JsonObject());
            u.add("joined", new JsonArray());
            JsonElement seeded = campaigns.getAsJsonObject("scores").get(id);
            u.add("records", seeded == null ? new JsonArray() : seeded.deepCopy());
            return u;
        });
    }

    private String taskKey(JsonObject task) {
        return (parseInt(str(task, "type"), 0) == 1 ? now().substring(0, 10) + ":" : "") + str(task, "id");
    }

    /** The task activity with its tasks in three groups; with a user, each task shows how far it is done. */
    private Object taskActivity(Call c) {
        JsonObject out = new JsonObject();
        JsonObject info = withFiles(campaigns.get("taskActivity")).getAsJsonObject();
        JsonObject state = c.user == null ? null : campaignUser(c.user);
        info.addProperty("participate", state != null && state.getAsJsonArray("joined").contains(info.get("activityId")) ? 1 : 0);
        out.add("activityInfo", info);
        String[] groups = {"dailyTask", "invitedTask", "newHandTask"};
        for (String g : groups) {
            out.add(g, new JsonArray());
        }
        for (JsonElement e : campaigns.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            int done = state == null ? 0 : parseInt(str(state.getAsJsonObject("done"), taskKey(task)), 0);
            task.addProperty("taskProcess", done + "/" + str(task, "totalTimes"));
            task.addProperty("taskProcessStatus", done >= task.get("totalTimes").getAsInt() ? 1 : 0);
            out.getAsJsonArray(groups[task.get("type").getAsInt() - 1]).add(task);
        }
        return out;
    }

    /** Opening an activity's page makes the user take part in it. */
    private Object joinActivity(Call c) {
        JsonArray joined = campaignUser(c.user).getAsJsonArray("joined");
        JsonElement id = new com.google.gson.JsonPrimitive(parseInt(c.p("activityId"), 0));
        if (!joined.contains(id)) {
            joined.add(id);
        }
        return null;
    }

    /** Credits a task's award as a score record, at most totalTimes (a day, for a daily task). */
    private Object completeTask(Call c) {
        JsonObject task = null;
        for (JsonElement e : campaigns.getAsJsonArray("tasks")) {
            if (str(e.getAsJsonObject(), "id").equals(c.p("taskId"))) {
                task = e.getAsJsonObject();
            }
        }
        if (task == null) {
            throw fail("任务不存在");
        }
        JsonObject state = campaignUser(c.user);
        int done = parseInt(str(state.getAsJsonObject("done"), taskKey(task)), 0);
        if (done >= task.get("totalTimes").getAsInt()) {
            throw fail("任务已完成，明天再来吧");
        }
        state.getAsJsonObject("done").addProperty(taskKey(task), done + 1);
        JsonObject record = new JsonObject();
        record.addProperty("taskId", str(task, "id"));
        record.addProperty("taskName", str(task, "name"));
        record.addProperty("addScore", str(task, "award"));
        record.addProperty("addDate", now());
        JsonArray records = new JsonArray();
        records.add(record);
        records.addAll(state.getAsJsonArray("records"));
        state.add("records", records);
        c.message = "积分+" + str(task, "award");
        return null;
    }

    /** The user's score: all records, and today's. */
    private Object score(Call c) {
        int sum = 0;
        int today = 0;
        for (JsonElement e : campaignUser(c.user).getAsJsonArray("records")) {
            int add = parseInt(str(e.getAsJsonObject(), "addScore"), 0);
            sum += add;
            today += str(e.getAsJsonObject(), "addDate").startsWith(now().substring(0, 10)) ? add : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("sumGold", sum);
        out.addProperty("daySumGold", today);
        return out;
    }

    /** The user's share link of an activity: its code names the activity and the user who shares. */
    private Object shareLink(Call c) {
        JsonObject out = new JsonObject();
        out.addProperty("activityId", parseInt(c.p("activityId"), 0));
        out.addProperty("joinId", parseInt(str(c.user, "id"), 0));
        out.addProperty("shareCode", c.p("activityId") + "-" + str(c.user, "id"));
        out.addProperty("shareLink", baseUrl() + "share?code=" + str(out, "shareCode"));
        return out;
    }

    /** The user's invited members, paged, with the counts: all, authenticated, owners and drivers with a first order. */
    private Object invites(Call c) {
        JsonElement seeded = campaigns.getAsJsonObject("invites").get(str(c.user, "id"));
        JsonArray members = seeded == null ? new JsonArray() : seeded.getAsJsonArray();
        int valid = 0;
        int carriers = 0;
        int drivers = 0;
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            valid += m.get("isAuth").getAsInt();
            if (m.get("whetherFirstOrder").getAsInt() == 1) {
                carriers += m.get("invitedType").getAsInt() == 1 ? 1 : 0;
                drivers += m.get("invitedType").getAsInt() == 1 ? 0 : 1;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("inviteCount", members.size());
        out.addProperty("validCount", valid);
        out.addProperty("carrierComplete", carriers);
        out.addProperty("driverComplete", drivers);
        out.add("pageInfoList", page(members, c));
        return out;
    }

    /** Running activities of a type (or of an area), paged. */
    private Object activityList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : withFiles(campaigns.get("activities")).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if ((c.p("activityType") == null || c.p("activityType").equals(str(a, "activityType")))
                    && (c.p("areaAppName") == null || c.p("areaAppName").equals(str(a, "areaAppName")))) {
                out.add(a);
            }
        }
        return page(out, c);
    }

    /** A phase's board, most valid invites first, each entry with its place and the phase's award. */
    private JsonArray board(JsonObject phase) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : phase.getAsJsonArray("board")) {
            entries.add(e.getAsJsonObject().deepCopy());
        }
        entries.sort((a, b) -> b.get("validCount").getAsInt() - a.get("validCount").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject e : entries) {
            e.addProperty("place", out.size() + 1);
            for (String k : new String[]{"rankingNo", "phaseNum", "startTime", "overTime", "award", "awardTime"}) {
                e.add(k, phase.get(k));
            }
            out.add(e);
        }
        return out;
    }

    private JsonObject ownEntry(JsonArray board, JsonObject user) {
        for (JsonElement e : board) {
            if (str(e.getAsJsonObject(), "userId").equals(str(user, "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The phases that have ended, oldest first. */
    private List<JsonObject> endedPhases() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : campaigns.getAsJsonArray("phases")) {
            if (str(e.getAsJsonObject(), "overTime").compareTo(now()) < 0) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * The current phase's board, paged, with its end, the user's own place (0: not on the board) and the
     * user's place on the last ended phase's board (usedPlace, 0: not on it).
     */
    private Object rankBoard(Call c) {
        JsonArray phases = campaigns.getAsJsonArray("phases");
        JsonObject phase = phases.get(phases.size() - 1).getAsJsonObject();
        JsonArray board = board(phase);
        JsonObject out = page(board, c);
        out.add("overTime", phase.get("overTime"));
        JsonObject own = ownEntry(board, c.user);
        if (own == null) {
            own = new JsonObject();
            own.addProperty("userId", str(c.user, "id"));
            own.addProperty("userName", str(c.user, "realName"));
            own.addProperty("place", 0);
        }
        List<JsonObject> ended = endedPhases();
        JsonObject used = ended.isEmpty() ? null : ownEntry(board(ended.get(ended.size() - 1)), c.user);
        own.addProperty("usedPlace", used == null ? 0 : used.get("place").getAsInt());
        out.add("userRanking", own);
        return out;
    }

    /** Ended phases, newest first, paged; each with its board. */
    private Object rankHistory(Call c) {
        JsonArray all = new JsonArray();
        for (JsonObject phase : endedPhases()) {
            JsonObject p = new JsonObject();
            p.add("list", board(phase));
            for (String k : new String[]{"phaseNum", "startTime", "overTime"}) {
                p.add(k, phase.get(k));
            }
            all.add(p);
        }
        Collections.reverse(all.asList());
        return page(all, c).get("list");
    }

    /** One ended phase's board, paged, and the user's own entry in it. */
    private Object rankHistoryDetail(Call c) {
        for (JsonObject phase : endedPhases()) {
            if (str(phase, "rankingNo").equals(c.p("rankingNo"))) {
                JsonObject out = new JsonObject();
                out.add("myPodium", ownEntry(board(phase), c.user));
                out.add("podiumList", page(board(phase), c));
                return out;
            }
        }
        throw fail("该期排行不存在");
    }

    /** The ended phases the user placed in, newest first, paged, each with the user's own entry. */
    private Object myRankHistory(Call c) {
        JsonArray all = new JsonArray();
        for (JsonObject phase : endedPhases()) {
            JsonObject own = ownEntry(board(phase), c.user);
            if (own != null) {
                JsonObject p = new JsonObject();
                for (String k : new String[]{"phaseNum", "startTime", "overTime"}) {
                    p.add(k, phase.get(k));
                }
                p.add("oneselfPrize", own);
                all.add(p);
            }
        }
        Collections.reverse(all.asList());
        return page(all, c).get("list");
    }

    private int chancesLeft(JsonObject user) {
        JsonObject lottery = campaigns.getAsJsonObject("lottery");
        int used = parseInt(str(campaigns.getAsJsonObject("draws"), str(user, "id")), 0);
        return lottery.getAsJsonObject("lotteryActivityRule").get("joinLimit").getAsInt() - used;
    }

    /** Uses one of the user's chances and draws a prize level from the seeded pool by its winning rate; a win is recorded. */
    private Object draw(Call c) {
        if (chancesLeft(c.user) <= 0) {
            throw fail("抽奖次数已用完");
        }
        JsonObject draws = campaigns.getAsJsonObject("draws");
        draws.addProperty(str(c.user, "id"), parseInt(str(draws, str(c.user, "id")), 0) + 1);
        JsonObject lottery = campaigns.getAsJsonObject("lottery");
        JsonObject win = new JsonObject();
        win.addProperty("activityId", lottery.get("activityId").getAsInt());
        win.addProperty("winnerId", parseInt(str(c.user, "id"), 0));
        win.addProperty("winnerName", str(c.user, "realName"));
        win.addProperty("winnerPhone", str(c.user, "cellphone"));
        win.addProperty("levelId", 0);
        int roll = random.nextInt(100);
        for (JsonElement e : lottery.getAsJsonArray("levelList")) {
            JsonObject level = e.getAsJsonObject();
            roll -= level.get("winningRate").getAsInt();
            if (roll < 0) {
                win.addProperty("id", nextRecordId++);
                win.add("levelId", level.get("id"));
                win.add("levelName", level.get("levelName"));
                win.addProperty("winTime", now());
                campaigns.getAsJsonArray("wins").add(win);
                break;
            }
        }
        return win;
    }

    /** The lottery's wins, newest first: all, or the user's own. */
    private JsonArray wins(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : campaigns.getAsJsonArray("wins")) {
            if (user == null || str(e.getAsJsonObject(), "winnerId").equals(str(user, "id"))) {
                out.add(e);
            }
        }
        Collections.reverse(out.asList());
        return out;
    }

    /** A copy of seeded data whose "files/..." images are addresses on this server. */
    private JsonElement withFiles(JsonElement seeded) {
        return JsonParser.parseString(seeded.toString().replace("\"files/", "\"" + baseUrl() + "files/"));
    }

    // ---- vehicle track query ----

    private final Map<String, JsonArray> trackQueries = new HashMap<>(); // user id -> plates queried, newest first

    /** The user's queried plates (one record a plate), newest first. */
    private JsonArray trackQueries(JsonObject user) {
        JsonElement seeded = seed.getAsJsonObject("trackQueries").get(str(user, "id"));
        return trackQueries.computeIfAbsent(str(user, "id"), k -> seeded == null ? new JsonArray() : seeded.getAsJsonArray().deepCopy());
    }

    /** The plate parameter, whole by the rule the app's plate field types against. */
    private String trackPlate(Call c, String name) {
        String plate = c.p(name);
        if (plate == null) {
            throw fail("请输入车牌号");
        }
        if (!plate.matches(app.plate.PlateValidator.plateRegex)) {
            throw fail("车牌号格式不正确");
        }
        return plate;
    }

    /** A truck is in the network when its plate is seeded with trips. */
    private Object checkVehicle(Call c) {
        String plate = trackPlate(c, "vclN");
        JsonObject last = null;
        for (JsonElement e : trackQueries(c.user)) {
            if (plate.equals(str(e.getAsJsonObject(), "truckPlateNumber"))) {
                last = e.getAsJsonObject();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("isNet", trackTrips(plate) == null ? 0 : 1);
        r.addProperty("drivingPermitFront", str(last, "drivingPermitFront"));
        r.addProperty("drivingPermitVerso", str(last, "drivingPermitVerso"));
        return r;
    }

    /** Records the query of a plate (with the permit photos, if sent); the plate moves to the top of the user's list. */
    private Object addTrackQuery(Call c) {
        String plate = trackPlate(c, "truckPlateNumber");
        JsonArray list = trackQueries(c.user);
        JsonObject q = new JsonObject();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (plate.equals(str(list.get(i).getAsJsonObject(), "truckPlateNumber"))) {
                q = list.remove(i).getAsJsonObject();
            }
        }
        if (!q.has("id")) {
            q.addProperty("id", "T" + nextRecordId++);
        }
        q.addProperty("userId", str(c.user, "id"));
        q.addProperty("truckPlateNumber", plate);
        q.addProperty("truckPlateColour", parseInt(c.p("truckPlateColour"), 2));
        q.addProperty("userIdentity", parseInt(c.p("userIdentity"), 2));
        q.addProperty("isNet", trackTrips(plate) == null ? 0 : 1);
        for (String permit : new String[]{"drivingPermitFront", "drivingPermitVerso"}) {
            if (c.p(permit) != null) {
                q.addProperty(permit, c.p(permit));
            }
        }
        q.addProperty("createTime", now());
        JsonArray reordered = new JsonArray();
        reordered.add(q);
        reordered.addAll(list);
        trackQueries.put(str(c.user, "id"), reordered);
        c.message = "提交成功";
        return null;
    }

    /** A track order: a pay order for the plate's days (2 元 a day) that stays unpaid until a test's markPaid. */
    private Object buyTrack(Call c) {
        String plate = trackPlate(c, "vclN");
        if (c.p("dateList") == null) {
            throw fail("请选择查询日期");
        }
        JsonArray dates = new JsonArray();
        for (String d : c.p("dateList").split(",")) {
            if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw fail("日期格式不正确");
            }
            dates.add(d);
        }
        JsonObject order = payOrder(c, "track", c.p("status"), 200L * dates.size(), plate);
        order.add("dates", dates);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", str(order, "orderNo"));
        r.add("payData", payRequest(order));
        return r;
    }

    /** The days of the plate in paid track orders of the user, oldest first. */
    private List<String> boughtDays(JsonObject user, String plate) {
        Set<String> days = new java.util.TreeSet<>();
        for (JsonObject o : payOrders.values()) {
            if ("track".equals(str(o, "kind")) && o.get("paid").getAsBoolean()
                    && str(user, "id").equals(str(o, "userId")) && plate.equals(str(o, "ref"))) {
                for (JsonElement d : o.getAsJsonArray("dates")) {
                    days.add(d.getAsString());
                }
            }
        }
        return new ArrayList<>(days);
    }

    /** The bought days of the plate in the month "time" (yyyy-MM), each with whether it has a track. */
    private Object trackDates(Call c) {
        String plate = trackPlate(c, "vclN");
        JsonArray out = new JsonArray();
        for (String day : boughtDays(c.user, plate)) {
            if (c.p("time") == null || day.startsWith(c.p("time"))) {
                JsonObject d = new JsonObject();
                d.addProperty("trajectoryDate", day);
                d.addProperty("isHaveData", trip(plate, day) == null ? 0 : 1);
                out.add(d);
            }
        }
        return out;
    }

    /** One day's track; only a bought day is answered (a day without a trip is an empty track). */
    private Object trackOfDay(Call c) {
        String plate = trackPlate(c, "vclN");
        String day = c.p("date");
        if (day == null) {
            throw fail("请选择查询日期");
        }
        if (!boughtDays(c.user, plate).contains(day)) {
            throw fail("该日期轨迹未购买");
        }
        JsonObject trip = trip(plate, day);
        return trip == null ? new JsonObject() : track(trip, day, null);
    }

    /** The track of the newest bought day that has one, or null. */
    private Object newestTrack(Call c) {
        String plate = trackPlate(c, "vclN");
        List<String> days = boughtDays(c.user, plate);
        for (int i = days.size() - 1; i >= 0; i--) {
            JsonObject trip = trip(plate, days.get(i));
            if (trip != null) {
                return track(trip, days.get(i), null);
            }
        }
        return null;
    }

    /** The tracks of the bought days, newest first and paged; firstlyDistance is from lonAndLat ("lon,lat") to the start. */
    private Object trackRecords(Call c) {
        String plate = trackPlate(c, "vclN");
        List<String> days = boughtDays(c.user, plate);
        JsonArray all = new JsonArray();
        for (int i = days.size() - 1; i >= 0; i--) {
            JsonObject trip = trip(plate, days.get(i));
            if (trip != null) {
                all.add(track(trip, days.get(i), c.p("lonAndLat")));
            }
        }
        return page(all, c);
    }

    /** A track order's state: nothing while unpaid; once paid, its days with a track (and the tracks) and those without (refunded). */
    private Object trackPayState(Call c) {
        JsonObject order = payOrders.get(c.p("orderId"));
        if (order == null || !"track".equals(str(order, "kind")) || !str(c.user, "id").equals(str(order, "userId"))) {
            throw fail("订单不存在");
        }
        JsonArray dataList = new JsonArray();
        JsonArray haveData = new JsonArray();
        JsonArray noData = new JsonArray();
        if (order.get("paid").getAsBoolean()) {
            for (JsonElement d : order.getAsJsonArray("dates")) {
                JsonObject trip = trip(str(order, "ref"), d.getAsString());
                (trip == null ? noData : haveData).add(d);
                if (trip != null) {
                    dataList.add(track(trip, d.getAsString(), null));
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("dataList", dataList);
        r.add("haveData", haveData);
        r.add("noData", noData);
        return r;
    }

    /** The track query's agreement as the one entry of the dictionary "agreeon": the address of its page, which this server serves. */
    private JsonArray trackAgreementEntry() {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "agreeon");
        entry.addProperty("value", baseUrl() + "protocol/trackAgreement.html");
        JsonArray out = new JsonArray();
        out.add(entry);
        return out;
    }

    /** The seeded trips of a plate in the network, or null. */
    private JsonArray trackTrips(String plate) {
        JsonElement trips = seed.getAsJsonObject("trackPlates").get(plate);
        return trips == null ? null : trips.getAsJsonArray();
    }

    /** The plate's trip on a day (yyyy-MM-dd): seeded trips are dated "daysAgo" days before today. */
    private JsonObject trip(String plate, String day) {
        JsonArray trips = trackTrips(plate);
        for (int i = 0; trips != null && i < trips.size(); i++) {
            JsonObject trip = trips.get(i).getAsJsonObject();
            long time = System.currentTimeMillis() - trip.get("daysAgo").getAsLong() * 24 * 3600 * 1000;
            if (day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time)))) {
                return trip;
            }
        }
        return null;
    }

    /** A trip as TrackBean reads it: its points (WGS-84) and parks, with distance, duration and speed worked out from them. */
    private JsonObject track(JsonObject trip, String day, String lonAndLat) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"origin", "originProvince", "originCity", "originDistrict",
                "destination", "destinationProvince", "destinationCity", "destinationDistrict"}) {
            t.addProperty(k, str(trip, k));
        }
        t.addProperty("startTime", day + " " + str(trip, "startTime"));
        t.addProperty("finishTime", day + " " + str(trip, "finishTime"));
        JsonArray points = new JsonArray();
        double km = 0;
        double[] prev = null;
        for (JsonElement e : trip.getAsJsonArray("points")) {
            double[] ll = {e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()};
            if (prev != null) {
                km += kmBetween(prev, ll);
            }
            prev = ll;
            JsonObject p = new JsonObject();
            p.addProperty("lat", ll[0]);
            p.addProperty("lon", ll[1]);
            points.add(p);
        }
        JsonArray parks = new JsonArray();
        for (JsonElement e : trip.getAsJsonArray("parks")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("parkBte", day + " " + str(p, "parkBte"));
            p.addProperty("parkEte", day + " " + str(p, "parkEte"));
            parks.add(p);
        }
        String[] start = str(trip, "startTime").split(":");
        String[] finish = str(trip, "finishTime").split(":");
        int minutes = Integer.parseInt(finish[0]) * 60 + Integer.parseInt(finish[1]) - Integer.parseInt(start[0]) * 60 - Integer.parseInt(start[1]);
        t.add("trackArray", points);
        t.add("parkArray", parks);
        t.addProperty("parkSize", String.valueOf(parks.size()));
        t.addProperty("travelDistance", String.format(Locale.ROOT, "%.1f", km));
        t.addProperty("mileage", String.format(Locale.ROOT, "%.1f", km));
        t.addProperty("duration", minutes / 60 + "小时" + minutes % 60 + "分");
        t.addProperty("hourSpeed", String.format(Locale.ROOT, "%.1f", minutes == 0 ? 0 : km * 60 / minutes));
        if (lonAndLat != null && points.size() > 0) {
            String[] here = lonAndLat.split(",");
            JsonObject first = points.get(0).getAsJsonObject();
            t.addProperty("firstlyDistance", String.format(Locale.ROOT, "%.1f", kmBetween(
                    new double[]{Double.parseDouble(here[1]), Double.parseDouble(here[0])},
                    new double[]{first.get("lat").getAsDouble(), first.get("lon").getAsDouble()})));
        }
        return t;
    }

    /** Great-circle distance in km between two {lat, lon}. */
    private static double kmBetween(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    // ---- driver recruitment ----

    private static final String[] POSITION_FIELDS = {"positionName", "positionSettlementWay", "positionSalaryType",
            "positionSalaryStart", "positionSalaryEnd", "positionDetails", "positionEntName", "positionContact",
            "positionContactNumber", "positionWorkProvinceName", "positionWorkCityName", "positionWorkProvinceCode",
            "positionWorkCityCode", "positionDriverLicenseCode", "positionDriverLicenseName", "positionClassifyCodes",
            "positionClassifyNames", "positionStatus"};
    private static final String[][] POSITION_REQUIRED = {{"positionName", "请输入职位名称"}, {"positionSettlementWay", "请选择结算方式"},
            {"positionDetails", "请完善职位详情"}, {"positionContact", "请输入联系人姓名"}, {"positionContactNumber", "请输入联系人手机号"},
            {"positionDriverLicenseName", "请选择驾照要求"}};
    private JsonArray positions;                                                  // every job post, newest last
    private final Map<String, List<String>> collected = new HashMap<>();          // user id -> collected position ids, newest first
    private final Map<String, List<String>> positionsSeen = new HashMap<>();      // user id -> browsed position ids, newest first
    private final Map<String, JsonObject> enterprises = new HashMap<>();          // user id -> enterprise info
    private long nextPositionId = 71001;

    /** A copy of the job post with this id, or null once it is deleted. */
    public synchronized JsonObject jobPost(String id) {
        for (JsonElement e : positions) {
            if (id.equals(str(e.getAsJsonObject(), "positionId"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static List<String> idsOf(Map<String, List<String>> lists, JsonObject user) {
        return lists.computeIfAbsent(str(user, "id"), k -> new ArrayList<>());
    }

    private JsonObject position(String id) {
        for (JsonElement e : positions) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "positionId"))) {
                return e.getAsJsonObject();
            }
        }
        throw fail("职位不存在");
    }

    private JsonObject ownPosition(Call c) {
        JsonObject p = position(c.p("positionId"));
        if (!str(c.user, "id").equals(str(p, "positionRecruitUser"))) {
            throw fail("只能操作自己发布的职位");
        }
        return p;
    }

    /** A job's highest pay for the salary sort; negotiable pay (type 2) sorts last. */
    private static int topSalary(JsonObject p) {
        return "2".equals(str(p, "positionSalaryType")) ? -1
                : Math.max(parseInt(str(p, "positionSalaryStart"), 0), parseInt(str(p, "positionSalaryEnd"), 0));
    }

    private static boolean anyIn(String wanted, String have) {
        if (wanted == null) {
            return true;
        }
        for (String w : wanted.split(",")) {
            if (("," + have + ",").contains("," + w + ",")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Job posts filtered by status, poster, province and city, licences and classes (any of the
     * comma-joined codes); newest first, or by the highest pay when positionSort is 2.
     */
    private Object positionList(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : positions) {
            JsonObject p = e.getAsJsonObject();
            if ((c.p("positionStatus") == null || c.p("positionStatus").equals(str(p, "positionStatus")))
                    && (c.p("positionRecruitUser") == null || c.p("positionRecruitUser").equals(str(p, "positionRecruitUser")))
                    && (c.p("positionWorkProvinceCode") == null || c.p("positionWorkProvinceCode").equals(str(p, "positionWorkProvinceCode")))
                    && (c.p("positionWorkCityCode") == null || c.p("positionWorkCityCode").equals(str(p, "positionWorkCityCode")))
                    && anyIn(c.p("positionDriverLicenseCode"), str(p, "positionDriverLicenseCode"))
                    && anyIn(c.p("positionClassifyCodes"), str(p, "positionClassifyCodes"))) {
                found.add(p);
            }
        }
        found.sort((a, b) -> str(b, "positionCreateTime").compareTo(str(a, "positionCreateTime")));
        if ("2".equals(c.p("positionSort"))) {
            found.sort((a, b) -> topSalary(b) - topSalary(a));
        }
        return page(jobs(found), c);
    }

    private static JsonArray jobs(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private JsonArray jobsByIds(List<String> ids) {
        JsonArray out = new JsonArray();
        ids.forEach(id -> out.add(position(id)));
        return out;
    }

    /** A job with the user's collect state (0 collected, 1 not); a signed-in user's view of another's job is a browse, recorded. */
    private Object positionDetails(Call c) {
        JsonObject p = position(c.p("positionId"));
        String id = str(p, "positionId");
        if (c.user != null && !str(c.user, "id").equals(str(p, "positionRecruitUser"))) {
            List<String> seen = idsOf(positionsSeen, c.user);
            seen.remove(id);
            seen.add(0, id);
            p.addProperty("positionBrowseCount", parseInt(str(p, "positionBrowseCount"), 0) + 1);
        }
        JsonObject out = p.deepCopy();
        out.addProperty("positionCollectStatus", c.user != null && idsOf(collected, c.user).contains(id) ? 0 : 1);
        return out;
    }

    private Object collectPosition(Call c) {
        String id = str(position(c.p("positionId")), "positionId");
        List<String> ids = idsOf(collected, c.user);
        if (ids.contains(id)) {
            throw fail("已收藏该职位");
        }
        ids.add(0, id);
        c.message = "收藏成功";
        return null;
    }

    private Object cancelCollectPosition(Call c) {
        if (!idsOf(collected, c.user).remove(str(position(c.p("positionId")), "positionId"))) {
            throw fail("未收藏该职位");
        }
        c.message = "取消收藏成功";
        return null;
    }

    private Object deleteBrowse(Call c) {
        if (!idsOf(positionsSeen, c.user).remove(c.p("positionId"))) {
            throw fail("浏览记录不存在");
        }
        c.message = "删除成功";
        return null;
    }

    /** The poster opens (0) or ends (1) recruiting on their own job. */
    private Object switchPosition(Call c) {
        JsonObject p = ownPosition(c);
        String status = c.p("positionStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw fail("职位状态不正确");
        }
        p.addProperty("positionStatus", status);
        p.addProperty("positionUpdateTime", now());
        c.message = "0".equals(status) ? "已开启招聘" : "已关闭招聘";
        return null;
    }

    /** Only a post that failed review is deleted, by its poster. */
    private Object deletePosition(Call c) {
        JsonObject p = ownPosition(c);
        if (!"2".equals(str(p, "positionStatus"))) {
            throw fail("只能删除审核失败的职位");
        }
        positions.remove(p);
        c.message = "删除成功";
        return null;
    }

    private Object callPosition(Call c) {
        JsonObject p = position(c.p("positionId"));
        p.addProperty("positionCallCount", parseInt(str(p, "positionCallCount"), 0) + 1);
        return null;
    }

    /** A new post (positionId absent) or the poster's edit of their own; the fields the form requires are checked. */
    private Object savePosition(Call c) {
        for (String[] field : POSITION_REQUIRED) {
            if (c.p(field[0]) == null) {
                throw fail(field[1]);
            }
        }
        JsonObject p;
        if (c.p("positionId") != null) {
            p = ownPosition(c);
            p.addProperty("positionUpdateTime", now());
        } else {
            p = new JsonObject();
            p.addProperty("positionId", String.valueOf(nextPositionId++));
            p.addProperty("positionRecruitUser", str(c.user, "id"));
            p.addProperty("positionBrowseCount", 0);
            p.addProperty("positionCreateTime", now());
            p.addProperty("positionSharePath", "https://share.example.invalid/position/" + str(p, "positionId"));
            positions.add(p);
        }
        for (String key : POSITION_FIELDS) {
            p.addProperty(key, c.p(key));
        }
        c.message = "发布成功";
        return null;
    }

    private Object saveEnterprise(Call c) {
        if (c.p("entName") == null || c.p("entPhone") == null) {
            throw fail("请完善企业信息");
        }
        JsonObject ent = enterprises.computeIfAbsent(str(c.user, "id"), k -> new JsonObject());
        ent.addProperty("entId", str(c.user, "id"));
        for (String key : new String[]{"entName", "entPhone", "entLicensePath"}) {
            ent.addProperty(key, c.p(key));
        }
        c.message = "保存成功";
        return null;
    }

    // ---- legal and house help ----

    private final JsonArray lawApplications = new JsonArray();   // every posted application, with its form ("kind") and poster

    /** Stores a rights-protection application with every field posted (photos as their uploaded paths). */
    private Object saveApplication(Call c, String kind) {
        if (c.p("userName", "personName") == null) {
            throw fail("请输入姓名");
        }
        String phone = c.p("cellphone", "userPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        JsonObject a = new JsonObject();
        for (Map.Entry<String, String> e : c.req.params.entrySet()) {
            a.addProperty(e.getKey(), e.getValue());
        }
        a.addProperty("id", String.valueOf(lawApplications.size() + 1));
        a.addProperty("kind", kind);
        a.addProperty("referId", str(c.user, "id"));
        a.addProperty("createTime", now());
        lawApplications.add(a);
        c.message = "提交成功";
        return null;
    }

    /** Copies of the stored applications of one form, oldest first. */
    public synchronized List<JsonObject> applications(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : lawApplications) {
            if (kind.equals(str(e.getAsJsonObject(), "kind"))) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** How many revocation or penalty consultations (punishType) the token user has filed. */
    private Object revokeCount(Call c) {
        int n = 0;
        for (JsonElement e : lawApplications) {
            JsonObject a = e.getAsJsonObject();
            if ("revokeLicence".equals(str(a, "kind")) && str(c.user, "id").equals(str(a, "referId"))
                    && String.valueOf(c.p("punishType")).equals(str(a, "punishType"))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    // ---- nearby services, city passes and truck sales ----

    private final Map<String, JsonArray> truckSales = new HashMap<>();     // user id -> trucks listed for sale

    /** The pass office of the province and city asked for; none seeded there: no data. */
    private Object cityPass(Call c) {
        for (JsonElement e : seed.getAsJsonArray("cityPasses")) {
            JsonObject pass = e.getAsJsonObject();
            if (str(pass, "provinceName").equals(c.p("provinceName")) && str(pass, "urbanDistrict").equals(c.p("urbanDistrict"))) {
                return pass;
            }
        }
        return null;
    }

    /** Stores the user's truck for sale; its brand must be one of the brand dictionary's. */
    private Object sellTruck(Call c) {
        boolean known = false;
        for (JsonElement e : dicts.getAsJsonArray("brand")) {
            known |= str(e.getAsJsonObject(), "code").equals(c.p("brand"));
        }
        if (!known) {
            throw fail("请选择品牌");
        }
        JsonObject sale = new JsonObject();
        for (String key : new String[]{"userName", "cellphone", "brand", "emissionStandard", "licensePlateType", "provinceCode",
                "provinceName", "cityCode", "cityName", "registrationDate", "upgrade", "vehicleLength", "vehicleType",
                "carInsurance", "mileage", "horsepower", "vehicleImages"}) {
            sale.addProperty(key, c.p(key));
        }
        sale.addProperty("createTime", now());
        truckSales.computeIfAbsent(str(c.user, "id"), k -> new JsonArray()).add(sale);
        c.message = "提交成功";
        return null;
    }

    /** The trucks that a user listed for sale, oldest first. */
    public JsonArray truckSales(String userId) {
        return truckSales.getOrDefault(userId, new JsonArray());
    }

    // ---- shared checks and helpers ----

    private String phone(Call c) {
        String phone = c.p("cellphone", "phone", "mobile");
        if (phone == null) {
            throw fail("请输入手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return phone;
    }

    private void checkSmsCode(String phone, String code) {
        if (code == null) {
            throw fail("请输入验证码");
        }
        if (!code.equals(smsCodes.get(phone))) {
            throw fail("验证码错误");
        }
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.equals(str(u, "cellphone"))) {
                return u;
            }
        }
        return null;
    }

    /**
     * One page of a list in the shape DataPagerListResponse reads; page numbers start at 1 and are
     * read from pageNum, pageNumber or pageIndex, the size from pageSize (default 10).
     */
    static JsonObject page(JsonArray all, Call c) {
        int num = Math.max(1, parseInt(c.p("pageNum", "pageNumber", "pageIndex"), 1));
        int size = Math.max(1, parseInt(c.p("pageSize"), 10));
        int total = all.size();
        int pages = (total + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(total, num * size); i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", num);
        p.addProperty("pageSize", size);
        p.addProperty("size", list.size());
        p.addProperty("startRow", list.size() == 0 ? 0 : (num - 1) * size + 1);
        p.addProperty("endRow", list.size() == 0 ? 0 : (num - 1) * size + list.size());
        p.addProperty("total", total);
        p.addProperty("pages", pages);
        p.addProperty("prePage", num > 1 ? num - 1 : 0);
        p.addProperty("nextPage", num < pages ? num + 1 : 0);
        p.addProperty("isFirstPage", num == 1);
        p.addProperty("isLastPage", num >= pages);
        p.addProperty("hasPreviousPage", num > 1);
        p.addProperty("hasNextPage", num < pages);
        return p;
    }

    /** The object in the array whose "id" is the given one, or null. */
    static JsonObject byId(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (e.isJsonObject() && id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Fail fail(String message) {
        return new Fail(200, FAIL, message);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ---- HTTP plumbing ----

    /** Serves the stored files, the auth pages and the protocol pages; everything else is a call answered in the envelope. */
    @Override
    void exchange(HttpExchange ex) throws IOException {
        if (fileExchange(ex) || authPage(ex)) {
            return;
        }
        String page = ex.getRequestURI().getPath().replaceFirst("^/protocol/(.*)\\.html$", "$1");
        if (protocols.has(page)) {
            html(ex, protocols.get(page).getAsString());
            return;
        }
        super.exchange(ex);
    }

    /** The HY-TOKEN header names the user; an expired token refuses routes that need one. */
    @Override
    void authorize(Received r, Call c, Route route) {
        String token = r.header("HY-TOKEN");
        if (token != null && expired.contains(token)) {
            if (route.auth) {
                throw new Fail(200, TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
        } else if (token != null && tokens.containsKey(token)) {
            c.user = users.get(tokens.get(token));
        }
        if (route.auth && c.user == null) {
            throw new Fail(401, 401, "未登录或登录已失效");
        }
    }

    @Override
    int successCode() {
        return OK;
    }

    @Override
    JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }
}
