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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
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
    private final Map<String, JsonArray> favourites = new HashMap<>();     // userId -> favourite goods, newest first
    private final Map<String, JsonArray> footprints = new HashMap<>();     // userId -> goods browsed, newest first
    private final Map<String, JsonObject> points = new HashMap<>();        // userId -> points, red packets, sign-ins and their records
    private final Set<String> pddAuthorized = new HashSet<>();             // userIds that authorised the PDD account
    private final Map<String, JsonArray> orders = new HashMap<>();         // userId -> rebate orders, as seeded
    private final Map<String, JsonArray> withdrawals = new HashMap<>();    // userId -> commission withdrawals, newest last
    private final Map<String, JsonArray> redPacketWithdrawals = new HashMap<>(); // userId -> red packet withdrawals, newest last
    private final Set<String> disabled = new HashSet<>();                  // host's user ids
    private long nextUserId = 50001;
    private long nextCollectId = 1;

    public MallServer() {
        seed = JsonParser.parseString(readSeed("mall-seed.json")).getAsJsonObject();
        rewardPoints(seed.getAsJsonArray("goods"));
        rewardPoints(seed.getAsJsonArray("networkGoods"));

        String api = "ymsh-service/api/";
        route("POST", api + "merchantApp/appParamsVerify", false, c -> seed.get("appSet"));
        route("POST", api + "user/registerOrLogin", false, this::registerOrLogin);
        route("POST", api + "goods/getAppSet", false, c -> seed.get("appSet"));
        route("POST", api + "merchantAppCustom/getNavTemplate", false, this::navTemplate);
        route("POST", api + "merchantAppCustom/getAppPageTemplate", false, this::pageTemplate);
        route("POST", api + "merchantAppCustom/getPersonalCenterTemplate", true, this::personalCenter);
        // mall search, favourites and points
        route("POST", api + "goods/searchGoodsSuggestion", false, this::searchSuggestion);
        route("POST", api + "goods/searchGoods", false, this::searchGoods);
        route("POST", api + "user/checkPddAuth", true, this::checkPddAuth);
        route("POST", api + "collect/listOfCollect", true, this::listOfCollect);
        route("POST", api + "collect/delete", true, this::deleteCollects);
        route("POST", api + "integral/getIntegralHomeData", true, this::integralHome);
        route("POST", api + "integral/sign", true, this::sign);
        route("POST", api + "integral/drawRedPacket", true, this::drawRedPacket);
        route("POST", api + "integral/pagingIntegralRecord", true, c -> records(points(c).getAsJsonArray("integralRecords"), c));
        route("POST", api + "integral/pagingRedPacketRecord", true, c -> records(points(c).getAsJsonArray("redPacketRecords"), c));
        route("POST", api + "integral/getIntegralDescription", false, c -> seed.getAsJsonObject("integral").get("description"));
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
        route("POST", api + "integralWithdraw/getWithdrawInfo", true, c -> withdrawInfo(c, "redPacketWithdrawSet", redPacketBalance(c)));
        route("POST", api + "redPacketWithdraw/applyWithdraw", true, c -> applyWithdraw(c, redPacketWithdrawals, redPacketBalance(c)));
        route("POST", api + "redPacketWithdraw/pagingWithdrawRecord", true, c -> records(newestFirst(withdrawalsOf(redPacketWithdrawals, c.user)), c));
        // mall home and goods
        route("POST", api + "goods/goodsDetail", false, this::visit);
        route("POST", api + "jd/goods/jdGoodsDetail", false, this::visit);
        route("POST", api + "pdd/goods/pddGoodsDetail", false, this::visit);
        route("POST", api + "goods/listGoodsByMerchantCategory", false, this::categoryGoods);
        route("POST", api + "goods/shopFlashSale", false, this::flashSale);
        route("POST", api + "jd/goods/genByGoodsId", true, this::promotionLink);
        route("POST", api + "pdd/goods/genByGoodsId", true, this::promotionLink);
        route("POST", api + "collect/isCollect", true, this::isCollect);
        route("POST", api + "collect/save", true, this::saveCollect);
        route("POST", api + "hdk/getBrandCatList", false, c -> seed.get("brandCategories"));
        route("POST", api + "hdk/getBrandInfoList", false, c -> brandsOf(String.valueOf(c.p("catId"))));
        route("POST", api + "hdk/getBrandAndGoodsList", false, c -> records(brandsWithGoods(brandsOf(String.valueOf(c.p("catId")))), c));
        route("POST", api + "hdk/singleBrandDetail", false, this::brandDetail);
        route("POST", api + "user/appSet/getIsOpenGoodsRecommend", true, this::goodsRecommend);
        route("POST", api + "user/appSet/saveIsOpenGoodsRecommend", true, this::saveGoodsRecommend);
        route("POST", api + "goods/getSimilarRecommendList", false, this::similarGoods);
        route("POST", api + "pdd/goods/getSimilarRecommendList", false, this::similarGoods);
        route("POST", api + "jd/goods/getSimilarRecommendList", false, this::similarGoods);
        route("POST", "gethighcomm", false, this::privilegeLink);
        route("POST", api + "jd/goods/channel", false, c -> records(goodsOf("2"), c));
        route("POST", api + "pdd/goods/top", false, c -> records(goodsOf("3"), c));
        route("POST", api + "merchantAppCustom/userLookWindowRecord", true, this::lookWindow);
        route("POST", api + "activity/getActUrlByActId", false, this::activityUrl);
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
            favourites.put(str(user, "userId"), seededGoods("favourites"));
            footprints.put(str(user, "userId"), seededGoods("footprints"));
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
        JsonObject report = (JsonObject) account(c);
        report.addProperty("orderNum", String.valueOf(inRange.size()));
        report.addProperty("userCommission", commission(inRange, PAID, RECEIVED, SETTLED).toPlainString());
        report.addProperty("withdrawedMoney", withdrawn(withdrawalsOf(withdrawals, c.user)));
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
        w.addProperty("withdrawDate", now());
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

    /** The seeded red packet balance and the red packets bought with points, less what was withdrawn. */
    private BigDecimal redPacketBalance(Call c) {
        return new BigDecimal(seed.get("redPacketBalance").getAsString()).add(BigDecimal.valueOf(points(c).get("redPacket").getAsDouble()))
                .setScale(2, RoundingMode.HALF_UP).subtract(withdrawn(withdrawalsOf(redPacketWithdrawals, c.user)));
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

    // ---- mall search, favourites and points ----

    /** Marks this host user's mall account as having authorised its PDD account (the authorisation page is PDD's). */
    public synchronized void authorizePdd(String thirdUserId) {
        pddAuthorized.add(byThirdUser.get(thirdUserId));
    }

    /** The names of the goods that hold the keyword, as the search box's suggestions. */
    private Object searchSuggestion(Call c) {
        String keyword = String.valueOf(c.p("keyword"));
        JsonArray names = new JsonArray();
        for (JsonArray goods : new JsonArray[]{seed.getAsJsonArray("goods"), seed.getAsJsonArray("networkGoods")}) {
            for (JsonElement e : goods) {
                if (str(e.getAsJsonObject(), "goodsName").contains(keyword)) {
                    names.add(str(e.getAsJsonObject(), "goodsName"));
                }
            }
        }
        return names;
    }

    /**
     * The goods whose name or shop holds the keyword: the mall's own goods, or with selectSource 2 the
     * wider network's; isShowCounponItem 1 keeps those with a coupon; sortBy 1 sales, 2 final price,
     * 3 commission rate (0: as listed), orderType 1 ascending, else descending.
     */
    private Object searchGoods(Call c) {
        String keyword = c.p("keyword");
        if (keyword == null) {
            throw fail("请输入搜索关键词");
        }
        boolean couponOnly = "1".equals(c.p("isShowCounponItem"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("2".equals(c.p("selectSource")) ? "networkGoods" : "goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((str(g, "goodsName").contains(keyword) || str(g, "shopName").contains(keyword))
                    && (!couponOnly || Double.parseDouble(str(g, "couponPrice")) > 0)) {
                found.add(g);
            }
        }
        int sortBy = parseInt(c.p("sortBy"), 0);
        if (sortBy >= 1 && sortBy <= 3) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> sortBy == 1 ? Double.parseDouble(str(g, "salesNum"))
                    : sortBy == 2 ? Double.parseDouble(str(g, "finalPrice"))
                    : Double.parseDouble(str(g, "commission")) / Double.parseDouble(str(g, "finalPrice")));
            found.sort("1".equals(c.p("orderType")) ? order : order.reversed());
        }
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return records(all, c);
    }

    /** Authorised: code 101; not yet: code 601 with the authorisation page, which the search shows first. */
    private Object checkPddAuth(Call c) {
        JsonObject auth = new JsonObject();
        auth.addProperty("url", baseUrl() + "pdd-auth");
        auth.addProperty("schemaUrl", "");
        if (!pddAuthorized.contains(str(c.user, "userId"))) {
            Fail f = new Fail(200, 601, "请先授权拼多多");
            f.data = auth;
            throw f;
        }
        return auth;
    }

    /** Type 0 the user's favourites, type 1 the goods browsed, newest first, with the total. */
    private Object listOfCollect(Call c) {
        JsonArray all = collects(c);
        JsonObject page = records(all, c);
        page.addProperty("total", String.valueOf(all.size()));
        return page;
    }

    /** Deletes the user's favourites (type 0) or footprints (type 1) named by the comma-separated collectIds. */
    private Object deleteCollects(Call c) {
        Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(c.p("collectIds")).split(",")));
        JsonArray all = collects(c);
        int before = all.size();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (ids.contains(str(all.get(i).getAsJsonObject(), "collectId"))) {
                all.remove(i);
            }
        }
        if (all.size() == before) {
            throw fail("请选择要删除的商品");
        }
        c.message = "删除成功";
        return null;
    }

    private JsonArray collects(Call c) {
        Map<String, JsonArray> lists = "1".equals(c.p("type")) ? footprints : favourites;
        return lists.computeIfAbsent(str(c.user, "userId"), k -> new JsonArray());
    }

    /** A new user's seeded favourites or footprints: each names a seeded goods, whose fields it carries. */
    private JsonArray seededGoods(String key) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            for (JsonElement g : seed.getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "goodsId").equals(str(e.getAsJsonObject(), "goodsId"))) {
                    JsonObject record = g.getAsJsonObject().deepCopy();
                    record.addProperty("isInvalid", "0");
                    e.getAsJsonObject().entrySet().forEach(f -> record.add(f.getKey(), f.getValue()));
                    list.add(record);
                }
            }
        }
        return list;
    }

    /** The points a purchase of each goods earns, by the points rule: so many per yuan of its commission. */
    private void rewardPoints(JsonArray goods) {
        int perYuan = seed.getAsJsonObject("integral").get("integralPerYuan").getAsInt();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("integralNum", String.valueOf(Math.round(Double.parseDouble(str(g, "commission")) * perYuan)));
        }
    }

    /** The points home: balances, today's sign-in, the seven-day sign row of the current streak, the red packets to exchange. */
    private Object integralHome(Call c) {
        JsonObject p = points(c);
        JsonObject rule = seed.getAsJsonObject("integral");
        int streak = streak(p);
        JsonObject home = new JsonObject();
        home.addProperty("integral", String.valueOf(p.get("integral").getAsInt()));
        home.addProperty("redPacket", redPacketBalance(c).toPlainString());
        home.addProperty("isSigned", today().equals(str(p, "lastSign")) ? 1 : 0);
        home.addProperty("signNum", String.valueOf(streak));
        home.add("redPacketDescription", rule.get("redPacketDescription"));
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject d = new JsonObject();
            d.addProperty("dayNum", day);
            d.addProperty("integral", rule.getAsJsonArray("signIntegral").get(day - 1).getAsString());
            d.addProperty("isSigned", streak > 0 && day <= (streak - 1) % 7 + 1 ? 1 : 0);
            days.add(d);
        }
        home.add("signRecords", days);
        home.add("redPacketAmounts", rule.get("redPacketAmounts"));
        return home;
    }

    /** Today's sign-in, once a day: the streak goes on from yesterday's (a seven-day row), its day's points are credited. */
    private Object sign(Call c) {
        JsonObject p = points(c);
        if (today().equals(str(p, "lastSign"))) {
            throw fail("今日已签到");
        }
        int streak = streak(p) + 1;
        int dayNum = (streak - 1) % 7 + 1;
        int credit = seed.getAsJsonObject("integral").getAsJsonArray("signIntegral").get(dayNum - 1).getAsInt();
        p.addProperty("streak", streak);
        p.addProperty("lastSign", today());
        p.addProperty("integral", p.get("integral").getAsInt() + credit);
        pointsRecord(p, "integralRecords", "签到", "integralStr", "+" + credit);
        JsonObject signed = new JsonObject();
        signed.addProperty("dayNum", dayNum);
        signed.addProperty("totalIntegral", String.valueOf(p.get("integral").getAsInt()));
        c.message = "签到成功";
        return signed;
    }

    /** Exchanges points for a red packet of the chosen amount, if the points suffice. */
    private Object drawRedPacket(Call c) {
        JsonObject p = points(c);
        JsonObject amount = null;
        for (JsonElement e : seed.getAsJsonObject("integral").getAsJsonArray("redPacketAmounts")) {
            if (str(e.getAsJsonObject(), "redPacketAmountId").equals(c.p("redPacketAmountId"))) {
                amount = e.getAsJsonObject();
            }
        }
        if (amount == null) {
            throw fail("红包不存在");
        }
        int cost = amount.get("integral").getAsInt();
        if (p.get("integral").getAsInt() < cost) {
            throw fail("积分不足");
        }
        p.addProperty("integral", p.get("integral").getAsInt() - cost);
        p.addProperty("redPacket", p.get("redPacket").getAsDouble() + amount.get("amount").getAsDouble());
        pointsRecord(p, "integralRecords", "兑换红包", "integralStr", "-" + cost);
        pointsRecord(p, "redPacketRecords", "积分兑换", "amountStr", "+" + str(amount, "amount"));
        JsonObject drawn = new JsonObject();
        drawn.addProperty("totalIntegral", String.valueOf(p.get("integral").getAsInt()));
        drawn.addProperty("totalRedPacket", redPacketBalance(c));
        drawn.addProperty("amount", str(amount, "amount"));
        return drawn;
    }

    /** The user's points account, opened empty on first use. */
    private JsonObject points(Call c) {
        return points.computeIfAbsent(str(c.user, "userId"), k -> {
            JsonObject p = new JsonObject();
            p.addProperty("integral", 0);
            p.addProperty("redPacket", 0.0);
            p.addProperty("streak", 0);
            p.add("integralRecords", new JsonArray());
            p.add("redPacketRecords", new JsonArray());
            return p;
        });
    }

    /** Days signed in a row up to today or yesterday; 0 once a day was missed. */
    private static int streak(JsonObject p) {
        String last = str(p, "lastSign");
        boolean current = today().equals(last) || LocalDate.now().minusDays(1).toString().equals(last);
        return current ? p.get("streak").getAsInt() : 0;
    }

    /** Adds a record, newest first, to one of the user's points or red-packet lists. */
    private static void pointsRecord(JsonObject p, String list, String typeName, String field, String change) {
        JsonObject r = new JsonObject();
        r.addProperty("typeName", typeName);
        r.addProperty("createTime", now());
        r.addProperty(field, change);
        p.add(list, prepend(r, p.getAsJsonArray(list)));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** This moment as the mall's records show it: "yyyy-MM-dd HH:mm:ss". */
    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** A new list with first in front of the list's elements (lists here are kept newest first). */
    private static JsonArray prepend(JsonElement first, JsonArray list) {
        JsonArray newest = new JsonArray();
        newest.add(first);
        newest.addAll(list);
        return newest;
    }

    // ---- mall home and goods ----

    /** A seeded goods by the mall's id, the goods id or the Taobao goods id that the detail screen sends. */
    private Object goodsDetail(Call c) {
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            for (String key : new String[]{"id", "goodsId", "tbGoodsId"}) {
                if (g.has(key) && str(g, key).equals(String.valueOf(c.p(key)))) {
                    return g;
                }
            }
        }
        throw fail("商品已下架");
    }

    /** The goods of a detail screen, recorded for a known user as its newest footprint (a goods opened again moves there, listed once). */
    private Object visit(Call c) {
        JsonObject goods = (JsonObject) goodsDetail(c);
        if (c.user != null) {
            JsonArray others = new JsonArray();
            for (JsonElement e : footprints.get(str(c.user, "userId"))) {
                if (!str(e.getAsJsonObject(), "id").equals(str(goods, "id"))) {
                    others.add(e);
                }
            }
            footprints.put(str(c.user, "userId"), prepend(collectRecord(goods), others));
        }
        return goods;
    }

    /** The promotion link of a JD or PDD goods: its coupon page (no mini program, no app scheme). */
    private Object promotionLink(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("url", couponPage(c));
        return data;
    }

    /** The coupon page of the goods that the call names, addressed on this server. */
    private String couponPage(Call c) {
        return baseUrl() + "coupon?itemId=" + str((JsonObject) goodsDetail(c), "goodsId");
    }

    /** Whether the user's favourites hold the goods, with its collectId. */
    private Object isCollect(Call c) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isCollect", false);
        for (JsonElement e : collects(c)) {
            if (str(e.getAsJsonObject(), "goodsId").equals(c.p("goodsId"))) {
                answer.addProperty("isCollect", true);
                answer.addProperty("collectId", str(e.getAsJsonObject(), "collectId"));
            }
        }
        return answer;
    }

    /** Adds the seeded goods to the user's favourites, newest first. */
    private Object saveCollect(Call c) {
        favourites.put(str(c.user, "userId"), prepend(collectRecord((JsonObject) goodsDetail(c)), collects(c)));
        c.message = "收藏成功";
        return null;
    }

    /** A new favourite's or footprint's record of the goods: its fields, a collectId and this moment's time. */
    private JsonObject collectRecord(JsonObject goods) {
        JsonObject record = goods.deepCopy();
        record.addProperty("collectId", "c" + (nextCollectId++));
        record.addProperty("createTime", now());
        record.addProperty("isInvalid", "0");
        return record;
    }

    /** The goods of a merchant category, paged (the first source; the second source, by its own category ids, holds none). */
    private Object categoryGoods(Call c) {
        boolean secondSource = "2".equals(String.valueOf(c.p("selectSource")));
        return records(secondSource ? new JsonArray() : seeded("goods", "merchantCategoryId", String.valueOf(c.p("merchantCategoryId"))), c);
    }

    /** The high-commission link of a Taobao goods: its coupon page. */
    private Object privilegeLink(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("couponClickUrl", couponPage(c));
        return data;
    }

    /** The flash-sale goods of the session that starts at couponStart, paged. */
    private Object flashSale(Call c) {
        return records(seeded("flashSale", "couponStart", String.valueOf(c.p("couponStart"))), c);
    }

    /** Goods like the one named (by its Taobao id or id): the other goods of its source, paged. */
    private Object similarGoods(Call c) {
        String named = String.valueOf(c.p("tbGoodsId", "id"));
        String source = "1";
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (named.equals(str(e.getAsJsonObject(), "goodsId")) || named.equals(str(e.getAsJsonObject(), "id"))) {
                source = str(e.getAsJsonObject(), "goodsSource");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (source.equals(str(g, "goodsSource")) && !named.equals(str(g, "goodsId")) && !named.equals(str(g, "id"))) {
                list.add(g);
            }
        }
        return records(list, c);
    }

    /** The seeded goods of one source (1 Taobao, 2 JD, 3 PDD). */
    private JsonArray goodsOf(String source) {
        return seeded("goods", "goodsSource", source);
    }

    private JsonArray brandsOf(String catId) {
        return seeded("brands", "catId", catId);
    }

    /** The entries of a seeded list whose field holds the value. */
    private JsonArray seeded(String key, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                list.add(e);
            }
        }
        return list;
    }

    /** Each brand with its goods (the seeded goods that its goodsIds name). */
    private JsonArray brandsWithGoods(JsonArray brands) {
        JsonArray list = new JsonArray();
        for (JsonElement e : brands) {
            JsonObject brand = e.getAsJsonObject().deepCopy();
            JsonArray goods = new JsonArray();
            for (JsonElement id : brand.getAsJsonArray("goodsIds")) {
                for (JsonElement g : seed.getAsJsonArray("goods")) {
                    if (id.getAsString().equals(str(g.getAsJsonObject(), "id"))) {
                        goods.add(g);
                    }
                }
            }
            brand.add("goodsList", goods);
            list.add(brand);
        }
        return list;
    }

    private Object brandDetail(Call c) {
        for (JsonElement e : brandsWithGoods(seed.getAsJsonArray("brands"))) {
            if (String.valueOf(c.p("brandId")).equals(str(e.getAsJsonObject(), "brandId"))) {
                return e;
            }
        }
        throw fail("品牌不存在");
    }

    /** The address of an activity's page (a page of this server). */
    private Object activityUrl(Call c) {
        JsonElement page = seed.getAsJsonObject("activities").get(String.valueOf(c.p("activityId")));
        if (page == null) {
            throw fail("活动不存在");
        }
        return baseUrl() + page.getAsString();
    }

    /** Records that the user saw a template's pop-up window (its template and module). */
    private Object lookWindow(Call c) {
        if (!c.user.has("windowLooks")) {
            c.user.add("windowLooks", new JsonArray());
        }
        c.user.getAsJsonArray("windowLooks").add(c.p("templateId") + "/" + c.p("moduleId"));
        return null;
    }

    /** The user's recommendation switch, on ("1") until the user turns it off. */
    private Object goodsRecommend(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("openGoodsRecommendNum", c.user.has("openGoodsRecommend") ? str(c.user, "openGoodsRecommend") : "1");
        return data;
    }

    private Object saveGoodsRecommend(Call c) {
        c.user.addProperty("openGoodsRecommend", "1".equals(String.valueOf(c.p("openGoodsRecommend"))) ? "1" : "0");
        return goodsRecommend(c);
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
