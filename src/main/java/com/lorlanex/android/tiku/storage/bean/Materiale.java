package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;

/**
 * A textbook (teaching material) of an education level; its id is the tech id of practice sets.
 */
public class Materiale implements Serializable {
    /**
     * Primitive long, so it is never null and reads 0 when never set.
     */
    private long id;
    private String name;

    public long getId() {
        return id;
    }
}
