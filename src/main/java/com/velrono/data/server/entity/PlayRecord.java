package com.velrono.data.server.entity;

/** A stored play position of one lesson. */
public class PlayRecord {
    /**
     * Stays 0 when the answer leaves it out.
     */
    private long position;

    public long getPosition() {
        return position;
    }
}
