/*
 * Loads the lives of one second category for a tab, PAGE_SIZE at a time, plus that category's
 * banners, and reports results through the view's callbacks. The first-page load always asks from
 * offset 0 and, when it returns lives, sets the offset that getMoreLiveList continues from; reset
 * only zeroes that offset. Every request is added to the view's CompositeSubscription, so requests
 * stop when the view unsubscribes it.
 */
package com.zaltenex.newclass.mall.liveinfo.presenter;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Pages through the lives of one second category, PAGE_SIZE lives a page.
 */
public class LiveCommonCategoryFrgPresenter implements ILiveCommonCategoryFrgPresenter {

    static final int PAGE_SIZE = 10;

    private final ILiveCommonCategoryFrgView view;
    /**
     * Offset of the next page, equal to the number of lives loaded so far; it stays 0 until a
     * first page with lives arrives.
     */
    private int from;

    public LiveCommonCategoryFrgPresenter(ILiveCommonCategoryFrgView view) {
        this.view = view;
    }

    @Override
    public void reset() {
        from = 0;
    }

    @Override
    public void getLiveList(final boolean showLoading, final boolean isRefresh, int secondCategoryId) {
        // The offset field is not used here: the request always asks for the first PAGE_SIZE
        // lives.
        view.getSubscriptions().add(DataApiFactory.getInstance().getServerApi()
                .getHomeLiveList(ServiceFactory.getAccountService().getPassport(), secondCategoryId, 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showLoading) {
                            view.showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeLiveListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures and unsuccessful responses both end here: the loading view is
                        // hidden and the view gets the no-data callback.
                        YLog.error(this, "get category lives error", e);
                        view.hideLoading();
                        view.onNoData();
                    }

                    @Override
                    public void onNext(HomeLiveListRes res) {
                        if (!res.isSuccessful()) {
                            onError(new HqException(res.getMessage()));
                            return;
                        }
                        view.hideLoading();
                        if (res.data == null || res.data.isEmpty()) {
                            view.onNoData();
                            return;
                        }
                        // For example, a first page of 10 lives sets from to 10, so the next
                        // getMoreLiveList asks from 10; isRefresh chooses between replacing the
                        // shown list and appending to it.
                        from = res.data.size();
                        if (isRefresh) {
                            view.showLatestLives(res.data);
                        } else {
                            view.showLiveList(res.data);
                        }
                    }
                }));
    }

    @Override
    public void getMoreLiveList(int secondCategoryId) {
        // The offset is read once when the call starts, and the new offset is built from this copy
        // rather than from the field.
        final int pageFrom = from;
        view.getSubscriptions().add(DataApiFactory.getInstance().getServerApi()
                .getHomeLiveList(ServiceFactory.getAccountService().getPassport(), secondCategoryId, pageFrom, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeLiveListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "get more category lives error", e);
                        // A failed further page reports hasMore true; an empty one reports false.
                        view.finishLoadMore(true);
                    }

                    @Override
                    public void onNext(HomeLiveListRes res) {
                        if (!res.isSuccessful()) {
                            onError(new HqException(res.getMessage()));
                            return;
                        }
                        if (res.data == null || res.data.isEmpty()) {
                            view.finishLoadMore(false);
                            return;
                        }
                        // For example, with from at 10 and 4 lives back, from becomes 14 and
                        // finishRefresh gets false because 4 is below PAGE_SIZE; a full page of 10
                        // gives true.
                        from = pageFrom + res.data.size();
                        view.showLiveList(res.data);
                        view.finishRefresh(res.data.size() >= PAGE_SIZE);
                    }
                }));
    }

    @Override
    public void getBanners(int secondCategoryId) {
        view.getSubscriptions().add(DataApiFactory.getInstance().getServerApi()
                .getNewBanner("7", 1, secondCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewBannerRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Banner failures are only logged, and an unsuccessful response is dropped
                        // without telling the view.
                        YLog.error(this, "get category banners error", e);
                    }

                    @Override
                    public void onNext(NewBannerRes res) {
                        if (res.isSuccessful()) {
                            view.showBanners(res.data);
                        }
                    }
                }));
    }
}
