package com.velrono.data.server.discover.entity;

/** A topic an article belongs to. */
public class ArticleTopic {
    /**
     * A long, unlike the int ids of goods groups.
     */
    public long id;
    public String topicName;
}
