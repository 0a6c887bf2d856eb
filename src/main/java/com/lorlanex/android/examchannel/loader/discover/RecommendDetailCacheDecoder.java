/*
 * Turns a disk-cache file back into recommend detail data. The file is read as UTF-8, the charset
 * RecommendDetailCacheEncoder writes, and handed to RecommendDetailResourceDecoder.parse, so
 * cached and freshly fetched JSON pass the same checks.
 */
package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.velrono.data.server.mall.response.RecommendDetailRes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Decodes a recommend detail JSON from Glide's disk cache.
 */
public class RecommendDetailCacheDecoder implements ResourceDecoder<File, RecommendDetailRes.DataBean> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<RecommendDetailRes.DataBean> decode(@NonNull File source, int width, int height, @NonNull Options options) throws IOException {
        // A read error propagates as IOException, while JSON that is malformed or fails the checks
        // yields null.
        return RecommendDetailResourceDecoder.parse(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
    }
}
