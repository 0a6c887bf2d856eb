package com.zaltenex.newclass.mall.base;

import rx.subscriptions.CompositeSubscription;

/**
 * A screen that loads data: it holds the requests' subscriptions and shows a loading view (the
 * page is being filled) or a loading dialog (an action runs over a shown page).
 */
public interface IBassDataUI {

    /**
     * Requests add their subscriptions here so the screen can unsubscribe them all together.
     */
    CompositeSubscription getCompositeSubscription();

    void showLoadingView();

    void hideLoadingView();

    void showLoadingDialog();

    void hideLoadingDialog();
}
