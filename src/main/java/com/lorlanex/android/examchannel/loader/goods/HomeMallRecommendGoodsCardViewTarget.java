/*
 * Binds a loaded goods group into a home recommend goods card. It starts the given refresh
 * runnable for groups that have a time-limited activity. It has no overrides for clearing or for
 * failed loads.
 */
package com.lorlanex.android.examchannel.loader.goods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.examchannel.widget.HomeRecommendGoodsCardView;
import com.lorlanex.android.goodscardview.GcvRefreshRunnable;

public class HomeMallRecommendGoodsCardViewTarget extends ViewTarget<HomeRecommendGoodsCardView, GoodsGroupListBean> {

    private final GcvRefreshRunnable refreshRunnable;

    public HomeMallRecommendGoodsCardViewTarget(HomeRecommendGoodsCardView view, GcvRefreshRunnable refreshRunnable) {
        super(view);
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public void onResourceReady(@NonNull GoodsGroupListBean resource, @Nullable Transition<? super GoodsGroupListBean> transition) {
        getView().bindData(resource);
        if (resource.hasTimeLimitActivity()) {
            // The group is set before start(), so the runnable already holds it when it begins.
            refreshRunnable.setGoodsGroup(resource);
            refreshRunnable.start();
        }
    }
}
