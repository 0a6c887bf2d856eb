package com.lorlanex.android.platform.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the subscriptions of the requests made for it. Detaching
 * unsubscribes every request still running and forgets the view.
 */
public class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

    private V mvpView;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so
        // reattaching needs a fresh one.
        if (compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
    }

    @Override
    public void onDetach() {
        // Unsubscribing first stops running requests from calling back into a view being dropped.
        compositeSubscription.unsubscribe();
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    /** True while a view is attached and that view is still on screen. */
    public boolean isActive() {
        return mvpView != null && mvpView.isActive();
    }

    /**
     * The instance changes on reattach, so fetch it again after onAttach instead of keeping it.
     */
    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }
}
