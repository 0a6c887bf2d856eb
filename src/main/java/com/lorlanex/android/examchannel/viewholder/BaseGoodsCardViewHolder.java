package com.lorlanex.android.examchannel.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.velrono.data.server.entity.GoodsGroupListBean;

/**
 * A section item that shows one goods group card.
 */
public abstract class BaseGoodsCardViewHolder extends SectionViewHolder {

    public BaseGoodsCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the given (fresh) data of the card's goods group.
     */
    public abstract void refreshGoodsCard(GoodsGroupListBean productBean);

    /**
     * Refreshes the countdown of a time-limited goods group (the adapter's "time" payload).
     */
    public void updateTime(GoodsGroupListBean productBean) {
        // By default the countdown tick rebinds the whole card; subclasses may override this with
        // a lighter update.
        refreshGoodsCard(productBean);
    }
}
