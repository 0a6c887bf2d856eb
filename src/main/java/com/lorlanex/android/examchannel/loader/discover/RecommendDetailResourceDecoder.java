/*
 * Parses recommend detail JSON into its data. Both decode here and RecommendDetailCacheDecoder
 * call parse, which reads the text with Gson and keeps the data only when the response reports
 * success.
 */
package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrono.data.server.mall.response.RecommendDetailRes;

/**
 * Decodes the recommend detail JSON fetched from the server.
 */
public class RecommendDetailResourceDecoder implements ResourceDecoder<String, RecommendDetailRes.DataBean> {

    @Override
    public boolean handles(@NonNull String source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<RecommendDetailRes.DataBean> decode(@NonNull String source, int width, int height, @NonNull Options options) {
        return parse(source);
    }

    /**
     * Null (the load fails) unless the response succeeded and holds data.
     */
    @Nullable
    static Resource<RecommendDetailRes.DataBean> parse(String json) {
        RecommendDetailRes res;
        try {
            // Malformed JSON throws JsonParseException, caught below. Empty input makes Gson
            // return null, which the next check rejects.
            res = new Gson().fromJson(json, RecommendDetailRes.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (res == null || !res.isSuccessful() || res.getData() == null) {
            return null;
        }
        // Only the inner data is wrapped; the response envelope is dropped after its success flag
        // has been checked.
        return new SimpleResource<>(res.getData());
    }
}
