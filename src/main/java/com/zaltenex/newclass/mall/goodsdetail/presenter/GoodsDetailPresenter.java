/*
 * Presents a goods detail screen by running server requests and handing their results to an
 * IGoodsDetailView. Each public method builds an RxJava 1 Observable, subscribes it with the
 * source on the io scheduler and results on the Android main thread, and adds the Subscription to
 * the view's CompositeSubscription. The main detail load first fetches the group detail, then
 * makes several blocking calls in sequence inside a flatMap and packs every result into one
 * GoodsDetailInfoModel. The other methods send single requests (redeem, delete, coupon, related
 * goods, sale contact) and map success, a non-successful response and an error onto different view
 * callbacks.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.coupon.CouponDetailRes;
import com.velrono.data.server.discover.response.GoodsAreaRes;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.GoodsGroupProductList;
import com.velrono.data.server.goodsdetail.entity.LiveReferParams;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanChildGoodsRes;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanGroupRes;
import com.velrono.data.server.goodsdetail.response.GoodsRelativeRes;
import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.impl.IRetrofitKjApi;
import com.velrono.data.server.response.FreeGoodsOrderBeanRes;
import com.velrono.data.server.response.GoodsEvaluateListRes;
import com.velrono.data.server.response.GoodsGroupDetailRes;
import com.velrono.data.server.response.GoodsGroupMultiSpecificationBeanRes;
import com.velrono.data.server.response.GoodsGroupProductListRes;
import com.velrono.data.server.wechatsale.entity.ISaleBean;
import com.velrono.data.server.wechatsale.response.CrmSaleCodeRes;
import com.velrono.data.server.wechatsale.response.WechatSaleRes;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;
import com.zaltenex.newclass.storage.DbStore;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no state besides the view, so calls may overlap freely; each request reports back to the
 * view on its own.
 */
public class GoodsDetailPresenter implements IGoodsDetailPresenter {

    /**
     * Shared by every method: it receives all results, and its CompositeSubscription collects each
     * Subscription, so unsubscribing that composite cancels every request still pending.
     */
    protected IGoodsDetailView view;

    /**
     * The view is stored as given; most callbacks call it without a null check, so it must be set
     * before any load method runs.
     */
    public GoodsDetailPresenter(IGoodsDetailView view) {
        this.view = view;
    }

    /**
     * Places a free order using a fixed terminal string and the current passport. Success passes
     * res.data to showFreeGoodsOrder, a non-successful response passes the whole res to
     * showFreeGoodsOrderRes, and an error passes null to that same method, so the view must treat
     * null as a failure with no server message.
     */
    @Override
    public void createFreeGoodsOrder(String cartProductGoodsId, int productDelCount, LiveReferParams liveReferParams) {

        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        // The order of subscribeOn calls matters: the io subscribeOn nearest the source runs the
        // request, while the later mainThread subscribeOn makes doOnSubscribe, which sits between
        // them, show the dialog on the main thread.
        view.getCompositeSubscription().add(
                serverApi
                        .createFreeGoodsOrder(cartProductGoodsId,
                                "terminal_app_android",
                                ServiceFactory.getAccountService().getPassport(), productDelCount, liveReferParams)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoadingDialog();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<FreeGoodsOrderBeanRes>() {
                    @Override
                    public void onNext(FreeGoodsOrderBeanRes res) {
                        // res is used without a null check, so the API must emit a non-null
                        // response.
                        if (res.isSuccessful()) {
                            view.showFreeGoodsOrder(res.data);
                        } else {
                            view.showFreeGoodsOrderRes(res);
                        }
                    }

                    // onCompleted follows onNext, so the dialog stays visible until the view has
                    // handled the result.
                    @Override
                    public void onCompleted() {
                        view.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted never follows onError in RxJava, so the dialog has to be
                        // hidden here as well.
                        view.hideLoadingDialog();
                        view.showFreeGoodsOrderRes(null);
                        YLog.e(this, e);
                    }
                })
        );

    }

    /**
     * 加载商品组的详情
     */
    @Override
    public void loadGoodsGroupDetail(final int goodsId, final boolean isShowSoldOutSpecification
            , final int detailSpecPageSize, int detailSpecPageIndex, long areaId) {
        // Loads the full page. The group detail request runs first, and only its response triggers
        // the flatMap. That flatMap then makes the blocking schedule, comment, child goods, area
        // and pintuan calls one after another on the thread that delivered the detail. Any
        // uncaught exception from these calls ends the chain in onError, which shows the empty
        // view.
        final IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        // Page size and page index are passed only to this request; getCourseChildGoods and
        // getGoodsAreaList below receive only the page size.
        Observable<GoodsDetailInfoModel> fetchGoodsDetailInfoModelObservable = serverApi.getGoodsGroupDetail(
                goodsId
                , ServiceFactory.getAccountService().getPassport()
                , detailSpecPageSize
                , detailSpecPageIndex
                , areaId
        ).flatMap(new Func1<GoodsGroupDetailRes, Observable<GoodsDetailInfoModel>>() {
            @Override
            public Observable<GoodsDetailInfoModel> call(GoodsGroupDetailRes goodsGroupDetailRes) {
                // Timing logs only; t1 to t5 measure each blocking call in turn.
                Log.i("55555555", "" + System.currentTimeMillis() + " getGoodGroupDetail end--- ");
                long t1 = System.currentTimeMillis();
                // Not wrapped in try/catch, so if this throws, the whole load fails, unlike the
                // pintuan calls further down.
                GoodsGroupProductListRes goodsScheduleListRes = serverApi.getGoodsSchedule(
                        goodsId, ServiceFactory.getAccountService().getPassport()
                );
                Log.i("55555555", "" + System.currentTimeMillis() + " getGoodsSchedule --- " + (System.currentTimeMillis() - t1));
                long t2 = System.currentTimeMillis();
                GoodsEvaluateListRes goodsCommentsListRes = serverApi.getGoodsCommentList(
                        goodsId, 0, 6
                );
                Log.i("55555555", "" + System.currentTimeMillis() + " getGoodsCommentList --- " + (System.currentTimeMillis() - t2));
                long t3 = System.currentTimeMillis();

                // Every field stays null unless its response, or that response's data, is present;
                // the view must tolerate any subset being missing.
                GoodsDetailInfoModel infoModel = new GoodsDetailInfoModel();

                GoodsGroupMultiSpecificationBeanRes multiSpecificationBeanRes = serverApi.getCourseChildGoods(
                        goodsId
                        , ServiceFactory.getAccountService().getPassport()
                        , isShowSoldOutSpecification
                        , detailSpecPageSize);
                Log.i("55555555", "" + System.currentTimeMillis() + " getCourseChildGoods --- " + (System.currentTimeMillis() - t3));
                long t4 = System.currentTimeMillis();

                GoodsAreaRes goodsAreaRes = serverApi.getGoodsAreaList(goodsId, isShowSoldOutSpecification, detailSpecPageSize);
                Log.i("55555555", "" + System.currentTimeMillis() + " getGoodsAreaList --- " + (System.currentTimeMillis() - t4));
                long t5 = System.currentTimeMillis();
                // A null area response leaves goodsAreaList null and does not fail the load.
                if (goodsAreaRes != null) {
                    infoModel.goodsAreaList = goodsAreaRes.getData();
                }

                // Pintuan data is requested only when the detail carries a goods activity. Each of
                // the two calls has its own try/catch, so a failure leaves just that field empty
                // and the page still loads.
                if (goodsGroupDetailRes != null && goodsGroupDetailRes.data != null && goodsGroupDetailRes.data.getGoodsActivity() != null) {
                    GoodsPintuanChildGoodsRes goodsPintuanChildGoodsRes = null;
                    try {
                        goodsPintuanChildGoodsRes = serverApi.getPintuanChildGoods(ServiceFactory.getAccountService().getPassport(),
                                goodsId);
                    } catch (Exception e) {
                        YLog.e("", e);
                        // A message is stored only when the child goods call fails; a failure of
                        // the group list call below is only logged.
                        infoModel.pintuanErrorMessage = "发起拼团商品加载失败，请重新进入页面或者提交意见反馈";
                    }
                    if (goodsPintuanChildGoodsRes != null) {
                        infoModel.pintuanChildGoods = goodsPintuanChildGoodsRes.data;
                    }

                    GoodsPintuanGroupRes goodsPintuanGroupRes = null;
                    try {
                        // Runs as a synchronous Retrofit call. body() returns null for a non-2xx
                        // response, and the null check below then leaves pintuanGroupList unset.
                        goodsPintuanGroupRes = DataApiFactory.getInstance().getOtherjApi()
                                .getPintuanGroupList(goodsId
                                        , 0
                                        , 12
                                )
                                .execute()
                                .body();
                    } catch (Exception e) {
                        YLog.e("", e);
                    }
                    if (goodsPintuanGroupRes != null) {
                        infoModel.pintuanGroupList = goodsPintuanGroupRes.getData();
                    }
                }

                if (goodsGroupDetailRes != null) {
                    // Converts the raw content to HTML once here and stores it on the same data
                    // object, so the view can read contentHtml directly.
                    if (!TextUtils.isEmpty(goodsGroupDetailRes.data.content)) {
                        goodsGroupDetailRes.data.contentHtml = StringUtils.convertToHtml(goodsGroupDetailRes.data.content);
                    }
                    infoModel.goodsGroupDetail = goodsGroupDetailRes.data;
                }

                if (goodsScheduleListRes != null) {
                    infoModel.productList = goodsScheduleListRes.data;
                    //处理新的categoryName
                    //从本地获取到categoryName
                    if (infoModel.productList != null && infoModel.productList.size() > 0) {
                        // For each schedule entry, the category name is replaced by the one in the
                        // local category store, looked up by categoryId. Entries with no local
                        // match keep the name the server sent.
                        for (int i = 0; i < infoModel.productList.size(); i++) {
                            GoodsGroupProductList goodsGroupProductList = infoModel.productList.get(i);
                            Category category = DbStore.getInstance().getCategoryStorage().getCategory(goodsGroupProductList.categoryId);
                            if (category != null) {
                                goodsGroupProductList.categoryName = category.name;
                            }
                        }
                    }
                }

                if (goodsCommentsListRes != null) {
                    infoModel.evaluateList = goodsCommentsListRes.data;
                }

                if (multiSpecificationBeanRes != null) {
                    infoModel.multiSpecification = multiSpecificationBeanRes.data;
                }
                Log.i("55555555", "" + System.currentTimeMillis() + " end --- " + (System.currentTimeMillis() - t5));
                // Emits exactly one model and completes, so the subscriber below gets one onNext
                // followed by onCompleted.
                return Observable.just(infoModel);
            }
        });

        // Same scheduling pattern as the order call: io for the requests, main thread for the
        // loading view shown in doOnSubscribe and for every callback.
        this.view.getCompositeSubscription().add(
                fetchGoodsDetailInfoModelObservable
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (view != null) {
                                    view.showLoadingView();
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<GoodsDetailInfoModel>() {
                    @Override
                    public void onNext(GoodsDetailInfoModel entity) {
                        if (view != null) {
                            // A missing goodsGroupDetail, for example when the detail response was
                            // null, is shown as an empty page even if other fields were filled.
                            if (entity.goodsGroupDetail != null) {
                                view.showGoodsDetail(entity);
                            } else {
                                view.showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            // This load uses the full-page loading view; loadGroupDetailOnly uses
                            // the loading dialog instead.
                            view.hideLoadingView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception escaping the flatMap, or from the detail request itself,
                        // lands here and replaces the page with the empty view.
                        YLog.e("", e);
                        if (view != null) {
                            view.hideLoadingView();
                            view.showEmptyView();
                        }
                    }
                })
        );
    }

    /**
     * Redeems a code with every optional argument zero. Comparing the sibling calls gives the
     * argument order after the code: priceType, isUniqueBuy, originalPrice, activityId, period.
     * Here all five are 0.
     */
    @Override
    public void redeemGoodsCode(final String goodsId, final String code, final LiveReferParams liveReferParams) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        view.getCompositeSubscription().add(
                serverApi
                        .redeemGoods(goodsId
                                , code
                                , 0
                                , 0
                                , 0
                                , 0
                                , 0
                                , liveReferParams
                        )
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoadingDialog();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes res) {
                        if (res.isSuccessful()) {
                            // The view is given the redeemed code itself, not a message from the
                            // server.
                            view.showToast(code);
                        } else {
                            // A non-successful response is turned into an Exception carrying
                            // mStatus.msg, so it reaches the same showRequestError path as a
                            // network failure.
                            view.showRequestError(new Exception(res.mStatus.msg));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDialog();
                        view.showRequestError(e);
                    }
                })
        );
    }

    /**
     * Timed variant: passes priceType, activityId and period, with isUniqueBuy and originalPrice
     * as 0. The result handling is identical to redeemGoodsCode.
     */
    @Override
    public void redeemTimedGoodsCode(final String goodsId, final int priceType, final String code
            , final long activityId, final long period, final LiveReferParams liveReferParams) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        view.getCompositeSubscription().add(
                serverApi
                        .redeemGoods(goodsId
                                , code
                                , priceType
                                , 0
                                , 0
                                , activityId
                                , period
                                , liveReferParams
                        )
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoadingDialog();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes res) {
                        if (res.isSuccessful()) {
                            view.showToast(code);
                        } else {
                            view.showRequestError(new Exception(res.mStatus.msg));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDialog();
                        view.showRequestError(e);
                    }
                })
        );
    }

    /**
     * Limited variant: passes priceType, isUniqueBuy and originalPrice, with activityId and period
     * as 0. It is the only redeem path that reports success through showPriceInfo, echoing back
     * the unique-buy flag and original price it sent.
     */
    @Override
    public void redeemLimitedGoodsCode(final String goodsId, final String code, final int priceType
            , final int isUniqueBuy, final long originalPrice, LiveReferParams liveReferParams) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        view.getCompositeSubscription().add(
                serverApi
                        .redeemGoods(goodsId
                                , code
                                , priceType
                                , isUniqueBuy
                                , originalPrice
                                , 0
                                , 0
                                , liveReferParams
                        )
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(() -> view.showLoadingDialog())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes res) {
                        if (res.isSuccessful()) {
                            view.showPriceInfo(code, isUniqueBuy, originalPrice);
                        } else {
                            view.showRequestError(new Exception(res.mStatus.msg));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDialog();
                        view.showRequestError(e);
                    }
                })
        );
    }


    /**
     * 单独加载 GroupDetail
     */
    @Override
    public void loadGroupDetailOnly(final int goodsId, final boolean isShowSoldOutSpecification
            , final int detailSpecPageSize, int detailSpecPageIndex, long areaId) {
        // Reloads only the detail, child goods and pintuan data, skipping the schedule, comment
        // and area calls. It shows the loading dialog rather than the loading view, so the
        // existing page stays visible while it refreshes.
        final IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        Observable<GoodsDetailInfoModel> fetchGoodsDetailInfoModelObservable = serverApi.getGoodsGroupDetail(
                goodsId
                , ServiceFactory.getAccountService().getPassport()
                , detailSpecPageSize
                , detailSpecPageIndex
                , areaId
        ).flatMap(new Func1<GoodsGroupDetailRes, Observable<GoodsDetailInfoModel>>() {
            @Override
            public Observable<GoodsDetailInfoModel> call(GoodsGroupDetailRes goodsGroupDetailRes) {

                GoodsDetailInfoModel infoModel = new GoodsDetailInfoModel();

                // Not caught, so a failure here fails the whole refresh and shows the empty view.
                GoodsGroupMultiSpecificationBeanRes multiSpecificationBeanRes = serverApi.getCourseChildGoods(
                        goodsId
                        , ServiceFactory.getAccountService().getPassport()
                        , isShowSoldOutSpecification
                        , detailSpecPageSize);

                // Same pintuan rules as the full load: only with a goods activity, and each call
                // isolated by its own try/catch.
                if (goodsGroupDetailRes != null && goodsGroupDetailRes.data != null && goodsGroupDetailRes.data.getGoodsActivity() != null) {
                    GoodsPintuanChildGoodsRes goodsPintuanChildGoodsRes = null;
                    try {
                        goodsPintuanChildGoodsRes = serverApi.getPintuanChildGoods(ServiceFactory.getAccountService().getPassport(),
                                goodsId);
                    } catch (Exception e) {
                        YLog.e("", e);
                        infoModel.pintuanErrorMessage = "发起拼团商品加载失败，请重新进入页面或者提交意见反馈";
                    }
                    if (goodsPintuanChildGoodsRes != null) {
                        infoModel.pintuanChildGoods = goodsPintuanChildGoodsRes.data;
                    }

                    GoodsPintuanGroupRes goodsPintuanGroupRes = null;
                    try {
                        goodsPintuanGroupRes = DataApiFactory.getInstance().getOtherjApi()
                                .getPintuanGroupList(goodsId
                                        , 0
                                        , 12
                                )
                                .execute()
                                .body();
                    } catch (Exception e) {
                        YLog.e("", e);
                    }
                    if (goodsPintuanGroupRes != null) {
                        infoModel.pintuanGroupList = goodsPintuanGroupRes.getData();
                    }
                }

                // The same HTML conversion as the full load, so either path leaves contentHtml
                // filled.
                if (goodsGroupDetailRes != null) {
                    if (!TextUtils.isEmpty(goodsGroupDetailRes.data.content)) {
                        goodsGroupDetailRes.data.contentHtml = StringUtils.convertToHtml(goodsGroupDetailRes.data.content);
                    }
                    infoModel.goodsGroupDetail = goodsGroupDetailRes.data;
                }

                if (multiSpecificationBeanRes != null) {
                    infoModel.multiSpecification = multiSpecificationBeanRes.data;
                }
                return Observable.just(infoModel);
            }
        });

        this.view.getCompositeSubscription().add(
                fetchGoodsDetailInfoModelObservable
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (view != null) {
                                    view.showLoadingDialog();
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<GoodsDetailInfoModel>() {
                    @Override
                    public void onNext(GoodsDetailInfoModel entity) {
                        if (view != null) {
                            // A model without goodsGroupDetail replaces the page with the empty
                            // view, exactly as in the full load.
                            if (entity.goodsGroupDetail != null) {
                                view.showGoodsDetail(entity);
                            } else {
                                view.showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.e("", e);
                        if (view != null) {
                            // Both the dialog and the page are reset on failure, because
                            // onCompleted will not follow.
                            view.hideLoadingDialog();
                            view.showEmptyView();
                        }
                    }
                })
        );
    }

    /**
     * Fetches related goods with a blocking call wrapped in Observable.create. No loading UI is
     * shown, and every failure goes to showDetailError.
     */
    @Override
    public void loadRelativeGoods(int goodsId, boolean isShowSoldOutSpecification, int relativePageSize) {

        final IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        Observable<GoodsRelativeRes> observable = Observable.create(
                new Observable.OnSubscribe<GoodsRelativeRes>() {
                    @Override
                    public void call(Subscriber<? super GoodsRelativeRes> subscriber) {
                        // The try/catch makes sure a thrown request reaches the subscriber as
                        // onError instead of escaping the OnSubscribe.
                        try {
                            GoodsRelativeRes goodsRelativeRes = serverApi.getRelativeGoods(
                                    ServiceFactory.getAccountService().getPassport()
                                    , goodsId
                                    , isShowSoldOutSpecification
                                    , relativePageSize);
                            subscriber.onNext(goodsRelativeRes);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        view.getCompositeSubscription().add(
                observable
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Subscriber<GoodsRelativeRes>() {
                    // Nothing to undo on completion, since this request shows no loading
                    // indicator.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showDetailError(e);
                    }

                    @Override
                    public void onNext(GoodsRelativeRes res) {
                        // res is used without a null check. A non-successful response is wrapped
                        // in an Exception with the server message, matching the onError path.
                        if (res.isSuccessful()) {
                            view.showRelativeGoods(res.data);
                        } else {
                            view.showDetailError(new Exception(res.mStatus.msg));
                        }
                    }
                })
        );
    }


    /**
     * Loads a coupon with no loading UI. An error, a non-successful response and a successful
     * response with null data all call showCoupon(null), so null is the view's only failure
     * signal.
     */
    @Override
    public void loadCouponDetail(final String userCouponId, final String classId) {
        IOtherjApi otherjApi = DataApiFactory.getInstance().getOtherjApi();
        Observable<CouponDetailRes> couponDetailObservable = otherjApi.getCouponDetail(userCouponId, classId);
        view.getCompositeSubscription().add(couponDetailObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CouponDetailRes>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showCoupon(null);
            }

            @Override
            public void onNext(CouponDetailRes couponDetailRes) {
                // Both checks are needed: success with null data still counts as no coupon.
                if (couponDetailRes.isSuccessful() && couponDetailRes.getData() != null) {
                    view.showCoupon(couponDetailRes.getData());
                } else {
                    view.showCoupon(null);
                }
            }
        }));
    }

    /**
     * Deletes an item and reports success through showRefreshComplete. The (int) cast keeps only
     * the low 32 bits, so an itemId of 2147483648 (2^31) is sent as -2147483648.
     */
    @Override
    public void deleteGoodsItem(String goodsId, long itemId) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        view.getCompositeSubscription().add(serverApi.deleteGoodsItem((int) itemId, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseRes>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showSubmitError(e);
            }

            @Override
            public void onNext(BaseRes baseRes) {
                // A non-successful response becomes an HqException carrying getMessage(), so
                // showSubmitError receives both failure kinds.
                if (baseRes.isSuccessful()) {
                    view.showRefreshComplete();
                } else {
                    view.showSubmitError(new HqException(baseRes.getMessage()));
                }
            }
        }));
    }

    /**
     * Resolves a sales contact. The CRM source is tried first; only if it yields nothing usable is
     * the back-end wechat sale source asked. The result is delivered as ISaleBean, or as an error
     * when neither source gives data.
     */
    @Override
    public void loadWechatSaleBean(final String token, final long type, final int wechatType) {
        final IRetrofitKjApi retrofitKjApi = DataApiFactory.getInstance().getRetrofitKjApi();
        Observable<? extends ISaleBean> observable = Observable.create(new Observable.OnSubscribe<ISaleBean>() {
            @Override
            public void call(Subscriber<? super ISaleBean> subscriber) {
                try {
                    //优先获取crm的销售微信 获取不到在使用后台的销售微信
                    CrmSaleCodeRes crmSaleCodeRes = retrofitKjApi.getCrmSaleCode(token, type).execute().body();
                    ISaleBean saleBean = null;
                    if (crmSaleCodeRes != null && crmSaleCodeRes.isSuccessful() && crmSaleCodeRes.getData() != null) {
                        saleBean = crmSaleCodeRes.getData();
                    } else {
                        IOtherjApi otherjApi = DataApiFactory.getInstance().getOtherjApi();
                        // The fallback uses wechatType, while the CRM call above uses token and
                        // type, so the caller must supply all three.
                        WechatSaleRes wechatSaleRes = otherjApi.getWechatSale(wechatType).execute().body();
                        if (wechatSaleRes != null && wechatSaleRes.isSuccessful() && wechatSaleRes.getData() != null) {
                            saleBean = wechatSaleRes.getData();
                        }
                    }
                    if (saleBean != null) {
                        subscriber.onNext(saleBean);
                        subscriber.onCompleted();
                    } else {
                        // When neither source gives a bean, an HqException is sent instead of an
                        // empty onNext, so the view only ever receives a non-null bean.
                        subscriber.onError(new HqException("sale bean is empty!"));
                    }
                } catch (Exception e) {
                    // Network or parsing exceptions from either call end here, which means a
                    // thrown CRM call skips the fallback entirely.
                    subscriber.onError(e);
                }
            }
        });

        // With no mainThread subscribeOn after doOnSubscribe, showLoadingDialog runs on whichever
        // thread calls subscribe; the request itself runs on io.
        view.getCompositeSubscription().add(observable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoadingDialog();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ISaleBean>() {
                    // Left empty because onNext and onError already hide the dialog, and exactly
                    // one of them runs.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDialog();
                        view.showLoadError(e);
                    }

                    @Override
                    public void onNext(ISaleBean iSaleBean) {
                        // The dialog is hidden before the bean is shown, so the dialog is never
                        // still visible while the view handles the result.
                        view.hideLoadingDialog();
                        view.showSaleBean(iSaleBean);
                    }
                }));
    }
}
