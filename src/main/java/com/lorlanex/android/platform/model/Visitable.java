package com.lorlanex.android.platform.model;

/**
 * An item of a list with several row kinds; type() names the kind, which picks its row view.
 */
public interface Visitable {

    /**
     * Each row kind needs its own value so every item gets the right row view.
     */
    int type();
}
