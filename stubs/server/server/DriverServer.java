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
    private final JsonObject seed;
    private long nextUserId = 10001;
    private HttpServer http;
    private ExecutorService pool;

    public DriverServer() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(str(u, "id"), u);
            nextUserId = Math.max(nextUserId, Long.parseLong(str(u, "id")) + 1);
        }
        dicts = seed.getAsJsonObject("dicts");
        regions = seed.getAsJsonArray("regions");
        cargos = seed.getAsJsonArray("cargos");
        protocols = seed.getAsJsonObject("protocols");

        route("GET|POST", "message/msg/verify-that", false, this::sendSms);
        route("GET|POST", "message/msg/sms-validate", false, this::validateSms);
        route("POST", "user-auth/driver/login", false, this::login);
        route("GET", "user-auth/driver/info", true, c -> c.user);
        route("POST", "user-auth/driver/log-off", true, this::logOff);
        route("GET", "dict-info/compilations/value-all", false, this::dictValues);
        route("GET", "dict-info/region/second-level", false, this::regions);
        route("POST", "waybill-center/fastApi/driver/querySupplyHallListSecond", false, c -> page(cargos, c));
        route("GET", "dict-info/protocol/query/code", false, this::protocolUrl);
        // main screen and messages
        route("GET", "dict-info/advertising/getDeploy", false, c -> seed.get("adConfig"));
        route("POST", "user-auth/driver/edit", true, this::editUser);
        route("POST", "marketing-activities/acMainInfo/callBack", true, this::loginCallBack);
        route("GET", "user-auth/release/admin/getRelease", false, c -> seed.get("release"));
        route("GET", "dict-info/stopServerRecord/getOne", false, this::notice);
        route("POST", "dict-info/stopServerRecord/clickCancel", true, this::cancelNotice);
        route("GET", "message/inform/homeList", true, c -> page(messages(c, c.p("informType")), c));
        route("POST", "message/inform/update/status/listId", true, this::readMessages);
        route("GET", "message/inform/angleSign/num", true, this::unreadCounts);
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
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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
