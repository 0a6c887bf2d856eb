/*
 * Carries the content loaded for one recommended item. Its data holds a list of discover topics
 * and a list of articles, both read as public fields.
 */
package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.discover.entity.ArticleInfo;
import com.velrono.data.server.discover.entity.DiscoverTopic;
import java.util.List;

/** The content of one recommended item. */
public class RecommendDetailRes extends BaseRes {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<DiscoverTopic> topic;
        public List<ArticleInfo> article;
    }
}
