/*
 * Loads the "all" tab page by page, PAGE_SIZE categories at a time, each with its lives, plus
 * banners for the category the tab was opened for. getLiveList remembers that category id for
 * getBanners and shares the paging logic with getMoreLiveList, which never shows loading and never
 * replaces data. The offset grows only when a page returns categories and is zeroed only by reset;
 * getLiveList does not zero it, so a first page is requested only after reset or before any page
 * has loaded.
 */
package com.zaltenex.newclass.mall.liveinfo.presenter;

import android.text.TextUtils;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.response.NewBannerRes;
import com.zaltenex.newclass.mall.liveinfo.response.TotalAuditoriumLiveListRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages through the categories of the "all" tab, PAGE_SIZE categories a page. The category the
 * tab was opened for is sent along so the server lists it first.
 */
public class LiveTotalAuditoriumFrgPresenter implements ILiveTotalAuditoriumFrgPresenter {

    static final int PAGE_SIZE = 5;

    private final CompositeSubscription subscriptions;
    private final ILiveTotalAuditoriumFrgView view;
    /**
     * Number of categories loaded so far, used as the offset of the next request.
     */
    private int from;
    /**
     * Set by getLiveList; it is null before the first call, which makes getBanners ask with 0.
     */
    private String secondCategoryId;

    public LiveTotalAuditoriumFrgPresenter(CompositeSubscription subscriptions, ILiveTotalAuditoriumFrgView view) {
        this.subscriptions = subscriptions;
        this.view = view;
    }

    @Override
    public void reset() {
        from = 0;
    }

    @Override
    public void getLiveList(final boolean showLoading, final boolean isRefresh, String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
        loadPage(showLoading, isRefresh, secondCategoryId);
    }

    @Override
    public void getMoreLiveList(String secondCategoryId) {
        loadPage(false, false, secondCategoryId);
    }

    private void loadPage(final boolean showLoading, final boolean isRefresh, String secondCategoryId) {
        // Read once, so where the result goes and how far the offset moves are both judged against
        // the offset this request was sent with.
        final int pageFrom = from;
        subscriptions.add(DataApiFactory.getInstance().getServerApi()
                .getTotalAuditoriumLiveList(ServiceFactory.getAccountService().getPassport(),
                        secondCategoryId, pageFrom, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread, because doOnSubscribe follows the later
                        // subscribeOn(mainThread).
                        if (showLoading) {
                            view.showLoadingView();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TotalAuditoriumLiveListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "get live list error", e);
                        // Failures and unsuccessful responses both end the request and report
                        // load-more finished with noMore false.
                        view.onRequestComplete();
                        view.onLoadMoreFinished(false);
                    }

                    @Override
                    public void onNext(TotalAuditoriumLiveListRes res) {
                        if (!res.isSuccessful()) {
                            onError(new HqException(res.getMessage()));
                            return;
                        }
                        view.onRequestComplete();
                        int count = res.data == null ? 0 : res.data.size();
                        if (count == 0) {
                            // An empty page means no data only at offset 0; at any later offset it
                            // means the list has ended.
                            if (pageFrom == 0) {
                                view.onNoData();
                            } else {
                                view.onLoadMoreFinished(true);
                            }
                            return;
                        }
                        from = pageFrom + count;
                        // Only a refresh of the first page replaces the data; a first page loaded
                        // without refresh and every later page are appended. For example, at
                        // offset 5 with 3 categories back, from becomes 8, the 3 are appended, and
                        // onRefreshFinished(true) marks the end because 3 is below PAGE_SIZE.
                        if (pageFrom == 0 && isRefresh) {
                            view.replaceData(res.data);
                        } else {
                            view.appendData(res.data);
                            if (count < PAGE_SIZE) {
                                view.onRefreshFinished(true);
                            }
                        }
                    }
                }));
    }

    @Override
    public void getBanners() {
        int categoryId = 0;
        // Empty or non-numeric ids fall back to 0: "12" asks for category 12, while "abc" or null
        // asks with 0.
        if (!TextUtils.isEmpty(secondCategoryId) && TextUtils.isDigitsOnly(secondCategoryId)) {
            categoryId = Integer.parseInt(secondCategoryId);
        }
        subscriptions.add(DataApiFactory.getInstance().getServerApi()
                .getNewBanner("7", 1, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewBannerRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "get live banners error", e);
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
