package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrono.data.server.mall.response.RecommendDetailRes;
import com.lorlanex.android.examchannel.widget.HomeRecommendDiscoverCardView;

/**
 * Glide target that binds a loaded recommend detail into a discover card, passing along the content
 * type given at construction.
 */
public class HomeMallRecommendDiscoverCardViewTarget extends ViewTarget<HomeRecommendDiscoverCardView, RecommendDetailRes.DataBean> {

    private final int contentType;

    public HomeMallRecommendDiscoverCardViewTarget(HomeRecommendDiscoverCardView view, int contentType) {
        super(view);
        this.contentType = contentType;
    }

    @Override
    public void onResourceReady(@NonNull RecommendDetailRes.DataBean resource, @Nullable Transition<? super RecommendDetailRes.DataBean> transition) {
        // The content type is fixed when the target is built, so a target reused for another row
        // binds with its old type.
        getView().bindRecommend(contentType, resource);
    }
}
