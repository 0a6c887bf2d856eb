package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads a goods group by id. The model is the id as a string, either bare ("123") or with the
 * "goods:" prefix ("goods:123"); any other string (an image URL, a path) is left to Glide's own
 * loaders. The data is the JSON of the goods group detail.
 */
public class GoodsGroupListBeanModelLoader implements ModelLoader<String, String> {

    private static final String PREFIX = "goods:";

    @Nullable
    @Override
    public LoadData<String> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        // Relies on handles having passed; any other string would make parseId throw
        // NumberFormatException.
        long id = parseId(model);
        // The key always carries the prefix, so "123", "goods:123" and "0123" all share one cache
        // entry.
        return new LoadData<>(new ObjectKey(PREFIX + id), new GoodsGroupListBeanDataFetcher(id));
    }

    @Override
    public boolean handles(@NonNull String model) {
        // "goods:" alone leaves an empty id, which is rejected below.
        String id = model.startsWith(PREFIX) ? model.substring(PREFIX.length()) : model;
        // At most 18 digits keeps parseId from overflowing: 999,999,999,999,999,999 is below
        // Long.MAX_VALUE, 9,223,372,036,854,775,807, which has 19 digits.
        if (id.isEmpty() || id.length() > 18) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            // Character.isDigit also accepts non-ASCII decimal digits, which Long.parseLong parses
            // as well.
            if (!Character.isDigit(id.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static long parseId(String model) {
        return Long.parseLong(model.startsWith(PREFIX) ? model.substring(PREFIX.length()) : model);
    }

    public static class Factory implements ModelLoaderFactory<String, String> {

        @NonNull
        @Override
        public ModelLoader<String, String> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GoodsGroupListBeanModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
