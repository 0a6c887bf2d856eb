/*
 * Fetches the live hall's second categories and gives the view a tab list that starts with a
 * locally built entry with id 0, followed by the server's categories in their order. One call
 * serves two callers: with showLoading true, the page's own load drives the loading view and shows
 * errors; with showLoading false, a request from the category window stays silent on failure and
 * also refreshes that window's list. The request is added to the CompositeSubscription passed in,
 * so unsubscribing it drops any pending result.
 */
package com.zaltenex.newclass.mall.liveinfo.presenter;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.SecondCategoryWindowBean;
import com.zaltenex.newclass.mall.liveinfo.response.LiveSecondCategoryRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Tabs of the live hall: an "all" tab (id 0) followed by the second categories the server lists.
 */
public class LiveAuditoriumGroupActPresenter implements ILiveAuditoriumGroupActPresenter {

    private final CompositeSubscription subscriptions;
    private final ILiveAuditoriumGroupActView view;

    public LiveAuditoriumGroupActPresenter(CompositeSubscription subscriptions, ILiveAuditoriumGroupActView view) {
        this.subscriptions = subscriptions;
        this.view = view;
    }

    @Override
    public void getSecondCategoryList(final boolean showLoading, String targetSecondCategoryId) {
        subscriptions.add(DataApiFactory.getInstance().getServerApi()
                .getLiveSecondCategoryList(ServiceFactory.getAccountService().getPassport(), targetSecondCategoryId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe follows the later subscribeOn(mainThread), so the loading
                        // view is shown on the main thread while the request itself subscribes on
                        // io.
                        if (showLoading) {
                            view.showLoadingView();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveSecondCategoryRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showLoading) {
                            view.hideLoading();
                            view.showError(e);
                        }
                    }

                    @Override
                    public void onNext(LiveSecondCategoryRes res) {
                        // A response the server marks unsuccessful goes through this subscriber's
                        // own onError, so it is handled the same way as a network failure.
                        if (!res.isSuccessful()) {
                            onError(new HqException(res.getMessage()));
                            return;
                        }
                        // For example, three server categories give a list of four with the id-0
                        // entry at position 0; null data gives a list with just that entry.
                        List<SecondCategoryWindowBean> list = new ArrayList<>();
                        SecondCategoryWindowBean all = new SecondCategoryWindowBean();
                        all.secondCategoryId = 0;
                        all.secondCategoryName = "全部";
                        list.add(all);
                        if (res.data != null) {
                            list.addAll(res.data);
                        }
                        if (showLoading) {
                            view.hideLoading();
                        }
                        // The list reaches the view before setupPager is called; only the silent
                        // call also pushes it to the category window.
                        view.setSecondCategoryList(list);
                        view.setupPager();
                        if (!showLoading) {
                            view.updateSecondCategoryWindow(list);
                        }
                    }
                }));
    }
}
