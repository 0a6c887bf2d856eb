/*
 * Stateless singleton Rx mapper: it casts each item to GoodsGroupRes, passes it to
 * HomeTabModelImpl.access$filterGoodsGroupForAppHome, and returns that same instance down the
 * chain.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.response.GoodsGroupRes;

import rx.functions.Func1;

public final class GoodsGroupFilterMapper implements Func1 {
    public static final GoodsGroupFilterMapper INSTANCE = new GoodsGroupFilterMapper();

    private GoodsGroupFilterMapper() {
    }

    @Override
    public final Object call(Object obj) {
        GoodsGroupRes it = (GoodsGroupRes) obj;
        HomeTabModelImpl.access$filterGoodsGroupForAppHome(it);
        return it;
    }
}
