package com.lorlanex.android.platform.model;

/**
 * What an empty list shows: TYPE_LOADING while the first load runs, TYPE_NO_CONTENT once it
 * brought nothing.
 */
public class EmptyModel {

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NO_CONTENT = 2;

    /**
     * A new model shows loading. Switch it to TYPE_NO_CONTENT when the first load returns nothing.
     */
    private int type = TYPE_LOADING;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
