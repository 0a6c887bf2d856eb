package com.lorlanex.android.examchannel.loader.discover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrono.data.server.mall.response.RecommendDetailRes;
import com.lorlanex.android.examchannel.widget.HomeRecommendDiscoverCardView;

/**
 * Glide target that binds a loaded recommend detail into a discover card, passing along the list
 * position given at construction.
 */
public class HomeMallRecommendDiscoverCardViewTarget extends ViewTarget<HomeRecommendDiscoverCardView, RecommendDetailRes.DataBean> {

    private final int position;

    public HomeMallRecommendDiscoverCardViewTarget(HomeRecommendDiscoverCardView view, int position) {
        super(view);
        this.position = position;
    }

    @Override
    public void onResourceReady(@NonNull RecommendDetailRes.DataBean resource, @Nullable Transition<? super RecommendDetailRes.DataBean> transition) {
        // The position is fixed when the target is built, so a target reused for another row binds
        // with its old position.
        getView().bindRecommend(position, resource);
    }
}
