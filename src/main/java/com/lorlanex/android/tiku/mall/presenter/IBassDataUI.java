/*
 * Callbacks a data-loading UI implements: redraw, report a load failure, expose subscriptions.
 */
package com.lorlanex.android.tiku.mall.presenter;

import rx.subscriptions.CompositeSubscription;

public interface IBassDataUI {
    void refreshView();

    void onDataError();

    //订阅UI
    CompositeSubscription getSubscription();
}
