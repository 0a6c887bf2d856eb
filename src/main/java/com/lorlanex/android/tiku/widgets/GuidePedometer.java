package com.lorlanex.android.tiku.widgets;

/**
 * Moves a step-by-step guide on.
 */
public interface GuidePedometer {

    /** Shows the next page. */
    void onNext();

    /** Ends the guide. */
    void onComplete();
}
