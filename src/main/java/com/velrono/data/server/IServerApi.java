package com.velrono.data.server;

import com.velrono.data.server.discover.response.GoodsAreaRes;
import com.velrono.data.server.goodsdetail.entity.LiveReferParams;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanChildGoodsRes;
import com.velrono.data.server.goodsdetail.response.GoodsRelativeRes;
import com.velrono.data.server.response.ActivityRes;
import com.velrono.data.server.response.FreeGoodsOrderBeanRes;
import com.velrono.data.server.response.GoodsEvaluateListRes;
import com.velrono.data.server.response.GoodsGroupDetailRes;
import com.velrono.data.server.response.GoodsGroupMultiSpecificationBeanRes;
import com.velrono.data.server.response.GoodsGroupProductListRes;
import com.velrono.data.server.response.GoodsGroupRes;
import com.velrono.data.server.response.HomeAdRes;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.velrono.data.server.response.OrderDetailRes;
import com.velrono.data.server.response.OrderInfoRes;
import com.zaltenex.newclass.mall.liveinfo.response.LiveSecondCategoryRes;
import com.zaltenex.newclass.mall.liveinfo.response.TotalAuditoriumLiveListRes;
import com.lorlanex.android.platform.server.BaseRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Tag;
import rx.Observable;

/**
 * The mall and order server. Methods that return a response type directly run synchronously on
 * the calling thread (see BodyCallAdapterFactory), so they must be called off the main thread.
 * LiveReferParams travels as a request tag and is not sent.
 */
public interface IServerApi {

    /**
     * Banners of a page.
     *
     * @param terminal       terminal code, "7" for the app
     * @param status         1 for banners that are online
     * @param secondCategory the exam (second category)
     */
    @GET("/mall/v1/banners")
    Observable<NewBannerRes> getNewBanner(@Query("terminal") String terminal,
                                          @Query("status") int status,
                                          @Query("secondCategory") int secondCategory);

    /** Ads of the home course page. */
    @GET("/mall/v1/ads")
    Observable<HomeAdRes> getHomeAd(@Query("adType") int adType,
                                    @Query("status") int status,
                                    @Query("categoryId") int categoryId,
                                    @Query("goodsId") int goodsId,
                                    @Query("liveId") int liveId,
                                    @Query("terminal") int terminal,
                                    @Query("secondCategory") int secondCategory);

    /** A page of the lives of one exam, starting at from. */
    @GET("/mall/v1/lives")
    Observable<HomeLiveListRes> getHomeLiveList(@Query("passport") String passport,
                                                @Query("secondCategory") int secondCategory,
                                                @Query("from") int from,
                                                @Query("rows") int rows);

    /** A page of the lives grouped by exam, for the "all" tab of the live hall. */
    @GET("/mall/v1/lives/byCategory")
    Observable<TotalAuditoriumLiveListRes> getTotalAuditoriumLiveList(@Query("zaltenex_token") String token,
                                                                      @Query("secondCategory") String secondCategoryId,
                                                                      @Query("from") int from,
                                                                      @Query("rows") int rows);

    /** The exams that have lives; the target exam comes first when it has any. */
    @GET("/mall/v1/lives/categories")
    Observable<LiveSecondCategoryRes> getLiveSecondCategoryList(@Query("zaltenex_token") String token,
                                                                @Query("targetSecondCategory") String targetSecondCategoryId);

    /** A page of goods groups of one type. */
    @GET("/mall/v1/goodsGroups")
    Observable<GoodsGroupRes> getGoodsGroupList(@Query("type") int goodsGroupType,
                                                @Query("pageIndex") int pageIndex,
                                                @Query("pageSize") int pageSize,
                                                @Query("terminal") String terminal);

    @GET("/mall/v1/activities")
    Observable<ActivityRes> getActivity();

    /** Creates an order for free goods (ids separated by commas). */
    @FormUrlEncoded
    @POST("/mall/v1/orders/free")
    Observable<FreeGoodsOrderBeanRes> createFreeGoodsOrder(@Field("goodsIds") String goodsIds,
                                                           @Field("terminal") String terminal,
                                                           @Field("zaltenex_token") String token,
                                                           @Field("productDelCount") int productDelCount,
                                                           @Tag LiveReferParams liveReferParams);

    /**
     * An Observable runs only when subscribed, on the scheduler the caller picks, unlike the
     * synchronous methods below. Primitive queries are always sent, so the server receives
     * changeId=0 and couponId=0 rather than no parameter.
     */
    @GET("/mall/v1/goodsGroup/detail")
    Observable<GoodsGroupDetailRes> getGoodsGroupDetail(@Query("goodsGroupId") int goodsId,
                                                        @Query("zaltenex_token") String token,
                                                        @Query("goodsGroupType") int goodsGroupType,
                                                        @Query("changeId") int changeId,
                                                        @Query("couponId") long couponId);

    /** The products (schedule) of a goods group. Synchronous. */
    @GET("/mall/v1/goodsGroup/products")
    GoodsGroupProductListRes getGoodsGroupProductList(@Query("goodsGroupId") int goodsId,
                                                      @Query("zaltenex_token") String token);

    /**
     * Alias of getGoodsGroupProductList. It is the same synchronous request, so it blocks and
     * throws UncheckedIOException or HttpException instead of returning an error.
     */
    default GoodsGroupProductListRes getGoodsSchedule(int goodsId, String token) {
        return getGoodsGroupProductList(goodsId, token);
    }

    /** A page of evaluations. Synchronous. */
    @GET("/mall/v1/goodsGroup/evaluates")
    GoodsEvaluateListRes getGoodsEvaluateList(@Query("goodsGroupId") int goodsId,
                                              @Query("from") int from,
                                              @Query("rows") int rows);

    /**
     * Alias of getGoodsEvaluateList. from and rows are passed through unchanged, and the call
     * blocks the calling thread.
     */
    default GoodsEvaluateListRes getGoodsCommentList(int goodsId, int from, int rows) {
        return getGoodsEvaluateList(goodsId, from, rows);
    }

    /** The specifications (child goods) of a goods group. Synchronous. */
    @GET("/mall/v1/goodsGroup/specifications")
    GoodsGroupMultiSpecificationBeanRes getGoodsMultiSpecification(@Query("goodsGroupId") int goodsId,
                                                                   @Query("zaltenex_token") String token,
                                                                   @Query("isStudy") boolean isStudy,
                                                                   @Query("goodsGroupType") int goodsGroupType);

    /**
     * Alias of getGoodsMultiSpecification. isStudy is sent as the text true or false.
     */
    default GoodsGroupMultiSpecificationBeanRes getCourseChildGoods(int goodsId, String token, boolean isStudy, int goodsGroupType) {
        return getGoodsMultiSpecification(goodsId, token, isStudy, goodsGroupType);
    }

    /** The sales areas of a goods group. Synchronous. */
    @GET("/mall/v1/goodsGroup/areas")
    GoodsAreaRes getGoodsArea(@Query("goodsGroupId") int goodsId,
                              @Query("isStudy") boolean isStudy,
                              @Query("goodsGroupType") int goodsGroupType);

    /**
     * Alias of getGoodsArea. Unlike the specification call, it sends no token.
     */
    default GoodsAreaRes getGoodsAreaList(int goodsId, boolean isStudy, int goodsGroupType) {
        return getGoodsArea(goodsId, isStudy, goodsGroupType);
    }

    /** The goods of a group buy. Synchronous. */
    @GET("/mall/v1/goodsGroup/pintuanGoods")
    GoodsPintuanChildGoodsRes getPintuanChildGoods(@Query("zaltenex_token") String token,
                                                   @Query("goodsGroupId") int goodsId);

    /** Related goods of a goods group. Synchronous. */
    @GET("/mall/v1/goodsGroup/relative")
    GoodsRelativeRes getRelativeGoods(@Query("zaltenex_token") String token,
                                      @Query("goodsGroupId") int goodsId,
                                      @Query("isShowSoldOut") boolean isShowSoldOut,
                                      @Query("rows") int rows);

    /** Buys goods with a redeem code. */
    @FormUrlEncoded
    @POST("/mall/v1/goods/redeem")
    Observable<BaseRes> redeemGoods(@Field("goodsId") String goodsId,
                                    @Field("code") String code,
                                    @Field("priceType") int priceType,
                                    @Field("isUniqueBuy") int isUniqueBuy,
                                    @Field("originalPrice") long originalPrice,
                                    @Field("activityId") long activityId,
                                    @Field("period") long period,
                                    @Tag LiveReferParams liveReferParams);

    /** Removes an item from a goods group selection. */
    @FormUrlEncoded
    @POST("/mall/v1/goods/deleteItem")
    Observable<BaseRes> deleteGoodsItem(@Field("itemId") int itemId,
                                        @Field("goodsId") String goodsId);

    /**
     * Form fields go in the request body, not the URL. Nothing is sent until the Observable is
     * subscribed.
     */
    @FormUrlEncoded
    @POST("/mall/v1/orders/paySuccess")
    Observable<BaseRes> reportPaySuccess(@Field("zaltenex_token") String token,
                                         @Field("orderId") long orderId,
                                         @Field("terminal") String terminal);

    /**
     * Looks the order up by its numeric id; getOrderInfo looks it up by its code string instead.
     */
    @GET("/mall/v1/orders/detail")
    Observable<OrderDetailRes> getOrderDetail(@Query("zaltenex_token") String token,
                                              @Query("orderId") long orderId);

    /** The order with its payment state. */
    @GET("/mall/v1/orders/info")
    Observable<OrderInfoRes> getOrderInfo(@Query("zaltenex_token") String token,
                                          @Query("orderCode") String orderCode);
}
