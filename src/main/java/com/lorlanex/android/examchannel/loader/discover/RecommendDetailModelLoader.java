/*
 * Lets Glide load the detail of a recommend list item. buildLoadData pairs a cache key with a
 * RecommendDetailDataFetcher for the item's id and type, and Factory creates the loader. handles
 * accepts every item, so this loader is offered every RecommendListRes.DataBean model.
 */
package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.velrono.data.server.mall.response.RecommendListRes;

/**
 * Loads the detail of a recommended discover item (article, video, dynamic or topic) by its id
 * and type. The data is the JSON of the detail.
 */
public class RecommendDetailModelLoader implements ModelLoader<RecommendListRes.DataBean, String> {

    @Nullable
    @Override
    public LoadData<String> buildLoadData(@NonNull RecommendListRes.DataBean model, int width, int height, @NonNull Options options) {
        // The key joins type and id, so type 2 with id 57 gives "recommend:2:57". Items with equal
        // ids but different types get separate cache entries.
        return new LoadData<>(new ObjectKey("recommend:" + model.getType() + ":" + model.getId()),
                new RecommendDetailDataFetcher(model.getId(), model.getType()));
    }

    @Override
    public boolean handles(@NonNull RecommendListRes.DataBean model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<RecommendListRes.DataBean, String> {

        @NonNull
        @Override
        public ModelLoader<RecommendListRes.DataBean, String> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new RecommendDetailModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
