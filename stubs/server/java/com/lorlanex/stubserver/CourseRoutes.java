// Stand-in for the course tab's backend (part of the stand-in server, not of this program): the
// exam-channel feed of one second category (banners, ads, icons, lives with booking, recommended
// goods ids, goods groups by id, discover cards, float window, course assistant, strategies).
// Data keys: goodsGroups, lives, banners, ads, appIcons, recommend, discover, floatWindows,
// strategies, wechatSales; runtime tables liveSubscriptions, wechatSaleBindings, strategyClicks.
// Live and activity times are stored as offsets and made absolute at request time, so the
// "on air" / "in time window" / "booked" states are real. Second category and question box
// names follow data "exams" when it is there.
// Envelope of every answer (BaseRes): {"status": {"code": 0, "msg": ""}, "data": ...}.
package com.lorlanex.stubserver;

import static com.lorlanex.stubserver.Json.array;
import static com.lorlanex.stubserver.Json.str;
import static com.lorlanex.stubserver.Json.num;
import static com.lorlanex.stubserver.Json.doubleOf;
import static com.lorlanex.stubserver.Json.byId;
import static com.lorlanex.stubserver.Json.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CourseRoutes {
    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int NOT_FOUND = 2;
    static final int NOT_ALLOWED = 3;
    /** Same code as the account routes give an invalid session. */
    static final int NOT_LOGGED_IN = 102;

    static final String MSG_NOT_LOGGED_IN = "请先登录";

    /** Page types of a banner: home, home pop-up, course tab / mall (JApi "type", mall terminal "7"). */
    static final int PAGE_COURSE = 7;

    /** Recommend item types: 1 article, 2 video, 3 topic, 4 post, 5 goods group. */
    static final int RECOMMEND_TOPIC = 3;
    static final int RECOMMEND_GOODS = 5;

    private static final Set<String> WECHAT_MODULES = new HashSet<>(Arrays.asList(
            "hq_sy", "tk_sy", "tkother_sy", "tk_kspdy", "tkother_kspdy"));

    private CourseRoutes() {
    }

    static void register(TikuServer server) {
        // IServerApi (mall)
        server.route("/mall/v1/banners", r -> ok(mallBanners(server, r.param("terminal"),
                r.intParam("status", 1), r.intParam("secondCategory", 0))));
        server.route("/mall/v1/ads", r -> ok(ads(server, r.intParam("adType", 0), r.intParam("status", 1),
                r.intParam("terminal", 0), r.intParam("secondCategory", 0))));
        server.route("/mall/v1/lives", r -> ok(page(liveList(server, userForToken(server, r.param("passport")),
                r.intParam("secondCategory", 0)), r.intParam("from", 0), r.intParam("rows", 0))));
        server.route("/mall/v1/goodsGroups", r -> ok(goodsGroupPage(server, r.intParam("type", 0),
                r.intParam("pageIndex", 1), r.intParam("pageSize", 10))));
        server.route("/mall/v1/activities", r -> ok(null));

        // JApi (question-bank server)
        server.route("/tiku/v1/banners", r -> ok(tikuBanners(server, r.intParam("categoryId", 0), r.intParam("type", 0))));
        server.route("/tiku/v1/icons", r -> ok(icons(server, secondCategoryOf(server, r.intParam("categoryId", 0)),
                r.intParam("type", 1))));
        server.route("/tiku/v1/recommend/goodsGroupIds", r -> recommendIds(server, r.intParam("secondCategory", 0),
                r.intParam("type", 0)));

        // IOtherjApi: second-level home page
        server.route("/app/home/v1/getStrategyList", r -> ok(strategies(server, r.intParam("secondCategory", 0))));
        server.route("/app/home/v1/uploadStrategyClick", r -> strategyClick(server, r.intParam("strategyId", 0),
                r.intParam("strategyType", 0)));
        server.route("/app/home/v1/getBannerList", r -> ok(mallBanners(server, r.param("terminal"),
                r.intParam("status", 1), r.intParam("secondCategory", 0))));
        server.route("/app/home/v1/getAppIconList", r -> ok(categoryAndIcons(server, r.intParam("secondCategory", 0))));
        server.route("/app/home/v1/getLiveCourseList", r -> ok(page(liveList(server, userForToken(server, r.param("passport")),
                r.intParam("secondCategory", 0)), r.intParam("from", 0), r.intParam("rows", 0))));
        server.route("/app/home/v1/getGoodsGroupIdList", r -> ok(goodsGroupIdLists(server, r.intParam("secondCategory", 0))));
        server.route("/app/home/v1/getMoreRecommendList", r -> ok(recommendItems(server, r.intParam("secondCategory", 0))));
        server.route("/app/home/v1/getMoreRecommendDetail", r -> recommendDetail(server, r.param("ids"), r.intParam("type", 0)));
        server.route("/app/home/v1/getGoodsGroupByIds", r -> goodsGroupsByIds(server, r.param("goodsGroupIds")));
        server.route("/app/home/v1/bindCourseAssist", r -> bindCourseAssist(server, r.param("zaltenex_token"),
                r.intParam("secondCategory", 0), r.param("module")));
        server.route("/app/home/v1/subscribeLiveLesson", r -> subscribeLive(server, r));
        server.route("/goodsController/getFloatWindow", r -> ok(floatWindow(server, r.intParam("secondCategoryId", 0),
                r.intParam("status", 1), r.intParam("terminal", 0))));
        server.route("/uc/study/getRecommendListBySecondCategory", r -> recommendGoods(server,
                r.intParam("secondCategory", 0), r.intParam("type", 0)));
    }

    // ---- users ----

    /**
     * The user a token parameter names: a session passport or a user id with a live session (see
     * AccountRoutes.userFor), or a user name with a live session (the question-bank course model
     * sends the user name); null otherwise.
     */
    public static JsonObject userForToken(TikuServer server, String token) {
        if (isEmpty(token)) {
            return null;
        }
        JsonObject user = AccountRoutes.userFor(server, token);
        if (user != null) {
            return user;
        }
        for (JsonElement e : server.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (token.equals(str(u, "name")) && hasSession(server, num(u, "uid"))) {
                return u;
            }
        }
        return null;
    }

    private static boolean hasSession(TikuServer server, long uid) {
        for (JsonElement e : server.table("sessions")) {
            if (num(e.getAsJsonObject(), "uid") == uid) {
                return true;
            }
        }
        return false;
    }

    // ---- second categories (shared with data "exams") ----

    /** The second category of an id that is a second category or a question box of one. */
    public static int secondCategoryOf(TikuServer server, int id) {
        for (JsonElement e : exams(server)) {
            JsonObject exam = e.getAsJsonObject();
            int sc = examSecondCategory(exam);
            if (sc == id) {
                return id;
            }
            for (JsonElement b : array(exam, "boxes")) {
                JsonObject box = b.getAsJsonObject();
                long boxCategory = box.has("category_id") ? num(box, "category_id") : num(box, "id");
                if (boxCategory == id) {
                    return sc;
                }
            }
        }
        return id;
    }

    private static String secondCategoryName(TikuServer server, int secondCategory, String fallback) {
        for (JsonElement e : exams(server)) {
            JsonObject exam = e.getAsJsonObject();
            if (examSecondCategory(exam) == secondCategory && !isEmpty(str(exam, "name"))) {
                return str(exam, "name");
            }
        }
        return fallback;
    }

    private static JsonArray exams(TikuServer server) {
        JsonElement exams = server.data().get("exams");
        return exams != null && exams.isJsonArray() ? exams.getAsJsonArray() : new JsonArray();
    }

    private static int examSecondCategory(JsonObject exam) {
        long sc = num(exam, "secondCategoryId");
        return (int) (sc != 0 ? sc : num(exam, "id"));
    }

    // ---- banners, ads, icons, float window ----

    /** Mall banners (terminal "7", the app) of a second category (0: all) with the given status. */
    static JsonArray mallBanners(TikuServer server, String terminal, int status, int secondCategory) {
        JsonArray list = new JsonArray();
        if (terminal != null && !String.valueOf(PAGE_COURSE).equals(terminal.trim())) {
            return list;
        }
        for (JsonElement e : server.table("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (num(b, "status") == status && (secondCategory <= 0 || num(b, "secondCategory") == secondCategory)
                    && onPage(b, PAGE_COURSE) && inTime(b)) {
                JsonObject o = new JsonObject();
                o.addProperty("pic", str(b, "pic"));
                o.addProperty("url", str(b, "url"));
                o.addProperty("adBannerType", 0);
                list.add(o);
            }
        }
        return list;
    }

    /** Question-bank banners of a page type for a second category or one of its question boxes. */
    public static JsonArray tikuBanners(TikuServer server, int categoryId, int type) {
        int secondCategory = secondCategoryOf(server, categoryId);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (num(b, "status") == 1 && num(b, "secondCategory") == secondCategory && onPage(b, type) && inTime(b)) {
                JsonObject o = new JsonObject();
                o.addProperty("path", str(b, "pic"));
                o.addProperty("description", str(b, "description"));
                o.addProperty("url", str(b, "url"));
                o.addProperty("start_time", num(b, "startTime"));
                o.addProperty("end_time", num(b, "endTime"));
                list.add(o);
            }
        }
        return list;
    }

    private static boolean onPage(JsonObject banner, int page) {
        for (JsonElement p : array(banner, "pages")) {
            if (p.getAsInt() == page) {
                return true;
            }
        }
        return false;
    }

    /** Banner times are Unix seconds; 0 means unbounded. */
    private static boolean inTime(JsonObject banner) {
        long now = System.currentTimeMillis() / 1000;
        long start = num(banner, "startTime");
        long end = num(banner, "endTime");
        return (start == 0 || start <= now) && (end == 0 || now <= end);
    }

    /** Ads of a type for a terminal: those of the second category and those for every category (0). */
    static JsonArray ads(TikuServer server, int adType, int status, int terminal, int secondCategory) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("ads")) {
            JsonObject a = e.getAsJsonObject();
            long sc = num(a, "secondCategory");
            if (num(a, "adType") == adType && num(a, "status") == status && num(a, "terminal") == terminal
                    && (sc == 0 || sc == secondCategory)) {
                JsonObject o = new JsonObject();
                o.addProperty("pic", str(a, "pic"));
                o.addProperty("url", str(a, "url"));
                o.addProperty("adBannerType", num(a, "adBannerType"));
                list.add(o);
            }
        }
        return list;
    }

    /** Icon entries ({url, title, pic, tag}) of a second category, in their sort order. */
    static JsonArray icons(TikuServer server, int secondCategory, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("appIcons")) {
            JsonObject i = e.getAsJsonObject();
            if (num(i, "secondCategory") == secondCategory && num(i, "type") == type) {
                found.add(i);
            }
        }
        found.sort(Comparator.comparingLong(i -> num(i, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject i : found) {
            JsonObject o = new JsonObject();
            o.addProperty("url", str(i, "url"));
            o.addProperty("title", str(i, "title"));
            o.addProperty("pic", str(i, "pic"));
            o.addProperty("tag", str(i, "tag"));
            list.add(o);
        }
        return list;
    }

    /** {cateList: the exams to switch to plus an "all" entry, iconList: the icons}. */
    static JsonObject categoryAndIcons(TikuServer server, int secondCategory) {
        JsonArray cateList = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : exams(server)) {
            JsonObject exam = e.getAsJsonObject();
            int sc = examSecondCategory(exam);
            if (seen.add(sc)) {
                cateList.add(cate(sc, 0, str(exam, "name")));
            }
        }
        if (seen.isEmpty()) {
            for (JsonElement e : server.table("goodsGroups")) {
                JsonObject g = e.getAsJsonObject();
                int sc = (int) num(g, "secondCategory");
                if (seen.add(sc)) {
                    cateList.add(cate(sc, 0, str(g, "secondCategoryName")));
                }
            }
        }
        cateList.add(cate(0, 1, "全部"));
        JsonObject data = new JsonObject();
        data.add("cateList", cateList);
        data.add("iconList", icons(server, secondCategory, 1));
        return data;
    }

    private static JsonObject cate(int secondCategory, int isAll, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("secondCategory", secondCategory);
        o.addProperty("isAll", isAll);
        o.addProperty("title", title);
        o.addProperty("bigImage", "");
        o.addProperty("tag", "");
        return o;
    }

    /** The float window ({pic, url}) of a second category, or null when it has none. */
    static JsonObject floatWindow(TikuServer server, int secondCategoryId, int status, int terminal) {
        for (JsonElement e : server.table("floatWindows")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "secondCategoryId") == secondCategoryId && num(f, "status") == status
                    && num(f, "terminal") == terminal) {
                JsonObject o = new JsonObject();
                o.addProperty("pic", str(f, "pic"));
                o.addProperty("url", str(f, "url"));
                return o;
            }
        }
        return null;
    }

    // ---- lives ----

    /**
     * The lives of a second category (0: all) that have not ended, earliest first, with the
     * user's booking state (isSubscribe) and the booking count (total).
     */
    public static JsonArray liveList(TikuServer server, JsonObject user, int secondCategory) {
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (secondCategory > 0 && num(live, "secondCategoryId") != secondCategory) {
                continue;
            }
            JsonObject shown = liveJson(server, live, user);
            if (num(shown, "endTime") >= now) {
                found.add(shown);
            }
        }
        found.sort(Comparator.comparingLong(l -> num(l, "startTime")));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    /** One live as the app reads it (GoodsLiveDetailBean), its times made absolute for now. */
    public static JsonObject liveJson(TikuServer server, JsonObject live, JsonObject user) {
        JsonObject o = live.deepCopy();
        o.remove("startOffsetMinutes");
        o.remove("durationMinutes");
        long start = minuteBase() + num(live, "startOffsetMinutes") * 60_000L;
        o.addProperty("startTime", start);
        o.addProperty("endTime", start + num(live, "durationMinutes") * 60_000L);
        long id = num(live, "id");
        o.addProperty("isSubscribe", user != null && isSubscribed(server, num(user, "uid"), id) ? 1 : 0);
        o.addProperty("total", num(live, "total") + subscriptionCount(server, id));
        int sc = (int) num(live, "secondCategoryId");
        o.addProperty("secondCategoryName", secondCategoryName(server, sc, str(live, "secondCategoryName")));
        return o;
    }

    public static boolean isSubscribed(TikuServer server, long uid, long liveId) {
        for (JsonElement e : server.table("liveSubscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "uid") == uid && num(s, "liveId") == liveId) {
                return true;
            }
        }
        return false;
    }

    private static int subscriptionCount(TikuServer server, long liveId) {
        int count = 0;
        for (JsonElement e : server.table("liveSubscriptions")) {
            if (num(e.getAsJsonObject(), "liveId") == liveId) {
                count++;
            }
        }
        return count;
    }

    /**
     * Books a free live that has not ended for the passport's user (booking again is no error);
     * the answer carries the course assistant of the live's second category.
     */
    private static JsonObject subscribeLive(TikuServer server, TikuServer.Request r) {
        JsonObject user = AccountRoutes.userByPassport(server, r.param("passport"));
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        long liveId = r.longParam("liveSubscribeLessonId", 0);
        JsonObject live = byId(server.table("lives"), liveId);
        if (live == null) {
            return fail(NOT_FOUND, "直播不存在");
        }
        JsonObject shown = liveJson(server, live, user);
        if (num(shown, "endTime") < System.currentTimeMillis()) {
            return fail(NOT_ALLOWED, "直播已结束");
        }
        if (num(live, "isFree") != 1) {
            return fail(NOT_ALLOWED, "该直播为精品课，购买后即可观看");
        }
        long uid = num(user, "uid");
        int secondCategory = (int) num(live, "secondCategoryId");
        if (!isSubscribed(server, uid, liveId)) {
            JsonObject s = new JsonObject();
            s.addProperty("uid", uid);
            s.addProperty("liveId", liveId);
            s.addProperty("secondCategoryId", secondCategory);
            s.addProperty("source", r.intParam("source", 0));
            s.addProperty("templateTerminalType", r.intParam("templateTerminalType", 0));
            s.addProperty("belongPage", r.param("belongPage"));
            s.addProperty("seatNum", r.param("seatNum"));
            s.addProperty("strategyId", r.intParam("strategId", 0));
            s.addProperty("strategyName", r.param("strategName"));
            s.addProperty("time", System.currentTimeMillis());
            server.table("liveSubscriptions").add(s);
        }
        JsonObject assistant = assistantFor(server, uid, secondCategory);
        JsonObject o = ok(assistant);
        o.getAsJsonObject("status").addProperty("msg", "预约成功");
        return o;
    }

    // ---- goods groups ----

    /** A goods group as the app reads it (GoodsGroupListBean), its activity times made absolute. */
    public static JsonObject goodsJson(TikuServer server, JsonObject goods) {
        JsonObject o = goods.deepCopy();
        JsonObject activity = goods.has("activity") && goods.get("activity").isJsonObject()
                ? goods.getAsJsonObject("activity") : null;
        if (activity != null) {
            JsonObject a = new JsonObject();
            a.addProperty("type", num(activity, "type"));
            a.addProperty("startTime", minuteBase() + num(activity, "startOffsetHours") * 3_600_000L);
            a.addProperty("endTime", minuteBase() + num(activity, "endOffsetHours") * 3_600_000L);
            o.add("activity", a);
        }
        int sc = (int) num(goods, "secondCategory");
        o.addProperty("secondCategoryName", secondCategoryName(server, sc, str(goods, "secondCategoryName")));
        return o;
    }

    /** The goods groups on sale of a second category, in data order. */
    private static List<JsonObject> goodsOf(TikuServer server, int secondCategory) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("goodsGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "status") == 1 && num(g, "secondCategory") == secondCategory) {
                list.add(g);
            }
        }
        return list;
    }

    private static boolean soldOut(JsonObject goods) {
        long limit = num(goods, "limit");
        return limit > 0 && num(goods, "totalBoughtCount") >= limit;
    }

    /** The configured intention ids that are on sale, of this category and not sold out. */
    private static List<Long> intentionIds(TikuServer server, int secondCategory) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : server.table("recommend")) {
            JsonObject rec = e.getAsJsonObject();
            if (num(rec, "secondCategory") != secondCategory) {
                continue;
            }
            for (JsonElement id : array(rec, "intention")) {
                JsonObject g = byId(server.table("goodsGroups"), id.getAsLong());
                if (g != null && num(g, "status") == 1 && num(g, "secondCategory") == secondCategory
                        && !soldOut(g) && !ids.contains(id.getAsLong())) {
                    ids.add(id.getAsLong());
                }
            }
        }
        return ids;
    }

    /** Goods of the category that are not sold out, best selling first, without the excluded ids. */
    private static List<Long> hotIds(TikuServer server, int secondCategory, List<Long> excluded) {
        List<JsonObject> goods = goodsOf(server, secondCategory);
        goods.removeIf(CourseRoutes::soldOut);
        goods.sort(Comparator.comparingLong((JsonObject g) -> num(g, "totalBoughtCount")).reversed());
        List<Long> ids = new ArrayList<>();
        for (JsonObject g : goods) {
            if (!excluded.contains(num(g, "id"))) {
                ids.add(num(g, "id"));
            }
        }
        return ids;
    }

    /** Goods of the category, newest first. */
    private static List<Long> newIds(TikuServer server, int secondCategory) {
        List<JsonObject> goods = goodsOf(server, secondCategory);
        goods.sort(Comparator.comparingLong((JsonObject g) -> num(g, "onlineTime")).reversed());
        List<Long> ids = new ArrayList<>();
        goods.forEach(g -> ids.add(num(g, "id")));
        return ids;
    }

    /** Type 1: the intention goods ids; type 2: the hot goods ids (without the intention ones). */
    private static JsonObject recommendIds(TikuServer server, int secondCategory, int type) {
        List<Long> intention = intentionIds(server, secondCategory);
        if (type == 1) {
            return ok(longs(intention));
        } else if (type == 2) {
            return ok(longs(hotIds(server, secondCategory, intention)));
        }
        return fail(BAD_REQUEST, "不支持的推荐类型");
    }

    /** Type 1 recommended, 2 hot, 3 new goods groups of a second category. */
    private static JsonObject recommendGoods(TikuServer server, int secondCategory, int type) {
        List<Long> ids;
        if (type == 1) {
            ids = intentionIds(server, secondCategory);
        } else if (type == 2) {
            ids = hotIds(server, secondCategory, new ArrayList<>());
        } else if (type == 3) {
            ids = newIds(server, secondCategory);
        } else {
            return fail(BAD_REQUEST, "不支持的推荐类型");
        }
        return ok(goodsByIds(server, ids));
    }

    /** {highCourseList: hot goods ids, expCourseList: free (trial) goods ids}. */
    private static JsonObject goodsGroupIdLists(TikuServer server, int secondCategory) {
        List<Long> free = new ArrayList<>();
        for (JsonObject g : goodsOf(server, secondCategory)) {
            if (doubleOf(g, "maxSalePrice") <= 0) {
                free.add(num(g, "id"));
            }
        }
        List<Long> high = hotIds(server, secondCategory, free);
        JsonObject data = new JsonObject();
        data.add("highCourseList", longs(high));
        data.add("expCourseList", longs(free));
        return data;
    }

    /** The goods groups with these ids, in the order asked; unknown ids are left out. */
    public static JsonArray goodsByIds(TikuServer server, List<Long> ids) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            JsonObject g = byId(server.table("goodsGroups"), id);
            if (g != null) {
                list.add(goodsJson(server, g));
            }
        }
        return list;
    }

    private static JsonObject goodsGroupsByIds(TikuServer server, String goodsGroupIds) {
        if (isEmpty(goodsGroupIds)) {
            return fail(BAD_REQUEST, "缺少商品分组id");
        }
        List<Long> ids = new ArrayList<>();
        for (String part : goodsGroupIds.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                return fail(BAD_REQUEST, "商品分组id格式错误");
            }
        }
        return ok(goodsByIds(server, ids));
    }

    /** A page (pageIndex from 1) of the goods groups on sale of a type (0: all), newest first. */
    private static JsonArray goodsGroupPage(TikuServer server, int type, int pageIndex, int pageSize) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : server.table("goodsGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "status") == 1 && (type == 0 || num(g, "goodsGroupType") == type)) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingLong((JsonObject g) -> num(g, "onlineTime")).reversed());
        JsonArray all = new JsonArray();
        goods.forEach(g -> all.add(goodsJson(server, g)));
        int size = pageSize > 0 ? pageSize : 10;
        return page(all, (Math.max(pageIndex, 1) - 1) * size, size);
    }

    // ---- recommend list and discover cards ----

    /** The recommended items ({type, id}) of a category whose content exists. */
    private static JsonArray recommendItems(TikuServer server, int secondCategory) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("recommend")) {
            JsonObject rec = e.getAsJsonObject();
            if (num(rec, "secondCategory") != secondCategory) {
                continue;
            }
            for (JsonElement i : array(rec, "items")) {
                JsonObject item = i.getAsJsonObject();
                int type = (int) num(item, "type");
                long id = num(item, "id");
                boolean exists;
                if (type == RECOMMEND_GOODS) {
                    JsonObject g = byId(server.table("goodsGroups"), id);
                    exists = g != null && num(g, "status") == 1;
                } else {
                    exists = !discover(server, String.valueOf(id), type).isEmpty();
                }
                if (exists) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", type);
                    o.addProperty("id", id);
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** {topic: [...]} for type 3, else {article: [...]} of the matching content type. */
    private static JsonObject recommendDetail(TikuServer server, String ids, int type) {
        if (isEmpty(ids)) {
            return fail(BAD_REQUEST, "缺少内容id");
        }
        JsonArray found = discover(server, ids, type);
        if (found.size() == 0) {
            return fail(NOT_FOUND, "内容不存在");
        }
        JsonObject data = new JsonObject();
        data.add(type == RECOMMEND_TOPIC ? "topic" : "article", found);
        return ok(data);
    }

    /** Topics (type 3) or articles (1 article, 2 video, 4 post) with these ids. */
    private static JsonArray discover(TikuServer server, String ids, int type) {
        JsonElement d = server.data().get("discover");
        JsonObject discover = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        JsonArray list = new JsonArray();
        int contentType = type == 1 ? 1 : type == 2 ? 2 : type == 4 ? 0 : -1;
        if (type != RECOMMEND_TOPIC && contentType < 0) {
            return list;
        }
        for (String part : ids.split(",")) {
            long id;
            try {
                id = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            JsonObject item = byId(array(discover, type == RECOMMEND_TOPIC ? "topics" : "articles"), id);
            if (item != null && (type == RECOMMEND_TOPIC || num(item, "contentType") == contentType)) {
                list.add(item.deepCopy());
            }
        }
        return list;
    }

    // ---- strategies ----

    private static JsonArray strategies(TikuServer server, int secondCategory) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("strategies")) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "secondCategory") == secondCategory) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingLong(s -> num(s, "strategySortNum")));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    /** Counts a click on a known strategy of that type. */
    private static JsonObject strategyClick(TikuServer server, int strategyId, int strategyType) {
        JsonObject strategy = byId(server.table("strategies"), strategyId);
        if (strategy == null || num(strategy, "strategyType") != strategyType) {
            return fail(NOT_FOUND, "策略不存在");
        }
        JsonObject click = new JsonObject();
        click.addProperty("strategyId", strategyId);
        click.addProperty("strategyType", strategyType);
        click.addProperty("time", System.currentTimeMillis());
        server.table("strategyClicks").add(click);
        return ok(null);
    }

    // ---- course assistant ----

    private static JsonObject bindCourseAssist(TikuServer server, String token, int secondCategory, String module) {
        JsonObject user = userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        if (module == null || !WECHAT_MODULES.contains(module)) {
            return fail(BAD_REQUEST, "不支持的模块");
        }
        JsonObject data = bindAssistant(server, user, secondCategory, module);
        return data == null ? fail(NOT_FOUND, "该考试暂无助教") : ok(data);
    }

    /**
     * Binds the user to a course assistant of the second category (the one already bound, else the
     * one with the fewest bindings): {wechatSaleBean, first}, first when this call made the binding;
     * null when the category has no assistant.
     */
    public static JsonObject bindAssistant(TikuServer server, JsonObject user, int secondCategory, String module) {
        long uid = num(user, "uid");
        JsonObject assistant = assistantFor(server, uid, secondCategory);
        if (assistant == null) {
            return null;
        }
        boolean first = boundAssistant(server, uid, secondCategory) == 0;
        if (first) {
            JsonObject binding = new JsonObject();
            binding.addProperty("uid", uid);
            binding.addProperty("secondCategory", secondCategory);
            binding.addProperty("assistantId", num(assistant, "id"));
            binding.addProperty("module", module);
            binding.addProperty("time", System.currentTimeMillis());
            server.table("wechatSaleBindings").add(binding);
            assistant = assistantJson(server, byId(server.table("wechatSales"), num(assistant, "id")));
        }
        JsonObject data = new JsonObject();
        data.add("wechatSaleBean", assistant);
        data.addProperty("first", first);
        return data;
    }

    /** The assistant bound to the user for the category, else the least bound one; null if none. */
    private static JsonObject assistantFor(TikuServer server, long uid, int secondCategory) {
        long bound = boundAssistant(server, uid, secondCategory);
        JsonObject best = null;
        int bestCount = Integer.MAX_VALUE;
        for (JsonElement e : server.table("wechatSales")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "secondCategory") != secondCategory) {
                continue;
            }
            if (num(a, "id") == bound) {
                return assistantJson(server, a);
            }
            int count = bindingCount(server, num(a, "id"));
            if (count < bestCount) {
                best = a;
                bestCount = count;
            }
        }
        return best == null ? null : assistantJson(server, best);
    }

    private static long boundAssistant(TikuServer server, long uid, int secondCategory) {
        for (JsonElement e : server.table("wechatSaleBindings")) {
            JsonObject b = e.getAsJsonObject();
            if (num(b, "uid") == uid && num(b, "secondCategory") == secondCategory) {
                return num(b, "assistantId");
            }
        }
        return 0;
    }

    private static int bindingCount(TikuServer server, long assistantId) {
        int count = 0;
        for (JsonElement e : server.table("wechatSaleBindings")) {
            if (num(e.getAsJsonObject(), "assistantId") == assistantId) {
                count++;
            }
        }
        return count;
    }

    /** An assistant as the app reads it (WechatSaleBean); bindCount counts the bindings made here. */
    private static JsonObject assistantJson(TikuServer server, JsonObject assistant) {
        JsonObject o = assistant.deepCopy();
        o.addProperty("bindCount", String.valueOf(num(assistant, "bindCount") + bindingCount(server, num(assistant, "id"))));
        int sc = (int) num(assistant, "secondCategory");
        o.addProperty("secondCategoryName", secondCategoryName(server, sc, str(assistant, "secondCategoryName")));
        return o;
    }

    // ---- envelope and JSON helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = status(OK, "");
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(int code, String message) {
        return status(code, message);
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", message);
        JsonObject o = new JsonObject();
        o.add("status", status);
        return o;
    }

    /** Items from index from, at most rows of them (rows <= 0: all the rest). */
    static JsonArray page(JsonArray list, int from, int rows) {
        JsonArray page = new JsonArray();
        int start = Math.max(from, 0);
        int end = rows > 0 ? Math.min(list.size(), start + rows) : list.size();
        for (int i = start; i < end; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** The current time rounded down to the minute: the base of the relative times. */
    private static long minuteBase() {
        return System.currentTimeMillis() / 60_000L * 60_000L;
    }

    private static JsonArray longs(List<Long> values) {
        JsonArray a = new JsonArray();
        values.forEach(v -> a.add(new JsonPrimitive(v)));
        return a;
    }

}
