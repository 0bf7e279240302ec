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
        // mall home and goods
        route("POST", api + "goods/goodsDetail", false, this::goodsDetail);
        route("POST", api + "goods/listGoodsByMerchantCategory", false, this::categoryGoods);
        route("POST", api + "goods/shopFlashSale", false, this::flashSale);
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

    /** A new account has earned nothing yet. */
    private Object account(Call c) {
        JsonObject account = new JsonObject();
        account.addProperty("economizeTotalAmount", "0.00");
        account.addProperty("withdrawAbleAmount", 0);
        account.addProperty("totalCommission", 0);
        account.addProperty("unsettleCommission", 0);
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

    /** The goods of a merchant category, paged (the first source; the second source, by its own category ids, holds none). */
    private Object categoryGoods(Call c) {
        JsonArray list = new JsonArray();
        if (!"2".equals(String.valueOf(c.p("selectSource")))) {
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                if (String.valueOf(c.p("merchantCategoryId")).equals(str(e.getAsJsonObject(), "merchantCategoryId"))) {
                    list.add(e);
                }
            }
        }
        return records(list, c);
    }

    /** The high-commission link of a Taobao goods: its coupon page, addressed on this server. */
    private Object privilegeLink(Call c) {
        JsonObject goods = (JsonObject) goodsDetail(c);
        JsonObject data = new JsonObject();
        data.addProperty("couponClickUrl", baseUrl() + "coupon?itemId=" + str(goods, "goodsId"));
        return data;
    }

    /** The flash-sale goods of the session that starts at couponStart, paged. */
    private Object flashSale(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("flashSale")) {
            if (String.valueOf(c.p("couponStart")).equals(str(e.getAsJsonObject(), "couponStart"))) {
                list.add(e);
            }
        }
        return records(list, c);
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
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (source.equals(str(e.getAsJsonObject(), "goodsSource"))) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonArray brandsOf(String catId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            if (catId.equals(str(e.getAsJsonObject(), "catId"))) {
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
