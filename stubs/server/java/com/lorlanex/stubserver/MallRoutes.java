// Stand-in for the mall and order backend (part of the stand-in server, not of this program): the
// live hall (categories with lives), goods-group detail (schedule, evaluations, specifications,
// areas, group buy, related goods), free orders, redeem codes, coupons, sale contacts (WeChat sale,
// CRM code), the pay-success screen (order info and detail, pay-success report, credit ratio,
// goods dict, teacher binding) and the user's courses (the goods of the paid orders).
// Data keys: goodsDetails, goodsEvaluates, pintuanGroups, redeemCodes, coupons, crmSaleCodes,
// orders, goodsDicts, integration; read from the course tab's keys: lives, goodsGroups,
// wechatSales (through CourseRoutes). Runtime tables: redeemRecords, crmSaleAssignments,
// wechatSaleBindings (CourseRoutes.bindAssistant).
// /mall/v1/lives and /mall/v1/banners are served by CourseRoutes.
// Orders stay unpaid (payStatus 0): billing is not rebuilt. Only POST /test/orders/markPaid,
// which nothing in the app calls, marks one paid; a free order (nothing to pay) is complete at once.
// Envelope of every answer (BaseRes): {"status": {"code": 0, "msg": ""}, "data": ...}.
package com.lorlanex.stubserver;

import static com.lorlanex.stubserver.Json.array;
import static com.lorlanex.stubserver.Json.str;
import static com.lorlanex.stubserver.Json.bool;
import static com.lorlanex.stubserver.Json.num;
import static com.lorlanex.stubserver.Json.doubleOf;
import static com.lorlanex.stubserver.Json.contains;
import static com.lorlanex.stubserver.Json.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorlanex.stubserver.CourseRoutes.fail;
import static com.lorlanex.stubserver.CourseRoutes.ok;

public final class MallRoutes {
    static final int BAD_REQUEST = 1;
    static final int NOT_FOUND = 2;
    static final int NOT_ALLOWED = 3;
    /** Same code as the account and course routes give a missing or invalid session. */
    static final int NOT_LOGGED_IN = 102;

    static final String MSG_NOT_LOGGED_IN = "请先登录";

    static final int PAY_STATUS_UNPAID = 0;
    static final int PAY_STATUS_PAID = 1;

    /** The group-buy type of a goods activity (GoodsActivity.TYPE_GROUP_BUY). */
    static final int ACTIVITY_GROUP_BUY = 2;

    private MallRoutes() {
    }

    static void register(TikuServer server) {
        // live hall (IServerApi)
        server.route("/mall/v1/lives/categories", r -> ok(liveCategories(server,
                CourseRoutes.userForToken(server, r.param("zaltenex_token")), r.param("targetSecondCategory"))));
        server.route("/mall/v1/lives/byCategory", r -> ok(CourseRoutes.page(livesByCategory(server,
                CourseRoutes.userForToken(server, r.param("zaltenex_token")), r.param("secondCategory")),
                r.intParam("from", 0), r.intParam("rows", 0))));

        // goods detail (IServerApi, IOtherjApi)
        server.route("/mall/v1/goodsGroup/detail", r -> goodsDetail(server, r.intParam("goodsGroupId", 0)));
        server.route("/mall/v1/goodsGroup/products", r -> detailPart(server, r.intParam("goodsGroupId", 0), "products", "课程安排暂未公布"));
        server.route("/mall/v1/goodsGroup/evaluates", r -> evaluates(server, r.intParam("goodsGroupId", 0),
                r.intParam("from", 0), r.intParam("rows", 0)));
        server.route("/mall/v1/goodsGroup/specifications", r -> specifications(server, r.intParam("goodsGroupId", 0)));
        server.route("/mall/v1/goodsGroup/areas", r -> detailPart(server, r.intParam("goodsGroupId", 0), "areas", "暂无售卖专区"));
        server.route("/mall/v1/goodsGroup/pintuanGoods", r -> pintuanGoods(server, r.intParam("goodsGroupId", 0)));
        server.route("/buy/pintuan/queryBuyOrderGroupVO", r -> pintuanGroups(server, r.intParam("courseId", 0),
                r.intParam("from", 0), r.intParam("rows", 0)));
        server.route("/mall/v1/goodsGroup/relative", r -> relativeGoods(server, r.intParam("goodsGroupId", 0),
                "true".equals(r.param("isShowSoldOut")), r.intParam("rows", 0)));
        server.route("/mall/v1/orders/free", r -> freeOrder(server, r));
        server.route("/mall/v1/goods/redeem", r -> redeem(server, r));
        server.route("/mall/v1/goods/deleteItem", r -> deleteItem(server, r.param("goodsId"), r.longParam("itemId", 0)));
        server.route("/uc/coupon/userCouponDetail", r -> couponDetail(server, r.param("userCouponId"), r.param("classId")));
        server.route("/op/assist/getWechatSale", r -> wechatSale(server, r.intParam("type", -1)));
        server.route("/kj/v1/crmSaleCode", r -> crmSaleCode(server, r.param("zaltenex_token"), r.longParam("id", 0)));

        // orders and pay success (IServerApi, IOtherjApi, IntegrationApi)
        server.route("/mall/v1/orders/info", r -> orderInfo(server, r.param("zaltenex_token"), r.param("orderCode")));
        server.route("/mall/v1/orders/detail", r -> orderDetail(server, r.param("zaltenex_token"), r.longParam("orderId", 0)));
        server.route("/mall/v1/orders/paySuccess", r -> paySuccess(server, r.param("zaltenex_token"),
                r.longParam("orderId", 0), r.param("terminal")));
        server.route("/op/assist/getTeacherAndBind", r -> teacherAndBind(server, r.param("zaltenex_token"), r.longParam("orderId", 0)));
        server.route("/integration/v1/creditRatio", r -> creditRatio(server));
        server.route("/goodsController/getGoodsDict", r -> goodsDict(server, r.param("dictKey")));
        server.route("/uc/study/getList", r -> userCourses(server, r.param("zaltenex_token"), r.param("secondCategory"),
                r.intParam("from", 0), r.intParam("rows", 0)));

        // for tests only: nothing in the app calls this (billing is not rebuilt)
        server.route("/test/orders/markPaid", r -> markPaid(server, r.param("orderCode"), r.longParam("orderId", 0)));
    }

    // ---- live hall ----

    /**
     * The second categories that have lives not yet ended ({secondCategoryId, secondCategoryName}),
     * by id; the target category comes first when it has any.
     */
    static JsonArray liveCategories(TikuServer server, JsonObject user, String target) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : livesGrouped(server, user, target).entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("secondCategoryId", e.getKey());
            c.addProperty("secondCategoryName", str(e.getValue().get(0).getAsJsonObject(), "secondCategoryName"));
            list.add(c);
        }
        return list;
    }

    /** Every category of liveCategories with its lives ({secondCategoryId as text, name, list}). */
    static JsonArray livesByCategory(TikuServer server, JsonObject user, String target) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : livesGrouped(server, user, target).entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("secondCategoryId", String.valueOf(e.getKey()));
            c.addProperty("secondCategoryName", str(e.getValue().get(0).getAsJsonObject(), "secondCategoryName"));
            c.add("list", e.getValue());
            list.add(c);
        }
        return list;
    }

    /** Lives not yet ended (earliest first) grouped by second category: target first, then by id. */
    private static Map<Integer, JsonArray> livesGrouped(TikuServer server, JsonObject user, String target) {
        List<Integer> ids = new ArrayList<>();
        Map<Integer, JsonArray> byId = new LinkedHashMap<>();
        for (JsonElement e : CourseRoutes.liveList(server, user, 0)) {
            int sc = (int) num(e.getAsJsonObject(), "secondCategoryId");
            if (!byId.containsKey(sc)) {
                byId.put(sc, new JsonArray());
                ids.add(sc);
            }
            byId.get(sc).add(e);
        }
        int first = parseInt(target);
        ids.sort(Comparator.comparingInt((Integer id) -> id == first ? 0 : 1).thenComparingInt(id -> id));
        Map<Integer, JsonArray> grouped = new LinkedHashMap<>();
        for (Integer id : ids) {
            grouped.put(id, byId.get(id));
        }
        return grouped;
    }

    // ---- goods detail ----

    /** A goods group on sale, or null. */
    private static JsonObject goodsOnSale(TikuServer server, long goodsGroupId) {
        JsonObject goods = byId(server.table("goodsGroups"), "id", goodsGroupId);
        return goods != null && num(goods, "status") == 1 ? goods : null;
    }

    private static JsonObject detailOf(TikuServer server, long goodsGroupId) {
        return byId(server.table("goodsDetails"), "goodsGroupId", goodsGroupId);
    }

    /**
     * The goods group (GoodsGroupListBean) with its introduction (content) and, while a group buy
     * runs, that activity as goodsActivity.
     */
    private static JsonObject goodsDetail(TikuServer server, int goodsGroupId) {
        JsonObject goods = goodsOnSale(server, goodsGroupId);
        if (goods == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        JsonObject o = CourseRoutes.goodsJson(server, goods);
        JsonObject detail = detailOf(server, goodsGroupId);
        o.addProperty("content", detail == null ? "" : str(detail, "content"));
        JsonObject activity = runningGroupBuy(o);
        if (activity != null) {
            o.add("goodsActivity", activity);
        }
        return ok(o);
    }

    /** The group-buy activity of a goods JSON made by CourseRoutes.goodsJson while it runs, or null. */
    private static JsonObject runningGroupBuy(JsonObject goodsJson) {
        JsonElement a = goodsJson.get("activity");
        if (a == null || !a.isJsonObject()) {
            return null;
        }
        JsonObject activity = a.getAsJsonObject();
        long now = System.currentTimeMillis();
        return num(activity, "type") == ACTIVITY_GROUP_BUY && num(activity, "startTime") <= now
                && now < num(activity, "endTime") ? activity : null;
    }

    /** One list of a goods group's detail (products, areas); fails when the goods has none. */
    private static JsonObject detailPart(TikuServer server, int goodsGroupId, String key, String missing) {
        if (goodsOnSale(server, goodsGroupId) == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        JsonObject detail = detailOf(server, goodsGroupId);
        if (detail == null || !detail.has(key)) {
            return fail(NOT_FOUND, missing);
        }
        return ok(detail.get(key).deepCopy());
    }

    /** A page of the goods group's evaluations, newest first. */
    private static JsonObject evaluates(TikuServer server, int goodsGroupId, int from, int rows) {
        if (goodsOnSale(server, goodsGroupId) == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("goodsEvaluates")) {
            if (num(e.getAsJsonObject(), "goodsGroupId") == goodsGroupId) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingLong((JsonObject ev) -> num(ev, "time")).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return ok(CourseRoutes.page(list, from, rows));
    }

    /** The specifications (child goods) of a goods group: {goodsGroupId, list}. */
    private static JsonObject specifications(TikuServer server, int goodsGroupId) {
        if (goodsOnSale(server, goodsGroupId) == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        JsonObject detail = detailOf(server, goodsGroupId);
        if (detail == null || !detail.has("items")) {
            return fail(NOT_FOUND, "暂无可选规格");
        }
        JsonObject o = new JsonObject();
        o.addProperty("goodsGroupId", goodsGroupId);
        o.add("list", detail.get("items").deepCopy());
        return ok(o);
    }

    /** The goods that can start a group buy, while the goods group's group buy runs. */
    private static JsonObject pintuanGoods(TikuServer server, int goodsGroupId) {
        JsonObject goods = goodsOnSale(server, goodsGroupId);
        if (goods == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        if (runningGroupBuy(CourseRoutes.goodsJson(server, goods)) == null) {
            return fail(NOT_ALLOWED, "该课程暂无拼团活动");
        }
        JsonObject detail = detailOf(server, goodsGroupId);
        JsonArray list = detail != null && detail.has("pintuanGoods") ? detail.getAsJsonArray("pintuanGoods").deepCopy() : new JsonArray();
        return ok(list);
    }

    /** A page of the open groups of a goods group: not full and not ended, ending soonest first. */
    private static JsonObject pintuanGroups(TikuServer server, int courseId, int from, int rows) {
        long now = System.currentTimeMillis();
        long base = now / 60_000L * 60_000L;
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : server.table("pintuanGroups")) {
            JsonObject g = e.getAsJsonObject();
            long end = base + num(g, "endOffsetHours") * 3_600_000L;
            long need = num(g, "needCount");
            long joined = num(g, "joinedCount");
            if (num(g, "courseId") != courseId || joined >= need || end <= now) {
                continue;
            }
            JsonObject o = g.deepCopy();
            o.remove("endOffsetHours");
            o.addProperty("endTime", end);
            o.addProperty("lackCount", need - joined);
            open.add(o);
        }
        open.sort(Comparator.comparingLong(g -> num(g, "endTime")));
        JsonArray list = new JsonArray();
        open.forEach(list::add);
        return ok(CourseRoutes.page(list, from, rows));
    }

    /** Other goods groups on sale of the same second category ({list}), sold-out ones only if asked. */
    private static JsonObject relativeGoods(TikuServer server, int goodsGroupId, boolean showSoldOut, int rows) {
        JsonObject goods = goodsOnSale(server, goodsGroupId);
        if (goods == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("goodsGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "id") == goodsGroupId || num(g, "status") != 1
                    || num(g, "secondCategory") != num(goods, "secondCategory")
                    || (!showSoldOut && soldOut(g))) {
                continue;
            }
            list.add(CourseRoutes.goodsJson(server, g));
        }
        JsonObject o = new JsonObject();
        o.add("list", CourseRoutes.page(list, 0, rows));
        return ok(o);
    }

    private static boolean soldOut(JsonObject goods) {
        long limit = num(goods, "limit");
        return limit > 0 && num(goods, "totalBoughtCount") >= limit;
    }

    // ---- free orders, redeem codes, specification items ----

    /**
     * Creates the user's order for free goods groups (ids separated by commas): each must be on
     * sale, free, not sold out and not taken by the user before. Nothing is paid, so the order is
     * complete at once.
     */
    private static JsonObject freeOrder(TikuServer server, TikuServer.Request r) {
        JsonObject user = CourseRoutes.userForToken(server, r.param("zaltenex_token"));
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        String ids = r.param("goodsIds");
        List<JsonObject> goodsList = new ArrayList<>();
        for (String id : isEmpty(ids) ? new String[0] : ids.split(",")) {
            JsonObject goods = goodsOnSale(server, parseInt(id));
            if (goods == null) {
                return fail(NOT_FOUND, "课程不存在或已下架");
            }
            if (doubleOf(goods, "maxSalePrice") > 0) {
                return fail(NOT_ALLOWED, "该课程不是免费课程");
            }
            if (soldOut(goods)) {
                return fail(NOT_ALLOWED, "该课程已售罄");
            }
            if (hasOrder(server, num(user, "uid"), num(goods, "id")) || goodsList.contains(goods)) {
                return fail(NOT_ALLOWED, "您已领取过该课程");
            }
            goodsList.add(goods);
        }
        if (goodsList.isEmpty()) {
            return fail(BAD_REQUEST, "请选择课程");
        }
        JsonArray created = new JsonArray();
        for (JsonObject goods : goodsList) {
            JsonObject order = newOrder(server, user, goods, r.param("terminal"));
            order.addProperty("productDelCount", r.intParam("productDelCount", 0));
            goods.addProperty("totalBoughtCount", num(goods, "totalBoughtCount") + 1);
            created.add(orderSummary(order));
        }
        JsonObject first = created.get(0).getAsJsonObject().deepCopy();
        first.addProperty("goodsIds", ids);
        first.add("orders", created);
        JsonObject res = ok(first);
        res.getAsJsonObject("status").addProperty("msg", "领取成功");
        return res;
    }

    private static boolean hasOrder(TikuServer server, long uid, long goodsGroupId) {
        for (JsonElement e : server.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "uid") == uid && num(o, "goodsGroupId") == goodsGroupId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject newOrder(TikuServer server, JsonObject user, JsonObject goods, String terminal) {
        long id = 9000;
        for (JsonElement e : server.table("orders")) {
            id = Math.max(id, num(e.getAsJsonObject(), "id"));
        }
        id++;
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderCode", "HQ" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%05d", id % 100000));
        order.addProperty("uid", num(user, "uid"));
        order.addProperty("goodsGroupId", num(goods, "id"));
        order.addProperty("name", str(goods, "name"));
        order.addProperty("money", 0.0);
        order.addProperty("payStatus", PAY_STATUS_PAID);
        order.addProperty("payTime", now);
        order.addProperty("createTime", now);
        order.addProperty("pintuanId", 0);
        order.addProperty("assistService", true);
        order.addProperty("courseTypeDesc", "免费课");
        order.addProperty("trainingCampCourse", false);
        order.addProperty("goodsCategoryName", str(CourseRoutes.goodsJson(server, goods), "secondCategoryName"));
        order.addProperty("terminal", terminal);
        server.table("orders").add(order);
        return order;
    }

    /**
     * Buys a goods group with a redeem code. Plain codes work once; timed codes any number of times
     * inside their validity window and only for their activity (and period); limited codes up to
     * maxCount times. Every redemption is recorded in table redeemRecords.
     */
    private static JsonObject redeem(TikuServer server, TikuServer.Request r) {
        String code = r.param("code") == null ? "" : r.param("code").trim();
        if (code.isEmpty()) {
            return fail(BAD_REQUEST, "请输入兑换码");
        }
        JsonObject entry = null;
        for (JsonElement e : server.table("redeemCodes")) {
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) {
                entry = e.getAsJsonObject();
            }
        }
        if (entry == null) {
            return fail(NOT_FOUND, "兑换码不存在");
        }
        long goodsGroupId = parseInt(r.param("goodsId"));
        if (num(entry, "goodsGroupId") != goodsGroupId) {
            return fail(NOT_ALLOWED, "该兑换码不适用于此课程");
        }
        if (goodsOnSale(server, goodsGroupId) == null) {
            return fail(NOT_FOUND, "课程不存在或已下架");
        }
        String kind = str(entry, "kind");
        long now = System.currentTimeMillis();
        if ("timed".equals(kind)) {
            if (now < num(entry, "validFrom")) {
                return fail(NOT_ALLOWED, "兑换码尚未生效");
            }
            if (now > num(entry, "validTo")) {
                return fail(NOT_ALLOWED, "兑换码已过期");
            }
            if ((entry.has("activityId") && num(entry, "activityId") != r.longParam("activityId", 0))
                    || (entry.has("period") && num(entry, "period") != r.longParam("period", 0))) {
                return fail(NOT_ALLOWED, "兑换码与当前活动不符");
            }
        } else if ("limited".equals(kind)) {
            if (num(entry, "usedCount") >= num(entry, "maxCount")) {
                return fail(NOT_ALLOWED, "兑换码已达使用次数上限");
            }
            entry.addProperty("usedCount", num(entry, "usedCount") + 1);
        } else {
            if (bool(entry, "used")) {
                return fail(NOT_ALLOWED, "兑换码已被使用");
            }
            entry.addProperty("used", true);
        }
        JsonObject record = new JsonObject();
        record.addProperty("code", str(entry, "code"));
        record.addProperty("kind", kind);
        record.addProperty("goodsGroupId", goodsGroupId);
        record.addProperty("priceType", r.intParam("priceType", 0));
        record.addProperty("isUniqueBuy", r.intParam("isUniqueBuy", 0));
        record.addProperty("originalPrice", r.longParam("originalPrice", 0));
        record.addProperty("activityId", r.longParam("activityId", 0));
        record.addProperty("period", r.longParam("period", 0));
        record.addProperty("time", now);
        server.table("redeemRecords").add(record);
        JsonObject res = ok(null);
        res.getAsJsonObject("status").addProperty("msg", "兑换成功");
        return res;
    }

    /** Removes one specification item of a goods group. */
    private static JsonObject deleteItem(TikuServer server, String goodsId, long itemId) {
        JsonObject detail = detailOf(server, parseInt(goodsId));
        if (detail != null && detail.has("items")) {
            JsonArray items = detail.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                if (num(items.get(i).getAsJsonObject(), "id") == itemId) {
                    items.remove(i);
                    return ok(null);
                }
            }
        }
        return fail(NOT_FOUND, "商品不存在或已删除");
    }

    // ---- coupons and sale contacts ----

    /**
     * A user coupon (CouponDetail) for a goods group (classId, may be empty): it must apply to that
     * goods group (an empty classIds applies to all), be unused and not expired.
     */
    private static JsonObject couponDetail(TikuServer server, String userCouponId, String classId) {
        JsonObject coupon = null;
        for (JsonElement e : server.table("coupons")) {
            if (userCouponId != null && userCouponId.equals(str(e.getAsJsonObject(), "userCouponId"))) {
                coupon = e.getAsJsonObject();
            }
        }
        if (coupon == null) {
            return fail(NOT_FOUND, "优惠券不存在");
        }
        JsonArray classIds = array(coupon, "classIds");
        if (!isEmpty(classId) && classIds.size() > 0) {
            boolean applies = false;
            for (JsonElement id : classIds) {
                applies |= String.valueOf(id.getAsLong()).equals(classId.trim());
            }
            if (!applies) {
                return fail(NOT_ALLOWED, "该优惠券不适用于当前课程");
            }
        }
        if (num(coupon, "status") != 0) {
            return fail(NOT_ALLOWED, "优惠券已使用");
        }
        if (num(coupon, "endTime") > 0 && num(coupon, "endTime") < System.currentTimeMillis()) {
            return fail(NOT_ALLOWED, "优惠券已过期");
        }
        JsonObject o = coupon.deepCopy();
        o.remove("uid");
        return ok(o);
    }

    /** The first sale contact (WechatSaleBean) whose code type is the asked one (0 person, 1 group, 2 official). */
    private static JsonObject wechatSale(TikuServer server, int type) {
        for (JsonElement e : server.table("wechatSales")) {
            JsonObject sale = e.getAsJsonObject();
            if (num(sale, "codeType") == type) {
                JsonObject o = sale.deepCopy();
                int bindings = 0;
                for (JsonElement b : server.table("wechatSaleBindings")) {
                    if (num(b.getAsJsonObject(), "assistantId") == num(sale, "id")) {
                        bindings++;
                    }
                }
                o.addProperty("bindCount", String.valueOf(num(sale, "bindCount") + bindings));
                return ok(o);
            }
        }
        return fail(NOT_FOUND, "暂无该类型的老师");
    }

    /**
     * The CRM sale contact (CrmSaleCodeBean) for an id (an order id or a goods-group id) named in a
     * code's ids: enabled, and with room (maxCount users) unless the user already has it. An order
     * id must be one of the user's orders.
     */
    private static JsonObject crmSaleCode(TikuServer server, String token, long id) {
        JsonObject user = CourseRoutes.userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        long uid = num(user, "uid");
        JsonObject order = byId(server.table("orders"), "id", id);
        if (order != null && num(order, "uid") != uid) {
            return fail(NOT_FOUND, "订单不存在");
        }
        for (JsonElement e : server.table("crmSaleCodes")) {
            JsonObject crm = e.getAsJsonObject();
            if (!contains(array(crm, "ids"), id) || !"1".equals(str(crm, "enabled"))) {
                continue;
            }
            int users = 0;
            boolean assigned = false;
            for (JsonElement a : server.table("crmSaleAssignments")) {
                JsonObject as = a.getAsJsonObject();
                if (num(as, "crmId") == num(crm, "id")) {
                    users++;
                    assigned |= num(as, "uid") == uid;
                }
            }
            if (!assigned && users >= num(crm, "maxCount")) {
                continue;
            }
            if (!assigned) {
                JsonObject as = new JsonObject();
                as.addProperty("crmId", num(crm, "id"));
                as.addProperty("uid", uid);
                as.addProperty("forId", id);
                as.addProperty("time", System.currentTimeMillis());
                server.table("crmSaleAssignments").add(as);
            }
            JsonObject o = crm.deepCopy();
            o.remove("ids");
            return ok(o);
        }
        return fail(NOT_FOUND, "暂无可添加的顾问");
    }

    // ---- orders ----

    /** The user's order by its id or code, or null. */
    private static JsonObject userOrder(TikuServer server, JsonObject user, long orderId, String orderCode) {
        for (JsonElement e : server.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean match = orderId > 0 ? num(o, "id") == orderId : orderCode != null && orderCode.equals(str(o, "orderCode"));
            if (match && num(o, "uid") == num(user, "uid")) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject orderSummary(JsonObject order) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(order, "id"));
        o.addProperty("orderId", num(order, "id"));
        o.addProperty("orderCode", str(order, "orderCode"));
        o.addProperty("name", str(order, "name"));
        o.addProperty("money", doubleOf(order, "money"));
        o.addProperty("payStatus", num(order, "payStatus"));
        return o;
    }

    /** The order with its payment state (OrderInfo): {orderInfo, pintuanId, groupInfo}. */
    private static JsonObject orderInfo(TikuServer server, String token, String orderCode) {
        JsonObject user = CourseRoutes.userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        JsonObject order = userOrder(server, user, 0, orderCode);
        if (order == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        order.addProperty("infoQueries", num(order, "infoQueries") + 1);
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsCategoryName", str(order, "goodsCategoryName"));
        JsonObject content = new JsonObject();
        content.add("goods", goods);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject groupInfo = new JsonObject();
        groupInfo.addProperty("id", num(order, "goodsGroupId"));
        groupInfo.addProperty("courseTypeDesc", str(order, "courseTypeDesc"));
        groupInfo.addProperty("trainingCampCourse", bool(order, "trainingCampCourse"));
        groupInfo.add("goodsGroupContentList", contents);
        JsonObject data = new JsonObject();
        data.add("orderInfo", orderSummary(order));
        data.addProperty("pintuanId", num(order, "pintuanId"));
        data.add("groupInfo", groupInfo);
        return ok(data);
    }

    private static JsonObject orderDetail(TikuServer server, String token, long orderId) {
        JsonObject user = CourseRoutes.userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        JsonObject order = userOrder(server, user, orderId, null);
        if (order == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        JsonObject o = orderSummary(order);
        o.addProperty("goodsGroupId", num(order, "goodsGroupId"));
        o.addProperty("createTime", num(order, "createTime"));
        o.addProperty("payTime", num(order, "payTime"));
        return ok(o);
    }

    /** Records the client's pay-success report of a paid order (once; later reports are no error). */
    private static JsonObject paySuccess(TikuServer server, String token, long orderId, String terminal) {
        JsonObject user = CourseRoutes.userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        JsonObject order = userOrder(server, user, orderId, null);
        if (order == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (num(order, "payStatus") != PAY_STATUS_PAID) {
            return fail(NOT_ALLOWED, "订单未支付");
        }
        if (num(order, "paySuccessReportTime") == 0) {
            order.addProperty("paySuccessReportTime", System.currentTimeMillis());
            order.addProperty("paySuccessTerminal", terminal);
        }
        return ok(null);
    }

    /**
     * Binds the user to the course assistant of a paid order's second category (the one already
     * bound, else the least bound) and answers it (WechatSaleBean); fails when the order's goods
     * include no assistant service or the category has no assistant.
     */
    private static JsonObject teacherAndBind(TikuServer server, String token, long orderId) {
        JsonObject user = CourseRoutes.userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        JsonObject order = userOrder(server, user, orderId, null);
        if (order == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (num(order, "payStatus") != PAY_STATUS_PAID) {
            return fail(NOT_ALLOWED, "订单未支付");
        }
        if (!bool(order, "assistService")) {
            return fail(NOT_FOUND, "该课程不含辅导老师服务");
        }
        JsonObject goods = byId(server.table("goodsGroups"), "id", num(order, "goodsGroupId"));
        int secondCategory = goods == null ? 0 : (int) num(goods, "secondCategory");
        JsonObject bound = CourseRoutes.bindAssistant(server, user, secondCategory, "order_pay_success");
        if (bound == null) {
            return fail(NOT_FOUND, "暂无辅导老师");
        }
        return ok(bound.get("wechatSaleBean"));
    }

    /** Test-only: marks an order paid (by code, or by id). */
    private static JsonObject markPaid(TikuServer server, String orderCode, long orderId) {
        for (JsonElement e : server.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (orderId > 0 ? num(o, "id") == orderId : orderCode != null && orderCode.equals(str(o, "orderCode"))) {
                o.addProperty("payStatus", PAY_STATUS_PAID);
                o.addProperty("payTime", System.currentTimeMillis());
                return ok(orderSummary(o));
            }
        }
        return fail(NOT_FOUND, "订单不存在");
    }

    /**
     * A page of the user's courses (SCUserCourseListRes.CourseBean): the goods group of each paid
     * order, free ones included, each goods once, newest order first; of one second category when asked.
     */
    private static JsonObject userCourses(TikuServer server, String token, String secondCategory, int from, int rows) {
        JsonObject user = CourseRoutes.userForToken(server, token);
        if (user == null) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement e : server.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "uid") == num(user, "uid") && num(o, "payStatus") == PAY_STATUS_PAID) {
                paid.add(o);
            }
        }
        paid.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createTime")).thenComparingLong(o -> num(o, "id")).reversed());
        List<Long> listed = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject order : paid) {
            JsonObject goods = byId(server.table("goodsGroups"), "id", num(order, "goodsGroupId"));
            if (goods == null || listed.contains(num(goods, "id"))
                    || (!isEmpty(secondCategory) && num(goods, "secondCategory") != parseInt(secondCategory))) {
                continue;
            }
            listed.add(num(goods, "id"));
            JsonObject course = new JsonObject();
            course.addProperty("goodsId", num(goods, "id"));
            course.addProperty("name", str(goods, "name"));
            course.addProperty("secondCategoryName", str(CourseRoutes.goodsJson(server, goods), "secondCategoryName"));
            list.add(course);
        }
        return ok(CourseRoutes.page(list, from, rows));
    }

    private static JsonObject creditRatio(TikuServer server) {
        JsonElement integration = server.data().get("integration");
        if (integration == null || !integration.isJsonObject()) {
            return fail(NOT_FOUND, "暂无课分规则");
        }
        JsonObject o = new JsonObject();
        o.addProperty("ratio", doubleOf(integration.getAsJsonObject(), "creditRatio"));
        return ok(o);
    }

    private static JsonObject goodsDict(TikuServer server, String dictKey) {
        for (JsonElement e : server.table("goodsDicts")) {
            JsonObject d = e.getAsJsonObject();
            if (dictKey != null && dictKey.equals(str(d, "dictKey"))) {
                return ok(d.deepCopy());
            }
        }
        return fail(NOT_FOUND, "字典项不存在");
    }

    // ---- envelope and JSON helpers ----

    private static JsonObject byId(JsonArray table, String key, long id) {
        for (JsonElement e : table) {
            if (e.isJsonObject() && num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
