/*
 * Fetches the exam countdown for one second category and the current calendar year through JApi.
 * The request runs on the io scheduler, and the result is delivered to the attached view on the
 * main thread. The subscription is added to the base presenter's composite subscription, and both
 * callbacks check isActive before touching the view.
 */
package com.lorlanex.android.tiku.ui.home.course;

import android.text.TextUtils;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.JApi;

import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server how many days are left until the exam of a second category this year.
 */
public class HomeCourseFragmentPresenter<V extends HomeCourseFragmentContract.IHomeCourseFragmentMvpView>
        extends BaseMvpPresenter<V> implements HomeCourseFragmentContract.IHomeCourseFragmentMvpPresenter<V> {

    private final JApi jApi;

    public HomeCourseFragmentPresenter(JApi jApi) {
        this.jApi = jApi;
    }

    @Override
    public void loadCountDown(int secondCategoryId) {
        // The year comes from the device clock at call time, so a load after the year turns asks
        // for the new year's countdown.
        getCompositeSubscription().add(jApi.getCountDown(secondCategoryId, Calendar.getInstance().get(Calendar.YEAR))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (!isActive()) {
                        return;
                    }
                    // A response that reports success but carries no data is treated as a failure.
                    // The link is passed on only when it is non-empty, as the contract promises.
                    if (res != null && res.isSuccessful() && res.data != null) {
                        getMvpView().showCountDownDays(res.data.getCountDown());
                        if (!TextUtils.isEmpty(res.data.getUrl())) {
                            getMvpView().showCountDownLink(res.data.getUrl());
                        }
                    } else {
                        // Server-side failures are wrapped in an HqException carrying the server's
                        // message, or "no response" when the result is null. The view therefore
                        // gets the same failure callback for network and server errors.
                        getMvpView().onGetCountDownFailure(
                                new HqException(res == null ? "no response" : res.getMessage()));
                    }
                }, throwable -> {
                    if (isActive()) {
                        getMvpView().onGetCountDownFailure(throwable);
                    }
                }));
    }
}
