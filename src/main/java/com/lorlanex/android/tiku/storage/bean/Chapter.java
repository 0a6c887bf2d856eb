package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;

/**
 * A chapter of a textbook; parent_id 0 marks a top-level chapter.
 */
public class Chapter implements Serializable {
    private Long id;
    /**
     * Boxed Long, so it can be null and must be compared by value, not with ==.
     */
    private Long parent_id;
    private String name;

    public Long getId() {
        return id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }
}
