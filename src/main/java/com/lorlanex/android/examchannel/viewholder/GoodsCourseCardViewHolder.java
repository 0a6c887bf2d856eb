/*
 * Shows one goods card of a course section and opens the goods detail on tap. bind accepts a ready
 * GoodsGroupListBean, or a number that is loaded through Glide as a goods id into a
 * GoodsCardViewTarget. refreshGoodsCard starts the countdown refresh only for time-limited goods.
 * The position-aware bind records the item's place in its section before delegating, which the
 * click handler later uses as the seat number.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lorlanex.android.examchannel.loader.goods.GoodsCardViewTarget;
import com.lorlanex.android.examchannel.model.StrategyManager;
import com.lorlanex.android.examchannel.utils.ECRouterUtils;
import com.lorlanex.android.goodscardview.GcvRefreshRunnable;
import com.lorlanex.android.goodscardview.GoodsCardView;
import com.velrono.data.server.entity.GoodsGroupListBean;

/**
 * A full-width goods card of a course section (excellent or trial courses). The item is a goods
 * group, or a goods group id that is loaded through Glide. The section title shows above the first
 * card only; a tap opens the goods detail.
 */
abstract class GoodsCourseCardViewHolder extends BaseGoodsCardViewHolder {

    /** The strategy type of the course id lists. */
    private static final int STRATEGY_TYPE = 1;

    private final TextView tvTitle;
    private final GoodsCardView goodsCardView;
    private final GcvRefreshRunnable refreshRunnable;
    private final int categoryId;
    /**
     * Updated on each position-aware bind, because holders are recycled across items.
     */
    private int positionInSection;

    GoodsCourseCardViewHolder(@NonNull View itemView, TextView tvTitle, GoodsCardView goodsCardView,
                              Handler handler, int categoryId, String title) {
        super(itemView);
        this.tvTitle = tvTitle;
        this.goodsCardView = goodsCardView;
        // The refresh is stopped on every bind and restarted only by refreshGoodsCard for
        // time-limited goods.
        this.refreshRunnable = new GcvRefreshRunnable(handler, goodsCardView);
        this.categoryId = categoryId;
        tvTitle.setText(title);
        goodsCardView.setOnGoodsCardViewListener((view, goods) -> {
            // The seat number is 1-based, so positionInSection 0 sends "1". Page and seat are
            // passed empty.
            ECRouterUtils.INSTANCE.startGoodsDetail(view.getContext(), goods.getId(), "", "",
                    String.valueOf(positionInSection + 1),
                    StrategyManager.getInstance().getStrategy(this.categoryId, STRATEGY_TYPE));
            StrategyManager.getInstance().openStrategy(view.getContext(), this.categoryId, STRATEGY_TYPE);
        });
    }

    @Override
    public void bind(@NonNull Object data) {
        super.bind(data);
        // Stopped before the new item is shown, so a countdown set up for the previous item of
        // this recycled holder does not continue.
        refreshRunnable.stop();
        if (data instanceof GoodsGroupListBean) {
            refreshGoodsCard((GoodsGroupListBean) data);
        } else if (data instanceof Number) {
            // The card is reset before loading, so a recycled holder does not show the last goods
            // until the load finishes.
            goodsCardView.resetState();
            // The id 123 becomes the model "123", made only of digits, which
            // GoodsGroupListBeanModelLoader accepts and caches under "goods:123".
            Glide.with(itemView.getContext())
                    .as(GoodsGroupListBean.class)
                    .load(String.valueOf(((Number) data).longValue()))
                    .into(new GoodsCardViewTarget(goodsCardView, refreshRunnable));
        }
    }

    @Override
    public void bind(@NonNull Object data, int position, int positionInSection, boolean isFirst, boolean isLast) {
        this.positionInSection = positionInSection;
        // The section title shows only above the first card. Visibility is set on every bind
        // because the holder may move between first and later positions.
        tvTitle.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        super.bind(data, position, positionInSection, isFirst, isLast);
    }

    @Override
    public void refreshGoodsCard(GoodsGroupListBean productBean) {
        goodsCardView.bindData(productBean);
        // Goods without a time-limited activity leave the runnable stopped as bind left it.
        if (productBean.hasTimeLimitActivity()) {
            refreshRunnable.setGoodsGroup(productBean);
            refreshRunnable.start();
        }
    }
}
