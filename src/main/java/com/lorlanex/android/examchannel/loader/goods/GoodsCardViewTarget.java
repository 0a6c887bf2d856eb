/*
 * Binds a loaded goods group into a GoodsCardView. When the group has a time-limited activity, it
 * also gives the group to the refresh runnable and starts it. Clearing the resource leaves the
 * view as it is, and a failed load is only logged.
 */
package com.lorlanex.android.examchannel.loader.goods;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.goodscardview.GcvRefreshRunnable;
import com.lorlanex.android.goodscardview.GoodsCardView;
import com.yy.android.educommon.log.YLog;

public class GoodsCardViewTarget extends CustomViewTarget<GoodsCardView, GoodsGroupListBean> {

    private final GcvRefreshRunnable refreshRunnable;

    public GoodsCardViewTarget(GoodsCardView view, GcvRefreshRunnable runnable) {
        super(view);
        this.refreshRunnable = runnable;
    }

    @Override
    public void onResourceReady(@NonNull GoodsGroupListBean resource, @Nullable Transition<? super GoodsGroupListBean> transition) {
        getView().bindData(resource);
        // Only groups with a time-limited activity start the runnable; any other group is bound
        // once and not refreshed.
        if (resource.hasTimeLimitActivity()) {
            refreshRunnable.setGoodsGroup(resource);
            refreshRunnable.start();
        }
    }

    @Override
    protected void onResourceCleared(@org.jetbrains.annotations.Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        YLog.info(this, "glide onLoadFailed: ");
    }
}
