package com.zaltenex.newclass.order.base;

import androidx.appcompat.app.AppCompatActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the order screens: holds the screen's requests and cancels them when it is destroyed.
 */
public abstract class OrderBaseActivity extends AppCompatActivity {

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /** True until the screen is finishing or destroyed; presenters drop late results after that. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy so pending request callbacks never reach a destroyed
        // screen. A subscription added after this point is unsubscribed at once.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
