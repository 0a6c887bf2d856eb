// Stand-in for the home screen's backend (part of the stand-in server, not of this program): the
// exams and their question boxes, the data-sync gate, the start-up popups (new-user gift, pop
// messages, upgrade), free-live alerts, the home tab's per-box page (clock-in, entrance test,
// chapter progress, exam cards with mock sign-up, training goods, activities, countdown), the
// wrong-question lists, textbooks, chapters and the feedback form.
// Data keys: exams, examCards, countdowns, giftEntrances, popMessages, appVersions, trainGoods,
// homeActivities, entranceAssessments, dataMigrations; read from other areas: users, lives,
// goodsGroups, materials, chapters, knowledges, paperAnswers; runtime tables (own) giftDraws,
// messageReads, mockApplies, feedbacks; (read) userHomeworks, homeworks, wrongQuestions,
// liveSubscriptions.
// Relative times (mock sign-up deadlines) are offsets made absolute at request time.
// Envelope of every answer (BaseRes): {"status": {"code": 0, "msg": ""}, "data": ...}; the
// free-live list (FreeOnLiveCourseResponse) is {"status": 0, "data": [...]}.
package com.lorlanex.stubserver;

import static com.lorlanex.stubserver.Json.array;
import static com.lorlanex.stubserver.Json.str;
import static com.lorlanex.stubserver.Json.bool;
import static com.lorlanex.stubserver.Json.num;
import static com.lorlanex.stubserver.Json.contains;
import static com.lorlanex.stubserver.Json.byId;
import static com.lorlanex.stubserver.Json.nextId;
import static com.lorlanex.stubserver.Json.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeRoutes {
    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int NOT_FOUND = 2;
    static final int NOT_ALLOWED = 3;
    static final int NOT_LOGGED_IN = 102;
    static final String MSG_NOT_LOGGED_IN = "登录已失效，请重新登录";

    /** Exam card types: weekly test, monthly test (both papers), mock exam. */
    static final int CARD_MOCK = 3;

    private HomeRoutes() {
    }

    static void register(TikuServer server) {
        // JApi
        server.route("/tiku/v1/exams", r -> ok(exams(server)));
        server.route("/tiku/v1/user/needSyncData", r -> withUser(server, r.param("token"), u -> needSyncData(server, u)));
        server.route("/tiku/getCountdown", r -> countDown(server, r.intParam("secondCategory", 0), r.intParam("year", 0)));
        server.route("/tiku/v1/clockIn", r -> withUser(server, r.param("passport"), u ->
                clockIn(server, u, r.intParam("categoryId", 0), r.intParam("secondCategory", 0), r.longParam("time", 0))));
        server.route("/tiku/v1/entranceAssessment", r -> withUser(server, r.param("passport"), u ->
                entranceAssessment(server, u, r.intParam("categoryId", 0))));
        server.route("/tiku/v1/exercise/statistic", r -> withUser(server, r.param("passport"), u ->
                lastChapterExercise(server, u, r.intParam("categoryId", 0))));
        server.route("/tiku/v1/home/examCards", r -> withUser(server, r.param("passport"), u ->
                examCards(server, u, r.intParam("categoryId", 0))));
        server.route("/tiku/v1/mock/apply", r -> withUser(server, r.param("token"), u -> mockApply(server, u, r)));
        server.route("/tiku/v1/train/goodsGroupIds", r -> ok(trainGoodsIds(server, r.intParam("secondCategory", 0))));
        server.route("/tiku/v1/materials", r -> withUser(server, r.param("token"), u ->
                ok(materials(server, r.intParam("categoryId", 0)))));
        server.route("/tiku/v1/chapters", r -> withUser(server, r.param("token"), u ->
                ok(chapters(server, r.intParam("categoryId", 0), r.intParam("isChapter", 1)))));
        server.route("/tiku/v1/wrong/questionIds", r -> withUser(server, r.param("token"), u ->
                wrongQuestionIds(server, u, r)));
        server.route("/tiku/v1/wrong/doneQuestionIds", r -> withUser(server, r.param("token"), u ->
                doneQuestionIds(server, u, r)));
        server.route("/tiku/v1/app/version", r -> newestVersion(server, r.param("appId")));
        // ITikuApi
        server.route("/tiku/v1/wx/openid", r -> withUser(server, r.param("passport"), u -> wxOpenId(u)));
        server.route("/tiku/v1/activities", r -> withUser(server, r.param("passport"), u ->
                ok(activities(server, u, r.intParam("secondCategory", 0), r.param("openid")))));
        // IServerApi (question bank)
        server.route("/tiku/v1/freeLiveClasses", r -> freeLives(server, r.param("token"), r.intParam("examId", 0)));
        // IOtherjApi: new-user gift
        server.route("/op/gift/canDraw", r -> withUser(server, r.param("zaltenex_token"), u -> canDrawGift(server, u)));
        server.route("/op/gift/getEntranceInfo", r -> giftEntranceInfo(server));
        server.route("/op/gift/animation", r -> giftAnimation(server));
        server.route("/app/home/v1/getCouponList", r -> withUser(server, r.param("passport"), u -> giftCoupons(server)));
        // IMsgCenterApi
        server.route("/msgcenter/v1/homePopMessages", r -> withUid(server, r, u -> ok(messages(server, u, true))));
        server.route("/msgcenter/v1/messages", r -> withUid(server, r, u -> ok(messages(server, u, false))));
        server.route("/msgcenter/v1/markRead", r -> withUid(server, r, u -> markRead(server, u, r.param("ids"))));
        server.route("/msgcenter/v1/unreadCount", r -> withUid(server, r, u -> unreadCount(server, u)));
        // FeedbackController (multipart form)
        server.route("/feedback", r -> feedback(server, r));
    }

    interface UserHandler {
        JsonObject handle(JsonObject user) throws Exception;
    }

    private static JsonObject withUser(TikuServer server, String passport, UserHandler handler) throws Exception {
        JsonObject user = AccountRoutes.userByPassport(server, passport);
        return user == null ? fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN) : handler.handle(user);
    }

    /** The message centre sends the user id and the session token; both must name the same user. */
    private static JsonObject withUid(TikuServer server, TikuServer.Request r, UserHandler handler) throws Exception {
        JsonObject user = AccountRoutes.userByPassport(server, r.param("zaltenex_token"));
        if (user == null || num(user, "uid") != r.longParam("uid", -1)) {
            return fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN);
        }
        return handler.handle(user);
    }

    // ---- exams and question boxes ----

    private static JsonArray exams(TikuServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("exams")) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(exam, "id"));
            o.addProperty("name", str(exam, "name"));
            o.addProperty("secondCategoryId", num(exam, "secondCategoryId"));
            JsonArray boxes = new JsonArray();
            for (JsonElement b : array(exam, "boxes")) {
                JsonObject box = b.getAsJsonObject();
                JsonObject bo = new JsonObject();
                bo.addProperty("id", num(box, "id"));
                bo.addProperty("name", str(box, "name"));
                bo.addProperty("category_id", num(box, "category_id"));
                boxes.add(bo);
            }
            o.add("boxes", boxes);
            list.add(o);
        }
        return list;
    }

    /** The exam (second category) a question-box category belongs to, or null. */
    private static JsonObject examOfCategory(TikuServer server, long categoryId) {
        for (JsonElement e : server.table("exams")) {
            for (JsonElement b : array(e.getAsJsonObject(), "boxes")) {
                if (num(b.getAsJsonObject(), "category_id") == categoryId || num(b.getAsJsonObject(), "id") == categoryId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- data sync gate ----

    /** The user still has records of the old app that were not moved over. */
    private static JsonObject needSyncData(TikuServer server, JsonObject user) {
        boolean need = false;
        for (JsonElement e : server.table("dataMigrations")) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "uid") == num(user, "uid") && num(m, "oldRecords") > 0 && !bool(m, "synced")) {
                need = true;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("needSyncData", need);
        return ok(d);
    }

    // ---- countdown ----

    /**
     * Days from today to the exam day (month and day of data "countdowns") of the second category
     * in that year; once that day has passed, to the one of the year after.
     */
    private static JsonObject countDown(TikuServer server, int secondCategory, int year) {
        for (JsonElement e : server.table("countdowns")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "secondCategory") == secondCategory) {
                LocalDate today = LocalDate.now();
                LocalDate exam = LocalDate.of(year > 0 ? year : today.getYear(), (int) num(c, "month"), (int) num(c, "day"));
                if (exam.isBefore(today)) {
                    exam = exam.plusYears(1);
                }
                JsonObject d = new JsonObject();
                d.addProperty("countDown", Math.max(0, ChronoUnit.DAYS.between(today, exam)));
                d.addProperty("url", str(c, "url"));
                return ok(d);
            }
        }
        return fail(NOT_FOUND, "暂无该考试的考试日期");
    }

    // ---- per-box home page ----

    /** Days (up to the asked day) on which the user handed in a practice of the category. */
    private static JsonObject clockIn(TikuServer server, JsonObject user, int categoryId, int secondCategory, long time) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate until = Instant.ofEpochMilli(time > 0 ? time : System.currentTimeMillis()).atZone(zone).toLocalDate();
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject uh : userHomeworks(server, num(user, "uid"), categoryId)) {
            long at = num(uh, "submit_time");
            LocalDate day = Instant.ofEpochMilli(at).atZone(zone).toLocalDate();
            if (at > 0 && !day.isAfter(until)) {
                days.add(day);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("categoryId", categoryId);
        d.addProperty("secondCategoryId", secondCategory);
        d.addProperty("clockInDays", days.size());
        return ok(d);
    }

    /** Offered for the categories of data "entranceAssessments" until the user practised there. */
    private static JsonObject entranceAssessment(TikuServer server, JsonObject user, int categoryId) {
        boolean offered = false;
        for (JsonElement e : server.table("entranceAssessments")) {
            if (num(e.getAsJsonObject(), "categoryId") == categoryId) {
                offered = true;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("show", offered && userHomeworks(server, num(user, "uid"), categoryId).isEmpty());
        return ok(d);
    }

    /** The chapter of the user's latest handed-in chapter practice in the category. */
    private static JsonObject lastChapterExercise(TikuServer server, JsonObject user, int categoryId) {
        JsonObject latest = null;
        long latestTime = -1;
        for (JsonObject uh : userHomeworks(server, num(user, "uid"), categoryId)) {
            JsonObject hw = byId(server.table("homeworks"), num(uh, "homework_id"));
            if (hw != null && "chapter".equals(str(hw, "type")) && num(hw, "obj_id") > 0
                    && num(uh, "submit_time") >= latestTime) {
                latest = hw;
                latestTime = num(uh, "submit_time");
            }
        }
        JsonObject d = new JsonObject();
        if (latest != null) {
            JsonObject last = new JsonObject();
            last.addProperty("objId", num(latest, "obj_id"));
            d.add("tikuLastChapterExercise", last);
        }
        return ok(d);
    }

    private static List<JsonObject> userHomeworks(TikuServer server, long uid, long categoryId) {
        long box = QuestionRoutes.boxKey(server, categoryId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("userHomeworks")) {
            JsonObject uh = e.getAsJsonObject();
            if (num(uh, "uid") == uid && (categoryId == 0 || num(uh, "box_id") == box)) {
                list.add(uh);
            }
        }
        return list;
    }

    /**
     * The exam cards of the category: papers (how many users took them) and mock exams (how many
     * signed up, the user's sign-up, the deadline made absolute).
     */
    private static JsonObject examCards(TikuServer server, JsonObject user, int categoryId) {
        JsonObject exam = examOfCategory(server, categoryId);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("examCards")) {
            JsonObject card = e.getAsJsonObject();
            if (num(card, "categoryId") != categoryId) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(card, "id"));
            o.addProperty("type", num(card, "type"));
            o.addProperty("name", str(card, "name"));
            JsonObject subject = card.has("mockSubject") ? card.getAsJsonObject("mockSubject") : null;
            if (subject != null) {
                JsonObject apply = applyOf(server, num(user, "uid"), num(subject, "id"));
                JsonObject s = new JsonObject();
                s.addProperty("id", num(subject, "id"));
                s.addProperty("mockExamId", num(subject, "mockExamId"));
                s.addProperty("name", str(subject, "name"));
                s.addProperty("categoryId", categoryId);
                s.addProperty("secondCategory", exam == null ? 0 : num(exam, "secondCategoryId"));
                s.addProperty("mockEndTime", mockEndTime(subject));
                s.addProperty("applyStatus", apply == null ? 0 : 1);
                s.addProperty("mockApplyId", apply == null ? 0 : num(apply, "id"));
                o.add("mockSubject", s);
                o.addProperty("num", num(card, "num") + applyCount(server, num(subject, "id")));
            } else {
                o.addProperty("num", num(card, "num") + paperUsers(server, String.valueOf(num(card, "id"))));
            }
            list.add(o);
        }
        return ok(list);
    }

    private static long mockEndTime(JsonObject subject) {
        long minuteBase = System.currentTimeMillis() / 60_000L * 60_000L;
        return minuteBase + num(subject, "endOffsetDays") * 24L * 3_600_000L;
    }

    private static int paperUsers(TikuServer server, String paperId) {
        Set<Long> users = new HashSet<>();
        for (JsonElement e : server.table("paperAnswers")) {
            if (paperId.equals(str(e.getAsJsonObject(), "paper_id"))) {
                users.add(num(e.getAsJsonObject(), "uid"));
            }
        }
        return users.size();
    }

    private static JsonObject applyOf(TikuServer server, long uid, long subjectId) {
        for (JsonElement e : server.table("mockApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "uid") == uid && num(a, "subjectId") == subjectId) {
                return a;
            }
        }
        return null;
    }

    private static int applyCount(TikuServer server, long subjectId) {
        int count = 0;
        for (JsonElement e : server.table("mockApplies")) {
            if (num(e.getAsJsonObject(), "subjectId") == subjectId) {
                count++;
            }
        }
        return count;
    }

    /**
     * Signs the user up for a mock-exam subject of an exam card; answers the apply id (the same
     * one when signed up already). After the deadline only a late sign-up (outOfDate 1) is taken.
     */
    private static JsonObject mockApply(TikuServer server, JsonObject user, TikuServer.Request r) {
        long subjectId = r.longParam("id", 0);
        JsonObject subject = null;
        int categoryId = 0;
        for (JsonElement e : server.table("examCards")) {
            JsonObject card = e.getAsJsonObject();
            JsonObject s = card.has("mockSubject") ? card.getAsJsonObject("mockSubject") : null;
            if (s != null && num(s, "id") == subjectId) {
                subject = s;
                categoryId = (int) num(card, "categoryId");
            }
        }
        if (subject == null || num(subject, "mockExamId") != r.longParam("mockExamId", 0)) {
            return fail(NOT_FOUND, "没有该模考科目");
        }
        if (r.intParam("applyStatus", 0) != 1) {
            return fail(BAD_REQUEST, "报名状态错误");
        }
        boolean late = System.currentTimeMillis() > mockEndTime(subject);
        if (late && r.intParam("outOfDate", 0) != 1) {
            return fail(NOT_ALLOWED, "报名已截止");
        }
        long uid = num(user, "uid");
        JsonObject apply = applyOf(server, uid, subjectId);
        if (apply == null) {
            apply = new JsonObject();
            apply.addProperty("id", nextId(server.table("mockApplies"), 77001));
            apply.addProperty("uid", uid);
            apply.addProperty("subjectId", subjectId);
            apply.addProperty("mockExamId", num(subject, "mockExamId"));
            apply.addProperty("categoryId", categoryId);
            apply.addProperty("secondCategory", r.intParam("secondCategory", 0));
            apply.addProperty("outOfDate", late ? 1 : 0);
            apply.addProperty("mobile", r.param("mobile"));
            apply.addProperty("name", r.param("name"));
            apply.addProperty("remark", r.param("remark"));
            apply.addProperty("time", System.currentTimeMillis());
            server.table("mockApplies").add(apply);
        }
        JsonObject o = ok(new JsonPrimitive(num(apply, "id")));
        o.getAsJsonObject("status").addProperty("msg", "报名成功");
        return o;
    }

    /** The training goods of the second category that are on sale. */
    private static JsonArray trainGoodsIds(TikuServer server, int secondCategory) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : server.table("trainGoods")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "secondCategory") != secondCategory) {
                continue;
            }
            for (JsonElement id : array(t, "goodsGroupIds")) {
                JsonObject goods = byId(server.table("goodsGroups"), id.getAsLong());
                if (goods != null && num(goods, "status") == 1) {
                    ids.add(id.getAsLong());
                }
            }
        }
        return ids;
    }

    /** The user's WeChat open id from the user's WeChat binding. */
    private static JsonObject wxOpenId(JsonObject user) {
        for (JsonElement e : array(user, "third")) {
            JsonObject t = e.getAsJsonObject();
            if ("wechat".equals(str(t, "srvName")) && !isEmpty(str(t, "openId"))) {
                JsonObject d = new JsonObject();
                d.addProperty("openid", str(t, "openId"));
                return ok(d);
            }
        }
        return fail(NOT_FOUND, "未绑定微信");
    }

    /** Activities of the second category; WeChat-only ones need the user's own open id. */
    private static JsonObject activities(TikuServer server, JsonObject user, int secondCategory, String openid) {
        JsonObject own = wxOpenId(user);
        String userOpenId = own.has("data") ? str(own.getAsJsonObject("data"), "openid") : null;
        boolean wx = !isEmpty(openid) && openid.equals(userOpenId);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("homeActivities")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "secondCategory") == secondCategory && (!bool(a, "wxOnly") || wx)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(a, "id"));
                o.addProperty("title", str(a, "title"));
                o.addProperty("pic", str(a, "pic"));
                o.addProperty("url", str(a, "url"));
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    // ---- textbooks, chapters, wrong questions ----

    private static JsonArray materials(TikuServer server, int categoryId) {
        JsonObject exam = examOfCategory(server, categoryId);
        String education = exam == null ? String.valueOf(categoryId) : String.valueOf(num(exam, "secondCategoryId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (education.equals(str(m, "education_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(m, "id"));
                o.addProperty("name", str(m, "name"));
                list.add(o);
            }
        }
        return list;
    }

    /** isChapter 1: the box's chapters; else its knowledge points, each under its chapter. */
    private static JsonArray chapters(TikuServer server, int categoryId, int isChapter) {
        long box = QuestionRoutes.boxKey(server, categoryId);
        JsonArray list = new JsonArray();
        Set<Long> knowledgeSeen = new HashSet<>();
        for (JsonElement e : server.table("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "box_id") != box) {
                continue;
            }
            if (isChapter == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(c, "id"));
                o.addProperty("parent_id", num(c, "parent_id"));
                o.addProperty("name", str(c, "name"));
                list.add(o);
                continue;
            }
            for (JsonElement k : array(c, "knowledge_ids")) {
                JsonObject knowledge = byId(server.table("knowledges"), k.getAsLong());
                if (knowledge != null && knowledgeSeen.add(k.getAsLong())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(knowledge, "id"));
                    o.addProperty("parent_id", num(c, "id"));
                    o.addProperty("name", str(knowledge, "name"));
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** The user's wrong questions of the box (narrowed to chapters or knowledge points), latest first. */
    private static JsonObject wrongQuestionIds(TikuServer server, JsonObject user, TikuServer.Request r) {
        long box = QuestionRoutes.boxKey(server, r.intParam("categoryId", 0));
        Set<Long> knowledgeIds = knowledgeFilter(server, r.param("objIds"), r.intParam("objType", 0));
        List<JsonObject> wrong = new ArrayList<>();
        for (JsonElement e : server.table("wrongQuestions")) {
            JsonObject w = e.getAsJsonObject();
            if (num(w, "uid") == num(user, "uid") && num(w, "box_id") == box
                    && matches(server, num(w, "question_id"), knowledgeIds)) {
                wrong.add(w);
            }
        }
        wrong.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        int from = Math.max(0, r.intParam("from", 0));
        int rows = r.intParam("rows", 0);
        int end = rows > 0 ? Math.min(wrong.size(), from + rows) : wrong.size();
        JsonArray ids = new JsonArray();
        for (int i = from; i < end; i++) {
            ids.add(num(wrong.get(i), "question_id"));
        }
        return questionIds(ids, r.intParam("isTotal", 0) == 1 ? wrong.size() : ids.size());
    }

    /** Questions of the box the user once answered wrong and has answered right since. */
    private static JsonObject doneQuestionIds(TikuServer server, JsonObject user, TikuServer.Request r) {
        long uid = num(user, "uid");
        long box = QuestionRoutes.boxKey(server, r.intParam("categoryId", 0));
        Set<Long> knowledgeIds = knowledgeFilter(server, r.param("objIds"), r.intParam("objType", 0));
        Set<Long> stillWrong = new HashSet<>();
        for (JsonElement e : server.table("wrongQuestions")) {
            if (num(e.getAsJsonObject(), "uid") == uid) {
                stillWrong.add(num(e.getAsJsonObject(), "question_id"));
            }
        }
        Set<Long> done = new LinkedHashSet<>();
        for (JsonObject uh : userHomeworks(server, uid, 0)) {
            if (num(uh, "box_id") != box) {
                continue;
            }
            for (JsonElement d : array(uh, "details")) {
                long qid = num(d.getAsJsonObject(), "question_id");
                long isRight = num(d.getAsJsonObject(), "is_right");
                if (isRight != 2 && isRight != -1 && !stillWrong.contains(qid) && matches(server, qid, knowledgeIds)) {
                    done.add(qid);
                }
            }
        }
        JsonArray ids = new JsonArray();
        done.forEach(ids::add);
        return questionIds(ids, ids.size());
    }

    /** The knowledge ids under the comma-separated chapters / knowledge points; null: no filter. */
    private static Set<Long> knowledgeFilter(TikuServer server, String objIds, int objType) {
        if (isEmpty(objIds)) {
            return null;
        }
        Set<Long> ids = new HashSet<>();
        for (String s : objIds.split(",")) {
            try {
                ids.addAll(QuestionRoutes.knowledgeIdsOf(server, Long.parseLong(s.trim()), objType));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return ids;
    }

    private static boolean matches(TikuServer server, long questionId, Set<Long> knowledgeIds) {
        if (knowledgeIds == null) {
            return true;
        }
        JsonObject q = QuestionRoutes.question(server, questionId);
        return q != null && QuestionRoutes.testsAny(q, knowledgeIds);
    }

    private static JsonObject questionIds(JsonArray ids, int total) {
        JsonObject d = new JsonObject();
        d.add("question_ids", ids);
        d.addProperty("total", total);
        return ok(d);
    }

    // ---- upgrade ----

    /** The newest version of the app listed for the app id. */
    private static JsonObject newestVersion(TikuServer server, String appId) {
        JsonObject newest = null;
        for (JsonElement e : server.table("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (String.valueOf(appId).equals(str(v, "appId"))
                    && (newest == null || num(v, "versionCode") > num(newest, "versionCode"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return fail(NOT_FOUND, "未知的应用");
        }
        JsonObject d = new JsonObject();
        d.addProperty("versionCode", num(newest, "versionCode"));
        d.addProperty("versionName", str(newest, "versionName"));
        d.addProperty("message", str(newest, "message"));
        d.addProperty("url", str(newest, "url"));
        return ok(d);
    }

    // ---- free lives ----

    /**
     * The free lives of the exam that have not ended, in seconds, with the user's booking (isBook
     * "1"); FreeOnLiveCourseResponse's own envelope.
     */
    private static JsonObject freeLives(TikuServer server, String token, int examId) {
        JsonObject user = AccountRoutes.userByPassport(server, token);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("status", NOT_LOGGED_IN);
            return o;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : CourseRoutes.liveList(server, user, examId)) {
            JsonObject live = e.getAsJsonObject();
            if (num(live, "isFree") != 1) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("sectionId", num(live, "liveLessonId"));
            c.addProperty("startTime", num(live, "startTime") / 1000);
            c.addProperty("endTime", num(live, "endTime") / 1000);
            c.addProperty("isBook", num(live, "isSubscribe") == 1 ? "1" : "0");
            c.addProperty("image", str(live, "teacherLivePic"));
            c.addProperty("teacherName", str(live, "teacherName"));
            c.addProperty("overview", str(live, "title"));
            list.add(c);
        }
        o.addProperty("status", OK);
        o.add("data", list);
        return o;
    }

    // ---- new-user gift ----

    private static JsonObject activeGift(TikuServer server) {
        for (JsonElement e : server.table("giftEntrances")) {
            if (num(e.getAsJsonObject(), "status") == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The gift can be drawn while one is on offer and the user has not drawn it yet. */
    private static JsonObject canDrawGift(TikuServer server, JsonObject user) {
        JsonObject gift = activeGift(server);
        if (gift == null) {
            return fail(NOT_FOUND, "暂无新人礼包");
        }
        for (JsonElement e : server.table("giftDraws")) {
            if (num(e.getAsJsonObject(), "uid") == num(user, "uid") && num(e.getAsJsonObject(), "giftId") == num(gift, "id")) {
                return fail(NOT_ALLOWED, "已领取过新人礼包");
            }
        }
        return ok(null);
    }

    /** The entrance of the gift on offer; with an animation, jsonUrl is where it is downloaded. */
    private static JsonObject giftEntranceInfo(TikuServer server) {
        JsonObject gift = activeGift(server);
        if (gift == null) {
            return fail(NOT_FOUND, "暂无新人礼包");
        }
        JsonObject d = new JsonObject();
        d.addProperty("imgUrl", str(gift, "imgUrl"));
        d.addProperty("url", str(gift, "url"));
        if (gift.has("animation")) {
            d.addProperty("jsonUrl", server.url() + "op/gift/animation?id=" + num(gift, "id"));
        }
        return ok(d);
    }

    /** The animation description itself (a plain JSON file, no envelope). */
    private static Object giftAnimation(TikuServer server) {
        JsonObject gift = activeGift(server);
        if (gift == null || !gift.has("animation")) {
            throw new IllegalStateException("no gift animation");
        }
        return gift.get("animation");
    }

    private static JsonObject giftCoupons(TikuServer server) {
        JsonObject gift = activeGift(server);
        return ok(gift == null ? new JsonArray() : array(gift, "coupons").deepCopy());
    }

    // ---- message centre ----

    /** The user's messages (to all users or to the user), newest first; unreadOnly for the pop-ups. */
    private static JsonArray messages(TikuServer server, JsonObject user, boolean unreadOnly) {
        long uid = num(user, "uid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("popMessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonArray uids = array(m, "uids");
            if (uids.size() > 0 && !contains(uids, uid)) {
                continue;
            }
            boolean read = isRead(server, uid, num(m, "id"));
            if (unreadOnly && read) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(m, "id"));
            o.addProperty("type", num(m, "type"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("haveBody", !isEmpty(str(m, "body")));
            o.addProperty("bodyType", num(m, "bodyType"));
            o.addProperty("body", str(m, "body"));
            o.addProperty("readed", read);
            found.add(o);
        }
        found.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    private static boolean isRead(TikuServer server, long uid, long messageId) {
        for (JsonElement e : server.table("messageReads")) {
            if (num(e.getAsJsonObject(), "uid") == uid && num(e.getAsJsonObject(), "messageId") == messageId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject markRead(TikuServer server, JsonObject user, String ids) {
        long uid = num(user, "uid");
        Map<Long, JsonObject> visible = new HashMap<>();
        for (JsonElement e : messages(server, user, false)) {
            visible.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        if (isEmpty(ids)) {
            return fail(BAD_REQUEST, "消息id错误");
        }
        for (String s : ids.split(",")) {
            long id;
            try {
                id = Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                return fail(BAD_REQUEST, "消息id错误");
            }
            if (!visible.containsKey(id)) {
                return fail(NOT_FOUND, "消息不存在");
            }
            if (!isRead(server, uid, id)) {
                JsonObject read = new JsonObject();
                read.addProperty("uid", uid);
                read.addProperty("messageId", id);
                read.addProperty("time", System.currentTimeMillis());
                server.table("messageReads").add(read);
            }
        }
        return ok(null);
    }

    private static JsonObject unreadCount(TikuServer server, JsonObject user) {
        int total = 0;
        for (JsonElement e : messages(server, user, false)) {
            if (!bool(e.getAsJsonObject(), "readed")) {
                total++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", total);
        return ok(d);
    }

    // ---- feedback ----

    /**
     * Stores a feedback report (multipart: content, name, uid, level, optional log file). A
     * report without content is refused with an error status, which is what the client checks.
     */
    private static JsonObject feedback(TikuServer server, TikuServer.Request r) {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        parseMultipart(r, fields, files, fileNames);
        String content = fields.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new IllegalArgumentException("feedback without content");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId(server.table("feedbacks"), 1));
        f.addProperty("uid", parseLong(fields.get("uid")));
        f.addProperty("name", fields.get("name"));
        f.addProperty("content", content);
        f.addProperty("level", fields.get("level"));
        if (files.containsKey("log")) {
            f.addProperty("logName", fileNames.get("log"));
            f.addProperty("logBytes", files.get("log").length);
        }
        f.addProperty("time", System.currentTimeMillis());
        server.table("feedbacks").add(f);
        return ok(null);
    }

    private static void parseMultipart(TikuServer.Request r, Map<String, String> fields, Map<String, byte[]> files,
                                       Map<String, String> fileNames) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            fields.putAll(r.params);
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps every byte as one char, so file parts survive the split.
        String body = new String(r.rawBody, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- envelope and JSON helpers ----

    static JsonObject ok(JsonElement data) {
        return CourseRoutes.ok(data);
    }

    static JsonObject fail(int code, String message) {
        return CourseRoutes.fail(code, message);
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
