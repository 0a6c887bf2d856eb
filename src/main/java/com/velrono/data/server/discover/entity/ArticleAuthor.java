package com.velrono.data.server.discover.entity;

/** The author of an article. */
public class ArticleAuthor {
    /** An official (verified) author. */
    public boolean isV;
    /**
     * Either field may be null when the answer leaves it out.
     */
    public String name;
    public String pic;
}
