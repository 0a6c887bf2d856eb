package com.zaltenex.newclass.mall.examchannel.model;

import android.view.View;

import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.model.Visitable;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;

import java.util.List;

/**
 * A live row of a live list: the live, who handles taps on it, and whether it is the last row of
 * its group (drawn without a divider).
 */
public class ExamChannelLiveModel implements Visitable {

    /**
     * Row type for a plain live row; subclasses override type() with their own.
     */
    public static final int TYPE = 3;

    private GoodsLiveDetailBean liveBean;
    private LiveEventHandler eventHandler;
    private boolean lastItem;

    /**
     * The first live of the list that is on air now, or null.
     */
    public static GoodsLiveDetailBean getPlayingLiveBean(List<GoodsLiveDetailBean> lives) {
        // A null list gives null, the same as a list with no live on air.
        if (lives == null) {
            return null;
        }
        for (GoodsLiveDetailBean live : lives) {
            // Null entries are skipped; whether a live is on air depends only on its start and end
            // time.
            if (live != null && LiveTimeUtils.isLiving(live.startTime, live.endTime)) {
                return live;
            }
        }
        return null;
    }

    /**
     * The same result as getPlayingLiveBean: the first live on air, not the first live of the
     * list.
     */
    public static GoodsLiveDetailBean findFirstLive(List<GoodsLiveDetailBean> lives) {
        return getPlayingLiveBean(lives);
    }

    @Override
    public int type() {
        return TYPE;
    }

    public GoodsLiveDetailBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(GoodsLiveDetailBean liveBean) {
        this.liveBean = liveBean;
    }

    /**
     * Another name for getLiveBean; both read the same field.
     */
    public GoodsLiveDetailBean getLiveDetail() {
        return getLiveBean();
    }

    public void setLiveDetail(GoodsLiveDetailBean liveBean) {
        setLiveBean(liveBean);
    }

    public LiveEventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(LiveEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Another name for setEventHandler.
     */
    public void setEventListener(LiveEventHandler eventHandler) {
        setEventHandler(eventHandler);
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * Taps on a live row: the row itself, and its book button.
     */
    public interface LiveEventHandler {
        void onLiveItemClick(View view, GoodsLiveDetailBean live);

        void onLiveBookClick(View view, GoodsLiveDetailBean live);
    }
}
