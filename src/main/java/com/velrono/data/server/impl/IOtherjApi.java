/*
 * Declares the app's remote HTTP calls as a Retrofit service interface. The calls cover coupons,
 * goods groups, assistant and teacher contacts, the study center and its files, invites, group
 * buying, instalment and payment authorisation, home-page strategy content, ads, gifts and image
 * upload. Each method only describes a request through its annotations. A Retrofit proxy builds
 * that request, sends it, and turns the reply into the declared response class using whatever
 * converter it was given. Many endpoints are declared more than once: as an RxJava `Observable`,
 * as a Retrofit `Call`, or as a raw `ResponseBody`. Callers send identity as either a
 * `zaltenex_token` or a `passport` parameter. The only shared state is the base URL constant.
 */
package com.velrono.data.server.impl;

import com.velrono.data.DataConstant;
import com.velrono.data.server.coupon.CouponDetailRes;
import com.velrono.data.server.coupon.CouponListRes;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanCheckRes;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanGroupRes;
import com.velrono.data.server.integration.share.ShareCrediteRes;
import com.velrono.data.server.invite.reponse.BoughtRes;
import com.velrono.data.server.invite.reponse.InviteInfoRes;
import com.velrono.data.server.invite.reponse.InvitedRes;
import com.velrono.data.server.invite.reponse.UserIntroduceRankRes;
import com.velrono.data.server.invite.reponse.UserIntroduceRes;
import com.velrono.data.server.mall.response.CategoryAndIconListRes;
import com.velrono.data.server.mall.response.FloatWindowRes;
import com.velrono.data.server.mall.response.GoodsGroupIdListRes;
import com.velrono.data.server.mall.response.IconDetailRes;
import com.velrono.data.server.mall.response.RecommendDetailRes;
import com.velrono.data.server.mall.response.RecommendListRes;
import com.velrono.data.server.mall.response.StrategyRes;
import com.velrono.data.server.material.response.MaterialCategoryListRes;
import com.velrono.data.server.material.response.MaterialGroupBeanListRes;
import com.velrono.data.server.material.response.MaterialGroupListRes;
import com.velrono.data.server.newgift.response.GiftCouponRes;
import com.velrono.data.server.newgift.response.GiftEntranceInfoRes;
import com.velrono.data.server.newgift.response.GiftPosterInfoRes;
import com.velrono.data.server.newgift.response.GiftWhetherCanLingquRes;
import com.velrono.data.server.order.HBMiniProAuthorResultRes;
import com.velrono.data.server.order.HBMiniProSignRes;
import com.velrono.data.server.order.HBMonthPayPermissionRes;
import com.velrono.data.server.order.JdIOURes;
import com.velrono.data.server.order.PayDiscountActivityRes;
import com.velrono.data.server.order.ProxySignDetailRes;
import com.velrono.data.server.order.entity.SignServicesEntranceInfoRes;
import com.velrono.data.server.response.AppCategoryRes;
import com.velrono.data.server.response.BooleanRes;
import com.velrono.data.server.response.CountDownRes;
import com.velrono.data.server.response.GoodsDictRes;
import com.velrono.data.server.response.GoodsGroupRes;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.LongRes;
import com.velrono.data.server.response.NewBannerListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.velrono.data.server.response.StudyCenterBannerRes;
import com.velrono.data.server.response.StudyReportBeanRes;
import com.velrono.data.server.response.UploadImageRes;
import com.velrono.data.server.response.UserCategoryRes;
import com.velrono.data.server.sc.reponse.ExamServiceCenterRes;
import com.velrono.data.server.sc.reponse.ExamServiceRes;
import com.velrono.data.server.sc.reponse.OutDayGoodsRes;
import com.velrono.data.server.sc.reponse.QuestionSetCategoryListRes;
import com.velrono.data.server.sc.reponse.QuestionSetSecondCategoryListRes;
import com.velrono.data.server.sc.reponse.SCHomeLiveCourseRes;
import com.velrono.data.server.sc.reponse.SCLiveCalendarRes;
import com.velrono.data.server.sc.reponse.SCNewCourseCountRes;
import com.velrono.data.server.sc.reponse.SCUserCourseListRes;
import com.velrono.data.server.sc.reponse.SCUserDealInstructRes;
import com.velrono.data.server.sc.reponse.SCWelcomeTipsRes;
import com.velrono.data.server.sc.reponse.UserBuyGoodsSecondCategoryRes;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.velrono.data.server.wechatsale.response.WechatSaleRes;
import com.lorlanex.android.platform.server.BaseRes;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IOtherjApi {

    /**
     * Interface fields are implicitly `public static final`, so this is a constant copied from
     * `DataConstant` when the interface is initialised. Retrofit does not read fields of a service
     * interface. The base URL that requests resolve against is whatever the `Retrofit.Builder` was
     * given. A path starting with `/` resolves from the host root of that base URL, so any path
     * segment in the base URL is dropped for such calls. A path without the leading slash is
     * appended relative to the base URL's path.
     */
    String apiBaseUrl = DataConstant.API_BASE_URL;

    /**
     * 根据优惠券id获取优惠券详情
     */
    @GET("/sales/couponDetail")
    Observable<CouponDetailRes> getCouponDetailById(
            @Query("zaltenex_token") String zaltenex_token,
            @Query("couponId") long couponId);

    /**
     * 根据优惠券实例id获取优惠券信息
     */
    @GET("/uc/coupon/detail")
    Observable<CouponDetailRes> getCouponDetailByInstId(
            @Query("zaltenex_token") String zaltenex_token,
            @Query("couponInstId") long couponInstId);

    /**
     * A coupon the user holds, by its user-coupon id, for the class it is shown on.
     */
    @GET("/uc/coupon/userCouponDetail")
    Observable<CouponDetailRes> getCouponDetail(@Query("userCouponId") String userCouponId,
                                                @Query("classId") String classId);

    /**
     * 根据secondCategory获取优惠券列表
     *
     * @param passport       用户passport
     * @param secondCategory 二级分类
     * @param pageNo         页码
     * @param pageSize       每页的数量
     */
    @GET("/sales/getCouponDetailListBySecondCategory")
    Observable<CouponListRes> getCouponDetailListBySecondCategory(
            @Query("passport") String passport,
            @Query("secondCategory") long secondCategory,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * 将兑换码兑换成优惠券
     */
    @GET("/uc/coupon/codeExchangeCoupon")
    Observable<BaseRes> exchangeCoupon(@Query("zaltenex_token") String zaltenex_token,
                                       @Query("couponCode") String couponCode);

    /**
     * 优惠券关联的商品分组列表
     */
    @GET("/sales/getGoodsGroupListByCouponId")
    Observable<GoodsGroupRes> getGoodsGroupListByCouponId(
            @Query("zaltenex_token") String zaltenex_token,
            @Query("couponId") long couponId,
            @Query("from") int pageNo,
            @Query("rows") int pageSize);

    /**
     * This is the `Call` form of the coupon goods-group request, for callers that want `execute()`
     * on their own thread or `enqueue()` with a callback instead of a subscription. The Java
     * parameter names do not match the wire keys. Whatever is passed as `pageNo` is sent as
     * `from`, and `pageSize` is sent as `rows`. Callers must pass values in the meaning the server
     * gives `from` and `rows`. A single `Call` instance can run only once; `clone()` it to repeat
     * the request.
     */
    @GET("/sales/getGoodsGroupListByCouponId")
    Call<GoodsGroupRes> getGoodsGroupListByCouponIdCall(
            @Query("zaltenex_token") String zaltenex_token,
            @Query("couponId") long couponId,
            @Query("from") int pageNo,
            @Query("rows") int pageSize);

    /**
     * 根据商品id获取大促优惠券
     */
    @GET("/sales/getGreatSaleCoupon")
    Observable<CouponDetailRes> getGreatSaleCoupon(@Query("zaltenex_token") String zaltenex_token,
                                                   @Query("goodsIds") String goodsIds);

    /**
     * @param goodsGroupIds 单个分组id或多个分组id
     */
    @GET("/app/home/v1/getGoodsGroupByIds")
    Call<GoodsGroupRes> getGoodsGroupByIds(@Query("goodsGroupIds") String goodsGroupIds);

    /**
     * This hits the same endpoint as `getGoodsGroupByIds` but bypasses the converter. The caller
     * gets the undecoded bytes and must parse them itself. A `ResponseBody` holds the open
     * connection and can be consumed only once. The caller must read it fully or close it, or the
     * connection is not released. A non-2xx reply still completes the call; the body is then null
     * and the error body is in `errorBody()`.
     */
    @GET("/app/home/v1/getGoodsGroupByIds")
    Call<ResponseBody> getGoodsGroupByIdsRaw(@Query("goodsGroupIds") String goodsGroupIds);

    /**
     * 二级首页更多推荐页面
     *
     * @param ids  单个分组id或多个分组id
     * @param type 查询类型
     */
    @GET("/app/home/v1/getMoreRecommendDetail")
    Call<RecommendDetailRes> getMoreRecommendDetail(@Query("ids") String ids, @Query("type") int type);

    /**
     * This is the raw counterpart of `getMoreRecommendDetail`. It takes the same `ids` and `type`
     * parameters and returns unconverted bytes. Use it where the caller needs the response text
     * itself rather than a `RecommendDetailRes`. As with every `ResponseBody`, it can be read only
     * once and must be closed after use. Both methods send `type` as a primitive, so it is always
     * present in the query.
     */
    @GET("/app/home/v1/getMoreRecommendDetail")
    Call<ResponseBody> getMoreRecommendDetailRaw(@Query("ids") String ids, @Query("type") int type);

    /**
     * 辅导老师
     */
    @GET("/op/assist/getCourseTeacher")
    Call<WechatSaleRes> getCourseTeacherCall(@Query("groupId") long groupId);

    /**
     * This is the reactive form of the course-teacher request above. With the standard RxJava 1
     * adapter the returned `Observable` is cold. Nothing is sent until subscription, and each new
     * subscriber triggers a separate request. Because the element type is the response class
     * rather than `Response`, a non-2xx status reaches the subscriber as an `HttpException` error,
     * not as `onNext`. Which thread performs the request depends on how the adapter was created
     * and on any `subscribeOn` the caller applies.
     */
    @GET("/op/assist/getCourseTeacher")
    Observable<WechatSaleRes> getCourseTeacher(@Query("groupId") long groupId);

    /**
     * The sale contact of a WeChat sale type.
     */
    @GET("/op/assist/getWechatSale")
    Call<WechatSaleRes> getWechatSale(@Query("type") int wechatType);

    /**
     * 根据id获取老师信息
     */
    @GET("/op/assist/getTeacherById")
    Call<WechatSaleRes> getTeacherById(@Query("id") long id);

    /**
     * 根据学员获取老师id
     */
    @GET("/assistSys/teacher/getTeacherIdByStudyId")
    Call<LongRes> getTeacherIdByStudyId(@Query("passport") String passport, @Query("studentId") long studentId);

    /**
     * 获取老师并绑定
     */
    @GET("/op/assist/getTeacherAndBind")
    Call<WechatSaleRes> getTeacherAndBind(@Query("zaltenex_token") String zaltenex_token, @Query("orderId") long orderId);

    /**
     * 根据liveId获取对应直播班的老师
     */
    @GET("/op/assist/getLiveAssist")
    Observable<WechatSaleRes> getLiveAssist(@Query("zaltenex_token") String zaltenex_token,
                                            @Query("liveId") long liveId);

    /**
     * 获取助教的数据
     */
    @GET("/op/assist/getCourseAssist")
    Observable<WechatSaleRes> getCourseAssist(@Query("zaltenex_token") String zaltenex_token,
                                              @Query("secondCategory") int secondCategory);

    /**
     * 按模块绑定助教
     */
    @GET("/app/home/v1/bindCourseAssist")
    Observable<BindWechatSaleRes> bindModuleCourseAssist(@Query("zaltenex_token") String zaltenex_token,
                                                         @Query("secondCategory") int secondCategory,
                                                         @Query("module") String module);

    /**
     * 助教
     */
    @GET("/op/assist/bindCourseAssist")
    Observable<BindWechatSaleRes> bindCourseAssist(@Query("zaltenex_token") String zaltenex_token,
                                                   @Query("secondCategory") int secondCategory,
                                                   @Query("module") String module);

    /**
     * 根据用户的二级分类获取用户的推荐分组列表（这里是商品分组）
     */
    @GET("/uc/study/getRecommendListBySecondCategory")
    Observable<GoodsGroupRes> getRecommendListBySecondCategory(@Query("passport") String passport,
                                                               @Query("secondCategory") int secondCategory,
                                                               @Query("type") int type);

    /**
     * 根据商品id获取推荐分组列表（这里是商品分组）
     */
    @GET("/uc/study/getRecommendListByGoodsId")
    Observable<GoodsGroupRes> getRecommendListByGoodsId(@Query("zaltenex_token") String zaltenex_token,
                                                        @Query("goodsId") long goodsId);

    /**
     * This is the `Call` form of `getRecommendListByGoodsId`. It produces the same request and
     * parses into the same `GoodsGroupRes`. It suits code that must block for the result or needs
     * a callback without RxJava. If the token is null, Retrofit omits `zaltenex_token` from the
     * query entirely instead of sending an empty value. The server then sees an anonymous request;
     * its handling of that is not visible here.
     */
    @GET("/uc/study/getRecommendListByGoodsId")
    Call<GoodsGroupRes> getRecommendListByGoodsIdCall(@Query("zaltenex_token") String zaltenex_token,
                                                      @Query("goodsId") long goodsId);

    /**
     * 根据服务类别获取推荐分组列表（这里是商品分组）
     *
     * @param type 学管服务的类别
     */
    @GET("/uc/study/getRecommendListByServiceType")
    Observable<GoodsGroupRes> getRecommendListByServiceType(@Query("zaltenex_token") String zaltenex_token,
                                                            @Query("type") long type,
                                                            @Query("secondCategory") int secondCategory);

    /**
     * 升级列表
     */
    @GET("/uc/study/getUserUpgradeList")
    Observable<GoodsGroupRes> getUserUpgradeList(@Query("zaltenex_token") String zaltenex_token,
                                                 @Query("orderId") long orderId,
                                                 @Query("originId") long goodsId);

    /**
     * This is the `Call` form of the upgrade-list request. As in the `Observable` version, the
     * Java parameter `goodsId` is sent under the query key `originId`, while `orderId` keeps its
     * own name. Both are primitive `long`, so both keys are always present. A zero is sent as `0`
     * rather than being omitted. Callers that have no order must decide what value to pass,
     * because the interface gives no way to leave it out.
     */
    @GET("/uc/study/getUserUpgradeList")
    Call<GoodsGroupRes> getUserUpgradeListCall(@Query("zaltenex_token") String zaltenex_token,
                                               @Query("orderId") long orderId,
                                               @Query("originId") long goodsId);

    /**
     * 学管服务
     */
    @GET("/uc/study/getGoodsServicesList")
    Observable<ExamServiceRes> getGoodsServicesList(@Query("zaltenex_token") String zaltenex_token,
                                                    @Query("goodsId") long goodsId,
                                                    @Query("orderId") long orderId,
                                                    @Query("buyType") int buyType);

    /**
     * 用户的学管服务列表
     */
    @GET("/uc/study/getUserServicesList")
    Observable<ExamServiceCenterRes> getUserServicesList(@Query("zaltenex_token") String zaltenex_token,
                                                         @Query("from") int from,
                                                         @Query("rows") int rows);

    /**
     * 获取我购买过的商品分类列表
     */
    @GET("/uc/study/getUserBuyGoodsSecondCategory")
    Observable<UserBuyGoodsSecondCategoryRes> getUserBuyGoodsSecondCategory(@Query("zaltenex_token") String token);

    /**
     * 获取即将过期的商品
     */
    @GET("/uc/study/getExpiringOverGoods")
    Observable<OutDayGoodsRes> getExpiringOverGoods(@Query("zaltenex_token") String zaltenex_token);

    /**
     * 资料中心获取分类列表
     *
     * @param goodsId 商品id
     */
    @GET("/uc/study/file/getCategoryList")
    Observable<MaterialCategoryListRes> getFileCategoryList(@Query("zaltenex_token") String zaltenex_token,
                                                            @Query("goodsId") Integer goodsId);

    /**
     * 获取用户课程列表
     *
     * @param goodsType 商品类型
     * @param validType 有效类型
     * @param showType  显示类型
     * @param refresh   是否重刷
     */
    @GET("/uc/study/getList")
    Observable<SCUserCourseListRes> getUserCourseList(
            @Query("zaltenex_token") String zaltenex_token,
            @Query("secondCategory") Integer secondCategory,
            @Query("goodsType") int goodsType, @Query("validType") int validType,
            @Query("showType") int showType, @Query("refresh") int refresh,
            @Query("from") int from, @Query("rows") int rows);


    /**
     * 通用资料分组列表
     */
    @GET("/uc/study/file/getCommonGroupList")
    Observable<MaterialGroupBeanListRes> getCommonFileGroupList(@Query("zaltenex_token") String zaltenex_token,
                                                                @Query("from") int from,
                                                                @Query("rows") int rows);

    /**
     * 在商品分类获取自己购买的资料分组列表
     *
     * @param zaltenex_token 用户token
     * @param categoryId    分类id
     */
    @GET("/uc/study/file/getGroupList")
    Observable<MaterialGroupBeanListRes> getStudyFileGroupList(@Query("zaltenex_token") String zaltenex_token,
                                                               @Query("goodsId") int goodsId,
                                                               @Query("categoryId") Integer categoryId,
                                                               @Query("from") int from,
                                                               @Query("rows") int rows);

    /**
     * 已购资料
     */
    @GET("/uc/study/file/getUserFileGroupList")
    Observable<MaterialGroupListRes> getUserFileGroupList(@Query("zaltenex_token") String zaltenex_token,
                                                          @Query("from") int from,
                                                          @Query("rows") int rows);

    /**
     * 获取考试倒计时
     */
    @GET("/tiku/getCountdown")
    Observable<CountDownRes> getCountDown(@Query("secondCategory") int secondCategory,
                                          @Query("year") int year);

    /**
     * 获取公众号信息
     */
    @GET("/uc/study/getOfficialAccount")
    Call<WechatSaleRes> getOfficialAccount(@Query("zaltenex_token") String zaltenex_token,
                                           @Query("secondCategory") int secondCategory);

    /**
     * 获取直播列表（按天）
     */
    @GET("/uc/study/getLiveListByDay")
    Observable<SCLiveCalendarRes> getLiveListByDay(@Query("zaltenex_token") String zaltenex_token,
                                                   @Query("startTime") long startTime,
                                                   @Query("endTime") long endTime);

    /**
     * 获取欢迎提示
     */
    @GET("/uc/study/getWelcomeInfo")
    Observable<SCWelcomeTipsRes> getWelcomeInfo(@Query("zaltenex_token") String zaltenex_token);

    /**
     * This study-home endpoint takes only the token. Unlike `getLiveListByDay`, which sends an
     * explicit `startTime`/`endTime` range, it passes no dates. The span of live lessons returned
     * is therefore decided by the server, not the client. The reply is parsed into
     * `SCHomeLiveCourseRes`. Like the other `Observable` methods, it sends nothing until
     * subscribed and repeats the request for each subscriber.
     */
    @GET("/uc/study/next7DaysList")
    Observable<SCHomeLiveCourseRes> getNext7DaysLiveList(@Query("zaltenex_token") String zaltenex_token);

    /**
     * This is another token-only study-center lookup, parsed into `SCUserDealInstructRes`. It
     * sends no paging or category parameters, so the whole selection is made server-side from the
     * token. A null token drops the only query parameter. The request then reaches the path with
     * no query string at all.
     */
    @GET("/uc/study/getUserDealInstruct")
    Observable<SCUserDealInstructRes> getUserDealInstruct(@Query("zaltenex_token") String zaltenex_token);

    /**
     * This token-only request returns a count wrapped in `SCNewCourseCountRes`. No timestamp or
     * category is sent, so any notion of what counts as "new" is kept by the server, not by this
     * client. Each subscription re-queries, so a subscriber that resubscribes gets a fresh count
     * rather than a cached one.
     */
    @GET("/uc/study/getNewCourseCount")
    Observable<SCNewCourseCountRes> getNewCourseCount(@Query("zaltenex_token") String zaltenex_token);

    /**
     * 获取分类学习报告
     */
    @GET("/uc/studyReport/getCategoryStudyReport")
    Observable<StudyReportBeanRes> getCategoryStudyReport(@Query("passport") String passport,
                                                          @Query("goodsId") long goodsId,
                                                          @Query("categoryId") long categoryId);

    /**
     * 获取邀请活动信息
     */
    @GET("/saleMan/activity")
    Observable<InviteInfoRes> getSaleManActivity(@Query("type") int type);

    /**
     * 获得邀请列表
     *
     * @param passport 用户passport
     */
    @GET("/uc/getMyIntroduce")
    Observable<InvitedRes> getMyIntroduceByPassport(@Query("passport") String passport);

    /**
     * 获得邀请列表（包含购买信息）
     *
     * @param from  分页起始位置
     * @param rows  加载数量
     * @param token 用户token
     */
    @GET("/uc/getMyIntroduce")
    Observable<BoughtRes> getMyBoughtIntroduce(@Query("zaltenex_token") String token,
                                               @Query("from") int from,
                                               @Query("rows") int rows);

    /**
     * 获得邀请列表
     *
     * @param token 用户token
     * @param from  分页起始位置
     * @param rows  加载数量
     */
    @GET("/uc/getMyIntroduce")
    Observable<InvitedRes> getMyIntroduce(@Query("zaltenex_token") String token,
                                          @Query("from") int from,
                                          @Query("rows") int rows);

    /**
     * 获取用户邀请信息（我被谁邀请）
     *
     * @param passport 用户passport
     */
    @GET("/uc/getUserIntroduce")
    Observable<UserIntroduceRes> getUserIntroduce(@Query("passport") String passport);

    /**
     * 获取邀请名额
     *
     * @param passport 用户passport
     */
    @GET("/uc/getUserIntroduceRank")
    Observable<UserIntroduceRankRes> getUserIntroduceRank(@Query("passport") String passport);

    /**
     * 获取用户关联的考试
     */
    @FormUrlEncoded
    @POST("/uc/getUserRelatedExams")
    Observable<UserCategoryRes> getUserRelatedExams(@Field("passport") String passport,
                                                    @Field("type") int type,
                                                    @Field("intentionSortId") int intentionSortId);

    /**
     * 保存用户关联的考试
     */
    @FormUrlEncoded
    @POST("/uc/saveUserRelatedExam")
    Observable<BooleanRes> saveUserRelatedExam(@Field("passport") String passport,
                                               @Field("type") int type,
                                               @Field("examIds") String examIds);


    /**
     * 添加拼团标记
     */
    @GET("/buy/pintuan/insertFlag")
    Observable<GoodsPintuanCheckRes> insertPintuanFlag(@Query("passport") String passport,
                                                       @Query("groupId") long groupId);

    /**
     * 拼团列表
     *
     * @param courseId 课程id
     * @param from     查询起点
     * @param rows     查询的条数
     */
    @GET("/buy/pintuan/queryBuyOrderGroupVO")
    Call<GoodsPintuanGroupRes> getPintuanGroupList(@Query("courseId") int courseId,
                                                   @Query("from") int from,
                                                   @Query("rows") int rows);

    /**
     * 是否已开通支付授权（小程序）
     */
    @GET("/buy/hasPayAuthor")
    Observable<HBMiniProAuthorResultRes> hasPayAuthor(@Query("passport") String passport,
                                                      @Query("chId") String chId,
                                                      @Query("payMethod") String payMethod,
                                                      @Query("platform") String platform,
                                                      @Query("catgIds") Integer[] catgIds);

    /**
     * 是否可以使用分期服务
     *
     * @param chId       商户ID
     * @param money      商品支付金额
     * @param stageCount 总期数
     */
    @GET("/buy/canUseFq")
    Observable<HBMonthPayPermissionRes> canUseFq(
            @Query("passport") String passport,
            @Query("chId") String chId,
            @Query("payMethod") String payMethod,
            @Query("platform") String platform,
            @Query("catgIds") Integer[] catgIds,
            @Query("money") double money,
            @Query("stageCount") int stageCount);

    /**
     * 获取签章【小程序】
     */
    @GET("/buy/getAuthorSign")
    Observable<HBMiniProSignRes> getAuthorSign(@Query("passport") String passport,
                                               @Query("chId") String chId,
                                               @Query("payMethod") String payMethod,
                                               @Query("platform") String platform,
                                               @Query("catgIds") Integer[] catgIds);

    /**
     * 开通授权【小程序】
     */
    @GET("/buy/payAuthor")
    Observable<HBMiniProAuthorResultRes> payAuthor(@Query("passport") String passport,
                                                   @Query("chId") String chId,
                                                   @Query("payMethod") String payMethod,
                                                   @Query("platform") String platform,
                                                   @Query("catgIds") Integer[] catgIds,
                                                   @Query("authCode") String authCode);

    /**
     * 二级首页-金刚位列表
     *
     * @param secondCategory 项目id
     */
    @GET("/app/home/v1/getAppIconList")
    Observable<CategoryAndIconListRes> getAppIconList(@Query("secondCategory") int secondCategory,
                                                      @Query("strategyId") Integer strategyId,
                                                      @Query("strategyTop") Integer strategyTop);

    /**
     * 根据id获取金刚位详情
     *
     * @param id 金刚位id
     */
    @GET("/goodsController/getIconById")
    Observable<IconDetailRes> getIconById(@Query("id") long id);

    /**
     * 首页-查询首页推荐数据列表
     *
     * @param passport       用户passport
     * @param secondCategory 项目id
     * @param type           分组类型
     */
    @GET("/app/home/v1/getGoodsGroupIdList")
    Observable<GoodsGroupIdListRes> getGoodsGroupIdList(@Query("passport") String passport,
                                                        @Query("secondCategory") int secondCategory,
                                                        @Query("type") int type,
                                                        @Query("strategyId") Integer strategyId,
                                                        @Query("strategyTop") Integer strategyTop);

    /**
     * 首页-查看更多推荐列表
     *
     * @param passport       用户passport
     * @param secondCategory 项目id
     */
    @GET("/app/home/v1/getMoreRecommendList")
    Observable<RecommendListRes> getMoreRecommendList(@Query("passport") String passport,
                                                      @Query("secondCategory") int secondCategory,
                                                      @Query("strategyId") Integer strategyId,
                                                      @Query("strategyTop") Integer strategyTop);

    /**
     * 首页banner列表
     *
     * @param secondCategory 用户报考项目
     * @param terminal       终端
     * @param status         banner状态
     */
    @GET("/app/home/v1/getBannerList")
    Observable<NewBannerRes> getBannerList(@Query("terminal") String terminal,
                                           @Query("status") int status,
                                           @Query("secondCategory") int secondCategory,
                                           @Query("strategyId") Integer strategyId,
                                           @Query("strategyTop") Integer strategyTop);

    /**
     * 上报策略点击
     *
     * @param strategyId   目标id
     * @param strategyType 目标类型
     */
    @FormUrlEncoded()
    @POST("/app/home/v1/uploadStrategyClick")
    Observable<BooleanRes> uploadStrategyClick(@Field("strategyId") int strategyId,
                                               @Field("strategyType") int strategyType);

    /**
     * 二级首页-拉取已有策略列表
     *
     * @param passport 用户passport
     */
    @GET("/app/home/v1/getStrategyList")
    Observable<StrategyRes> getStrategyList(@Query("passport") String passport,
                                            @Query("secondCategory") int secondCategory);

    /**
     * 首页直播课列表
     *
     * @param passport       用户passport
     * @param secondCategory 项目id
     * @param from           分页起始位置
     * @param rows           分页加载量
     */
    @GET("/app/home/v1/getLiveCourseList")
    Observable<HomeLiveListRes> getLiveCourseList(@Query("passport") String passport,
                                                  @Query("secondCategory") int secondCategory,
                                                  @Query("from") int from, @Query("rows") int rows,
                                                  @Query("strategyId") Integer strategyId,
                                                  @Query("strategyTop") Integer strategyTop);

    /**
     * 预约直播课
     */
    @FormUrlEncoded
    @POST("/app/home/v1/subscribeLiveLesson")
    Observable<WechatSaleRes> subscribeLiveLesson(@Field("passport") String passport,
                                                  @Field("liveSubscribeLessonId") long liveSubscribeLessonId,
                                                  @Field("source") int source,
                                                  @Field("templateTerminalType") int templateTerminalType,
                                                  @Field("belongPage") String belongPage,
                                                  @Field("seatNum") String seatNum,
                                                  @Field("strategId") int strategyId,
                                                  @Field("strategName") String strategyName,
                                                  @Field("strategBelongExam") String strategyBelongExam,
                                                  @Field("strategSortNum") int strategySortNum);

    /**
     * 获取AI应用分类列表
     */
    @GET("/goodsController/getAIAppCategoryList")
    Observable<AppCategoryRes> getAiAppCategoryList(@Query("secondCategory") int secondCategory);

    /**
     * 获取商品字典
     */
    @GET("/goodsController/getGoodsDict")
    Observable<GoodsDictRes> getGoodsDict(@Query("dictKey") String dictKey);

    /**
     * 批量获取广告
     *
     * @param zaltenex_id 用户token
     * @param type       终端
     */
    @GET("content/ad/getMultipleAd")
    Observable<NewBannerListRes> getMultipleAd(@Query("secondCategoryId") String secondCategoryId,
                                               @Query("zaltenex_token") String zaltenex_id,
                                               @Query("terminal") int type, @Query("from") int from,
                                               @Query("rows") int rows);

    /**
     * 获取倒计时
     */
    @GET("/al/v3/getAlCountDown")
    Observable<CountDownRes> getAlCountDown(@Query("passport") String passport,
                                            @Query("secondCategory") int secondCategory,
                                            @Query("year") int year, @Query("productId") long productId,
                                            @Query("categoryId") int categoryId);

    /**
     * 获取广告位配置
     *
     * @param adType 广告类型
     * @param type   操作类型
     * @param id     对应id
     */
    @GET("/content/ad/getAd")
    Observable<StudyCenterBannerRes> getAdByType(@Query("adType") int adType,
                                                 @Query("type") int type,
                                                 @Query("id") long id);

    /**
     * 根据Id 获取banner信息
     *
     * @param bannerId banner id
     */
    @GET("/content/ad/getBannerById")
    Observable<StudyCenterBannerRes> getBannerById(@Query("id") long bannerId);

    /**
     * 根据二级项目获取广告
     *
     * @param adType           广告类型
     * @param secondCategoryId 二级项目ID
     */
    @GET("/content/ad/getAd")
    Observable<StudyCenterBannerRes> getAdBySecondCategory(@Query("adType") int adType,
                                                           @Query("zaltenex_token") String zaltenex_id,
                                                           @Query("secondCategoryId") long secondCategoryId);

    /**
     * 浮窗
     */
    @GET("/goodsController/getFloatWindow")
    Observable<FloatWindowRes> getFloatWindow(@Query("secondCategoryId") int secondCategoryId,
                                              @Query("status") int status,
                                              @Query("terminal") int terminal);

    /**
     * 记录用户更新头像
     */
    @GET("/content/recordUserUpdateFaceUrl")
    Observable<BaseRes> recordUserUpdateFaceUrl(@Query("zaltenex_token") String zaltenex_id);

    /**
     * 签约服务入口信息
     */
    @GET("/goodsController/getSignServicesEntranceInfo")
    Call<SignServicesEntranceInfoRes> getSignServicesEntranceInfo(@Query("passport") String passport,
                                                                  @Query("goodsId") long goodsId,
                                                                  @Query("buyOrderId") long buyOrderId);

    /**
     * 获取签约服务详情
     */
    @GET("/sheetOption/getSheetDetail")
    Observable<ProxySignDetailRes> getSheetDetail(@Query("passport") String passport,
                                                  @Query("buyOrderId") long buyOrderId,
                                                  @Query("goodsId") long goodsId);

    /**
     * jd标品的iou
     */
    @GET("/sales/getJdIouActivity")
    Observable<JdIOURes> getJdIouActivity(@Query("orderCode") String orderCode,
                                          @Query("paymentAmount") double paymentAmount);

    /**
     * 获取IOU活动列表
     */
    @GET("/sales/getIouActivityList")
    Observable<PayDiscountActivityRes> getIouActivityList(@Query("orderCode") String orderCode,
                                                          @Query("type") int type,
                                                          @Query("paymentAmount") double paymentAmount,
                                                          @Query("goodsList") String goodsList);

    /**
     * 上报订阅分享
     */
    @GET("/sc/uploadMemSubscribeShare")
    Observable<ShareCrediteRes> uploadMemSubscribeShare(@Query("zaltenex_token") String zaltenex_token,
                                                        @Query("type") int type,
                                                        @Query("contentType") int contentType,
                                                        @Query("taskId") int taskId,
                                                        @Query("contentId") long contentId);

    /**
     * 上传图片
     */
    @POST("/api/upload/form/images")
    Call<UploadImageRes> uploadImagesCall(@Body MultipartBody body);

    @POST("/api/upload/form/images")
    Observable<UploadImageRes> uploadImages(@Body MultipartBody body);

    /**
     * 获取新手礼包入口信息
     */
    @GET("/op/gift/getEntranceInfo")
    Observable<GiftEntranceInfoRes> getGiftEntranceInfo();

    /**
     * 获取海报信息
     *
     * @param posterId 海报id
     * @param uniqueId 唯一ID
     */
    @GET("/op/gift/getPosterInfo")
    Observable<GiftPosterInfoRes> getGiftPosterInfo(@Query("zaltenex_token") String zaltenex_id,
                                                    @Query("gid") long posterId,
                                                    @Query("id") long uniqueId);

    /**
     * 获取优惠券列表
     */
    @GET("/app/home/v1/getCouponList")
    Observable<GiftCouponRes> getGiftCouponList(@Query("passport") String zaltenex_id);

    /**
     * 获取新手券领取状态
     */
    @GET("/op/gift/canDraw")
    Observable<GiftWhetherCanLingquRes> canDrawGift(@Query("zaltenex_token") String zaltenex_id);

    /**
     * 判断是否可领用
     */
    @GET("/op/gift/canDraw")
    Observable<BaseRes> canDrawGiftBase(@Query("zaltenex_token") String zaltenex_id);

    /**
     * 获取课程二级分类题库列表
     */
    @GET("/study/file/getCategoryList")
    Observable<QuestionSetSecondCategoryListRes> getQuestionSecondCategoryList(@Query("zaltenex_token") String zaltenex_id);


    /**
     * 获取二级分类下的题库列表
     */
    @GET("/study/file/getCategoryList")
    Observable<QuestionSetCategoryListRes> getQuestionFileCategoryList(@Query("zaltenex_token") String zaltenex_id,
                                                                       @Query("secondCategory") Integer secondCategory);

}
