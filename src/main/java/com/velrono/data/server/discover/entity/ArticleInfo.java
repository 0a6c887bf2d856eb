package com.velrono.data.server.discover.entity;

import com.velrono.data.server.entity.ImageBean;
import java.util.List;

/** An article, video or post of the discover section. */
public class ArticleInfo {
    public String title;
    public String content;
    /** 0 post, 1 article, 2 video. */
    public int contentType;
    public ImageBean customPic;
    public String longPic;
    public List<ImageBean> shortArticlePictures;
    public List<ArticleTopic> articleTopics;
    public int viewCount;
    public int replyCount;
    /**
     * Null when the answer has no author; check before reading name or isV.
     */
    public ArticleAuthor author;
}
