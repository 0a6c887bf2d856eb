/*
 * Wraps one decoded recommend detail; RecommendDetailTranscoder reads it back through getData.
 */
package com.lorlanex.android.examchannel.loader.discover;

import com.velrono.data.server.mall.response.RecommendDetailRes;

/**
 * A decoded recommend detail.
 */
public class RecommendDetailResource {

    /**
     * Set only in the constructor and may be null, which the transcoder turns into a failed load.
     */
    private final RecommendDetailRes.DataBean data;

    public RecommendDetailResource(RecommendDetailRes.DataBean data) {
        this.data = data;
    }

    public RecommendDetailRes.DataBean getData() {
        return data;
    }
}
