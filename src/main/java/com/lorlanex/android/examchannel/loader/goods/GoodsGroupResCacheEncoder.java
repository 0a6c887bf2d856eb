/*
 * Stores a fetched goods group JSON string in the file Glide supplies, as UTF-8 bytes, so
 * GoodsGroupResCacheDecoder reads back the same text.
 */
package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes fetched JSON (String data) to Glide's disk cache as UTF-8 text.
 */
public class GoodsGroupResCacheEncoder implements Encoder<String> {

    @Override
    public boolean encode(@NonNull String data, @NonNull File file, @NonNull Options options) {
        try {
            Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            YLog.error(this, "write goods group cache failed", e);
            // The write failure is logged and reported as false instead of thrown.
            return false;
        }
    }
}
