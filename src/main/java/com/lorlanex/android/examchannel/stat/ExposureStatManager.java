package com.lorlanex.android.examchannel.stat;

/**
 * Remembers which second category's tab is on screen; only that tab's lists report exposures.
 */
public class ExposureStatManager {

    private static final ExposureStatManager INSTANCE = new ExposureStatManager();

    /**
     * Is 0 until set, so a list with category 0 can report before any tab is chosen. Volatile for
     * reads from other threads.
     */
    private volatile int currentCategoryId;

    private ExposureStatManager() {
    }

    public static ExposureStatManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentCategoryId() {
        return currentCategoryId;
    }

    public void setCurrentCategoryId(int currentCategoryId) {
        this.currentCategoryId = currentCategoryId;
    }
}
