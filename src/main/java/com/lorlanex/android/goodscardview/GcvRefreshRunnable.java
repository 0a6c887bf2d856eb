package com.lorlanex.android.goodscardview;

import android.os.Handler;

import com.velrono.data.server.entity.GoodsGroupListBean;

/**
 * Ticks the countdown of a goods card with a time-limited activity once a second, on the given
 * handler, until the activity is over or stop() is called.
 */
public class GcvRefreshRunnable implements Runnable {

    private static final long INTERVAL = 1000L;

    private final Handler handler;
    private final IGoodsCardViewDelegate cardView;
    private GoodsGroupListBean goodsGroup;

    public GcvRefreshRunnable(Handler handler, IGoodsCardViewDelegate cardView) {
        this.handler = handler;
        this.cardView = cardView;
    }

    public void setGoodsGroup(GoodsGroupListBean goodsGroup) {
        this.goodsGroup = goodsGroup;
    }

    public void start() {
        if (handler == null) {
            return;
        }
        // Removing first means repeated start() calls leave one tick chain, not several running at
        // once.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        GoodsGroupListBean bean = goodsGroup;
        // With no bean the ticking stops without rescheduling. start() must be called again after
        // setGoodsGroup.
        if (bean == null) {
            return;
        }
        cardView.updateCountdown(bean);
        // Once the activity is over, ticking stops and the price block is rebound through
        // updateGoods.
        if (bean.hasTimeLimitActivity()) {
            handler.postDelayed(this, INTERVAL);
        } else {
            cardView.updateGoods(bean);
        }
    }
}
