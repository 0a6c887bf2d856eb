package com.lorlanex.android.platform.mvp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MvpUtils {

    /**
     * Subscribes on the io scheduler, delivers on the main thread and drops the result when the
     * view is no longer active. The subscription is kept in the given CompositeSubscription.
     */
    public static <T> void subscribe(Observable<T> observable, CompositeSubscription subscriptions,
                                     final MvpView view, final Action1<T> onNext,
                                     final Action1<Throwable> onError) {
        // Java form of MvpRx.subscribeWithView, taking Action1 callbacks.
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null or inactive view the error is swallowed: it is neither
                        // passed on nor thrown.
                        if (view != null && view.isActive()) {
                            onError.call(e);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        // Checked for every item, so a stream stops delivering midway once the
                        // view goes inactive.
                        if (view != null && view.isActive()) {
                            onNext.call(t);
                        }
                    }
                }));
    }
}
