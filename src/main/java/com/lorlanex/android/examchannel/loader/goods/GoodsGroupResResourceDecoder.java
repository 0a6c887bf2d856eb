/*
 * Parses goods group detail JSON for Glide. decode and GoodsGroupResCacheDecoder both call parse,
 * which reads the text with Gson and keeps the response only when it succeeded and its data is
 * present and non-empty.
 */
package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrono.data.server.response.GoodsGroupRes;

/**
 * Decodes the goods group detail JSON fetched from the server.
 */
public class GoodsGroupResResourceDecoder implements ResourceDecoder<String, GoodsGroupRes> {

    @Override
    public boolean handles(@NonNull String source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<GoodsGroupRes> decode(@NonNull String source, int width, int height, @NonNull Options options) {
        return parse(source);
    }

    /**
     * Null (the load fails) unless the response succeeded and holds at least one goods group.
     */
    @Nullable
    static Resource<GoodsGroupRes> parse(String json) {
        GoodsGroupRes res;
        try {
            // Malformed JSON throws JsonParseException, caught below. Empty input makes Gson
            // return null, rejected by the next check.
            res = new Gson().fromJson(json, GoodsGroupRes.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (res == null || !res.isSuccessful() || res.data == null || res.data.isEmpty()) {
            return null;
        }
        // The whole response is wrapped, envelope included, unlike the recommend detail decoder,
        // which keeps only the data.
        return new SimpleResource<>(res);
    }
}
