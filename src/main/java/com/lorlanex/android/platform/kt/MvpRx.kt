/*
 * Kotlin helpers that run an RxJava 1 Observable on the io scheduler, deliver on the Android main
 * thread and pass items or errors on only while the MvpView is non-null and active. Every entry
 * point forwards to the top-level subscribeWithView, which adds the subscription to the given
 * CompositeSubscription, so unsubscribing that container cancels the request. @file:JvmName makes
 * Java see these as static methods of class MvpRx.
 */
@file:JvmName("MvpRx")

package com.lorlanex.android.platform.kt

import com.lorlanex.android.platform.mvp.MvpView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Runs the request on the io scheduler, delivers on the main thread and drops the result once
 * the view is no longer active. The subscription is kept in [subscription].
 */
fun <T> subscribeWithView(observable: Observable<T>, subscription: CompositeSubscription, view: MvpView?,
                          onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    // Activity is checked at delivery time on the main thread, so an error that arrives after the
    // view went inactive is swallowed too; completion is ignored.
    subscription.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t -> if (view != null && view.isActive()) onNext(t) },
                    { e -> if (view != null && view.isActive()) onError(e) }))
}

fun <T> subscribeWithMvpView(observable: Observable<T>, subscription: CompositeSubscription, view: MvpView?,
                             onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    subscribeWithView(observable, subscription, view, onNext, onError)
}

/**
 * The extension compiles to the same JVM signature as the top-level function, receiver first, so
 * it needs its own JVM name to avoid a clash.
 */
@JvmName("subscribeWithViewExt")
fun <T> Observable<T>.subscribeWithView(subscription: CompositeSubscription, view: MvpView?,
                                        onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    subscribeWithView(this, subscription, view, onNext, onError)
}

@JvmName("subscribeWithMvpViewExt")
fun <T> Observable<T>.subscribeWithMvpView(subscription: CompositeSubscription, view: MvpView?,
                                           onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    subscribeWithView(this, subscription, view, onNext, onError)
}

fun <T> Observable<T>.subscribeWithViewSimple(subscription: CompositeSubscription, view: MvpView?,
                                              onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    subscribeWithView(this, subscription, view, onNext, onError)
}
