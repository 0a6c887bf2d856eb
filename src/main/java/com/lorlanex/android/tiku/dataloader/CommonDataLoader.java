package com.lorlanex.android.tiku.dataloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.DomainConfig;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Loads report data (homework report, paper content, knowledge points), banners, materials and
 * the collect state of questions.
 */
public class CommonDataLoader {
    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final CommonDataLoader INSTANCE = new CommonDataLoader();
    /**
     * Renaming this preferences file leaves earlier collect states behind.
     */
    private static final String COLLECT_PREFS = "question_collect_status";

    public static CommonDataLoader getInstance() {
        return INSTANCE;
    }

    /** Answers the List of materials (textbooks) of the education. */
    public void loadMateriales(Context context, IEnvironment environment, String educationId,
                               IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getMateriales(TikuApiClient.passport(context),
                educationId), handler);
    }

    public void loadMateriales(Context context, IEnvironment environment, long educationId,
                               IBaseLoadHandler handler) {
        // The long id is sent as its decimal string.
        loadMateriales(context, environment, String.valueOf(educationId), handler);
    }

    /**
     * Loads the homework info and the user's graded answers together. Answers a Map from each
     * request URL (containing DomainConfig.homeworkInfoUrl or homeworkAnswerUrl) to its data as
     * a JSONObject.
     */
    public void loadHomeworkReport(Context context, IEnvironment environment, IBaseLoadHandler handler,
                                   String userHomeworkId, String homeworkId, String category) {
        // zip emits only after both requests have answered; an error in either reaches the handler
        // as an error.
        final String passport = TikuApiClient.passport(context);
        final String infoUrl = TikuApiClient.baseUrl() + DomainConfig.getInstance().homeworkInfoUrl;
        final String answerUrl = TikuApiClient.baseUrl() + DomainConfig.getInstance().homeworkAnswerUrl;
        TikuApi api = TikuApiClient.api();
        // The map keys are the full request URLs, so readers must build the same baseUrl plus path
        // to look data up.
        Observable<ApiResult<Map<String, Object>>> both = Observable.zip(
                api.getHomeworkPart(infoUrl, passport, userHomeworkId, homeworkId, category),
                api.getHomeworkPart(answerUrl, passport, userHomeworkId, homeworkId, category),
                new Func2<ApiResult<JsonObject>, ApiResult<JsonObject>, ApiResult<Map<String, Object>>>() {
                    @Override
                    public ApiResult<Map<String, Object>> call(ApiResult<JsonObject> info,
                                                               ApiResult<JsonObject> answer) {
                        ApiResult<Map<String, Object>> result = new ApiResult<>();
                        // info is checked first, so when both requests fail, the info failure is
                        // the one reported. Code and msg are copied because the result type
                        // differs.
                        if (info == null || !info.isSuccessful()) return info == null ? failed() : copyFailure(info);
                        if (answer == null || !answer.isSuccessful()) return answer == null ? failed() : copyFailure(answer);
                        Map<String, Object> map = new HashMap<>();
                        try {
                            // Gson's JsonObject is turned into an org.json JSONObject through its
                            // string form. Null data leaves that URL out of the map.
                            if (info.data != null) map.put(infoUrl, new JSONObject(info.data.toString()));
                            if (answer.data != null) map.put(answerUrl, new JSONObject(answer.data.toString()));
                        } catch (JSONException e) {
                            // A parse failure is reported as code -1 with no msg.
                            return failed();
                        }
                        result.data = map;
                        return result;
                    }
                });
        TikuApiClient.call(both, handler);
    }

    private static <T> ApiResult<T> failed() {
        ApiResult<T> result = new ApiResult<>();
        // -1 is never 0, so isSuccessful() is false.
        result.code = -1;
        return result;
    }

    private static <T> ApiResult<T> copyFailure(ApiResult<?> source) {
        ApiResult<T> result = new ApiResult<>();
        result.code = source.code;
        result.msg = source.msg;
        return result;
    }

    /** Answers the PaperContent of the paper. */
    public void loadPaperContent(String paperId, String category, Context context,
                                 IEnvironment environment, IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getPaperContent(TikuApiClient.passport(context),
                paperId, category), handler);
    }

    /** Answers the user's graded PaperUserAnswer of one paper attempt. */
    public void loadPaperUserAnswer(Context context, IEnvironment environment, String userAnswerId,
                                    IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getPaperUserAnswer(TikuApiClient.passport(context),
                userAnswerId), handler);
    }

    /** Answers the List of KnowledgePoint of the comma-separated question ids. */
    public void loadKnowledgePoints(String questionIds, Context context, IEnvironment environment,
                                    IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getKnowledgePoints(TikuApiClient.passport(context),
                questionIds), handler);
    }

    /** Answers a Map from knowledge id to the chapters (with their parents) it belongs to. */
    public void loadKnowledgeChapters(String knowledgeIds, Context context, IEnvironment environment,
                                      IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getKnowledgeChapters(TikuApiClient.passport(context),
                knowledgeIds), handler);
    }

    /** Answers the List of Banner for a platform, category and position. */
    public void loadBanners(Context context, IEnvironment environment, String platform,
                            String categoryId, String position, IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getBanners(platform, categoryId, position), handler);
    }

    /** Signs the user up for a mock exam with the score of its paper. */
    public void signUpMockExam(Context context, IEnvironment environment, IBaseLoadHandler handler,
                               String passport, long mockExamId, int secondCategory, int categoryId,
                               long paperId, float score, int rank) {
        // Uses the passport argument, not the context, and sends an empty string when it is null.
        TikuApiClient.call(TikuApiClient.api().signUpMockExam(passport == null ? "" : passport,
                mockExamId, secondCategory, categoryId, paperId, score, rank), handler);
    }

    /** Answers a Map of question id to whether the user collected it. */
    public void loadCollectStatus(Context context, IEnvironment environment, String boxId,
                                  String questionIds, IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getCollectStatus(TikuApiClient.passport(context),
                boxId, questionIds), handler);
    }

    /** type "0" collects the question, "1" removes it; answers the String "success". */
    public void addOrDeleteCollect(Context context, IEnvironment environment, String boxId,
                                   String questionId, String type, IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().addOrDeleteCollect(TikuApiClient.passport(context),
                boxId, questionId, type), handler);
    }

    /**
     * Fetches the user's permission of each box and keeps it in PermissionStorage (removed where
     * the server has none); answers the number of boxes stored.
     */
    public void loadPermissions(Context context, IEnvironment environment, List<Long> boxIds,
                                IBaseLoadHandler handler) {
        // The user id is read when the request starts, so results are stored under that user even
        // if the user changes before the answer arrives.
        final int userId = UserHelper.getUserId(context);
        TikuApiClient.call(TikuApiClient.api().getPermissions(TikuApiClient.passport(context),
                TikuApiClient.join(boxIds)), new Func1<List<BoxPermission>, Object>() {
            @Override
            public Object call(List<BoxPermission> permissions) {
                int count = 0;
                if (permissions != null) {
                    // Boxes missing from the answer keep whatever was stored before.
                    for (BoxPermission p : permissions) {
                        // A null permission is passed to savePermission as is, and it still counts
                        // toward the result.
                        PermissionStorage.getInstance().savePermission(
                                StringUtils.intToString(userId, p.box_id), p.permission);
                        count++;
                    }
                }
                return count;
            }
        }, handler);
    }

    /** Keeps the collect state of a question for the user on the device. */
    public void saveCollectStatus(long questionId, long userId, Boolean collected) {
        Context context = TikuApp.getInstance();
        // Does nothing before the application instance exists or when collected is null.
        if (context == null || collected == null) return;
        SharedPreferences prefs = context.getSharedPreferences(COLLECT_PREFS, Context.MODE_PRIVATE);
        // The key is user id, underscore, question id; user 42 and question 1001 give "42_1001".
        // apply writes asynchronously.
        prefs.edit().putBoolean(userId + "_" + questionId, collected).apply();
    }
}
