// Stand-in for the question bank's backend (part of the stand-in server, not of this program):
// the paths of the app's TikuApi (dataloader package). Practice sets are picked from data
// "questions" by box, chapter (data "chapters" through the questions' knowledge ids), question
// type and count; a submit is graded topic by topic the way ExerciseDataConverter.gradeTopic
// grades, stored as a user homework, and keeps each user's wrong questions. Papers (data
// "papers", grouped question ids per paper), users' paper attempts (data "paperAnswers", graded
// on request), knowledge points ("knowledges"), textbooks ("materials"), report banners
// ("questionBanners") and box permissions ("permissions") come from the data file; runtime tables
// homeworks, userHomeworks, wrongQuestions, reciteRecords, collections, mockExamSignups.
// A box id may be a question box id of data "exams" or its category id; the bank files
// questions, chapters and papers under the category id.
// Every call but the banners carries the session passport (the paper list sends it as "token").
// Envelope of every answer (ApiResult): {"code": 0, "msg": "", "data": ...}.
package com.lorlanex.stubserver;

import static com.lorlanex.stubserver.Json.array;
import static com.lorlanex.stubserver.Json.str;
import static com.lorlanex.stubserver.Json.num;
import static com.lorlanex.stubserver.Json.contains;
import static com.lorlanex.stubserver.Json.byId;
import static com.lorlanex.stubserver.Json.nextId;
import static com.lorlanex.stubserver.Json.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class QuestionRoutes {
    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int NOT_FOUND = 2;
    static final int NOT_LOGGED_IN = 102;

    static final String MSG_NOT_LOGGED_IN = "登录已失效，请重新登录";

    /** Question types (QType). */
    static final int SINGLE_CHOICE = 0;
    static final int MULTI_CHOICE = 1;
    static final int UNCERTAIN_CHOICE = 2;
    static final int TRUE_FALSE = 3;
    static final int BLANK = 4;

    /** obj_type of a knowledge point; any other obj_type with an obj_id names a chapter. */
    static final int OBJ_KNOWLEDGE = 2;
    /** Chapter mode 0: only questions the user has not answered yet. */
    static final int MODE_UNDONE = 0;

    static final int DEFAULT_NUM = 10;
    static final int MAX_NUM = 100;

    private static final Random RANDOM = new Random();

    private QuestionRoutes() {
    }

    static void register(TikuServer server) {
        server.route("/tiku/homework/random", r -> withUser(server, r.param("passport"), user ->
                randomHomework(server, user, r.longParam("box_id", 0), r.longParam("tech_id", 0), r.intParam("num", 0))));
        server.route("/tiku/homework/chapter", r -> withUser(server, r.param("passport"), user ->
                chapterHomework(server, user, r.longParam("box_id", 0), r.longParam("tech_id", 0), r.longParam("obj_id", 0),
                        r.intParam("obj_type", 0), r.intParam("mode", 2), r.intParam("num", 0), r.intParam("q_type", -1), false)));
        server.route("/tiku/homework/recite", r -> withUser(server, r.param("passport"), user ->
                chapterHomework(server, user, r.longParam("box_id", 0), r.longParam("tech_id", 0), r.longParam("obj_id", 0),
                        r.intParam("obj_type", 0), 2, r.intParam("num", 0), r.intParam("q_type", -1), true)));
        server.route("/tiku/homework/wrong", r -> withUser(server, r.param("passport"), user ->
                wrongHomework(server, user, r.longParam("box_id", 0), r.longParam("tech_id", 0), r.intParam("num", 0),
                        r.intParam("q_type", -1), r.longParam("obj_id", 0), r.intParam("obj_type", 0))));
        server.route("/tiku/homework/submit", r -> withUser(server, r.param("passport"), user -> submit(server, user, r)));
        server.route("/tiku/homework/recite_record", r -> withUser(server, r.param("passport"), user -> reciteRecord(server, user, r)));
        server.route("/tiku/homework/info", r -> withUser(server, r.param("passport"), user ->
                homeworkInfo(server, user, r.longParam("user_homework_id", 0), r.longParam("homework_id", 0))));
        server.route("/tiku/homework/answer", r -> withUser(server, r.param("passport"), user ->
                homeworkAnswer(server, user, r.longParam("user_homework_id", 0), r.longParam("homework_id", 0))));

        server.route("/tiku/questions", r -> withUser(server, r.param("passport"), user -> questionsByIds(server, r.param("ids"))));
        server.route("/tiku/question/statistics", r -> withUser(server, r.param("passport"), user -> statistics(server, r.param("ids"))));
        server.route("/tiku/question/knowledges", r -> withUser(server, r.param("passport"), user ->
                knowledgePoints(server, r.param("question_ids"))));
        server.route("/tiku/knowledge/chapters", r -> withUser(server, r.param("passport"), user ->
                knowledgeChapters(server, r.param("knowledge_ids"))));
        server.route("/tiku/materiales", r -> withUser(server, r.param("passport"), user -> materials(server, r.param("education_id"))));
        server.route("/tiku/banners", r -> banners(server, r.param("platform"), r.param("category_id"), r.param("position")));

        server.route("/tiku/paper/list", r -> withUser(server, r.param("token"), user ->
                paperList(server, r.longParam("boxId", 0), r.param("paper_type"), r.intParam("from", 0), r.intParam("rows", 15))));
        server.route("/tiku/paper/info", r -> withUser(server, r.param("passport"), user -> paperInfo(server, r.param("paper_id"))));
        server.route("/tiku/paper/content", r -> withUser(server, r.param("passport"), user -> paperContent(server, r.param("paper_id"))));
        server.route("/tiku/paper/user_answer", r -> withUser(server, r.param("passport"), user -> paperUserAnswer(server, user, r.param("id"))));
        server.route("/tiku/mockexam/signup", r -> withUser(server, r.param("passport"), user -> mockExamSignup(server, user, r)));

        server.route("/tiku/collect/status", r -> withUser(server, r.param("passport"), user ->
                collectStatus(server, user, r.param("question_ids"))));
        server.route("/tiku/collect", r -> withUser(server, r.param("passport"), user ->
                collect(server, user, r.longParam("box_id", 0), r.longParam("question_id", 0), r.param("type"))));
        server.route("/tiku/permissions", r -> withUser(server, r.param("passport"), user ->
                permissions(server, user, r.param("box_ids"))));
    }

    interface UserHandler {
        JsonObject handle(JsonObject user) throws Exception;
    }

    private static JsonObject withUser(TikuServer server, String passport, UserHandler handler) throws Exception {
        JsonObject user = AccountRoutes.userByPassport(server, passport);
        return user == null ? fail(NOT_LOGGED_IN, MSG_NOT_LOGGED_IN) : handler.handle(user);
    }

    // ---- practice sets ----

    private static JsonObject randomHomework(TikuServer server, JsonObject user, long boxId, long techId, int num) {
        List<JsonObject> pool = questionsOfBox(server, boxId);
        Collections.shuffle(pool, RANDOM);
        return homework(server, user, boxId, techId, "random", boxName(server, boxId, "随机练习"), 0, 0, limit(pool, num));
    }

    private static JsonObject chapterHomework(TikuServer server, JsonObject user, long boxId, long techId, long objId,
                                              int objType, int mode, int num, int qType, boolean recite) {
        Set<Long> knowledgeIds = objId > 0 ? knowledgeIdsOf(server, objId, objType) : null;
        if (knowledgeIds != null && knowledgeIds.isEmpty()) {
            return fail(NOT_FOUND, "没有该章节");
        }
        Set<Long> done = mode == MODE_UNDONE && !recite ? answeredQuestionIds(server, uid(user)) : Collections.<Long>emptySet();
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject q : questionsOfBox(server, boxId)) {
            if ((knowledgeIds == null || testsAny(q, knowledgeIds)) && typeMatches(q, qType) && !done.contains(num(q, "id"))) {
                pool.add(q);
            }
        }
        String name = objId > 0 ? objName(server, objId, objType) : "章节练习";
        return homework(server, user, boxId, techId, recite ? "recite" : "chapter", recite ? name + "·背题" : name,
                objId, objType, limit(pool, num));
    }

    /** The user's wrong questions of the box, most recent first, narrowed to a chapter when obj_id is set. */
    private static JsonObject wrongHomework(TikuServer server, JsonObject user, long boxId, long techId, int num, int qType,
                                            long objId, int objType) {
        Set<Long> knowledgeIds = objId > 0 ? knowledgeIdsOf(server, objId, objType) : null;
        long box = boxKey(server, boxId);
        List<JsonObject> wrong = new ArrayList<>();
        for (JsonElement e : server.table("wrongQuestions")) {
            JsonObject w = e.getAsJsonObject();
            if (num(w, "uid") == uid(user) && num(w, "box_id") == box) {
                wrong.add(w);
            }
        }
        wrong.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject w : wrong) {
            JsonObject q = question(server, num(w, "question_id"));
            if (q != null && typeMatches(q, qType) && (knowledgeIds == null || testsAny(q, knowledgeIds))) {
                pool.add(q);
            }
        }
        return homework(server, user, boxId, techId, "wrong", "错题练习", objId, objType, limit(pool, num));
    }

    /** Files the set as a homework of the user; an empty set answers no data. */
    private static JsonObject homework(TikuServer server, JsonObject user, long boxId, long techId, String type, String name,
                                       long objId, int objType, List<JsonObject> questions) {
        if (questions.isEmpty()) {
            return ok(null);
        }
        JsonObject hw = new JsonObject();
        hw.addProperty("id", nextId(server.table("homeworks"), 50001));
        hw.addProperty("uid", uid(user));
        hw.addProperty("box_id", boxKey(server, boxId));
        hw.addProperty("tech_id", techId);
        hw.addProperty("type", type);
        hw.addProperty("name", name);
        hw.addProperty("obj_id", objId);
        hw.addProperty("obj_type", objType);
        JsonArray ids = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            ids.add(num(q, "id"));
            list.add(clientQuestion(q));
        }
        hw.add("question_ids", ids);
        hw.addProperty("time", System.currentTimeMillis());
        server.table("homeworks").add(hw);
        JsonObject d = new JsonObject();
        d.add("exerciseInfo", exerciseInfo(hw));
        d.add("questionList", list);
        return ok(d);
    }

    // ---- submit and records ----

    /**
     * answers: the JSON of ExerciseDataConverter.toSubmitData. Each topic is graded against the
     * bank; the record keeps the graded answers and the counts, and the wrong-question list of
     * the user gains the questions not fully right and loses the ones now right.
     */
    private static JsonObject submit(TikuServer server, JsonObject user, TikuServer.Request r) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(r.param("answers") == null ? "" : r.param("answers"));
        } catch (RuntimeException e) {
            return fail(BAD_REQUEST, "答案格式错误");
        }
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) {
            return fail(BAD_REQUEST, "答案格式错误");
        }
        JsonObject hw = homeworkById(server, r.longParam("homework_id", 0));
        if (hw != null && num(hw, "uid") != uid(user)) {
            hw = null;
        }
        JsonArray details = new JsonArray();
        JsonArray questionIds = new JsonArray();
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                return fail(BAD_REQUEST, "答案格式错误");
            }
            JsonObject q = question(server, num(e.getAsJsonObject(), "question_id"));
            if (q == null) {
                return fail(NOT_FOUND, "题目不存在：" + str(e.getAsJsonObject(), "question_id"));
            }
            details.add(gradeQuestion(q, e.getAsJsonObject().get("answer_detail")));
            questionIds.add(num(q, "id"));
        }
        if (hw == null) {
            // A set the server no longer holds (e.g. resumed after a restart) is filed anew.
            hw = new JsonObject();
            hw.addProperty("id", nextId(server.table("homeworks"), 50001));
            hw.addProperty("uid", uid(user));
            hw.addProperty("box_id", boxKey(server, r.longParam("box_id", 0)));
            hw.addProperty("tech_id", r.longParam("tech_id", 0));
            hw.addProperty("type", "practice");
            hw.addProperty("name", "练习");
            hw.add("question_ids", questionIds);
            hw.addProperty("time", System.currentTimeMillis());
            server.table("homeworks").add(hw);
        }
        int right = 0, wrong = 0, unanswered = 0;
        long now = System.currentTimeMillis();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            int isRight = (int) num(d, "is_right");
            if (isRight == 2) {
                right++;
            } else if (isRight == -1) {
                unanswered++;
            } else {
                wrong++;
            }
            updateWrongList(server, uid(user), question(server, num(d, "question_id")), isRight, now);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId(server.table("userHomeworks"), 60001));
        record.addProperty("homework_id", num(hw, "id"));
        record.addProperty("uid", uid(user));
        record.addProperty("box_id", num(hw, "box_id"));
        record.addProperty("tech_id", r.longParam("tech_id", 0));
        record.addProperty("start_time", r.longParam("start_time", 0));
        record.addProperty("submit_time", r.longParam("submit_time", now));
        record.addProperty("total", details.size());
        record.addProperty("right_count", right);
        record.addProperty("wrong_count", wrong);
        record.addProperty("unanswered_count", unanswered);
        record.add("details", details);
        server.table("userHomeworks").add(record);
        JsonObject d = new JsonObject();
        d.addProperty("homeworkId", num(hw, "id"));
        d.addProperty("user_homework_id", num(record, "id"));
        return ok(d);
    }

    private static void updateWrongList(TikuServer server, long uid, JsonObject q, int isRight, long now) {
        if (q == null || isRight == -1) {
            return;
        }
        JsonArray table = server.table("wrongQuestions");
        for (int i = 0; i < table.size(); i++) {
            JsonObject w = table.get(i).getAsJsonObject();
            if (num(w, "uid") == uid && num(w, "question_id") == num(q, "id")) {
                if (isRight == 2) {
                    table.remove(i);
                } else {
                    w.addProperty("wrong_count", num(w, "wrong_count") + 1);
                    w.addProperty("time", now);
                }
                return;
            }
        }
        if (isRight != 2) {
            JsonObject w = new JsonObject();
            w.addProperty("uid", uid);
            w.addProperty("box_id", num(q, "box_id"));
            w.addProperty("question_id", num(q, "id"));
            w.addProperty("wrong_count", 1);
            w.addProperty("time", now);
            table.add(w);
        }
    }

    private static JsonObject reciteRecord(TikuServer server, JsonObject user, TikuServer.Request r) {
        JsonArray ids = new JsonArray();
        for (long id : parseIds(r.param("question_ids"))) {
            if (question(server, id) != null && !contains(ids, id)) {
                ids.add(id);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid(user));
        record.addProperty("box_id", boxKey(server, r.longParam("box_id", 0)));
        record.addProperty("tech_id", r.longParam("tech_id", 0));
        record.addProperty("obj_id", r.longParam("obj_id", 0));
        record.addProperty("obj_type", r.longParam("obj_type", 0));
        record.add("question_ids", ids);
        record.addProperty("time", System.currentTimeMillis());
        server.table("reciteRecords").add(record);
        JsonObject d = new JsonObject();
        d.addProperty("count", ids.size());
        return ok(d);
    }

    private static JsonObject userHomework(TikuServer server, JsonObject user, long userHomeworkId, long homeworkId) {
        for (JsonElement e : server.table("userHomeworks")) {
            JsonObject uh = e.getAsJsonObject();
            if (num(uh, "id") == userHomeworkId && num(uh, "uid") == uid(user)
                    && (homeworkId == 0 || num(uh, "homework_id") == homeworkId)) {
                return uh;
            }
        }
        return null;
    }

    /** Homeinfo: the exercise and its questions in set order. */
    private static JsonObject homeworkInfo(TikuServer server, JsonObject user, long userHomeworkId, long homeworkId) {
        JsonObject uh = userHomework(server, user, userHomeworkId, homeworkId);
        JsonObject hw = uh == null ? null : homeworkById(server, num(uh, "homework_id"));
        if (hw == null) {
            return fail(NOT_FOUND, "没有该练习记录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : hw.getAsJsonArray("question_ids")) {
            JsonObject q = question(server, id.getAsLong());
            if (q != null) {
                list.add(clientQuestion(q));
            }
        }
        JsonObject d = new JsonObject();
        d.add("exerciseInfo", exerciseInfo(hw));
        d.add("questionList", list);
        d.addProperty("total", num(uh, "total"));
        return ok(d);
    }

    /** HomeworkAnswer: the graded answers with the counts. */
    private static JsonObject homeworkAnswer(TikuServer server, JsonObject user, long userHomeworkId, long homeworkId) {
        JsonObject uh = userHomework(server, user, userHomeworkId, homeworkId);
        if (uh == null) {
            return fail(NOT_FOUND, "没有该练习记录");
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_homework_id", num(uh, "id"));
        d.addProperty("homework_id", num(uh, "homework_id"));
        for (String key : new String[]{"total", "right_count", "wrong_count", "unanswered_count", "start_time", "submit_time"}) {
            d.addProperty(key, num(uh, key));
        }
        d.add("homeworkAnswerDetail", uh.getAsJsonArray("details").deepCopy());
        return ok(d);
    }

    // ---- grading ----

    /** {question_id, is_right, answer_detail: [{topic_id, is_right, answer}]} for every topic of the question. */
    static JsonObject gradeQuestion(JsonObject q, JsonElement given) {
        Map<Long, List<String>> byTopic = new HashMap<>();
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    byTopic.put(num(e.getAsJsonObject(), "topic_id"), strings(e.getAsJsonObject().get("answer")));
                }
            }
        }
        JsonArray details = new JsonArray();
        List<Integer> results = new ArrayList<>();
        for (JsonElement t : topics(q)) {
            JsonObject topic = t.getAsJsonObject();
            List<String> answer = byTopic.get(num(topic, "id"));
            int isRight = gradeTopic(topicType(q, topic), strings(topic.get("answer")), answer);
            results.add(isRight);
            JsonObject d = new JsonObject();
            d.addProperty("topic_id", num(topic, "id"));
            d.addProperty("is_right", isRight);
            JsonArray values = new JsonArray();
            if (answer != null) {
                for (String s : answer) {
                    values.add(s == null ? "" : s);
                }
            }
            d.add("answer", values);
            details.add(d);
        }
        JsonObject graded = new JsonObject();
        graded.addProperty("question_id", num(q, "id"));
        graded.addProperty("is_right", combine(results));
        graded.add("answer_detail", details);
        return graded;
    }

    /** Same rule as ExerciseDataConverter.gradeTopic. */
    static int gradeTopic(int qtype, List<String> right, List<String> answer) {
        List<String> given = new ArrayList<>();
        if (answer != null) {
            for (String value : answer) {
                if (value != null && value.trim().length() > 0) given.add(value.trim());
            }
        }
        if (given.isEmpty()) return -1;
        if (isChoice(qtype)) {
            for (String key : given) {
                if (!right.contains(key)) return 0;
            }
            return given.size() == right.size() ? 2 : 1;
        }
        if (qtype == BLANK) {
            int hits = 0;
            for (int i = 0; i < right.size() && i < answer.size(); i++) {
                String value = answer.get(i);
                if (value != null && value.trim().equalsIgnoreCase(right.get(i).trim())) hits++;
            }
            return hits == right.size() && hits > 0 ? 2 : hits > 0 ? 1 : 0;
        }
        return 1;
    }

    /** A question: -1 when no topic is answered, 2 when all are right, 0 when every answered one is wrong, else 1. */
    static int combine(List<Integer> results) {
        boolean anyAnswered = false, allRight = true, allWrong = true;
        for (int r : results) {
            if (r != -1) anyAnswered = true;
            if (r != 2) allRight = false;
            if (r == 1 || r == 2) allWrong = false;
        }
        if (!anyAnswered) return -1;
        if (allRight) return 2;
        return allWrong ? 0 : 1;
    }

    static boolean isChoice(int qtype) {
        return qtype == SINGLE_CHOICE || qtype == MULTI_CHOICE || qtype == UNCERTAIN_CHOICE || qtype == TRUE_FALSE;
    }

    private static int topicType(JsonObject q, JsonObject topic) {
        long t = topic.has("qtype") ? num(topic, "qtype") : -1;
        return (int) (t < 0 ? num(q, "qtype") : t);
    }

    // ---- questions, statistics, knowledge ----

    private static JsonObject questionsByIds(TikuServer server, String ids) {
        JsonArray list = new JsonArray();
        for (long id : parseIds(ids)) {
            JsonObject q = question(server, id);
            if (q != null) {
                list.add(clientQuestion(q));
            }
        }
        return ok(list);
    }

    /** Over every stored graded answer (homework records and paper attempts) of all users. */
    private static JsonObject statistics(TikuServer server, String ids) {
        List<Long> wanted = parseIds(ids);
        Map<Long, int[]> counts = new LinkedHashMap<>();
        Map<Long, Map<String, Integer>> wrongAnswers = new HashMap<>();
        for (long id : wanted) {
            counts.put(id, new int[2]);
            wrongAnswers.put(id, new HashMap<>());
        }
        for (JsonObject graded : allGradedAnswers(server)) {
            long qid = num(graded, "question_id");
            int[] c = counts.get(qid);
            int isRight = (int) num(graded, "is_right");
            if (c == null || isRight == -1) {
                continue;
            }
            c[0]++;
            if (isRight == 2) {
                c[1]++;
            } else {
                JsonArray details = graded.getAsJsonArray("answer_detail");
                JsonObject q = question(server, qid);
                if (details.size() == 1 && q != null && isChoice(topicType(q, topics(q).get(0).getAsJsonObject()))) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : strings(details.get(0).getAsJsonObject().get("answer"))) {
                        sb.append(s.trim());
                    }
                    wrongAnswers.get(qid).merge(sb.toString(), 1, Integer::sum);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, int[]> e : counts.entrySet()) {
            if (question(server, e.getKey()) == null) {
                continue;
            }
            String most = "";
            int mostCount = 0;
            for (Map.Entry<String, Integer> w : wrongAnswers.get(e.getKey()).entrySet()) {
                if (w.getValue() > mostCount || (w.getValue() == mostCount && w.getKey().compareTo(most) < 0)) {
                    most = w.getKey();
                    mostCount = w.getValue();
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("question_id", e.getKey());
            s.addProperty("total_count", e.getValue()[0]);
            s.addProperty("right_count", e.getValue()[1]);
            s.addProperty("wrong_answer", most);
            list.add(s);
        }
        return ok(list);
    }

    private static List<JsonObject> allGradedAnswers(TikuServer server) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.table("userHomeworks")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("details")) {
                all.add(d.getAsJsonObject());
            }
        }
        for (JsonElement e : server.table("paperAnswers")) {
            for (JsonElement a : array(e.getAsJsonObject(), "answers")) {
                JsonObject q = question(server, num(a.getAsJsonObject(), "question_id"));
                if (q != null) {
                    all.add(gradeQuestion(q, a.getAsJsonObject().get("answer_detail")));
                }
            }
        }
        return all;
    }

    /** One KnowledgePoint per (question, knowledge) pair. */
    private static JsonObject knowledgePoints(TikuServer server, String questionIds) {
        JsonArray list = new JsonArray();
        for (long qid : parseIds(questionIds)) {
            JsonObject q = question(server, qid);
            if (q == null) {
                continue;
            }
            for (JsonElement k : array(q, "knowledge_ids")) {
                JsonObject knowledge = byId(server.table("knowledges"), k.getAsLong());
                if (knowledge != null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("knowledge_id", num(knowledge, "id"));
                    p.addProperty("question_id", qid);
                    p.addProperty("name", str(knowledge, "name"));
                    list.add(p);
                }
            }
        }
        return ok(list);
    }

    /** knowledge id -> the chapters that hold it, each followed by its ancestors. */
    private static JsonObject knowledgeChapters(TikuServer server, String knowledgeIds) {
        JsonObject map = new JsonObject();
        for (long kid : parseIds(knowledgeIds)) {
            JsonArray chapters = new JsonArray();
            Set<Long> added = new HashSet<>();
            for (JsonElement e : server.table("chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (contains(array(c, "knowledge_ids"), kid)) {
                    for (JsonObject a = c; a != null && added.add(num(a, "id")); a = parentOf(server, a)) {
                        chapters.add(clientChapter(a));
                    }
                }
            }
            if (chapters.size() > 0) {
                map.add(String.valueOf(kid), chapters);
            }
        }
        return ok(map);
    }

    private static JsonObject materials(TikuServer server, String educationId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (isEmpty(educationId) || educationId.equals(str(m, "education_id"))) {
                JsonObject out = new JsonObject();
                out.addProperty("id", num(m, "id"));
                out.addProperty("name", str(m, "name"));
                list.add(out);
            }
        }
        return ok(list);
    }

    /** Banners of a platform, box and page position that are in their time window (unix seconds, 0 open). */
    private static JsonObject banners(TikuServer server, String platform, String categoryId, String position) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : server.table("questionBanners")) {
            JsonObject b = e.getAsJsonObject();
            boolean boxMatches = false;
            try {
                boxMatches = contains(array(b, "category_ids"), boxKey(server, Long.parseLong(categoryId)));
            } catch (NumberFormatException | NullPointerException ex) {
                // no such box
            }
            boolean inTime = (num(b, "start_time") == 0 || num(b, "start_time") <= now)
                    && (num(b, "end_time") == 0 || now <= num(b, "end_time"));
            if (boxMatches && inTime && String.valueOf(platform).equals(str(b, "platform"))
                    && String.valueOf(position).equals(str(b, "position"))) {
                JsonObject out = new JsonObject();
                for (String key : new String[]{"path", "description", "url"}) {
                    out.addProperty(key, str(b, key));
                }
                out.addProperty("start_time", num(b, "start_time"));
                out.addProperty("end_time", num(b, "end_time"));
                list.add(out);
            }
        }
        return ok(list);
    }

    // ---- papers ----

    /** A page of the box's papers of one type; an empty page answers no data. */
    private static JsonObject paperList(TikuServer server, long boxId, String paperType, int from, int rows) {
        long box = boxKey(server, boxId);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : server.table("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "box_id") == box && String.valueOf(num(p, "type")).equals(paperType)) {
                matching.add(p);
            }
        }
        int start = Math.max(0, from);
        int end = Math.min(matching.size(), start + (rows <= 0 ? 15 : rows));
        if (start >= end) {
            return ok(null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : matching.subList(start, end)) {
            list.add(clientPaperInfo(server, p));
        }
        return ok(list);
    }

    private static JsonObject paperInfo(TikuServer server, String paperId) {
        JsonObject p = paper(server, paperId);
        return p == null ? fail(NOT_FOUND, "试卷不存在") : ok(clientPaperInfo(server, p));
    }

    private static JsonObject paperContent(TikuServer server, String paperId) {
        JsonObject p = paper(server, paperId);
        if (p == null) {
            return fail(NOT_FOUND, "试卷不存在");
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : array(p, "groups")) {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", str(g.getAsJsonObject(), "group_name"));
            group.add("question_id_list", g.getAsJsonObject().getAsJsonArray("question_ids").deepCopy());
            groups.add(group);
        }
        JsonObject questionList = new JsonObject();
        questionList.add("group_list", groups);
        JsonObject d = new JsonObject();
        d.add("paper_info", clientPaperInfo(server, p));
        d.add("question_list", questionList);
        return ok(d);
    }

    /**
     * PaperUserAnswer of one of the user's attempts: every question of the paper graded, with the
     * score earned (the group's score when right, half of it when partly right).
     */
    private static JsonObject paperUserAnswer(TikuServer server, JsonObject user, String id) {
        JsonObject attempt = null;
        for (JsonElement e : server.table("paperAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (String.valueOf(id).equals(str(a, "id")) && num(a, "uid") == uid(user)) {
                attempt = a;
            }
        }
        JsonObject p = attempt == null ? null : paper(server, str(attempt, "paper_id"));
        if (p == null) {
            return fail(NOT_FOUND, "没有该答题记录");
        }
        Map<Long, JsonElement> given = new HashMap<>();
        for (JsonElement a : array(attempt, "answers")) {
            given.put(num(a.getAsJsonObject(), "question_id"), a.getAsJsonObject().get("answer_detail"));
        }
        JsonObject details = new JsonObject();
        for (JsonElement g : array(p, "groups")) {
            float full = g.getAsJsonObject().has("score") ? g.getAsJsonObject().get("score").getAsFloat() : 0;
            for (JsonElement questionId : g.getAsJsonObject().getAsJsonArray("question_ids")) {
                JsonObject q = question(server, questionId.getAsLong());
                if (q == null) {
                    continue;
                }
                JsonObject graded = gradeQuestion(q, given.get(num(q, "id")));
                int isRight = (int) num(graded, "is_right");
                graded.remove("question_id");
                graded.addProperty("score", isRight == 2 ? full : isRight == 1 ? full / 2 : 0f);
                details.add(String.valueOf(num(q, "id")), graded);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", str(attempt, "id"));
        d.addProperty("paper_id", str(attempt, "paper_id"));
        d.add("userAnswerDetailList", details);
        return ok(d);
    }

    /** Signs the user up with the score of a mock-exam paper; answers the rank among those signed up. */
    private static JsonObject mockExamSignup(TikuServer server, JsonObject user, TikuServer.Request r) {
        long mockExamId = r.longParam("mock_exam_id", 0);
        JsonObject p = paper(server, r.param("paper_id"));
        if (p == null || num(p, "type") != 3 || num(p, "mock_exam_id") != mockExamId) {
            return fail(NOT_FOUND, "没有该模考");
        }
        float score;
        try {
            score = Float.parseFloat(r.param("score"));
        } catch (NumberFormatException | NullPointerException e) {
            return fail(BAD_REQUEST, "成绩格式错误");
        }
        JsonArray table = server.table("mockExamSignups");
        JsonObject signup = null;
        for (JsonElement e : table) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "uid") == uid(user) && num(s, "mock_exam_id") == mockExamId) {
                signup = s;
            }
        }
        if (signup == null) {
            signup = new JsonObject();
            signup.addProperty("uid", uid(user));
            signup.addProperty("mock_exam_id", mockExamId);
            table.add(signup);
        }
        signup.addProperty("paper_id", str(p, "id"));
        signup.addProperty("second_category", r.longParam("second_category", 0));
        signup.addProperty("category_id", r.longParam("category_id", 0));
        signup.addProperty("score", score);
        signup.addProperty("time", System.currentTimeMillis());
        int rank = 1, count = 0;
        for (JsonElement e : table) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "mock_exam_id") == mockExamId) {
                count++;
                if (s.get("score").getAsFloat() > score) rank++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("rank", rank);
        d.addProperty("count", count);
        return ok(d);
    }

    private static JsonObject clientPaperInfo(TikuServer server, JsonObject p) {
        JsonObject info = new JsonObject();
        info.addProperty("id", str(p, "id"));
        info.addProperty("title", str(p, "title"));
        info.addProperty("type", num(p, "type"));
        info.addProperty("sch_id", num(p, "sch_id"));
        info.addProperty("year", num(p, "year"));
        info.addProperty("duration", num(p, "duration"));
        int count = 0;
        float total = 0;
        for (JsonElement g : array(p, "groups")) {
            int n = g.getAsJsonObject().getAsJsonArray("question_ids").size();
            count += n;
            total += n * (g.getAsJsonObject().has("score") ? g.getAsJsonObject().get("score").getAsFloat() : 0);
        }
        info.addProperty("question_count", count);
        info.addProperty("total_score", total);
        info.addProperty("is_lock", num(p, "is_lock"));
        info.addProperty("is_open", p.has("is_open") ? num(p, "is_open") : 1);
        Set<Long> users = new HashSet<>();
        for (JsonElement e : server.table("paperAnswers")) {
            if (str(p, "id").equals(str(e.getAsJsonObject(), "paper_id"))) {
                users.add(num(e.getAsJsonObject(), "uid"));
            }
        }
        info.addProperty("done_count", users.size());
        return info;
    }

    // ---- collection and permissions ----

    private static JsonObject collectStatus(TikuServer server, JsonObject user, String questionIds) {
        JsonObject map = new JsonObject();
        for (long qid : parseIds(questionIds)) {
            map.addProperty(String.valueOf(qid), collectionIndex(server, uid(user), qid) >= 0);
        }
        return ok(map);
    }

    /** type "0" collects, "1" removes; either is idempotent. */
    private static JsonObject collect(TikuServer server, JsonObject user, long boxId, long questionId, String type) {
        JsonObject q = question(server, questionId);
        if (q == null) {
            return fail(NOT_FOUND, "题目不存在");
        }
        int index = collectionIndex(server, uid(user), questionId);
        JsonArray table = server.table("collections");
        if ("0".equals(type)) {
            if (index < 0) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", uid(user));
                c.addProperty("box_id", boxId > 0 ? boxKey(server, boxId) : num(q, "box_id"));
                c.addProperty("question_id", questionId);
                c.addProperty("time", System.currentTimeMillis());
                table.add(c);
            }
        } else if ("1".equals(type)) {
            if (index >= 0) {
                table.remove(index);
            }
        } else {
            return fail(BAD_REQUEST, "未知的操作类型");
        }
        JsonObject o = ok(null);
        o.addProperty("data", "success");
        return o;
    }

    private static int collectionIndex(TikuServer server, long uid, long questionId) {
        JsonArray table = server.table("collections");
        for (int i = 0; i < table.size(); i++) {
            JsonObject c = table.get(i).getAsJsonObject();
            if (num(c, "uid") == uid && num(c, "question_id") == questionId) {
                return i;
            }
        }
        return -1;
    }

    /** [{box_id, permission}] for each asked box; permission is null when the user has none stored. */
    private static JsonObject permissions(TikuServer server, JsonObject user, String boxIds) {
        JsonArray list = new JsonArray();
        for (long boxId : parseIds(boxIds)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("box_id", boxId);
            for (JsonElement e : server.table("permissions")) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "uid") == uid(user) && num(p, "box_id") == boxKey(server, boxId)) {
                    JsonObject permission = new JsonObject();
                    if (p.has("permisson")) {
                        permission.add("permisson", p.get("permisson"));
                    }
                    if (p.has("permissionTwos")) {
                        permission.add("permissionTwos", p.get("permissionTwos").deepCopy());
                    }
                    entry.add("permission", permission);
                }
            }
            list.add(entry);
        }
        return ok(list);
    }

    // ---- bank lookups ----

    /** The bank's key of a box: the category id of an exam box with that id, else the id itself. */
    static long boxKey(TikuServer server, long boxId) {
        JsonElement exams = server.data().get("exams");
        if (exams != null && exams.isJsonArray()) {
            for (JsonElement e : exams.getAsJsonArray()) {
                for (JsonElement b : array(e.getAsJsonObject(), "boxes")) {
                    JsonObject box = b.getAsJsonObject();
                    if (num(box, "id") == boxId && box.has("category_id")) {
                        return num(box, "category_id");
                    }
                }
            }
        }
        return boxId;
    }

    /** The name data "exams" gives the box, or the fallback. */
    private static String boxName(TikuServer server, long boxId, String fallback) {
        JsonElement exams = server.data().get("exams");
        if (exams != null && exams.isJsonArray()) {
            for (JsonElement e : exams.getAsJsonArray()) {
                for (JsonElement b : array(e.getAsJsonObject(), "boxes")) {
                    JsonObject box = b.getAsJsonObject();
                    if ((num(box, "id") == boxId || boxKey(server, boxId) == num(box, "category_id")) && !isEmpty(str(box, "name"))) {
                        return str(box, "name");
                    }
                }
            }
        }
        return fallback;
    }

    private static List<JsonObject> questionsOfBox(TikuServer server, long boxId) {
        long box = boxKey(server, boxId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("questions")) {
            if (num(e.getAsJsonObject(), "box_id") == box) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject question(TikuServer server, long id) {
        return byId(server.table("questions"), id);
    }

    private static JsonObject homeworkById(TikuServer server, long id) {
        return byId(server.table("homeworks"), id);
    }

    private static JsonObject paper(TikuServer server, String id) {
        for (JsonElement e : server.table("papers")) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject parentOf(TikuServer server, JsonObject chapter) {
        long parent = num(chapter, "parent_id");
        return parent == 0 ? null : byId(server.table("chapters"), parent);
    }

    /** The knowledge ids under a chapter (and its sub-chapters), or the one knowledge point. */
    static Set<Long> knowledgeIdsOf(TikuServer server, long objId, int objType) {
        Set<Long> ids = new LinkedHashSet<>();
        if (objType == OBJ_KNOWLEDGE) {
            if (byId(server.table("knowledges"), objId) != null) {
                ids.add(objId);
            }
            return ids;
        }
        for (JsonElement e : server.table("chapters")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonObject a = c; a != null; a = parentOf(server, a)) {
                if (num(a, "id") == objId) {
                    for (JsonElement k : array(c, "knowledge_ids")) {
                        ids.add(k.getAsLong());
                    }
                    break;
                }
            }
        }
        return ids;
    }

    private static String objName(TikuServer server, long objId, int objType) {
        JsonObject o = byId(server.table(objType == OBJ_KNOWLEDGE ? "knowledges" : "chapters"), objId);
        return o == null ? "章节练习" : str(o, "name");
    }

    static boolean testsAny(JsonObject q, Set<Long> knowledgeIds) {
        for (JsonElement k : array(q, "knowledge_ids")) {
            if (knowledgeIds.contains(k.getAsLong())) {
                return true;
            }
        }
        return false;
    }

    private static boolean typeMatches(JsonObject q, int qType) {
        return qType < 0 || num(q, "qtype") == qType;
    }

    /** Questions the user has answered in any submitted set. */
    private static Set<Long> answeredQuestionIds(TikuServer server, long uid) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : server.table("userHomeworks")) {
            JsonObject uh = e.getAsJsonObject();
            if (num(uh, "uid") == uid) {
                for (JsonElement d : uh.getAsJsonArray("details")) {
                    if (num(d.getAsJsonObject(), "is_right") != -1) {
                        ids.add(num(d.getAsJsonObject(), "question_id"));
                    }
                }
            }
        }
        return ids;
    }

    private static List<JsonObject> limit(List<JsonObject> pool, int num) {
        int n = num <= 0 ? DEFAULT_NUM : Math.min(num, MAX_NUM);
        return new ArrayList<>(pool.subList(0, Math.min(n, pool.size())));
    }

    private static JsonObject clientQuestion(JsonObject q) {
        JsonObject out = new JsonObject();
        out.addProperty("id", num(q, "id"));
        out.addProperty("qtype", num(q, "qtype"));
        out.addProperty("is_multi", num(q, "is_multi"));
        out.addProperty("content", str(q, "content") == null ? "" : str(q, "content"));
        out.add("topic_list", topics(q).deepCopy());
        return out;
    }

    private static JsonObject clientChapter(JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("id", num(c, "id"));
        out.addProperty("parent_id", num(c, "parent_id"));
        out.addProperty("name", str(c, "name"));
        return out;
    }

    private static JsonObject exerciseInfo(JsonObject hw) {
        JsonObject info = new JsonObject();
        info.addProperty("id", num(hw, "id"));
        info.addProperty("name", str(hw, "name"));
        return info;
    }

    private static JsonArray topics(JsonObject q) {
        return array(q, "topic_list");
    }

    // ---- envelope and JSON helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        return o;
    }

    private static long uid(JsonObject user) {
        return num(user, "uid");
    }

    private static List<Long> parseIds(String ids) {
        List<Long> list = new ArrayList<>();
        if (ids != null) {
            for (String s : ids.split(",")) {
                try {
                    if (!s.trim().isEmpty()) list.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    // skipped
                }
            }
        }
        return list;
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                list.add(v.isJsonNull() ? null : v.getAsString());
            }
        }
        return list;
    }

}
