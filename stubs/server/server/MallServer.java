// Stand-in for the mall SDK's backend, used by the tests and the start runner: an in-memory HTTP server seeded from mall-seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import static server.DriverServer.parseInt;
import static server.DriverServer.str;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Answers the mall's form posts on 127.0.0.1 with the envelope {"code", "msg", "data"}; code 101 is
 * success, business failures are code 100. A call names its mall user by the userId that
 * registerOrLogin handed out; a user marked disabled (only by a test's call) is answered code 121.
 * The appKey and sign ride along; this is the mall's backend, not a licence server, so it checks
 * neither.
 */
public class MallServer extends StandInServer {

    public static final int OK = 101;
    public static final int FAIL = 100;
    public static final int ACCOUNT_DISABLED = 121;

    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // userId -> mall user
    private final Map<String, String> byThirdUser = new HashMap<>();       // host's user id -> userId
    private final Map<String, JsonArray> messages = new HashMap<>();       // userId -> messages, newest last
    private final Map<String, JsonArray> orders = new HashMap<>();         // userId -> rebate orders, as seeded
    private final Map<String, JsonArray> withdrawals = new HashMap<>();    // userId -> commission withdrawals, newest last
    private final Map<String, JsonArray> redPacketWithdrawals = new HashMap<>(); // userId -> red packet withdrawals, newest last
    private final Set<String> disabled = new HashSet<>();                  // host's user ids
    private long nextUserId = 50001;

    public MallServer() {
        seed = JsonParser.parseString(readSeed("mall-seed.json")).getAsJsonObject();

        String api = "ymsh-service/api/";
        route("POST", api + "merchantApp/appParamsVerify", false, c -> seed.get("appSet"));
        route("POST", api + "user/registerOrLogin", false, this::registerOrLogin);
        route("POST", api + "goods/getAppSet", false, c -> seed.get("appSet"));
        route("POST", api + "merchantAppCustom/getNavTemplate", false, this::navTemplate);
        route("POST", api + "merchantAppCustom/getAppPageTemplate", false, this::pageTemplate);
        route("POST", api + "merchantAppCustom/getPersonalCenterTemplate", true, this::personalCenter);
        route("POST", api + "usrAccount/getUserAccount", true, this::account);
        route("POST", api + "userMessage/pagingUserMessage", true, c -> records(messages.get(str(c.user, "userId")), c));
        route("POST", api + "goods/getGuessLikeGoodsList", false, c -> records(seed.getAsJsonArray("goods"), c));
        // mall me, orders and withdrawals
        route("POST", "ymsh-order-service/api/order/pagingOrderList", true, this::pagingOrderList);
        route("POST", api + "usrAccount/getCommissionReport", true, this::commissionReport);
        route("POST", api + "usrAccountSet/getAccountInfo", true, c -> alipayAccount(c.user));
        route("POST", api + "usrAccountSet/saveAccountSet", true, this::saveAccountSet);
        route("POST", api + "usrWithdrawSet/getWithdrawSetInfo", true, c -> withdrawInfo(c, "withdrawSet", balance(c.user)));
        route("POST", api + "usrWithdraw/applyWithdraw", true, c -> applyWithdraw(c, withdrawals, balance(c.user)));
        route("POST", api + "usrWithdraw/withdrawList", true, c -> records(newestFirst(withdrawalsOf(withdrawals, c.user)), c));
        route("POST", api + "usrAccountDetail/pagingAccountDetail", true, this::accountDetail);
        route("POST", api + "integralWithdraw/getWithdrawInfo", true, c -> withdrawInfo(c, "redPacketWithdrawSet", redPacketBalance(c.user)));
        route("POST", api + "redPacketWithdraw/applyWithdraw", true, c -> applyWithdraw(c, redPacketWithdrawals, redPacketBalance(c.user)));
        route("POST", api + "redPacketWithdraw/pagingWithdrawRecord", true, c -> records(newestFirst(withdrawalsOf(redPacketWithdrawals, c.user)), c));
    }

    // ---- lifecycle ----

    public static MallServer start() {
        MallServer s = new MallServer();
        s.serve("mall-server");
        return s;
    }

    private static MallServer shared;

    /** One server for the whole test run: the mall's Retrofit client keeps the first base URL it is given. */
    public static synchronized MallServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    // ---- test-facing accessors ----

    /** Marks the mall account of this host user disabled (or enabled again): its calls answer code 121. */
    public synchronized void setDisabled(String thirdUserId, boolean off) {
        if (off) {
            disabled.add(thirdUserId);
        } else {
            disabled.remove(thirdUserId);
        }
    }

    /** A copy of the mall account of this host user, or null. */
    public synchronized JsonObject user(String thirdUserId) {
        JsonObject u = users.get(byThirdUser.get(thirdUserId));
        return u == null ? null : u.deepCopy();
    }

    // ---- handlers ----

    /** Logs the host's user in by its id, registering it (with the merchant's welcome messages) on first use. */
    private Object registerOrLogin(Call c) {
        String thirdUserId = String.valueOf(c.p("thirdUserId"));
        checkEnabled(thirdUserId);
        JsonObject user = users.get(byThirdUser.get(thirdUserId));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", String.valueOf(nextUserId++));
            user.addProperty("thirdUserId", thirdUserId);
            users.put(str(user, "userId"), user);
            byThirdUser.put(thirdUserId, str(user, "userId"));
            messages.put(str(user, "userId"), seed.getAsJsonArray("messages").deepCopy());
        }
        user.addProperty("mobile", c.p("mobile"));
        user.addProperty("nickName", c.p("nickName"));
        user.addProperty("avatar", c.p("avatar"));
        JsonObject login = seed.getAsJsonObject("merchant").deepCopy();
        login.addProperty("appKey", c.p("appKey"));
        login.addProperty("userId", str(user, "userId"));
        JsonObject data = new JsonObject();
        data.add("data", login);
        c.message = "登录成功";
        return data;
    }

    /** The navigation template; a web page tab's link names a page of this server. */
    private Object navTemplate(Call c) {
        JsonObject nav = seed.getAsJsonObject("navTemplate").deepCopy();
        for (JsonElement e : nav.getAsJsonArray("moduleList")) {
            JsonObject module = e.getAsJsonObject();
            if (module.get("linkType").getAsInt() == 3) {
                module.addProperty("link", baseUrl() + str(module, "link"));
            }
        }
        return nav;
    }

    private Object pageTemplate(Call c) {
        JsonElement page = seed.getAsJsonObject("pageTemplates").get(String.valueOf(c.p("templateId")));
        if (page == null) {
            throw fail("页面不存在");
        }
        return page;
    }

    /** The personal centre template with this user's name, avatar and unread count. */
    private Object personalCenter(Call c) {
        JsonObject page = seed.getAsJsonObject("personalCenter").deepCopy();
        page.addProperty("nickname", str(c.user, "nickName"));
        page.addProperty("avatar", str(c.user, "avatar"));
        page.addProperty("unreadMessageNumber", messages.get(str(c.user, "userId")).size());
        page.addProperty("economizeTotalAmount", "0.00");
        return page;
    }

    /** The balances, summed from the user's rebate orders and withdrawals. */
    private Object account(Call c) {
        JsonObject account = new JsonObject();
        account.addProperty("economizeTotalAmount", "0.00");
        account.addProperty("withdrawAbleAmount", balance(c.user));
        account.addProperty("totalCommission", commission(ordersOf(c.user), SETTLED, PAID, RECEIVED));
        account.addProperty("unsettleCommission", commission(ordersOf(c.user), PAID, RECEIVED));
        return account;
    }

    /** Serves the pages the seed names (the agreements, a web tab's page) as HTML; everything else is a call answered in the envelope. */
    @Override
    void exchange(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        JsonElement title = seed.getAsJsonObject("pages").get(ex.getRequestURI().getPath().substring(1) + (query == null ? "" : "?" + query));
        if (title != null) {
            html(ex, title.getAsString());
            return;
        }
        super.exchange(ex);
    }

    // ---- mall me, orders and withdrawals ----

    // order states as the order list's tabs send them
    private static final String INVALID = "0", PAID = "1", RECEIVED = "2", SETTLED = "3";
    private static final String[] PLATFORM_NAMES = {"", "淘宝", "京东", "拼多多", "", "", "", "", "权益"};

    /** The user's rebate orders, seeded on first use from "rebateOrders", each dated its daysAgo before today. */
    private JsonArray ordersOf(JsonObject user) {
        return orders.computeIfAbsent(str(user, "userId"), k -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("rebateOrders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("orderTime", LocalDate.now().minusDays(o.remove("daysAgo").getAsInt()) + " 10:20:00");
                list.add(o);
            }
            return list;
        });
    }

    /** Orders of one platform (orderType) and state, placed within the dates, or whose goods or number hold the keyword. */
    private Object pagingOrderList(Call c) {
        String type = c.p("orderType"), status = c.p("status"), from = c.p("startOrderDate"), to = c.p("endOrderDate"), word = c.p("keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : ordersOf(c.user)) {
            JsonObject o = e.getAsJsonObject();
            String day = str(o, "orderTime").substring(0, 10);
            if ((type == null || type.equals(str(o, "orderType"))) && (status == null || status.equals(str(o, "status")))
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                    && (word == null || str(o, "goodsName").contains(word) || str(o, "orderNo").contains(word))) {
                found.add(o);
            }
        }
        return records(found, c);
    }

    /** Commission of the orders placed in the time range (0 today, 1 yesterday, 2 the last 7 days, 3 this month, 4 last month), by platform, with the balances. */
    private Object commissionReport(Call c) {
        LocalDate today = LocalDate.now(), from, to = today;
        switch (parseInt(c.p("timeType"), 0)) {
            case 1: from = to = today.minusDays(1); break;
            case 2: from = today.minusDays(6); break;
            case 3: from = today.withDayOfMonth(1); break;
            case 4: from = today.minusMonths(1).withDayOfMonth(1); to = today.withDayOfMonth(1).minusDays(1); break;
            default: from = today;
        }
        Map<String, JsonArray> byPlatform = new LinkedHashMap<>();
        JsonArray inRange = new JsonArray();
        for (JsonElement e : ordersOf(c.user)) {
            JsonObject o = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(str(o, "orderTime").substring(0, 10));
            if (!INVALID.equals(str(o, "status")) && !day.isBefore(from) && !day.isAfter(to)) {
                inRange.add(o);
                byPlatform.computeIfAbsent(PLATFORM_NAMES[parseInt(str(o, "goodsSource"), 0)], k -> new JsonArray()).add(o);
            }
        }
        JsonArray platforms = new JsonArray();
        for (Map.Entry<String, JsonArray> p : byPlatform.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("goodsSourceName", p.getKey());
            row.addProperty("orderNum", String.valueOf(p.getValue().size()));
            row.addProperty("orderCommission", commission(p.getValue(), PAID, RECEIVED, SETTLED).toPlainString());
            platforms.add(row);
        }
        JsonObject report = new JsonObject();
        report.addProperty("orderNum", String.valueOf(inRange.size()));
        report.addProperty("userCommission", commission(inRange, PAID, RECEIVED, SETTLED).toPlainString());
        report.addProperty("withdrawAbleAmount", balance(c.user));
        report.addProperty("totalCommission", commission(ordersOf(c.user), SETTLED, PAID, RECEIVED));
        report.addProperty("withdrawedMoney", withdrawn(withdrawalsOf(withdrawals, c.user)));
        report.addProperty("unsettleCommission", commission(ordersOf(c.user), PAID, RECEIVED));
        report.add("selection", seed.get("commissionTimeTypes"));
        report.add("platformOrderStatisticsList", platforms);
        return report;
    }

    /** Binds or changes the user's Alipay account. */
    private Object saveAccountSet(Call c) {
        if (c.p("realName") == null || c.p("alipayNo") == null) {
            throw fail("请填写真实姓名和支付宝账号");
        }
        c.user.addProperty("realName", c.p("realName"));
        c.user.addProperty("alipayNo", c.p("alipayNo"));
        c.message = "保存成功";
        return null;
    }

    private static JsonObject alipayAccount(JsonObject user) {
        JsonObject account = new JsonObject();
        // an unbound account is answered with empty fields, which the screens show as they are
        account.addProperty("realName", user.has("realName") ? str(user, "realName") : "");
        account.addProperty("alipayNo", user.has("alipayNo") ? str(user, "alipayNo") : "");
        return account;
    }

    /** What a withdrawal screen shows: the balance, the bound Alipay account and the seeded rules. */
    private Object withdrawInfo(Call c, String rules, BigDecimal balance) {
        JsonObject info = new JsonObject();
        info.addProperty("withdrawAbleAmount", balance.toPlainString());
        info.add("accountInfo", alipayAccount(c.user));
        info.add("withdrawSet", seed.get(rules));
        return info;
    }

    /** A withdrawal to the bound Alipay account, of at least the minimum and at most the balance, recorded as under way. */
    private Object applyWithdraw(Call c, Map<String, JsonArray> records, BigDecimal balance) {
        if (str(c.user, "alipayNo") == null) {
            throw fail("请先绑定支付宝账号");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(c.p("withdrawMoney"))).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw fail("请输入正确的提现金额");
        }
        String min = str(seed.getAsJsonObject("withdrawSet"), "minAmount");
        if (amount.signum() <= 0 || records == withdrawals && amount.compareTo(new BigDecimal(min)) < 0) {
            throw fail("最低提现金额" + min + "元");
        }
        if (amount.compareTo(balance) > 0) {
            throw fail("提现金额超过可提现金额");
        }
        JsonObject w = new JsonObject();
        w.addProperty("amount", amount.toPlainString());
        w.addProperty("amountStr", "-" + amount.toPlainString());
        w.addProperty("withdrawDate", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        w.addProperty("createDate", str(w, "withdrawDate"));
        w.addProperty("status", 1);
        w.addProperty("remark", "提现至支付宝 " + str(c.user, "alipayNo"));
        withdrawalsOf(records, c.user).add(w);
        c.message = "提现申请已提交";
        return null;
    }

    private static JsonArray withdrawalsOf(Map<String, JsonArray> records, JsonObject user) {
        return records.computeIfAbsent(str(user, "userId"), k -> new JsonArray());
    }

    private static JsonArray newestFirst(JsonArray list) {
        JsonArray reversed = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    /** Income and spending: each settled order's commission and each withdrawal, newest first. */
    private Object accountDetail(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(withdrawalsOf(withdrawals, c.user))) {
            JsonObject w = e.getAsJsonObject();
            rows.add(detail(str(w, "withdrawDate"), "提现", str(w, "amountStr")));
        }
        for (JsonElement e : ordersOf(c.user)) {
            JsonObject o = e.getAsJsonObject();
            if (SETTLED.equals(str(o, "status"))) {
                rows.add(detail(str(o, "orderTime"), "订单返利", "+" + str(o, "userCommission")));
            }
        }
        return records(rows, c);
    }

    private static JsonObject detail(String date, String type, String amount) {
        JsonObject row = new JsonObject();
        row.addProperty("createDate", date);
        row.addProperty("typeName", type);
        row.addProperty("amountStr", amount);
        return row;
    }

    /** Settled commission less what was withdrawn. */
    private BigDecimal balance(JsonObject user) {
        return commission(ordersOf(user), SETTLED).subtract(withdrawn(withdrawalsOf(withdrawals, user)));
    }

    /** The seeded red packet balance less what was withdrawn from it. */
    private BigDecimal redPacketBalance(JsonObject user) {
        return new BigDecimal(seed.get("redPacketBalance").getAsString()).subtract(withdrawn(withdrawalsOf(redPacketWithdrawals, user)));
    }

    private static BigDecimal commission(JsonArray list, String... states) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonElement e : list) {
            if (java.util.Arrays.asList(states).contains(str(e.getAsJsonObject(), "status"))) {
                sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "userCommission")));
            }
        }
        return sum;
    }

    private static BigDecimal withdrawn(JsonArray list) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonElement e : list) {
            sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "amount")));
        }
        return sum;
    }

    // ---- checks and helpers ----

    /** The caller's user from its userId; a disabled account is refused before any route that needs a user. */
    @Override
    void authorize(Received r, Call c, Route route) {
        c.user = users.get(r.param("userId"));
        if (c.user != null) {
            checkEnabled(str(c.user, "thirdUserId"));
        } else if (route.auth) {
            throw fail("请先登录");
        }
    }

    private void checkEnabled(String thirdUserId) {
        if (disabled.contains(thirdUserId)) {
            throw new Fail(200, ACCOUNT_DISABLED, "您的账号已被停用，请联系客服");
        }
    }

    /** One page of a list as {"records": [...]}; page numbers start at 1 (page), the size is size (default 10). */
    private static JsonObject records(JsonArray all, Call c) {
        int num = Math.max(1, parseInt(c.p("page"), 1));
        int size = Math.max(1, parseInt(c.p("size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("records", list);
        return p;
    }

    private static Fail fail(String message) {
        return new Fail(200, FAIL, message);
    }

    @Override
    int successCode() {
        return OK;
    }

    @Override
    JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        o.add("data", data);
        return o;
    }
}
