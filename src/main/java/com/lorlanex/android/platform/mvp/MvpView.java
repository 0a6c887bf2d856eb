package com.lorlanex.android.platform.mvp;

/**
 * A view driven by a presenter. Presenters check isActive() before calling back, so results that
 * arrive after the screen is gone are dropped.
 */
public interface MvpView {

    /**
     * Must return false once the screen is gone. Presenters then drop late results.
     */
    boolean isActive();

    /** Shows the view's loading state for a long first load; views without one ignore it. */
    default void showLoadingView() {
    }

    /** Shows a short loading indicator around one request; views without one ignore it. */
    default void showLoading() {
    }

    /**
     * Pairs with showLoading(). By default it does nothing.
     */
    default void hideLoading() {
    }
}
