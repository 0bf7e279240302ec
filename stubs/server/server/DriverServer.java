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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's calls on 127.0.0.1 with the envelope {"code", "message", "data"}; code 200 is
 * success. Routes needing a user read the HY-TOKEN header: none or unknown gives HTTP 401, an
 * expired one gives HTTP 200 with code 209002. Business failures are HTTP 200 with code 400.
 * To add an endpoint: one route(...) line in the constructor and, if needed, one handler method.
 */
public class DriverServer {

    public static final int OK = 200;
    public static final int FAIL = 400;
    public static final int TOKEN_EXPIRED = 209002;

    /** One request as received; params holds the query, form and top-level JSON fields. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final String body;

        Received(String method, String path, Map<String, String> headers, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + params + " HY-TOKEN=" + header("HY-TOKEN");
        }
    }

    /** What a handler sees: the request, its JSON body (or null) and the token's user (or null). */
    static class Call {
        final Received req;
        final JsonObject json;
        JsonObject user;
        String message = "操作成功";

        Call(Received req, JsonObject json) {
            this.req = req;
            this.json = json;
        }

        /** The first non-empty parameter among the names, or null. */
        String p(String... names) {
            for (String n : names) {
                String v = req.params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }
    }

    /** Thrown by handlers and checks; becomes the reply's HTTP status, code and message. */
    static class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    static class Route {
        final String methods;
        final boolean auth;
        final Handler handler;

        Route(String methods, boolean auth, Handler handler) {
            this.methods = methods;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // id -> user
    private final Map<String, String> passwords = new HashMap<>();        // user id -> password
    private final Map<String, String> tokens = new HashMap<>();           // token -> user id
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> last code
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final JsonObject dicts;
    private final JsonArray regions;
    private final JsonArray cargos;
    private final JsonObject protocols;
    private final JsonArray carriers;
    private final JsonArray carrierEvaluations;
    private final JsonArray followers;                                      // carrier follows driver
    private final Map<String, JsonObject> offers = new HashMap<>();          // cargo id -> the offer under way
    private final Map<String, List<JsonObject>> browsed = new HashMap<>();  // user id -> cargo seen, newest first
    private final Map<String, List<JsonObject>> contacts = new HashMap<>(); // user id -> calls to owners
    private final Map<String, JsonArray> oftenRoutes = new HashMap<>();     // user id -> frequent routes
    private final JsonArray follows = new JsonArray();                      // driver follows carrier
    private long nextRecordId = 50001;
    private long nextUserId = 10001;
    private HttpServer http;
    private ExecutorService pool;

    public DriverServer() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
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

        route("GET|POST", "message/msg/verify-that", false, this::sendSms);
        route("GET|POST", "message/msg/sms-validate", false, this::validateSms);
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
    }

    private void route(String methods, String path, boolean auth, Handler handler) {
        routes.put(path, new Route(methods, auth, handler));
    }

    // ---- lifecycle ----

    public static DriverServer start() {
        DriverServer s = new DriverServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the stand-in server", e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "driver-server");
            t.setDaemon(true);
            return t;
        });
        s.http.createContext("/", s::exchange);
        s.http.setExecutor(s.pool);
        s.http.start();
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

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server until the process ends; prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    // ---- test-facing accessors ----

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
                user = new JsonObject();
                user.addProperty("id", String.valueOf(nextUserId++));
                user.addProperty("cellphone", phone);
                user.addProperty("source", c.p("source"));
                user.addProperty("createTime", now());
                users.put(str(user, "id"), user);
            }
        }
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

    // ---- finding cargo ----

    /** The hall: cargo filtered by start and end place codes, truck length and type, then paged. */
    private Object cargoHall(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cargos) {
            JsonObject cargo = e.getAsJsonObject();
            if (placeMatches(c.p("shipPlaceCode"), cargo, "ship") && placeMatches(c.p("dischargePlaceCode"), cargo, "pick")
                    && oneOf(c.p("truckSize"), str(cargo, "truckSize")) && oneOf(c.p("truckType"), str(cargo, "truckType"))) {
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
            view.addProperty("score", carrier.get("score").getAsFloat());
        }
        JsonObject offer = offers.get(str(cargo, "id"));
        if (offer != null) {
            view.addProperty("status", 3);
            view.addProperty("underwayBargainingId", str(offer, "driverId"));
            view.addProperty("statusDriver", 1);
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

    private void exchange(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().replaceFirst("^/protocol/(.*)\\.html$", "$1");
        if (protocols.has(page)) {
            String title = protocols.get(page).getAsString();
            byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, html.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(html);
            }
            return;
        }
        int status = 200;
        JsonObject reply;
        try {
            Received r = read(ex);
            received.add(r);
            synchronized (this) {
                Call c = new Call(r, jsonObject(r.body));
                Object data = dispatch(r, c);
                reply = envelope(OK, c.message, gson.toJsonTree(data));
            }
        } catch (Fail f) {
            status = f.status;
            reply = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, "服务器内部错误: " + e, null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Received r, Call c) {
        Route route = routes.get(r.path);
        if (route == null) {
            throw new Fail(404, 404, "接口不存在: /" + r.path);
        }
        if (!("|" + route.methods + "|").contains("|" + r.method + "|")) {
            throw new Fail(405, 405, "不支持的请求方法: " + r.method);
        }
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
        return route.handler.handle(c);
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static Received read(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        putForm(params, ex.getRequestURI().getRawQuery());
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        JsonObject json = jsonObject(body);
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (!type.startsWith("multipart/")) {
            putForm(params, body);
        }
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        return new Received(ex.getRequestMethod().toUpperCase(Locale.ROOT), path,
                Collections.unmodifiableMap(headers), Collections.unmodifiableMap(params), body);
    }

    /** The body as a JSON object, or null when it is not one. */
    private static JsonObject jsonObject(String body) {
        try {
            JsonElement e = body.trim().startsWith("{") ? JsonParser.parseString(body) : null;
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void putForm(Map<String, String> params, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                // a repeated key (ids=1&ids=2) keeps every value, comma separated
                params.merge(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** seed.json as a class-path resource (stubs/server as a test resource root), else by path from the project root. */
    private static String readSeed() {
        try (InputStream res = DriverServer.class.getResourceAsStream("seed.json")) {
            if (res != null) {
                return new String(readAll(res), StandardCharsets.UTF_8);
            }
            File file = new File("stubs/server/server/seed.json");
            if (!file.isFile()) {
                throw new IllegalStateException("seed.json not found: add stubs/server as a test resource directory");
            }
            try (InputStream in = new FileInputStream(file)) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }
}
