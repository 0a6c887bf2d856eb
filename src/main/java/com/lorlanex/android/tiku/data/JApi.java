package com.lorlanex.android.tiku.data;

import com.velrono.data.server.mall.response.LongArrayRes;
import com.velrono.data.server.response.CountDownRes;
import com.velrono.data.server.response.LongRes;
import com.lorlanex.android.tiku.data.migration.NeedMigrationRes;
import com.lorlanex.android.tiku.data.response.AppVersionRes;
import com.lorlanex.android.tiku.data.response.ChapterListRes;
import com.lorlanex.android.tiku.data.response.DestroyQuestionIdsRes;
import com.lorlanex.android.tiku.data.response.EntranceAssessmentRes;
import com.lorlanex.android.tiku.data.response.ErrorQuestionIdsRes;
import com.lorlanex.android.tiku.data.response.IconListRes;
import com.lorlanex.android.tiku.data.response.MaterialListRes;
import com.lorlanex.android.tiku.data.response.TikuBannerRes;
import com.lorlanex.android.tiku.data.response.UserClockInRes;
import com.lorlanex.android.tiku.data.response.UserLastChapterExerciseRes;
import com.lorlanex.android.tiku.ui.home.index.response.HomeExamCardRes;
import com.lorlanex.android.tiku.ui.selectcategory.data.ExamListRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The question-bank server: home page data, banners, wrong questions and mock exams. */
public interface JApi {

    /** Whether the user's data from the old app still has to be moved. */
    @GET("/tiku/v1/user/needSyncData")
    Observable<NeedMigrationRes> needSyncData(@Query("token") String token);

    /**
     * Banners of a category.
     *
     * @param type the page the banners are for: 0 home, 4 home pop-up, 7 course page
     */
    @GET("/tiku/v1/banners")
    Observable<TikuBannerRes> getTikuBanner(@Query("categoryId") int categoryId, @Query("type") int type);

    /**
     * Returns the icons of a category. Like every Observable here, the request runs only when it
     * is subscribed. Both int parameters are always sent. Retrofit leaves a null query value out
     * of the URL, which matters for the String parameters of the other calls.
     */
    @GET("/tiku/v1/icons")
    Observable<IconListRes> getTkIconList(@Query("categoryId") int categoryId, @Query("type") int type);

    /**
     * Ids of the goods groups recommended for an exam.
     *
     * @param type 1 intention goods, 2 hot goods
     */
    @GET("/tiku/v1/recommend/goodsGroupIds")
    Observable<LongArrayRes> getRecommendIdListBySecondCategory(@Query("passport") String passport,
                                                                @Query("secondCategory") int secondCategory,
                                                                @Query("type") int type);

    /** Ids of the training goods groups of an exam. */
    @GET("/tiku/v1/train/goodsGroupIds")
    Observable<LongArrayRes> getTrainGoodsGroupIdList(@Query("secondCategory") int secondCategory);

    /** The user's exercise statistics of a category, with the chapter exercised last. */
    @GET("/tiku/v1/exercise/statistic")
    Observable<UserLastChapterExerciseRes> getUserExerciseStatisticByCategory(@Query("categoryId") long categoryId,
                                                                             @Query("passport") String passport);

    /** The mock-exam and paper cards of the home page. */
    @GET("/tiku/v1/home/examCards")
    Observable<HomeExamCardRes> getHomeExamCard(@Query("passport") String passport,
                                                @Query("secondCategory") int secondCategory,
                                                @Query("categoryId") int categoryId);

    /** Days left until the exam of this year. */
    @GET("/tiku/getCountdown")
    Observable<CountDownRes> getCountDown(@Query("secondCategory") int secondCategory, @Query("year") int year);

    /**
     * The user's daily exercise.
     *
     * @param time   the day, in ms
     * @param qtypes question types, separated by commas
     */
    @GET("/tiku/v1/clockIn")
    Observable<UserClockInRes> getUserClockIn(@Query("passport") String passport,
                                              @Query("categoryId") int categoryId,
                                              @Query("secondCategory") int secondCategory,
                                              @Query("time") long time,
                                              @Query("qtypes") String qtypes,
                                              @Query("type") int type);

    /**
     * Returns the entrance assessment of a category. categoryId is a String here, unlike the int
     * of the other calls, and is sent as given. A null passport or categoryId is left out of the
     * query rather than sent empty.
     */
    @GET("/tiku/v1/entranceAssessment")
    Observable<EntranceAssessmentRes> getEntranceAssessment(@Query("passport") String passport,
                                                            @Query("categoryId") String categoryId);

    /**
     * Signs the user up for a mock exam; the answer is the apply id.
     *
     * @param outOfDate 1 when signing up after the mock exam ended
     */
    @FormUrlEncoded
    @POST("/tiku/v1/mock/apply")
    Observable<LongRes> updateMockApply(@Field("token") String token,
                                        @Field("categoryId") int categoryId,
                                        @Field("id") long id,
                                        @Field("mockExamId") long mockExamId,
                                        @Field("secondCategory") int secondCategory,
                                        @Field("applyStatus") int applyStatus,
                                        @Field("outOfDate") int outOfDate,
                                        @Field("mobile") String mobile,
                                        @Field("name") String name,
                                        @Field("remark") String remark);

    /**
     * Returns the study materials of a category, keyed by token. As with the other calls here, a
     * null token is dropped from the query, and nothing is requested until the Observable is
     * subscribed.
     */
    @GET("/tiku/v1/materials")
    Observable<MaterialListRes> loadMaterialList(@Query("token") String token, @Query("categoryId") int categoryId);

    /** Wrong questions the user has since answered right; objIds separated by commas. */
    @GET("/tiku/v1/wrong/doneQuestionIds")
    Observable<DestroyQuestionIdsRes> getDoneErrorQuestion(@Query("token") String token,
                                                           @Query("techId") long techId,
                                                           @Query("categoryId") int categoryId,
                                                           @Query("objType") int objType,
                                                           @Query("objIds") String objIds);

    /**
     * Returns the chapters of a category. isChapter is sent as a plain int flag, and techId is a
     * long, as in the wrong-question calls. A null token is left out of the query.
     */
    @GET("/tiku/v1/chapters")
    Observable<ChapterListRes> getChapterList(@Query("categoryId") int categoryId,
                                              @Query("techId") long techId,
                                              @Query("isChapter") int isChapter,
                                              @Query("token") String token);

    /** A page of wrong question ids; isTotal 1 adds the total count. */
    @GET("/tiku/v1/wrong/questionIds")
    Observable<ErrorQuestionIdsRes> getErrorQuestion(@Query("token") String token,
                                                     @Query("techId") long techId,
                                                     @Query("categoryId") int categoryId,
                                                     @Query("objType") int objType,
                                                     @Query("objIds") String objIds,
                                                     @Query("from") int from,
                                                     @Query("rows") int rows,
                                                     @Query("isTotal") int isTotal);

    /** Same as getErrorQuestion, as a Call to run synchronously. */
    @GET("/tiku/v1/wrong/questionIds")
    Call<ErrorQuestionIdsRes> getErrorQuestionSyn(@Query("token") String token,
                                                  @Query("techId") long techId,
                                                  @Query("categoryId") int categoryId,
                                                  @Query("objType") int objType,
                                                  @Query("objIds") String objIds,
                                                  @Query("from") int from,
                                                  @Query("rows") int rows,
                                                  @Query("isTotal") int isTotal);

    /** The exams to choose from, each with its question boxes. */
    @GET("/tiku/v1/exams")
    Observable<ExamListRes> getExamList();

    /** The newest version of the app; versionCode is the installed one. */
    @GET("/tiku/v1/app/version")
    Observable<AppVersionRes> getNewestVersion(@Query("appId") String appId, @Query("versionCode") int versionCode);
}
