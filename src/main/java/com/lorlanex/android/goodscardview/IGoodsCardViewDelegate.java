package com.lorlanex.android.goodscardview;

import com.velrono.data.server.entity.GoodsGroupListBean;

import java.util.List;

/**
 * A view that shows one goods group card. GcvRefreshRunnable drives its countdown.
 */
public interface IGoodsCardViewDelegate {

    void resetState();

    /**
     * GcvRefreshRunnable calls this once the activity has ended, to redraw the price state.
     */
    void updateGoods(GoodsGroupListBean courseBean);

    /**
     * Refreshes the time left of a time-limited activity.
     */
    void updateCountdown(GoodsGroupListBean courseBean);

    void updateStatus(GoodsGroupListBean courseBean);

    /**
     * Shows the goods group (after a placeholder).
     */
    void setGoods(GoodsGroupListBean courseBean);

    void setItemBackground(int background);

    /**
     * Used for partial list updates, with the payloads of that update.
     */
    void updateWithPayloads(GoodsGroupListBean courseBean, List<Object> payloads);
}
