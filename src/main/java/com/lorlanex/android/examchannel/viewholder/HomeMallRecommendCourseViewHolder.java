/*
 * Shows one recommended item as either a goods card or a discover card, loading the card's data
 * through Glide when only an id or a recommendation record is given. bind stops the shared
 * GcvRefreshRunnable first, then picks a card by data type. A full GoodsGroupListBean is bound
 * directly and starts the runnable when it has a time-limited activity; a Long id or a type-5
 * record loads a goods card; any other record type loads a discover card behind a skeleton. The
 * five-argument bind stores the section position on both cards, and the click handlers read it to
 * pass a one-based position and the category's type-3 strategy to the detail routes.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.mall.bean.StrategyBean;
import com.velrono.data.server.mall.response.RecommendDetailRes;
import com.velrono.data.server.mall.response.RecommendListRes;
import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.databinding.HomeMallItemRecommendCourseBinding;
import com.lorlanex.android.examchannel.loader.discover.HomeMallRecommendDiscoverCardViewTarget;
import com.lorlanex.android.examchannel.loader.goods.HomeMallRecommendGoodsCardViewTarget;
import com.lorlanex.android.examchannel.model.StrategyManager;
import com.lorlanex.android.examchannel.utils.ECRouterUtils;
import com.lorlanex.android.goodscardview.GcvRefreshRunnable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HomeMallRecommendCourseViewHolder extends BaseGoodsCardViewHolder {

    private final HomeMallItemRecommendCourseBinding binding;
    /**
     * Refreshes the goods card through the supplied handler; it is stopped at the start of every
     * bind and, for loaded cards, handed to the Glide target.
     */
    private final GcvRefreshRunnable refreshRunnable;
    private final int categoryId;

    public HomeMallRecommendCourseViewHolder(@NonNull HomeMallItemRecommendCourseBinding binding, Handler handler, int categoryId) {
        super(binding.getRoot());
        this.binding = binding;
        this.refreshRunnable = new GcvRefreshRunnable(handler, binding.goodsCardView);
        this.categoryId = categoryId;

        // Clicks read the bean stored under the card's own id as tag key; when there is none, the
        // tap is only tracked and nothing opens.
        binding.goodsCardView.setOnClickListener(v -> {
            GoodsGroupListBean productBean = (GoodsGroupListBean) v.getTag(v.getId());
            if (productBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Needs the five-argument bind to have run first, since this tag is unboxed to int; a
            // positionInSection of 2 is sent as "3".
            int positionInSection = (int) v.getTag(R.id.tag_positionInSection);
            StrategyBean strategyBean = StrategyManager.getInstance().getStrategy(this.categoryId, 3);
            ECRouterUtils.INSTANCE.startGoodsDetail(itemView.getContext(), productBean.getId(), "", "", String.valueOf(positionInSection + 1), strategyBean);
            StrategyManager.getInstance().openStrategy(itemView.getContext(), this.categoryId, 3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.discoverCardView.setOnClickListener(v -> {
            RecommendListRes.DataBean dataBean = (RecommendListRes.DataBean) v.getTag(v.getId());
            if (dataBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int positionInSection = (int) v.getTag(R.id.tag_positionInSection);
            StrategyManager.getInstance().openStrategy(itemView.getContext(), this.categoryId, 3);
            StrategyBean strategyBean = StrategyManager.getInstance().getStrategy(this.categoryId, 3);
            // Type 3 records open the discover detail; every other type opens the goods detail
            // with the same id.
            if (dataBean.getType() == 3) {
                ECRouterUtils.INSTANCE.startDiscoverDetail(itemView.getContext(), dataBean.getId(), "", "", String.valueOf(positionInSection + 1), strategyBean);
            } else {
                ECRouterUtils.INSTANCE.startGoodsDetail(itemView.getContext(), dataBean.getId(), "", "", String.valueOf(positionInSection + 1), strategyBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void bind(@NonNull Object data) {
        super.bind(data);

        // Stopped first so a recycled holder does not keep refreshing the previous goods group.
        refreshRunnable.stop();

        if (data instanceof GoodsGroupListBean) {
            binding.discoverCardView.setVisibility(View.GONE);
            binding.goodsCardView.setVisibility(View.VISIBLE);
            binding.goodsCardView.bindData((GoodsGroupListBean) data);
            itemView.setTag(data);

            // Only goods with a time-limited activity get periodic refreshes.
            if (((GoodsGroupListBean) data).hasTimeLimitActivity()) {
                refreshRunnable.setGoodsGroup((GoodsGroupListBean) data);
                refreshRunnable.start();
            }
        } else if (data instanceof Long) { // 商品 id，按 id 加载商品
            // The placeholder shows until the Glide target delivers the bean; the id becomes a
            // string model, so 42L loads "42".
            binding.goodsCardView.showPlaceholder();
            binding.discoverCardView.setVisibility(View.GONE);
            binding.goodsCardView.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .as(GoodsGroupListBean.class)
                    .load("" + (long) data)
                    .into(new HomeMallRecommendGoodsCardViewTarget(binding.goodsCardView, refreshRunnable));
        } else if (data instanceof RecommendListRes.DataBean) {
            RecommendListRes.DataBean dataBean = (RecommendListRes.DataBean) data;
            if (dataBean.getType() == 5) { // 按商品 id 加载商品卡片
                binding.discoverCardView.setVisibility(View.GONE);
                binding.goodsCardView.setVisibility(View.VISIBLE);
                binding.goodsCardView.showPlaceholder();
                Glide.with(itemView.getContext())
                        .as(GoodsGroupListBean.class)
                        .load("" + dataBean.getId())
                        .into(new HomeMallRecommendGoodsCardViewTarget(binding.goodsCardView, refreshRunnable));
            } else {
                binding.discoverCardView.setVisibility(View.VISIBLE);
                binding.goodsCardView.setVisibility(View.GONE);
                binding.discoverCardView.showSkeleton(dataBean.getType());
                // The discover card gets its record as the view-id tag here, so clicks work before
                // the details load; this method does not tag the goods card.
                binding.discoverCardView.setTag(binding.discoverCardView.getId(), data);
                Glide.with(itemView.getContext())
                        .as(RecommendDetailRes.DataBean.class)
                        .load(dataBean)
                        .into(new HomeMallRecommendDiscoverCardViewTarget(binding.discoverCardView, dataBean.getType()));
            }
        }
    }

    /**
     * Re-binds only the goods card with a newer bean; visibility and the runnable are left as they
     * are.
     */
    @Override
    public void refreshGoodsCard(GoodsGroupListBean productBean) {
        binding.goodsCardView.bindData(productBean);
    }

    @Override
    public void bind(@NonNull Object data, int position, int positionInSection, boolean isFirst, boolean isLast) {
        super.bind(data, position, positionInSection, isFirst, isLast);
        // Both cards get the position because either one may be the visible card.
        binding.goodsCardView.setTag(R.id.tag_positionInSection, positionInSection);
        binding.discoverCardView.setTag(R.id.tag_positionInSection, positionInSection);
    }
}
