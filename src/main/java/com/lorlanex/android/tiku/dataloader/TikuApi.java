/*
 * Retrofit interface for the question-bank endpoints. Each method returns an rx Observable of the
 * ApiResult envelope, typed by what the endpoint answers. Relative paths resolve against the
 * client's base URL, @Query values go into the query string, and @FormUrlEncoded posts send @Field
 * values as a form body. getHomeworkPart takes its whole address through @Url instead of a fixed
 * path.
 */
package com.lorlanex.android.tiku.dataloader;

import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Materiale;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Question-bank HTTP API used by the data loaders. Every call carries the user's passport.
 */
interface TikuApi {

    /**
     * The random, chapter, recite and wrong-question endpoints all answer ApiResult of Homework,
     * so their results can be handled the same way.
     */
    @GET("tiku/homework/random")
    Observable<ApiResult<Homework>> getRandomHomework(@Query("passport") String passport,
            @Query("box_id") long boxId, @Query("tech_id") long techId, @Query("num") int num);

    /**
     * obj_id and obj_type are int here, while getWrongQuestions sends them as long.
     */
    @GET("tiku/homework/chapter")
    Observable<ApiResult<Homework>> getChapterHomework(@Query("passport") String passport,
            @Query("box_id") long boxId, @Query("tech_id") long techId, @Query("obj_id") int objId,
            @Query("obj_type") int objType, @Query("mode") int mode, @Query("num") int num,
            @Query("q_type") int qType);

    @GET("tiku/homework/recite")
    Observable<ApiResult<Homework>> getChapterReciteQuestions(@Query("passport") String passport,
            @Query("box_id") long boxId, @Query("tech_id") long techId, @Query("obj_id") int objId,
            @Query("obj_type") int objType, @Query("num") int num, @Query("q_type") int qType);

    /**
     * Parameter order is num and q_type before obj_id and obj_type, unlike the chapter endpoints.
     */
    @GET("tiku/homework/wrong")
    Observable<ApiResult<Homework>> getWrongQuestions(@Query("passport") String passport,
            @Query("box_id") long boxId, @Query("tech_id") long techId, @Query("num") int num,
            @Query("q_type") int qType, @Query("obj_id") long objId, @Query("obj_type") long objType);

    @FormUrlEncoded
    @POST("tiku/homework/submit")
    Observable<ApiResult<SubmitHomework>> submitHomework(@Field("passport") String passport,
            @Field("box_id") long boxId, @Field("tech_id") long techId,
            @Field("start_time") long startTime, @Field("submit_time") long submitTime,
            @Field("homework_id") long homeworkId, @Field("answers") String answers);

    /**
     * The data is typed Object, so its content is not read into a model.
     */
    @FormUrlEncoded
    @POST("tiku/homework/recite_record")
    Observable<ApiResult<Object>> postReciteRecord(@Field("passport") String passport,
            @Field("box_id") long boxId, @Field("tech_id") long techId, @Field("obj_id") int objId,
            @Field("obj_type") int objType, @Field("question_ids") String questionIds);

    /**
     * Answers a list; QuestionDataLoader turns it into a map keyed by question id.
     */
    @GET("tiku/question/statistics")
    Observable<ApiResult<List<QuestionStatistic>>> getQuestionStatistics(
            @Query("passport") String passport, @Query("ids") String ids);

    /**
     * All requested ids travel in the single ids query value.
     */
    @GET("tiku/questions")
    Observable<ApiResult<List<Question>>> getQuestions(@Query("passport") String passport,
            @Query("ids") String ids);

    /**
     * education_id is a String; the long overload in CommonDataLoader converts it before calling.
     */
    @GET("tiku/materiales")
    Observable<ApiResult<List<Materiale>>> getMateriales(@Query("passport") String passport,
            @Query("education_id") String educationId);

    /** Homework info or homework answers; the path comes from DomainConfig. */
    @GET
    Observable<ApiResult<JsonObject>> getHomeworkPart(@Url String url, @Query("passport") String passport,
            @Query("user_homework_id") String userHomeworkId, @Query("homework_id") String homeworkId,
            @Query("category") String category);

    @GET("tiku/paper/content")
    Observable<ApiResult<PaperContent>> getPaperContent(@Query("passport") String passport,
            @Query("paper_id") String paperId, @Query("category") String category);

    /**
     * The attempt id is sent under the query key id.
     */
    @GET("tiku/paper/user_answer")
    Observable<ApiResult<PaperUserAnswer>> getPaperUserAnswer(@Query("passport") String passport,
            @Query("id") String userAnswerId);

    @GET("tiku/paper/info")
    Observable<ApiResult<PaperInfo>> getPaperInfo(@Query("passport") String passport,
            @Query("paper_id") String paperId);

    @GET("tiku/paper/list")
    Observable<ApiResult<List<PaperInfo>>> getPaperList(@QueryMap Map<String, String> params);

    @GET("tiku/question/knowledges")
    Observable<ApiResult<List<KnowledgePoint>>> getKnowledgePoints(@Query("passport") String passport,
            @Query("question_ids") String questionIds);

    /**
     * Answers a map keyed by the knowledge id as a string.
     */
    @GET("tiku/knowledge/chapters")
    Observable<ApiResult<Map<String, List<Chapter>>>> getKnowledgeChapters(
            @Query("passport") String passport, @Query("knowledge_ids") String knowledgeIds);

    /**
     * Has no passport parameter; the request carries only these three query values.
     */
    @GET("tiku/banners")
    Observable<ApiResult<List<Banner>>> getBanners(@Query("platform") String platform,
            @Query("category_id") String categoryId, @Query("position") String position);

    /**
     * Posts the exam score as a float and the rank as an int in the form body.
     */
    @FormUrlEncoded
    @POST("tiku/mockexam/signup")
    Observable<ApiResult<Object>> signUpMockExam(@Field("passport") String passport,
            @Field("mock_exam_id") long mockExamId, @Field("second_category") int secondCategory,
            @Field("category_id") int categoryId, @Field("paper_id") long paperId,
            @Field("score") float score, @Field("rank") int rank);

    /**
     * Answers one boolean per question, keyed by question id.
     */
    @GET("tiku/collect/status")
    Observable<ApiResult<Map<Long, Boolean>>> getCollectStatus(@Query("passport") String passport,
            @Query("box_id") String boxId, @Query("question_ids") String questionIds);

    /** type "0" adds the question to the collection, "1" removes it; data is "success". */
    @FormUrlEncoded
    @POST("tiku/collect")
    Observable<ApiResult<String>> addOrDeleteCollect(@Field("passport") String passport,
            @Field("box_id") String boxId, @Field("question_id") String questionId,
            @Field("type") String type);

    /** The user's stored permission of each box (null where none). */
    @GET("tiku/permissions")
    Observable<ApiResult<List<BoxPermission>>> getPermissions(@Query("passport") String passport,
            @Query("box_ids") String boxIds);
}
