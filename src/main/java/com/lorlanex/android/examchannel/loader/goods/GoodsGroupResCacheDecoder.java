/*
 * Turns a disk-cache file back into a goods group response. The bytes are read as UTF-8 to match
 * GoodsGroupResCacheEncoder and parsed by GoodsGroupResResourceDecoder.parse, so cached and
 * fetched JSON meet the same checks.
 */
package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.velrono.data.server.response.GoodsGroupRes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Decodes a goods group detail JSON from Glide's disk cache (written by GoodsGroupResCacheEncoder).
 */
public class GoodsGroupResCacheDecoder implements ResourceDecoder<File, GoodsGroupRes> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<GoodsGroupRes> decode(@NonNull File source, int width, int height, @NonNull Options options) throws IOException {
        // Read errors propagate as IOException, while invalid or unsuccessful JSON yields null.
        return GoodsGroupResResourceDecoder.parse(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
    }
}
