package com.lorlanex.android.tiku.common.base;

import com.lorlanex.android.platform.widgets.LoadingDataStatusView;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the main screens: a status view for long first loads, used when enableLoadingView() is
 * true and the subclass has set loadingView, and the subscriptions that die with the screen.
 */
public class BasePermissionActivity extends BaseActivity {

    /**
     * Unsubscribed in onDestroy. After that, a CompositeSubscription unsubscribes anything added
     * to it at once.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    protected LoadingDataStatusView loadingView;

    protected boolean enableLoadingView() {
        return false;
    }

    public void showLoadingView() {
        // Showing needs the flag, but hiding does not. A view that is already visible can always
        // be hidden.
        if (enableLoadingView() && loadingView != null) {
            loadingView.showLoadingProgressView();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hideLoadingProgressView();
        }
    }

    /** True until the screen starts finishing. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Runs before super, while the screen's state still exists.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
