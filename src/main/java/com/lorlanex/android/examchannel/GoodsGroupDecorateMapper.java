/*
 * Stateless singleton Rx mapper: it casts each item to GoodsGroupRes, passes it to
 * HomeTabModelImpl.access$decorateGoodsGroupRes, and emits that same instance to the next
 * operator.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.response.GoodsGroupRes;

import rx.functions.Func1;

public final class GoodsGroupDecorateMapper implements Func1 {
    public static final GoodsGroupDecorateMapper INSTANCE = new GoodsGroupDecorateMapper();

    private GoodsGroupDecorateMapper() {
    }

    @Override
    public final Object call(Object obj) {
        GoodsGroupRes it = (GoodsGroupRes) obj;
        HomeTabModelImpl.access$decorateGoodsGroupRes(it);
        return it;
    }
}
