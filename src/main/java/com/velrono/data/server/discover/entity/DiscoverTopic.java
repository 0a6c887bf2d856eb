package com.velrono.data.server.discover.entity;

/** A discussion topic of the discover section. */
public class DiscoverTopic {
    public String topicName;
    public String instruction;
    /**
     * Stays 0 when the answer leaves it out.
     */
    public int talkNumInt;
}
