package com.velrono.data.server.entity;

/** A goods category, as far as the goods pages need it. */
public class Category {
    /**
     * Null when the answer leaves it out.
     */
    public String name;
}
