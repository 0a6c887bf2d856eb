/*
 * Runs the home screen's background requests. It checks whether the user's data needs syncing,
 * combines pop-up messages, gift entrance info and coupons into one model, and fetches free live
 * class info. Each request does its network work off the main thread, delivers results on the main
 * thread, and calls the view only while isActive() holds. Every Subscription is added to the
 * composite subscription from BaseMvpPresenter. Besides updating the view, the gift request can
 * also write into the GiftModelManager singleton.
 */
package com.lorlanex.android.tiku.ui.home;

import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.msgcenter.IMsgCenterApi;
import com.velrono.data.server.msgcenter.MessageListRes;
import com.velrono.data.server.newgift.response.GiftCouponRes;
import com.velrono.data.server.newgift.response.GiftEntranceInfoRes;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.model.GiftModelManager;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.migration.NeedMigrationRes;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class HomeActivityPresenter<V extends IHomeActivityContract.IHomeActivityMvpView> extends BaseMvpPresenter<V> implements IHomeActivityContract.IHomeActivityMvpPresenter<V> {
    private final IServerApi serverApi;
    private final IOtherjApi otherjApi;
    private final IMsgCenterApi msgCenterApi;

    /**
     * The three APIs are supplied by the caller. checkSyncData does not use them: it gets its API
     * from ApiFactory instead.
     */
    public HomeActivityPresenter(IServerApi serverApi, IOtherjApi otherjApi, IMsgCenterApi msgCenterApi) {
        this.serverApi = serverApi;
        this.otherjApi = otherjApi;
        this.msgCenterApi = msgCenterApi;
    }

    @Override
    public void checkSyncData(String userToken) {
        // Captured before subscribing, so every outcome, including an error, reports the moment
        // the check began.
        final long startTime = System.currentTimeMillis();
        // The first subscribeOn(io) decides where the request runs. doOnSubscribe runs on the
        // scheduler of the subscribeOn placed after it, which is why the loading view is shown
        // from the main thread.
        Subscription subscription = ApiFactory.getInstance()
                .getJApi()
                .needSyncData(userToken)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isActive()) {
                            getMvpView().showLoadingView();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()) // 在主线程展示加载视图
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NeedMigrationRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isActive()) {
                            // A network or parsing failure is reported as no sync needed and not
                            // successful.
                            getMvpView().showSyncDataResult(false, false, startTime);
                        }
                    }

                    @Override
                    public void onNext(NeedMigrationRes needMigrationRes) {
                        if (isActive()) {
                            // Only a successful response with data gives syncDataSuccess=true. A
                            // response that is unsuccessful or has no data gets the same (false,
                            // false) result as an error.
                            if (needMigrationRes.isSuccessful() && needMigrationRes.getData() != null) {
                                boolean needSyncData = needMigrationRes.getData().isNeedSyncData();
                                getMvpView().showSyncDataResult(needSyncData, true, startTime);
                            } else {
                                getMvpView().showSyncDataResult(false, false, startTime);
                            }
                        }
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void loadGiftAndPopMsg(String userToken, long keTangId) {
        // Errors are turned into a single null item. zip then still receives a value from this
        // source, and the combiner checks for null.
        Observable<MessageListRes> homePopMessageObservable = msgCenterApi.getHomePopMessages(UserHelper.getUserId().intValue(), userToken)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageListRes>>() {
                    @Override
                    public Observable<? extends MessageListRes> call(Throwable throwable) {
                        return Observable.just(null);
                    }
                });

        // Entrance info is requested only after canDrawGiftBase succeeds. Otherwise an HqException
        // is raised and, like a network error, replaced by null below. A null entrance value
        // therefore means either no eligibility or a failed call.
        Observable<GiftEntranceInfoRes> giftObservable = otherjApi.canDrawGiftBase(userToken)
                .flatMap(new Func1<BaseRes, Observable<GiftEntranceInfoRes>>() {
                    @Override
                    public Observable<GiftEntranceInfoRes> call(BaseRes baseRes) {
                        if (baseRes != null && baseRes.isSuccessful()) {
                            return otherjApi.getGiftEntranceInfo();
                        } else {
                            return Observable.error(new HqException("checkNewGift failed"));
                        }
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GiftEntranceInfoRes>>() {
                    @Override
                    public Observable<? extends GiftEntranceInfoRes> call(Throwable throwable) {
                        return Observable.just(null);
                    }
                });

        // This request has no error fallback. An error here ends the zipped stream, so the view
        // gets showError instead of a partial model.
        Observable<GiftCouponRes> giftCouponObservable = otherjApi.getGiftCouponList(UserHelper.getAuthorization());

        // zip waits for one item from each of the three sources and merges them. Each field of the
        // model is set only when its response succeeded and carried data.
        Observable<NewGiftAndPopMsgModel> newGiftAndPopMsgObservable = Observable.zip(homePopMessageObservable, giftObservable, giftCouponObservable, new Func3<MessageListRes, GiftEntranceInfoRes, GiftCouponRes, NewGiftAndPopMsgModel>() {
            @Override
            public NewGiftAndPopMsgModel call(MessageListRes messageListRes, GiftEntranceInfoRes entranceInfoRes, GiftCouponRes giftCouponRes) {
                NewGiftAndPopMsgModel model = new NewGiftAndPopMsgModel();

                if (messageListRes != null && messageListRes.isSuccessful()) {
                    if (messageListRes.data != null) {
                        model.setHqMessages(messageListRes.data);
                    }
                }

                if (entranceInfoRes != null && entranceInfoRes.isSuccessful() && entranceInfoRes.getData() != null) {
                    model.setGiftEntranceInfo(entranceInfoRes.getData());
                }

                // An empty coupon list leaves the coupons unset, just like a failed request.
                if (giftCouponRes != null && giftCouponRes.isSuccessful() && giftCouponRes.getData() != null && giftCouponRes.getData().size() > 0) {
                    model.setCoupons(giftCouponRes.getData());
                }

                return model;
            }
        });

        Subscription subscription = newGiftAndPopMsgObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewGiftAndPopMsgModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isActive()) {
                            getMvpView().showError(throwable);
                        }
                    }

                    @Override
                    public void onNext(NewGiftAndPopMsgModel model) {
                        if (isActive()) {
                            // GiftModelManager is updated only when there are exactly two coupons.
                            // With two coupons and entrance info, the model becomes non-native
                            // with that URL. With two coupons and no entrance info, it becomes
                            // native. One or three coupons leave it untouched. The combined model
                            // reaches the view in every case.
                            if (model.getCoupons() != null && model.getCoupons().size() == 2) {
                                GiftModel giftModel = GiftModelManager.getInstance().getGiftModel();
                                // The stored model is reused so its other fields survive, and a
                                // new one is created only when none is stored.
                                if (giftModel == null) {
                                    giftModel = new GiftModel();
                                }

                                if (model.getGiftEntranceInfo() != null) {
                                    giftModel.setNative(false);
                                    giftModel.setUrl(model.getGiftEntranceInfo().getUrl());
                                } else {
                                    giftModel.setNative(true);
                                }
                                giftModel.setCoupons(model.getCoupons());

                                GiftModelManager.getInstance().setGiftModel(giftModel);
                            }
                            getMvpView().showGiftAndPopMsg(model);
                        }
                    }
                });
        getCompositeSubscription().add(subscription);
    }


    @Override
    public void getFreeLiveClassRes(String token, String examId) {
        // Runs on a new thread rather than io. Errors are only logged and never reach the view,
        // and a null response is skipped, so the view may get no callback at all.
        Subscription subscribe = serverApi.getFreeLiveClassRes(token, examId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FreeOnLiveCourseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error("", e);
                    }

                    @Override
                    public void onNext(FreeOnLiveCourseResponse freeOnLiveCourseResponse) {
                        if (isActive() && freeOnLiveCourseResponse != null) {
                            getMvpView().showFreeLiveClass(freeOnLiveCourseResponse);
                        }
                    }
                });
        getCompositeSubscription().add(subscribe);
    }
}
