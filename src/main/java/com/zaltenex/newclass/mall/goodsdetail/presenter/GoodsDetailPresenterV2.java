/*
 * Loads everything a goods detail screen needs and delivers it to the view as one
 * GoodsDetailInfoModel. loadGoodsGroupDetail starts five requests in the background: the detail
 * chain from buildDetailObservable, the product list, the evaluations, the multi-specification
 * data and the goods area. It zips their single results and copies each successful part into the
 * detail model. buildDetailObservable fetches the group detail and converts its content to HTML in
 * the background; when the detail carries a goods activity, it also fetches pintuan child goods
 * and pintuan groups. Every source replaces its error with an empty response, so one failed
 * request leaves only its part unset. The loading view is shown on subscription and hidden on
 * completion or error.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import android.text.TextUtils;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.discover.response.GoodsAreaRes;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.GoodsActivity;
import com.velrono.data.server.entity.GoodsGroupProductList;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanChildGoodsRes;
import com.velrono.data.server.goodsdetail.response.GoodsPintuanGroupRes;
import com.velrono.data.server.response.GoodsEvaluateListRes;
import com.velrono.data.server.response.GoodsGroupDetailRes;
import com.velrono.data.server.response.GoodsGroupMultiSpecificationBeanRes;
import com.velrono.data.server.response.GoodsGroupProductListRes;
import com.zaltenex.newclass.mall.base.IBassDataUI;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;
import com.zaltenex.newclass.storage.DbStore;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Describe: 商品详情加载Presenter
 */
public class GoodsDetailPresenterV2 extends GoodsDetailPresenter {

    /**
     * Passes the view on to the parent presenter; the code below reaches it only through the
     * inherited view field.
     */
    public GoodsDetailPresenterV2(IGoodsDetailView view) {
        super(view);
    }

    /**
     * 加载商品详情数据
     */
    @Override
    public void loadGoodsGroupDetail(final int id, final boolean isStudy, final int goodsGroupType,
                                     final int changeId, final long couponId) {
        // Each anonymous OnSubscribe below captures serverApi, so the blocking server calls run on
        // the io thread that subscribes to them, not on the caller's thread.
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        // Emits one model in every case, because buildDetailObservable replaces each failure with
        // a fallback model, so this source never holds back the zip below.
        Observable<GoodsDetailInfoModel> detailInfoObs = buildDetailObservable(id, isStudy, goodsGroupType, changeId, couponId); // 商品详情信息

        // Each source in this method wraps one blocking call in Observable.create, emits a single
        // response and completes. That gives zip exactly one item per source, and
        // subscribeOn(Schedulers.io()) keeps the call off the main thread.
        Observable<GoodsGroupProductListRes> listResObs = Observable.create(new Observable.OnSubscribe<GoodsGroupProductListRes>() {
            @Override
            public void call(Subscriber<? super GoodsGroupProductListRes> subscriber) {
                try {
                    GoodsGroupProductListRes resp = serverApi.getGoodsGroupProductList(id, ServiceFactory.getAccountService().getPassport());
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<GoodsGroupProductListRes, GoodsGroupProductListRes>() {
            // Runs on the io thread with the request and fills each product's categoryName from
            // the local category table by categoryId. Products with no stored category keep their
            // existing name, and a null or empty list passes through untouched.
            @Override
            public GoodsGroupProductListRes call(GoodsGroupProductListRes res) {
                if (res != null && res.data != null && res.data.size() > 0) {
                    for (int i = 0; i < res.data.size(); i++) {
                        GoodsGroupProductList item = res.data.get(i);
                        Category category = DbStore.getInstance().getCategoryDao().getCategory(item.categoryId);
                        if (category != null)
                            item.categoryName = category.name;
                    }
                }
                return res;
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsGroupProductListRes>>() {
            // Any failure, including a database error in the map above, becomes a new empty
            // GoodsGroupProductListRes, so the combiner still runs and only the product list is
            // affected.
            @Override
            public Observable<? extends GoodsGroupProductListRes> call(Throwable throwable) {
                return Observable.just(new GoodsGroupProductListRes());
            }
        }).subscribeOn(Schedulers.io());
        // 获取商品评论列表
        Observable<GoodsEvaluateListRes> evaluateListResObs = Observable.create(new Observable.OnSubscribe<GoodsEvaluateListRes>() {
            @Override
            public void call(Subscriber<? super GoodsEvaluateListRes> subscriber) {
                try {
                    GoodsEvaluateListRes resp = serverApi.getGoodsEvaluateList(id, 0, 6);
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsEvaluateListRes>>() {
            @Override
            public Observable<? extends GoodsEvaluateListRes> call(Throwable throwable) {
                return Observable.just(new GoodsEvaluateListRes());
            }
        }).subscribeOn(Schedulers.io());

        // 获取多规格
        Observable<GoodsGroupMultiSpecificationBeanRes> specificationBeanObs = Observable.create(new Observable.OnSubscribe<GoodsGroupMultiSpecificationBeanRes>() {
            @Override
            public void call(Subscriber<? super GoodsGroupMultiSpecificationBeanRes> subscriber) {
                try {
                    // Sends the passport together with the same isStudy and goodsGroupType flags
                    // that the goods area call uses.
                    GoodsGroupMultiSpecificationBeanRes resp = serverApi.getGoodsMultiSpecification(id, ServiceFactory.getAccountService().getPassport(), isStudy, goodsGroupType);
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsGroupMultiSpecificationBeanRes>>() {
            @Override
            public Observable<? extends GoodsGroupMultiSpecificationBeanRes> call(Throwable throwable) {
                return Observable.just(new GoodsGroupMultiSpecificationBeanRes());
            }
        }).subscribeOn(Schedulers.io());
        // 获取商品专区信息
        Observable<GoodsAreaRes> areaResObs = Observable.create(new Observable.OnSubscribe<GoodsAreaRes>() {
            @Override
            public void call(Subscriber<? super GoodsAreaRes> subscriber) {
                try {
                    GoodsAreaRes resp = serverApi.getGoodsArea(id, isStudy, goodsGroupType);
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsAreaRes>>() {
            @Override
            public Observable<? extends GoodsAreaRes> call(Throwable throwable) {
                return Observable.just(new GoodsAreaRes());
            }
        }).subscribeOn(Schedulers.io());
        ;

        // zip waits for one item from each of the five sources and calls the combiner once. Every
        // source has its own error fallback, so one failed request does not cancel the others. For
        // example, if the goods area call throws, areaResObs emits a new GoodsAreaRes, and
        // goodsArea is copied only if that object's isSuccessful() returns true.
        Subscription hotSubscription = Observable.zip(detailInfoObs, listResObs, evaluateListResObs, specificationBeanObs, areaResObs, new Func5<GoodsDetailInfoModel, GoodsGroupProductListRes, GoodsEvaluateListRes, GoodsGroupMultiSpecificationBeanRes, GoodsAreaRes, GoodsDetailInfoModel>() {
            @Override
            public GoodsDetailInfoModel call(GoodsDetailInfoModel result, GoodsGroupProductListRes listRes, GoodsEvaluateListRes evaluateListRes, GoodsGroupMultiSpecificationBeanRes specificationBeanRes, GoodsAreaRes areaRes) {
                // A part is copied only when its response is non-null and successful, so a failed
                // part keeps whatever value the model already held.
                if (areaRes != null && areaRes.isSuccessful()) {
                    result.goodsArea = areaRes.getData();
                }
                if (listRes != null && listRes.isSuccessful()) {
                    result.productList = listRes.data;
                }
                if (evaluateListRes != null && evaluateListRes.isSuccessful()) {
                    result.evaluateList = evaluateListRes.data;
                }
                if (specificationBeanRes != null && specificationBeanRes.isSuccessful()) {
                    result.multiSpecification = specificationBeanRes.data;
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    // The next subscribeOn targets the main thread, so this action runs there and
                    // showLoadingView touches the UI on the right thread; the earlier
                    // subscribeOn(io) still moves the requests themselves to the io thread.
                    @Override
                    public void call() {
                        IBassDataUI baseDataUI = view;
                        if (baseDataUI != null)
                            baseDataUI.showLoadingView();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoodsDetailInfoModel>() {
                    // Runs on the main thread because of observeOn. When goodsGroupDetail is null
                    // the detail cannot be shown, so the empty view is used instead.
                    @Override
                    public void onNext(GoodsDetailInfoModel result) {
                        IGoodsDetailView goodsDetailView = view;
                        if (goodsDetailView != null) {
                            if (result.goodsGroupDetail != null) {
                                goodsDetailView.showGoodsDetail(result);
                            } else {
                                goodsDetailView.showEmptyView();
                            }
                        }
                    }

                    // zip completes right after its single emission, so the loading view is hidden
                    // after the detail or the empty view has been shown.
                    @Override
                    public void onCompleted() {
                        IBassDataUI baseDataUI = view;
                        if (baseDataUI != null)
                            baseDataUI.hideLoadingView();
                    }

                    // Every source already falls back on error, so this path is reached only by
                    // failures after those fallbacks, such as an exception in the combiner; it
                    // logs, hides loading and shows the empty view.
                    @Override
                    public void onError(Throwable e) {
                        YLog.error("", e);
                        IBassDataUI baseDataUI = view;
                        if (null != baseDataUI) {
                            baseDataUI.hideLoadingView();
                            view.showEmptyView();
                        }
                    }
                });

        // Adding the subscription to the view's composite subscription means that unsubscribing
        // that collection also stops this pending work and its UI callbacks.
        view.getCompositeSubscription().add(hotSubscription);
    }

    /**
     * Builds the detail part of the page: the goods group detail plus its HTML content, and
     * pintuan data when the goods has an activity, all merged into one model.
     */
    private Observable<GoodsDetailInfoModel> buildDetailObservable(final int id,
                                                                   final boolean isStudy,
                                                                   final int goodsGroupType,
                                                                   final int changeId,
                                                                   final long couponId
    ) {
        final IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        // Unlike the other requests, getGoodsGroupDetail already returns an Observable, so flatMap
        // chains the follow-up work onto its response.
        return serverApi.getGoodsGroupDetail(id, ServiceFactory.getAccountService().getPassport(), goodsGroupType, changeId, couponId)
                .flatMap(new Func1<GoodsGroupDetailRes, Observable<GoodsDetailInfoModel>>() {
                    @Override
                    public Observable<GoodsDetailInfoModel> call(final GoodsGroupDetailRes res) {
                        // Returned only when the response or its data is null, giving a model
                        // whose goodsGroupDetail this code never sets.
                        final GoodsDetailInfoModel item = new GoodsDetailInfoModel();
                        if (res != null && res.data != null) {
                            // Converts content to HTML off the main thread. A null result and an
                            // exception both become an empty string, so this source always emits
                            // exactly one String.
                            Observable<String> parseHtmlObs = Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    try {
                                        String convertHtml = StringUtils.convertToHtml(res.data.content);
                                        if (convertHtml == null) {
                                            convertHtml = "";
                                        }
                                        subscriber.onNext(convertHtml);
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                                @Override
                                public Observable<? extends String> call(Throwable throwable) {
                                    return Observable.just("");
                                }
                            }).subscribeOn(Schedulers.io());

                            // Both stay null unless the detail has a goods activity, and that
                            // choice decides between the four-way and the two-way zip below.
                            Observable<GoodsPintuanChildGoodsRes> childGoodsResObs = null;
                            Observable<GoodsPintuanGroupRes> pintuanGroupResObs = null;
                            GoodsActivity goodsActivity = res.data.getGoodsActivity();
                            // A non-null goods activity is the only trigger for the two extra
                            // pintuan requests; without one, the model's pintuan fields stay
                            // unset.
                            if (null != goodsActivity) {
                                // 获取拼团子商品列表信息
                                childGoodsResObs = Observable.create(new Observable.OnSubscribe<GoodsPintuanChildGoodsRes>() {
                                    @Override
                                    public void call(Subscriber<? super GoodsPintuanChildGoodsRes> subscriber) {
                                        try {
                                            GoodsPintuanChildGoodsRes resp = serverApi.getPintuanChildGoods(ServiceFactory.getAccountService().getPassport(), id);
                                            subscriber.onNext(resp);
                                            subscriber.onCompleted();
                                        } catch (Exception e) {
                                            subscriber.onError(e);
                                        }
                                    }
                                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsPintuanChildGoodsRes>>() {
                                    @Override
                                    public Observable<? extends GoodsPintuanChildGoodsRes> call(Throwable throwable) {
                                        return Observable.just(new GoodsPintuanChildGoodsRes());
                                    }
                                }).subscribeOn(Schedulers.io());

                                // 获取拼团列表信息
                                pintuanGroupResObs = Observable.create(new Observable.OnSubscribe<GoodsPintuanGroupRes>() {
                                    @Override
                                    public void call(Subscriber<? super GoodsPintuanGroupRes> subscriber) {
                                        try {
                                            GoodsPintuanGroupRes resp = null;
                                            // This uses a separate goods-detail API with a
                                            // synchronous execute(); the first page of 12 groups
                                            // is requested. An HTTP error gives a null body,
                                            // which the combiner treats as a failed response.
                                            resp = DataApiFactory.getInstance().getGoodsDetailApi().getPintuanGroupList(id, 0, 12).execute().body();
                                            subscriber.onNext(resp);
                                            subscriber.onCompleted();
                                        } catch (Exception e) {
                                            subscriber.onError(e);
                                        }
                                    }
                                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsPintuanGroupRes>>() {
                                    @Override
                                    public Observable<? extends GoodsPintuanGroupRes> call(Throwable throwable) {
                                        return Observable.just(new GoodsPintuanGroupRes());
                                    }
                                }).subscribeOn(Schedulers.io());
                                ;
                            }
                            //有组合数据
                            if (childGoodsResObs != null && pintuanGroupResObs != null) {
                                // Used only when the activity exists. It zips the already-received
                                // response with the three io sources, so the pintuan requests and
                                // the HTML conversion run in parallel.
                                return Observable.zip(Observable.just(res), childGoodsResObs, pintuanGroupResObs, parseHtmlObs, new Func4<GoodsGroupDetailRes, GoodsPintuanChildGoodsRes, GoodsPintuanGroupRes, String, GoodsDetailInfoModel>() {
                                    @Override
                                    public GoodsDetailInfoModel call(GoodsGroupDetailRes detailRes, GoodsPintuanChildGoodsRes childGoodsRes, GoodsPintuanGroupRes pintuanGroupRes, String parsedHtml) {
                                        GoodsDetailInfoModel item = new GoodsDetailInfoModel();
                                        // A failed child goods response stores a user-facing
                                        // message in pintuanChildGoodsError instead of the data,
                                        // while a failed group list just leaves pintuanGroups
                                        // unset.
                                        if (childGoodsRes.isSuccessful()) {
                                            item.pintuanChildGoods = childGoodsRes.data;
                                        } else {
                                            item.pintuanChildGoodsError = "发起拼团商品加载失败，请重新进入页面或者提交意见反馈";
                                        }
                                        if (pintuanGroupRes != null && pintuanGroupRes.isSuccessful()) {
                                            item.pintuanGroups = pintuanGroupRes.getData();
                                        }
                                        // contentHtml is set only when the background conversion
                                        // produced non-empty text, so a null, empty or failing
                                        // conversion leaves it as received.
                                        if (!TextUtils.isEmpty(parsedHtml)) {
                                            detailRes.data.contentHtml = StringUtils.convertToHtml(detailRes.data.content);
                                        }
                                        // The combiner builds a fresh model; loadGoodsGroupDetail
                                        // adds goodsArea, productList, evaluateList and
                                        // multiSpecification to it later.
                                        item.goodsGroupDetail = detailRes.data;
                                        return item;
                                    }
                                }).subscribeOn(Schedulers.io());
                            }
                            // Used when the detail has no goods activity: only the HTML conversion
                            // runs alongside the already-received response, and the same
                            // contentHtml rule applies.
                            return Observable.zip(Observable.just(res), parseHtmlObs, new Func2<GoodsGroupDetailRes, String, GoodsDetailInfoModel>() {
                                @Override
                                public GoodsDetailInfoModel call(GoodsGroupDetailRes detailRes, String parsedHtml) {
                                    GoodsDetailInfoModel item = new GoodsDetailInfoModel();
                                    if (!TextUtils.isEmpty(parsedHtml)) {
                                        detailRes.data.contentHtml = StringUtils.convertToHtml(detailRes.data.content);
                                    }
                                    item.goodsGroupDetail = detailRes.data;
                                    return item;
                                }
                            }).subscribeOn(Schedulers.io());
                        }
                        return Observable.just(item);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsDetailInfoModel>>() {
                    // Catches a failed detail request or any error from the follow-up zips inside
                    // flatMap, and emits an empty model so the outer zip still fires.
                    @Override
                    public Observable<? extends GoodsDetailInfoModel> call(Throwable throwable) {
                        return Observable.just(new GoodsDetailInfoModel());
                    }
                }).subscribeOn(Schedulers.io());
    }
}
