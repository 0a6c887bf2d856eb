/*
 * Unwraps a RecommendDetailResource into a new Glide resource holding only its detail data.
 */
package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.velrono.data.server.mall.response.RecommendDetailRes;

// RecommendDetailResource -> RecommendDetailRes.DataBean
public class RecommendDetailTranscoder implements ResourceTranscoder<RecommendDetailResource, RecommendDetailRes.DataBean> {

    @Nullable
    @Override
    public Resource<RecommendDetailRes.DataBean> transcode(@NonNull Resource<RecommendDetailResource> toTranscode, @NonNull Options options) {
        RecommendDetailRes.DataBean data = toTranscode.get().getData();
        // Null data yields null instead of a resource that wraps null.
        return data == null ? null : new SimpleResource<>(data);
    }
}
