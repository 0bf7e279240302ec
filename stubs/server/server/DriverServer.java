// Stand-in for the app's backend, used by the tests and the start runner: an in-memory HTTP server seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
    private final Map<String, String> tokens = new HashMap<>();           // token -> user id
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> last code
    private final JsonObject dicts;
    private final JsonArray regions;
    private final JsonArray cargos;
    private final JsonObject protocols;
    private long nextUserId = 10001;

    public DriverServer() {
        JsonObject seed = JsonParser.parseString(readSeed("seed.json")).getAsJsonObject();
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

    /** Serves the protocol pages as HTML; everything else is a call answered in the envelope. */
    @Override
    void exchange(HttpExchange ex) throws IOException {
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
